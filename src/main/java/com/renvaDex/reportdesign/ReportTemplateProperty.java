/*
 * Edits one report template row held in a grid that the caller passes in as the "dbgrid" window
 * parameter, with the window's controls bound to that grid's data. The "type" parameter picks the
 * mode: "add" appends and pre-fills a new row, "edit" allows saving and enabling, and "show" is
 * read-only. Save commits the grid and sets "addflag". When the window closes in add mode without
 * that flag, the new row is deleted again. In add mode, modalFunction with type 1 hands the row's
 * values to ReportTemplateDesignWindow before closing.
 */
package com.renvaDex.reportdesign;

import com.renvaDex.util.OpenMainUtil;
import com.renvaDex.util.SnowIdUtils;
import com.wat.component.DxDataCheckBox;
import com.wat.component.DxDataComboBox;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.WindowAdapter;
import com.wat.core.component.event.WindowEvent;
import com.wat.delphi.util.WatHttpClientUtil;

import java.sql.Timestamp;

public class ReportTemplateProperty extends WatSDIWindow {
	private DxLabel label1;
	private DxLabel label2;
	private DxLabel label4;
	private DxLabel label6;
	private DxLabel label7;
	private DxLabel label10;
	private DxCoolDataTextField templetcodeEdit;
	private DxCoolDataTextField activeRecordEdit;
	private DxCoolDataTextField templetNameEdit;
	private DxCoolDataTextField filepathEdit;
	private DxDataComboBox isshowCommbox;
	private DxDataCheckBox isshowCheckbox;
	/**
	 * Carries the "close" button (wired in customerInitUI) and the "save" button, whose visibility
	 * depends on the mode.
	 */
	private DxPanelBar panelBar;

	public static ReportTemplateProperty newWindow(){
		ReportTemplateProperty window = (ReportTemplateProperty) WatForm
				.newWindow(ReportTemplateProperty.class.getName());
		return window;
	}
	
	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	public void customerInitUI() {
		super.customerInitUI();
		this.panelBar.setCloseWindow("close");
	}
	
	public void windowCreate() {

	}

	/**
	 * LoadtempletProperty must run before the mode branch because every branch reads the same
	 * "dbgrid" parameter. If "type" matches none of the three modes, the save button and checkbox
	 * keep their default state.
	 */
	public void beforeShowLoad() {
		super.beforeShowLoad();
		this.centerWindow();
		this.LoadtempletProperty();
		DxDataGrid dbgrid = (DxDataGrid)this.getWinParams("dbgrid");
		Object type = this.getWinParams("type");
		if ("add".equals(type)) {
			this.panelBar.setPanelButtonVisible("save", true);

			// Inserting at getRowCount() appends at the end. absolute() then moves the cursor onto
			// the new row, so the following setColumnValue calls fill that row and not the one the
			// caller had selected.
			int rowId = dbgrid.insertRow(dbgrid.getRowCount());
			dbgrid.absolute(rowId);
			dbgrid.setColumnValue("TEMPLATEKEY", SnowIdUtils.uniqueLong());
			dbgrid.setColumnValue("REPORTKEY", this.getWinParams("REPORTKEY"));
			dbgrid.setColumnValue("TEMPLATENAME", this.getWinParams("REPORTNAME"));
			dbgrid.setColumnValue("FILEPATH", this.getWinParams("fliepath"));
			// A new template starts disabled ("0"), and the checkbox is locked below, so it can
			// only be enabled later in edit mode after the file check in isshowCheckboxAction.
			dbgrid.setColumnValue("ISSHOW", "0");
			dbgrid.setColumnValue("DELETEFLAG", "0");
			dbgrid.setColumnValue("COMPANYID", this.getWinParams("COMPANYID"));
			dbgrid.setColumnValue("BUILDER", OpenMainUtil.getCurUserAccount());
			dbgrid.setColumnValue("BUILDDATE", new Timestamp(System.currentTimeMillis()));
			
			this.isshowCheckbox.setEnabled(false);
		} else if ("edit".equals(type)) {
			this.panelBar.setPanelButtonVisible("save", true);
			this.isshowCheckbox.setEnabled(true);
		} else if ("show".equals(type)) {
			this.panelBar.setPanelButtonVisible("save", false);
			this.isshowCheckbox.setEnabled(false);
		}
	}

	/**
	 * Modal types 1, 2 and 99 all close this window; any other value does nothing. Only type 1 in
	 * add mode first opens the designer. The designer receives the new row's key, path, name and
	 * report key, plus "cansave" set to "true" and "type" set to "new".
	 */
	public void modalFunction(int modaltype, Object value) {
		if (modaltype == 1) {
			Object type = this.getWinParams("type");
			if ("add".equals(type)) {
				DxDataGrid dbgrid = (DxDataGrid)this.getWinParams("dbgrid");
				ReportTemplateDesignWindow form = ReportTemplateDesignWindow.newWindow();
				form.setWindow(getWindow());
				form.setWinParams("dbgrid", dbgrid);
				
				form.setWinParams("mbid", dbgrid.getColumnValueAsString("TEMPLATEKEY"));
				form.setWinParams("path", dbgrid.getColumnValueAsString("FILEPATH"));
				form.setWinParams("templetname", dbgrid.getColumnValueAsString("TEMPLATENAME"));
				form.setWinParams("reportkey", dbgrid.getColumnValueAsString("REPORTKEY"));
				form.setWinParams("COMPANYID", this.getWinParams("COMPANYID"));
				form.setWinParams("paramcolumndao", this.getWinParams("paramcolumndao"));
				form.setWinParams("datacolumndao", this.getWinParams("datacolumndao"));
				
				form.setWinParams("cansave", "true");
				form.setWinParams("type", "new");

				form.showAsModal();
			}
			close();
		} else if (modaltype == 99) {
			close();
		} else if (modaltype == 2) {
			close();
		}
	}

	/**
	 * Setting "addflag" on a successful commit is what stops closeAction from deleting the newly
	 * added row. A failed commit leaves the flag unset, so an unsaved add row is removed when the
	 * window closes.
	 */
	private void button1Action() {
		DxDataGrid dbgrid = (DxDataGrid)this.getWinParams("dbgrid");
		if(dbgrid.commit()) {
			this.setWinParams("addflag","true");
			dlg.messageDlg("保存成功",1,1);
		}else {
			dlg.messageDlg("保存失败");
		}
	}

	/**
	 * Binds control set 0 to the grid's own data manager, so the edit fields read and write the
	 * grid's current row directly.
	 */
	private void LoadtempletProperty() {
		DxDataGrid dbgrid = (DxDataGrid)this.getWinParams("dbgrid");
		this.setXmlControlDao(0,dbgrid.getDataObjectManager());
	}

	/**
	 * Deletes whatever row the grid cursor is on, which relies on the cursor still being on the
	 * row inserted by beforeShowLoad.
	 */
	private void closeAction() {
		Object type = this.getWinParams("type");
		if ("add".equals(type)) {
			if (!"true".equals(this.getWinParams("addflag"))) {
				DxDataGrid dbgrid = (DxDataGrid)this.getWinParams("dbgrid");
				dbgrid.delete();
			}
		}
	}

	/**
	 * Enabling is refused unless the file named in the path field exists. If it does not, the box
	 * is unchecked again and a message is shown. Unchecking is never blocked.
	 */
	private void isshowCheckboxAction() {
		if (this.isshowCheckbox.isSelected()) {
			DxDataGrid dbgrid = (DxDataGrid)this.getWinParams("dbgrid");
			if(!WatHttpClientUtil.isFileExists(this.filepathEdit.getText(),true)) {
				this.isshowCheckbox.setSelected(false);
				dlg.messageDlg("模板文件还未生成，请进入报表设计器里面进行设计后再进行设置启用");
			}
		}
	}

	
	/**
	 * Only "save" is handled here; "close" is handled by setCloseWindow in customerInitUI.
	 */
	private void panelBarAction(String command) {
		if("save".equals(command)) {
			this.button1Action();
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		
		this.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				closeAction();
			}
		});
		
		this.panelBar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				panelBarAction(e.getActionCommand());
			}
		});

		this.isshowCheckbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isshowCheckboxAction();
			}
		});
	}
}
