/*
 * Stand-in for the framework's panel bar: a row of items (<item command= title= type="button"/>)
 * and controls. Clicking an item fires the action listeners with its command; the command given
 * to setCloseWindow closes the window instead.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;
import com.wat.core.container.WatConsoleException;

import org.dom4j.Element;

import java.util.LinkedHashMap;
import java.util.Map;

public class DxPanelBar extends WatComponent {
	private final Map<String, String> items = new LinkedHashMap<>();
	private final Map<String, Boolean> itemVisible = new LinkedHashMap<>();

	@Override
	protected void configure(Element e) {
		super.configure(e);
		for (Object o : e.elements("item")) {
			Element item = (Element) o;
			String command = item.attributeValue("command");
			if (command != null && !command.isEmpty()) {
				items.put(command, item.attributeValue("title", command));
				itemVisible.put(command, !"false".equals(item.attributeValue("visible")));
			}
		}
	}

	public void setCloseWindow(String command) {
		this.closeCommand = command;
	}

	public void setPanelButtonVisible(String command, boolean visible) {
		itemVisible.put(command, visible);
	}

	@Override
	public void consoleClick(String command) {
		checkUsable();
		if (command == null) {
			throw new WatConsoleException(id + " needs an item command");
		}
		if (!items.isEmpty() && !items.containsKey(command)) {
			throw new WatConsoleException(id + " has no item " + command);
		}
		if (Boolean.FALSE.equals(itemVisible.get(command))) {
			throw new WatConsoleException(id + " item " + command + " is hidden");
		}
		super.consoleClick(command);
	}

	@Override
	public String describe() {
		StringBuilder sb = new StringBuilder(id + " DxPanelBar" + state());
		for (Map.Entry<String, String> e : items.entrySet()) {
			if (itemVisible.get(e.getKey())) {
				sb.append(" [").append(e.getKey()).append(":").append(e.getValue()).append("]");
			}
		}
		return sb.toString();
	}
}
