/*
 * Stand-in for the framework's multi-line text box: a text; the console's set types into it.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;

public class DxTextArea extends WatComponent {
	protected String text = "";

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public String getText() {
		return text;
	}

	@Override
	public String getConditionValue(boolean isValue) {
		return getText();
	}

	@Override
	public void consoleSet(String value) {
		checkUsable();
		setText(value);
		fireAction(id);
	}

	@Override
	public String describe() {
		return id + " " + getClass().getSimpleName() + " \"" + getText().replace("\n", "\\n") + "\"" + state();
	}
}
