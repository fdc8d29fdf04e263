/*
 * Fills report parameters from a parsed CDA document. yljg comes from the org child of the first
 * ClinicalDocument node, and zhusu and xianbingshi come from the cc and currentDisease children of
 * the first component/section/entry below it. When either node is missing, its parameters are not
 * added.
 */
package com.renvaDex.openEmr.parser;

import com.wat.component.DxEMRShow;

import org.dom4j.Document;
import org.dom4j.Node;

public class EmrCDAHdyEMR_05_01_02Creator extends EmrCDAHdyValueParserCreator {
	
	private DxEMRShow editor;
	private String activerecord;
	private Document doc;

	public EmrCDAHdyEMR_05_01_02Creator(DxEMRShow editor,String activerecord,Document doc){
		super();
		this.editor = editor;
		this.activerecord = activerecord;
		this.doc = doc;
	}
	
	@Override
	public void createCDAHdyValue() {
		Node node = doc.selectSingleNode("//ClinicalDocument");
		if(node!=null){
			String yljg = this.getNodeText(node,"./org");//医疗机构
			editor.addReportParam("yljg",yljg);
		}
		node = doc.selectSingleNode("//ClinicalDocument/component/section/entry");
		if(node!=null){
			String zhusu = this.getNodeText(node,"./cc");
			String xianbingshi = this.getNodeText(node,"./currentDisease");
			editor.addReportParam("zhusu",zhusu);
			editor.addReportParam("xianbingshi",xianbingshi);
		}
	}

}
