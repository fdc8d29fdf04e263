/*
 * Stand-in for the framework's panel: a container with a title; nothing of its own to do.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;

public class DxPanel extends WatComponent {
	private String title = "";

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
