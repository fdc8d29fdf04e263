/*
 * Stand-in for the framework's grid cell renderer of a column; the typed cells extend it.
 */
package com.wat.component.datagrid;

import com.wat.core.component.event.ActionListener;

import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;

public class DxDataGridCell {
	protected final List<ActionListener> actionListeners = new ArrayList<>();

	/** Reads the cell's column of the layout; the typed cells that need it override this. */
	void init(DxDataGrid grid, Element column) {
	}

	public void addActionListener(ActionListener l) {
		actionListeners.add(l);
	}

	/** The text the cell shows for a value. */
	String display(Object value) {
		return com.wat.core.dal.DxDataManager.asString(value);
	}
}
