/*
 * Stand-in for the framework's action event: the command of a button, menu item, panel-bar item or grid action.
 */
package com.wat.core.component.event;

public class ActionEvent {
	private final Object source;
	private final String command;

	public ActionEvent(Object source, String command) {
		this.source = source;
		this.command = command;
	}

	public String getActionCommand() {
		return command;
	}

	public Object getSource() {
		return source;
	}
}
