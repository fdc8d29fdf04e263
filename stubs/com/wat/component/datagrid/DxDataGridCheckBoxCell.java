/*
 * Stand-in for the framework's check-box cell; ticking it fires its action listeners.
 */
package com.wat.component.datagrid;

public class DxDataGridCheckBoxCell extends DxDataGridCell {
}
