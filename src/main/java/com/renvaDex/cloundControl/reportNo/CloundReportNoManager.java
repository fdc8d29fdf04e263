/*
 * Lists report-number rows in dbgrid1 and opens CloundReportNoManagerEdit modally to add, edit or
 * view them. The edit form receives the grid itself plus a formstate of "addflag", "editflag" or
 * "lookflag". Each of insert, edit, look and delete first checks through OpenMainUtil, keyed by
 * win param "formid", that the module offers the feature and that the user holds authority for it.
 * Delete takes two steps. A confirmation dialog opened with id 110 leads back through
 * modalFunction to dopanelBar1deleteAction. That method refuses the delete while
 * MAIN_REPORTTEMPLET still references the row's REPORTKEY for the current company.
 */
package com.renvaDex.cloundControl.reportNo;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.DxPrinter;
import com.wat.component.DxStatisticsReport;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.dal.DxNormalDataManager;

import java.sql.Types;

public class CloundReportNoManager extends WatWebForm {
	
	private DxDataGrid dbgrid1;
	private DxPanelBar panelBar1;
	private DxPanelBar panelBar2;
	private DxCoolTextField edit1;
	private DxCoolTextField edit2;
	private DxLabel label1;
	private DxLabel label2;

	public static CloundReportNoManager newWindow() {
		return (CloundReportNoManager) WatForm.newWindow(CloundReportNoManager.class.getName());
	}

	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	public void customerInitUI() {
		super.customerInitUI();
	}

	public void beforeShowLoad() {
		super.beforeShowLoad();
		panelBar1refreshAction();
	}

	public void modalFunction(int flag, Object para) {
		// 110 matches the id given to messageDlg in panelBar1deleteAction, so only that dialog's
		// callback reaches the delete. Other flags, such as the 100 set on the edit form, fall
		// through.
		if (flag==110) {
			dopanelBar1deleteAction();
		}
	}

	private void panelBar1Action(String command) {
		if ("insert".equals(command)) { // 添加
			panelBar1insertAction();
		} else if ("edit".equals(command)) { // 编辑
			panelBar1editAction();
		} else if ("delete".equals(command)) { // 删除
			panelBar1deleteAction();
		} else if ("look".equals(command)) { // 查看
			panelBar1lookAction();
		} else if ("refresh".equals(command)) { // 刷新
			panelBar1refreshAction();
		}	
	}

	private void panelBar1insertAction() {
		// Two gates run in order. A function value of "0" means the module lacks the feature, and
		// an authority value of 0 means the user lacks the permission. Either one stops the action
		// with a message before any form opens.
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"),"Add").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"),"Add")==0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		
		// Passing dbgrid1 as "dbgridmaster" lets the edit form work on this grid's rows.
		// setWindow(this) names this form as its opener.
		CloundReportNoManagerEdit form = CloundReportNoManagerEdit.newWindow();
		form.setWindow(this);
		form.setWinParams("formstate", "addflag");
		form.setWinParams("dbgridmaster", dbgrid1);
		form.setWinParams("companyid", OpenMainUtil.getCurCompanyID());
		form.setWinParams("formid", getWinParams("formid"));
		form.setWinParams("formtitle", getWinParams("formtitle"));
		form.setFlag(100);
		form.showAsModal();
	}

	private void panelBar1editAction() {
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"),"Edit").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"),"Edit")==0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		
		// Edit requires a selected row, whereas insert does not.
		if (dbgrid1.getSelectedRow()<0) {
			setLabelShow("请选择需要编辑的机构");
			return;
		}
		
		CloundReportNoManagerEdit form = CloundReportNoManagerEdit.newWindow();
		form.setWindow(this);
		form.setWinParams("formstate", "editflag");
		form.setWinParams("dbgridmaster", dbgrid1);
		form.setWinParams("companyid", OpenMainUtil.getCurCompanyID());
		form.setWinParams("formid", getWinParams("formid"));
		form.setWinParams("formtitle", getWinParams("formtitle"));
		form.setFlag(100);
		form.showAsModal();
	}

	private void panelBar1deleteAction() {
		// Only asks for confirmation. The permission and selection checks run after the callback,
		// in dopanelBar1deleteAction.
		dlg.messageDlg("确定需要删除选中的数据行", 2, 110, 0);
	}

	private void dopanelBar1deleteAction() {
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"),"Delete").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"),"Delete")==0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		
		if (dbgrid1.getSelectedRow()<0) {
			setLabelShow("请选择需要删除的行");
			return;
		}
		
		// Counts the templates that use the selected row's REPORTKEY within the current company.
		// Any count above zero blocks the delete. For example, num = 2 leaves the row untouched
		// and shows the refusal message.
		DxNormalDataManager main_reporttempletDao = new DxNormalDataManager("select count(*) num from MAIN_REPORTTEMPLET where REPORTKEY=? and COMPANYID=?");
		main_reporttempletDao.declareParameter(Types.VARCHAR);
		main_reporttempletDao.declareParameter(Types.VARCHAR);
		main_reporttempletDao.setNormalParameters(new Object[]{dbgrid1.getColumnValueAsString("REPORTKEY"),OpenMainUtil.getCurCompanyID()});
		main_reporttempletDao.reload();
		if (main_reporttempletDao.getColumnValueAsInt("num")>0) {
			setLabelShow("当前删除行有报表模板表关联，不允许删除");
			return;
		}

		// The row is first removed from the grid buffer, and the grid's data manager is registered
		// with OpenMainLog before the commit. A failed commit rolls back so the grid shows the row
		// again.
		dbgrid1.delete();
		OpenMainLog.registerLogDao(dbgrid1.getDataObjectManager());
		if (dbgrid1.commit()) {
			setLabelShow("删除成功");
		} else {
			dbgrid1.rollback();
			setLabelShow("删除失败");
		}
		
	}

	/**
	 * Look uses the same gates and the same selection check as edit, but opens the form with
	 * formstate "lookflag".
	 */
	private void panelBar1lookAction() {
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"),"Look").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"),"Look")==0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		
		if (dbgrid1.getSelectedRow()<0) {
			setLabelShow("请选择需要查看的内容");
			return;
		}
		
		CloundReportNoManagerEdit form = CloundReportNoManagerEdit.newWindow();
		form.setWindow(this);
		form.setWinParams("formstate", "lookflag");
		form.setWinParams("dbgridmaster", dbgrid1);
		form.setWinParams("companyid", OpenMainUtil.getCurCompanyID());
		form.setWinParams("formid", getWinParams("formid"));
		form.setWinParams("formtitle", getWinParams("formtitle"));
		form.setFlag(100);
		form.showAsModal();
	}

	private void panelBar1refreshAction() {
		// Reloads the grid with no filter.
		dbgrid1.reload();
	}

	private void panelBar2Action(String command) {
		if ("select".equals(command)) { // 开始
			panelBar2selectAction();
		} else if ("reset".equals(command)) { // 重置
			panelBar2resetAction();
		}	
	}

	private void panelBar2selectAction() {
		// Reloads the grid using the criteria in select control "s1".
		dbgrid1.reloadBySelect(getXmlSelectControl("s1"));
	}

	/**
	 * Clears both filter text fields without reloading the grid.
	 */
	private void panelBar2resetAction() {
		edit1.setText("");
		edit2.setText("");
	}

	/**
	 * Renders the grid's print template into the report control, then either previews or prints
	 * it. The local dbgrid1 shadows the field.
	 */
	private void printer(boolean preview) {
		DxStatisticsReport report = (DxStatisticsReport)getXmlControl("report");
		DxDataGrid dbgrid1 = (DxDataGrid)getXmlControl("dbgrid1");
		report.reset();
		report.setResource(dbgrid1.exportPrintTemplate("导出文档标题"));
		report.render();
		DxPrinter printer = (DxPrinter)getXmlControl("printer");
		if (preview) {
			printer.printPreview(report);
		} else {
			printer.print(report);
		}
	}

	/**
	 * Sends each panel bar's action command to its dispatcher.
	 */
	protected void initEvent() {
		super.initEvent();
		panelBar1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				panelBar1Action(actionevent.getActionCommand());
			}
		});
		panelBar2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				panelBar2Action(actionevent.getActionCommand());
			}
		});
	}
}
