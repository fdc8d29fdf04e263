/*
 * Stand-in for the framework's style helper: the URL under which the browser loads an image.
 */
package com.wat.core.render;

public class ComponentStyle {
	public static String getImageRenderURL(String path) {
		return path == null ? "" : path;
	}
}
