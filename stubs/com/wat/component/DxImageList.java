/*
 * Stand-in for the framework's image list of a tree: the image paths, in order (a node's icon
 * is a position in it). Kept, not shown.
 */
package com.wat.component;

import java.util.ArrayList;
import java.util.List;

public class DxImageList {
	private final List<String> images = new ArrayList<>();

	public void addImage(String path) {
		images.add(path);
	}

	public List<String> getImages() {
		return images;
	}
}
