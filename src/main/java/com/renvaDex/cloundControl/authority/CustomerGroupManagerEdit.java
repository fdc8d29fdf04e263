/*
 * Edits one customer menu-permission group, which is the current row of a master grid passed in by
 * the opening window, along with the form state, title and form id. A tree of menu functions
 * filters a function grid whose calculated SELECT column marks which functions belong to the
 * group. Navigation, add and edit all read the shared "formstate" and "saveflag" window params,
 * and refuse to act while an add or edit is unsaved. Saving checks the code and name, rejects a
 * duplicate code, and then, in one transaction, syncs main_CustomerFunValue with the SELECT marks
 * and commits the master grid.
 */
package com.renvaDex.cloundControl.authority;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxDataCheckBox;
import com.wat.component.DxImageList;
import com.wat.component.DxLabel;
import com.wat.component.DxPanel;
import com.wat.component.DxTreeView;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DataGridCalcFieldListener;
import com.wat.component.tree.DxTreeNode;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.WindowAdapter;
import com.wat.core.component.event.WindowEvent;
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

/**
 * Window for one group record; it needs the opener to set the window params formstate, formtitle,
 * formid and dbgridmaster, and it maintains saveflag itself.
 */
public class CustomerGroupManagerEdit extends WatSDIWindow {

	// 菜单部分，排在控件部分之前
	private DxMenu n2; //编辑
	private DxMenu n1; //新增
	private DxMenu n5; //导出
	private DxMenu n7; //首记录
	private DxMenu n8; //前一条
	private DxMenu n9; //下一条
	private DxMenu n10; //尾记录
	private DxMenu n11; //帮助
	private DxMenu n12; //保存
	private DxMenu n21; //关闭
	// 控件部分，排在最后
	private DxPanel panel1; //面板
	private DxLabel label1; //标签
	private DxLabel label2; //标签
	/**
	 * Group code; saveAction rejects it when blank or when another Main_CustomerGroupFun row
	 * already uses it.
	 */
	private DxCoolDataTextField syscomgroupnumber; //单行文本件
	/**
	 * Group name; saveAction rejects it when blank after trimming.
	 */
	private DxCoolDataTextField syscomgroupname; //单行文本件
	/**
	 * Enabled and disabled together with the two text fields by setWindowEnable; new rows set
	 * SysComGroupFlag to "0".
	 */
	private DxDataCheckBox syscomgroupflag; //数据多选件
	/**
	 * Each node's flag drives the click handler: "-1" for the root, "0" for first-level nodes, "1"
	 * for second-level nodes, "2" for third-level nodes.
	 */
	private DxTreeView treeview1; //树控件
	/**
	 * Function grid whose calculated SELECT column holds "1" for functions linked to the group and
	 * "0" otherwise; setGridvalues writes it and saveAction reads it.
	 */
	private DxDataGrid dbgrid1; //数据表格控件

	/**
	 * Creates the window through WatForm by its fully qualified class name.
	 */
	public static CustomerGroupManagerEdit newWindow(){
		return (CustomerGroupManagerEdit) WatForm.newWindow("com.renvaDex.cloundControl.authority.CustomerGroupManagerEdit");
	}

	public void initUI(){
		super.initUI();
		customerInitUI();
		
		// The order of addImage calls fixes the icon index that each tree node later refers to
		// with setLeafIcon, setExpandedIcon and setCollapsedIcon.
		DxImageList imageList = new DxImageList();
		imageList.addImage("/images/treeview/endnode.gif");
		imageList.addImage("/images/treeview/endnode_share.gif");
		
		imageList.addImage("/images/treeview/file_folder.gif");
		imageList.addImage("/images/treeview/iEdit.gif");
		imageList.addImage("/images/treeview/inbox1.gif");
		imageList.addImage("/images/treeview/inbox.gif");
		
		DxTreeView treeview1 = (DxTreeView) getXmlControl("treeview1");
		treeview1.setImageList(imageList);
	}

	public void customerInitUI(){
		super.customerInitUI();
		// n21 is configured through setCloseWindow; initEvent adds no listener for it.
		n21.setCloseWindow();
	}

	public void windowCreate(){

	}

	/**
	 * Requires the formstate and dbgridmaster params to be set, because both are dereferenced
	 * without a null check.
	 */
	public void beforeShowLoad(){
		super.beforeShowLoad();
		centerWindow();
		
		String userCompanyID="0000";
		
		Object formstate = getWinParams("formstate");
		DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
		
		DxNormalDataManager dao=(DxNormalDataManager)dbgridmaster.getDataObjectManager();
		// Binds the caller's master data manager as the window's first data source, so the
		// data-bound fields edit the master grid's current row.
		setXmlControlDao(0, dao); //第一个表格是主表

		DxNormalDataManager griddao = (DxNormalDataManager) DaoCreator.getNormalDao(this, "griddao");
		// The company id "0000" is hard-coded here and in the tree click handler, and the two must
		// match.
		griddao.setNormalParameters(new Object[] { userCompanyID });
		griddao.reload();		
		createTree("00000",userCompanyID);
		
		// Selecting the root right after createTree gives the tree a defined selection before the
		// first click.
		treeview1.setSelectedNode(treeview1.getRoot());
		
		if(formstate.equals("addflag")){
			setWindowEnable(true);
			setTitle(getWinParams("formtitle") + "——新增");
			setWinParams("saveflag", "false");
			// The new row is appended at the end and made current with absolute, so the following
			// setColumnValue calls fill in that row.
			long id = SequenceUtil.getNextId("MAIN_CUSTOMERGROUPFUN");
			dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount()));
			dbgridmaster.setColumnValue("SysComGroupFunID", id);
			dbgridmaster.setColumnValue("SysComGroupFlag", "0");
			dbgridmaster.setColumnValue("Builder",OpenMainUtil.getCurUserAccount());
			dbgridmaster.setColumnValue("BuildDate",new Timestamp(System.currentTimeMillis()));
			DxNormalDataManager  funvaluedao=(DxNormalDataManager)DaoCreator.getNormalDao(this, "funvaluedao");
			funvaluedao.setNormalParameters(new Object[]{ dbgridmaster.getColumnValueAsInt("SysComGroupFunID")});
			funvaluedao.reload();
		}else if(formstate.equals("editflag")){
			setWindowEnable(true);
			setTitle(getWinParams("formtitle") + "——编辑");
			setWinParams("saveflag", "false");
			dbgridmaster.setColumnValue("Modifys",OpenMainUtil.getCurUserAccount());
			dbgridmaster.setColumnValue("ModifysDate",new Timestamp(System.currentTimeMillis()));
		}else {
		    setTitle(getWinParams("formtitle") + "——查看");
		    setWindowEnable(false);
		}
		// Recomputes the SELECT marks for whichever master row is now current.
		setGridvalues();
	}

	public void modalFunction(int flag, Object para){

	}

	protected void initEvent(){
		super.initEvent();
		n12.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent){
				saveAction();
			}
		});
	    n1.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent actionevent) {
			addAction();

		}
	    });
	    n2.addActionListener(new ActionListener() {

		public void actionPerformed(ActionEvent actionevent) {
			editAction();

		}
	    });
	    n5.addActionListener(new ActionListener() {

		public void actionPerformed(ActionEvent actionevent) {
			returnAction();

		}
	    });
	    n7.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent actionevent) {
			firstAction();

		}
	    });
	    n8.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent actionevent) {
			priorAction();

		}
	    });
	    n9.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent actionevent) {
			nextAction();

		}
	    });
	    n10.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent actionevent) {
			lastAction();

		}
	    });
	    n11.addActionListener(new ActionListener() {

		public void actionPerformed(ActionEvent actionevent) {
			helpAction();

		}
	    });
	    // Closing the window runs closeAction, which removes a new row that was appended but never
	    // saved.
	    this.addWindowListener(new WindowAdapter(){
	    	public void windowClosed(WindowEvent arg0){
	    		closeAction();
	    	}
	    });
	    
	    final DxDataGrid dbgrid1= (DxDataGrid) getXmlControl("dbgrid1");
	    // Converts SysFun_Diff into a display label: 0 gives "公共菜单" and 1 gives "私密菜单"; any other
	    // value leaves Privatevalues unset.
	    dbgrid1.addDataGridCalcFieldListener(new DataGridCalcFieldListener(){
	    	public void calcField(int rowNum) {
	    		int privatevalues = dbgrid1.getColumnValueAsInt(rowNum, "SysFun_Diff");
	    			if (privatevalues == 0 ) {
	    				dbgrid1.setCalcFieldValue(rowNum, "Privatevalues", "公共菜单");
	    			}else if (privatevalues ==1) {
	    				dbgrid1.setCalcFieldValue(rowNum, "Privatevalues", "私密菜单");
	    			}
	    			
	    		}
	    	}); 
		final DxTreeView treeview1 = (DxTreeView) getXmlControl("treeview1");
		// Handles a tree click according to the clicked node's flag: it rebuilds the tree, loads
		// one level of children, or only filters the grid.
		treeview1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				DxTreeNode node = treeview1.getSelectedNode();
				String userCompanyID = "0000";
			     String flag = treeview1.getSelectedNode().getFlag();
			     Object nodevalue = treeview1.getSelectedNode().getValue();
			     // Clicking the root rebuilds the whole tree from scratch and reloads the function
			     // grid, which also clears children that were loaded earlier.
			     if(flag.equals("-1")) {
				createTree("00000",userCompanyID);
				dbgrid1.reload();
			     }else if(flag.equals("0")) {
				 // Old children are removed first, so clicking the same node again reloads its
				 // children instead of adding them twice.
				 node.removeAllChildren();
				DxNormalDataManager  treetdao =(DxNormalDataManager) DaoCreator.getNormalDao(CustomerGroupManagerEdit.this, "treedao");
				// treedao takes the parent number and the company id, so it returns the direct
				// children of the clicked node's value.
				treetdao.setNormalParameters(new Object[]{nodevalue,userCompanyID});
				treetdao.reload();
				treetdao.beforeFirst();
				DxTreeNode tNode = null;
				while (treetdao.hasNext()){
					treetdao.next();
					String secondcode = treetdao.getColumnValueAsString("SysFunNumber");
					String secondname = treetdao.getColumnValueAsString("SysFunName_Cn");
					tNode = new DxTreeNode(secondname,secondcode);
					// Children of a first-level node get flag "1", so a click on them loads the
					// next level.
					tNode.setFlag("1");
					tNode.setLeafIcon(3);
					tNode.setExpandedIcon(3);
					tNode.setCollapsedIcon(3);
					node.add(tNode);
				}
				filterGrid((String)nodevalue);
			}else if(flag.equals("1")){
				node.removeAllChildren();
				DxNormalDataManager  treetdao =(DxNormalDataManager) DaoCreator.getNormalDao(CustomerGroupManagerEdit.this, "treedao");
				treetdao.setNormalParameters(new Object[]{nodevalue,userCompanyID});
				treetdao.reload();
				treetdao.beforeFirst();
				DxTreeNode tNode = null;
				while (treetdao.hasNext()){
					treetdao.next();
					String secondcode = treetdao.getColumnValueAsString("SysFunNumber");
					String secondname = treetdao.getColumnValueAsString("SysFunName_Cn");
					tNode = new DxTreeNode(secondname,secondcode);
					// Children of a second-level node get flag "2", so a click on them only
					// filters.
					tNode.setFlag("2");
					tNode.setLeafIcon(2);
					tNode.setExpandedIcon(2);
					tNode.setCollapsedIcon(2);
					node.add(tNode);
				}
				filterGrid((String)nodevalue);
			}else {
				filterGrid((String)nodevalue);
			}
			}  
		});
	}

	/**
	 * Applies two gates in turn: a module function value of "0" means the feature is not enabled,
	 * and a user authority of 0 means the user has no permission; each shows a message and
	 * returns.
	 */
	private void helpAction(){
		if(OpenMainUtil.getFunctionValue((String) getWinParams("formid"),"Help").equals("0")){
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"),"Help")==0){
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
	}
	/**
	 * Uses the same unsaved-work guard as the other navigation methods: in add or edit mode with
	 * saveflag "false" it refuses; otherwise it moves the master cursor and refreshes the marks.
	 */
	private void lastAction() {
		Object formstate = getWinParams("formstate");
		if(formstate.equals("addflag") || formstate.equals("editflag")){
			Object saveflag = getWinParams("saveflag");
			if(saveflag.equals("false")){
				dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
				return;
			}
		}
		DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
		dbgridmaster.last();
		setGridvalues();
	}
	/**
	 * Moves to the next master row under the same guard, then recomputes the marks.
	 */
	private void nextAction() {
		Object formstate = getWinParams("formstate");
		if(formstate.equals("addflag") || formstate.equals("editflag")){
			Object saveflag = getWinParams("saveflag");
			if(saveflag.equals("false")){
				dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
				return;
			}
		}
		DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
		dbgridmaster.next();
		setGridvalues();
	}
	/**
	 * Moves to the previous master row under the same guard, then recomputes the marks.
	 */
	private void priorAction() {
		Object formstate = getWinParams("formstate");
		if(formstate.equals("addflag") || formstate.equals("editflag")){
			Object saveflag = getWinParams("saveflag");
			if(saveflag.equals("false")){
				dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
				return;
			}
		}
		DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
		dbgridmaster.prior();
		setGridvalues();
	}
	/**
	 * Moves to the first master row under the same guard, then recomputes the marks.
	 */
	private void firstAction() {
		Object formstate = getWinParams("formstate");
		if(formstate.equals("addflag") || formstate.equals("editflag")){
			Object saveflag = getWinParams("saveflag");
			if(saveflag.equals("false")){
				dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
				return;
			}
		}
		DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
		dbgridmaster.first();
		setGridvalues();
	}
	/**
	 * Bound to n5; after the same two permission gates as helpAction, it exports the master grid,
	 * passing the form title to exportExcelByXls.
	 */
	private void returnAction() {
		if(OpenMainUtil.getFunctionValue((String) getWinParams("formid"),"Return").equals("0")){
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"),"Return")==0){
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		
		DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
		
		dbgridmaster.exportExcelByXls((String) getWinParams("formtitle"));
	}
	/**
	 * Switches to edit mode after the unsaved-work guard, sets saveflag to "false" so navigation
	 * is locked until a save, and stamps the modifier on the current master row.
	 */
	private void editAction() {
		Object formstate = getWinParams("formstate");
		if(formstate.equals("addflag") || formstate.equals("editflag")){
			Object saveflag = getWinParams("saveflag");
			if(saveflag.equals("false")){
				dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
				return;
			}
		}
		DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
		setWindowEnable(true);
		setTitle(getWinParams("formtitle") + "——编辑");
		setWinParams("formstate", "editflag");
		setWinParams("saveflag", "false");
		dbgridmaster.setColumnValue("Modifys",OpenMainUtil.getCurUserAccount());
		dbgridmaster.setColumnValue("ModifysDate",new Timestamp(System.currentTimeMillis()));
		setGridvalues();
	}
	private void saveAction(){
		// toString throws if formstate is missing, so the opener must always set it.
		Object formstate = getWinParams("formstate").toString();
		if(!formstate.equals("addflag") && !formstate.equals("editflag")){
			dlg.messageDlg("提示:非新增或编辑状态不允许保存!");
			return;
		}
		final DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
		 String funnumber = syscomgroupnumber.getText();
		 String funname = syscomgroupname.getText();
		 if (funnumber == null || "".equals(funnumber.trim())) {
			 dlg.messageDlg("提示:菜单权限组编码不允许为空!");
		    return;
		 } 
		 if(funname == null || "".equals(funname.trim())){
			    dlg.messageDlg("菜单权限组名称不允许为空!");
			    return;
		 }
		// Excludes the current row by its id, so saving an edited group whose code did not change
		// does not count as a duplicate. For example, group 12 keeping code "A01" only conflicts
		// with another A01 row whose id is not 12.
		DxNormalDataManager  viewnumdao =new DxNormalDataManager("Select * from Main_CustomerGroupFun where SysComGroupNumber=? and SysComGroupFunID<>?");
		 viewnumdao.setNormalParameters(new Object[]{funnumber,dbgridmaster.getColumnValueAsString("SysComGroupFunID")});
		 viewnumdao.declareParameter(Types.VARCHAR);
		 viewnumdao.declareParameter(Types.INTEGER);
		 viewnumdao.reload();
		 if (viewnumdao.getRowCount()>0){
			 dlg.messageDlg("提示:菜单权限组编码不允许重复!");
			 return;
		 }
		// Registers the master data manager with the log before the transaction commits it.
		OpenMainLog.registerLogDao(dbgridmaster.getDataObjectManager());
		final DxTransactionController trans = new DxTransactionController();
		// Exception flag 1, set below when the master commit fails, selects the "权限信息保存失败"
		// message.
		Object result = trans.execute(new AbstractTransactionCallback() {
			public boolean doInException(){
				
				int flag = getExceptionFlag();
				if(flag==1){
					dlg.messageDlg("权限信息保存失败!");
					return true;
				}
				if(flag==2){
					dlg.messageDlg("权限值信息保存失败!");
					return true;
				}
				return false;
			}
			public Object doInTransaction(TransactionStatus status) {
				//清除异常数据
				String deletesql = "DELETE FROM main_CustomerFunValue Where SysComFunNumber not in (SELECT SysFunNumber FROM main_Function)";
				DxSqlUpdate deleteupdate = new DxSqlUpdate(trans.getDataSource(), deletesql,new String[]{"main_CustomerFunValue"});
				deleteupdate.update();
				// Also removes group-level rows (SysComFunValPerFlag 1) whose group id no longer
				// exists in Main_CustomerGroupFun.
				String deletesql1 = "DELETE FROM main_CustomerFunValue Where SysComFunValPerFlag=1 and SysComFunTrueID not in (SELECT SysComGroupFunID FROM Main_CustomerGroupFun)";
				DxSqlUpdate deleteupdate1 = new DxSqlUpdate(trans.getDataSource(), deletesql1,new String[]{"main_CustomerFunValue"});
				deleteupdate1.update();
				// For each function grid row, looks up the existing link by (function number,
				// group id, flag 1). SELECT "1" inserts the link only if it is absent; any other
				// value deletes it only if it is present. For example, a selected row "0102" with
				// no link gets one inserted, and an unselected row with a link has it deleted.
				for (int i = 0; i < dbgrid1.getRowCount(); i++) {
					String gridnuumber = dbgrid1.getColumnValueAsString(i, "SYSFUNNUMBER").trim();
					String groupid = dbgridmaster.getColumnValueAsString("SysComGroupFunID").trim();
					DxNormalDataManager  checknumdao =new DxNormalDataManager("Select * from main_CustomerFunValue where SysComFunNumber=? and SysComFunTrueID=? and SysComFunValPerFlag=1");
					checknumdao.setNormalParameters(new Object[]{gridnuumber,groupid});
					checknumdao.declareParameter(Types.VARCHAR);
					checknumdao.declareParameter(Types.INTEGER);
					checknumdao.reload();
					Object selectvalue = dbgrid1.getCalcFieldValue(i, "SELECT");
					if ("1".equals(selectvalue)) {
						
						if (checknumdao.getRowCount() <= 0){
							// The new value id comes from the sequence; Builder and Modifys both
							// receive the current account and the current time.
							long funvalueid = SequenceUtil.getNextId("MAIN_CUSTOMERFUNVALUE");
							String insertsql="Insert into main_CustomerFunValue(SysComFunValID,SysComFunTrueID,SysComFunValPerFlag,SysComFunNumber,Builder,BuildDate,Modifys,ModifysDate)values(?,?,?,?,?,?,?,?)";
							DxSqlUpdate insertupdate = new DxSqlUpdate(trans.getDataSource(), insertsql, new String[]{"main_CustomerFunValue"});
							insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
							insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
							insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
							insertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
							insertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
							insertupdate.declareParameter(new SqlParameter(Types.TIMESTAMP));
							insertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
							insertupdate.declareParameter(new SqlParameter(Types.TIMESTAMP));
							insertupdate.update(new Object[]{funvalueid,groupid, "1",gridnuumber, OpenMainUtil.getCurUserAccount(),new Timestamp(System.currentTimeMillis()),OpenMainUtil.getCurUserAccount(),new Timestamp(System.currentTimeMillis())});
						}
						
					}else {
						if (checknumdao.getRowCount() > 0) {
							String delete2sql = "DELETE FROM main_CustomerFunValue Where SysComFunNumber=? and SysComFunTrueID=? and  SysComFunValPerFlag=1";
							DxSqlUpdate delete2update = new DxSqlUpdate(trans.getDataSource(), delete2sql,new String[]{"main_CustomerFunValue"});
							delete2update.declareParameter(new SqlParameter(Types.VARCHAR));
							delete2update.declareParameter(new SqlParameter(Types.INTEGER));
							delete2update.update(new Object[]{gridnuumber,groupid});
						}
					}
				}
					
				
				
				// Reads formstate again inside the transaction; both add and edit commit the
				// master grid, and a failed commit sets exception flag 1.
				Object formstate = getWinParams("formstate").toString();
				if(formstate.equals("addflag")){
					if(!dbgridmaster.commit()){
						setExceptionFlag(1);
					}
					return "ok";
				}else if(formstate.equals("editflag")){
					if(!dbgridmaster.commit()){
						setExceptionFlag(1);
					}
					return "ok";
				}
				// Reached only for other states, which the check at the top of saveAction already
				// rejects.
				return "cantsave";
			}
		});
		// Setting saveflag to "true" unlocks navigation and stops closeAction from deleting the
		// new row.
		if("ok".equals(result)){
			if(formstate.equals("addflag")){
				setWinParams("saveflag", "true");
				dlg.messageDlg("提示:新增保存成功!");
				return;
			}else if(formstate.equals("editflag")){
				setWinParams("saveflag", "true");
				dlg.messageDlg("提示:编辑保存成功!");
				return;
			}else{
				dlg.messageDlg("提示:非新增,编辑状态不允许进行保存操作!");
				return;
			}
		}else{
			if("cantsave".equals(result)){
				dlg.messageDlg("提示:非新增,编辑状态不允许进行保存操作!");
				return;
			}else{
				dlg.messageDlg("保存失败");
				return;
			}
		}
	}
	/**
	 * After the permission gates and the unsaved-work guard, appends a new master row, makes it
	 * current, fills its id and defaults, then recomputes the marks for the new id.
	 */
	private void addAction() {
		if(OpenMainUtil.getFunctionValue((String) getWinParams("formid"),"Add").equals("0")){
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"),"Add")==0){
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		Object formstate = getWinParams("formstate");
		if(formstate.equals("addflag") || formstate.equals("editflag")){
			Object saveflag = getWinParams("saveflag");
			if(saveflag.equals("false")){
				dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
				return;
			}
		}
		setWindowEnable(true);
		setTitle(getWinParams("formtitle") + "——新增");
		setWinParams("formstate", "addflag");
		setWinParams("saveflag", "false");
		DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
		long id = SequenceUtil.getNextId("Main_CustomerGroupFun");
		dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount()));
		dbgridmaster.setColumnValue("SysComGroupFunID", id);
		dbgridmaster.setColumnValue("SysComGroupFlag", "0");
		dbgridmaster.setColumnValue("Builder",OpenMainUtil.getCurUserAccount());
		dbgridmaster.setColumnValue("BuildDate",new Timestamp(System.currentTimeMillis()));

		setGridvalues();
		
	}
	
	/**
	 * Only in add mode with saveflag not "true" does it delete the selected master row, which
	 * relies on the unsaved new row still being the selected one.
	 */
	private void closeAction() {
		
		String resutl = getWinParams("formstate").toString();
		if("addflag".equals(resutl)){
			if (!"true".equals(getWinParams("saveflag"))) {
				final DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
				dbgridmaster.delete(dbgridmaster.getSelectedRow());
			}
		}
		
	}

	/**
	 * Toggles the three editing controls together; add and edit pass true, and view mode passes
	 * false.
	 */
	private void setWindowEnable(boolean value){
		 syscomgroupnumber.setEnabled(value);
		 syscomgroupname.setEnabled(value);
		 syscomgroupflag.setEnabled(value);
	}
	
	/**
	 * Resets every function row's SELECT to "0", then sets it to "1" when its trimmed SYSFUNNUMBER
	 * matches any trimmed SYSCOMFUNNUMBER loaded for the current group id. For example, if values
	 * "01" and "03" are loaded, grid rows "01" and "03" get "1" and row "02" stays "0".
	 */
	private void setGridvalues(){
		DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
		 DxNormalDataManager  funvaluedao =(DxNormalDataManager) DaoCreator.getNormalDao(this, "funvaluedao");
		 funvaluedao.setNormalParameters(new Object[]{ dbgridmaster.getColumnValueAsInt("SysComGroupFunID")});
		 funvaluedao.reload();
		 for (int i = 0; i < dbgrid1.getRowCount(); i++) {
				dbgrid1.setCalcFieldValue(i, "SELECT", "0");
				String gridvalue = dbgrid1.getColumnValueAsString(i, "SYSFUNNUMBER").trim();
				for (int j = 0; j < funvaluedao.getRowCount(); j++) {
					String daovalue = funvaluedao.getColumnValueAsString(j,"SYSCOMFUNNUMBER").trim();
					if (gridvalue.equals(daovalue) ) {
						dbgrid1.setCalcFieldValue(i, "SELECT", "1");
					}
				}
			}	
	}
	/**
	 * A null or blank node value returns early and leaves the grid's current filter as it is.
	 */
	private void filterGrid(String parentNumber){
		if(parentNumber == null || "".equals(parentNumber.trim())){
			return;
		}
		// Filters the grid with localByLike on SYSFUNNUMBER using the node's value.
		dbgrid1.localByLike("SYSFUNNUMBER", parentNumber);
	}
	
	/**
	 * Replaces the whole tree with a new root whose value is "00000" and loads only the first
	 * level; deeper levels are loaded on click by the tree listener.
	 */
	private void createTree(String funparent,String userCompanyID) {
		final DxTreeView treeview1 = (DxTreeView) getXmlControl("treeview1");
		DxTreeNode rootNode = new DxTreeNode("系统菜单管理", "00000");
		 rootNode.setExpanded(true);
		 rootNode.setLeafIcon(2);
		 rootNode.setExpandedIcon(3);
		 rootNode.setCollapsedIcon(3);
		 rootNode.setFlag("-1"); 
		 treeview1.setRoot(rootNode);
		 DxNormalDataManager  treedao = (DxNormalDataManager) DaoCreator.getNormalDao(this, "treedao");
		 treedao.setNormalParameters(new Object[]{"00000",userCompanyID});
		 treedao.reload();
		 treedao.beforeFirst();
		 DxTreeNode parentNode = rootNode;
		DxTreeNode fistparentNode = null;
		 while (treedao.hasNext()){
			 treedao.next();
			 String firstcode = treedao.getColumnValueAsString("SysFunNumber");
			 String firstname = treedao.getColumnValueAsString("SysFunName_Cn");
			 DxTreeNode fNode =new DxTreeNode(firstname,firstcode);
			 fNode.setLeafIcon(1);
			 fNode.setExpandedIcon(1);
			 fNode.setCollapsedIcon(1);
			 // Flag "0" marks first-level nodes, so clicking one loads its children and filters
			 // the grid.
			 fNode.setFlag("0"); 
			 rootNode.add(fNode);
			 fNode.setExpanded(true);
		 }
		 rootNode.setExpanded(true);
	}
}
