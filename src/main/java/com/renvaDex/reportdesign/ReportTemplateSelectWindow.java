/*
 * Shows the report templates belonging to the current company or to the company ID from
 * getCurSJComPanyId, excluding the template given as "mbid". The user picks one with the button or
 * a double-click. If the chosen row's file exists, its FILEPATH goes back through
 * doModalCallbackAction and the window closes. Company filtering works by substituting a CHOSCODE
 * clause for the "#choscode#" placeholder in the grid's base SQL.
 */
package com.renvaDex.reportdesign;

import com.renvaDex.util.OpenMainUtil;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.DxDataGridDictionaryLabelCell;
import com.wat.component.datagrid.event.DxDblCellFocusListener;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.delphi.util.WatHttpClientUtil;

import java.util.HashMap;
import java.util.Map;

public class ReportTemplateSelectWindow extends WatSDIWindow {

	private DxDataGrid dbgrid1;
	private DxCoolButton button1;
	private DxCoolButton button2;

	public static ReportTemplateSelectWindow newWindow() {
		ReportTemplateSelectWindow window = (ReportTemplateSelectWindow) WatForm
				.newWindow(ReportTemplateSelectWindow.class.getName());
		return window;
	}

	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	public void customerInitUI() {
		super.customerInitUI();
		
		this.button2.setCloseWindow();
	}

	public void windowCreate() {
		
	}

	public void beforeShowLoad() {
		super.beforeShowLoad();
		this.centerWindow();
		
		// The isshow column stores "1" or "0"; the dictionary makes the cell show the matching
		// label text instead.
		DxDataGridDictionaryLabelCell cell4 = (DxDataGridDictionaryLabelCell) this.dbgrid1.getColumn("isshow")
				.getCellRender();
		Map dic4 = new HashMap();
		dic4.put("1", "启用");
		dic4.put("0", "停用");
		cell4.setDictionary(dic4);
		
		this.createReportList();
	}
	
	private void createReportList() {
		String choscode = OpenMainUtil.getCurCompanyID();
		String yltchoscode = OpenMainUtil.getCurSJComPanyId();
		
		// For company IDs A and B, this builds " and (CHOSCODE ='A' or CHOSCODE = 'B') ", which
		// replaces "#choscode#" in the base SQL.
		String selectstr = new StringBuilder(" and (CHOSCODE ='").append(choscode).append("' or CHOSCODE = '").append(yltchoscode).append("') ").toString();
		String orignsql = dbgrid1.getDataObjectManager().getOrignSql();
		orignsql = orignsql.replace("#choscode#", selectstr);
		
		dbgrid1.getDataObjectManager().setSelect(orignsql,false,false);
		dbgrid1.setParameters();
		dbgrid1.reload();
		// This is a client-side filter applied after reload. For example, an mbid of 42 gives "
		// TEMPLET <> 42", which hides the template currently being edited.
		dbgrid1.setFilter(new StringBuilder(" TEMPLET <> ").append(getWinParams("mbid")).toString());
		dbgrid1.filter();
		// Preselecting the first row means the import button works right away; an empty list
		// leaves no selection, and button1Action rejects that.
		if(dbgrid1.getRowCount()>0) {
			dbgrid1.setSelectedRow(0);
		}
	}

	public void modalFunction(int modaltype, Object value) {

	}
	
	/**
	 * Used by both the button and a double-click. Returning early on no selection or a missing
	 * file keeps the window open and skips the callback.
	 */
	private void button1Action() {
		if(this.dbgrid1.getSelectedRow()<0) {
			this.dlg.messageDlg("请选择需要导入的模板");
			return;
		}
		String filepath = dbgrid1.getColumnValueAsString("FILEPATH");
		if(!WatHttpClientUtil.isFileExists(filepath,true)) {
			this.dlg.messageDlg("模板文件还未生成，不能够导入");
			return;
		}
		
		doModalCallbackAction(filepath);
		close();
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		
		button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				button1Action();
			}
		});
		
		dbgrid1.addDblCellFocusListener(new DxDblCellFocusListener() {
		public void actionPerformed(ActionEvent e) {
				button1Action();
			}
		});
	}
}
