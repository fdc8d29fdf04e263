/*
 * Stand-in for the framework's key-down event of a text field.
 */
package com.wat.core.component.event;

public class KeyDownActionEvent {
	private final Object source;
	private final int keyCode;

	public KeyDownActionEvent(Object source, int keyCode) {
		this.source = source;
		this.keyCode = keyCode;
	}

	public Object getSource() {
		return source;
	}

	public int getKeyCode() {
		return keyCode;
	}
}
