/*
 * Stand-in for the framework's tab container of the desktop: each tab holds a web form.
 */
package com.wat.core.component;

import java.util.ArrayList;
import java.util.List;

public class WatWebContainerForm extends WatWebForm {
	private final List<WatForm> tabs = new ArrayList<>();
	private final List<Boolean> closable = new ArrayList<>();

	public static WatWebContainerForm newWindow() {
		return (WatWebContainerForm) WatForm.newWindow(WatWebContainerForm.class.getName());
	}

	public void add(String title, WatForm form) {
		addTab(title, form, true);
	}

	/** Opens the form in a tab unless a tab of its class is open, which is activated instead. */
	public void addByMutex(String title, WatForm form) {
		for (WatForm f : tabs) {
			if (f.getClass() == form.getClass() && f.isOpen()) {
				return;
			}
		}
		addTab(title, form, true);
	}

	public void addByNoCloseForm(String title, WatForm form) {
		addTab(title, form, false);
	}

	private void addTab(String title, WatForm form, boolean canClose) {
		form.setTitle(title);
		form.container = this;
		tabs.add(form);
		closable.add(canClose);
		form.show();
	}

	public void setTabHeaderCloseEnabled(int index, boolean enabled) {
		if (index >= 0 && index < closable.size()) {
			closable.set(index, enabled);
		}
	}

	boolean isClosable(WatForm form) {
		int i = tabs.indexOf(form);
		return i < 0 || closable.get(i);
	}

	void removeForm(WatForm form) {
		int i = tabs.indexOf(form);
		if (i >= 0) {
			tabs.remove(i);
			closable.remove(i);
		}
	}
}
