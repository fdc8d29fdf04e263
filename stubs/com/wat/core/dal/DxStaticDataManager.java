/*
 * Stand-in for the framework's data manager without a query: rows are added in code.
 */
package com.wat.core.dal;

public class DxStaticDataManager extends DxAbstractDataManager {
	public void load(String[] names, int[] types) {
		columns.clear();
		columnIndex.clear();
		columnTypes.clear();
		for (int i = 0; i < names.length; i++) {
			addColumn(names[i], types[i]);
		}
		allRows = new java.util.ArrayList<>();
		rows = allRows;
		baseline = new java.util.ArrayList<>();
		deleted.clear();
		current = -1;
		loaded = true;
	}

	@Override
	protected void load() {
		// the rows are the ones added in code
	}
}
