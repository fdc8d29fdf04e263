/*
 * Reads org from the first ClinicalDocument element and cc and currentDisease from its first
 * component/section/entry, each trimmed. They are passed to the editor as the report parameters
 * yljg, zhusu and xianbingshi.
 */
package com.renvaDex.openEmr.parser;

import com.wat.component.DxEMRShow;

import org.dom4j.Document;
import org.dom4j.Node;

public class EmrCDAHdyEMR_08_02_01Creator extends EmrCDAHdyValueParserCreator {

	private DxEMRShow editor = null; 
	
	private String activerecord = null;
	
	private Document doc = null;

	public EmrCDAHdyEMR_08_02_01Creator(DxEMRShow editor, String activerecord, Document doc) {
		this.editor = editor;
		this.activerecord = activerecord;
		this.doc = doc;
	}
	
	@Override
	public void createCDAHdyValue() {
		// A missing root writes no yljg at all, while a root without org writes yljg as null.
		Node node = this.doc.selectSingleNode("//ClinicalDocument");
		if (node != null) {
			String yljg = this.getNodeText(node, "./org");
			this.editor.addReportParam("yljg", yljg);
		}
		node = this.doc.selectSingleNode("//ClinicalDocument/component/section/entry");
		if (node != null) {
			String zhusu = this.getNodeText(node, "./cc");
			String xianbingshi = this.getNodeText(node, "./currentDisease");
			this.editor.addReportParam("zhusu", zhusu);
			this.editor.addReportParam("xianbingshi", xianbingshi);
		}
	}
}
