/*
 * Stand-in for the framework's key-down listener.
 */
package com.wat.core.component.event;

public interface KeyDownActionListener {
	void keyDownActionPerformed(KeyDownActionEvent e);
}
