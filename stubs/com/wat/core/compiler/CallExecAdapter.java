/*
 * Stand-in for the base class of the framework's compiled filter and sort expressions: a filter
 * tells whether a row is kept, a sort compares two rows.
 */
package com.wat.core.compiler;

import com.wat.core.dal.DxRow;

public abstract class CallExecAdapter {
	public boolean callFilter(DxRow row, Object[] para) throws Exception {
		return true;
	}

	public int callSort(DxRow row1, DxRow row2) {
		return 0;
	}
}
