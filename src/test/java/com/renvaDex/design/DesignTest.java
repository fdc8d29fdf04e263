/*
 * Exercises the form designer end to end through the console, against the DESIGN_* tables. Window
 * designs are added and deleted together with their detail rows. A window is designed cell by
 * cell: DAO cells, function cells, query conditions, grid columns and edit-panel fields. A design
 * inserted directly as rows is generated into an XML layout and a Java class, and that class is
 * then compiled with the system compiler. Quick-generation function units and the DAO resource
 * list are also covered. Several helpers share one session: compile, addWindow, columns and count.
 */
package com.renvaDex.design;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.test.ConsoleSession;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

/**
 * The form designer: window designs, designing a window's cells, generating it, quick-generation
 * function units and the global DAO resource files.
 */
public class DesignTest {
	/**
	 * These are the eight detail tables whose rows point at a window design through WINDOWPKEY.
	 * Deleting the design must clear its rows in each of them while leaving other designs' rows
	 * alone.
	 */
	private static final String[] DETAIL_TABLES = { "DESIGN_WINDOWCELL", "DESIGN_FUNCTIONCELL", "DESIGN_DAOCELL",
			"DESIGN_PANELBARCELL", "DESIGN_DATAGRIDCELL", "DESIGN_SELECTCELL", "DESIGN_DBGRIDEVENT",
			"DESIGN_DBGRIDHEADACTION" };

	/** Compiles Java files against the test class path; "" when they compile, else the errors. */
	public static String compile(Path... files) throws Exception {
		// The test's own class path lets generated classes resolve the program's framework types.
		// Annotation processing is switched off, and class files go to a fresh temporary
		// directory.
		List<String> args = new ArrayList<>(List.of("-encoding", "UTF-8", "-proc:none", "-cp",
				System.getProperty("java.class.path"), "-d", Files.createTempDirectory("gen").toString()));
		for (Path f : files) {
			args.add(f.toString());
		}
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// getSystemJavaCompiler is available only when the tests run on a JDK. Errors are
		// collected in err and returned as text when the exit code is non-zero.
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, err, args.toArray(new String[0]));
		return rc == 0 ? "" : err.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Adds a design through the manage window and answers no to "continue adding". The key is then
	 * looked up by name, which assumes the name is unique among designs.
	 */
	private static String addWindow(ConsoleSession s, String name) throws Exception {
		s.run("click WindowCellManage panelBar1 insert", "set WindowCellManageEdit dbedit1 " + name,
				"click WindowCellManageEdit panelBar save", "answer no");
		return (String) s.value("select PKEY from DESIGN_WINDOW where NAME = ?", name);
	}

	/** The columns of a table in their order, as a DAO selecting * gives them. */
	private static String columns(ConsoleSession s, String table) throws Exception {
		// ORDINAL_POSITION gives the table's declared column order. Assertions below use this
		// order to build the lists the designer should produce from a DAO over the table.
		return (String) s.value("select listagg(COLUMN_NAME, ',') within group (order by ORDINAL_POSITION) from INFORMATION_SCHEMA.COLUMNS where TABLE_NAME = ?", table);
	}

	private static long count(ConsoleSession s, String table, String windowPkey) throws Exception {
		// The table name is concatenated into the SQL and is only ever one of DETAIL_TABLES.
		return ((Number) s.value("select count(*) from " + table + " where WINDOWPKEY = ?", windowPkey)).longValue();
	}

	@Test
	public void windowDesignsAreAddedAndDeletedWithAllTheirRows() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("0000");
			assertTrue(s.openMenu("01", "01050101").contains("open WindowCellManage \"窗体设计\""));
			// A save with an empty title is refused before any row is written.
			String out = s.run("click WindowCellManage panelBar1 insert", "click WindowCellManageEdit panelBar save");
			assertTrue(out.contains("label: 提示:标题名称不允许为空!"), out);
			out = s.run("set WindowCellManageEdit dbedit1 科室列表", "click WindowCellManageEdit panelBar save", "answer no");
			assertTrue(out.contains("dialog: 提示:新增保存成功!是否继续增加?") && out.contains("close WindowCellManageEdit"), out);
			String pkey = (String) s.value("select PKEY from DESIGN_WINDOW where NAME = '科室列表'");
			// A new design gets WatSDIWindow as its window type when none is chosen.
			assertEquals("WatSDIWindow", s.value("select WINDOWTYPE from DESIGN_WINDOW where PKEY = ?", pkey));
			for (String t : DETAIL_TABLES) {
				// Each detail table gets one row for this design and one for a design keyed
				// 'other'. That pair is what separates a delete by WINDOWPKEY from a wholesale
				// delete.
				s.update("insert into " + t + " (PKEY, WINDOWPKEY) values (?, ?)", t + "1", pkey);
				s.update("insert into " + t + " (PKEY, WINDOWPKEY) values (?, 'other')", t + "2");
			}
			out = s.run("select WindowCellManage dbgrid1 0", "click WindowCellManage panelBar1 delete", "answer yes");
			assertTrue(out.contains("label: 删除成功"), out);
			assertEquals(0L, s.value("select count(*) from DESIGN_WINDOW"));
			for (String t : DETAIL_TABLES) {
				assertEquals(0, count(s, t, pkey), t);
				assertEquals(1, count(s, t, "other"), t);
			}
		}
	}

	@Test
	public void aWindowIsDesignedCellByCellAndSaved() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01050101")) {
			String pkey = addWindow(s, "机构维护");
			String out = s.run("click WindowCellManage panelBar1 edit");
			assertTrue(out.contains("open windowCellDesignWindow \"机构维护——设计\""), out);
			// Adds a DAO cell for yljginfodao. Later function cells and field pickers take their
			// DAO from this cell.
			s.run("click windowCellDesignWindow dbgrid1 add", "set DaoCellWindowEdit dbcombobox1 sysds",
					"set DaoCellWindowEdit dbedit1 yljginfodao", "click DaoCellWindowEdit panelBar save", "answer no");
			assertEquals("yljginfodao", s.value("select DAONAME from DESIGN_DAOCELL where WINDOWPKEY = ?", pkey));
			// Answering yes after each save keeps the function-cell window open for the next one,
			// adding three cells of types select, dataGrid and panelBar. Each gets RQTYPE
			// DxTitlePanel and ROWCOLUMNS 2 without these being set.
			s.run("click windowCellDesignWindow dbgrid2 add", "set FunctionCellWindowEdit dbedit1 查询",
					"set FunctionCellWindowEdit dbcombobox1 select", "click FunctionCellWindowEdit panelBar save", "answer yes",
					"set FunctionCellWindowEdit dbedit1 列表", "set FunctionCellWindowEdit dbcombobox1 dataGrid",
					"click FunctionCellWindowEdit panelBar save", "answer yes", "set FunctionCellWindowEdit dbedit1 编辑",
					"set FunctionCellWindowEdit dbcombobox1 panelBar", "click FunctionCellWindowEdit panelBar save", "answer no");
			assertEquals(3L, s.value("select count(*) from DESIGN_FUNCTIONCELL where WINDOWPKEY = ? and RQTYPE = 'DxTitlePanel' and ROWCOLUMNS = '2'", pkey));

			// query conditions: fields of the DAO, two rows, the second moved up
			out = s.run("select windowCellDesignWindow dbgrid2 0", "click windowCellDesignWindow dbgrid2 design",
					"click FunctionCellDesignSelect dbgrid1 input", "click SelectDaoCellDesignWindow panelBar1 confirm",
					"click FunctionCellDesignSelect dbgrid1 add", "cell FunctionCellDesignSelect dbgrid1 0 DAOCOLUMN JGMC",
					"cell FunctionCellDesignSelect dbgrid1 0 TITLE 名称", "click FunctionCellDesignSelect dbgrid1 add",
					"cell FunctionCellDesignSelect dbgrid1 1 DAOCOLUMN PKEY", "click FunctionCellDesignSelect dbgrid1 up",
					"click FunctionCellDesignSelect panelBar1 save");
			assertTrue(out.contains("label: 提示:保存设计信息成功"), out);
			assertEquals("yljginfodao", s.value("select DAONAME from DESIGN_FUNCTIONCELL where NAME = '查询'"));
			assertEquals("PKEY,JGMC", s.value("select listagg(DAOCOLUMN, ',') within group (order by XH) from DESIGN_SELECTCELL"));

			// a grid: its columns from the DAO, a title typed in, an event and a head button
			out = s.run("select windowCellDesignWindow dbgrid2 1", "click windowCellDesignWindow dbgrid2 design",
					"click FunctionCellDesignDataGrid dbgrid1 input", "click SelectDaoCellDesignWindow panelBar1 confirm",
					"cell FunctionCellDesignDataGrid dbgrid1 1 TITLE 名称", "cell FunctionCellDesignDataGrid dbgrid2 0 CLICK 1",
					"click FunctionCellDesignDataGrid dbgrid3 add", "cell FunctionCellDesignDataGrid dbgrid3 0 FUNCTIONBM add",
					"click FunctionCellDesignDataGrid panelBar1 save");
			assertTrue(out.contains("label: 提示:保存设计信息成功"), out);
			String columns = columns(s, "MAIN_YLJG");
			assertEquals(columns.replaceFirst("JGMC", "JGMC:名称"), s.value(
					"select listagg(DAOCOLUMN || coalesce(':' || TITLE, ''), ',') within group (order by XH) from DESIGN_DATAGRIDCELL"));
			assertEquals(1, s.value("select CLICK from DESIGN_DBGRIDEVENT"));
			assertEquals("add", s.value("select FUNCTIONBM from DESIGN_DBGRIDHEADACTION"));

			// an edit panel: a row per field, the first moved down; choosing another DAO clears the field
			out = s.run("select windowCellDesignWindow dbgrid2 2", "click windowCellDesignWindow dbgrid2 design",
					"click FunctionCellDesignPanelBar dbgrid1 input", "click SelectDaoCellDesignWindow panelBar1 confirm",
					"select FunctionCellDesignPanelBar dbgrid1 0", "click FunctionCellDesignPanelBar dbgrid1 down",
					"cell FunctionCellDesignPanelBar dbgrid1 3 DAONAME ", "click FunctionCellDesignPanelBar panelBar1 save");
			assertTrue(out.contains("label: 提示:保存设计信息成功"), out);
			assertEquals(columns.replaceFirst("PKEY,JGMC,SJPKEY,SYSCOMPERFLAG", "JGMC,PKEY,SJPKEY,"), s.value(
					"select listagg(coalesce(DAOCOLUMN, ''), ',') within group (order by XH) from DESIGN_PANELBARCELL"));
			// Fields picked from a DAO take the DAO cell's type, sysds, on row XH 0.
			assertEquals("sysds", s.value("select DAOTYPE from DESIGN_PANELBARCELL where XH = 0"));

			// a DAO cell saved, edited again and closed unsaved: a later save of another cell keeps the saved text
			s.run("select windowCellDesignWindow dbgrid1 0", "click windowCellDesignWindow dbgrid1 edit",
					"set DaoCellWindowEdit dbedit2 first", "click DaoCellWindowEdit panelBar save",
					"set DaoCellWindowEdit dbedit2 unsaved", "close DaoCellWindowEdit", "click windowCellDesignWindow dbgrid1 add",
					"set DaoCellWindowEdit dbcombobox1 sysds", "set DaoCellWindowEdit dbedit1 griddao",
					"click DaoCellWindowEdit panelBar save", "answer no");
			assertEquals("first", s.value("select MEMO from DESIGN_DAOCELL where WINDOWPKEY = ? and DAONAME = 'yljginfodao'", pkey));
		}
	}

	@Test
	public void theDesignedWindowIsGeneratedAndItsJavaCompiles() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			// The whole design is inserted as rows, so generation is tested apart from the
			// designer windows. It has one window of type WatWebForm, one DAO, three function
			// cells (conditions, grid and edit panel) and a fourth edit panel.
			s.update("insert into DESIGN_WINDOW (PKEY, NAME, WINDOWTYPE, BUILDDATE) values ('W1', '机构维护', 'WatWebForm', current_timestamp)");
			s.update("insert into DESIGN_WINDOWCELL (PKEY, WINDOWPKEY, PACKAGENAME, CLASSNAME, LAYOUTTYPE) values ('C1', 'W1', 'com.demo', 'JgForm', 'Grid')");
			s.update("insert into DESIGN_DAOCELL (PKEY, WINDOWPKEY, DAONAME, DAOTYPE) values ('D1', 'W1', 'yljginfodao', 'sysds')");
			String cell = "insert into DESIGN_FUNCTIONCELL (PKEY, WINDOWPKEY, NAME, CELLTYPE, RQTYPE, ROWCOLUMNS, DAONAME, BUILDDATE) values (?, 'W1', ?, ?, ?, '2', 'yljginfodao', ?)";
			s.update(cell, "F1", "查询", "select", "DxTitlePanel", java.sql.Timestamp.valueOf("2024-01-01 00:00:01"));
			s.update(cell, "F2", "列表", "dataGrid", "DxTitlePanel", java.sql.Timestamp.valueOf("2024-01-01 00:00:02"));
			s.update(cell, "F3", "编辑", "panelBar", "DxFrame", java.sql.Timestamp.valueOf("2024-01-01 00:00:03"));
			String select = "insert into DESIGN_SELECTCELL (PKEY, WINDOWPKEY, FUNCTIONPKEY, XH, TITLE, DAOCOLUMN, BJGX, KD, TYPE, BFH, ISVALUE) values (?, 'W1', 'F1', ?, ?, ?, '=', '130', 'DxCoolTextField', ?, '1')";
			s.update(select, "S1", 0, "名称", "JGMC", "1");
			s.update(select, "S2", 1, "编码", "PKEY", "0");
			String column = "insert into DESIGN_DATAGRIDCELL (PKEY, WINDOWPKEY, FUNCTIONPKEY, XH, DAOCOLUMN, TITLE, TYPE, COLUMNEVENT, BYXWK, LDS, DIC) values (?, 'W1', 'F2', ?, ?, ?, ?, ?, ?, ?, ?)";
			s.update(column, "G1", 0, "PKEY", "编码", "", 0, 0, null, null);
			s.update(column, "G2", 1, "JGMC", "名称", "TEXTEDIT_CELL", 1, 1, "JGMC:PKEY@yljginfodao", null);
			s.update(column, "G3", 2, "SJPKEY", "上级", "POPGRIDTEXT_CELL", 0, 0, null, "JGMC:SJPKEY@yljginfodao");
			s.update("update DESIGN_DATAGRIDCELL set TYPE = 'TEXTEDIT_CELL', BUTTON = 1 where PKEY in ('G1', 'G2')");
			// The event row is inserted without a column list, so it relies on
			// DESIGN_DBGRIDEVENT's column order: keys first, then every event flag set to 1.
			s.update("insert into DESIGN_DBGRIDEVENT values ('E1', 'W1', 'F2', 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1)");
			int i = 0;
			for (String bm : new String[] { "add", "insert", "delete", "save", "refresh", "audit" }) {
				// The arguments are evaluated left to right, so "H" + i is built before i++
				// increments. Keys run H0…H5 and XH runs 0…5.
				s.update("insert into DESIGN_DBGRIDHEADACTION (PKEY, WINDOWPKEY, FUNCTIONPKEY, XH, FUNCTIONNAME, FUNCTIONBM) values (?, 'W1', 'F2', ?, ?, ?)",
						"H" + i, i++, bm, bm);
			}
			String control = "insert into DESIGN_PANELBARCELL (PKEY, WINDOWPKEY, FUNCTIONPKEY, XH, TITLE, CTRTYPE, CTRWIDTH, CTRTVALUETYPE, DAONAME, DAOCOLUMN, AUTORETURN, JZXG, BUTTON, ACTION, BXSR) values (?, 'W1', 'F3', ?, ?, ?, '140', '1', ?, ?, ?, ?, ?, ?, ?)";
			s.update(control, "P1", 0, "编码", "DxCoolDataTextField", "yljginfodao", "PKEY", 0, 1, 0, 0, 0);
			s.update(control, "P2", 1, "名称", "DxCoolDataTextField", "yljginfodao", "JGMC", 0, 0, 1, 1, 1);
			s.update(control, "P3", 2, "上级", "DxDataComboBox", "yljginfodao", "SJPKEY", 1, 0, 0, 1, 0);
			s.update(control, "P4", 3, "保存", "DxPanelBarButton", null, null, 0, 0, 0, 0, 0);
			s.update(control, "P5", 4, "关闭", "DxPanelBarButton", null, null, 0, 0, 0, 0, 0);
			s.update(control, "P6", 5, "保存", "DxPanelBarButton", null, null, 0, 0, 0, 0, 0); // after 关闭 in its row
			// a second edit panel, three a row, 名称 ticked 换行
			s.update(cell.replace("'2'", "'3'"), "F4", "换行", "panelBar", "DxPanel", java.sql.Timestamp.valueOf("2024-01-01 00:00:04"));
			s.update(control.replace("'F3'", "'F4'"), "P7", 0, "编码", "DxCoolDataTextField", "yljginfodao", "PKEY", 0, 0, 0, 0, 0);
			// P8 has its first flag column, AUTORETURN, set to 1.
			s.update(control.replace("'F3'", "'F4'"), "P8", 1, "名称", "DxCoolDataTextField", "yljginfodao", "JGMC", 1, 0, 0, 0, 0);
			s.login("0000");
			s.openMenu("01", "01050101");
			// An empty class name stops generation with a label before any file is written.
			String out = s.run("click WindowCellManage panelBar1 edit", "set windowCellDesignWindow dbedit2 ",
					"click windowCellDesignWindow panelBar1 create");
			assertTrue(out.contains("label: 请输入生成类名"), out);
			out = s.run("set windowCellDesignWindow dbedit2 JgForm", "click windowCellDesignWindow panelBar1 create");
			assertTrue(out.contains("label: 提示:生成窗体成功"), out);

			// Generated files land under the session's work directory, in a folder for the package
			// com.demo given in DESIGN_WINDOWCELL.
			Path dir = s.workDir.resolve("fileserver/WEB-INF/src/com/demo");
			Document layout = new SAXReader().read(dir.resolve("JgForm.xml").toFile());
			assertEquals("机构维护", layout.getRootElement().attributeValue("title"));
			assertEquals("yljginfodao", layout.valueOf("//DxDataGrid[@id='dbgrid1']/@ds"));
			assertEquals("JGMC@yljginfodao", layout.valueOf("//DxCoolDataTextField[@id='dbedit2']/@ds"));
			assertEquals("保存", layout.valueOf("//item[@title='保存']/@command"));
			// With three fields per row, 名称 would fit after 编码. Its AUTORETURN flag puts it alone
			// in the panel's second row.
			assertEquals("名称", layout.valueOf("//DxPanel[@title='换行']//row[2][count(.//item)=1]//DxLabel/@title"));
			// Condition S1, with BFH '1', comes out on control edit1 with isperc='true' and column
			// JGMC.
			assertEquals("JGMC", layout.valueOf("//dxselectcontroler[@id='s1']/s[@ctrid='edit1'][@isperc='true']/@col"));
			String java = Files.readString(dir.resolve("JgForm.java"));
			assertTrue(java.contains("public class JgForm extends WatWebForm"), java);
			assertTrue(java.contains("panelBar4.setCloseWindow(\"close\");"), java);
			assertTrue(java.contains("DaoCreator.getNormalDao(this, \"yljginfodao\").reloadByDictionary(new String[] { \"JGMC\" }, \"SJPKEY\");"), java);
			// The generated class must compile against the program's classes. An empty string
			// means javac reported no error.
			assertEquals("", compile(dir.resolve("JgForm.java")));
		}
	}

	@Test
	public void functionUnitsAreAddedRenamedDesignedAndDeleted() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01050102")) {
			// Closing the selection window without confirming adds no function unit.
			String out = s.run("click DaoKsscWindowMainForm panelBar1 insert", "close WatCreateFormSelectWindow",
					"show DaoKsscWindowMainForm");
			assertTrue(out.contains("dbgrid1 DxDataGrid rows=0"), out);
			s.run("click DaoKsscWindowMainForm panelBar1 insert", "set WatCreateFormSelectWindow edit1 机构列表",
					"set WatCreateFormSelectWindow combobox1 yljginfodao", "set WatCreateFormSelectWindow combobox2 normal",
					"click WatCreateFormSelectWindow button1");
			// A unit created from a DAO chosen in the selection window is stored with DAOTYPE
			// 'sys'.
			String pkey = (String) s.value("select PKEY from DESIGN_KSSC where NAME = '机构列表' and DAO = 'yljginfodao' and DAOTYPE = 'sys'");
			out = s.run("click DaoKsscWindowMainForm panelBar1 edit", "set DaoKsscWindowMainFormEdit dbedit1 ",
					"click DaoKsscWindowMainFormEdit panelBar save");
			assertTrue(out.contains("label: 提示:功能单元名称不允许为空!"), out);
			out = s.run("set DaoKsscWindowMainFormEdit dbedit1 机构一览", "click DaoKsscWindowMainFormEdit panelBar save",
					"close DaoKsscWindowMainFormEdit");
			assertTrue(out.contains("label: 提示:编辑保存成功!"), out);
			// An edit records the logged-in account in MODIFYS.
			assertEquals("admin", s.value("select MODIFYS from DESIGN_KSSC where NAME = '机构一览'"));
			out = s.run("click DaoKsscWindowMainForm panelBar1 design", "show WatNormalFormCreateWindow");
			// The designer shows the DAO name followed by its fields, in the table's column order.
			assertTrue(out.contains("label1 DxLabel \"yljginfodao:" + columns(s, "MAIN_YLJG") + "\""), out);
			s.run("close WatNormalFormCreateWindow");
			// Two settings rows belong to the unit and one to another key. The delete must remove
			// K1 and K2 and keep K3.
			s.update("insert into DESIGN_KSSCSETTING (PKEY, WINDOWPKEY, KIND) values ('K1', ?, 'normalgrid')", pkey);
			s.update("insert into DESIGN_KSSCSETTING (PKEY, WINDOWPKEY, KIND) values ('K2', ?, 'menu')", pkey);
			s.update("insert into DESIGN_KSSCSETTING (PKEY, WINDOWPKEY, KIND) values ('K3', 'other', 'menu')");
			out = s.run("click DaoKsscWindowMainForm panelBar1 delete", "answer yes");
			assertTrue(out.contains("label: 删除成功"), out);
			assertEquals(0L, s.value("select count(*) from DESIGN_KSSC"));
			assertEquals("K3", s.value("select listagg(PKEY, ',') from DESIGN_KSSCSETTING"));
			// A unit of DAOTYPE 'window' is inserted directly to check that the designer also
			// opens for that type without an exception.
			s.update("insert into DESIGN_KSSC (PKEY, NAME, DAO, DAOTYPE, DESIGNTYPE) values ('W1', '窗体单元', 'griddao', 'window', 'normal')");
			out = s.run("click DaoKsscWindowMainForm panelBar1 refresh", "select DaoKsscWindowMainForm dbgrid1 0",
					"click DaoKsscWindowMainForm panelBar1 design");
			assertTrue(out.contains("open WatNormalFormCreateWindow") && !out.contains("Exception"), out);
		}
	}

	@Test
	public void daoResourceFilesAreListedFilteredAndRebuilt() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("0000");
			String out = s.openMenu("01", "01050104") + s.run("show DSResourcesManage");
			// The resource list has the row /ds/system.xml, whose action column reads 重置资源.
			assertTrue(out.contains("> 0 /ds/system.xml | 重置资源"), out);
			out = s.run("set DSResourcesManage edit1 nothing", "click DSResourcesManage panelBar1 select", "show DSResourcesManage");
			assertTrue(out.contains("dbgrid1 DxDataGrid rows=0"), out);
			// The filter SYSTEM still finds /ds/system.xml, so the match ignores case. Clicking
			// the row's function link resets that resource.
			out = s.run("set DSResourcesManage edit1 SYSTEM", "click DSResourcesManage panelBar1 select",
					"html DSResourcesManage dbgrid1 0 function");
			assertTrue(out.contains("label: 提示:重置成功"), out);
			assertFalse(out.contains("Exception"), out);
		}
	}
}
