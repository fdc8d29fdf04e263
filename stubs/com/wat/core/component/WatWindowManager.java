/*
 * Stand-in for the framework's window manager: the open windows of the session, in the order
 * they opened.
 */
package com.wat.core.component;

import com.wat.core.container.WatCenterServer;

import java.util.ArrayList;
import java.util.List;

public class WatWindowManager {
	private final List<WatForm> open = new ArrayList<>();

	void opened(WatForm form) {
		open.remove(form);
		open.add(form);
		WatCenterServer.print("open " + form.getClass().getSimpleName() + " \"" + form.getTitle() + "\"");
	}

	void closed(WatForm form) {
		open.remove(form);
		WatCenterServer.print("close " + form.getClass().getSimpleName());
	}

	public List<WatForm> getOpenWindows() {
		return new ArrayList<>(open);
	}

	/** Forgets every window without closing events, when the desktop ends. */
	public void clear() {
		for (WatForm f : open) {
			f.forget();
		}
		open.clear();
	}

	/** The newest open SDI window of that class, or null. */
	public WatWindow findWindow(String className) {
		for (int i = open.size() - 1; i >= 0; i--) {
			WatForm f = open.get(i);
			if (f instanceof WatWindow && f.getClass().getName().equals(className)) {
				return (WatWindow) f;
			}
		}
		return null;
	}

	public void removeWindow(String className) {
		WatWindow w = findWindow(className);
		if (w != null) {
			w.forget();
			open.remove(w);
		}
	}
}
