/*
 * Stand-in for the framework's data-aware date picker: bound by ds="COLUMN@dao", it shows and
 * writes that column of the DAO's current row as a timestamp. The console's set takes
 * yyyy-MM-dd or yyyy-MM-dd HH:mm[:ss] ("" clears it) and fires the action listeners.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;
import com.wat.core.container.WatConsoleException;
import com.wat.core.dal.DxDataManager;

import org.dom4j.Element;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DxDataDateTimePick extends WatComponent {
	private Timestamp time;
	private String pattern = "yyyy-MM-dd HH:mm:ss";

	@Override
	protected void configure(Element e) {
		super.configure(e);
		if ("date".equals(e.attributeValue("type"))) {
			pattern = "yyyy-MM-dd";
		}
	}

	/** Sets the date-time in milliseconds. */
	public void setTime(long millis) {
		setTimestamp(new Timestamp(millis));
	}

	private void setTimestamp(Timestamp t) {
		time = t;
		if (isBound()) {
			setBoundValue(t);
		}
	}

	/** The shown date-time as text, "" when empty. */
	public String getText() {
		if (isBound()) {
			Object v = dataSource.getColumnValue(dsColumn);
			if (v instanceof java.util.Date) {
				return new SimpleDateFormat(pattern).format((java.util.Date) v);
			}
			return DxDataManager.asString(v);
		}
		return time == null ? "" : new SimpleDateFormat(pattern).format(time);
	}

	@Override
	public String getConditionValue(boolean isValue) {
		return getText();
	}

	@Override
	public void consoleSet(String value) {
		checkUsable();
		String v = value.trim();
		if (v.isEmpty()) {
			setTimestamp(null);
		} else {
			String p = v.length() <= 10 ? "yyyy-MM-dd" : v.length() <= 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
			try {
				SimpleDateFormat f = new SimpleDateFormat(p);
				f.setLenient(false);
				setTime(f.parse(v).getTime());
			} catch (ParseException e) {
				throw new WatConsoleException("not a date: " + value);
			}
		}
		fireAction(id);
	}

	@Override
	public String describe() {
		return id + " DxDataDateTimePick \"" + getText() + "\"" + state();
	}
}
