/*
 * Stand-in for the framework's SDI window: a separate window over the desktop.
 */
package com.wat.core.component;

public abstract class WatSDIWindow extends WatWindow {
	public void setWindowBorderStyle(int style) {
	}

	public void setBKImage(String image) {
	}
}
