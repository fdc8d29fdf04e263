/*
 * Stand-in for the framework's titled panel; clicking its restore icon fires its action listeners.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;

import org.dom4j.Element;

public class DxTitlePanel extends WatComponent {
	private String title = "";
	private boolean showRestoreIcon;

	@Override
	protected void configure(Element e) {
		super.configure(e);
		if (e.attributeValue("title") != null) {
			title = e.attributeValue("title");
		}
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	public void setShowRestoreIcon(boolean show) {
		this.showRestoreIcon = show;
	}

	public void setRestoreIconTitle(String title) {
	}

	public void setRestoreIcon(String image) {
	}

	public void setTitleImageHeight(int height) {
	}

	public void setTitleImageWidth(int width) {
	}

	@Override
	public String describe() {
		return id + " DxTitlePanel \"" + title + "\"" + (showRestoreIcon ? " restore" : "") + state();
	}
}
