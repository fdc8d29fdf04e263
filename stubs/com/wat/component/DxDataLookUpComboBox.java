/*
 * Stand-in for the framework's look-up combo box: a data-aware combo box whose items come from a
 * DAO, lds="display:key@dao" (text from the display column, value from the key column), read
 * when the items are first needed (the DAO is loaded then if it is not yet) and read again once
 * the DAO holds other rows (it was reloaded); items added in code stay.
 */
package com.wat.component;

import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxRow;

import java.util.ArrayList;
import java.util.List;

public class DxDataLookUpComboBox extends DxDataComboBox {
	private final List<DxRow> sourceRows = new ArrayList<>();
	private List<Item> daoItems;

	@Override
	protected List<Item> items() {
		if (lds != null && lds.contains(":") && lds.contains("@")) {
			String display = lds.substring(0, lds.indexOf(':'));
			String key = lds.substring(lds.indexOf(':') + 1, lds.indexOf('@'));
			DxDataManager dm = form.getFormDao(lds.substring(lds.indexOf('@') + 1));
			if (!dm.isAlreadyLoad()) {
				dm.reload();
			}
			if (daoItems == null || !sameRows(dm)) {
				int at = daoItems == null || daoItems.isEmpty() ? items.size() : items.indexOf(daoItems.get(0));
				if (daoItems != null) {
					items.removeAll(daoItems);
				}
				daoItems = new ArrayList<>();
				sourceRows.clear();
				for (int i = 0; i < dm.getRowCount(); i++) {
					daoItems.add(new Item(dm.getColumnValueAsString(i, display), dm.getColumnValueAsString(i, key)));
					sourceRows.add(dm.getRow(i));
				}
				items.addAll(Math.max(0, Math.min(at, items.size())), daoItems);
			}
		}
		return items;
	}

	private boolean sameRows(DxDataManager dm) {
		if (dm.getRowCount() != sourceRows.size()) {
			return false;
		}
		for (int i = 0; i < sourceRows.size(); i++) {
			if (dm.getRow(i) != sourceRows.get(i)) {
				return false;
			}
		}
		return true;
	}

	/** Inserts an item at the index. */
	public void addItem(String text, String value, int index) {
		items().add(Math.max(0, Math.min(index, items().size())), new Item(text, value));
	}

	public void setSelectedIndexByText(String text) {
		setSelectedIndex(indexOfText(text));
	}
}
