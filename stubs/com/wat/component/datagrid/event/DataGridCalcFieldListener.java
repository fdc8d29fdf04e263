/*
 * Stand-in for the framework's grid calc-field listener: called per row to fill calc columns.
 */
package com.wat.component.datagrid.event;

public interface DataGridCalcFieldListener {
	void calcField(int row);
}
