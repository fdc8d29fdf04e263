/*
 * Stand-in for the framework's tab sheet, a page of a DxCoolTab: a title (layout attribute
 * title); its controls are the form's.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;

import org.dom4j.Element;

public class DxTabSheet extends WatComponent {
	private String title = "";

	@Override
	protected void configure(Element e) {
		super.configure(e);
		title = e.attributeValue("title", "");
	}

	@Override
	public String describe() {
		return id + " DxTabSheet \"" + title + "\"" + state();
	}
}
