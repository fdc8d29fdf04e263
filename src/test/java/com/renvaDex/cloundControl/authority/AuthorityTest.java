/*
 * Drives the system-menu, function-group and rights-group windows through a console session of
 * text commands, checking both the dialog, grid and tree text that run returns and the database
 * rows it leaves, read back with SQL through value and seeded through update. Most tests open
 * their own session with try-with-resources; the login tests instead close the session and start a
 * new one with restart, so that menus and rights are read again at login. Buttons are addressed by
 * component name: n1 opens a new entry, n2 edits, n3 deletes and n12 saves.
 */
package com.renvaDex.cloundControl.authority;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.test.ConsoleSession;
import com.renvaDex.util.OpenMainUtil;

import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The system menu, how a function opens, reclaiming rights, function groups and rights groups,
 * each from the program's start through the desktop menu of the cloud institution.
 */
public class AuthorityTest {
	/**
	 * Window names put after each command verb; SME is the editor that SMM opens.
	 */
	private static final String SMM = "SystemMenuManager";
	private static final String SME = "SystemMenuManagerEdit";

	/** Adds a function under 010201 in the system menu window. */
	private static String addFunction(ConsoleSession s, String number, String name, String level) {
		// Selects 010201, opens a new entry, fills code, name, order 50 and level, saves and
		// confirms the dialog, then returns the console text so callers can check the save
		// message; the editor stays open, which is why callers close SME next.
		return s.run("select " + SMM + " treeview1 010201", "click " + SMM + " n1", "set " + SME + " sysfunnumber " + number,
				"set " + SME + " sysfunname_cn " + name, "set " + SME + " sysfun_ser 50", "set " + SME + " sysfun_flag " + level,
				"click " + SME + " n12", "answer ok");
	}

	/**
	 * One new entry goes through add, refresh, edit, read-only view and delete, checked each time
	 * on screen and in MAIN_FUNCTION.
	 */
	@Test
	public void theSystemMenuAddsEditsViewsAndDeletesEntries() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01020104")) {
			assertTrue(addFunction(s, "01020105", "测试功能", "3").contains("dialog: 提示:新增保存成功!"));
			s.run("close " + SME);
			// a function offers every operation
			assertEquals(1, s.value("select SYSFUN_SPACVALUE5 from MAIN_FUNCTION where SYSFUNNUMBER = '01020105'"));
			// n4 reloads the tree, which then lists the new entry right after 系统菜单管理 [01020104].
			String out = s.run("click " + SMM + " n4", "show " + SMM);
			assertTrue(out.contains("系统菜单管理 [01020104]\n            测试功能 [01020105]"), out);
			// after the refresh the root is selected again, so adding opens the editor
			out = s.run("click " + SMM + " n1", "close " + SME, "select " + SMM + " treeview1 0101", "show " + SMM);
			assertTrue(out.contains("open " + SME), out);
			// a node keeps the entries of its own branch only
			assertTrue(out.contains(" 010101 |") && !out.contains(" 020101 |"), out);
			// The edited row, marked with >, keeps code 01020105 and parent 010201 but shows the
			// new name.
			out = s.run("select " + SMM + " treeview1 01020105", "click " + SMM + " n2", "set " + SME + " sysfunname_cn 测试窗口",
					"click " + SME + " n12", "answer ok", "close " + SME, "show " + SMM);
			assertTrue(out.contains("dialog: 提示:编辑保存成功!") && out.contains("> 0 01020105 | 测试窗口 | 010201 | 3 | 0 | 编辑"), out);
			// MODIFYS records admin, the account this session edits under.
			assertEquals("admin", s.value("select MODIFYS from MAIN_FUNCTION where SYSFUNNAME_CN = '测试窗口'"));
			// n20 opens the entry read-only: the title gains ——查看, the name field is disabled, and
			// a save from that state is refused.
			out = s.run("click " + SMM + " n20", "show " + SME);
			assertTrue(out.contains("——查看") && out.contains("sysfunname_cn DxCoolDataTextField \"测试窗口\" disabled"), out);
			assertTrue(s.run("click " + SME + " n12").contains("dialog: 提示:非新增或编辑状态不允许保存!"));
			// Deletion asks first; after yes the row is gone, so the SYSFUNID lookup yields null.
			out = s.run("answer ok", "close " + SME, "click " + SMM + " n3", "answer yes");
			assertTrue(out.contains("dialog: 提示:是否要删除?") && out.contains("dialog: 提示:删除成功!"), out);
			assertNull(s.value("select SYSFUNID from MAIN_FUNCTION where SYSFUNNUMBER = '01020105'"));
		}
	}

	/**
	 * Each save stops at the first failing check, in this order: code, name, order, level, and
	 * then a unique code.
	 */
	@Test
	public void anEntryNeedsCodeNameOrderAndLevelAndAUniqueCode() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01020104")) {
			s.run("select " + SMM + " treeview1 010201", "click " + SMM + " n1");
			assertTrue(s.run("click " + SME + " n12").contains("dialog: 提示:菜单编码不允许为空!"));
			// 01020104 already exists, so once all fields are filled only the duplicate check can
			// still fail.
			s.run("answer ok", "set " + SME + " sysfunnumber 01020104");
			assertTrue(s.run("click " + SME + " n12").contains("dialog: 提示:菜单名称不允许为空!"));
			s.run("answer ok", "set " + SME + " sysfunname_cn 重复");
			assertTrue(s.run("click " + SME + " n12").contains("dialog: 提示:菜单顺序不允许为空!"));
			// Level is set to empty text so that its own check is reached.
			s.run("answer ok", "set " + SME + " sysfun_ser 1", "set " + SME + " sysfun_flag ");
			assertTrue(s.run("click " + SME + " n12").contains("dialog: 提示:菜单级别不允许为空!"));
			s.run("answer ok", "set " + SME + " sysfun_flag 2");
			assertTrue(s.run("click " + SME + " n12").contains("dialog: 提示:菜单编码不允许重复!"));
			// moving on is refused while unsaved; closing drops the new row
			assertTrue(s.run("answer ok", "click " + SME + " n1").contains("dialog: 提示:当前单据未保存状态,不允许操作!"));
			assertTrue(s.run("answer ok", "close " + SME, "show " + SMM).contains("rows=5"));
			// a second-level menu keeps the operations ticked on it
			s.run("select " + SMM + " treeview1 0102", "click " + SMM + " n1", "set " + SME + " sysfunnumber 010202",
					"set " + SME + " sysfunname_cn 组", "set " + SME + " sysfun_ser 1", "set " + SME + " sysfun_flag 2",
					"set " + SME + " sysfun_lookvalue true", "click " + SME + " n12", "answer ok", "close " + SME);
			// The look right ticked on the second-level entry is stored as 1, and the unticked add
			// right as 0.
			assertEquals(1, s.value("select SYSFUN_LOOKVALUE from MAIN_FUNCTION where SYSFUNNUMBER = '010202'"));
			assertEquals(0, s.value("select SYSFUN_ADDVALUE from MAIN_FUNCTION where SYSFUNNUMBER = '010202'"));
			// 01020104 is a fourth-level entry, and nothing may be added beneath one.
			assertTrue(s.run("select " + SMM + " treeview1 01020104", "click " + SMM + " n1")
					.contains("dialog: 提示:四级菜单不允许进行增加下级菜单!"));
		}
	}

	@Test
	public void aFunctionSetUpWithItsWindowOpensFromTheMenuAfterTheNextLogin() throws Exception {
		// No try-with-resources here, because s is closed by hand and then handed to restart.
		ConsoleSession s = ConsoleSession.open("0000", "01", "01020104");
		addFunction(s, "01020105", "测试功能", "3");
		// Row 5 of the grid is where the new entry lands; its function settings open with type WEB
		// and mode 覆盖打开.
		String out = s.run("close " + SME, "html " + SMM + " dbgrid1 5 function", "show SystemMenuFunctionManager");
		assertTrue(out.contains("label4 DxLabel \"测试功能\"") && out.contains("dbcombobox1 DxDataComboBox \"WEB\"")
				&& out.contains("dbcombobox2 DxDataComboBox \"覆盖打开\""), out);
		// Saving without a class name is refused with a request for the window's full class name.
		assertTrue(s.run("click SystemMenuFunctionManager button1").contains("dialog: 请输入需要打开的窗体全类名"));
		out = s.run("answer ok", "set SystemMenuFunctionManager dbedit1 com.renvaDex.desktop.DesktopMainForm",
				"click SystemMenuFunctionManager button1", "answer ok", "close SystemMenuFunctionManager");
		assertTrue(out.contains("dialog: 保存成功"), out);
		// the cloud institution is given the new function (the institutions' functions are set elsewhere)
		s.update("insert into MAIN_CUSTOMERFUNVALUE (SYSCOMFUNVALID, SYSCOMFUNTRUEID, SYSCOMFUNVALPERFLAG, SYSCOMFUNNUMBER) values (100, '0000', 0, '01020105')");
		s.close();
		// Menus are read at login, so the new function can only show up in a session restarted
		// after the insert.
		try (ConsoleSession next = ConsoleSession.restart(s)) {
			next.login("0000");
			out = next.run("click DesktopLeftForm lefttaskbar 01", "show DesktopLeftForm");
			assertTrue(out.contains("01020105 测试功能"), out);
			// Opening it from menu 01 opens DesktopMainForm titled with the function's name.
			assertTrue(next.openMenu("01", "01020105").contains("open DesktopMainForm \"测试功能\""));
		}
	}

	@Test
	public void theOpenModesFollowTheWindowTypeAndAreShownAgain() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01020104")) {
			String out = s.run("select " + SMM + " treeview1 010201", "html " + SMM + " dbgrid1 1 function",
					"show SystemMenuFunctionManager");
			// For type WEB the mode list offers 定位已打开, 互斥打开 and 覆盖打开 under codes 2, 0 and 1.
			assertTrue(out.contains("dbcombobox2 DxDataComboBox \"覆盖打开\" items=2:定位已打开,0:互斥打开,1:覆盖打开"), out);
			out = s.run("set SystemMenuFunctionManager dbcombobox1 SDI", "set SystemMenuFunctionManager dbcombobox2 模态打开",
					"set SystemMenuFunctionManager dbedit3 a@b", "set SystemMenuFunctionManager dbedit4 1@2",
					"click SystemMenuFunctionManager button1", "answer ok", "close SystemMenuFunctionManager",
					"html " + SMM + " dbgrid1 1 function", "show SystemMenuFunctionManager");
			// After the switch to SDI the list offers only 标准打开 and 模态打开, and the saved choice is
			// shown again when the window reopens.
			assertTrue(out.contains("dbcombobox2 DxDataComboBox \"模态打开\" items=0:标准打开,1:模态打开"), out);
			// MAIN_MENU stores the type, mode code 1 and the parameter keys and values exactly as
			// typed.
			assertEquals("SDI 1 a@b 1@2", s.value("select TYPE || ' ' || OPEN_TYPE || ' ' || PARAMS_KEY || ' ' || PARAMS_VALUE from MAIN_MENU where MENUID = '01020101'"));
		}
	}

	@Test
	public void reclaimDeletesTheRightsOfDeletedAndDisabledFunctionsInOneTransaction() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01020104")) {
			// Status 1 makes 01030104 a disabled function for the reclaim.
			s.update("update MAIN_FUNCTION set SYSFUN_STATUS = 1 where SYSFUNNUMBER = '01030104'");
			// The three codes cover a live, a disabled and a deleted function, and each gets one
			// row in each of four tables under holder T1.
			for (String f : new String[] { "01020104", "01030104", "09090909" }) {
				// The keys come from the code itself, so every row is unique, e.g. 01020104 gives
				// key 1020104.
				s.update("insert into MAIN_CUSTOMERFUNVALUE (SYSCOMFUNVALID, SYSCOMFUNNUMBER, SYSCOMFUNTRUEID) values (?, ?, 'T1')", Long.valueOf(f), f);
				s.update("insert into MAIN_USERPERMISSIONS (SYSPERMID, SYSFUNNUMBER, SYSTEMUSERID) values (?, ?, 'T1')", Long.valueOf(f), f);
				s.update("insert into USERSHORTCUTS (SYSFUNNUMBER) values (?)", f);
				s.update("insert into WORKFLOWOPERATINGLOG (WORKFLOWOPFUNNUMBER) values (?)", f);
			}
			assertTrue(s.run("click " + SMM + " n12", "answer no").contains("dialog: 提示:是否强制回收菜单权限?"));
			// Answering no deletes nothing, so all three shortcuts are still there.
			assertEquals(3L, s.value("select count(*) from USERSHORTCUTS"));
			assertTrue(s.run("click " + SMM + " n12", "answer yes").contains("dialog: 提示:回收菜单权限成功!"));
			assertEquals("01020104", s.value("select listagg(SYSCOMFUNNUMBER) from MAIN_CUSTOMERFUNVALUE where SYSCOMFUNTRUEID = 'T1'"));
			assertEquals("01020104", s.value("select listagg(SYSFUNNUMBER) from MAIN_USERPERMISSIONS where SYSTEMUSERID = 'T1'"));
			assertEquals("01020104", s.value("select listagg(SYSFUNNUMBER) from USERSHORTCUTS"));
			assertEquals("01020104", s.value("select listagg(WORKFLOWOPFUNNUMBER) from WORKFLOWOPERATINGLOG"));
			// runThreads comes before the MAIN_LOG check so that work the session queued has run.
			s.runThreads();
			assertEquals("admin", s.value("select BUILDER from MAIN_LOG where LOG = '回收菜单权限操作'"));
			// a failing delete takes the others back with it
			s.update("insert into USERSHORTCUTS (SYSFUNNUMBER) values ('09090909')");
			// With SYSLOG gone, one step of the next reclaim fails.
			s.update("drop table SYSLOG");
			// answer ok first closes the success dialog left by the previous reclaim.
			assertTrue(s.run("answer ok", "click " + SMM + " n12", "answer yes").contains("dialog: 提示:回收菜单权限失败"));
			// The shortcut for 01020104 and the new 09090909 one both remain, so the 09090909
			// delete was undone along with the failure.
			assertEquals(2L, s.value("select count(*) from USERSHORTCUTS"));
		}
	}

	/**
	 * Function-group list window and its editor.
	 */
	private static final String CGM = "CustomerGroupManager";
	private static final String CGE = "CustomerGroupManagerEdit";

	@Test
	public void functionGroupsAreQueriedAddedEditedViewedAndDeleted() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01020103")) {
			// the rows of 0201 and 020101 in the function grid (ordered by number)
			long r = (Long) s.value("select count(*) from MAIN_FUNCTION where COMPANYID = '0000' and SYSFUNNUMBER < '0201'");
			String out = s.run("click " + CGM + " n1", "set " + CGE + " syscomgroupnumber G01", "set " + CGE + " syscomgroupname 基础功能",
					"select " + CGE + " treeview1 02", "cell " + CGE + " dbgrid1 " + r + " SELECT 1", "cell " + CGE + " dbgrid1 " + (r + 1) + " SELECT 1",
					"click " + CGE + " n12", "answer ok", "close " + CGE);
			assertTrue(out.contains("dialog: 提示:新增保存成功!"), out);
			// The group's rights rows are keyed by its id as text, with SYSCOMFUNVALPERFLAG 1.
			Object id = s.value("select SYSCOMGROUPFUNID from MAIN_CUSTOMERGROUPFUN where SYSCOMGROUPNUMBER = 'G01'");
			assertEquals("0201,020101", s.value("select listagg(SYSCOMFUNNUMBER) within group (order by SYSCOMFUNNUMBER) from MAIN_CUSTOMERFUNVALUE where SYSCOMFUNVALPERFLAG = 1 and SYSCOMFUNTRUEID = ?", String.valueOf(id)));
			// G02 is saved with no functions ticked, so the name query below has a second group to
			// exclude.
			s.run("click " + CGM + " n1", "set " + CGE + " syscomgroupnumber G02", "set " + CGE + " syscomgroupname 报表",
					"click " + CGE + " n12", "answer ok", "close " + CGE);
			// The name fragment 基础 matches only 基础功能.
			out = s.run("set " + CGM + " customername 基础", "click " + CGM + " panelBar query", "show " + CGM);
			assertTrue(out.contains("rows=1") && out.contains("> 0 G01 | 基础功能 | 0"), out);
			// Editing unticks 0201 and renames the group.
			out = s.run("click " + CGM + " n2", "cell " + CGE + " dbgrid1 " + r + " SELECT 0", "set " + CGE + " syscomgroupname 基础",
					"click " + CGE + " n12", "answer ok", "close " + CGE);
			assertTrue(out.contains("dialog: 提示:编辑保存成功!"), out);
			assertEquals("020101", s.value("select listagg(SYSCOMFUNNUMBER) from MAIN_CUSTOMERFUNVALUE where SYSCOMFUNVALPERFLAG = 1"));
			// The view shows 0201 unticked and 020101 ticked.
			out = s.run("dblclick " + CGM + " dbgrid1 0", "show " + CGE);
			assertTrue(out.contains("——查看") && out.contains(r + " 0 | 0201 |") && out.contains((r + 1) + " 1 | 020101 | 科室与人员"), out);
			// The query filter 基础 is still in force, so the list is empty after the delete; G02
			// remains, and G01's flagged rows are gone.
			out = s.run("close " + CGE, "click " + CGM + " n3", "answer yes", "show " + CGM);
			assertTrue(out.contains("dialog: 提示:删除成功!") && out.contains("rows=0"), out);
			assertEquals(1L, s.value("select count(*) from MAIN_CUSTOMERGROUPFUN"));
			assertEquals(0L, s.value("select count(*) from MAIN_CUSTOMERFUNVALUE where SYSCOMFUNVALPERFLAG = 1"));
		}
	}

	@Test
	public void aGroupNeedsAUniqueCodeAndOneThatCustomersBoughtStays() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01020103")) {
			// Group 50 is assigned to institution YLJG0002 as a sold group.
			s.update("insert into MAIN_CUSTOMERGROUPFUN (SYSCOMGROUPFUNID, SYSCOMGROUPNUMBER, SYSCOMGROUPNAME) values (50, 'G01', '已售')");
			s.update("insert into MAIN_CUSTOMERGROUPFUNVALUE (SYSCOMGRFUNVALID, SYSCOMGRFUNVAL, COMPANYID) values (1, 50, 'YLJG0002')");
			s.run("click " + CGM + " n1");
			assertTrue(s.run("click " + CGE + " n12").contains("dialog: 提示:菜单权限组编码不允许为空!"));
			assertTrue(s.run("answer ok", "set " + CGE + " syscomgroupnumber G01", "click " + CGE + " n12")
					.contains("dialog: 菜单权限组名称不允许为空!"));
			assertTrue(s.run("answer ok", "set " + CGE + " syscomgroupname 又一个", "click " + CGE + " n12")
					.contains("dialog: 提示:菜单权限组编码不允许重复!"));
			// The query lists only G01, so n3 targets it and is refused because a customer holds
			// it.
			String out = s.run("answer ok", "close " + CGE, "click " + CGM + " panelBar query", "click " + CGM + " n3");
			assertTrue(out.contains("dialog: 提示:该权限组已经分配到客户列表中,不允许操作!"), out);
			assertEquals(1L, s.value("select count(*) from MAIN_CUSTOMERGROUPFUN"));
		}
	}

	private static final String UGM = "CumUserAuthorityGroupManager";
	private static final String UGE = "CumUserAuthorityGroupManagerEdit";

	@Test
	public void aMemberOfARightsGroupSeesTheMenuItAllowsAfterTheNextLogin() throws Exception {
		ConsoleSession s = ConsoleSession.open("0000", "01", "01020102");
		// No institution is chosen in the tree yet, so adding is refused with a label.
		assertTrue(s.run("click " + UGM + " n1").contains("label: 提示:请先选择医疗机构!"));
		// The new group belongs to YLJG0002; row 0 is ticked as a whole, and rows 1 and 4 get only
		// the look right.
		String out = s.run("select " + UGM + " treeview1 YLJG0002", "click " + UGM + " n1", "set " + UGE + " syscomgroupnumber 01",
				"set " + UGE + " syscomgroupname 护士组", "cell " + UGE + " dbgrid1 0 select 1",
				"cell " + UGE + " dbgrid1 1 SYSFUN_LOOKVALUE 1", "cell " + UGE + " dbgrid1 4 SYSFUN_LOOKVALUE 1",
				"click " + UGE + " n12", "answer ok", "close " + UGE, "show " + UGM);
		assertTrue(out.contains("dialog: 提示:新增保存成功!") && out.contains("> 0 01 | 护士组 |  | 0"), out);
		Object group = s.value("select SYSGROUPID from MAIN_SYSGROUP where COMPANYID = 'YLJG0002'");
		// Rows with SYSTEMPERFLAG 1 hold a group's rights under the group id; the nurse's own row
		// below uses 0 and her user id.
		assertEquals(1, s.value("select SYSFUN_SPACVALUE5 from MAIN_USERPERMISSIONS where SYSFUNNUMBER = '0201' and SYSTEMPERFLAG = 1 and SYSTEMUSERID = ?", String.valueOf(group)));
		// a nurse of the hospital in the group, who may look at the module herself
		s.update("insert into MAIN_EMPLOYEES (EMPID, NAME, USERACCOUNT, USERPASSWORD) values ('E2', '护士', 'nurse', ?)", OpenMainUtil.Md5("nurse" + "pw"));
		s.update("insert into MAIN_USERS (USERID, EMPID, COMPANYID, EFFICET, SYSUSERSUPER) values ('U2', 'E2', 'YLJG0002', '0', '0')");
		s.update("insert into MAIN_USERGROUP (SYSUSERGROUPID, SYSGROUPID, SYSUSERID, COMPANYID) values (1, ?, 'U2', 'YLJG0002')", group);
		s.update("insert into MAIN_USERPERMISSIONS (SYSPERMID, SYSFUNNUMBER, SYSTEMUSERID, SYSTEMPERFLAG, SYSFUN_LOOKVALUE, COMPANYID) values (100, '02', 'U2', 0, 1, 'YLJG0002')");
		s.close();
		try (ConsoleSession next = ConsoleSession.restart(s)) {
			out = next.loginAs("nurse", "pw") + next.run("show DesktopLeftForm");
			// Only 02010103, the function allowed through the group, appears among the module's
			// functions.
			assertTrue(out.contains("02010103 人员管理"), out);
			assertFalse(out.contains("02010101") || out.contains("02010104"), out);
			// a sealed group gives no rights
			next.update("update MAIN_SYSGROUP set SYSGROUPFLAG = 1 where SYSGROUPID = ?", group);
		}
		try (ConsoleSession sealed = ConsoleSession.restart(s)) {
			out = sealed.loginAs("nurse", "pw") + sealed.run("show DesktopLeftForm");
			assertFalse(out.contains("02010103"), out);
		}
	}

	@Test
	public void rightsGroupsAreQueriedEditedViewedAndSealed() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01020102")) {
			// Codes repeat across institutions: 01 exists in YLJG0002 and in 0000.
			s.update("insert into MAIN_SYSGROUP (SYSGROUPID, SYSGROUPCODE, SYSGROUPNAME, SYSGROUPFLAG, COMPANYID) values (7, '01', '护士组', 0, 'YLJG0002')");
			s.update("insert into MAIN_SYSGROUP (SYSGROUPID, SYSGROUPCODE, SYSGROUPNAME, SYSGROUPFLAG, COMPANYID) values (8, '02', '医生组', 0, 'YLJG0002')");
			s.update("insert into MAIN_SYSGROUP (SYSGROUPID, SYSGROUPCODE, SYSGROUPNAME, SYSGROUPFLAG, COMPANYID) values (9, '01', '云组', 0, '0000')");
			s.update("insert into MAIN_USERPERMISSIONS (SYSPERMID, SYSFUNNUMBER, SYSTEMUSERID, SYSTEMPERFLAG, SYSFUN_LOOKVALUE, COMPANYID) values (1, '020101', '8', 1, 1, 'YLJG0002')");
			// The code filter 02 within YLJG0002 leaves only 医生组.
			String out = s.run("set " + UGM + " customercode 02", "select " + UGM + " treeview1 YLJG0002", "show " + UGM);
			assertTrue(out.contains("rows=1") && out.contains("> 0 02 | 医生组"), out);
			// n3 toggles the seal flag: the first click sets it to 1, the second sets it back to
			// 0.
			assertTrue(s.run("click " + UGM + " n3").contains("label: 提示:状态已经更新!"));
			assertEquals(1, s.value("select SYSGROUPFLAG from MAIN_SYSGROUP where SYSGROUPID = 8"));
			s.run("click " + UGM + " n3");
			assertEquals(0, s.value("select SYSGROUPFLAG from MAIN_SYSGROUP where SYSGROUPID = 8"));
			out = s.run("dblclick " + UGM + " dbgrid1 0", "show " + UGE);
			assertTrue(out.contains("——查看") && out.contains("1  | 020101 | 科室与人员 | 1 | 0"), out);
			// edit: another group's code is refused, then the look right moves to another function
			out = s.run("close " + UGE, "click " + UGM + " n2", "set " + UGE + " syscomgroupnumber 01", "click " + UGE + " n12");
			assertTrue(out.contains("dialog: 提示:权限组编码不允许重复!"), out);
			// The look right moves from row 1 (020101) to row 2, and the group's rights rows end
			// up holding only 02010101.
			out = s.run("answer ok", "set " + UGE + " syscomgroupnumber 03", "cell " + UGE + " dbgrid1 1 SYSFUN_LOOKVALUE 0",
					"cell " + UGE + " dbgrid1 2 SYSFUN_LOOKVALUE 1", "click " + UGE + " n12", "answer ok", "close " + UGE);
			assertTrue(out.contains("dialog: 提示:编辑保存成功!"), out);
			assertEquals("03", s.value("select SYSGROUPCODE from MAIN_SYSGROUP where SYSGROUPID = 8"));
			assertEquals("02010101", s.value("select listagg(SYSFUNNUMBER) from MAIN_USERPERMISSIONS where SYSTEMUSERID = '8'"));
			// from 护士组 to the next group: 医生组 shows and keeps only its own rights
			s.update("insert into MAIN_USERPERMISSIONS (SYSPERMID, SYSFUNNUMBER, SYSTEMUSERID, SYSTEMPERFLAG, SYSFUN_LOOKVALUE, COMPANYID) values (2, '02010103', '7', 1, 1, 'YLJG0002')");
			// With the filter cleared, row 0 is 护士组; n9 steps to the next group, 医生组, which is
			// then edited and saved unchanged.
			out = s.run("set " + UGM + " customercode", "select " + UGM + " treeview1 YLJG0002", "dblclick " + UGM + " dbgrid1 0",
					"click " + UGE + " n9", "show " + UGE, "click " + UGE + " n2", "click " + UGE + " n12", "answer ok");
			// 医生组 does not show 护士组's right on 02010103, and the save keeps only its own look
			// right.
			assertTrue(out.contains("\"医生组\" disabled") && out.contains("4  | 02010103 | 人员管理 | 0 |"), out);
			assertEquals("02010101", s.value("select listagg(SYSFUNNUMBER) from MAIN_USERPERMISSIONS where SYSTEMUSERID = '8' and SYSFUN_LOOKVALUE = 1"));
			// a function whose parent is gone hangs under a placeholder named by its code
			s.update("delete from MAIN_FUNCTION where SYSFUNNUMBER = '02'");
			out = s.run("close " + UGE, "select " + UGM + " treeview1 YLJG0002", "click " + UGM + " n1", "show " + UGE);
			// With 02 deleted, its functions hang under a node labelled 02 [02].
			assertTrue(out.contains("open " + UGE) && out.contains("02 [02]"), out);
		}
	}

	@Test
	public void theListsExportToExcelFiles() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01020104")) {
			// The other two list windows are opened in the same session so that each can export.
			s.openMenu("01", "01020103");
			s.openMenu("01", "01020102");
			String out = s.run("click " + SMM + " n5", "click " + CGM + " n5", "select " + UGM + " treeview1 0000",
					"click " + UGM + " n5");
			// Each n5 prints one export line with the file path, in the order the buttons were
			// clicked.
			Matcher m = Pattern.compile("export: (.*)").matcher(out);
			for (String title : new String[] { "系统菜单管理", "功能组管理", "权限组管理" }) {
				assertTrue(m.find(), out);
				assertTrue(m.group(1).contains(title) && new File(m.group(1)).isFile(), out);
			}
		}
	}
}
