/*
 * Exercises the system dictionary window and its viewer, starting each test from a fresh session
 * seeded by groups and opened through the desktop menu as user 0000. Groups live in MAIN_ZDZB and
 * their values in MAIN_ZDMX. Saving values fills their pinyin code, wubi code and order, and
 * status flags can be set one at a time or all together. workbook builds the .xls files that the
 * upload window imports: one sheet of values goes into the selected group, and sheets named
 * "number name" supply standard sets that are matched to a group by that name.
 */
package com.renvaDex.cloundControl.dictionary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.test.ConsoleSession;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The system dictionary: groups, values with their pinyin and wubi codes, Excel imports and the
 * viewer, each from the program's start through the desktop menu.
 */
public class DictionaryTest {
	private static final String WIN = "SystemDictionaryManageWindow";

	/** Two groups; the first has two values, the second none. */
	private static void groups(ConsoleSession s) throws Exception {
		// Group 01 gets value 1 with status 1 and value 2 with status 0; group 02 gets no values,
		// so it is the only group that can be deleted.
		s.update("insert into MAIN_ZDZB (BH, MC) values ('01', '性别'), ('02', '婚姻状况')");
		s.update("insert into MAIN_ZDMX (ZDZB_BH, BH, MC, XH, ZT) values ('01', '1', '男性', 1, 1), ('01', '2', '女性', 2, 0)");
	}

	private static String open(ConsoleSession s) {
		s.login("0000");
		// The returned text holds both the menu output and a dump of the window, so tests can
		// check the first grids right after opening.
		return s.openMenu("01", "01030103") + s.run("show " + WIN);
	}

	/** A workbook of sheets, each a head row then rows of code and name. */
	private static Path workbook(ConsoleSession s, String name, String[] sheets, String[][][] rows) throws Exception {
		Path p = s.workDir.resolve(name);
		// Both resources close on exit, so the file is complete before the path is handed to the
		// upload window.
		try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream out = Files.newOutputStream(p)) {
			for (int i = 0; i < sheets.length; i++) {
				Sheet sheet = wb.createSheet(sheets[i]);
				Row head = sheet.createRow(0);
				head.createCell(0).setCellValue("编码");
				head.createCell(1).setCellValue("名称");
				for (int r = 0; r < rows[i].length; r++) {
					Row row = sheet.createRow(r + 1);
					row.createCell(0).setCellValue(rows[i][r][0]);
					row.createCell(1).setCellValue(rows[i][r][1]);
				}
			}
			wb.write(out);
		}
		return p;
	}

	@Test
	public void groupsAreAddedEditedAndDeletedUnlessTheyHaveValues() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			groups(s);
			open(s);
			// The first two saves fail on the missing number and then the missing name; dbedit3
			// fills BZ.
			String out = s.run("click " + WIN + " panelBar add", "click SystemDictionaryGroupEditWindow panelBar save",
					"set SystemDictionaryGroupEditWindow dbedit1 03", "click SystemDictionaryGroupEditWindow panelBar save",
					"set SystemDictionaryGroupEditWindow dbedit2 民族", "set SystemDictionaryGroupEditWindow dbedit3 GB3304",
					"click SystemDictionaryGroupEditWindow panelBar save", "click SystemDictionaryGroupEditWindow panelBar close");
			assertTrue(out.contains("open SystemDictionaryGroupEditWindow \"系统字典管理——新增\"") && out.contains("label: 请输入字典组编码")
					&& out.contains("label: 请输入字典组名称") && out.contains("label: 提示:新增保存成功!"), out);
			assertEquals("GB3304", s.value("select BZ from MAIN_ZDZB where BH = '03'"));
			// an edit that is closed unsaved is undone; a saved one is kept
			out = s.run("select " + WIN + " dbgrid1 1", "click " + WIN + " panelBar edit", "show SystemDictionaryGroupEditWindow",
					"set SystemDictionaryGroupEditWindow dbedit2 婚否", "close SystemDictionaryGroupEditWindow", "show " + WIN);
			// In edit mode the number field is disabled, and closing without saving leaves the old
			// name in the grid.
			assertTrue(out.contains("dbedit1 DxCoolDataTextField \"02\" disabled") && out.contains("1 02 | 婚姻状况"), out);
			out = s.run("click " + WIN + " panelBar edit", "set SystemDictionaryGroupEditWindow dbedit2 婚否",
					"click SystemDictionaryGroupEditWindow panelBar save", "close SystemDictionaryGroupEditWindow");
			assertTrue(out.contains("label: 提示:编辑保存成功!"), out);
			assertEquals("婚否", s.value("select MC from MAIN_ZDZB where BH = '02'"));
			out = s.run("select " + WIN + " dbgrid1 0", "click " + WIN + " panelBar delete");
			assertTrue(out.contains("label: 字典组已经增加对应的字典,不能够被删除"), out);
			// values deleted but not saved still keep their group
			out = s.run("select " + WIN + " dbgrid2 0", "click " + WIN + " panelBar4 delete", "select " + WIN + " dbgrid2 0",
					"click " + WIN + " panelBar4 delete", "click " + WIN + " panelBar delete");
			assertTrue(out.contains("label: 字典组已经增加对应的字典,不能够被删除"), out);
			assertEquals(3L, s.value("select count(*) from MAIN_ZDZB"));
			out = s.run("select " + WIN + " dbgrid1 1", "click " + WIN + " panelBar delete", "click " + WIN + " panelBar refresh",
					"show " + WIN);
			// The grid lists 01 and 03 after the refresh.
			assertTrue(out.contains("label: 删除成功") && out.contains("rows=2") && !out.contains("婚否"), out);
			assertEquals(2L, s.value("select count(*) from MAIN_ZDZB"));
		}
	}

	@Test
	public void valuesGetPinyinAndWubiCodesAndAStatus() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			groups(s);
			String out = open(s);
			// Value rows print status, then order, then name, so male is active and female
			// inactive.
			assertTrue(out.contains("0 01 | 性别") && out.contains("0  | 1 | 1 | 男性") && out.contains("1  | 0 | 2 | 女性"), out);
			// The blank row is third and messages count rows from 1, hence row 3; the code is
			// checked before the name.
			out = s.run("click " + WIN + " panelBar4 add", "click " + WIN + " panelBar4 save");
			assertTrue(out.contains("label: 第3行数据值编码为空"), out);
			out = s.run("cell " + WIN + " dbgrid2 2 BH 9", "click " + WIN + " panelBar4 save");
			assertTrue(out.contains("label: 第3行数据值名称为空"), out);
			// Toggling the status cell of row 1 is what turns ZT of value 2 to 1.
			out = s.run("cell " + WIN + " dbgrid2 2 MC X光片", "html " + WIN + " dbgrid2 1 zt", "click " + WIN + " panelBar4 save");
			assertTrue(out.contains("label: 保存成功"), out);
			assertEquals("XGP", s.value("select PYM from MAIN_ZDMX where BH = '9'"));
			assertEquals("XIT", s.value("select WBM from MAIN_ZDMX where BH = '9'"));
			assertEquals("LN", s.value("select WBM from MAIN_ZDMX where BH = '1'"));
			// Order 3 follows the highest existing order, 2.
			assertEquals(3L, s.value("select XH from MAIN_ZDMX where BH = '9'"));
			assertEquals(1, s.value("select ZT from MAIN_ZDMX where BH = '2'"));
			s.run("click " + WIN + " panelBar4 allcancel", "click " + WIN + " panelBar4 save");
			assertEquals(0L, s.value("select count(*) from MAIN_ZDMX where ZT = 1"));
			// allconfirm sets every status back to 1; deleting value 1 then leaves values 2 and 9
			// active, hence 2.
			s.run("click " + WIN + " panelBar4 allconfirm", "select " + WIN + " dbgrid2 0", "click " + WIN + " panelBar4 delete",
					"click " + WIN + " panelBar4 save");
			assertEquals(2L, s.value("select count(*) from MAIN_ZDMX where ZT = 1"));
			assertNull(s.value("select MC from MAIN_ZDMX where BH = '1'"));
			out = s.run("set " + WIN + " edit2 光", "click " + WIN + " panelBar5 query", "show " + WIN);
			assertTrue(out.contains("X光片") && !out.contains("女性"), out);
			out = s.run("set " + WIN + " edit1 婚", "click " + WIN + " panelBar2 query", "show " + WIN);
			// The group filter leaves only group 02, whose value grid is empty.
			assertTrue(out.contains("0 02 | 婚姻状况") && !out.contains("性别") && out.contains("dbgrid2 DxDataGrid rows=0"), out);
			// pywbm fills the codes in the grid without saving, and the new value gets order 1 as
			// the first in its group.
			out = s.run("click " + WIN + " panelBar4 add", "cell " + WIN + " dbgrid2 0 BH 10", "cell " + WIN + " dbgrid2 0 MC 未婚",
					"click " + WIN + " panelBar4 pywbm", "show " + WIN);
			assertTrue(out.contains("| 10 | 未婚 | WH | FV | 1"), out);
		}
	}

	@Test
	public void valuesAndStandardSetsAreImportedFromWorkbooks() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			groups(s);
			Path values = workbook(s, "values.xls", new String[] { "Sheet1" },
					new String[][][] { { { "3", "未 知" }, { "9", "未说明" } } });
			Path sets = workbook(s, "sets.xls", new String[] { "01 性别", "02 婚姻状况" },
					new String[][][] { { { "1", "男" } }, { { "10", "未婚" }, { "20", "已婚" } } });
			open(s);
			// no group left by the query: nothing to import into
			String out = s.run("set " + WIN + " edit1 zzz", "click " + WIN + " panelBar2 query", "click " + WIN + " panelBar4 import");
			// With the group grid filtered empty, import stops before the upload window opens.
			assertTrue(out.contains("label: 请选择类别编码") && !out.contains("open FileUpdateWindow"), out);
			s.run("set " + WIN + " edit1", "click " + WIN + " panelBar2 query", "select " + WIN + " dbgrid1 0");
			out = s.run("click " + WIN + " panelBar4 import", "set FileUpdateWindow edit1 " + values,
					"click FileUpdateWindow button1", "click " + WIN + " panelBar4 save", "show " + WIN);
			// The space inside the imported name is gone after the import, and the two rows join
			// the two seeded ones for 4.
			assertTrue(out.contains("label: 导入成功") && out.contains("| 3 | 未知 |") && out.contains("| 9 | 未说明 |"), out);
			assertEquals(4L, s.value("select count(*) from MAIN_ZDMX where ZDZB_BH = '01'"));
			try (var left = Files.walk(s.workDir.resolve("fileserver"))) {
				assertFalse(left.anyMatch(Files::isRegularFile), "the uploaded workbook is removed once read");
			}
			// The second workbook is read as standard sets; inserting before one is chosen only
			// prompts.
			out = s.run("click " + WIN + " panelBar import", "set FileUpdateWindow edit1 " + sets, "click FileUpdateWindow button1",
					"click " + WIN + " panelBar3 insert", "select " + WIN + " dbgrid1 1", "click " + WIN + " panelBar3 match",
					"show " + WIN);
			// Matching selects the sheet whose name starts with the selected group's number and
			// name.
			assertTrue(out.contains("label: 请在下拉框选择需要插入的数据标准") && out.contains("label: 匹配成功")
					&& out.contains("combobox1 DxComboBox \"02 婚姻状况\""), out);
			out = s.run("click " + WIN + " panelBar3 insert", "click " + WIN + " panelBar4 save", "show " + WIN);
			assertTrue(out.contains("label: 插入标准值成功") && out.contains("| 10 | 未婚 | WH | FV | 1")
					&& out.contains("| 20 | 已婚 | YH | NV | 2"), out);
			// The sets are inserted with codes and with orders 1 and 2.
			assertEquals(2L, s.value("select count(*) from MAIN_ZDMX where ZDZB_BH = '02'"));
			s.update("insert into MAIN_ZDZB (BH, MC) values ('99', '其他')");
			// Group 99 sorts third and has no sheet of its own, so matching fails.
			out = s.run("click " + WIN + " panelBar refresh", "select " + WIN + " dbgrid1 2", "click " + WIN + " panelBar3 match");
			assertTrue(out.contains("label: 匹配失败"), out);
		}
	}

	@Test
	public void theViewerListsGroupsAndTheirValues() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			groups(s);
			// One value for group 02, so switching groups in the viewer shows a visibly different
			// list.
			s.update("insert into MAIN_ZDMX (ZDZB_BH, BH, MC, XH, ZT) values ('02', '10', '未婚', 1, 1)");
			s.login("0000");
			String out = s.openMenu("01", "01030104") + s.run("show SystemDictionaryLookWindow");
			assertTrue(out.contains("open SystemDictionaryLookWindow \"系统字典查看\"") && out.contains("男性") && !out.contains("未婚"), out);
			out = s.run("select SystemDictionaryLookWindow dbgrid1 1", "show SystemDictionaryLookWindow");
			assertTrue(out.contains("未婚") && !out.contains("男性"), out);
			// edit1 filters groups by name and edit2 filters the selected group's values by name;
			// each query button applies one filter.
			out = s.run("set SystemDictionaryLookWindow edit1 性", "click SystemDictionaryLookWindow panelBar2 query",
					"set SystemDictionaryLookWindow edit2 女", "click SystemDictionaryLookWindow panelBar5 query",
					"show SystemDictionaryLookWindow");
			assertTrue(out.contains("0 01 | 性别") && !out.contains("婚姻") && out.contains("女性") && !out.contains("男性"), out);
		}
	}
}
