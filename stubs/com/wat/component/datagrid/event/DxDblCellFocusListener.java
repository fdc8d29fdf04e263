/*
 * Stand-in for the framework's grid double-click listener.
 */
package com.wat.component.datagrid.event;

import com.wat.core.component.event.ActionListener;

public interface DxDblCellFocusListener extends ActionListener {
}
