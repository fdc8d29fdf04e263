/*
 * Stand-in for the framework's text field. Typing (the console's set) stores the text, then fires
 * the action and pop-list listeners; a registered key fires the key-down listeners; the field's
 * button fires the text-button listeners. With a cookie name it remembers its text in the
 * browser cookie and starts from it.
 */
package com.wat.component.coolcomponent;

import com.wat.component.datagrid.event.DxTextButtonActionListener;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatComponent;
import com.wat.core.component.event.KeyDownActionEvent;
import com.wat.core.component.event.KeyDownActionListener;
import com.wat.core.component.event.KeyPopActionEvent;
import com.wat.core.component.event.KeyPopActionListener;
import com.wat.core.container.WatConsoleException;

import java.util.ArrayList;
import java.util.List;

public class DxCoolTextField extends WatComponent {
	protected String text;
	protected String value;
	private boolean password;
	private boolean cookieEnabled;
	private String cookieName;
	private final List<Integer> keyCodes = new ArrayList<>();
	private final List<KeyDownActionListener> keyDownListeners = new ArrayList<>();
	private final List<KeyPopActionListener> keyPopListeners = new ArrayList<>();
	private final List<DxTextButtonActionListener> textButtonListeners = new ArrayList<>();

	public String getText() {
		if (text == null && cookieEnabled && cookieName != null) {
			String c = AppInstance.getInstance().getBrowserCookies().get(cookieName);
			return c == null ? "" : c;
		}
		return text == null ? "" : text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		if (cookieEnabled && cookieName != null) {
			AppInstance.getInstance().getBrowserCookies().put(cookieName, this.text);
		}
	}

	/** The data value behind the text (a code for a shown name); the text when none was set. */
	public String getValue() {
		return value != null ? value : getText();
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setPassword(boolean password) {
		this.password = password;
	}

	public void setCookieEnabled(boolean enabled) {
		this.cookieEnabled = enabled;
	}

	public void setCookieName(String name) {
		this.cookieName = name;
	}

	public void registerKeyEventCode(int code) {
		keyCodes.add(code);
	}

	public void addKeyDownActionListener(KeyDownActionListener l) {
		keyDownListeners.add(l);
	}

	public void addKeyPopActionListener(KeyPopActionListener l) {
		keyPopListeners.add(l);
	}

	public void addTextButtonActionListener(DxTextButtonActionListener l) {
		textButtonListeners.add(l);
	}

	@Override
	public String getConditionValue(boolean isValue) {
		return isValue ? getValue() : getText();
	}

	@Override
	public void consoleSet(String v) {
		checkUsable();
		setText(v);
		value = null;
		fireAction(id);
		KeyPopActionEvent e = new KeyPopActionEvent(this, v);
		for (KeyPopActionListener l : new ArrayList<>(keyPopListeners)) {
			l.actionPerformed(e);
		}
	}

	@Override
	public void consoleKey(int code) {
		checkUsable();
		if (!keyCodes.contains(code)) {
			throw new WatConsoleException(id + " does not listen to key " + code);
		}
		KeyDownActionEvent e = new KeyDownActionEvent(this, code);
		for (KeyDownActionListener l : new ArrayList<>(keyDownListeners)) {
			l.keyDownActionPerformed(e);
		}
	}

	@Override
	public void consoleClick(String command) {
		checkUsable();
		if (textButtonListeners.isEmpty()) {
			fireAction(command == null ? id : command);
		} else {
			fire(this, textButtonListeners, command == null ? id : command);
		}
	}

	@Override
	public String describe() {
		String t = getText();
		return id + " " + getClass().getSimpleName() + " \"" + (password ? t.replaceAll(".", "*") : t) + "\"" + state();
	}
}
