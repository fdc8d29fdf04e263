/*
 * Stand-in for the framework's grid column (<column fieldname= type= calc=>title</column>).
 */
package com.wat.component.datagrid;

public class DxDataGridColumn {
	final String fieldName;
	final String title;
	final String type;
	final boolean calc;
	final DxDataGridCell cell;

	DxDataGridColumn(String fieldName, String title, String type, boolean calc, DxDataGridCell cell) {
		this.fieldName = fieldName;
		this.title = title;
		this.type = type;
		this.calc = calc;
		this.cell = cell;
	}

	public String getFieldName() {
		return fieldName;
	}

	public DxDataGridCell getCellRender() {
		return cell;
	}
}
