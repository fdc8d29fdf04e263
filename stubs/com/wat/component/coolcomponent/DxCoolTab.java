/*
 * Stand-in for the framework's tab control: its pages are the DxTabSheet entries inside it in
 * the layout; the selected page index and the tab placement are kept. The console's select
 * picks a page by index, id or title.
 */
package com.wat.component.coolcomponent;

import com.wat.core.component.WatComponent;
import com.wat.core.container.WatConsoleException;

import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;

public class DxCoolTab extends WatComponent {
	private final List<String> sheets = new ArrayList<>();
	private final List<String> titles = new ArrayList<>();
	private int selectedIndex;
	private int tabPlacement;

	@Override
	protected void configure(Element e) {
		super.configure(e);
		for (Object o : e.elements("DxTabSheet")) {
			Element sheet = (Element) o;
			sheets.add(sheet.attributeValue("id"));
			titles.add(sheet.attributeValue("title", ""));
		}
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	/** Where the tabs are: 1 top, 2 left, 3 bottom, 4 right. */
	public void setTabPlacement(int placement) {
		this.tabPlacement = placement;
	}

	@Override
	public void consoleSelect(String value) {
		checkUsable();
		int i = sheets.indexOf(value);
		if (i < 0) {
			i = titles.indexOf(value);
		}
		if (i < 0 && value.matches("\\d+")) {
			i = Integer.parseInt(value);
		}
		if (i < 0 || (!sheets.isEmpty() && i >= sheets.size())) {
			throw new WatConsoleException(id + " has no page " + value);
		}
		selectedIndex = i;
		fireAction(id);
	}

	@Override
	public String describe() {
		return id + " DxCoolTab page=" + selectedIndex + (sheets.isEmpty() ? "" : " " + sheets) + state();
	}
}
