/*
 * Maps a record type code to its creator. The matching branch builds that creator with the
 * caller's editor, code and document and runs createCDAHdyValue at once, so all parameters are
 * written before this method returns.
 */
package com.renvaDex.openEmr.parser;

import com.wat.component.DxEMRShow;

import org.dom4j.Document;

public class EmrCDAHdyValueParserFactory {
	
	private EmrCDAHdyValueParserFactory() {
		
	}
	
	/**
	 * 根据活动档案编码，启工厂产生相应的创建者。
	 * @param editor
	 * @param activerecord
	 * @param doc
	 */
	public static void processCDAHdyValue(DxEMRShow editor, String activerecord, Document doc) {
		// Codes are compared exactly with the literal first, so a null or unknown code matches no
		// branch and the method returns without writing anything. At most one branch runs, and
		// EMR.05.01.02 has its own creator like the others.
		if ("EMR.09.00.01".equals(activerecord)) {
			EmrCDAHdyValueParserCreator creator = new EmrCDAHdyEMR_09_00_01Creator(editor, activerecord, doc);
			creator.createCDAHdyValue();
		}
		else if ("EMR.09.00.02".equals(activerecord)) {
			EmrCDAHdyValueParserCreator creator = new EmrCDAHdyEMR_09_00_02Creator(editor, activerecord, doc);
			creator.createCDAHdyValue();
		}
		else if ("EMR.10.00.13".equals(activerecord)) {
			EmrCDAHdyValueParserCreator creator = new EmrCDAHdyEMR_10_00_13Creator(editor, activerecord, doc);
			creator.createCDAHdyValue();
		}
		else if ("EMR.08.01.01".equals(activerecord)) {
			EmrCDAHdyValueParserCreator creator = new EmrCDAHdyEMR_08_01_01Creator(editor, activerecord, doc);
			creator.createCDAHdyValue();
		}
		else if ("EMR.08.02.01".equals(activerecord)) {
			EmrCDAHdyValueParserCreator creator = new EmrCDAHdyEMR_08_02_01Creator(editor, activerecord, doc);
			creator.createCDAHdyValue();
		}
		else if ("EMR.05.01.02".equals(activerecord)) {
			EmrCDAHdyValueParserCreator creator = new EmrCDAHdyEMR_05_01_02Creator(editor, activerecord, doc);
			creator.createCDAHdyValue();
		}
		else if ("EMR.10.00.14".equals(activerecord)) {
			EmrCDAHdyValueParserCreator creator = new EmrCDAHdyEMR_10_00_14Creator(editor, activerecord, doc);
			creator.createCDAHdyValue();
		}
	}
}
