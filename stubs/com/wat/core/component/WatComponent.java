/*
 * Stand-in for the framework's component base: an id, enabled and visible state, action
 * listeners, an optional binding to a DAO column (ds="COLUMN@dao") or to a whole DAO (ds="dao",
 * as a grid has), and what the console needs to show and drive it. Nothing is rendered. A DAO
 * named by a number is a slot that the form's setXmlControlDao fills.
 */
package com.wat.core.component;

import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.container.WatConsoleException;
import com.wat.core.dal.DxDataManager;

import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;

public abstract class WatComponent {
	protected String id;
	protected WatForm form;
	protected boolean enabled = true;
	protected boolean visible = true;
	protected final List<ActionListener> actionListeners = new ArrayList<>();
	protected String dsColumn;
	protected String dsDao;
	protected boolean dsValue;
	/** The column that ds="TEXT:VALUE@dao" names for the text shown beside the value ("" none). */
	protected String dsTextColumn = "";
	protected DxDataManager dataSource;
	protected String lds;
	protected String dic;
	/** A click with this command closes the form instead; "" closes on every click, null never. */
	protected String closeCommand;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public WatForm getForm() {
		return form;
	}

	void attach(WatForm form, String id) {
		this.form = form;
		this.id = id;
	}

	/** Reads this component's entry of the form's layout. */
	protected void configure(Element e) {
		if ("false".equals(e.attributeValue("enabled"))) {
			enabled = false;
		}
		if ("false".equals(e.attributeValue("visible"))) {
			visible = false;
		}
		lds = e.attributeValue("lds");
		dic = e.attributeValue("dic");
		String ds = e.attributeValue("ds");
		if (ds != null && !ds.isEmpty()) {
			if (ds.contains(":")) {
				dsValue = true;
				dsTextColumn = ds.substring(0, ds.indexOf(':'));
				ds = ds.substring(ds.indexOf(':') + 1);
			}
			int at = ds.indexOf('@');
			if (at >= 0) {
				dsColumn = ds.substring(0, at);
			}
			dsDao = ds.substring(at + 1);
			if (!dsDao.matches("\\d+")) {
				setDataSource(form.getFormDao(dsDao));
			}
		}
	}

	public void addActionListener(ActionListener l) {
		actionListeners.add(l);
	}

	public void fireAction(String command) {
		fire(this, actionListeners, command);
	}

	/** Calls each listener of a copy of the list with one event of the source and command. */
	public static void fire(Object source, List<? extends ActionListener> listeners, String command) {
		ActionEvent e = new ActionEvent(source, command);
		for (ActionListener l : new ArrayList<>(listeners)) {
			l.actionPerformed(e);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setFocus() {
	}

	// ------------------------------------------------------------ binding to a DAO column

	public void setDataSource(DxDataManager dm) {
		this.dataSource = dm;
	}

	public DxDataManager getDataSource() {
		return dataSource;
	}

	boolean boundToSlot(int slot) {
		return String.valueOf(slot).equals(dsDao);
	}

	protected boolean isBound() {
		return dataSource != null && dsColumn != null;
	}

	protected String boundText() {
		return dataSource.getColumnValueAsString(dsColumn);
	}

	protected void setBoundValue(Object value) {
		if (dataSource.getCurrentRow() >= 0) {
			dataSource.setColumnValue(dsColumn, value);
		}
	}

	/** The value a query condition reads from this control; isValue asks for the data value. */
	public String getConditionValue(boolean isValue) {
		return null;
	}

	// ------------------------------------------------------------ console

	/** One line, or several, for the console's show command. */
	public String describe() {
		return id + " " + getClass().getSimpleName() + state();
	}

	protected String state() {
		return (enabled ? "" : " disabled") + (visible ? "" : " hidden");
	}

	public void consoleSet(String value) {
		throw new WatConsoleException(id + " takes no value");
	}

	public void consoleClick(String command) {
		checkUsable();
		if (closes(command)) {
			form.close();
		} else {
			fireAction(command == null ? id : command);
		}
	}

	/** Whether a click with this command closes the form (see closeCommand). */
	protected boolean closes(String command) {
		return closeCommand != null && (closeCommand.isEmpty() || closeCommand.equals(command));
	}

	public void consoleSelect(String value) {
		throw new WatConsoleException(id + " has nothing to select");
	}

	public void consoleKey(int code) {
		throw new WatConsoleException(id + " takes no keys");
	}

	public void consoleDblClick(int row) {
		throw new WatConsoleException(id + " has no rows");
	}

	public void consoleCell(int row, String column, String value) {
		throw new WatConsoleException(id + " has no cells");
	}

	public void consoleHtml(int row, String command) {
		throw new WatConsoleException(id + " has no links");
	}

	protected void checkUsable() {
		if (!enabled || !visible) {
			throw new WatConsoleException(id + " is " + (enabled ? "hidden" : "disabled"));
		}
	}
}
