/*
 * Stand-in for the framework's dictionary label cell: shows the dictionary's text for a code.
 */
package com.wat.component.datagrid;

import java.util.Map;

public class DxDataGridDictionaryLabelCell extends DxDataGridCell {
	private Map dictionary;

	public void setDictionary(Map dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	String display(Object value) {
		String v = super.display(value);
		return dictionary != null && dictionary.containsKey(v) ? String.valueOf(dictionary.get(v)) : v;
	}
}
