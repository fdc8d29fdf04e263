/*
 * Stand-in for the framework's grid listener that says whether a cell may be edited.
 */
package com.wat.component.datagrid.event;

public interface DataGridCellEnabledListener {
	boolean fieldEnabled(int row, int column);
}
