/*
 * Stand-in for the framework's look-up combo box: a data-aware combo box whose items come from a
 * DAO, lds="display:key@dao" (read as DxDataComboBox reads it).
 */
package com.wat.component;

public class DxDataLookUpComboBox extends DxDataComboBox {
	/** Inserts an item at the index. */
	public void addItem(String text, String value, int index) {
		items().add(Math.max(0, Math.min(index, items().size())), new Item(text, value));
	}

	public void setSelectedIndexByText(String text) {
		setSelectedIndex(indexOfText(text));
	}
}
