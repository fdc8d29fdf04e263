/*
 * Stand-in for the framework's data-aware combo box: bound by ds="COLUMN@dao", its selection is
 * the item whose value is that column of the DAO's current row, and selecting an item writes
 * the item's value there (none writes null). Items come from the layout's <item> entries and,
 * with lds="display:key@dao", from that DAO's rows (text from the display column, value from the
 * key column), read when the items are first needed (the DAO is loaded then if it is not yet)
 * and read again once the DAO holds other rows (it was reloaded); items added in code stay.
 */
package com.wat.component;

import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxRow;

import java.util.ArrayList;
import java.util.List;

public class DxDataComboBox extends DxComboBox {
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

	@Override
	public int getSelectedIndex() {
		if (!isBound()) {
			return super.getSelectedIndex();
		}
		if (dataSource.getCurrentRow() < 0) {
			return -1;
		}
		return indexOfValue(boundText());
	}

	@Override
	public void setSelectedIndex(int index) {
		super.setSelectedIndex(index);
		if (isBound()) {
			Object value = index >= 0 && index < items().size() ? items().get(index).getValue() : null;
			if (value == null ? !"".equals(boundText()) : !String.valueOf(value).equals(boundText())) {
				setBoundValue(value);
			}
		}
	}

	public void setSelectedIndexByValue(String value) {
		setSelectedIndex(indexOfValue(value));
	}
}
