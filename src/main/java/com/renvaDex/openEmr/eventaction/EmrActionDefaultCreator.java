/*
 * Concrete creator that EmrActionFactory uses for every event id except "鉴别诊断". It keeps the six
 * constructor arguments in fields, and both doAction and eventFunction return without doing
 * anything.
 */
package com.renvaDex.openEmr.eventaction;

import com.wat.component.DxEMREditor;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;

public class EmrActionDefaultCreator extends EmrActionCreator {
	
	private DxEMREditor editor;
	private String hoscode;
	private WatForm form;
	private String eventid;
	private DxDataGrid maingrid;
	private DxDataGrid recordgrid;

	public EmrActionDefaultCreator(DxEMREditor editor,String hoscode,WatForm form,String eventid,DxDataGrid maingrid,DxDataGrid recordgrid){
		super();
		this.editor = editor;
		this.hoscode = hoscode;
		this.form = form;
		this.eventid = eventid;
		this.maingrid = maingrid;
		this.recordgrid = recordgrid;
	}
	
	public void doAction() {
		
	}

	public void eventFunction(int flag, Object para) {
		
	}

}
