/*
 * Lets the user tick which rows of dbgrid1 (keyed by DPTID) are linked to the employee in win
 * params "customerid" and "empid", and stores those ticks as rows of the "userdlksdao" data set.
 * On every show the window loads the group dictionary and then refreshes. Refresh and the
 * panelBar2 filter both reload the grid and then set the "select" calc field to "1" wherever a
 * live link exists. Commit reloads the stored links, reconciles each grid row against them by
 * soft-deleting, reviving or inserting, and saves everything in one commit. Both panel bars reach
 * these methods through action commands wired in initEvent.
 */
package com.renvaDex.cloundControl.employees;

import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxDataLookUpComboBox;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.DxPrinter;
import com.wat.component.DxStatisticsReport;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;

import java.sql.Timestamp;

public class SystemUserDepartmentManageWindow extends WatSDIWindow {
	
	private DxDataGrid dbgrid1;
	private DxPanelBar panelBar1;
	private DxPanelBar panelBar2;
	private DxDataLookUpComboBox dbcombobox1;
	private DxDataLookUpComboBox dbcombobox2;
	private DxCoolTextField edit1;
	private DxCoolTextField edit2;
	private DxLabel label1;
	private DxLabel label2;
	private DxLabel label3;
	private DxLabel label4;

	public static SystemUserDepartmentManageWindow newWindow() {
		return (SystemUserDepartmentManageWindow) WatForm.newWindow(SystemUserDepartmentManageWindow.class.getName());
	}

	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	public void customerInitUI() {
		super.customerInitUI();
		panelBar1.setCloseWindow("close");
	}

	public void beforeShowLoad() {
		super.beforeShowLoad();
		centerWindow();
		
		// Department-group dictionary for the institution in win param "customerid", loaded on
		// each show before the first grid refresh.
		DxNormalDataManager dpGroupDic = DaoCreator.getNormalDao(this, "dpGroupDic");
		dpGroupDic.setNormalParameters(new Object[]{getWinParams("customerid")});
		dpGroupDic.reloadByDictionary("DPTGPNAME", "DPTGPID");
		
		panelBar1refreshAction();
	}

	/**
	 * Empty body, so this window ignores every modal callback flag it receives.
	 */
	public void modalFunction(int flag, Object para) {
		
	}

	private void panelBar1Action(String command) {
		if ("refresh".equals(command)) { // 刷新
			panelBar1refreshAction();
		} else if ("commit".equals(command)) { // 提交
			panelBar1commitAction();
		}	
	}

	/**
	 * Loads the stored links first and the grid second, then marks the grid. The marking has to
	 * come after the grid reload so the ticks land on the freshly loaded rows.
	 */
	private void panelBar1refreshAction() {
		DxNormalDataManager userdlksdao = DaoCreator.getNormalDao(this, "userdlksdao");
		userdlksdao.setNormalParameters(new Object[]{getWinParams("customerid"), getWinParams("empid")});
		userdlksdao.reload();
		
		dbgrid1.setParameters(new Object[]{getWinParams("customerid")});
		dbgrid1.reload();
		
		// Only links whose DELETEFLAG is "0" count as selected, so soft-deleted rows stay
		// unticked. A KSBM with no matching DPTID in the grid (find returns a negative index) is
		// skipped. For example, links A (flag "0") and B (flag "1") tick only A's grid row.
		for (int i=0; i<userdlksdao.getRowCount(); i++) {
			String ksbm = userdlksdao.getColumnValueAsString(i, "KSBM");
			String deletezt = userdlksdao.getColumnValueAsString(i, "DELETEFLAG");
			if ("0".equals(deletezt)) {
				int findIndex = dbgrid1.find("DPTID", ksbm);
				if (findIndex>=0) {
					dbgrid1.setCalcFieldValue(findIndex, "select", "1");
				}
			}
		}
	}

	/**
	 * Reloads the links so that reconciliation compares against what is stored now rather than
	 * what refresh loaded earlier.
	 */
	private void panelBar1commitAction() {
		DxNormalDataManager userdlksdao = DaoCreator.getNormalDao(this, "userdlksdao");
		userdlksdao.setNormalParameters(new Object[]{getWinParams("customerid"), getWinParams("empid")});
		userdlksdao.reload();
		
		// For each grid row there are three outcomes. An existing link with select "0" is
		// soft-deleted and stamped with the deleter and time. An existing link with select "1" is
		// revived. A missing link with select "1" is appended. Any other select value, including
		// null, changes nothing.
		for (int i=0; i<dbgrid1.getRowCount(); i++) {
			Object select = dbgrid1.getCalcFieldValue(i, "select");
			String ksbm = dbgrid1.getColumnValueAsString(i, "DPTID");
			
			int findIndex = userdlksdao.find("ksbm", ksbm);
			if (findIndex>=0) {
				if ("0".equals(select)) {
					userdlksdao.setColumnValue(findIndex, "DELETEFLAG", "1");
					userdlksdao.setColumnValue(findIndex, "DELETER", OpenMainUtil.getCurUserAccount());
					userdlksdao.setColumnValue(findIndex, "DELETEDATA", new Timestamp(System.currentTimeMillis()));
				} else if ("1".equals(select)) {
					// Reviving only resets the flag, so the earlier DELETER and DELETEDATA values
					// remain on the row.
					if ("1".equals(userdlksdao.getColumnValue(findIndex, "DELETEFLAG"))) {
						userdlksdao.setColumnValue(findIndex, "DELETEFLAG", "0");
					}
				}
			} else {
				if ("1".equals(select)) {
					// Appends at index getRowCount() and moves the cursor there with absolute, so
					// the index-less setColumnValue calls below write into the new row. Without
					// the move, they would overwrite the current row.
					userdlksdao.absolute(userdlksdao.insert(userdlksdao.getRowCount()));
					userdlksdao.setColumnValue("KSBM", ksbm);
					userdlksdao.setColumnValue("COMPANYID", getWinParams("customerid"));
					userdlksdao.setColumnValue("EMPID", getWinParams("empid"));
					userdlksdao.setColumnValue("DELETEFLAG", "0");
					userdlksdao.setColumnValue("BUILDER", OpenMainUtil.getCurUserAccount());
					userdlksdao.setColumnValue("BUILDDATE", new Timestamp(System.currentTimeMillis()));
				}
			}
		}
		
		// All soft-deletes, revivals and inserts go out in this single commit. On success the
		// opener gets a modal callback with a null argument.
		if (userdlksdao.commit()) {
			doModalCallbackAction(null);
			setLabelShow("保存成功");
		} else {
			setLabelShow("保存失败");
		}
	}

	private void panelBar2Action(String command) {
		if ("select".equals(command)) { // 开始
			panelBar2selectAction();
		} else if ("reset".equals(command)) { // 重置
			panelBar2resetAction();
		}	
	}

	/**
	 * Filters the grid with select control "s1" and then applies the same tick marking as refresh,
	 * so ticks survive a filter.
	 */
	private void panelBar2selectAction() {
		dbgrid1.reloadBySelect(getXmlSelectControl("s1"));
		
		DxNormalDataManager userdlksdao = DaoCreator.getNormalDao(this, "userdlksdao");
		userdlksdao.setNormalParameters(new Object[]{getWinParams("customerid"), getWinParams("empid")});
		userdlksdao.reload();
		
		for (int i=0; i<userdlksdao.getRowCount(); i++) {
			String ksbm = userdlksdao.getColumnValueAsString(i, "KSBM");
			String deletezt = userdlksdao.getColumnValueAsString(i, "DELETEFLAG");
			if ("0".equals(deletezt)) {
				int findIndex = dbgrid1.find("DPTID", ksbm);
				if (findIndex>=0) {
					dbgrid1.setCalcFieldValue(findIndex, "select", "1");
				}
			}
		}
	}

	/**
	 * Clears the filter inputs and combo selections only. The grid is not reloaded until the next
	 * select.
	 */
	private void panelBar2resetAction() {
		edit1.setText("");
		edit2.setText("");
		dbcombobox1.setSelectedIndex(-1);
		dbcombobox2.setSelectedIndex(-1);
	}

	/**
	 * Builds a report from the grid's print template and either previews or prints it. The local
	 * dbgrid1 is looked up by control name and shadows the field.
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
	 * Routes each panel bar's action command to its dispatcher.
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
