package com.renvaDex.openEmr;

import com.renvaDex.openEmr.eventaction.EmrActionFactory;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxEMREditor;
import com.wat.component.DxTreeView;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;

/**
 * For the tests, the EMR writing form that the project lacks: an editor on the record of maingrid
 * (its lines in recordgrid), an extension tree, and the result of an element's event handed on to
 * EmrActionFactory, as the form's callers of the EMR parts would.
 */
public class EmrHostForm extends WatSDIWindow {
	public DxEMREditor editor;
	public DxDataGrid maingrid;
	public DxDataGrid recordgrid;
	public DxTreeView treeview1;
	/** The event id of the element whose event runs. */
	public String eventid;

	public static EmrHostForm newWindow() {
		return (EmrHostForm) WatForm.newWindow(EmrHostForm.class.getName());
	}

	public void modalFunction(int flag, Object para) {
		EmrActionFactory.eventFunction(eventid, flag, para, editor, OpenMainUtil.getCurCompanyID(), this, maingrid, recordgrid);
	}
}
