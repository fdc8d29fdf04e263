/*
 * Stand-in for the framework's module button of the left task bar.
 */
package com.wat.component;

public class DxDesktopLeftTaskBarLeftButtonInfo {
	private final String title;
	private final String id;

	/** The image is not shown, so not kept. */
	public DxDesktopLeftTaskBarLeftButtonInfo(String title, String image, String id) {
		this.title = title;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}
}
