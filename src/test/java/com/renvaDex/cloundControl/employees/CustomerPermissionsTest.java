/*
 * Exercises the editor for what an institution has bought, opened from row 1 of the institution
 * list as user 0000. Single functions are stored in MAIN_CUSTOMERFUNVALUE with flag 0 under the
 * institution id. Bought function groups are stored in MAIN_CUSTOMERGROUPFUNVALUE, and a group's
 * own functions sit in MAIN_CUSTOMERFUNVALUE with flag 1 under the group id. Function rows print
 * as index, tick, number, name, so row() converts a function number into the printed index. Saving
 * is transactional, and the record navigation buttons work only on a saved record.
 */
package com.renvaDex.cloundControl.employees;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.test.ConsoleSession;

import org.junit.jupiter.api.Test;

/**
 * What an institution has bought: its functions and function groups, set from the institution list.
 */
public class CustomerPermissionsTest {
	private static final String P = "CustomerPermissions";

	/** The hospital's permissions opened from the institution list, with one function group on offer. */
	private static ConsoleSession openForHospital() throws Exception {
		// The caller owns the returned session and must close it.
		ConsoleSession s = ConsoleSession.open("0000", "01", "01010101");
		// Group 5, numbered 01, is the single group in the editor's group grid, so its row is 0.
		s.update("insert into MAIN_CUSTOMERGROUPFUN (SYSCOMGROUPFUNID, SYSCOMGROUPNUMBER, SYSCOMGROUPNAME) values (5, '01', '基础版')");
		s.run("select MedicalInstitutionManageWindow dbgrid1 1", "click MedicalInstitutionManageWindow panelBar szjgqx");
		return s;
	}

	/**
	 * Counts only single-function purchases of the hospital (flag 0), not the functions it gets
	 * through a group.
	 */
	private static long bought(ConsoleSession s, String function) throws Exception {
		return (Long) s.value("select count(*) from MAIN_CUSTOMERFUNVALUE where SYSCOMFUNTRUEID = 'YLJG0002' and SYSCOMFUNVALPERFLAG = 0 and SYSCOMFUNNUMBER = ?", function);
	}

	/** The row of a function in the function grid (ordered by number). */
	private static long row(ConsoleSession s, String function) throws Exception {
		// Like the row helper of the numbering tests: the number of smaller function numbers is
		// the zero-based index in the number-ordered grid.
		return (Long) s.value("select count(*) from MAIN_FUNCTION where COMPANYID = '0000' and SYSFUNNUMBER < ?", function);
	}

	@Test
	public void whatTheInstitutionBoughtIsSavedAndShownTickedOnReopening() throws Exception {
		try (ConsoleSession s = openForHospital()) {
			// 02010106 is ticked when the editor opens, while 01 is not.
			long last = row(s, "02010106");
			String out = s.run("show " + P);
			assertTrue(out.contains("\"医疗机构管理——编辑\"") && out.contains("syscomgroupname DxCoolDataTextField \"第一人民医院\""), out);
			assertTrue(out.contains("0 0 | 01 | 云平台管理") && out.contains(last + " 1 | 02010106 | 设置当前科室"), out);
			// the tree's root reloads the grid with the institution's ticks
			out = s.run("select " + P + " treeview1 02", "select " + P + " treeview1 00000", "show " + P);
			assertTrue(out.contains("0 0 | 01 | 云平台管理") && out.contains(last + " 1 | 02010106 | 设置当前科室"), out);
			// This unticks 02010106, ticks function 01, and ticks group 5.
			out = s.run("cell " + P + " dbgrid1 " + last + " SELECT 0", "cell " + P + " dbgrid1 0 SELECT 1", "cell " + P + " dbgrid2 0 SELECT 1",
					"click " + P + " n12", "answer ok");
			assertTrue(out.contains("dialog: 提示:编辑保存成功!"), out);
			assertEquals(0L, bought(s, "02010106"));
			assertEquals(1L, bought(s, "01"));
			assertEquals(1L, s.value("select count(*) from MAIN_CUSTOMERGROUPFUNVALUE where SYSCOMGRFUNVAL = 5 and COMPANYID = 'YLJG0002'"));

			out = s.run("click " + P + " n21", "click MedicalInstitutionManageWindow panelBar szjgqx", "show " + P);
			assertTrue(out.contains("0 1 | 01 | 云平台管理") && out.contains(last + " 0 | 02010106 | 设置当前科室")
					&& out.contains("0 1 | 01 | 基础版"), out);
			// The log row is written by background work, so it only exists after runThreads.
			s.runThreads();
			assertEquals(1L, s.value("select count(*) from MAIN_LOG where LOG = '编辑公司购买模块权限操作:YLJG0002,第一人民医院'"));
		}
	}

	@Test
	public void theInstitutionLogsInWithTheFunctionsOfTheGroupsItBought() throws Exception {
		// Not in try-with-resources because it is closed explicitly before the restart.
		ConsoleSession s = openForHospital();
		int id = 100;
		for (String f : new String[] { "02", "0201", "020101", "02010103" }) {
			// Group 5 gets the whole path from 02 down to 02010103, stored with flag 1 under the
			// group id.
			s.update("insert into MAIN_CUSTOMERFUNVALUE (SYSCOMFUNVALID, SYSCOMFUNTRUEID, SYSCOMFUNVALPERFLAG, SYSCOMFUNNUMBER) values (?, '5', 1, ?)", ++id, f);
		}
		// syscomgroupflag makes the institution use its bought groups, saved as SYSCOMPERFLAG '1'.
		s.run("set " + P + " syscomgroupflag true", "cell " + P + " dbgrid2 0 SELECT 1", "click " + P + " n12", "answer ok");
		assertEquals("1", s.value("select SYSCOMPERFLAG from MAIN_YLJG where PKEY = 'YLJG0002'"));
		s.close();
		// The next session continues from the closed one, and the menu check relies on the rows
		// saved there.
		try (ConsoleSession next = ConsoleSession.restart(s)) {
			next.login("YLJG0002");
			String menu = next.run("show DesktopLeftForm");
			assertTrue(menu.contains("02010103 人员管理"), menu);
			// 02010106 was bought on its own, yet it is missing from the menu once the institution
			// logs in by its groups.
			assertFalse(menu.contains("02010106"), menu);
		}
	}

	@Test
	public void aFailedSaveWritesNothing() throws Exception {
		try (ConsoleSession s = openForHospital()) {
			// With the group table gone, the save fails partway, and the still-bought 02010106
			// shows the function changes were rolled back too.
			s.update("drop table MAIN_CUSTOMERGROUPFUNVALUE");
			String out = s.run("cell " + P + " dbgrid1 " + row(s, "02010106") + " SELECT 0", "click " + P + " n12");
			assertTrue(out.contains("dialog: 保存失败"), out);
			assertEquals(1L, bought(s, "02010106"));
		}
	}

	@Test
	public void recordsAreSteppedThroughOnlyOnceSaved() throws Exception {
		try (ConsoleSession s = openForHospital()) {
			assertTrue(s.run("click " + P + " n7").contains("dialog: 提示:当前单据未保存状态,不允许操作!"));
			long r = row(s, "01050104");
			// "answer ok" first dismisses the refusal; after the save, n7 moves to the 0000
			// record, where 01050104 is ticked.
			String out = s.run("answer ok", "click " + P + " n12", "answer ok", "click " + P + " n7", "show " + P);
			assertTrue(out.contains("syscomgroupnumber DxCoolDataTextField \"0000\"") && out.contains(r + " 1 | 01050104 | 资源管理"), out);
			// n9 returns to the hospital, where 01050104 is not ticked.
			out = s.run("click " + P + " n9", "show " + P);
			assertTrue(out.contains("syscomgroupnumber DxCoolDataTextField \"YLJG0002\"") && out.contains(r + " 0 | 01050104 | 资源管理"), out);
		}
	}
}
