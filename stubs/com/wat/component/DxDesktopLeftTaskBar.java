/*
 * Stand-in for the framework's left task bar: one button per module; clicking one fires the
 * left-button listeners with the module's id.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.container.WatConsoleException;

import java.util.ArrayList;
import java.util.List;

public class DxDesktopLeftTaskBar extends WatComponent {
	private final List<DxDesktopLeftTaskBarLeftButtonInfo> buttons = new ArrayList<>();
	private boolean expanded;

	public void addLeftButtonInfo(DxDesktopLeftTaskBarLeftButtonInfo button) {
		buttons.add(button);
	}

	/** The left-button listeners are the task bar's action listeners. */
	public void addLeftButtonActionListener(ActionListener l) {
		addActionListener(l);
	}

	public void setBeginExpand(boolean expand) {
		this.expanded = expand;
	}

	@Override
	public void consoleClick(String command) {
		for (DxDesktopLeftTaskBarLeftButtonInfo b : buttons) {
			if (b.getId().equals(command) || b.getTitle().equals(command)) {
				fireAction(b.getId());
				return;
			}
		}
		throw new WatConsoleException(id + " has no button " + command);
	}

	@Override
	public String describe() {
		StringBuilder sb = new StringBuilder(id + " DxDesktopLeftTaskBar" + (expanded ? " expanded" : ""));
		for (DxDesktopLeftTaskBarLeftButtonInfo b : buttons) {
			sb.append("\n  ").append(b.getId()).append(" ").append(b.getTitle());
		}
		return sb.toString();
	}
}
