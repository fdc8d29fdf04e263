/*
 * Stand-in for the framework's text-button listener of a grid cell or text field.
 */
package com.wat.component.datagrid.event;

import com.wat.core.component.event.ActionListener;

public interface DxTextButtonActionListener extends ActionListener {
}
