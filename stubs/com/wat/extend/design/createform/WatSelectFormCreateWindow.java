/*
 * Stand-in for the framework's generator window of a query form from a DAO
 * description. Only a plain window here: it keeps its parameters (dsource, dxd, windowpkey,
 * dbgridmaster) and generates nothing.
 */
package com.wat.extend.design.createform;

import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;

public class WatSelectFormCreateWindow extends WatSDIWindow {
	public static WatSelectFormCreateWindow newWindow() {
		return (WatSelectFormCreateWindow) WatForm.newWindow(WatSelectFormCreateWindow.class.getName());
	}
}
