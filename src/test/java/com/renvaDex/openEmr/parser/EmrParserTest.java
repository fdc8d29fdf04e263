/*
 * Feeds templates built of static s2 macro spans to the EMR fillers, and reads the filled macros
 * back in order, each in brackets, through wrapValues. The CDA fillers take an XML document and a
 * record code. The host-form fillers take a record code and read maingrid's current row, and
 * processHdyValue and processHdyValueShow fill some variables differently. A code without a filler
 * leaves the macros unchanged. The last tests build the select-element trees for several codes and
 * turn page-number boxes into LODOP print items.
 */
package com.renvaDex.openEmr.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.openEmr.EmrHostForm;
import com.renvaDex.test.ConsoleSession;
import com.wat.component.DxEMREditor;
import com.wat.component.DxEMRShow;
import com.wat.component.DxLodopPrinter;
import com.wat.component.tree.DxTreeNode;
import com.wat.core.dal.DxNormalDataManager;

import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;

/**
 * Filling a template's variables (CDA documents, the host form's grid, RIS reports), the
 * select-element trees and printing page numbers, joined as an EMR writing form would.
 */
public class EmrParserTest {

	/** Macro elements of a template, one for each variable. */
	private static String macros(String... names) {
		// Each variable becomes a span marked watflag, wattype static and watsuntype s2, with the
		// name in watvalue and [name] as its text, so an unfilled macro still shows that text.
		StringBuilder sb = new StringBuilder();
		for (String n : names) {
			sb.append("<span watflag=\"true\" wattype=\"static\" watsuntype=\"s2\" watvalue=\"").append(n).append("\">[").append(n)
					.append("]</span>");
		}
		return sb.toString();
	}

	/**
	 * diastolicPressure appears both under entry (85) and under physicalExam (80mmHg), and
	 * EMR.09.00.01 is expected to take 80; skin holds only a space.
	 */
	private static final String CDA = "<ClinicalDocument><org>第一人民医院</org>"
			+ "<recordTarget><patient><name>张三</name><sex>男</sex><age>45</age></patient></recordTarget>"
			+ "<representor><type>本人</type><name>张三父</name></representor>"
			+ "<residentDoctor><type>住院医师</type><name>李四</name><time value=\"2024-03-02\"/></residentDoctor>"
			+ "<inChargeDoctor><name>王五</name><time value=\"2024-03-03\"/></inChargeDoctor>"
			+ "<component><section><entry><residence><code>R01</code></residence><inTime value=\"2024-03-01 08:00\"/>"
			+ "<outTime value=\"2024-03-09\"/><cc>咳嗽三天</cc><currentDisease>发热</currentDisease><diastolicPressure>85</diastolicPressure>"
			+ "<outDiagnosis>肺炎</outDiagnosis><physicalExam><temperature>38.5℃</temperature><pulse>90次/分</pulse>"
			+ "<diastolicPressure>80mmHg</diastolicPressure><status>神清</status><skin> </skin><lung>湿啰音</lung></physicalExam>"
			+ "</entry></section></component></ClinicalDocument>";

	@Test
	public void aTemplateIsFilledFromACdaDocumentForEachRecordCode() throws Exception {
		String template = macros("yljg", "zhusu", "xianbingshi", "org", "name", "representorname", "code", "intime", "temperature",
				"pulse", "diastolicpressure", "physicalexam", "residentdoctortime", "inchargedoctorname", "outtime", "outdiagnosis");
		// The first five codes fill only yljg, zhusu and xianbingshi, from org, cc and
		// currentDisease. EMR.10.00.13 puts the resident doctor 李四 where EMR.09.00.01 puts the
		// representor, units are cut off (38.5℃ gives 38.5), physicalexam joins status and lung
		// with a comma and leaves out the blank skin, and EMR.99.99.99 fills nothing.
		String[][] expected = {
				{ "EMR.09.00.02", "[第一人民医院][咳嗽三天][发热][org]" }, { "EMR.08.01.01", "[第一人民医院][咳嗽三天][发热][org]" },
				{ "EMR.08.02.01", "[第一人民医院][咳嗽三天][发热][org]" }, { "EMR.05.01.02", "[第一人民医院][咳嗽三天][发热][org]" },
				{ "EMR.10.00.14", "[第一人民医院][咳嗽三天][发热][org]" },
				{ "EMR.09.00.01", "[yljg][zhusu][xianbingshi][第一人民医院][张三][张三父][R01][2024-03-01 08:00][38.5][90][80][神清,湿啰音][residentdoctortime]" },
				{ "EMR.10.00.13", "[yljg][zhusu][xianbingshi][第一人民医院][张三][李四][R01][2024-03-01 08:00][temperature][pulse][diastolicpressure][physicalexam][2024-03-02][王五][2024-03-09][肺炎]" },
				{ "EMR.99.99.99", "[yljg][zhusu][xianbingshi][org]" } };
		for (String[] e : expected) {
			DxEMRShow show = new DxEMRShow();
			show.setResource(template);
			EmrCDAHdyValueParserFactory.processCDAHdyValue(show, e[0], DocumentHelper.parseText(CDA));
			show.renderEmr(true, false);
			String shown = wrapValues(show.getPrinterEmrContent());
			// Only a prefix is compared, so macros after the expected ones go unchecked.
			assertTrue(shown.startsWith(e[1]), e[0] + ": " + shown);
		}
	}

	/** The macros' texts in order: a filled one shows its value, wrapped here in brackets, in place of [name]. */
	private static String wrapValues(String html) {
		StringBuilder sb = new StringBuilder();
		for (org.jsoup.nodes.Element m : org.jsoup.Jsoup.parseBodyFragment(html).select("[watsuntype=s2]")) {
			String t = m.text();
			// A text that still starts with [ is an unfilled macro and is kept as is; a filled
			// value is wrapped, so 张三 reads [张三].
			sb.append(t.startsWith("[") ? t : "[" + t + "]");
		}
		return sb.toString();
	}

	@Test
	public void aTemplateIsFilledFromTheHostFormsRecord() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			// Ward 5 is added so the record's 入院病区 of 5 resolves to a name; department 3 is
			// expected to resolve to 内科 from the session's own data.
			s.update("insert into MAIN_DEPARTMENT (DPTID, DPTCODE, DPTNAME, DPTTYPE, COMPANYID) values (5, '0003', '内科一病区', '病区', 'YLJG0002')");
			s.login("YLJG0002");
			EmrHostForm host = EmrHostForm.newWindow();
			host.show();
			host.maingrid.setDataObjectManager(new DxNormalDataManager("select 'YLJG0002' CHOSCODE, '2' 病人类型, '张三' 病人姓名, '女' 病人性别, "
					+ "timestamp '1980-05-17 00:00:00' 出生日期, '2024-03-01 08:30' 登记时间, 3 入院科室, 5 入院病区, 'MR01' MRNO, "
					+ "'13800001111' 联系电话"));
			host.maingrid.reload();
			host.editor.setResource(macros("yljg", "ylfffs", "bah", "name", "sex", "csrqn", "csrqy", "csrqr", "rysjr", "rysjs", "rykb",
					"rybf", "cysjn", "yjsjq", "lxrdh", "gj"));
			EmrHdyValueParserFactory.processHdyValue(host.editor, "YLJG0002", host, "EMR.08.01.01", host.maingrid, host.recordgrid);
			host.editor.renderEmr();
			// Traced: 出生日期 1980-05-17 splits into 1980, 05 and 17; 登记时间 2024-03-01 08:30 gives the
			// day 01 and the hour 08; sex 女 comes out as 2. cysjn stays unfilled, while yjsjq and
			// gj get 14～28 and 中国, which come from no column of the record.
			assertEquals("[第一人民医院][1][MR01][张三][2][1980][05][17][01][08][内科][内科一病区][cysjn][14～28][13800001111][中国]",
					wrapValues(host.editor.getEmrText()));
			// a record code without a filler of its own leaves the template as it is
			DxEMREditor other = new DxEMREditor();
			other.setResource(macros("name"));
			EmrHdyValueParserFactory.processHdyValue(other, "YLJG0002", host, "EMR.09.00.01", host.maingrid, host.recordgrid);
			EmrHdyValueParserFactory.processHdyValueShow(other, "YLJG0002", host, "EMR.08.01.01", host.maingrid, host.recordgrid);
			other.renderEmr();
			assertEquals("[name]", wrapValues(other.getEmrText()));
		}
	}

	@Test
	public void aTemplateIsFilledFromARisReport() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("YLJG0002");
			EmrHostForm host = EmrHostForm.newWindow();
			host.maingrid.setDataObjectManager(new DxNormalDataManager("select 'YLJG0002' YWCHOSCODE, '第一人民医院' YWCHOSNAME, '李四' NAME, "
					+ "'ZY' BRLX, '45岁' NL, '45' AGE, '胸痛' LCZD, '胸片' ZD, timestamp '2024-03-01 09:30:00' JCSJ"));
			host.maingrid.reload();
			String template = macros("chosname", "name", "brlx", "nl", "lczd", "jcsj");
			host.editor.setResource(template);
			// processHdyValue takes 45岁 from NL, 胸痛 from LCZD and the whole JCSJ timestamp, and
			// BRLX ZY shows as 住院.
			EmrHdyValueParserFactory.processHdyValue(host.editor, "YLJG0002", host, "EMR.90.00.01", host.maingrid, host.recordgrid);
			host.editor.renderEmr();
			assertEquals("[第一人民医院][李四][住院][45岁][胸痛][2024-03-01 09:30:00]", wrapValues(host.editor.getEmrText()));
			// Run over the same, already filled editor, processHdyValueShow replaces those values
			// with AGE, ZD and the date alone.
			EmrHdyValueParserFactory.processHdyValueShow(host.editor, "YLJG0002", host, "EMR.90.00.01", host.maingrid, host.recordgrid);
			host.editor.renderEmr();
			assertEquals("[第一人民医院][李四][住院][45][胸片][2024-03-01]", wrapValues(host.editor.getEmrText()));
			// the viewer is filled the same way
			DxEMRShow show = new DxEMRShow();
			show.setResource(template);
			new EmrRisCreator(show, "YLJG0002", host, "EMR.90.00.01", host.maingrid, host.recordgrid).createRisreportValueShow();
			show.renderEmr(true, false);
			assertEquals("[第一人民医院][李四][住院][45][胸片][2024-03-01]", wrapValues(show.getPrinterEmrContent()));
		}
	}

	@Test
	public void theSelectElementTreesAreBuiltByRecordCode() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("YLJG0002");
			EmrHostForm host = EmrHostForm.newWindow();
			DxTreeNode root = new DxTreeNode("扩展", "kz");
			host.treeview1.setRoot(root);
			// For each code, including null, createKzTree adds no child to the root and
			// kzTreeAction returns null.
			for (String code : new String[] { "EMR.08.01.01", "EMR.90.00.01", "EMR.09.00.01", null }) {
				EmrSelectElementProcessFactory.createKzTree(host, code, host.treeview1);
				assertEquals(0, root.getChildCount(), code);
				assertNull(EmrSelectElementProcessFactory.kzTreeAction(host, code), code);
			}
		}
	}

	@Test
	public void pagesArePrintedWithTheirPageNumbers() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			// The four placeholders are the box's left, top, page-number type and alignment, in
			// that order.
			String pn = "<span watflag=\"true\" wattype=\"pagenumber\" watsuntype=\"pagenumber\" watleft=\"%s\" wattop=\"%s\" "
					+ "watwidth=\"30\" watheight=\"6\" watpntype=\"%s\" watpnalign=\"%s\">#</span>";
			DxEMRShow show = new DxEMRShow();
			// The page is 210 by 297 with padding 10,12,20,15. It holds one header box, two
			// content boxes (the second with the non-numeric left x) and one footer box.
			show.setResource("<emr width=\"210\" height=\"297\" padding=\"10,12,20,15\"><header><![CDATA["
					+ String.format(pn, "5", "3", "3", "2") + "]]></header><content><![CDATA[<p>正文</p>" + String.format(pn, "7", "10", "1", "4")
					+ String.format(pn, "x", "10", "1", "4") + "]]></content><footer><![CDATA[" + String.format(pn, "8", "4", "4", "3")
					+ "]]></footer></emr>");
			show.renderEmr(true, false);
			DxEmrPrintUtil.printEmr(show, new DxLodopPrinter());
			String script = Files.readString(ConsoleSession.file(s.output(), "print"));
			assertTrue(script.contains("正文"), script);
			// Traced from the input: the header box at left 5, top 3 comes out as 3mm and 15mm,
			// the content box at left 7, top 10 as 32mm and 7mm, and the footer box at left 8, top
			// 4 as 283mm and 18mm. Type 3 prints 第#页 共&页, type 4 prints 第#页/共&页 and type 1 prints
			// #.
			String header = "LODOP.ADD_PRINT_TEXT(\"3mm\",\"15mm\",\"30mm\",\"6mm\",\"第#页 共&页\");\n";
			assertTrue(script.contains(header + header + "LODOP.SET_PRINT_STYLEA(0,\"ItemType\",3);"), "the header's, added twice: " + script);
			assertTrue(script.contains("LODOP.ADD_PRINT_TEXT(\"32mm\",\"7mm\",\"30mm\",\"6mm\",\"#\");"), script);
			assertTrue(script.contains("LODOP.ADD_PRINT_TEXT(\"283mm\",\"18mm\",\"30mm\",\"6mm\",\"第#页/共&页\");\nLODOP.SET_PRINT_STYLEA(0,\"ItemType\",2);"),
					script);
			// Splitting on ADD_PRINT_TEXT leaves one more piece than there are items; the 4 items
			// are the header's two, the first content box's one and the footer's one.
			assertEquals(4, script.split("ADD_PRINT_TEXT").length - 1, "no item for a box without a position: " + script);
		}
	}
}
