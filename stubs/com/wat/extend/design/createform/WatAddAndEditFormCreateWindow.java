/*
 * Stand-in for the framework's generator window of a add-and-edit form from a DAO
 * description. Only a plain window here, as WatNormalFormCreateWindow: it keeps its parameters
 * (dsource, dxd, windowpkey, dbgridmaster), shows the DAO description it was given in label1
 * ("name: field,field,...") and generates nothing.
 */
package com.wat.extend.design.createform;

import com.wat.core.component.WatForm;

public class WatAddAndEditFormCreateWindow extends WatNormalFormCreateWindow {
	public static WatAddAndEditFormCreateWindow newWindow() {
		return (WatAddAndEditFormCreateWindow) WatForm.newWindow(WatAddAndEditFormCreateWindow.class.getName());
	}
}
