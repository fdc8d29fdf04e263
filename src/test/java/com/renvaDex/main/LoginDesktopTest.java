/*
 * Drives start-up, log-in and the desktop from the program's first window through console
 * commands. Each test reads the windows, dialogs and labels from the output and checks the log and
 * user rows in the database. Tests that check what survives into the next log-in close one session
 * and continue in ConsoleSession.restart, which reads the same stored data. Seeded accounts get
 * passwords stored as OpenMainUtil.Md5 of the account followed by the password.
 */
package com.renvaDex.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.test.ConsoleSession;
import com.renvaDex.util.OpenMainUtil;

import org.junit.jupiter.api.Test;

/**
 * Start, log-in and the desktop, driven through the console from the program's start.
 */
public class LoginDesktopTest {

	@Test
	public void startShowsLoginAndQuitLogsTheExit() throws Exception {
		// This test does not use try-with-resources because the exit log row is written by close
		// and read afterwards.
		ConsoleSession s = ConsoleSession.start();
		assertTrue(s.output().contains("open MainForm"));
		assertTrue(s.output().contains("open OpenMainLoginWindow"));
		s.close();
		assertEquals("成功退出系统", s.value("select LOG from MAIN_LOG where CLASSNAME = ?", "com.calnoNia.Main.CalnoNiaMain"));
	}

	@Test
	public void loginOpensTheDesktopAndLogsIt() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			// Key code 13 is Enter in the password field, which submits the log-in. The
			// institution is then chosen on the selection window.
			s.run("set OpenMainLoginWindow edit1 admin", "set OpenMainLoginWindow edit2 admin123",
					"key OpenMainLoginWindow edit2 13", "click LoginSelectYljgWindow functionPanel 0000");
			String out = s.run("windows");
			assertTrue(out.contains("DesktopFunctionMainForm \"功能视图\""), out);
			assertTrue(out.contains("DesktopTopForm") && out.contains("DesktopLeftForm") && out.contains("DesktopTopPopForm"), out);
			// A successful log-in replaces the login window with the four desktop windows.
			assertFalse(out.contains("OpenMainLoginWindow"), out);
			assertTrue(s.run("show DesktopTopForm").contains("\"云平台\""));
			// runThreads is called before the log-in log row is read.
			s.runThreads();
			assertEquals("admin", s.value("select BUILDER from MAIN_LOG where LOG = '成功登录系统' and COMPANYID = '0000'"));
		}
	}

	@Test
	public void loginRefusesWrongInputWithTheCodesMessages() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			// 'nobody' has an employee row but no MAIN_USERS row, which gives the "no log-in
			// right" message. 'frozen' has a MAIN_USERS row with EFFICET '1', which gives the
			// "account invalid" message.
			s.update("insert into MAIN_EMPLOYEES (EMPID, NAME, USERACCOUNT, USERPASSWORD) values ('E2', '无权限', 'nobody', ?)",
					OpenMainUtil.Md5("nobody" + "nobodypw"));
			s.update("insert into MAIN_EMPLOYEES (EMPID, NAME, USERACCOUNT, USERPASSWORD) values ('E3', '停用', 'frozen', ?)",
					OpenMainUtil.Md5("frozen" + "frozenpw"));
			s.update("insert into MAIN_USERS (USERID, EMPID, COMPANYID, EFFICET, SYSUSERSUPER) values ('U3', 'E3', 'YLJG0002', '1', '0')");
			assertTrue(s.run("click OpenMainLoginWindow image4").contains("dialog: 请输入用户帐户"));
			assertTrue(refused(s, "ghost", "x").contains("dialog: 用户帐户错误，请重新输入"));
			assertTrue(refused(s, "admin", "wrong").contains("dialog: 用户帐户或密码错误，请重新输入"));
			assertTrue(refused(s, "nobody", "nobodypw").contains("dialog: 当前用户无系统登录权限"));
			assertTrue(refused(s, "frozen", "frozenpw").contains("dialog: 当前用户帐号无效，请联系技术服务人员"));
			// Only the admin's user at YLJG0002 is made invalid. Log-in to that institution is
			// refused and the login window stays open.
			s.update("update MAIN_USERS set EFFICET = '1' where USERID = 'USER0002'");
			assertTrue((s.login("YLJG0002") + s.run("answer ok")).contains("dialog: 当前用户帐号无效，请联系技术服务人员"));
			assertTrue(s.run("windows").contains("OpenMainLoginWindow"));
		}
	}

	/** A log-in the program refuses, and the answer that closes its message. */
	private static String refused(ConsoleSession s, String account, String password) {
		// The answer closes the refusal dialog so that the next log-in starts from the login
		// window.
		return s.loginAs(account, password) + s.run("answer ok");
	}

	@Test
	public void theDefaultInstitutionIsEnteredDirectlyNextTime() throws Exception {
		ConsoleSession first = ConsoleSession.start();
		String out = first.loginAs("admin", "admin123") + first.run("show LoginSelectYljgWindow");
		assertTrue(out.contains("0000 云平台") && out.contains("YLJG0002 第一人民医院"), out);
		// Ticking the checkbox before choosing YLJG0002 stores it as the default institution. On
		// the next start, log-in goes straight to its desktop without the selection window.
		first.run("set LoginSelectYljgWindow dbcheckbox1 true", "click LoginSelectYljgWindow functionPanel YLJG0002");
		first.close();
		try (ConsoleSession next = ConsoleSession.restart(first)) {
			out = next.loginAs("admin", "admin123") + next.run("show DesktopTopForm");
			assertFalse(out.contains("LoginSelectYljgWindow"), out);
			assertTrue(out.contains("\"第一人民医院\""), out);
		}
	}

	@Test
	public void theMenuShowsWhatTheUserMayLookAtAndOpensFunctions() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("YLJG0002");
			String menu = s.run("show DesktopLeftForm");
			// The admin of YLJG0002 sees the institution module 02 but not module 01.
			assertTrue(menu.contains("02 机构管理") && menu.contains("02010106 设置当前科室"), menu);
			assertFalse(menu.contains("01 云平台管理"), menu);
			String out = s.openMenu("02", "02010101");
			assertTrue(out.contains("open YljgDepartmentManager \"科室管理\""), out);
			out = s.openMenu("02", "02010106");
			assertTrue(out.contains("open DesktopSelectUserKsWindow \"设置当前科室\""), out);
			// Grid row 1 is the department with key 4. Choosing it sets the current department.
			// Reopening the window marks that row with '>', and save also stores it as MRKS.
			out = s.run("select DesktopSelectUserKsWindow dbgrid1 1", "click DesktopSelectUserKsWindow dbgrid1 select",
					"close DesktopSelectUserKsWindow");
			assertTrue(out.contains("label: 设置当前登录科室成功"), out);
			out = s.openMenu("02", "02010106") + s.run("show DesktopSelectUserKsWindow");
			assertTrue(out.contains("> 1 4 | 0002 | 外科"), out);
			assertTrue(s.run("click DesktopSelectUserKsWindow dbgrid1 save").contains("label: 设置默认登录科室成功"));
			assertEquals("4", s.value("select MRKS from MAIN_USERS where USERID = 'USER0002'"));
			// a menu entry whose last parameter is empty still opens
			s.update("update MAIN_MENU set PARAMS_KEY = 'clound@extra', PARAMS_VALUE = 'false@' where MENUID = '02010102'");
			out = s.openMenu("02", "02010102");
			assertTrue(out.contains("open YljgDepartmentGroupManager"), out);
		}
	}

	@Test
	public void aUserWithoutSuperRightsSeesOnlyWhatHeMayLookAt() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.update("insert into MAIN_EMPLOYEES (EMPID, NAME, USERACCOUNT, USERPASSWORD) values ('E2', '护士', 'nurse', ?)",
					OpenMainUtil.Md5("nurse" + "nursepw"));
			s.update("insert into MAIN_USERS (USERID, EMPID, COMPANYID, EFFICET, SYSUSERSUPER) values ('U2', 'E2', 'YLJG0002', '0', '0')");
			s.update("insert into MAIN_SYSGROUP (SYSGROUPID, SYSGROUPCODE, SYSGROUPNAME, COMPANYID) values (7, '01', '护士组', 'YLJG0002')");
			s.update("insert into MAIN_USERGROUP (SYSUSERGROUPID, SYSGROUPID, SYSUSERID, COMPANYID) values (1, 7, 'U2', 'YLJG0002')");
			int id = 0;
			// The nurse can look at the chain 02 → 0201 → 020101 but holds no right on any
			// function below it.
			for (String f : new String[] { "02", "0201", "020101" }) {
				s.update("insert into MAIN_USERPERMISSIONS (SYSPERMID, SYSFUNNUMBER, SYSTEMUSERID, SYSTEMPERFLAG, SYSFUN_LOOKVALUE, COMPANYID) values (?, ?, 'U2', 0, 1, 'YLJG0002')",
						++id, f);
			}
			// through the group: look at one function, and a right on a function the hospital does not have
			s.update("insert into MAIN_USERPERMISSIONS (SYSPERMID, SYSFUNNUMBER, SYSTEMUSERID, SYSTEMPERFLAG, SYSFUN_LOOKVALUE, COMPANYID) values (10, '02010103', '7', 1, 1, 'YLJG0002')");
			s.update("insert into MAIN_USERPERMISSIONS (SYSPERMID, SYSFUNNUMBER, SYSTEMUSERID, SYSTEMPERFLAG, SYSFUN_LOOKVALUE, COMPANYID) values (11, '01', 'U2', 0, 1, 'YLJG0002')");
			String menu = s.loginAs("nurse", "nursepw") + s.run("show DesktopLeftForm");
			assertTrue(menu.contains("02010103 人员管理"), menu);
			assertFalse(menu.contains("02010101") || menu.contains("01 云平台管理"), menu);
			// with no module to look at, no function is shown
			s.update("delete from MAIN_USERPERMISSIONS where SYSFUNNUMBER = '02'");
			s.close();
			try (ConsoleSession next = ConsoleSession.restart(s)) {
				menu = next.loginAs("nurse", "nursepw") + next.run("show DesktopLeftForm");
				assertTrue(menu.contains("open DesktopLeftForm") && !menu.contains("02010103"), menu);
			}
		}
	}

	@Test
	public void aFunctionOpenedFromTheMenuJoinsTheCommonFunctions() throws Exception {
		ConsoleSession first = ConsoleSession.start();
		first.login("YLJG0002");
		first.openMenu("02", "02010102");
		first.close();
		// Opening an entry from the menu adds it to MAIN_COMMONFUNCTION for that account and
		// institution. The row is there after the session closes.
		assertEquals("02010102", first.value("select FUNCTIONID from MAIN_COMMONFUNCTION where COMPANYID = 'YLJG0002' and USERACCOUNT = 'admin'"));
		try (ConsoleSession s = ConsoleSession.restart(first)) {
			s.login("YLJG0002");
			assertTrue(s.run("show DesktopFunctionMainForm").contains("02010102 科室分组管理"));
			// Clicking titlePanel2 removes the entry from the common functions.
			s.run("click DesktopFunctionMainForm titlePanel2");
			assertFalse(s.run("show DesktopFunctionMainForm").contains("02010102"));
		}
	}

	@Test
	public void switchingInstitutionAndDepartmentLogsInAgainThere() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("0000");
			// Institution row 1 and department row 1 are the hospital and 外科 (key 4). save stores
			// that as the default department without switching.
			String out = s.run("click DesktopTopForm image3", "select LoginSelectYljgAndKsWindow dbgrid1 1",
					"select LoginSelectYljgAndKsWindow dbgrid2 1", "click LoginSelectYljgAndKsWindow panelBar save");
			assertTrue(out.contains("label: 设置默认登录科室成功"), out);
			assertEquals("4", s.value("select MRKS from MAIN_USERS where USERID = 'USER0002'"));
			// select logs off and logs in again at the chosen institution, so the top form shows
			// the hospital and the department 外科.
			out = s.run("click LoginSelectYljgAndKsWindow panelBar select", "show DesktopTopForm");
			assertTrue(out.contains("logoff"), out);
			assertTrue(out.contains("\"第一人民医院\"") && out.contains("\"外科 系统管理员\""), out);
			out = s.run("click DesktopTopPopForm functionPanel ksxz", "select LoginSelectYljgAndKsWindow dbgrid1 0",
					"click LoginSelectYljgAndKsWindow panelBar select", "show DesktopTopForm");
			assertTrue(out.contains("\"云平台\"") && out.contains("\"信息科 系统管理员\""), out);
			// now with one institution: the department picked, not the default 外科
			s.update("delete from MAIN_USERS where USERID = 'USER0001'");
			out = s.run("click DesktopTopForm image3", "select LoginSelectYljgAndKsWindow dbgrid1 1", "select LoginSelectYljgAndKsWindow dbgrid2 0",
					"click LoginSelectYljgAndKsWindow panelBar select", "show DesktopTopForm");
			assertTrue(out.contains("\"第一人民医院\"") && out.contains("\"内科 系统管理员\""), out);
		}
	}

	@Test
	public void changingThePasswordTakesEffectAtTheNextLogin() throws Exception {
		ConsoleSession s = ConsoleSession.start();
		s.login("0000");
		s.run("click DesktopTopPopForm functionPanel mmxg");
		assertTrue(s.run("set ChangeUserPasswordWindow edit1 nope", "click ChangeUserPasswordWindow panelBar save")
				.contains("label: 原密码输入错误"));
		assertTrue(s.run("set ChangeUserPasswordWindow edit1 admin123", "set ChangeUserPasswordWindow edit2 abc",
				"set ChangeUserPasswordWindow edit3 abd", "click ChangeUserPasswordWindow panelBar save").contains("label: 新密码确认错误"));
		// Empty new passwords are refused with the same message as a mismatch.
		assertTrue(s.run("set ChangeUserPasswordWindow edit2 ", "set ChangeUserPasswordWindow edit3 ",
				"click ChangeUserPasswordWindow panelBar save").contains("label: 新密码确认错误"));
		String out = s.run("set ChangeUserPasswordWindow edit2 s3cret", "set ChangeUserPasswordWindow edit3 s3cret",
				"click ChangeUserPasswordWindow panelBar save", "answer ok");
		assertTrue(out.contains("dialog: 修改密码成功") && out.contains("close ChangeUserPasswordWindow"), out);
		s.close();
		// The new password is stored: after restart the old one is refused and the new one reaches
		// institution selection.
		try (ConsoleSession next = ConsoleSession.restart(s)) {
			assertTrue(refused(next, "admin", "admin123").contains("用户帐户或密码错误"));
			assertTrue(next.loginAs("admin", "s3cret").contains("open LoginSelectYljgWindow"));
		}
	}

	@Test
	public void printerOffsetsAreKeptAndShownAgain() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("YLJG0002");
			s.run("click DesktopTopPopForm functionPanel printeroffset");
			// A non-numeric left offset is refused with a dialog and nothing is saved.
			assertTrue(s.run("set DesktopPrintOffsetSetupWindow edit3 left", "click DesktopPrintOffsetSetupWindow button1")
					.contains("dialog: 请输入有效数字的左边距偏移"));
			// Reopening the window after saving shows 4 and 2.5, so the values are stored and read
			// back rather than kept on the closed window.
			String out = s.run("answer ok", "set DesktopPrintOffsetSetupWindow edit1 4", "set DesktopPrintOffsetSetupWindow edit3 2.5",
					"click DesktopPrintOffsetSetupWindow button1", "answer ok", "click DesktopPrintOffsetSetupWindow button2",
					"click DesktopTopPopForm functionPanel printeroffset", "show DesktopPrintOffsetSetupWindow");
			assertTrue(out.contains("dialog: 保存成功"), out);
			assertTrue(out.contains("edit1 DxCoolTextField \"4\"") && out.contains("edit3 DxCoolTextField \"2.5\""), out);
		}
	}
}
