/*
 * Stand-in for the framework's pop-up list listener.
 */
package com.wat.core.component.event;

public interface KeyPopActionListener {
	void actionPerformed(KeyPopActionEvent e);
}
