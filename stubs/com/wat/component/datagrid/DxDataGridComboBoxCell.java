/*
 * Stand-in for the framework's drop-down cell: a list of value and text items.
 */
package com.wat.component.datagrid;

import java.util.LinkedHashMap;
import java.util.Map;

public class DxDataGridComboBoxCell extends DxDataGridCell {
	private final Map<String, String> items = new LinkedHashMap<>();

	public void clear() {
		items.clear();
	}

	public void addItem(Object value, Object text) {
		items.put(String.valueOf(value), String.valueOf(text));
	}

	@Override
	String display(Object value) {
		String v = super.display(value);
		return items.containsKey(v) ? items.get(v) : v;
	}
}
