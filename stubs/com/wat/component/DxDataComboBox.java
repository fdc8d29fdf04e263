/*
 * Stand-in for the framework's data-aware combo box: bound by ds="COLUMN@dao", its selection is
 * the item whose value is that column of the DAO's current row, and selecting an item writes
 * the item's value there (none writes null).
 */
package com.wat.component;

public class DxDataComboBox extends DxComboBox {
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
