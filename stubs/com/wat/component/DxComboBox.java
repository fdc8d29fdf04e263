/*
 * Stand-in for the framework's combo box: items (text and value; from the layout's
 * <item value="" title=""/> entries or added in code) and the selected index (-1 for none).
 * The console's set or select picks an item by value or text and fires the action listeners.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;
import com.wat.core.container.WatConsoleException;

import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;

public class DxComboBox extends WatComponent {
	protected final List<Item> items = new ArrayList<>();
	private int selectedIndex = -1;

	/** One entry of the list: the text shown and the value behind it. */
	public static class Item {
		private final String text;
		private final Object value;

		public Item(String text, Object value) {
			this.text = text == null ? "" : text;
			this.value = value;
		}

		public String getText() {
			return text;
		}

		public Object getValue() {
			return value;
		}
	}

	@Override
	protected void configure(Element e) {
		super.configure(e);
		for (Object o : e.elements("item")) {
			Element item = (Element) o;
			String text = item.attributeValue("title", item.getTextTrim());
			items.add(new Item(text, item.attributeValue("value", text)));
		}
	}

	/** The items; subclasses fill them on first use. */
	protected List<Item> items() {
		return items;
	}

	public void addItem(String text, Object value) {
		items().add(new Item(text, value));
	}

	public void clear() {
		items().clear();
		selectedIndex = -1;
	}

	public int getSize() {
		return items().size();
	}

	public Item getItem(int index) {
		return items().get(index);
	}

	public int getSelectedIndex() {
		return selectedIndex < items().size() ? selectedIndex : -1;
	}

	/** Selects the item at the index; -1 selects none. No listener runs. */
	public void setSelectedIndex(int index) {
		selectedIndex = index >= 0 && index < items().size() ? index : -1;
	}

	/** The value of the item at the index; null when there is none. */
	public Object getValue(int index) {
		return index >= 0 && index < items().size() ? items().get(index).getValue() : null;
	}

	public Item getSelectedItem() {
		int i = getSelectedIndex();
		return i < 0 ? null : items().get(i);
	}

	public void clearSelection() {
		setSelectedIndex(-1);
	}

	protected int indexOfValue(Object value) {
		String v = value == null ? "" : String.valueOf(value);
		List<Item> list = items();
		for (int i = 0; i < list.size(); i++) {
			if (v.equals(String.valueOf(list.get(i).getValue()))) {
				return i;
			}
		}
		return -1;
	}

	protected int indexOfText(String text) {
		List<Item> list = items();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getText().equals(text)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public String getConditionValue(boolean isValue) {
		Item item = getSelectedItem();
		if (item == null) {
			return null;
		}
		return isValue ? String.valueOf(item.getValue()) : item.getText();
	}

	@Override
	public void consoleSet(String value) {
		consoleSelect(value);
	}

	@Override
	public void consoleSelect(String value) {
		checkUsable();
		int i = indexOfValue(value);
		if (i < 0) {
			i = indexOfText(value);
		}
		if (i < 0 && !value.isEmpty()) {
			throw new WatConsoleException(id + " has no item " + value);
		}
		setSelectedIndex(i);
		fireAction(id);
	}

	@Override
	public String describe() {
		StringBuilder sb = new StringBuilder(id + " " + getClass().getSimpleName());
		Item sel = getSelectedItem();
		sb.append(" \"").append(sel == null ? "" : sel.getText()).append("\"").append(state());
		List<Item> list = items();
		for (int i = 0; i < list.size(); i++) {
			sb.append(i == 0 ? " items=" : ",").append(list.get(i).getValue()).append(':').append(list.get(i).getText());
		}
		return sb.toString();
	}
}
