/*
 * Stand-in for the framework's data-aware text field: bound by ds="COLUMN@dao", it shows and
 * writes that column of the DAO's current row.
 */
package com.wat.component.coolcomponent;

public class DxCoolDataTextField extends DxCoolTextField {
	@Override
	public String getText() {
		return isBound() ? boundText() : super.getText();
	}

	@Override
	public void setText(String text) {
		if (isBound()) {
			setBoundValue(text);
		} else {
			super.setText(text);
		}
	}

	@Override
	public Object getValue() {
		return value != null ? value : getText();
	}
}
