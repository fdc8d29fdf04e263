/*
 * Stand-in for the framework's action listener.
 */
package com.wat.core.component.event;

public interface ActionListener {
	void actionPerformed(ActionEvent e);
}
