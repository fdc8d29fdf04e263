/*
 * Drives the institution list W and its editor E through sessions opened at the cloud institution
 * on menu 01010101, checking tree and grid text and MAIN_YLJG rows. pickRegion and chooseLookUps
 * wrap the editor's two kinds of choice: the region chooser window, and the seven look-up boxes
 * whose codes the add test reads back from the saved row. The tests cover browsing and searching
 * the tree, adding with a region and a superior, editing then viewing read-only, and the order in
 * which save checks its fields.
 */
package com.renvaDex.cloundControl.yljg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.test.ConsoleSession;

import org.junit.jupiter.api.Test;

import java.util.Map;

/**
 * Institutions: browse and search them, add, edit and view one, pick its region and superior.
 */
public class MedicalInstitutionTest {
	private static final String W = "MedicalInstitutionManageWindow";
	private static final String E = "MedicalInstitutionManageEditWindow";

	/**
	 * Clicking the field opens XzqhSelectWindow; the node picked by code and confirmed is written
	 * back into the field. Returns the output of the three steps.
	 */
	private static String pickRegion(ConsoleSession s, String win, String field, String code) {
		return s.run("click " + win + " " + field, "select XzqhSelectWindow treeview1 " + code,
				"click XzqhSelectWindow panelBar1 confirm");
	}

	/**
	 * Leaves dblookupcombobox4 untouched; the seven codes come back as JJLXDM, JGLBDM, JGFLDM,
	 * YYDCDM, YYDJJBDM, SFDDJG and JGZTDM, giving "11 A 1 1 3 1 1".
	 */
	private static String chooseLookUps(ConsoleSession s) {
		return s.run("set " + E + " dblookupcombobox1 11", "set " + E + " dblookupcombobox2 A", "set " + E + " dblookupcombobox3 1",
				"set " + E + " dblookupcombobox5 1", "set " + E + " dblookupcombobox6 3", "set " + E + " dblookupcombobox7 1",
				"set " + E + " dblookupcombobox8 1");
	}

	@Test
	public void institutionsAreBrowsedByTheirSuperiorAndSearchedByNameGradeAndRegion() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01010101")) {
			s.update("update MAIN_YLJG set XZQHDM = '430104', YYDJJBDM = '3' where PKEY = 'YLJG0002'");
			s.update("insert into MAIN_YLJG (PKEY, JGMC, SJPKEY, XZQHDM, YYDJJBDM) values ('YLJG0003', '第一人民医院分院', 'YLJG0002', '110101', '1')");
			// Rows written with direct SQL only show after refresh; the tree then starts with just
			// the cloud root, and YLJG0002 stays hidden until 0000 is selected.
			String out = s.run("click " + W + " panelBar refresh", "show " + W);
			assertTrue(out.contains("云平台 [0000]") && !out.contains("[YLJG0002]"), out);
			out = s.run("select " + W + " treeview1 0000", "select " + W + " treeview1 YLJG0002", "show " + W);
			// YLJG0003 is nested under YLJG0002 because its SJPKEY is YLJG0002.
			assertTrue(out.contains("第一人民医院 [YLJG0002]\n          第一人民医院分院 [YLJG0003]"), out);
			// With YLJG0002 selected, the grid holds the institution and its branch, showing key,
			// name, superior, region code and grade code.
			assertTrue(out.contains("rows=2") && out.contains("YLJG0002 | 第一人民医院 | 0000 | 430104 | 3")
					&& out.contains("YLJG0003 | 第一人民医院分院 | YLJG0002 | 110101 | 1"), out);

			// A name search prints its matches at a shallower indent than the browse tree, with 分院
			// as a sibling rather than a child.
			out = s.run("set " + W + " edit1 人民", "click " + W + " panelBar2 query", "show " + W);
			assertTrue(out.contains("\n      第一人民医院 [YLJG0002]\n      第一人民医院分院 [YLJG0003]"), out);
			// Grade 3 matches only YLJG0002; YLJG0003 has grade 1 and the cloud root drops out
			// too.
			out = s.run("click " + W + " panelBar2 reset", "set " + W + " dblookupcombobox1 3", "click " + W + " panelBar2 query", "show " + W);
			assertTrue(out.contains("[YLJG0002]") && !out.contains("[YLJG0003]") && !out.contains("[0000]"), out);
			s.run("click " + W + " panelBar2 reset");
			// The picked region shows as its name 东城区 in edit2; the query then matches only
			// YLJG0003, whose XZQHDM is 110101, while YLJG0002 has 430104.
			pickRegion(s, W, "edit2", "110101");
			out = s.run("show " + W);
			assertTrue(out.contains("edit2 DxCoolTextField \"东城区\""), out);
			out = s.run("click " + W + " panelBar2 query", "show " + W);
			assertTrue(out.contains("[YLJG0003]") && !out.contains("[YLJG0002]"), out);
		}
	}

	@Test
	public void anInstitutionIsAddedWithItsRegionAndSuperiorAfterConfirmation() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01010101")) {
			String out = s.run("click " + W + " panelBar add", "set " + E + " dbedit4 第二人民医院");
			assertTrue(out.contains("open " + E + " \"新增医疗机构\""), out);
			// The region is picked at village level, a twelve-digit code, so all five name columns
			// get filled.
			pickRegion(s, E, "dbedit7", "110101001001");
			out = s.run("click " + E + " dbedit18", "show MedicalInstitutionSelectWindow");
			assertTrue(out.contains("0000 | 云平台") && out.contains("YLJG0002 | 第一人民医院"), out);
			// Grid row 1 of the superior chooser is YLJG0002, which the saved SJPKEY confirms.
			s.run("select MedicalInstitutionSelectWindow dbgrid1 1", "click MedicalInstitutionSelectWindow panelBar1 confirm");
			chooseLookUps(s);
			out = s.run("show " + E);
			// Chosen fields show the name and carry the code as their value.
			assertTrue(out.contains("dbedit7 DxCoolDataTextField \"多福巷社区\" value=110101001001"), out);
			assertTrue(out.contains("dbedit18 DxCoolDataTextField \"第一人民医院\" value=YLJG0002"), out);
			// Save asks 确定保存 first; the row is written only after answering yes.
			out = s.run("click " + E + " panelBar1 save", "answer yes", "close " + E, "show " + W);
			assertTrue(out.contains("dialog: 确定保存") && out.contains("label: 保存成功"), out);
			Map<String, Object> row = s.query("select * from MAIN_YLJG where JGMC = '第二人民医院'").get(0);
			assertEquals("YLJG0002", row.get("SJPKEY"));
			assertEquals("110101001001", row.get("XZQHDM"));
			assertEquals("北京市|市辖区|东城区|东华门街道|多福巷社区", row.get("SHENGMC") + "|" + row.get("SHIMC") + "|"
					+ row.get("XIANMC") + "|" + row.get("XIANGMC") + "|" + row.get("CUNMC"));
			assertEquals("11 A 1 1 3 1 1", row.get("JJLXDM") + " " + row.get("JGLBDM") + " " + row.get("JGFLDM") + " "
					+ row.get("YYDCDM") + " " + row.get("YYDJJBDM") + " " + row.get("SFDDJG") + " " + row.get("JGZTDM"));
			// the list is reloaded on the new institution
			assertTrue(out.contains("rows=3") && out.matches("(?s).*> \\d+ " + row.get("PKEY") + " \\| 第二人民医院 \\| YLJG0002.*"), out);
		}
	}

	@Test
	public void anInstitutionIsEditedAndViewedReadOnly() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01010101")) {
			// The region is set at street level with its names filled, so the editor can open the
			// chooser on it.
			s.update("update MAIN_YLJG set XZQHDM = '110101001', SHENGMC = '北京市', SHIMC = '市辖区', XIANMC = '东城区', XIANGMC = '东华门街道', "
					+ "JJLXDM = '11', JGLBDM = 'A', JGFLDM = '1', YYDCDM = '1', YYDJJBDM = '3', SFDDJG = '1', JGZTDM = '1' where PKEY = 'YLJG0002'");
			String out = s.run("click " + W + " panelBar refresh", "select " + W + " dbgrid1 1", "click " + W + " panelBar edit",
					"set " + E + " dbedit4 市第一人民医院", "click " + E + " dbedit7", "show XzqhSelectWindow");
			assertTrue(out.contains("open " + E + " \"编辑医疗机构\""), out);
			// The chooser opens with its cursor on the stored street, 110101001.
			assertTrue(out.contains(">         东华门街道 [110101001]"), out);
			s.run("select XzqhSelectWindow treeview1 430104", "click XzqhSelectWindow panelBar1 confirm");
			out = s.run("click " + E + " dbedit18", "show MedicalInstitutionSelectWindow", "close MedicalInstitutionSelectWindow");
			// In edit mode the superior chooser leaves out the institution being edited.
			assertFalse(out.contains("YLJG0002 |"), out);
			out = s.run("click " + E + " panelBar1 save", "answer yes", "close " + E);
			assertTrue(out.contains("label: 保存成功"), out);
			Map<String, Object> row = s.query("select * from MAIN_YLJG where PKEY = 'YLJG0002'").get(0);
			// A district-level region fills province, city and district and clears the street and
			// village names to null.
			assertEquals("市第一人民医院 430104 湖南省 长沙市 岳麓区 null null", row.get("JGMC") + " " + row.get("XZQHDM") + " "
					+ row.get("SHENGMC") + " " + row.get("SHIMC") + " " + row.get("XIANMC") + " " + row.get("XIANGMC") + " " + row.get("CUNMC"));

			out = s.run("click " + W + " panelBar look", "show " + E);
			assertTrue(out.contains("\"查看医疗机构\"") && out.contains("dbedit4 DxCoolDataTextField \"市第一人民医院\" disabled"), out);
			// In view mode the panel bar keeps only the close button.
			assertTrue(out.contains("dblookupcombobox6 DxDataLookUpComboBox \"三级\" disabled") && out.contains("panelBar1 DxPanelBar [close:关闭]\n"), out);
			// the region and the superior show their names, not only their codes
			assertTrue(out.contains("dbedit7 DxCoolDataTextField \"岳麓区\" value=430104") && out.contains("dbedit18 DxCoolDataTextField \"云平台\" value=0000"), out);
			// In view mode, clicking the region or superior field opens no chooser.
			out = s.run("click " + E + " dbedit7", "click " + E + " dbedit18", "windows");
			assertFalse(out.contains("XzqhSelectWindow") || out.contains("MedicalInstitutionSelectWindow"), out);
		}
	}

	@Test
	public void savingRefusesAnEmptyNameOrAMissingChoiceAndNoSavesNothing() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01010101")) {
			s.run("click " + W + " panelBar add");
			// Save checks in this order: name, region, economic type, then designated status; each
			// step fills one more field.
			assertTrue(s.run("click " + E + " panelBar1 save").contains("label: 请输入机构名称！"));
			s.run("set " + E + " dbedit4 新医院");
			assertTrue(s.run("click " + E + " panelBar1 save").contains("label: 请选择机构所属区域！"));
			// Confirming the chooser with no node selected is refused.
			String out = s.run("click " + E + " dbedit7", "click XzqhSelectWindow panelBar1 confirm");
			assertTrue(out.contains("label: 请选择行政区划"), out);
			// A province-level code, 44, is accepted as the region.
			s.run("select XzqhSelectWindow treeview1 44", "click XzqhSelectWindow panelBar1 confirm");
			assertTrue(s.run("click " + E + " panelBar1 save").contains("label: 请选择机构经济类型！"));
			chooseLookUps(s);
			// Setting dblookupcombobox7 with an empty value clears it, so only the
			// designated-status check fails.
			s.run("set " + E + " dblookupcombobox7 ");
			assertTrue(s.run("click " + E + " panelBar1 save").contains("label: 请选择是否定点机构！"));
			s.run("set " + E + " dblookupcombobox7 0");
			// Answering no to the confirmation saves nothing; the list still holds its two
			// institutions.
			out = s.run("click " + E + " panelBar1 save", "answer no", "close " + E, "show " + W);
			assertFalse(out.contains("保存成功"), out);
			assertEquals(0L, s.value("select count(*) from MAIN_YLJG where JGMC = '新医院'"));
			assertTrue(out.contains("rows=2"), out);
		}
	}
}
