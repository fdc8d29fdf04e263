/*
 * Manages bill-number rule categories (dbgrid3) and, for the medical institution chosen in
 * treeview1, the rules under the selected category (dbgrid1) with their detail rows (dbgrid2).
 * beforeShowLoad builds the institution tree, loads the categories and fills the in-use dictionary
 * that locks category cells. Picking a tree node or a dbgrid3 row reloads dbgrid1 through
 * dbgrid3Select, and picking a dbgrid1 row reloads dbgrid2 through dbgrid2Select. Most actions
 * first check the module's function switch and the user's authority. Confirmations pass codes to
 * messageDlg, and modalFunction handles those same codes (1, 100, 101, 102, and 103 from the
 * function-binding window); rules are edited in a modal BillNoManagerEdit window.
 */
package com.renvaDex.cloundControl.billNo;

import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxImageList;
import com.wat.component.DxPanelBar;
import com.wat.component.DxTreeView;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DataGridCellEnabledListener;
import com.wat.component.datagrid.event.DxDblCellFocusListener;
import com.wat.component.datagrid.event.DxSelectRowListener;
import com.wat.component.tree.DxTreeNode;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.core.dal.DxTransactionController;
import com.wat.core.dal.transaction.TransactionStatus;
import com.wat.core.dal.transaction.support.AbstractTransactionCallback;
import com.wat.delphi.util.Delphi;

import java.sql.Timestamp;

/**
 * 规则配置
 */
public class CloundBillNoManager extends WatWebForm {
  /**
   * Search text; dbgrid3QueryAction turns it into a filter on category name and number.
   */
  private DxCoolTextField ctcode;
  /**
   * Rules grid, loaded with parameters {companyId, category number}; its selected row drives
   * dbgrid2 and the grid itself is handed to BillNoManagerEdit as "dbgridmaster".
   */
  private DxDataGrid dbgrid1;
  /**
   * Detail grid, loaded with {BILL_ID, companyId}; reloading it with {"", ""} is how this form
   * clears it.
   */
  private DxDataGrid dbgrid2;
  /**
   * Category grid; new rows carry the calculated field "isnew", and deletion is soft, through
   * DELFLAG, DELUSR and DELTIME.
   */
  private DxDataGrid dbgrid3;
  /**
   * Institution tree; a null selection or the root node both mean no institution is chosen.
   */
  private DxTreeView treeview1;
  /**
   * Command bars: panelBar1 sends add/delete/save/refresh for categories, panelBar2 sends query,
   * and panelBar3 sends rule commands; initEvent routes each to its own dispatcher.
   */
  private DxPanelBar panelBar1;
  private DxPanelBar panelBar2;
  private DxPanelBar panelBar3;

  /**
   * 创建CloundBillNoManager窗体实例
   */
  public static CloundBillNoManager newWindow() {
    // Creates the form by its class name through the framework and casts the result back to this
    // type.
    return (CloundBillNoManager) WatForm.newWindow(CloundBillNoManager.class.getName());
  }

  /**
   * 初始化窗体UI，该方法内代码比较特殊，除非特殊需求，请不要修改方法内任何代码
   */
  public void initUI() {
    super.initUI();
    customerInitUI();
  }

  /**
   * 自定义窗体UI初始化
   */
  public void customerInitUI() {
    super.customerInitUI();
    // The order of the addImage calls fixes the icon indices that createTree passes to
    // setLeafIcon, setExpandedIcon and setCollapsedIcon, so reordering them changes which icons
    // the nodes show.
    DxImageList imageList = new DxImageList();
    imageList.addImage("/images/treeview/endnode.gif");
    imageList.addImage("/images/treeview/endnode_share.gif");
    imageList.addImage("/images/treeview/file_folder.gif");
    imageList.addImage("/images/treeview/iEdit.gif");
    imageList.addImage("/images/treeview/inbox1.gif");
    imageList.addImage("/images/treeview/inbox.gif");
    treeview1.setImageList(imageList);
    // The root node stays visible, and the selection handlers treat choosing it as having no
    // institution selected.
    treeview1.setShowRoot(true);
  }

  /**
   * 窗口创建时将被执行
   */
  public void windowCreate() {
  }

  @Override
  public void beforeShowLoad() {
    super.beforeShowLoad();
    // The tree is built before the categories load. dbgrid3ReloadAction also fills the in-use
    // dictionary, which dbgrid3EnabledAction reads whenever a category cell is checked.
    createTree();
    dbgrid3ReloadAction();
  }
  
  /**
   * 创建医疗机构树
   */
  private void createTree() {
    DxTreeNode rootNode = new DxTreeNode("医疗机构", "医疗机构");
    // Fetches the control by name into a local that shadows the field; the rest of this method
    // uses the local.
    DxTreeView treeview1 = (DxTreeView) getXmlControl("treeview1");
    rootNode.setExpanded(true);
    rootNode.setLeafIcon(3);
    rootNode.setExpandedIcon(4);
    rootNode.setCollapsedIcon(3);
    treeview1.setRoot(rootNode);
    
    // Loads all institutions. Each row becomes a child node with JGMC as its label and PKEY as its
    // value, and that value later serves as companyId.
    DxNormalDataManager mainYljgDao = DaoCreator.getNormalDao(this, "mainYljgDao");
    mainYljgDao.reload();

    for (int i = 0; i < mainYljgDao.getRowCount(); i++) {
      String name = mainYljgDao.getColumnValueAsString(i, "JGMC");
      String value = mainYljgDao.getColumnValueAsString(i, "PKEY");
      DxTreeNode rootNode1 = null;
      rootNode1 = new DxTreeNode(name, value);
      rootNode1.setLeafIcon(3);
      rootNode1.setExpandedIcon(3);
      rootNode1.setCollapsedIcon(3);
      rootNode1.setExpanded(true);
      rootNode.add(rootNode1);
    }
    // Starts with no node selected, so the grids get no institution parameters until the user
    // picks one.
    treeview1.setSelectedNode(null);
  }

  /**
   * 模式化窗口返回处理
   */
  public void modalFunction(int flag, Object para) {
    //根据flag标志符做不同的操作,flag为1时删除当前选中数据行
    if (flag == 1) {
      // Flag 1 is the confirmation sent by n3Action and dbgrid1DeleteAction, which have already
      // checked that a row is selected.
      if (dbgrid1.getSelectedRow() == -1) {
        dlg.messageDlg("当前未选中任何行数据!");
        return;
      }
      
      // The rule row and its detail rows are deleted and committed inside one transaction. A
      // failed commit sets an exception flag, and doInException turns flag 1 or 2 into a message.
      DxTransactionController trans = new DxTransactionController(); //创建事务控制对象
      Object result = trans.execute(new AbstractTransactionCallback() {
        //此方法主要完成当数据保存出现错误时处理异常信息
        public boolean doInException() {
          int flag = this.getExceptionFlag();
          if(flag == 1) { //主表删除错误
            dlg.messageDlg("主表信息删除失败!");
            return true;
          }
          if(flag == 2) { //明细表删除错误
            dlg.messageDlg("明细信息删除失败!");
            return true;
          }
          return false;
        }

        //此方法是被事务执行的核心方法
        public Object doInTransaction(TransactionStatus status) {
          // dbgrid2 holds only the detail of the selected rule, because dbgrid2Select loaded it
          // when that row was picked, so deleteAll removes just that rule's details.
          dbgrid1.delete(dbgrid1.getSelectedRow()); //删除一行数据
          dbgrid2.deleteAll(); //删除所有子表行
          
          //首先保存主表,然后保存明细表
          if (!dbgrid1.commit()) { //保存主表,如果方法结果为false说明保存出现错误主动设置标志告诉异常处理方法处理
            // The master is committed before the detail. If both commits fail, flag 1 is
            // overwritten by flag 2 below, and only the detail message is shown.
            this.setExceptionFlag(1);
          }
          if (!dbgrid2.commit()) { //保存明细表,如果方法结果为false说明保存出现错误主动设置标志告诉异常处理方法处理
            this.setExceptionFlag(2);
          }
          return "ok"; //反馈标志为ok正确执行结果
        } 
      });

      // The success message appears only when execute hands back the "ok" string returned by
      // doInTransaction.
      if ("ok".equals(result)) {
        dlg.messageDlg("提示:单据删除成功!");
      } 
    } else if (flag == 100) { 
      // Flag 100 is the confirmation sent by dbgrid3DeleteAction.
      doDbgrid3DeleteAction();
    } else if(flag == 101) {
      // Flags 101 and 102 are the two answers to dbgrid3AddAction's question: 101 means bind the
      // category to a menu function, and 102 means a blank new row.
      dbgrid3AddByFunction();
    } else if(flag == 102) {
      dbgrid3AddByNew();
    } else if(flag == 103) {
      // Flag 103 comes from billnoInsertNoByFunctionWindow. para is a String[] holding the
      // function number at index 0 and the name at index 1, applied on top of the same defaults
      // that dbgrid3AddByNew sets.
      String[] params = (String[])para;
      // Inserting at getRowCount appends the row at the end, and absolute moves the cursor there,
      // so the unindexed setColumnValue calls that follow write into the new row.
      dbgrid3.absolute(dbgrid3.insertRow(dbgrid3.getRowCount()));
      dbgrid3.setColumnValue("Flag", "0");
      dbgrid3.setCalcFieldValue("isnew", "true");
      dbgrid3.setColumnValue("DELFLAG", "0");
      dbgrid3.setColumnValue("Bill_FunNumber", params[0]);
      dbgrid3.setColumnValue("BILLNAME", params[1]);
    }
  }

  /**
   * The detail loads only when a non-root institution and a dbgrid1 row are both selected; every
   * other case reloads with {"", ""}. For example, node value "P1" and BILL_ID 7 give the
   * parameters {7, "P1"}.
   */
  private void dbgrid2Select() {
    DxTreeNode node = treeview1.getSelectedNode();
    String companyId = "";
    if (node == null || node.isRoot()) {
        dbgrid2.setParameters(new Object[] { "", "" });
        dbgrid2.reload();
    } else {
        companyId = node.getValue().toString();
        if (dbgrid1.getSelectedRow() != -1) { //当dbgrid1中选中一条数据将执行
          dbgrid2.setParameters(new Object[] {
              dbgrid1.getColumnValueAsInt(dbgrid1.getSelectedRow(), "BILL_ID"),
              companyId});
          dbgrid2.reload();
        } else { //当dbgrid1未选中数据将执行
          dbgrid2.setParameters(new Object[] { "", "" });
          dbgrid2.reload();
        }
    }
  }

  private void n11Action() {
    String pagerId = (String) getWinParams("formid");
    // The same two-step gate appears throughout this form. A function value of "0" means the
    // module lacks the feature, and an authority value of 0 means the user lacks the right; either
    // one shows a message and stops.
    if (OpenMainUtil.getFunctionValue(pagerId, "Help").equals("0")) {
        dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
        return;
    }
    if (OpenMainUtil.getUserAuthorityValues(pagerId, "Help") == 0) {
        dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
        return;
    }
  }

  private void n10Action() { //最后
    dbgrid1.last(); //数据窗体最后一行
  }

  private void n9Action() { //下一条
    dbgrid1.next(); //数据窗体下一行
  }

  private void n8Action() { //上一条
    dbgrid1.prior(); //数据窗体上一行
  }

  private void n81Action() { //上一页
    dbgrid1.priorPage(); //数据窗体上一页
  }

  private void n91Action() { //下一页
    dbgrid1.nextPage(); //数据窗体下一页
  }

  private void n7Action() { //第一条 
    dbgrid1.first(); //数据窗体第一行
  }

  private void n6Action() {
    String pagerId = (String) getWinParams("formid");
    if (OpenMainUtil.getFunctionValue(pagerId, "Print").equals("0")) {
        dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
        return;
    }
    if (OpenMainUtil.getUserAuthorityValues(pagerId, "Print") == 0) {
        dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
        return;
    }
  }

  private void n5Action() {
    String pagerId = (String) getWinParams("formid");
    if (OpenMainUtil.getFunctionValue(pagerId, "Return").equals("0")) {
        dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
        return;
    }
    if (OpenMainUtil.getUserAuthorityValues(pagerId, "Return") == 0) {
        dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
        return;
    }
    // Exporting to xls is gated by the "Return" function key, and the workbook is named from the
    // "formtitle" window parameter.
    dbgrid1.exportExcelByXls((String) getWinParams("formtitle"));
  }

  private void n4Action() { //刷新
    dbgrid1.reload(); //重新装载数据到窗体
  }

  private void n3Action() { //删除
    String pagerId = (String) getWinParams("formid");
    if (OpenMainUtil.getFunctionValue(pagerId, "Delete").equals("0")) {
        dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
        return;
    }
    if (OpenMainUtil.getUserAuthorityValues(pagerId, "Delete") == 0) {
        dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
        return;
    }
    if (dbgrid1.getSelectedRow() == -1) {
      dlg.messageDlg("提示:当前未选中任何行数据!");
      return;
    }
    // Confirming this dialog reaches modalFunction with flag 1, which deletes the row in a
    // transaction.
    dlg.messageDlg("提示:是否要删除?", 2, 1, 0);
  }

  /**
   * Runs on a double-click in dbgrid1. Unlike dbgrid1LookAction, it does not require an
   * institution node and takes companyid from the row's COMPANYID column.
   */
  private void dbclickAction() { //查看
    if (dbgrid1.getSelectedRow() == -1) {
      dlg.messageDlg("提示:当前未选中任何行数据,不允许操作!");
      return;
    }
    BillNoManagerEdit form = BillNoManagerEdit.newWindow();
    form.setWinParams("formstate", "viewflag");
    form.setWinParams("formid", getWinParams("formid"));
    form.setWinParams("formtitle", getWinParams("formtitle"));
    // parentnode comes from dbgrid3's current row, which is the category that dbgrid1 was loaded
    // for.
    form.setWinParams("parentnode", dbgrid3.getColumnValueAsString("BILL_FUNNUMBER"));
    form.setWinParams("dbgridmaster", dbgrid1);
    form.setWinParams("companyid", dbgrid1.getColumnValueAsString("COMPANYID"));
    form.showAsModal();
  }

  private void n2Action() {
    String pagerId = (String) getWinParams("formid");
    if (OpenMainUtil.getFunctionValue(pagerId, "Edit").equals("0")) {
        dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
        return;
    }
    if (OpenMainUtil.getUserAuthorityValues(pagerId, "Edit") == 0) {
        dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
        return;
    }
    if (dbgrid1.getSelectedRow() == -1) {
      dlg.messageDlg("提示:当前未选中任何行数据!");
      return;
    }
    // This edit path passes no companyid, unlike dbgrid1EditAction.
    BillNoManagerEdit form = BillNoManagerEdit.newWindow();
    form.setWinParams("formstate", "editflag");
    form.setWinParams("formid", getWinParams("formid"));
    form.setWinParams("formtitle", getWinParams("formtitle"));
    form.setWinParams("parentnode", dbgrid3.getColumnValueAsString("BILL_FUNNUMBER"));
    form.setWinParams("dbgridmaster", dbgrid1);
    form.showAsModal();
  }

  private void n1Action() { //添加
    String pagerId = (String) getWinParams("formid");
    if (OpenMainUtil.getFunctionValue(pagerId, "Add").equals("0")) {
        dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
        return;
    }
    if (OpenMainUtil.getUserAuthorityValues(pagerId, "Add") == 0) {
        dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
        return;
    }
    // Adding needs a category row but not an institution, and no companyid is passed to the edit
    // window.
    if (dbgrid3.getSelectedRow() == -1) {
      dlg.messageDlg("提示:请从左侧选择待新增菜单!");
      return;
    }
    //打开单号规则编辑窗体
    BillNoManagerEdit form = BillNoManagerEdit.newWindow();
    form.setWinParams("formstate", "addflag");
    form.setWinParams("formid", getWinParams("formid"));
    form.setWinParams("formtitle", getWinParams("formtitle"));
    form.setWinParams("parentnode", dbgrid3.getColumnValueAsString("BILL_FUNNUMBER"));
    form.setWinParams("dbgridmaster", dbgrid1);
    form.showAsModal();
  }

  /**
   * Reloads dbgrid1 for the selected institution and category. For example, node value "P1" with
   * category "B01" gives the parameters {"P1", "B01"}. dbgrid2 is cleared here only when dbgrid1
   * comes back empty; otherwise it keeps its rows until a dbgrid1 row is selected.
   */
  private void dbgrid3Select() {
    String billnoNumber = dbgrid3.getColumnValueAsString("BILL_FUNNUMBER");
    DxTreeNode node = treeview1.getSelectedNode();
    String companyId = "";
    if (node == null || node.isRoot()) {
        dbgrid1.setParameters(new Object[] { "", "" });
        dbgrid1.reload();
        dbgrid2.setParameters(new Object[] { "", "" });
        dbgrid2.reload();
    } else {
        companyId = node.getValue().toString();
        dbgrid1.setParameters(new Object[] { companyId, billnoNumber });
        dbgrid1.reload();
        if (dbgrid1.getRowCount() == 0) {
          dbgrid2.setParameters(new Object[] { "", "" });
          dbgrid2.reload();
        }
    }
  }

  /**
   * 规则类别操作栏
   */
  private void panelBar1Action(String command) {
    // Any command other than these four is ignored.
    if("add".equals(command)) {
      dbgrid3AddAction();
    } else if("delete".equals(command)) {
      dbgrid3DeleteAction();
    } else if("save".equals(command)) {
      dbgrid3SaveAction();
    } else if("refresh".equals(command)) {
      dbgrid3ReloadAction();
    }
  }
  
  private void dbgrid3AddAction() {
    String pagerId = (String) getWinParams("formid");
    if (OpenMainUtil.getFunctionValue(pagerId, "Add").equals("0")) {
        dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
        return;
    }
    if (OpenMainUtil.getUserAuthorityValues(pagerId, "Add") == 0) {
        dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
        return;
    }
    // The numbers 101 and 102 are the flags that modalFunction receives for the two answers.
    dlg.messageDlg("是否绑定菜功能来新增编码规则类别",2,101,102);
  }
  
  private void dbgrid3AddByFunction() {
    // The child window gets this form and flag 103, which modalFunction handles by appending a row
    // from the String[] it receives.
    billnoInsertNoByFunctionWindow form = billnoInsertNoByFunctionWindow.newWindow();
    form.setWindow(this);
    form.setFlag(103);
    form.showAsModal();
  }
  
  private void dbgrid3AddByNew() {
    // New rows get Flag and DELFLAG "0" and isnew "true"; dbgrid3SaveAction reads isnew to stamp
    // BUILDER and BUILDDATE.
    dbgrid3.absolute(dbgrid3.insertRow(dbgrid3.getRowCount()));
    dbgrid3.setColumnValue("Flag", "0");
    dbgrid3.setCalcFieldValue("isnew", "true");
    dbgrid3.setColumnValue("DELFLAG", "0");
  }
  
  private void dbgrid3ReloadAction() {
    dbgrid3.reload();
    // Rebuilds the in-use dictionary from the "num" and "Bill_FunNumber" columns.
    // dbgrid3EnabledAction looks it up by category number and parses the value as a count.
    DxNormalDataManager allBillNoHasInUseDao = DaoCreator.getNormalDao(this, "AllBillNoHasInUseDao");
    allBillNoHasInUseDao.reloadByDictionary("num", "Bill_FunNumber");
  }
  
  private void dbgrid3DeleteAction() {
    String pagerId = (String) getWinParams("formid");
    if (OpenMainUtil.getFunctionValue(pagerId, "Delete").equals("0")) {
        dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
        return;
    }
    if (OpenMainUtil.getUserAuthorityValues(pagerId, "Delete") == 0) {
        dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
        return;
    }
    
    // Unlike the other checks, this one reports through the status label instead of a dialog.
    if(dbgrid3.getSelectedRow() < 0) {
      this.setLabelShow("请选择需要删除的数据");
      return;
    }
    // Confirming sends flag 100 to modalFunction, which calls doDbgrid3DeleteAction.
    dlg.messageDlg("确定删除当前选中的单号规则类别",2,100,0);
  }
  
  private void doDbgrid3DeleteAction() {
    String billnoNumber = dbgrid3.getColumnValueAsString("BILL_FUNNUMBER");
    // Counts how many times the selected category is used; a count above zero blocks the delete.
    DxNormalDataManager billNoHasInUseDao = DaoCreator.getNormalDao(this, "BillNoHasInUseDao");
    billNoHasInUseDao.setNormalParameters(new Object[] { billnoNumber });
    billNoHasInUseDao.reload();
    if(billNoHasInUseDao.getColumnValueAsInt("num") > 0) {
      this.setLabelShow("当前单号规则类别已经被使用,不允许删除");
      return;
    }
    
    // The delete is soft: the row is marked and stamped with the deleting user and time, not
    // removed.
    dbgrid3.setColumnValue("DELFLAG", "1");
    dbgrid3.setColumnValue("DELUSR", OpenMainUtil.getCurUserAccount());
    dbgrid3.setColumnValue("DELTIME", new Timestamp(System.currentTimeMillis()));
    // dbgrid3SaveAction runs its own Post gate and validates every row, so the mark is committed
    // only if those pass. The reload that follows runs either way.
    dbgrid3SaveAction();
    dbgrid3ReloadAction();
  }
  
  /**
   * 规则类别保存
   */
  private void dbgrid3SaveAction() {
    String pagerId = (String) getWinParams("formid");
    if (OpenMainUtil.getFunctionValue(pagerId, "Post").equals("0")) {
        dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
        return;
    }
    if (OpenMainUtil.getUserAuthorityValues(pagerId, "Post") == 0) {
        dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
        return;
    }
    if (!dbgrid3.hasDataChanged()) { //如果数据没有修改将直接返回
      this.setLabelShow("没有修改数据,不需要保存");
      return;
    }
    
    // Stops at the first row with a blank number or name. Messages count rows from 1, so index 0
    // is reported as row (1).
    for (int i = 0; i < dbgrid3.getRowCount(); i++) { //保存前对表格中行数据进行简单合法性校验
      String billnoNumber = dbgrid3.getColumnValueAsString(i, "BILL_FUNNUMBER");
      String billnoName = dbgrid3.getColumnValueAsString(i, "BILLNAME");
      if (Delphi.isNullString(billnoNumber)) { //规则类别编码校验
        setLabelShow("第(" + (i + 1) + ")行没有输入规则类别编码");
        return;
      } 
      if (Delphi.isNullString(billnoName)) { //规则类别名称校验
        setLabelShow("第(" + (i + 1) + ")行没有输入规则类别名称");
        return;
      } 
      
      // New rows get builder stamps, changed existing rows get modifier stamps, and untouched rows
      // are left alone.
      if ("true".equals(dbgrid3.getCalcFieldValue(i, "isnew"))) { //如果是新增则给建单人、建单日期赋值
        dbgrid3.setColumnValue(i, "BUILDER", OpenMainUtil.getCurUserAccount());
        dbgrid3.setColumnValue(i, "BUILDDATE", new java.sql.Timestamp(System.currentTimeMillis()));
      } else if (dbgrid3.isRowChange(i)) { //修改过行数据则给修改人、修改日期赋值
        dbgrid3.setColumnValue(i, "MODIFYS", OpenMainUtil.getCurUserAccount());
        dbgrid3.setColumnValue(i, "MODIFYSDATE", new java.sql.Timestamp(System.currentTimeMillis()));
      }
    } 
    // Whether the commit succeeds decides which label is shown.
    if (dbgrid3.commit()) {
      this.setLabelShow("规则类别操作成功");
    } else {
      this.setLabelShow("规则类别操作失败");
    }
  }
  
  /**
   * 查询操作
   */
  private void dbgrid3QueryAction() {
    // Empty text gives an empty filter, which shows all rows. For example, "AB" becomes " BILLNAME
    // like '%AB%' or BILL_FUNNUMBER like '%AB%'".
    String filter="";
    String text = ctcode.getText();
    if (!Delphi.isNullString(text)) {
      text = text.trim();
      filter = " BILLNAME like '%" + text + "%'" + 
               " or BILL_FUNNUMBER like '%"+text+"%'";
    }
    dbgrid3.setFilter(filter);
    dbgrid3.filterAbsolute();
  }
  
  /**
   * 规则类别查询栏
   */
  private void panelBar2Action(String command) {
    // Only "query" is acted on.
    if("query".equals(command)) {
      dbgrid3QueryAction();
    }
  }
  
  /**
   * Maps rule commands to dbgrid1 actions; any other command is ignored.
   */
  private void panelBar3Action(String command) {
    if("add".equals(command)) {
      dbgrid1AddAction();
    } else if("delete".equals(command)) {
      dbgrid1DeleteAction();
    } else if("edit".equals(command)) {
      dbgrid1EditAction();
    } else if("refresh".equals(command)) {
      dbgrid1ReloadAction();
    } else if("look".equals(command)) {
      dbgrid1LookAction();
    }
  }
  
  private void dbgrid1AddAction() {
    String pagerId = (String) getWinParams("formid");
    if (OpenMainUtil.getFunctionValue(pagerId, "Add").equals("0")) {
        dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
        return;
    }
    if (OpenMainUtil.getUserAuthorityValues(pagerId, "Add") == 0) {
        dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
        return;
    }
    if (dbgrid3.getSelectedRow() == -1) {
      dlg.messageDlg("提示:请从左侧选择待新增菜单!");
      return;
    }
    // Adding a rule here, unlike n1Action, needs a non-root institution, and its value is passed
    // to the edit window as companyid.
    DxTreeNode node = treeview1.getSelectedNode();
    
    if (node == null || node.isRoot()) {
      this.setLabelShow("请选择需要操作的医疗机构");
      return;
    }
    
    //打开单号规则编辑窗体
    BillNoManagerEdit form = BillNoManagerEdit.newWindow();
    form.setWinParams("formstate", "addflag");
    form.setWinParams("formid", getWinParams("formid"));
    form.setWinParams("formtitle", getWinParams("formtitle"));
    form.setWinParams("parentnode", dbgrid3.getColumnValueAsString("BILL_FUNNUMBER"));
    form.setWinParams("dbgridmaster", dbgrid1);
    form.setWinParams("companyid",node.getValue().toString());
    form.showAsModal();
  }
  
  private void dbgrid1DeleteAction() {
    String pagerId = (String) getWinParams("formid");
    if (OpenMainUtil.getFunctionValue(pagerId, "Delete").equals("0")) {
        dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
        return;
    }
    if (OpenMainUtil.getUserAuthorityValues(pagerId, "Delete") == 0) {
        dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
        return;
    }
    if (dbgrid1.getSelectedRow() == -1) {
      dlg.messageDlg("提示:当前未选中任何行数据!");
      return;
    }
    // Same confirmation code as n3Action, so modalFunction runs the same transactional delete.
    dlg.messageDlg("提示:是否要删除?", 2, 1, 0);
  }
  
  private void dbgrid1EditAction() {
    String pagerId = (String) getWinParams("formid");
    if (OpenMainUtil.getFunctionValue(pagerId, "Edit").equals("0")) {
        dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
        return;
    }
    if (OpenMainUtil.getUserAuthorityValues(pagerId, "Edit") == 0) {
        dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
        return;
    }
    if (dbgrid1.getSelectedRow() == -1) {
      dlg.messageDlg("提示:当前未选中任何行数据!");
      return;
    }
    // Editing also requires an institution node, whose value is passed as companyid.
    DxTreeNode node = treeview1.getSelectedNode();
    if (node == null || node.isRoot()) {
        this.setLabelShow("请选择需要操作的医疗机构");
        return;
    }
    BillNoManagerEdit form = BillNoManagerEdit.newWindow();
    form.setWinParams("formstate", "editflag");
    form.setWinParams("formid", getWinParams("formid"));
    form.setWinParams("formtitle", getWinParams("formtitle"));
    form.setWinParams("parentnode", dbgrid3.getColumnValueAsString("BILL_FUNNUMBER"));
    form.setWinParams("dbgridmaster", dbgrid1);
    form.setWinParams("companyid",node.getValue().toString());
    form.showAsModal();
  }
  
  /**
   * Viewing has no function or authority gate; it needs only a selected row and an institution.
   */
  private void dbgrid1LookAction() {
    if (dbgrid1.getSelectedRow() == -1) {
      dlg.messageDlg("提示:当前未选中任何行数据,不允许操作!");
      return;
    }
    DxTreeNode node = treeview1.getSelectedNode();
    if (node == null || node.isRoot()) {
        this.setLabelShow("请选择需要操作的医疗机构");
        return;
    }
    BillNoManagerEdit form = BillNoManagerEdit.newWindow();
    form.setWinParams("formstate", "viewflag");
    form.setWinParams("formid", getWinParams("formid"));
    form.setWinParams("formtitle", getWinParams("formtitle"));
    form.setWinParams("parentnode", dbgrid3.getColumnValueAsString("BILL_FUNNUMBER"));
    form.setWinParams("dbgridmaster", dbgrid1);
    form.setWinParams("companyid",node.getValue().toString());
    form.showAsModal();
  }
  
  private void dbgrid1ReloadAction() {
    // Refreshing goes through dbgrid3Select, so the reload uses the current tree node and category
    // instead of reusing the old parameters.
    dbgrid3Select();
  }
  
  /*
   * 已经被使用的不允许修改编号
   */
  private boolean dbgrid3EnabledAction(int row, int colun) {
    // Reads the dictionary that dbgrid3ReloadAction filled.
    DxNormalDataManager allBillNoHasInUseDao = DaoCreator.getNormalDao(this, "AllBillNoHasInUseDao");
    String billnoNumber = dbgrid3.getColumnValueAsString(row, "Bill_FunNumber");
    // The column index is ignored, so a used category locks every cell of its row. For example, if
    // "B01" maps to "3", the result is false; a missing key or "0" leaves the cell editable.
    if(allBillNoHasInUseDao.hasDicValue(billnoNumber) && Integer.parseInt(allBillNoHasInUseDao.getDicValue(billnoNumber)) > 0) {
      return false;
    }
    return true;
  }
  
  /*
   * 为控件添加监听
   */
  protected void initEvent() {
    super.initEvent();
    // The grid asks this listener about each cell to decide whether it can be edited.
    dbgrid3.addDataGridCellEnabledListener(new DataGridCellEnabledListener() {
      public boolean fieldEnabled(int row, int colun) {
        return dbgrid3EnabledAction(row, colun);
      }
    });
    
    panelBar1.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        panelBar1Action(e.getActionCommand());
      }
    });
    
    panelBar2.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        panelBar2Action(e.getActionCommand());
      }
    });
    
    panelBar3.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        panelBar3Action(e.getActionCommand());
      }
    });
    
    // A local looked up by name shadows the field while the dbgrid1 listeners are attached.
    DxDataGrid dbgrid1 = (DxDataGrid)getXmlControl("dbgrid1");
    dbgrid1.addDblCellFocusListener(new DxDblCellFocusListener() {
      public void actionPerformed(ActionEvent e) {
        dbclickAction();
      }
    });
    
    // Selecting a rule row reloads its detail rows.
    dbgrid1.addSelectRowListener(new DxSelectRowListener() {
      public void actionPerformed(ActionEvent e) {
        dbgrid2Select();
      }
    });
    
    // Changing the category row and clicking the tree both go through dbgrid3Select, so dbgrid1
    // always reflects the pair of category and institution.
    dbgrid3.addSelectRowListener(new DxSelectRowListener() {
      public void actionPerformed(ActionEvent e) {
        dbgrid3Select();
      }
    });
    
    treeview1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionevent) {
        dbgrid3Select();
      }
    });
    
  }
  
}
