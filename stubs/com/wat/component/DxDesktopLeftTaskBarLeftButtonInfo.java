/*
 * Stand-in for the framework's module button of the left task bar.
 */
package com.wat.component;

public class DxDesktopLeftTaskBarLeftButtonInfo {
	private final String title;
	private final String image;
	private final String id;

	public DxDesktopLeftTaskBarLeftButtonInfo(String title, String image, String id) {
		this.title = title;
		this.image = image;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getId() {
		return id;
	}
}
