/*
 * Stand-in for the framework's grid row-selection listener.
 */
package com.wat.component.datagrid.event;

import com.wat.core.component.event.ActionListener;

public interface DxSelectRowListener extends ActionListener {
}
