/*
 * Stand-in for the framework's grid head button listener.
 */
package com.wat.component.datagrid.event;

import com.wat.core.component.event.ActionListener;

public interface DxHeadPageButtonActionListener extends ActionListener {
}
