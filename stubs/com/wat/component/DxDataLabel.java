/*
 * Stand-in for the framework's data-aware label: bound by ds="COLUMN@dao", it shows that column
 * of the DAO's current row.
 */
package com.wat.component;

public class DxDataLabel extends DxLabel {
	@Override
	public String getText() {
		return isBound() ? boundText() : super.getText();
	}
}
