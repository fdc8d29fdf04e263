/*
 * Stand-in for the framework's grid listener for links inside a row.
 */
package com.wat.component.datagrid.event;

import com.wat.core.component.event.ActionListener;

public interface DxHtmlCallListener extends ActionListener {
}
