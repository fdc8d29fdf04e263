/*
 * Stand-in for the framework's image: a picture path; a click fires its action listeners.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;

import org.dom4j.Element;

public class DxImage extends WatComponent {
	private String image = "";
	private String fileServer;

	@Override
	protected void configure(Element e) {
		super.configure(e);
		if (e.attributeValue("image") != null) {
			image = e.attributeValue("image");
		}
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	/** The file-server address that image paths are relative to. */
	public void setFileServer(String fileServer) {
		this.fileServer = fileServer;
	}
}
