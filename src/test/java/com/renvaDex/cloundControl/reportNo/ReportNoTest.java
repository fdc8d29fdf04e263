/*
 * Drives the report-number list and its editor through a console session logged in at the cloud
 * institution, checking the printed window text and MAIN_REPORTNO rows. The first test takes one
 * number through add, edit, view, filter and delete. The second seeds a number that a report
 * template uses and checks two things: its delete is refused, and editor windows closed without
 * saving leave the table as it was.
 */
package com.renvaDex.cloundControl.reportNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.test.ConsoleSession;

import org.junit.jupiter.api.Test;

/**
 * Report numbers, driven through the console from the program's start.
 */
public class ReportNoTest {

	@Test
	public void reportNumbersAreAddedEditedViewedAndDeleted() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("0000");
			assertTrue(s.openMenu("01", "01030102").contains("open CloundReportNoManager \"报表编号管理\""));
			// Saving a new record with every field empty is refused with a label, and the editor
			// stays open.
			String out = s.run("click CloundReportNoManager panelBar1 insert", "click CloundReportNoManagerEdit panelBar save");
			assertTrue(out.contains("open CloundReportNoManagerEdit \"报表编号管理——新增\""), out);
			assertTrue(out.contains("label: 提示:报表编号不允许为空!"), out);
			out = s.run("set CloundReportNoManagerEdit dbedit1 R001", "set CloundReportNoManagerEdit dbedit2 门诊日报",
					"set CloundReportNoManagerEdit dbedit3 mzcoldao", "set CloundReportNoManagerEdit dbedit4 mzdao",
					"click CloundReportNoManagerEdit panelBar save", "click CloundReportNoManagerEdit panelBar close");
			assertTrue(out.contains("label: 提示:新增保存成功!"), out);
			// The insert stamps BUILDER with admin.
			assertEquals("[{REPORTKEY=R001, REPORTNAME=门诊日报, COLUMNDAO=mzcoldao, TABLEDAO=mzdao, BUILDER=admin}]",
					s.query("select REPORTKEY, REPORTNAME, COLUMNDAO, TABLEDAO, BUILDER from MAIN_REPORTNO where REPORTKEY = 'R001'").toString());

			out = s.run("click CloundReportNoManager panelBar1 edit", "show CloundReportNoManagerEdit",
					"set CloundReportNoManagerEdit dbedit2 门诊月报", "click CloundReportNoManagerEdit panelBar save",
					"close CloundReportNoManagerEdit");
			// Edit acts on the current row, the R001 just added; its key field dbedit1 is
			// disabled, so the key cannot change.
			assertTrue(out.contains("dbedit1 DxCoolDataTextField \"R001\" disabled"), out);
			assertTrue(out.contains("label: 提示:编辑保存成功!"), out);
			// The edit stamps MODIFYS with admin.
			assertEquals("[{REPORTNAME=门诊月报, MODIFYS=admin}]", s.query("select REPORTNAME, MODIFYS from MAIN_REPORTNO where REPORTKEY = 'R001'").toString());

			out = s.run("click CloundReportNoManager panelBar1 look", "show CloundReportNoManagerEdit", "close CloundReportNoManagerEdit");
			assertTrue(out.contains("\"报表编号管理——查看\"") && out.contains("dbedit2 DxCoolDataTextField \"门诊月报\" disabled"), out);

			// The filter 月报 leaves R001 as the only row, so the delete confirmed with yes removes
			// it and the grid ends at rows=0.
			out = s.run("set CloundReportNoManager edit2 月报", "click CloundReportNoManager panelBar2 select",
					"click CloundReportNoManager panelBar1 delete", "answer yes", "show CloundReportNoManager");
			assertTrue(out.contains("label: 删除成功") && out.contains("dbgrid1 DxDataGrid rows=0"), out);
			assertEquals(0L, s.value("select count(*) from MAIN_REPORTNO where REPORTKEY = 'R001'"));
		}
	}

	@Test
	public void aNumberWithTemplatesStaysAndUnsavedChangesAreDropped() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.update("insert into MAIN_REPORTNO (REPORTKEY, REPORTNAME) values ('R001', '门诊日报')");
			s.update("insert into MAIN_REPORTTEMPLET (TEMPLATEKEY, REPORTKEY, COMPANYID) values (901, 'R001', '0000')");
			s.login("0000");
			s.openMenu("01", "01030102");
			// R001's grid position is taken as the number of keys that sort before it, which
			// matches the grid only while it lists rows in REPORTKEY order.
			long row = (Long) s.value("select count(*) from MAIN_REPORTNO where REPORTKEY < 'R001'");
			String out = s.run("select CloundReportNoManager dbgrid1 " + row, "click CloundReportNoManager panelBar1 delete", "answer yes");
			// A MAIN_REPORTTEMPLET row that points at R001 blocks the delete, and the row count
			// stays 1.
			assertTrue(out.contains("label: 当前删除行有报表模板表关联，不允许删除"), out);
			assertEquals(1L, s.value("select count(*) from MAIN_REPORTNO where REPORTKEY = 'R001'"));

			// Adds R002 and closes unsaved, then renames R001 and closes unsaved.
			out = s.run("click CloundReportNoManager panelBar1 insert", "set CloundReportNoManagerEdit dbedit1 R002",
					"close CloundReportNoManagerEdit", "click CloundReportNoManager panelBar1 edit",
					"set CloundReportNoManagerEdit dbedit2 住院日报", "close CloundReportNoManagerEdit", "show CloundReportNoManager");
			// The grid's row count equals the table's, so the unsaved R002 row was dropped, and
			// the cursor is back on R001 with its old name.
			assertTrue(out.contains("dbgrid1 DxDataGrid rows=" + s.value("select count(*) from MAIN_REPORTNO"))
					&& out.contains("> " + row + " R001 | 门诊日报"), out);
			// Only R001 comes back, still without MODIFYS, so neither closed editor wrote
			// anything.
			assertEquals("[{REPORTKEY=R001, REPORTNAME=门诊日报, MODIFYS=null}]",
					s.query("select REPORTKEY, REPORTNAME, MODIFYS from MAIN_REPORTNO where REPORTKEY in ('R001', 'R002')").toString());
		}
	}
}
