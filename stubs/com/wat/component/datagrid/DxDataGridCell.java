/*
 * Stand-in for the framework's grid cell renderer of a column; the typed cells extend it.
 */
package com.wat.component.datagrid;

import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;

import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;

public class DxDataGridCell {
	protected DxDataGrid grid;
	protected final List<ActionListener> actionListeners = new ArrayList<>();

	void init(DxDataGrid grid, Element column) {
		this.grid = grid;
	}

	public void addActionListener(ActionListener l) {
		actionListeners.add(l);
	}

	void fire(String command) {
		ActionEvent e = new ActionEvent(this, command);
		for (ActionListener l : new ArrayList<>(actionListeners)) {
			l.actionPerformed(e);
		}
	}

	/** The text the cell shows for a value. */
	String display(Object value) {
		return com.wat.core.dal.DxDataManager.asString(value);
	}
}
