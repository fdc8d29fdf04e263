/*
 * Fallback creator that the factory picks for any record code without its own creator. It keeps
 * the constructor arguments, and its createHdyValue adds no report parameters, so this step leaves
 * the editor unchanged.
 */
package com.renvaDex.openEmr.parser;

import com.wat.component.DxEMREditor;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;

public class EmrHdyDefauleCreator extends EmrHdyValueParserCreator {
	private DxEMREditor editor = null;
	private String hoscode = null;
	private WatForm form = null;
	private String activerecord = null;
	private DxDataGrid maingrid = null;
	private DxDataGrid recordgrid = null;
	
	public EmrHdyDefauleCreator(DxEMREditor editor, String hoscode, WatForm form, String activerecord, DxDataGrid maingrid,
			DxDataGrid recordgrid) {
		this.editor = editor;
		this.hoscode = hoscode;
		this.form = form;
		this.activerecord = activerecord;
		this.maingrid = maingrid;
		this.recordgrid = recordgrid;
	}

	@Override
	public void createHdyValue() {
		
	}

}
