/*
 * Stand-in for the framework's generator window of a add-and-edit form from a DAO
 * description. Only a plain window here: it keeps its parameters (dsource, dxd, windowpkey,
 * dbgridmaster) and generates nothing.
 */
package com.wat.extend.design.createform;

import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;

public class WatAddAndEditFormCreateWindow extends WatSDIWindow {
	public static WatAddAndEditFormCreateWindow newWindow() {
		return (WatAddAndEditFormCreateWindow) WatForm.newWindow(WatAddAndEditFormCreateWindow.class.getName());
	}
}
