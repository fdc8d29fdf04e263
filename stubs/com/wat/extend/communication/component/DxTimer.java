/*
 * Stand-in for the framework's browser timer; pages are not refreshed here, so it only keeps
 * its settings.
 */
package com.wat.extend.communication.component;

import com.wat.core.component.WatComponent;

public class DxTimer extends WatComponent {
	private int interval;
	private boolean autoCreator;

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setAutoCreator(boolean autoCreator) {
		this.autoCreator = autoCreator;
	}

	@Override
	public String describe() {
		return id + " DxTimer " + interval + "ms" + (autoCreator ? " auto" : "");
	}
}
