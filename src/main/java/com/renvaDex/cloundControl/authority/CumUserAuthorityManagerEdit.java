/*
 * Edits one user's function permissions and group memberships. beforeShowLoad binds the master
 * grid's data manager and the user data manager, both passed in by the opener through window
 * parameters. It fills dbgrid1 with function rows for the company, builds treeview1 from the
 * function hierarchy, resets every permission column to 0, then copies in the stored values and
 * ticks the groups the user already belongs to. Selecting a tree node filters dbgrid1, and the row
 * checkbox switches all sixteen permission flags at once. The save menu writes
 * MAIN_USERPERMISSIONS and MAIN_USERGROUP and commits both bound data managers in one transaction,
 * so beforeShowLoad must have run first.
 */
package com.renvaDex.cloundControl.authority;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxDataCheckBox;
import com.wat.component.DxImageList;
import com.wat.component.DxLabel;
import com.wat.component.DxPanel;
import com.wat.component.DxTabSheet;
import com.wat.component.DxTreeView;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.coolcomponent.DxCoolTab;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.DxDataGridCheckBoxCell;
import com.wat.component.tree.DxTreeNode;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.menu.DxMenu;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.core.dal.DxTransactionController;
import com.wat.core.dal.jdbc.core.SqlParameter;
import com.wat.core.dal.operate.DxSqlUpdate;
import com.wat.core.dal.transaction.TransactionStatus;
import com.wat.core.dal.transaction.support.AbstractTransactionCallback;
import com.wat.delphi.util.SequenceUtil;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

/**
 * Every control field below is read but never assigned in this class, so all of them must be
 * populated before initEvent and beforeShowLoad run.
 */
public class CumUserAuthorityManagerEdit extends WatSDIWindow {
  /**
   * Its handler, n11Action, has an empty body.
   */
  private DxMenu n11;
  /**
   * Clicking it runs n12Action through the listener added in initEvent.
   */
  private DxMenu n12; //[保存]
  private DxMenu n21; //[关闭]

  private DxPanel panel1;
  private DxLabel label1;
  private DxCoolDataTextField syscomgroupnumber;
  private DxCoolDataTextField syscomgroupname;
  private DxDataCheckBox syscomgroupflag;
  private DxDataCheckBox sysusersuper;
  /**
   * Holds one row per function with sixteen permission columns and a calculated "select" checkbox
   * column; the save loop reads every row of it.
   */
  private DxDataGrid dbgrid1;
  private DxDataGrid dbgrid2;
  private DxDataGrid dbgrid3;
  private DxDataGrid dbgrid4;
  private DxDataGrid dbgrid5;
  private DxDataGrid dbgrid6;
  private DxDataGrid dbgrid7;
  private DxCoolTab pagecontrol1;
  private DxTabSheet tabsheet1;
  private DxTabSheet tabsheet2;
  /**
   * Holds one row per company group, with a calculated SELECT field of "1" or "0" that decides
   * membership on save.
   */
  private DxDataGrid groupdbgrid2;
  /**
   * Its image list is set in customerInitUI, and createTree refers to those images by index.
   */
  private DxTreeView treeview1;
  /**
   * Asks WatForm to build the window by class name and casts the result to this type.
   */
  public static CumUserAuthorityManagerEdit newWindow() {
    return (CumUserAuthorityManagerEdit)WatForm.newWindow(CumUserAuthorityManagerEdit.class.getName());
  }

  /**
   * <p>Title: initUI</p>
   * <p>Description: 系统函数在创建窗口时执行</p>
   */
  public void initUI() {
    super.initUI();
    // customerInitUI runs after the base initialisation, so the menu and tree controls already
    // exist when it configures them.
    customerInitUI();
  }

  /**
   * <p>Title: customer function</p>
   * <p>Description: 系统函数在创建窗口时执行</p>
   */
  public void customerInitUI() {
    super.customerInitUI();

    // 设置关闭窗口的宏定义
    n21.setCloseWindow();
    // Icons are addressed by position: 0 endnode, 1 endnode_share, 2 file_folder, 3 iEdit, 4
    // inbox1, 5 inbox. createTree uses indices 1, 2 and 3, so inserting or reordering entries here
    // changes the tree icons.
    DxImageList imageList = new DxImageList();
    imageList.addImage("/images/treeview/endnode.gif");
    imageList.addImage("/images/treeview/endnode_share.gif");
    imageList.addImage("/images/treeview/file_folder.gif");
    imageList.addImage("/images/treeview/iEdit.gif");
    imageList.addImage("/images/treeview/inbox1.gif");
    imageList.addImage("/images/treeview/inbox.gif");
    treeview1.setImageList(imageList);
  }

  /**
   *<p>Title: windowCreate</p>
   * <p>Description: 暂留接口</p>
   */
  public void windowCreate() {

  }

  /**
   * <p>Title: beforeShowLoad</p>
   * <p>Description: 在show之前执行</p>
   */
  public void beforeShowLoad() {
    super.beforeShowLoad();
    String userCompanyID = (String) this.getWinParams("customerid");
    getWinParams("formstate");//取窗口打开的状态
    // The opener must supply dbgridmaster and systemuserdao. A missing dbgridmaster fails on the
    // next line, and n12Action later commits both of these managers.
    DxDataGrid dbgridmaster = (DxDataGrid)getWinParams("dbgridmaster");
    DxNormalDataManager dao = (DxNormalDataManager) dbgridmaster.getDataObjectManager();
    setXmlControlDao(0, dao);
    DxNormalDataManager systemuserdao = (DxNormalDataManager)getWinParams("systemuserdao");
    setXmlControlDao(1, systemuserdao);
    // The grid is reloaded before rows are appended below, so the appended function rows sit after
    // whatever the reload produced.
    dbgrid1.reload();
    // Binds the customer id as the group grid's only query parameter, so only this company's
    // groups are listed.
    groupdbgrid2.setParameters(new Object[] {userCompanyID});
    groupdbgrid2.reload();
    // Authority type "0" loads functions through griddao1 and every other type through griddao2.
    // Both branches copy the same four columns and skip numbers shorter than four characters, so
    // "12" is dropped and "1201" is kept.
    if ("0".equals(OpenMainUtil.getCompanyAuthorityType((String) this.getWinParams("customerid")))) {
      DxNormalDataManager griddao1 = (DxNormalDataManager) DaoCreator.getNormalDao(this, "griddao1");
      griddao1.setNormalParameters(new Object[] {userCompanyID});
      griddao1.reload();
      for (int i = 0; i < griddao1.getRowCount(); i++) {
        String funnum = griddao1.getColumnValueAsString(i, "SYSFUNNUMBER");
        if (funnum.length() >= 4) {
          // insertRow at the current row count appends a row and returns its index. absolute moves
          // the cursor there, which makes the following row-less setColumnValue calls write into
          // the new row.
          dbgrid1.absolute(dbgrid1.insertRow(dbgrid1.getRowCount()));
          dbgrid1.setColumnValue("SYSFUNNUMBER", griddao1.getColumnValueAsString(i, "SYSFUNNUMBER"));
          dbgrid1.setColumnValue("SYSFUNNAME_CN", griddao1.getColumnValueAsString(i, "SYSFUNNAME_CN"));
          dbgrid1.setColumnValue("SYSFUN_PARENT", griddao1.getColumnValueAsString(i, "SYSFUN_PARENT"));
          dbgrid1.setColumnValue("SYSFUN_FLAG", griddao1.getColumnValueAsString(i, "SYSFUN_FLAG"));
        }
      }
    }
    else {
      // Same copy as the branch above, but fed by griddao2.
      DxNormalDataManager griddao2 = (DxNormalDataManager) DaoCreator.getNormalDao(this, "griddao2");
      griddao2.setNormalParameters(new Object[] {userCompanyID});
      griddao2.reload();
      for (int i = 0; i < griddao2.getRowCount(); i++) {
        String funnum = griddao2.getColumnValueAsString(i, "SYSFUNNUMBER");
        if (funnum.length() >= 4) {
          dbgrid1.absolute(dbgrid1.insertRow(dbgrid1.getRowCount()));
          dbgrid1.setColumnValue("SYSFUNNUMBER", griddao2.getColumnValueAsString(i, "SYSFUNNUMBER"));
          dbgrid1.setColumnValue("SYSFUNNAME_CN", griddao2.getColumnValueAsString(i, "SYSFUNNAME_CN"));
          dbgrid1.setColumnValue("SYSFUN_PARENT", griddao2.getColumnValueAsString(i, "SYSFUN_PARENT"));
          dbgrid1.setColumnValue("SYSFUN_FLAG", griddao2.getColumnValueAsString(i, "SYSFUN_FLAG"));
        }
      }
    }
    // The tree data manager receives the literal "clound" as its parameter, not the window's
    // customerid.
    createTree("00000","clound");
    // Order matters. setInitGrid zeroes all sixteen flags first, then setGridvalues overwrites
    // only rows that have stored permissions. A function with no stored row therefore shows 0
    // everywhere.
    setInitGrid();
    this.setGridvalues();
  }

  /**
   * <p>Title: modalFunction</p>
   * <p>Description: 模式窗口返回执行</p>
   */
  public void modalFunction(int flag, Object para) {

  }

  /**
   * Acts on dbgrid1's current row only, because setColumnValue is called without a row index. A
   * "select" value of "1" sets all sixteen flags to 1; any other value, including null, sets them
   * to 0.
   */
  private void checkBoxSelectAction() {
    String select = (String)dbgrid1.getCalcFieldValue("select");
    if ("1".equals(select)) {
      dbgrid1.setColumnValue("SysFun_LookValue",new Integer(1));
      dbgrid1.setColumnValue("SysFun_AddValue",new Integer(1));
      dbgrid1.setColumnValue("SysFun_EditValue",new Integer(1));
      dbgrid1.setColumnValue("SysFun_DeleteValue",new Integer(1));
      dbgrid1.setColumnValue("SysFun_PostValue",new Integer(1));
      dbgrid1.setColumnValue("SysFun_AmountValue",new Integer(1));
      dbgrid1.setColumnValue("SysFun_PrintValue",new Integer(1));
      dbgrid1.setColumnValue("SysFun_SelectValue",new Integer(1));
      dbgrid1.setColumnValue("SysFun_AuditValue",new Integer(1));
      dbgrid1.setColumnValue("SysFun_ReturnValue",new Integer(1));
      dbgrid1.setColumnValue("SysFun_HelpValue",new Integer(1));
      dbgrid1.setColumnValue("SysFun_SpacValue1",new Integer(1));
      dbgrid1.setColumnValue("SysFun_SpacValue2",new Integer(1));
      dbgrid1.setColumnValue("SysFun_SpacValue3",new Integer(1));
      dbgrid1.setColumnValue("SysFun_SpacValue4",new Integer(1));
      dbgrid1.setColumnValue("SysFun_SpacValue5",new Integer(1));
    }
    else {
      dbgrid1.setColumnValue("SysFun_LookValue",new Integer(0));
      dbgrid1.setColumnValue("SysFun_AddValue",new Integer(0));
      dbgrid1.setColumnValue("SysFun_EditValue",new Integer(0));
      dbgrid1.setColumnValue("SysFun_DeleteValue",new Integer(0));
      dbgrid1.setColumnValue("SysFun_PostValue",new Integer(0));
      dbgrid1.setColumnValue("SysFun_AmountValue",new Integer(0));
      dbgrid1.setColumnValue("SysFun_PrintValue",new Integer(0));
      dbgrid1.setColumnValue("SysFun_SelectValue",new Integer(0));
      dbgrid1.setColumnValue("SysFun_AuditValue",new Integer(0));
      dbgrid1.setColumnValue("SysFun_ReturnValue",new Integer(0));
      dbgrid1.setColumnValue("SysFun_HelpValue",new Integer(0));
      dbgrid1.setColumnValue("SysFun_SpacValue1",new Integer(0));
      dbgrid1.setColumnValue("SysFun_SpacValue2",new Integer(0));
      dbgrid1.setColumnValue("SysFun_SpacValue3",new Integer(0));
      dbgrid1.setColumnValue("SysFun_SpacValue4",new Integer(0));
      dbgrid1.setColumnValue("SysFun_SpacValue5",new Integer(0));
    }
  }

  /**
   * <p>Title: initEvent</p>
   * <p>Description: 初始化事件</p>
   */
  protected void initEvent() {
    super.initEvent();
    // For a non-root node, dbgrid1 is filtered to rows whose SysFun_Parent or SYSFUNNUMBER equals
    // the node value. Selecting "0100" shows row 0100 and its direct children. Selecting the root
    // leaves the current filter in place.
    treeview1.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent actionevent){
        DxTreeNode node = treeview1.getSelectedNode();
        if(node!=null&&!node.isRoot()){
          dbgrid1.localForOr(new String[] {
                             "SysFun_Parent", "SYSFUNNUMBER"},
                             new String[] {
                             node.getValue().toString(), node.getValue().toString()});
        }
      }
    });
    ((DxDataGridCheckBoxCell)dbgrid1.getColumn("select").getCellRender()).addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionevent) {
        checkBoxSelectAction();
      }
    });
    n12.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent actionevent){
        n12Action();
      }
    });
    n11.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent actionevent){
        n11Action();
      }
    });
  }

  /**
   * Rebuilds the tree from scratch under a root whose value is "00000". reloadByDictionary also
   * fills a number-to-name dictionary, which findXzqhNode consults when it must invent a parent
   * node.
   */
  private void createTree(String funparent,String userCompanyID) {
    DxTreeView treeview1 = (DxTreeView)getXmlControl("treeview1");
    DxTreeNode rootNode = new DxTreeNode("系统菜单管理","00000");
    rootNode.setExpanded(true);
    rootNode.setLeafIcon(2); //file_folder.gif
    rootNode.setExpandedIcon(3);
    rootNode.setCollapsedIcon(3);
    treeview1.setRoot(rootNode);
    DxNormalDataManager treedao = (DxNormalDataManager)DaoCreator.getNormalDao(this, "systemFunctionTreedao");
    treedao.setNormalParameters(new Object[] {userCompanyID});
    treedao.reloadByDictionary("SYSFUNNAME_CN","SYSFUNNUMBER");
    // parentNode survives between rows, so each parent lookup starts from where the previous row
    // attached its node.
    DxTreeNode fNode = null, parentNode = null;
    treedao.beforeFirst();
    while (treedao.hasNext()) {
      treedao.next();
      String firstcode = treedao.getColumnValueAsString("SysFunNumber");
      String firstname = treedao.getColumnValueAsString("SysFunName_Cn");
      String superrg = treedao.getColumnValueAsString("SYSFUN_PARENT");
      // SYSFUN_FLAG picks the icon and node flag: 0 gives icon 1 and flag "0", 1 gives icon 3 and
      // flag "1", 2 gives icon 2 and flag "2". Any other value leaves the node with default icons
      // and no flag.
      int ser = treedao.getColumnValueAsInt("SYSFUN_FLAG");
      fNode = new DxTreeNode(firstname, firstcode);
      if ( ser == 0) {
        fNode.setLeafIcon(1);
        fNode.setExpandedIcon(1);
        fNode.setCollapsedIcon(1);
        fNode.setFlag("0");
      }
      else if ( ser == 1) {
        fNode.setLeafIcon(3);
        fNode.setExpandedIcon(3);
        fNode.setCollapsedIcon(3);
        fNode.setFlag("1");
      }
      else if ( ser == 2) {
        fNode.setLeafIcon(2);
        fNode.setExpandedIcon(2);
        fNode.setCollapsedIcon(2);
        fNode.setFlag("2");
      }
      // Trace with rows 0100 (parent 00000), 0101 (parent 0100), 0102 (parent 0100), 0200 (parent
      // 00000). 0100 goes to the root. 0101 is resolved by searching the root's children for 0100.
      // 0102 matches the remembered parentNode 0100 directly. 0200 goes back to the root.
      parentNode = findXzqhNode(parentNode, superrg);
      parentNode.add(fNode);
    }
  }

  /**
   * A null key, the root key "00000", or a null starting node returns the root. If the starting
   * node itself carries the key, it is returned. Otherwise the search runs through
   * findXzqhParentNode. When that finds nothing, a placeholder node is added under the starting
   * node. Its name comes from the dictionary, or is the key itself when the dictionary gives an
   * empty string, and it uses icon 1 with no flag.
   */
  private DxTreeNode findXzqhNode(DxTreeNode parent, String key){
    if (key == null || "00000".equals(key) || parent == null) {
      return treeview1.getRoot();
    }
    if (parent.getValue().equals(key)) {
      return parent;
    }
    DxTreeNode tNode = findXzqhParentNode(parent, key);
    if (tNode == null) {
      // 建立一个未知节点
      DxNormalDataManager treedao = (DxNormalDataManager)DaoCreator.getNormalDao(this, "systemFunctionTreedao");
      String name = treedao.getDicValue(key);
      if ("".equals(name)) {
        name = key;
      }
      tNode = new DxTreeNode(name, key);
      tNode.setLeafIcon(1);
      tNode.setExpandedIcon(1);
      tNode.setCollapsedIcon(1);
      parent.add(tNode);
    }
    return tNode;
   }

  /**
   * Checks the direct children of parent, then parent itself, then climbs one level while parent's
   * value is at least as long as the key. Searching "0100" from node "0101" climbs to "0100" and
   * returns it. At the root the climb stops because getParent is null. A node whose children
   * vector is null returns null at once, without checking itself or climbing.
   */
  private DxTreeNode findXzqhParentNode(DxTreeNode parent, String key) {
    Vector children = parent.getChildren();
    if (children != null) {
      for (int i = 0; i < children.size(); i++) {
        DxTreeNode child = (DxTreeNode) children.get(i);
        if (child.getValue().equals(key)) {
          return child;
        }
      }
      if (parent.getValue().equals(key)) {
        return parent;
      }
      // The length test limits climbing. From a node "01" no climb happens for key "0100", because
      // 2 < 4.
      if (parent.getParent() != null && parent.getValue().toString().length() >= key.length()) {
        return findXzqhParentNode(parent.getParent(), key);
      }
      else {
        return null;
      }
    }
    return null;
  }

  private void n11Action() {

  }

  /**
   * Saving is allowed only when the formstate parameter is "addflag" or "editflag"; toString is
   * called on it, so it must be present. All database writes happen inside one
   * DxTransactionController callback, and dbgridmaster and systemuserdao are committed at its end.
   */
  private void n12Action() {
    Object formstate = (this.getWinParams("formstate")).toString(); //取窗口打开的状态
    if (!formstate.equals("addflag") && !formstate.equals("editflag")) {
      this.dlg.messageDlg("提示:非新增或编辑状态不允许保存!");
      return;
    }
    DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
    DxNormalDataManager systemuserdao = (DxNormalDataManager) getWinParams(
        "systemuserdao");
    // Company id and user id come from systemuserdao's current row, so the user being edited must
    // be the selected row there.
    Object userCompanyID = systemuserdao.getColumnValueAsString("companyid");
    String userid = systemuserdao.getColumnValueAsString("userid");
    OpenMainLog.registerLogDao(dbgridmaster.getDataObjectManager());
    // Builds a set of the function numbers the user already has permission rows for. It is loaded
    // before the transaction starts and decides insert versus update, and whether a delete is
    // needed.
    final DxNormalDataManager checknumdao = (DxNormalDataManager) DaoCreator.getNormalDao(this, "checknumdao");
    checknumdao.setNormalParameters(new Object[] {userid, userCompanyID});
    checknumdao.reloadByDictionary("SysFunNumber", "SysFunNumber");
    final DxTransactionController trans = new DxTransactionController();
    Object result = trans.execute(new AbstractTransactionCallback() {
      // Maps the flag set in doInTransaction to a message: 1 for a failed master commit, 2 for a
      // failed user commit.
      public boolean doInException(){
        int flag = getExceptionFlag();
        if(flag==1){
          dlg.messageDlg("权限信息保存失败!");
          return true;
        }
        else if(flag==2){
          dlg.messageDlg("权限值信息保存失败!");
          return true;
        }
        return false;
      }
      public Object doInTransaction(TransactionStatus status) {
        // Before the per-row work, removes this company's SystemPerFlag 0 permission rows whose
        // user is no longer among the company's users. Both placeholders receive the company id.
        String deletesql = "DELETE FROM MAIN_USERPERMISSIONS Where SystemUserID not in (SELECT userid FROM MAIN_USERS where COMPANYID=?) and SystemPerFlag=0 and COMPANYID=?";
        DxSqlUpdate deleteupdate = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[] {"MAIN_USERPERMISSIONS"});
        deleteupdate.declareParameter(new SqlParameter(Types.VARCHAR));
        deleteupdate.declareParameter(new SqlParameter(Types.VARCHAR));
        deleteupdate.update(new Object[] {userCompanyID, userCompanyID});
        // Each function row is handled by its look flag. String.valueOf makes Integer 1 and the
        // string "1" both count as set. If the look flag is set, the row is inserted when the user
        // has no stored row and updated otherwise. If it is not set, any stored row is deleted,
        // even when other flags are 1. Look 0 with Add 1 therefore removes the permission.
        for (int i = 0; i < dbgrid1.getRowCount(); i++) {
          // The number is trimmed before it serves as the dictionary key and as the SQL key.
          String gridnuumber = dbgrid1.getColumnValueAsString(i, "SysFunNumber").trim();
          Object lookvalue = dbgrid1.getColumnValue(i, "SysFun_LookValue");
          Object addalue = dbgrid1.getColumnValue(i, "SysFun_AddValue");
          Object editvalue = dbgrid1.getColumnValue(i, "SysFun_EditValue");
          Object deletevalue = dbgrid1.getColumnValue(i, "SysFun_DeleteValue");
          Object postvalue = dbgrid1.getColumnValue(i, "SysFun_PostValue");
          Object amountvalue = dbgrid1.getColumnValue(i, "SysFun_AmountValue");
          Object printvalue = dbgrid1.getColumnValue(i, "SysFun_PrintValue");
          Object selectvalue = dbgrid1.getColumnValue(i, "SysFun_SelectValue");
          Object auditvalue = dbgrid1.getColumnValue(i, "SysFun_AuditValue");
          Object returnvalue = dbgrid1.getColumnValue(i, "SysFun_ReturnValue");
          Object helpvalue = dbgrid1.getColumnValue(i, "SysFun_HelpValue");
          Object spac1value = dbgrid1.getColumnValue(i, "SysFun_SpacValue1");
          Object spac2value = dbgrid1.getColumnValue(i, "SysFun_SpacValue2");
          Object spac3value = dbgrid1.getColumnValue(i, "SysFun_SpacValue3");
          Object spac4value = dbgrid1.getColumnValue(i, "SysFun_SpacValue4");
          Object spac5value = dbgrid1.getColumnValue(i, "SysFun_SpacValue5");
          if ("1".equals(String.valueOf(lookvalue))) {
            if (!checknumdao.hasDicValue(gridnuumber)) {
              // Takes the next id for the table from SequenceUtil; it becomes SysPermID.
              long funvalueid = SequenceUtil.getNextId("MAIN_USERPERMISSIONS");
              String insertsql =
                  "Insert into MAIN_USERPERMISSIONS(SysPermID,SysFunNumber,SystemUserID,SystemPerFlag,SysFun_LookValue,SysFun_AddValue,SysFun_EditValue,SysFun_DeleteValue,SysFun_PostValue,SysFun_AmountValue,SysFun_PrintValue,SysFun_SelectValue,SysFun_AuditValue,SysFun_ReturnValue,SysFun_HelpValue,SysFun_SpacValue1,SysFun_SpacValue2,SysFun_SpacValue3,SysFun_SpacValue4,SysFun_SpacValue5,Builder,BuildDate,Modifys,ModifysDate,COMPANYID)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
              DxSqlUpdate insertupdate = new DxSqlUpdate(trans.getDataSource(),
                  insertsql, new String[] {"MAIN_USERPERMISSIONS"});
              // Twenty-five declarations, one per placeholder in column order. Adding a column
              // means adding both a placeholder and a declaration at the matching position.
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
              insertupdate.declareParameter(new SqlParameter(Types.TIMESTAMP));
              insertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
              insertupdate.declareParameter(new SqlParameter(Types.TIMESTAMP));
              insertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
              // SystemPerFlag is written as "0", matching the delete and update filters. The
              // current account is recorded as both builder and modifier, with separate
              // timestamps.
              insertupdate.update(new Object[] {
                                 new Long(funvalueid), gridnuumber, userid, "0",
                                 lookvalue, addalue, editvalue, deletevalue,
                                 postvalue, amountvalue, printvalue,
                                 selectvalue, auditvalue, returnvalue, helpvalue,
                                 spac1value, spac2value, spac3value, spac4value,
                                 spac5value, OpenMainUtil.getCurUserAccount(),new Timestamp(System.currentTimeMillis()),
                                 OpenMainUtil.getCurUserAccount(),
                                 new Timestamp(System.currentTimeMillis()),
                                 userCompanyID
              });
            }
            else {
              String insertsql =
                  "update MAIN_USERPERMISSIONS set SysFun_LookValue=?,SysFun_AddValue=?,SysFun_EditValue=?,SysFun_DeleteValue=?,SysFun_PostValue=?,SysFun_AmountValue=?,SysFun_PrintValue=?,SysFun_SelectValue=?,SysFun_AuditValue=?,SysFun_ReturnValue=?,SysFun_HelpValue=?,SysFun_SpacValue1=?,SysFun_SpacValue2=?,SysFun_SpacValue3=?,SysFun_SpacValue4=?,SysFun_SpacValue5=?,Modifys=?,ModifysDate=? where SysFunNumber=? and SystemUserID=? and SystemPerFlag=? and COMPANYID=?";
              DxSqlUpdate insertupdate = new DxSqlUpdate(trans.getDataSource(),
                  insertsql,new String[] {"MAIN_USERPERMISSIONS"});
              // Twenty-two declarations: sixteen flags, modifier and time, then the four WHERE
              // keys.
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
              insertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
              insertupdate.declareParameter(new SqlParameter(Types.TIMESTAMP));
              insertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
              insertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
              insertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
              insertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
              insertupdate.update(new Object[] {
                                 lookvalue, addalue, editvalue, deletevalue,
                                 postvalue, amountvalue, printvalue,
                                 selectvalue, auditvalue, returnvalue, helpvalue,
                                 spac1value, spac2value, spac3value, spac4value,
                                 spac5value, OpenMainUtil.getCurUserAccount(),
                                 new Timestamp(System.currentTimeMillis()),gridnuumber,userid,"0",userCompanyID });
            }
          }
          else {
            // Deletes only when a stored row exists, so unchecked functions without a row cost no
            // statement.
            if (checknumdao.hasDicValue(gridnuumber)) {
              String delete2sql =
                  "DELETE FROM MAIN_USERPERMISSIONS Where SysFunNumber=? and SystemUserID=? and SystemPerFlag=? and COMPANYID=?";
              DxSqlUpdate delete2update = new DxSqlUpdate(trans.getDataSource(), delete2sql,new String[] {"MAIN_USERPERMISSIONS"});
              delete2update.declareParameter(new SqlParameter(Types.VARCHAR));
              delete2update.declareParameter(new SqlParameter(Types.VARCHAR));
              delete2update.declareParameter(new SqlParameter(Types.VARCHAR));
              delete2update.declareParameter(new SqlParameter(Types.VARCHAR));
              delete2update.update(new Object[] {gridnuumber, userid, "0",userCompanyID});
            }
          }
        }
       // Removes this company's membership rows that point at groups no longer in MAIN_SYSGROUP
       // for the company, before the per-group checks.
       String groupdeletesql =  "DELETE FROM MAIN_USERGROUP Where SysGroupID not in (SELECT SysGroupID FROM MAIN_SYSGROUP where COMPANYID=?) and COMPANYID=?";
       DxSqlUpdate groupdeleteupdate = new DxSqlUpdate(trans.getDataSource(), groupdeletesql, new String[] {"MAIN_USERGROUP"});
       groupdeleteupdate.declareParameter(new SqlParameter(Types.VARCHAR));
       groupdeleteupdate.declareParameter(new SqlParameter(Types.VARCHAR));
       groupdeleteupdate.update(new Object[] {userCompanyID, userCompanyID});
       // Each group runs its own existence query, then inserts or deletes the membership. A row
       // that is ticked and already stored, or unticked and absent, causes no write.
       for(int i=0;i<groupdbgrid2.getRowCount();i++){
         String grid2gridid = groupdbgrid2.getColumnValueAsString(i, "SYSGROUPID").trim();
         DxNormalDataManager checkgroupdao = new DxNormalDataManager("Select * from MAIN_USERGROUP where SysGroupID=? and SysUserID=? and COMPANYID=?");
         checkgroupdao.setNormalParameters(new Object[] {grid2gridid, userid, userCompanyID});
         checkgroupdao.declareParameter(Types.VARCHAR);
         checkgroupdao.declareParameter(Types.VARCHAR);
         checkgroupdao.declareParameter(Types.VARCHAR);
         checkgroupdao.reload();
         Object selectvalue = groupdbgrid2.getCalcFieldValue(i,"SELECT");
         // Only the String "1" counts as ticked; setGridvalues writes the SELECT field as "1" or
         // "0".
         if("1".equals(selectvalue)){
           if(checkgroupdao.getRowCount()<=0){
             long id = SequenceUtil.getNextId("MAIN_USERGROUP");
             String groupinsertsql = "Insert into MAIN_USERGROUP(SysUserGroupID,SysGroupID,SysUserID,Builder,BuildDate,Modifys,ModifysDate,COMPANYID)values(?,?,?,?,?,?,?,?)";
             DxSqlUpdate groupinsertupdate = new DxSqlUpdate(trans.getDataSource(), groupinsertsql, new String[] {"MAIN_USERGROUP"});
             groupinsertupdate.declareParameter(new SqlParameter(Types.INTEGER));
             groupinsertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
             groupinsertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
             groupinsertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
             groupinsertupdate.declareParameter(new SqlParameter(Types.TIMESTAMP));
             groupinsertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
             groupinsertupdate.declareParameter(new SqlParameter(Types.TIMESTAMP));
             groupinsertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
             groupinsertupdate.update(new Object[] {new Long(id),grid2gridid,userid,
                                              OpenMainUtil.getCurUserAccount(),
                                              new Timestamp(System.currentTimeMillis()),
                                              OpenMainUtil.getCurUserAccount(),
                                              new Timestamp(System.currentTimeMillis()),
                                              userCompanyID});
           } // if2
         } //if1
         else{
           if(checkgroupdao.getRowCount()>0){
             String groupdelete2sql =
                 "DELETE FROM MAIN_USERGROUP Where SysGroupID=? and SysUserID=? and COMPANYID=?";
             DxSqlUpdate groupdelete2update = new DxSqlUpdate(trans.getDataSource(), groupdelete2sql,new String[] {"MAIN_USERGROUP"});
             groupdelete2update.declareParameter(new SqlParameter(Types.VARCHAR));
             groupdelete2update.declareParameter(new SqlParameter(Types.VARCHAR));
             groupdelete2update.declareParameter(new SqlParameter(Types.VARCHAR));
             groupdelete2update.update(new Object[] {grid2gridid, userid, userCompanyID});
           }
         }

       }//for
       // Both data managers are registered with the transaction before their commits. A failed
       // commit sets the flag that doInException reads.
       trans.registerDataManager(dbgridmaster.getDataObjectManager());
       trans.registerDataManager(systemuserdao);
        if (!dbgridmaster.commit()) {
          setExceptionFlag(1);
        }
        if (!systemuserdao.commit()) {
          setExceptionFlag(2);
        }
        return "ok";
      }
    });
    // saveflag is set to "true" only when the transaction returns "ok".
    if ("ok".equals(result)) {
      setWinParams("saveflag", "true");
      this.dlg.messageDlg("提示:编辑保存成功!");
    }
    else {
      this.dlg.messageDlg("提示:保存失败");
    }
  }

  /**
   * Sets all sixteen flags to Integer 0 on every row, then selects the first row.
   */
  private void setInitGrid(){
      for(int i =0;i<dbgrid1.getRowCount();i++){
        dbgrid1.setColumnValue(i,"SysFun_LookValue",new Integer(0));
        dbgrid1.setColumnValue(i,"SysFun_AddValue",new Integer(0));
        dbgrid1.setColumnValue(i,"SysFun_EditValue",new Integer(0));
        dbgrid1.setColumnValue(i,"SysFun_DeleteValue",new Integer(0));
        dbgrid1.setColumnValue(i,"SysFun_PostValue",new Integer(0));
        dbgrid1.setColumnValue(i,"SysFun_AmountValue",new Integer(0));
        dbgrid1.setColumnValue(i,"SysFun_PrintValue",new Integer(0));
        dbgrid1.setColumnValue(i,"SysFun_SelectValue",new Integer(0));
        dbgrid1.setColumnValue(i,"SysFun_AuditValue",new Integer(0));
        dbgrid1.setColumnValue(i,"SysFun_ReturnValue",new Integer(0));
        dbgrid1.setColumnValue(i,"SysFun_HelpValue",new Integer(0));
        dbgrid1.setColumnValue(i,"SysFun_SpacValue1",new Integer(0));
        dbgrid1.setColumnValue(i,"SysFun_SpacValue2",new Integer(0));
        dbgrid1.setColumnValue(i,"SysFun_SpacValue3",new Integer(0));
        dbgrid1.setColumnValue(i,"SysFun_SpacValue4",new Integer(0));
        dbgrid1.setColumnValue(i,"SysFun_SpacValue5",new Integer(0));
      }
      dbgrid1.setSelectedRow(0);
  }

  /**
   * Loads the user's stored permissions with SystemPerFlag "0" and the window's customerid. Each
   * stored row is matched to grid rows by trimmed function number in a nested scan, and if numbers
   * repeat, a later stored row overwrites an earlier one. Values are written as strings, which the
   * save code still reads correctly through String.valueOf.
   */
  private void setGridvalues(){
    DxNormalDataManager systemuserdao = (DxNormalDataManager)getWinParams("systemuserdao");
    DxNormalDataManager funvaluedao = (DxNormalDataManager)DaoCreator.getNormalDao(this,"funvaluedao");
    funvaluedao.setNormalParameters(new Object[]{systemuserdao.getColumnValueAsString("USERID"),"0",getWinParams("customerid")});
    funvaluedao.reload();
    for(int j = 0;j<funvaluedao.getRowCount();j++){
      String daovalue = funvaluedao.getColumnValueAsString(j,"SYSFUNNUMBER").trim();
      for(int i = 0;i<dbgrid1.getRowCount();i++){
        String gridvalue = dbgrid1.getColumnValueAsString(i,"SYSFUNNUMBER").trim();
        if(gridvalue.equals(daovalue)){
          dbgrid1.setColumnValue(i,"SysFun_LookValue",funvaluedao.getColumnValueAsString(j,"SysFun_LookValue"));
          dbgrid1.setColumnValue(i,"SysFun_AddValue",funvaluedao.getColumnValueAsString(j,"SysFun_AddValue"));
          dbgrid1.setColumnValue(i,"SysFun_EditValue",funvaluedao.getColumnValueAsString(j,"SysFun_EditValue"));
          dbgrid1.setColumnValue(i,"SysFun_DeleteValue",funvaluedao.getColumnValueAsString(j,"SysFun_DeleteValue"));
          dbgrid1.setColumnValue(i,"SysFun_PostValue",funvaluedao.getColumnValueAsString(j,"SysFun_PostValue"));
          dbgrid1.setColumnValue(i,"SysFun_AmountValue",funvaluedao.getColumnValueAsString(j,"SysFun_AmountValue"));
          dbgrid1.setColumnValue(i,"SysFun_PrintValue",funvaluedao.getColumnValueAsString(j,"SysFun_PrintValue"));
          dbgrid1.setColumnValue(i,"SysFun_SelectValue",funvaluedao.getColumnValueAsString(j,"SysFun_SelectValue"));
          dbgrid1.setColumnValue(i,"SysFun_AuditValue",funvaluedao.getColumnValueAsString(j,"SysFun_AuditValue"));
          dbgrid1.setColumnValue(i,"SysFun_ReturnValue",funvaluedao.getColumnValueAsString(j,"SysFun_ReturnValue"));
          dbgrid1.setColumnValue(i,"SysFun_HelpValue",funvaluedao.getColumnValueAsString(j,"SysFun_HelpValue"));
          dbgrid1.setColumnValue(i,"SysFun_SpacValue1",funvaluedao.getColumnValueAsString(j,"SysFun_SpacValue1"));
          dbgrid1.setColumnValue(i,"SysFun_SpacValue2",funvaluedao.getColumnValueAsString(j,"SysFun_SpacValue2"));
          dbgrid1.setColumnValue(i,"SysFun_SpacValue3",funvaluedao.getColumnValueAsString(j,"SysFun_SpacValue3"));
          dbgrid1.setColumnValue(i,"SysFun_SpacValue4",funvaluedao.getColumnValueAsString(j,"SysFun_SpacValue4"));
          dbgrid1.setColumnValue(i,"SysFun_SpacValue5",funvaluedao.getColumnValueAsString(j,"SysFun_SpacValue5"));
        }
      }
    }
    // Loads the groups the user belongs to. Every group row is reset to "0" and set to "1" on a
    // match. The comparison is on integer values, so stored ids "007" and "7" both match group 7.
    DxNormalDataManager comgroupdao = (DxNormalDataManager) DaoCreator.getNormalDao(this, "comgroupdao");
    comgroupdao.setNormalParameters(new Object[] {systemuserdao.getColumnValueAsString("USERID"),getWinParams("customerid")});
    comgroupdao.reload();
    for (int i = 0; i < groupdbgrid2.getRowCount(); i++) {
      groupdbgrid2.setCalcFieldValue(i, "SELECT", "0");
      int grid2value = groupdbgrid2.getColumnValueAsInt(i, "SYSGROUPID");
      for (int j = 0; j < comgroupdao.getRowCount(); j++) {
        int comdaovalue = comgroupdao.getColumnValueAsInt(j, "SysGroupID");
        if (grid2value == comdaovalue) {
          groupdbgrid2.setCalcFieldValue(i, "SELECT", "1");
        }
      }
    }
  }
}
