/*
 * Manages bill numbering rules for the current company across three linked grids. Selecting a bill
 * in dbgrid3 loads its master rule rows into dbgrid1, filtered by company and the bill's
 * BILL_FUNNUMBER, and selecting a master row loads its detail rows into dbgrid2. panelBar2
 * commands filter or reload the bill list. panelBar3 commands add, edit, view, reload or delete
 * master rows. Add, edit and view open a BillNoManagerEdit modal that is handed dbgrid1 itself and
 * the selected bill's number. Deletion only asks for confirmation, and modalFunction then removes
 * the master row and every detail row in one transaction.
 */
package com.renvaDex.control.billNo;

import com.renvaDex.cloundControl.billNo.BillNoManagerEdit;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxPanelBar;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DxDblCellFocusListener;
import com.wat.component.datagrid.event.DxSelectRowListener;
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

public class InstitutionBillNoManager extends WatWebForm{
	
	/**
	 * Search text for dbgrid3QueryAction, matched against both bill name and bill function number.
	 */
	private DxCoolTextField ctcode;
	
	private DxDataGrid dbgrid1; // 单据编码信息
	private DxDataGrid dbgrid2;	// 单据详细信息
	private DxDataGrid dbgrid3; // 已定义过编码的单据信息
	
	private DxPanelBar panelBar2;
	private DxPanelBar panelBar3;
	
	public static InstitutionBillNoManager newWindow() {
		return (InstitutionBillNoManager) WatForm.newWindow(InstitutionBillNoManager.class.getName());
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
		
		// Each time the form is shown, the bill list and the in-use dictionary are reloaded
		// together, so dbgrid3EnabledAction sees current counts.
		dbgrid3ReloadAction();
	}

	/**
	 * Only flag 1 is acted on, and para is ignored. The selection is checked again because the row
	 * could have been cleared since the delete prompt.
	 */
	public void modalFunction(final int flag, final Object para) {
		if(flag==1){
			if(dbgrid1.getSelectedRow()==-1){
				dlg.messageDlg("当前未选中任何行数据!");
				return;
			}
			
			DxTransactionController trans = new DxTransactionController();
			Object result = trans.execute(new AbstractTransactionCallback(){
				@Override
				public Object doInTransaction(TransactionStatus status) {
					// Clearing every dbgrid2 row is correct only because dbgrid2Select reloads
					// dbgrid2 with the selected master's details whenever the selection changes.
					// The master commit runs before the detail commit, and a failure in either
					// sets flag 1 or 2.
					dbgrid1.delete(dbgrid1.getSelectedRow());
					dbgrid2.deleteAll();
					
					if(!dbgrid1.commit()){
						setExceptionFlag(1);
					}
					if(!dbgrid2.commit()){
						setExceptionFlag(2);
					}
					
					return "ok";
				}

				@Override
				public boolean doInException() {
					// Flags 1 and 2 each show their own failure message and return true. Any other
					// flag shows nothing and returns false.
					int flag = this.getExceptionFlag();
					if(flag==1){
						dlg.messageDlg("主表信息删除失败!");
						return true;
					}else if(flag==2){
						dlg.messageDlg("明细信息删除失败!");
						return true;
					}
					
					return false;
				}
			});
			
			// The success message appears only when execute hands back the callback's "ok".
			if("ok".equals(result)){
				dlg.messageDlg("提示:单据删除成功!");
			}
		}
	}
	
	/**
	 * Parameters are passed as bill id then company id, the reverse of dbgrid1's order. With no
	 * master row selected, blank parameters are used so the previous bill's details are not left
	 * showing.
	 */
	private void dbgrid2Select(){
		String companyId = OpenMainUtil.getCurCompanyID();
		
		if(this.dbgrid1.getSelectedRow()!=-1){
			this.dbgrid2.setParameters(new Object[]{dbgrid1.getColumnValueAsInt(dbgrid1.getSelectedRow(), "BILL_ID"), companyId});
			
			this.dbgrid2.reload();
		}else{
			this.dbgrid2.setParameters(new Object[]{"",""});
			
			this.dbgrid2.reload();
		}
	}
	
	/**
	 * Opens the same read-only view as the "look" command, with no function or authority checks.
	 */
	private void dbclickAction(){
		if(this.dbgrid1.getSelectedRow()==-1){
			dlg.messageDlg("提示:当前未选中任何行数据,不允许操作!");
			
			return;
		}
		
		BillNoManagerEdit form = BillNoManagerEdit.newWindow();
		
		form.setWinParams("formstate", "viewflag");
		form.setWinParams("formid", this.getWinParams("formid"));
		form.setWinParams("formtitle", this.getWinParams("formtitle"));
		form.setWinParams("parentnode", dbgrid3.getColumnValueAsString("BILL_FUNNUMBER"));
		form.setWinParams("dbgridmaster", this.dbgrid1);
		form.setWinParams("companyid", OpenMainUtil.getCurCompanyID());
		
		form.showAsModal();
	}
	
	/**
	 * Parameters are passed as company id then bill number. When the bill has no master rows,
	 * dbgrid2 is blanked here. Otherwise it keeps its rows until a dbgrid1 row is selected.
	 */
	private void dbgrid3Select(){
		String billnoNumber = dbgrid3.getColumnValueAsString("BILL_FUNNUMBER");
		String companyId = OpenMainUtil.getCurCompanyID();
		
		dbgrid1.setParameters(new Object[]{companyId, billnoNumber});
		dbgrid1.reload();
		
		if(this.dbgrid1.getRowCount()==0){
			dbgrid2.setParameters(new Object[]{"",""});
			
			dbgrid2.reload();
		}
	}
	
	/**
	 * Rebuilds the AllBillNoHasInUseDao dictionary from the num and Bill_FunNumber columns, which
	 * dbgrid3EnabledAction looks up per row.
	 */
	private void dbgrid3ReloadAction(){
		this.dbgrid3.reload();
		
		DxNormalDataManager allBillNoHasInUseDao = DaoCreator.getNormalDao(this, "AllBillNoHasInUseDao");
		allBillNoHasInUseDao.reloadByDictionary("num", "Bill_FunNumber");
	}
	
	/**
	 * Single quotes are doubled, so O'Neil becomes O''Neil in the filter. Input "AB" gives "
	 * BILLNAME like '%AB%' or BILL_FUNNUMBER like '%AB%'". Blank input gives an empty filter,
	 * which clears any previous one.
	 */
	private void dbgrid3QueryAction(){
		String filter = "";
		String text = this.ctcode.getText();
		if(!Delphi.isNullString(text)){
			text = text.trim().replace("'", "''");
			
			filter = new StringBuilder(" BILLNAME like '%").append(text)
					.append("%' or BILL_FUNNUMBER like '%").append(text).append("%'").toString();
		}
		
		this.dbgrid3.setFilter(filter);
		
		this.dbgrid3.filterAbsolute();
	}
	
	/**
	 * Commands other than those listed are silently ignored.
	 */
	private void panelBar2Action(String command){
		if("query".equals(command)){
			dbgrid3QueryAction();
		}else if("refresh".equals(command)){
			dbgrid3ReloadAction();
		}
	}
	
	private void panelBar3Action(String command){
		if("add".equals(command)){
			dbgrid1AddAction();
		}else if("delete".equals(command)){
			dbgrid1DeleteAction();
		}else if("edit".equals(command)){
			dbgrid1EditAction();
		}else if("refresh".equals(command)){
			dbgrid1ReloadAction();
		}else if("look".equals(command)){
			dbgrid1LookAction();
		}
	}
	
	/**
	 * Checks run in order: the module function is switched off (value "0"), then the user's
	 * authority is 0, then a bill is selected. The bill comes from dbgrid3, not dbgrid1, because a
	 * new rule is created under that bill.
	 */
	private void dbgrid1AddAction(){
		//判断"增加"按钮功能是否允许操作
		if(OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Add").equals("0")){
			this.dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		
		//判断"增加"功能用户权限
		if(OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Add") == 0){
			this.dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		
		if(this.dbgrid3.getSelectedRow()==-1){
			this.dlg.messageDlg("提示:请从左侧选择待新增菜单!");
			
			return;
		}
		
		BillNoManagerEdit form = BillNoManagerEdit.newWindow();
		
		form.setWinParams("formstate", "addflag");
		form.setWinParams("formid", this.getWinParams("formid"));
		form.setWinParams("formtitle", this.getWinParams("formtitle"));
		form.setWinParams("parentnode", dbgrid3.getColumnValueAsString("BILL_FUNNUMBER"));
		form.setWinParams("dbgridmaster", this.dbgrid1);
		form.setWinParams("companyid", OpenMainUtil.getCurCompanyID());
		
		form.showAsModal();
	}
	
	private void dbgrid1DeleteAction(){
		//判断"删除"按钮功能是否允许操作
		if(OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Delete").equals("0")){
			this.dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		
		//判断"删除"功能用户权限
		if(OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Delete") == 0){
			this.dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		
		//当前未选中任何行数据
		if(this.dbgrid1.getSelectedRow()==-1){
			this.dlg.messageDlg("提示:当前未选中任何行数据!");
			return;
		}
		
		// Nothing is deleted here. This call only raises the confirmation dialog.
		this.dlg.messageDlg("提示:是否要删除?", 2, 1, 0);
	}
	
	/**
	 * Runs the same two checks as add, but requires a selected dbgrid1 row instead of a bill.
	 */
	private void dbgrid1EditAction(){
		//判断"修改"按钮功能是否允许操作
		if(OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Edit").equals("0")){
			this.dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		
		//判断"修改"功能用户权限
		if(OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Edit") == 0){
			this.dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		
		//当前未选中任何行数据
		if(this.dbgrid1.getSelectedRow()==-1){
			this.dlg.messageDlg("提示:当前未选中任何行数据!");
			return;
		}
		
		BillNoManagerEdit form = BillNoManagerEdit.newWindow();
		
		form.setWinParams("formstate", "editflag");
		form.setWinParams("formid", this.getWinParams("formid"));
		form.setWinParams("formtitle", this.getWinParams("formtitle"));
		form.setWinParams("parentnode", this.dbgrid3.getColumnValueAsString("BILL_FUNNUMBER"));
		form.setWinParams("dbgridmaster", this.dbgrid1);
		form.setWinParams("companyid", OpenMainUtil.getCurCompanyID());
		
		form.showAsModal();
	}
	
	/**
	 * Viewing skips the function and authority checks and requires only a selected master row.
	 */
	private void dbgrid1LookAction(){
		//当前未选中任何行数据
		if(this.dbgrid1.getSelectedRow()==-1){
			this.dlg.messageDlg("提示:当前未选中任何行数据,不允许操作!");
			return;
		}
		
		BillNoManagerEdit form = BillNoManagerEdit.newWindow();
		
		form.setWinParams("formstate", "viewflag");
		form.setWinParams("formid", this.getWinParams("formid"));
		form.setWinParams("formtitle", this.getWinParams("formtitle"));
		form.setWinParams("parentnode", this.dbgrid3.getColumnValueAsString("BILL_FUNNUMBER"));
		form.setWinParams("dbgridmaster", this.dbgrid1);
		form.setWinParams("companyid", OpenMainUtil.getCurCompanyID());
		
		form.showAsModal();
	}
	
	/**
	 * Reloads dbgrid1 by replaying the bill selection, so it uses dbgrid3's current row and can
	 * blank dbgrid2.
	 */
	private void dbgrid1ReloadAction(){
		dbgrid3Select();
	}
	
	//因单据编码已经被使用了,所以在此处禁止选中
	private boolean dbgrid3EnabledAction(int rowNum, int column){
		DxNormalDataManager allBillNoHasInUseDao = DaoCreator.getNormalDao(this, "AllBillNoHasInUseDao");
		
		String billnoNumber = this.dbgrid3.getColumnValueAsString(rowNum, "Bill_FunNumber");
		
		if(allBillNoHasInUseDao.hasDicValue(billnoNumber) && Integer.parseInt(allBillNoHasInUseDao.getDicValue(billnoNumber)) > 0){
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		
		this.panelBar2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionevent) {
				panelBar2Action(actionevent.getActionCommand());
			}
		});
		
		this.panelBar3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionevent) {
				panelBar3Action(actionevent.getActionCommand());
			}
		});
		
		DxDataGrid dbgrid1 = (DxDataGrid)getXmlControl("dbgrid1");
		dbgrid1.addDblCellFocusListener(new DxDblCellFocusListener() {
			@Override
			public void actionPerformed(ActionEvent actionevent) {
				dbclickAction();
			}
		});
		
		dbgrid1.addSelectRowListener(new DxSelectRowListener() {
			@Override
			public void actionPerformed(ActionEvent actionevent) {
				dbgrid2Select();
			}
		});
		
		this.dbgrid3.addSelectRowListener(new DxSelectRowListener() {
			@Override
			public void actionPerformed(ActionEvent actionevent) {
				dbgrid3Select();
			}
		});
	}
	
}
