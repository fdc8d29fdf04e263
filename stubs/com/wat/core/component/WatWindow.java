/*
 * Stand-in for the framework's window: a form with a window state.
 */
package com.wat.core.component;

public abstract class WatWindow extends WatForm {
	private int windowState;

	/** 2 activates the window. */
	public void setWindowState(int state) {
		this.windowState = state;
	}

	public int getWindowState() {
		return windowState;
	}
}
