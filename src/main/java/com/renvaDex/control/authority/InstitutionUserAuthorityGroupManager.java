/*
 * A list window for authority groups. It loads rows for the current company into dbgrid1, filtered
 * by the group code and name typed into the condition panel. Menu items and a double-click on the
 * grid open a modal edit window, toggle a row's SysGroupFlag, move through records or pages, or
 * export the grid. initEvent binds every listener, and beforeShowLoad runs the first query. Most
 * actions first pass two gates keyed by the window's "formid" parameter: a module-level function
 * value that must not be "0", then a user authority value that must not be 0.
 */
package com.renvaDex.control.authority;

import com.renvaDex.cloundControl.authority.CumUserAuthorityGroupManagerEdit;
import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxLabel;
import com.wat.component.DxPanel;
import com.wat.component.DxPanelBar;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DxDblCellFocusListener;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.menu.DxMenu;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;

import java.sql.Types;
import java.util.ArrayList;

/** 
 * @类说明 列表面板
 */
public class InstitutionUserAuthorityGroupManager extends WatWebForm {

	private DxDataGrid dbgrid1;//数据表格
	private DxMenu n2;//编辑按钮
	private DxMenu n3;//封存按钮
	private DxMenu n4;//查询按钮
	private DxMenu n1;//新增按钮
	private DxMenu n5;//导出按钮
	private DxMenu n7;//首记录按钮
	private DxMenu n8;//上记录按钮
	private DxMenu n9;//下一条按钮
	private DxMenu n10;//末记录按钮
	private DxMenu n11;//帮助按钮
	private DxMenu n20;//查阅按钮
	private DxPanel panel1;//条件面板
	private DxLabel label1;//组代码标签
	private DxLabel label2;//组名称标签
	private DxLabel label3;//备注标签
	private DxCoolTextField customercode;
	private DxCoolTextField customername;
	private DxMenu n81;
	private DxMenu n91;
	private DxPanelBar panelBar;
	
	
	/**
	 * @注释 打开该窗口;
	 */
	public static InstitutionUserAuthorityGroupManager newWindow(){
		// Creates the window through WatForm by this class's full name, then casts it, so callers
		// get the typed form and never construct it directly.
		return (InstitutionUserAuthorityGroupManager)WatForm.newWindow(InstitutionUserAuthorityGroupManager.class.getName());
	}
	
	
	/**
	 * @注释 窗口加载时调用该函数;
	 */
	public void initUI() {
		super.initUI();
		// Runs after the framework's own UI setup, so controls built by super.initUI are in place
		// before the custom setup step.
		customerInitUI();
	}

	/**
	 * @注释 窗口加载时调用该函数,初始化界面控件;
	 */
	public void customerInitUI() {
		super.customerInitUI();
	}
	
	
	
	/**
	 * @注释 窗口初始化时调用方法;
	 */
	public void windowCreate() {
		
	}
	
	
	/**
	 * @注释 窗口显示前调用该函数,加载列表数据;
	 */
	public void beforeShowLoad() {
		super.beforeShowLoad();
		// Loads the list before the window is shown, so it opens already filtered to the current
		// company and sorted by group code.
		tblselectAction(false);
	}

	/**
	 * @注释 模态窗口返回时调用该函数.
	 */
	public void modalFunction(int flag,Object para) {}
	
	
	
	/**
	 * @注释 帮助按钮触发事件
	 */
	private void n11Action() {
		// Module-level gate: a function value of "0" for "Help" stops the action with a prompt. It
		// is checked before the user's own authority.
		if(OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Help").equals("0")){
			dlg.messageDlg("\u63d0\u793a:\u5f53\u524d\u6a21\u5757\u672a\u5f00\u901a\u8be5\u529f\u80fd\u9879,\u4e0d\u5141\u8bb8\u64cd\u4f5c!");
			return ;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"),"Help")==0) {
			dlg.messageDlg("\u63d0\u793a:\u4f60\u6ca1\u6709\u8be5\u529f\u80fd\u9879\u6743\u9650,\u4e0d\u5141\u8bb8\u64cd\u4f5c!");
			return ;
		}
	}

	
	/**
	 * @注释 末记录按钮触发事件;
	 */
	private void n10Action() {
		dbgrid1.last();
	}

	/**
	 * @注释 下一条按钮触发事件;
	 */
	private void n9Action() {
		dbgrid1.next();
	}

	/**
	 * @注释 上一条按钮触发事件;
	 */
	private void n8Action() {
		dbgrid1.prior();
	}
	
	/**
	 * @注释 上一页按钮触发事件
	 */
	private void n81Action() {
		dbgrid1.priorPage();
	}
	
	/**
	 * @注释 下一页按钮触发事件
	 */
	private void n91Action() {
		dbgrid1.nextPage();
	}

	/**
	 * @注释 首记录按钮触发事件;
	 */
	private void n7Action() {
		dbgrid1.first();
	}

	private void n6Action() {
	}

	/**
	 * @注释 导出按钮事件
	 */
	private void n5Action() {
		// Export is gated under the "Return" key, not a key of its own, so the rights for that key
		// control this button.
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Return").equals("0")){
			dlg.messageDlg("\u63d0\u793a:\u5f53\u524d\u6a21\u5757\u672a\u5f00\u901a\u8be5\u529f\u80fd\u9879,\u4e0d\u5141\u8bb8\u64cd\u4f5c!");
			return ;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"),"Return")==0) {
			dlg.messageDlg("\u63d0\u793a:\u4f60\u6ca1\u6709\u8be5\u529f\u80fd\u9879\u6743\u9650,\u4e0d\u5141\u8bb8\u64cd\u4f5c!");
			return ;
		}
		// The window's "formtitle" parameter is handed to the grid's XLS export.
		dbgrid1.exportExcelByXls((String) getWinParams("formtitle"));
	}

	/**
	 * @注释 查询按钮事件
	 */
	private void n4Action() {
		tblselectAction(true);
	}

	/**
	 * @注释 封存按钮事件
	 */
	private void n3Action() {
		// Toggling the flag counts as an edit, so it uses the same "Edit" gates as n2Action.
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Edit").equals("0")){
			dlg.messageDlg("\u63d0\u793a:\u5f53\u524d\u6a21\u5757\u672a\u5f00\u901a\u8be5\u529f\u80fd\u9879,\u4e0d\u5141\u8bb8\u64cd\u4f5c!");
			return ;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"),"Edit")==0) {
			dlg.messageDlg("\u63d0\u793a:\u4f60\u6ca1\u6709\u8be5\u529f\u80fd\u9879\u6743\u9650,\u4e0d\u5141\u8bb8\u64cd\u4f5c!");
			return ;
		}
		// A result of -1 means no row is selected, and there is no current row to change.
		if (dbgrid1.getSelectedRow()==-1) {
			dlg.messageDlg("\u63d0\u793a:\u5f53\u524d\u672a\u9009\u4e2d\u4efb\u4f55\u884c\u6570\u636e!");
			return ;
		}
		// Flips the flag. "0" becomes "1", and any other value, including "1", becomes "0".
		if (dbgrid1.getColumnValueAsString("SysGroupFlag").equals("0")) {
			dbgrid1.setColumnValue("SysGroupFlag","1");
		}else{
			dbgrid1.setColumnValue("SysGroupFlag","0");
		}
		// The grid's data manager is registered with OpenMainLog before commit, so the
		// registration is in place when the change is written.
		OpenMainLog.registerLogDao(dbgrid1.getDataObjectManager());
		// The result of commit alone decides which prompt the user sees. The flag change is set on
		// the row before commit is tried.
		boolean tfa=dbgrid1.commit();
		if (tfa) {
			dlg.messageDlg("\u63d0\u793a:\u72b6\u6001\u5df2\u7ecf\u66f4\u65b0!");
			return ;
		}
		dlg.messageDlg("\u63d0\u793a:\u72b6\u6001\u66f4\u65b0\u5931\u8d25!");
	}
	
	/**
	 * @注释  查阅按钮触发事件
	 */
	private void dbclickAction(){
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Look").equals("0")){
			dlg.messageDlg("\u63d0\u793a:\u5f53\u524d\u6a21\u5757\u672a\u5f00\u901a\u8be5\u529f\u80fd\u9879,\u4e0d\u5141\u8bb8\u64cd\u4f5c!");
			return ;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"),"Look")==0) {
			dlg.messageDlg("\u63d0\u793a:\u4f60\u6ca1\u6709\u8be5\u529f\u80fd\u9879\u6743\u9650,\u4e0d\u5141\u8bb8\u64cd\u4f5c!");
			return ;
		}
		//当前没有选中任何一行
		if (dbgrid1.getSelectedRow()==-1) {
			dlg.messageDlg("\u63d0\u793a:\u5f53\u524d\u672a\u9009\u4e2d\u4efb\u4f55\u884c\u6570\u636e,\u4e0d\u5141\u8bb8\u64cd\u4f5c!");
			return ;
		}
		// Opens the shared edit window in "viewflag" state, using the same parameter set as
		// n1Action and n2Action.
		CumUserAuthorityGroupManagerEdit form=(CumUserAuthorityGroupManagerEdit)(
				CumUserAuthorityGroupManagerEdit.newWindow());
		form.setWinParams("formstate","viewflag");
		form.setWinParams("formid", getWinParams("formid"));
		form.setWinParams("formtitle", getWinParams("formtitle"));
		form.setWinParams("customerid", OpenMainUtil.getCurCompanyID());
		// Passes the grid object itself, not a copy of the row, so the edit window can read the
		// selected row from this list.
		form.setWinParams("dbgridmaster", dbgrid1);
		// Shown modally, so control stays in the edit window until it closes. modalFunction here
		// does nothing with the result.
		form.showAsModal();
	}

	/**
	 * @注释 编辑按钮事件
	 */
	private void n2Action() {
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Edit").equals("0")){
			dlg.messageDlg("\u63d0\u793a:\u5f53\u524d\u6a21\u5757\u672a\u5f00\u901a\u8be5\u529f\u80fd\u9879,\u4e0d\u5141\u8bb8\u64cd\u4f5c!");
			return ;
		}
		
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"),"Edit")==0) {
			dlg.messageDlg("\u63d0\u793a:\u4f60\u6ca1\u6709\u8be5\u529f\u80fd\u9879\u6743\u9650,\u4e0d\u5141\u8bb8\u64cd\u4f5c!");
			return ;
		}
		if (dbgrid1.getSelectedRow()==-1) {
			dlg.messageDlg("\u63d0\u793a:\u5f53\u524d\u672a\u9009\u4e2d\u4efb\u4f55\u884c\u6570\u636e!");
			return ;
		}
		CumUserAuthorityGroupManagerEdit form=(CumUserAuthorityGroupManagerEdit)(
				CumUserAuthorityGroupManagerEdit.newWindow());
		// Same hand-off as viewing, but in "editflag" state. The "Edit" gate and the selected-row
		// check above must pass first.
		form.setWinParams("formstate","editflag");
		form.setWinParams("formid", getWinParams("formid"));
		form.setWinParams("formtitle", getWinParams("formtitle"));
		form.setWinParams("customerid", OpenMainUtil.getCurCompanyID());
		form.setWinParams("dbgridmaster", dbgrid1);
		form.showAsModal();

	}

	/**
	 * @注释 新增按钮事件
	 */
	private void n1Action() {
		
		// Adding needs no selected row, so only the two "Add" gates are checked before the edit
		// window opens in "addflag" state.
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Add").equals("0")){
			dlg.messageDlg("\u63d0\u793a:\u5f53\u524d\u6a21\u5757\u672a\u5f00\u901a\u8be5\u529f\u80fd\u9879,\u4e0d\u5141\u8bb8\u64cd\u4f5c!");
			return ;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"),"Add")==0) {
			dlg.messageDlg("\u63d0\u793a:\u4f60\u6ca1\u6709\u8be5\u529f\u80fd\u9879\u6743\u9650,\u4e0d\u5141\u8bb8\u64cd\u4f5c!");
			return ;
		}
		CumUserAuthorityGroupManagerEdit form=(CumUserAuthorityGroupManagerEdit)(
				CumUserAuthorityGroupManagerEdit.newWindow());
		form.setWinParams("formstate", "addflag");
		form.setWinParams("formid", getWinParams("formid"));
		form.setWinParams("formtitle", getWinParams("formtitle"));
		form.setWinParams("customerid", OpenMainUtil.getCurCompanyID());
		form.setWinParams("dbgridmaster", dbgrid1);
		form.showAsModal();
	}

	
	/**
	 * @注释 按查询条件重新加载列表
	 */
	private void tblselectAction(boolean showflag) {
		// Looks up the data manager named "griddao" that backs this window's grid, then rebuilds
		// its query from the original SQL.
		DxNormalDataManager griddao = (DxNormalDataManager)DaoCreator.getNormalDao(this,"griddao");
		String sql=griddao.getOrignSql();
		// createSql must run before the final setSelect call, because it declares the parameters
		// and their values for the placeholders it returns.
		String where=createSql(griddao);
		if (!"".equals(where)) {
			// The appended text starts with " and" and ends with an ORDER BY. So the original SQL
			// must already end in a WHERE condition and have no ORDER BY of its own.
			sql=sql+where;
			griddao.setSelect(sql, false, false);
		}else{
			griddao.setSelect(sql, false, false);
		}
		// The grid only shows the new query after reload. Changing the select alone does not
		// refresh the rows.
		dbgrid1.reload();
	}
	/**
	 * @注释  构造查询语句
	 */
	private String createSql(DxNormalDataManager ado) {
		// Calls setSelect with an empty string before any parameter is declared. The declarations
		// below then line up one to one with the "?" marks added to strfilter.
		ado.setSelect("", true, false);
		String strfilter="";
		String custcode=customercode.getText();
		String custname=customername.getText();
		ArrayList list=new ArrayList();
		// A blank or whitespace-only field adds no filter, but the untrimmed text goes into the
		// pattern. For example, "  A1 " becomes "%  A1 %".
		if(custcode!=null && !"".equals(custcode.trim())){
			strfilter=strfilter+" and SYSGROUPCODE like ? ";
			ado.declareParameter(Types.VARCHAR);
			// Each filter adds one "?", one VARCHAR declaration and one list value, in the same
			// order. If they got out of order, values would bind to the wrong columns.
			list.add("%"+custcode+"%");
		}
		if(custname!=null && !"".equals(custname.trim())){
			strfilter=strfilter+" and SYSGROUPNAME like ? ";
			ado.declareParameter(Types.VARCHAR);
			list.add("%"+custname+"%");
		}
		// The company filter is always added, so the result is never empty. For example, code "A1"
		// with an empty name gives " and SYSGROUPCODE like ?  and COMPANYID=?  order by
		// SYSGROUPCODE " with values ["%A1%", company ID].
		strfilter=strfilter+" and COMPANYID=? ";
		ado.declareParameter(Types.VARCHAR);
		list.add(OpenMainUtil.getCurCompanyID());//限定当前公司的数据
		strfilter=strfilter+" order by SYSGROUPCODE ";//按组代码排序
		ado.setNormalParameters(list.toArray());
		return strfilter;
	}
	/**
	 * @注释 查询、清除 按钮事件
	 */
	private void panelBarAction(String command) {
		// "query" reloads the list. "reset" only clears both fields and does not reload. Any other
		// command is ignored.
		if("query".equals(command)){
			tblselectAction(true);
		}else if("reset".equals(command)){
			customercode.setText("");
			customername.setText("");
		}
	}

	/**
	 * @注释 初始化窗口事件
	 */
	protected void initEvent() {
		super.initEvent();
		// Every listener only forwards to its private action method, so each button's behaviour
		// lives in that method.
		panelBar.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent) {
				//panelBar控件被用户点击后所触发的事件action code处理
				panelBarAction(actionevent.getActionCommand());
			}
		});
		n1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent) {
				n1Action();
			}
		});
		n2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent) {
				n2Action();
			}
		});
		n3.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent) {
				n3Action();
			}
		});
		n4.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent) {
				n4Action();
			}
		});
		n5.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent) {
				n5Action();
			}
		});
		n7.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent) {
				n7Action();
			}
		});
		n8.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent) {
				n8Action();
			}
		});
		n9.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent) {
				n9Action();
			}
		});
		n81.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent) {
				n81Action();
			}
		});
		n91.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent) {
				n91Action();
			}
		});
		n10.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent) {
				n10Action();
			}
		});
		n11.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent) {
				n11Action();
			}
		});
		// n20 and a double-click on a grid cell both run dbclickAction, so they share the same
		// gates and view behaviour.
		n20.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent) {
				dbclickAction();
			}
		});
		// The double-click listener goes on the control looked up by the name "dbgrid1". This
		// local variable shadows the field of the same name.
		DxDataGrid dbgrid1=(DxDataGrid)getXmlControl("dbgrid1");
		dbgrid1.addDblCellFocusListener(new DxDblCellFocusListener(){
			public void actionPerformed(ActionEvent actionevent) {
				dbclickAction();
			}
		});
	}
	
}
