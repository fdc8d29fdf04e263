/*
 * Stand-in for the framework's window event.
 */
package com.wat.core.component.event;

public class WindowEvent {
	private final Object window;

	public WindowEvent(Object window) {
		this.window = window;
	}

	public Object getWindow() {
		return window;
	}
}
