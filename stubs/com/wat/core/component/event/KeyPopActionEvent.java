/*
 * Stand-in for the framework's event of a text field's pop-up list: the chosen value.
 */
package com.wat.core.component.event;

public class KeyPopActionEvent {
	private final Object source;
	private final String value;

	public KeyPopActionEvent(Object source, String value) {
		this.source = source;
		this.value = value;
	}

	public Object getSource() {
		return source;
	}

	public String getValue() {
		return value;
	}
}
