/*
 * Stand-in for the framework's button: a click fires its action listeners, or closes the
 * window when setCloseWindow() made it a close button.
 */
package com.wat.component.coolcomponent;

import com.wat.core.component.WatComponent;

import org.dom4j.Element;

public class DxCoolButton extends WatComponent {
	private String text = "";
	private boolean closeWindow;

	@Override
	protected void configure(Element e) {
		super.configure(e);
		if (e.attributeValue("title") != null) {
			text = e.attributeValue("title");
		}
	}

	public void setCloseWindow() {
		closeWindow = true;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public void consoleClick(String command) {
		checkUsable();
		if (closeWindow) {
			form.close();
		} else {
			fireAction(command == null ? id : command);
		}
	}

	@Override
	public String describe() {
		return id + " DxCoolButton \"" + text + "\"" + (closeWindow ? " closes" : "") + state();
	}
}
