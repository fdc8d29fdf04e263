/*
 * Stand-in for the framework's generator window of a list or left-tree form (type normal or
 * leftTree) from a DAO description. Only a plain window here: it keeps its parameters (dsource,
 * dxd, windowpkey, dbgridmaster) and generates nothing.
 */
package com.wat.extend.design.createform;

import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;

public class WatNormalFormCreateWindow extends WatSDIWindow {
	public static WatNormalFormCreateWindow newWindow() {
		return (WatNormalFormCreateWindow) WatForm.newWindow(WatNormalFormCreateWindow.class.getName());
	}
}
