/*
 * Stand-in for the framework's label: a text (layout attribute title).
 */
package com.wat.component;

import com.wat.core.component.WatComponent;

import org.dom4j.Element;

public class DxLabel extends WatComponent {
	protected String text = "";

	@Override
	protected void configure(Element e) {
		super.configure(e);
		if (e.attributeValue("title") != null) {
			text = e.attributeValue("title");
		}
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public String getText() {
		return text;
	}

	@Override
	public String describe() {
		return id + " " + getClass().getSimpleName() + " \"" + getText() + "\"" + state();
	}
}
