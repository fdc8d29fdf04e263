/*
 * Stand-in for the framework's menu entry of a form's menu bar: a title (layout attribute
 * title); a click fires its action listeners, or closes the window when setCloseWindow() made
 * it a close entry.
 */
package com.wat.core.component.menu;

import com.wat.core.component.WatComponent;

import org.dom4j.Element;

public class DxMenu extends WatComponent {
	private String title = "";

	@Override
	protected void configure(Element e) {
		super.configure(e);
		title = e.attributeValue("title", "");
	}

	public void setCloseWindow() {
		closeCommand = "";
	}

	@Override
	public String describe() {
		return id + " " + getClass().getSimpleName() + " \"" + title + "\"" + (closes(null) ? " closes" : "") + state();
	}
}
