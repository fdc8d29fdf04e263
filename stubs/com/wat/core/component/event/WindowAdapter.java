/*
 * Stand-in for the framework's window listener adapter; windowClosed runs when the window closes.
 */
package com.wat.core.component.event;

public abstract class WindowAdapter {
	public void windowClosed(WindowEvent e) {
	}
}
