/*
 * Stand-in for the framework's function entry (third level) of the outlook bar.
 */
package com.wat.component;

public class DxQQOutlookBarThreeLevel {
	private final String id;
	private final String name;
	private final String image;

	public DxQQOutlookBarThreeLevel(String id, String name, String image) {
		this.id = id;
		this.name = name;
		this.image = image;
	}

	public String getId() { return id; }
	public String getName() { return name; }
	public String getImage() { return image; }
}
