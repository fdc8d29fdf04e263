/*
 * Stand-in for the framework's image: a click fires its action listeners. The picture is not
 * shown, so its path is not kept.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;

public class DxImage extends WatComponent {
	public void setImage(String image) {
	}

	/** The file-server address that image paths are relative to. */
	public void setFileServer(String fileServer) {
	}
}
