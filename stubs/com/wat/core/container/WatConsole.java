/*
 * Stand-in for the browser: console commands that drive the open windows. A window is named by
 * its class's simple name (the newest open one) or by its number in "windows"; a component by
 * its id, which is its field name in the form class.
 */
package com.wat.core.container;

import com.wat.core.component.WatComponent;
import com.wat.core.component.WatForm;

import java.util.List;

class WatConsole {
	private final WatCenterServer host;

	WatConsole(WatCenterServer host) {
		this.host = host;
	}

	void execute(String line) {
		String text = line.trim();
		if (text.isEmpty() || text.startsWith("#")) {
			return;
		}
		String cmd = text.split("\\s+", 2)[0];
		try {
			switch (cmd) {
			case "windows":
				windows();
				break;
			case "show":
				show(window(args(text, 2, 2)[1]));
				break;
			case "set": {
				String[] a = args(text, 4, 3);
				component(a).consoleSet(a.length > 3 ? a[3] : "");
				break;
			}
			case "click": {
				String[] a = args(text, 4, 3);
				component(a).consoleClick(a.length > 3 ? a[3] : null);
				break;
			}
			case "key": {
				String[] a = args(text, 4, 4);
				component(a).consoleKey(Integer.parseInt(a[3]));
				break;
			}
			case "select": {
				String[] a = args(text, 4, 4);
				component(a).consoleSelect(a[3]);
				break;
			}
			case "dblclick": {
				String[] a = args(text, 4, 4);
				component(a).consoleDblClick(Integer.parseInt(a[3]));
				break;
			}
			case "cell": {
				String[] a = args(text, 6, 5);
				component(a).consoleCell(Integer.parseInt(a[3]), a[4], a.length > 5 ? a[5] : "");
				break;
			}
			case "html": {
				String[] a = args(text, 5, 5);
				component(a).consoleHtml(Integer.parseInt(a[3]), a[4]);
				break;
			}
			case "answer":
				answer(args(text, 2, 2)[1]);
				break;
			case "close":
				close(window(args(text, 2, 2)[1]));
				break;
			default:
				host.out().println("error: unknown command " + cmd);
			}
		} catch (WatConsoleException e) {
			host.out().println("error: " + e.getMessage());
		}
	}

	/** The line's words, the last of the n taking the rest of the line; fewer than min is an error. */
	private static String[] args(String text, int n, int min) {
		String[] a = text.split("\\s+", n);
		if (a.length < min) {
			throw new WatConsoleException("missing arguments: " + text);
		}
		return a;
	}

	private void windows() {
		List<WatForm> open = host.appInstance().getWindowManager().getOpenWindows();
		for (int i = 0; i < open.size(); i++) {
			WatForm f = open.get(i);
			host.out().println((i + 1) + " " + f.getClass().getSimpleName() + " \"" + f.getTitle() + "\""
					+ (f.isModal() ? " modal" : ""));
		}
	}

	private WatForm window(String name) {
		List<WatForm> open = host.appInstance().getWindowManager().getOpenWindows();
		if (name.matches("\\d+")) {
			int i = Integer.parseInt(name) - 1;
			if (i >= 0 && i < open.size()) {
				return open.get(i);
			}
		} else {
			for (int i = open.size() - 1; i >= 0; i--) {
				if (open.get(i).getClass().getSimpleName().equals(name)) {
					return open.get(i);
				}
			}
		}
		throw new WatConsoleException("no open window " + name);
	}

	private WatComponent component(String[] a) {
		WatForm f = window(a[1]);
		WatComponent c = f.getXmlControl(a[2]);
		if (c == null) {
			throw new WatConsoleException("no component " + a[2] + " in " + f.getClass().getSimpleName());
		}
		return c;
	}

	private void show(WatForm f) {
		host.out().println("window " + f.getClass().getSimpleName() + " \"" + f.getTitle() + "\""
				+ (f.isModal() ? " modal" : ""));
		for (WatComponent c : f.getControls().values()) {
			for (String l : c.describe().split("\n")) {
				host.out().println("  " + l);
			}
		}
	}

	private void close(WatForm f) {
		if (!f.isClosable()) {
			throw new WatConsoleException(f.getClass().getSimpleName() + " cannot be closed");
		}
		f.close();
	}

	private void answer(String value) {
		WatCenterServer.Dialog d = host.dialogs().poll();
		if (d == null) {
			throw new WatConsoleException("no open dialog");
		}
		Integer flag = null;
		boolean found = false;
		for (int i = 0; i < d.captions.length && !found; i++) {
			if (d.captions[i].equalsIgnoreCase(value) || (d.flags[i] != null && value.equals(String.valueOf(d.flags[i])))) {
				flag = d.flags[i];
				found = true;
			}
		}
		if (!found && d.captions.length == 1) {
			flag = d.flags[0];
			found = true;
		}
		if (!found) {
			host.dialogs().push(d);
			throw new WatConsoleException("the dialog has no button " + value);
		}
		if (flag != null) {
			d.form.modalFunction(flag, null);
		}
	}
}
