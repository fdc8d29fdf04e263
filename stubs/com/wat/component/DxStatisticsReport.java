/*
 * Stand-in for the framework's report renderer: keeps the report XML given to setResource;
 * render() takes the document text out of its <template>. The printers write that document.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DxStatisticsReport extends WatComponent {
	private String resource = "";
	private String document = "";

	public void setResource(String resource) {
		this.resource = resource == null ? "" : resource;
	}

	public void reset() {
		resource = "";
		document = "";
	}

	public void render() {
		try {
			Element template = DocumentHelper.parseText(resource).getRootElement().element("template");
			document = template == null ? "" : template.getText().trim();
		} catch (org.dom4j.DocumentException e) {
			throw new IllegalArgumentException("bad report: " + e.getMessage(), e);
		}
	}

	public String getDocument() {
		return document;
	}
}
