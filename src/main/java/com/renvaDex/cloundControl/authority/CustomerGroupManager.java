/*
 * Lists customer permission groups in a grid, filters them by group number and name, and sends
 * menu and panel-bar commands to add, edit, view, delete, export, help and cursor-move handlers.
 * The add, edit, view, delete, export and help handlers first check, through OpenMainUtil and the
 * window's formid parameter, that the module has the function enabled and that the user holds that
 * right. Add, edit and view open CustomerGroupManagerEdit modally, passing a state flag, formid,
 * formtitle and this grid. Deleting takes two steps: deleteAction refuses groups still assigned to
 * customers and asks for confirmation, and modalFunction deletes inside a transaction when the
 * dialog returns 2.
 */
package com.renvaDex.cloundControl.authority;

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
import com.wat.core.dal.DxTransactionController;
import com.wat.core.dal.jdbc.core.SqlParameter;
import com.wat.core.dal.operate.DxSqlUpdate;
import com.wat.core.dal.transaction.TransactionStatus;
import com.wat.core.dal.transaction.support.AbstractTransactionCallback;

import java.sql.Types;
import java.util.ArrayList;

public class CustomerGroupManager extends WatWebForm {
	private DxDataGrid dbgrid1;
	private DxMenu n2;
	private DxMenu n3;
	private DxMenu n4;
	private DxMenu n1;
	private DxMenu n5;
	private DxMenu n7;
	private DxMenu n8;
	private DxMenu n9;
	private DxMenu n10;
	private DxMenu n11;
	private DxMenu n20;
	private DxPanel panel1;
	private DxLabel label1;
	private DxLabel label2;
	private DxCoolTextField customercode;
	private DxCoolTextField customername;
	private DxPanelBar panelBar;
	private DxMenu n81;
	private DxMenu n91;
	
	/**
	 * Creates the form through the framework, which looks it up by this class's full name.
	 */
	public static CustomerGroupManager newWindow() {
		return (CustomerGroupManager) WatForm.newWindow(CustomerGroupManager.class.getName()); // 表单名称-类的全名
	}
	@Override
	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	@Override
	public void customerInitUI() {
		super.customerInitUI();
	}
	
	public void windowCreate() {
		
	}

	@Override
	public void beforeShowLoad() {
		super.beforeShowLoad();
		// The grid is loaded once before the window shows, using whatever the two filter fields
		// hold at that moment.
		tblselectAction();
	}

	/**
	 * Receives the answer to the confirmation raised by deleteAction; only a return value of 2
	 * deletes, and any other value leaves the data untouched.
	 */
	public void modalFunction(int returnValue, Object handle) {
		if (returnValue == 2) {
			// The id and the number;name label are read before the transaction, while the selected
			// row still exists; the label is used only in the log entry.
			final String pointid=dbgrid1.getColumnValueAsString("SysComGroupFunID");
			final String billno=dbgrid1.getColumnValueAsString("SYSCOMGROUPNUMBER")+";"+dbgrid1.getColumnValueAsString("SYSCOMGROUPNAME");
			final DxTransactionController trans = new DxTransactionController();	
			Object result = trans.execute(new AbstractTransactionCallback() {
				// Maps the flag set inside doInTransaction to a message: flag 1 marks a failed
				// grid commit. Returns true for flags 1 and 2 after showing a message, and false
				// for any other flag.
				public boolean doInException() {
					int flag = getExceptionFlag();	    
					if (flag == 1) {	    	
						dlg.messageDlg("主表信息删除失败!");
						return true;
					} else if (flag == 2) {
						dlg.messageDlg("明细表信息删除失败!");
						return true;
					} else {
						return false;
					}
				}

				public Object doInTransaction(TransactionStatus status) {
					// Removes the group's value rows whose SysComFunValPerFlag is 1, bound to the
					// id read above; the parameter type code 4 is java.sql.Types.INTEGER.
					String deletesql="DELETE FROM SysCustomerFunValue Where SysComFunTrueID=? and SysComFunValPerFlag=1";
					DxSqlUpdate deleteupdate = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"SysCustomerFunValue"});
					deleteupdate.declareParameter(new SqlParameter(4));
					deleteupdate.update(new Object[]{pointid});
					// The selected grid row is marked deleted, and the grid's data manager is
					// registered with the controller before commit is called.
					dbgrid1.delete();
					trans.registerDataManager(dbgrid1.getDataObjectManager());
					// A failed commit sets flag 1, which doInException reports as a main-table
					// failure.
					if(!dbgrid1.commit()){
						setExceptionFlag(1);
					}
					return "ok";
				}
			});
			// doInTransaction returns "ok", and this check compares the transaction result against
			// it; on success the action is logged with the class name and the captured label.
			if ("ok".equals(result)) {
				dlg.messageDlg("提示:删除成功!");
				OpenMainLog.insertLog(this.getClass().getName(), "删除购买权限组操作:"+billno+" ");	
			} else {
				dlg.messageDlg("提示:删除失败!");
			}
		}	
	}
	
	/**
	 * Handles the filter bar: "query" reloads the grid with the current filters, "reset" only
	 * clears both text fields without reloading, and other commands are ignored.
	 */
	private void panelBarAction(String actionCommand){
		if("query".equals(actionCommand)){
			tblselectAction();
		}else if("reset".equals(actionCommand)){
			customercode.setText("");
			customername.setText("");
		}
	}
	
	/**
	 * Binds each menu item and the panel bar to its handler; n20 and a double-click on a grid cell
	 * both lead to the view form.
	 */
	@Override
	protected void initEvent() {
		super.initEvent();
		panelBar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				panelBarAction(e.getActionCommand());
			}});
		n1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				addAction();
			}
		});
		
		n2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				editAction();
			}
		});
		n3.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				deleteAction();
			}
		});
		n4.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				queryAction();
			}
		});
		n5.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				exportAction();
			}
		});
		n7.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				firstAction();
			}
		});
		n8.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				priorAction();
			}
		});
		n9.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				nextAction();
			}
		});
		n81.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				priorPageAction();
			}
		});
		n91.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nextPageAction();
			}
		});
		n10.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				lastAction();
			}
		});
		n11.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				helpAction();
			}
		});
		n20.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				dbclickAction();
			}
		});
		// The grid is fetched by its XML control id to attach the double-click listener.
		DxDataGrid dbgrid1 = (DxDataGrid)this.getXmlControl("dbgrid1");
		dbgrid1.addDblCellFocusListener(new DxDblCellFocusListener(){
			public void actionPerformed(ActionEvent e) {
				dbclickAction();
			}
		});
	}
	/**
	 * Performs only the two Help checks, each showing a message and returning on failure.
	 */
	private void helpAction() {
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Help").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Help") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
	}
	/**
	 * The cursor-move handlers call the grid directly, with no function or permission checks.
	 */
	private void lastAction() {
		dbgrid1.last();
	}
	private void nextAction() {
		dbgrid1.next();
	}
	private void priorAction() {
		dbgrid1.prior();
	}
	private void priorPageAction() {
		dbgrid1.priorPage();
	}
	private void nextPageAction() {
		dbgrid1.nextPage();
	}
	private void firstAction() {
		dbgrid1.first();
	}
	private void printAction() {
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Print").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Print") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		
	}
	/**
	 * Export is gated by the "Return" function key, then exports the grid as xls, passing the
	 * formtitle parameter.
	 */
	private void exportAction() {
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Return").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Return") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		dbgrid1.exportExcelByXls((String) getWinParams("formtitle"));
	}
	private void queryAction() {
		tblselectAction();
	}
	/**
	 * Deleting needs the Edit function and right plus a selected row; getSelectedRow gives -1 when
	 * no row is selected.
	 */
	private void deleteAction() {
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Edit").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Edit") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		if (dbgrid1.getSelectedRow() == -1) {
			dlg.messageDlg("提示:当前未选中任何行数据!");
			return;
		}
		//判断权限组是否分配了
		DxNormalDataManager inviewnumdao = new DxNormalDataManager("Select CompanyID from MAIN_CUSTOMERGROUPFUNValue where SysComGrFunVal=? ");
		inviewnumdao.setNormalParameters(new Object[]{dbgrid1.getColumnValueAsString("SYSCOMGROUPFUNID")});
		inviewnumdao.declareParameter(4);
		inviewnumdao.reload();
		if (inviewnumdao.getRowCount()>0) {
			dlg.messageDlg("提示:该权限组已经分配到客户列表中,不允许操作!");
			return;
		}
		// Only opens the confirmation; the answer comes back later through modalFunction.
		dlg.messageDlg("提示:是否要删除?", 2, 2, 0);
	}
	/**
	 * Opens the edit form in "viewflag" state on the selected row, after the Look checks and the
	 * selection check.
	 */
	private void dbclickAction() {
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Look").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Look") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		if (dbgrid1.getSelectedRow() == -1) {
			dlg.messageDlg("提示:当前未选中任何行数据,不允许操作!");
			return;
		}
		CustomerGroupManagerEdit	form = CustomerGroupManagerEdit.newWindow();
		form.setWinParams("formstate", "viewflag");
		form.setWinParams("formid", this.getWinParams("formid"));
		form.setWinParams("formtitle", this.getWinParams("formtitle"));
		form.setWinParams("dbgridmaster", dbgrid1);
		form.showAsModal();
	}
	/**
	 * Same flow as viewing, but gated by the Edit right and opened in "editflag" state.
	 */
	private void editAction() {
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Edit").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Edit") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		if (dbgrid1.getSelectedRow() == -1) {
			dlg.messageDlg("提示:当前未选中任何行数据!");
			return;
		}
		CustomerGroupManagerEdit	form = CustomerGroupManagerEdit.newWindow();
		form.setWinParams("formstate", "editflag");
		form.setWinParams("formid", this.getWinParams("formid"));
		form.setWinParams("formtitle", this.getWinParams("formtitle"));
		form.setWinParams("dbgridmaster", dbgrid1);
		form.showAsModal();
	}
	/**
	 * Adding needs no selected row; the form opens in "addflag" state and still receives this
	 * grid.
	 */
	private void addAction() {
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Add").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Add") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		CustomerGroupManagerEdit	form = CustomerGroupManagerEdit.newWindow();
		form.setWinParams("formstate", "addflag");
		form.setWinParams("formid", this.getWinParams("formid"));
		form.setWinParams("formtitle", this.getWinParams("formtitle"));
		form.setWinParams("dbgridmaster", dbgrid1);
		form.showAsModal();
	}
	/**
	 * Rebuilds the grid query: takes the griddao data manager's original SQL, appends the suffix
	 * from createSql, sets it, then reloads the grid. createSql must run before the final
	 * setSelect, because it resets the select text and declares the parameters on the same
	 * manager.
	 */
	private void tblselectAction() {
		DxNormalDataManager griddao = DaoCreator.getNormalDao(this,"griddao");
		String sql=griddao.getOrignSql();
		String where=createSql(griddao);	
		if (!"".equals(where)) {
			sql=sql+where;
			griddao.setSelect(sql, false, false);
		} else {
			griddao.setSelect(sql, false, false);
		}
		dbgrid1.reload();
	}
	/**
	 * Each non-blank filter field adds one "and ... like ?" clause, one VARCHAR declaration and
	 * one %text% value, in the same order, so placeholders and values line up. Example: code "A1"
	 * and a blank name give " and SYSCOMGROUPNUMBER like ? order by SYSCOMGROUPNUMBER " with the
	 * single value "%A1%". Because the suffix starts with " and", the original SQL must already
	 * end in a WHERE clause. The blank test trims the text, but the pattern uses the untrimmed
	 * text.
	 */
	private String createSql(DxNormalDataManager ado) { 
		ado.setSelect("", true, false);
		String strfilter = "";
		String custcode = customercode.getText();
		String custname = customername.getText();
		ArrayList list = new ArrayList<Object>();
		if ((custcode != null) && !("".equals(custcode.trim()))) {
			strfilter += " and SYSCOMGROUPNUMBER like ?";
			ado.declareParameter(Types.VARCHAR);
			list.add("%"+custcode+"%");
		}
		if ((custname != null) && !("".equals(custname.trim()))) {
			strfilter += " and SYSCOMGROUPNAME like ?";
			ado.declareParameter(Types.VARCHAR);
			list.add("%"+custname+"%");
		}
		// The ordering is appended even with no filters, so the returned suffix is never empty.
		strfilter += " order by SYSCOMGROUPNUMBER ";
		ado.setNormalParameters(list.toArray());
		return strfilter;
	}
}
