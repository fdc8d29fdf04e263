/*
 * Stand-in for the framework's image list of a tree: the image paths, in order (a node's icon
 * is a position in it). Nothing is shown, so nothing is kept.
 */
package com.wat.component;

public class DxImageList {
	public void addImage(String path) {
	}
}
