/*
 * Stand-in for the framework's data-aware text field: bound by ds="COLUMN@dao", it shows and
 * writes that column of the DAO's current row. Bound by ds=":COLUMN@dao" (the data value), the
 * column holds the field's value (a code) and the text is only shown (its name).
 */
package com.wat.component.coolcomponent;

public class DxCoolDataTextField extends DxCoolTextField {
	@Override
	public String getText() {
		return isBound() && !dsValue ? boundText() : super.getText();
	}

	@Override
	public void setText(String text) {
		if (isBound() && !dsValue) {
			setBoundValue(text);
		} else {
			super.setText(text);
		}
	}

	@Override
	public String getValue() {
		if (isBound() && dsValue) {
			return boundText();
		}
		return value != null ? value : getText();
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		if (isBound() && dsValue) {
			setBoundValue(value);
		}
	}

	@Override
	public String describe() {
		return super.describe() + (isBound() && dsValue ? " value=" + getValue() : "");
	}
}
