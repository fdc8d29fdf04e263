/*
 * Stand-in for the framework's look-up combo box: a data-aware combo box whose items come from a
 * DAO, lds="display:key@dao" (text from the display column, value from the key column), read
 * when the items are first needed (the DAO is loaded then if it is not yet).
 */
package com.wat.component;

import com.wat.core.dal.DxDataManager;

import java.util.List;

public class DxDataLookUpComboBox extends DxDataComboBox {
	private boolean itemsLoaded;

	@Override
	protected List<Item> items() {
		if (!itemsLoaded) {
			itemsLoaded = true;
			if (lds != null && lds.contains(":") && lds.contains("@")) {
				String display = lds.substring(0, lds.indexOf(':'));
				String key = lds.substring(lds.indexOf(':') + 1, lds.indexOf('@'));
				DxDataManager dm = form.getFormDao(lds.substring(lds.indexOf('@') + 1));
				if (!dm.isAlreadyLoad()) {
					dm.reload();
				}
				for (int i = 0; i < dm.getRowCount(); i++) {
					items.add(new Item(dm.getColumnValueAsString(i, display), dm.getColumnValueAsString(i, key)));
				}
			}
		}
		return items;
	}

	/** Inserts an item at the index. */
	public void addItem(String text, String value, int index) {
		items().add(Math.max(0, Math.min(index, items().size())), new Item(text, value));
	}

	public void setSelectedIndexByText(String text) {
		setSelectedIndex(indexOfText(text));
	}
}
