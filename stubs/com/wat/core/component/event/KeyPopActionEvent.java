/*
 * Stand-in for the framework's event of a text field's pop-up list: the chosen value.
 */
package com.wat.core.component.event;

public class KeyPopActionEvent {
	private final Object source;
	private final Object value;

	public KeyPopActionEvent(Object source, Object value) {
		this.source = source;
		this.value = value;
	}

	public Object getSource() {
		return source;
	}

	public Object getValue() {
		return value;
	}
}
