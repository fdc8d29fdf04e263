/*
 * Stand-in for the framework's generator window of a list or left-tree form (type normal or
 * leftTree) from a DAO description. Only a plain window here: it keeps its parameters (dsource,
 * dxd, windowpkey, dbgridmaster), shows the DAO description it was given in label1 ("name:
 * field,field,...") and generates nothing. The add-and-edit and query generator windows
 * extend it.
 */
package com.wat.extend.design.createform;

import com.wat.component.DxLabel;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.config.DaoXmlDescrition;
import com.wat.core.config.DaoXmlField;

public class WatNormalFormCreateWindow extends WatSDIWindow {
	private DxLabel label1;

	public static WatNormalFormCreateWindow newWindow() {
		return (WatNormalFormCreateWindow) WatForm.newWindow(WatNormalFormCreateWindow.class.getName());
	}

	@Override
	public void beforeShowLoad() {
		label1.setText(describe(getWinParams("dxd")));
	}

	private static String describe(Object dxd) {
		if (!(dxd instanceof DaoXmlDescrition)) {
			return "";
		}
		StringBuilder sb = new StringBuilder(((DaoXmlDescrition) dxd).getName()).append(':');
		for (Object f : ((DaoXmlDescrition) dxd).getFields()) {
			sb.append(sb.charAt(sb.length() - 1) == ':' ? "" : ",").append(((DaoXmlField) f).getFieldName());
		}
		return sb.toString();
	}
}
