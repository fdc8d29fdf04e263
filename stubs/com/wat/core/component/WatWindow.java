/*
 * Stand-in for the framework's window: a form whose window state (2 activates it) is not kept.
 */
package com.wat.core.component;

public abstract class WatWindow extends WatForm {
	/** 2 activates the window; nothing to do here. */
	public void setWindowState(int state) {
	}
}
