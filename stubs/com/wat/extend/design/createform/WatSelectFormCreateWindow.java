/*
 * Stand-in for the framework's generator window of a query form from a DAO
 * description. Only a plain window here: it keeps its parameters (dsource,
 * dxd, windowpkey, dbgridmaster), shows the DAO description it was given in label1 ("name:
 * field,field,...") and generates nothing.
 */
package com.wat.extend.design.createform;

import com.wat.component.DxLabel;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;

public class WatSelectFormCreateWindow extends WatSDIWindow {
	private DxLabel label1;

	public static WatSelectFormCreateWindow newWindow() {
		return (WatSelectFormCreateWindow) WatForm.newWindow(WatSelectFormCreateWindow.class.getName());
	}

	@Override
	public void beforeShowLoad() {
		label1.setText(WatNormalFormCreateWindow.describe(getWinParams("dxd")));
	}
}
