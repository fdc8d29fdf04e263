/*
 * Stand-in for the framework's check box; ticking it fires its action listeners.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;

public class DxCheckBox extends WatComponent {
	protected boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public void consoleSet(String value) {
		checkUsable();
		setSelected("true".equalsIgnoreCase(value) || "1".equals(value));
		fireAction(id);
	}

	@Override
	public String getConditionValue(boolean isValue) {
		return isSelected() ? "1" : null;
	}

	@Override
	public String describe() {
		return id + " " + getClass().getSimpleName() + " " + isSelected() + state();
	}
}
