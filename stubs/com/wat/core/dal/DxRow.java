/*
 * Stand-in for the framework's data row: the values of one row of a data manager, with the
 * values as last loaded or committed, and whether the row is new or changed.
 */
package com.wat.core.dal;

import java.util.Arrays;

public class DxRow {
	static final int UNCHANGED = 0;
	static final int INSERTED = 1;
	static final int UPDATED = 2;

	Object[] values;
	Object[] orign;
	int state;

	DxRow(int width) {
		values = new Object[width];
		orign = new Object[width];
	}

	void ensureWidth(int width) {
		if (values.length < width) {
			values = Arrays.copyOf(values, width);
			orign = Arrays.copyOf(orign, width);
		}
	}

	void accept() {
		orign = values.clone();
		state = UNCHANGED;
	}

	public Object getColumnValue(int index) {
		return index >= 0 && index < values.length ? values[index] : null;
	}

	public String getColumnValueAsString(int index) {
		return DxDataManager.asString(getColumnValue(index));
	}

	public long getColumnValueAsLong(int index) {
		return DxDataManager.asLong(getColumnValue(index));
	}

	public double getColumnValueAsDouble(int index) {
		return DxDataManager.asDouble(getColumnValue(index));
	}

	public void setColumnValue(int index, Object value) {
		ensureWidth(index + 1);
		values[index] = value;
		if (state == UNCHANGED) {
			state = UPDATED;
		}
	}
}
