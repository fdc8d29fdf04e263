/*
 * Stand-in for the framework's data-aware multi-line text box: bound by ds="COLUMN@dao", it
 * shows and writes that column of the DAO's current row.
 */
package com.wat.component;

public class DxDataTextArea extends DxTextArea {
	@Override
	public void setText(String text) {
		if (isBound()) {
			setBoundValue(text);
		} else {
			super.setText(text);
		}
	}

	@Override
	public String getText() {
		return isBound() ? boundText() : super.getText();
	}
}
