/*
 * Stand-in for the framework's button: a click fires its action listeners, or closes the
 * window when setCloseWindow() made it a close button.
 */
package com.wat.component.coolcomponent;

import com.wat.core.component.WatComponent;

import org.dom4j.Element;

public class DxCoolButton extends WatComponent {
	private String text = "";

	@Override
	protected void configure(Element e) {
		super.configure(e);
		if (e.attributeValue("title") != null) {
			text = e.attributeValue("title");
		}
	}

	public void setCloseWindow() {
		closeCommand = "";
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String describe() {
		return id + " DxCoolButton \"" + text + "\"" + (closes(null) ? " closes" : "") + state();
	}
}
