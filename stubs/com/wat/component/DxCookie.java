/*
 * Stand-in for the framework's browser cookie: a value kept under its name (layout attribute
 * name, else its id) in the browser's cookie map, which outlives a log-off.
 */
package com.wat.component;

import com.wat.core.component.AppInstance;
import com.wat.core.component.WatComponent;

import org.dom4j.Element;

public class DxCookie extends WatComponent {
	private String name;

	@Override
	protected void configure(Element e) {
		super.configure(e);
		name = e.attributeValue("name");
	}

	private String key() {
		return name == null ? id : name;
	}

	public String getCookieValue() {
		String v = AppInstance.getInstance().getBrowserCookies().get(key());
		return v == null ? "" : v;
	}

	public void setCookieValue(String value) {
		AppInstance.getInstance().getBrowserCookies().put(key(), value);
	}

	@Override
	public String describe() {
		return id + " DxCookie \"" + getCookieValue() + "\"";
	}
}
