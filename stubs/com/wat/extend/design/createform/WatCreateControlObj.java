/*
 * Stand-in for the framework designer's table of control types: the name prefix of each
 * framework control (a DxCoolDataTextField is dbedit1, dbedit2, ...), as the hand-made forms name
 * them.
 */
package com.wat.extend.design.createform;

import java.util.HashMap;
import java.util.Map;

public class WatCreateControlObj {
	private static final Map<String, String> NAMES = new HashMap<>();

	static {
		String[] pairs = { "DxPanelBar", "panelBar", "DxLabel", "label", "DxDataGrid", "dbgrid", "DxTitlePanel",
				"titlePanel", "DxPanel", "panel", "DxFrame", "frame", "DxCoolTextField", "edit", "DxCoolDataTextField",
				"dbedit", "DxComboBox", "combobox", "DxDataComboBox", "dbcombobox", "DxDataLookUpComboBox",
				"dblookupcombobox", "DxDataDateTimePick", "dbdatetimepick", "DxDataCheckBox", "dbcheckbox", "DxCheckBox",
				"checkbox", "DxCoolButton", "button", "DxTextArea", "memo", "DxDataTextArea", "dbmemo", "DxDataLabel",
				"dblabel", "DxImage", "image", "DxTreeView", "treeview", "DxRadioGroup", "radiogroup", "DxCoolTab",
				"pagecontrol", "DxTabSheet", "tabsheet" };
		for (int i = 0; i < pairs.length; i += 2) {
			NAMES.put(pairs[i].toLowerCase(), pairs[i + 1]);
		}
	}

	/** Whether the type is a control the designer declares as a field of the form. */
	public static boolean hasControlName(String type) {
		return type != null && NAMES.containsKey(type.toLowerCase());
	}

	/** The prefix of the ids of controls of the type. */
	public static String getControlName(String type) {
		String name = type == null ? null : NAMES.get(type.toLowerCase());
		if (name != null) {
			return name;
		}
		String t = type == null ? "" : type.startsWith("Dx") ? type.substring(2) : type;
		return t.isEmpty() ? t : Character.toLowerCase(t.charAt(0)) + t.substring(1);
	}
}
