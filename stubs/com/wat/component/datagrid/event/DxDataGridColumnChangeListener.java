/*
 * Stand-in for the framework's grid cell-change listener.
 */
package com.wat.component.datagrid.event;

import com.wat.core.component.event.ActionListener;

public interface DxDataGridColumnChangeListener extends ActionListener {
}
