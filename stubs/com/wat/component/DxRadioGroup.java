/*
 * Stand-in for the framework's radio group: the buttons of the layout's <item title=""/>
 * entries and the index of the ticked one (-1 for none). The console's set ticks one by index
 * or title and fires the action listeners.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;
import com.wat.core.container.WatConsoleException;

import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;

public class DxRadioGroup extends WatComponent {
	private final List<String> titles = new ArrayList<>();
	private int selected = -1;

	@Override
	protected void configure(Element e) {
		super.configure(e);
		for (Object o : e.elements("item")) {
			Element item = (Element) o;
			titles.add(item.attributeValue("title", item.getTextTrim()));
		}
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int index) {
		this.selected = index;
	}

	@Override
	public void consoleSet(String value) {
		checkUsable();
		int i = titles.indexOf(value);
		if (i < 0 && value.matches("\\d+")) {
			i = Integer.parseInt(value);
		}
		if (i < 0 || (!titles.isEmpty() && i >= titles.size())) {
			throw new WatConsoleException(id + " has no button " + value);
		}
		selected = i;
		fireAction(id);
	}

	@Override
	public void consoleSelect(String value) {
		consoleSet(value);
	}

	@Override
	public String describe() {
		return id + " DxRadioGroup " + selected + (titles.isEmpty() ? "" : " " + titles) + state();
	}
}
