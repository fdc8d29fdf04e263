/*
 * Stand-in for the framework's window that starts a new generated form (source "design").
 * Only a plain window here: it keeps its parameters and generates nothing.
 */
package com.wat.extend.design.createform;

import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;

public class WatCreateFormSelectWindow extends WatSDIWindow {
	public static WatCreateFormSelectWindow newWindow() {
		return (WatCreateFormSelectWindow) WatForm.newWindow(WatCreateFormSelectWindow.class.getName());
	}
}
