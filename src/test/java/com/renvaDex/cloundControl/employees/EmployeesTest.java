/*
 * Drives the staff windows through a console session that each test starts fresh. Each test seeds
 * rows with direct SQL, sends window commands and asserts on the text those commands print and on
 * rows read back from the database. hospitalNurse seeds employee E9, system user U9 and one login
 * department for YLJG0002. openCloudList and editNurse then log in and open a list, and a window's
 * commands only work after the menu that opens it. Two tests close a session and restart from it,
 * so a later login checks what the first session stored.
 */
package com.renvaDex.cloundControl.employees;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.test.ConsoleSession;
import com.renvaDex.util.OpenMainUtil;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Staff and system users: the lists, the editor, photo and signature, login departments and a
 * user's own rights, each from the program's start through the desktop menu.
 */
public class EmployeesTest {
	/**
	 * Editor window name that both the cloud list and the institution list open; every editor
	 * command addresses the window by this name.
	 */
	private static final String EDIT = "SystemCloundEmployeesManagerEdit";

	/** Logs in to the cloud and opens its staff list on the cloud institution. */
	private static void openCloudList(ConsoleSession s) {
		s.login("0000");
		s.openMenu("01", "01020101");
		// Selecting node 0000 puts the list on the cloud institution itself, so staff added
		// afterwards belong to 0000, as the MAIN_USERS.COMPANYID check in
		// aNewStaffMemberCanLogInWithHisAccount shows.
		s.run("select SystemCloundEmployeesManager treeview1 0000");
	}

	/** A hospital employee (account nurse, password np) with a system user there and one login department. */
	private static void hospitalNurse(ConsoleSession s) throws Exception {
		// The stored password is the MD5 of account followed by password, the same formula the
		// editor's save is checked against, so this seeded account can log in with nurse/np.
		s.update("insert into MAIN_EMPLOYEES (EMPID, NAME, USERACCOUNT, USERPASSWORD, PHONE_NUM, GLJG) values ('E9', '王护士', 'nurse', ?, '13800001111', 'YLJG0002')",
				OpenMainUtil.Md5("nurse" + "np"));
		// MRKS '3' names the user's default department and matches the single MAIN_USERSDLKS row
		// with KSBM 3 below; loginDepartmentsAreTickedAndKept depends on that link.
		s.update("insert into MAIN_USERS (USERID, EMPID, COMPANYID, MRKS) values ('U9', 'E9', 'YLJG0002', '3')");
		s.update("insert into MAIN_USERSDLKS (KSBM, COMPANYID, EMPID, DELETEFLAG) values (3, 'YLJG0002', 'E9', '0')");
	}

	/**
	 * Selects the first grid row and clicks n2, which opens the editor in edit mode (title
	 * 人员管理——编辑); the output is returned so callers can append a show.
	 */
	private static String editNurse(ConsoleSession s) {
		s.login("YLJG0002");
		s.openMenu("02", "02010103");
		return s.run("select InstitutionEmployeesManager dbgrid1 0", "click InstitutionEmployeesManager n2");
	}

	@Test
	public void staffListsFilterByNameAndPhoneAndExport() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			hospitalNurse(s);
			s.update("insert into MAIN_EMPLOYEES (EMPID, NAME, PHONE_NUM, GLJG) values ('E8', '王医生', '13900002222', 'YLJG0002')");
			s.login("0000");
			// Before any institution is picked, the tree lists both institutions while the grid
			// holds rows=0.
			String out = s.openMenu("01", "01020101") + s.run("show SystemCloundEmployeesManager");
			assertTrue(out.contains("云平台 [0000]") && out.contains("第一人民医院 [YLJG0002]") && out.contains("rows=0"), out);
			// Adding (n1) with no institution selected is refused with a prompt.
			assertTrue(s.run("click SystemCloundEmployeesManager n1").contains("dialog: 提示:请先选择医疗机构!"));
			out = s.run("select SystemCloundEmployeesManager treeview1 YLJG0002", "show SystemCloundEmployeesManager");
			// Picking YLJG0002 lists both seeded employees and leaves out 系统管理员.
			assertTrue(out.contains("王护士") && out.contains("王医生") && !out.contains("系统管理员"), out);
			// customername filters on phone here: 1111 matches only 13800001111, the nurse's
			// number; customercode below filters on name, 医生 matching only E8.
			out = s.run("set SystemCloundEmployeesManager customername 1111", "click SystemCloundEmployeesManager panelBar query",
					"show SystemCloundEmployeesManager");
			assertTrue(out.contains("rows=1") && out.contains("王护士"), out);
			out = s.run("click SystemCloundEmployeesManager panelBar reset", "set SystemCloundEmployeesManager customercode 医生",
					"click SystemCloundEmployeesManager panelBar query", "show SystemCloundEmployeesManager");
			assertTrue(out.contains("rows=1") && out.contains("王医生"), out);
			out = s.run("click SystemCloundEmployeesManager n5");
			// ConsoleSession.file takes the exported path from the output after the word export;
			// the file name starts with 人员管理.
			Path xls = ConsoleSession.file(out, "export");
			assertTrue(Files.size(xls) > 0 && xls.getFileName().toString().startsWith("人员管理"), out);
			// Selecting the node labelled 医疗机构 gets the same prompt as having no institution
			// selected.
			assertTrue(s.run("select SystemCloundEmployeesManager treeview1 医疗机构").contains("dialog: 提示:请先选择医疗机构!"));
		}
		// A fresh session holds only the nurse, so the institution's own list shows rows=1; the
		// name filter 李 matches nobody, and the export still runs on the empty list.
		try (ConsoleSession s = ConsoleSession.start()) {
			hospitalNurse(s);
			s.login("YLJG0002");
			String out = s.openMenu("02", "02010103") + s.run("show InstitutionEmployeesManager");
			assertTrue(out.contains("rows=1") && out.contains("王护士"), out);
			out = s.run("set InstitutionEmployeesManager customercode 李", "click InstitutionEmployeesManager panelBar query",
					"show InstitutionEmployeesManager", "click InstitutionEmployeesManager n5");
			assertTrue(out.contains("rows=0") && out.contains("export: "), out);
		}
	}

	@Test
	public void aNewStaffMemberCanLogInWithHisAccount() throws Exception {
		// Not in try-with-resources, because the session is closed by hand and then handed to
		// ConsoleSession.restart.
		ConsoleSession s = ConsoleSession.start();
		openCloudList(s);
		// the add window opens without a message, on an institution without staff too
		String out = s.run("select SystemCloundEmployeesManager treeview1 YLJG0002", "click SystemCloundEmployeesManager n1", "close " + EDIT,
				"select SystemCloundEmployeesManager treeview1 0000");
		assertTrue(out.contains("open " + EDIT) && !out.contains("dialog:"), out);
		// Setting the name and the ID number fills other fields: initials ZSF, birth date
		// 1990-03-07 (digits 7 to 14 of the ID number, 19900307) and sex 男.
		out = s.run("click SystemCloundEmployeesManager n1", "set " + EDIT + " dbedit1 张三丰",
				"set " + EDIT + " dbedit2 110101199003071234", "show " + EDIT);
		assertTrue(out.contains("open " + EDIT + " \"人员管理——新增\""), out);
		assertTrue(out.contains("dbedit5 DxCoolDataTextField \"ZSF\"") && out.contains("\"1990-03-07\"")
				&& out.contains("dblookupcombobox1 DxDataLookUpComboBox \"男\""), out);
		// dbedit8 is the account, dbedit9 and dbedit10 the password and its repeat; button4 saves
		// and answer ok dismisses the success dialog.
		out = s.run("set " + EDIT + " dbedit8 zhangsf", "set " + EDIT + " dbedit9 pw123", "set " + EDIT + " dbedit10 pw123",
				"click " + EDIT + " button4", "answer ok", "close " + EDIT, "show SystemCloundEmployeesManager");
		assertTrue(out.contains("dialog: 保存成功") && out.contains("张三丰 | 男 | 110101199003071234"), out);
		String empid = (String) s.value("select EMPID from MAIN_EMPLOYEES where USERACCOUNT = 'zhangsf'");
		// The editor stores MD5 of account plus password, here Md5("zhangsf" + "pw123"), the same
		// rule hospitalNurse uses.
		assertEquals(OpenMainUtil.Md5("zhangsf" + "pw123"), s.value("select USERPASSWORD from MAIN_EMPLOYEES where EMPID = ?", empid));
		// The new system user belongs to 0000 because the list was on the cloud node when n1 was
		// clicked.
		assertEquals("0000", s.value("select COMPANYID from MAIN_USERS where EMPID = ?", empid));
		s.close();
		try (ConsoleSession next = ConsoleSession.restart(s)) {
			// This login only succeeds if the account saved in the closed session is still present
			// after the restart.
			out = next.loginAs("zhangsf", "pw123") + next.run("show DesktopTopForm");
			assertTrue(out.contains("\"云平台\"") && out.contains("张三丰"), out);
		}
	}

	@Test
	public void aStaffMemberIsEditedAndViewed() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			hospitalNurse(s);
			String out = editNurse(s) + s.run("show " + EDIT);
			assertTrue(out.contains("open " + EDIT + " \"人员管理——编辑\"") && !out.contains("dialog:"), out);
			// In edit mode the account field dbedit8 is disabled, so an account cannot be renamed.
			assertTrue(out.contains("dbedit8 DxCoolDataTextField \"nurse\" disabled"), out);
			// After the save, a double-click on the grid row reopens the editor in view mode,
			// titled 人员管理——查看.
			out = s.run("set " + EDIT + " dbedit1 王小护", "click " + EDIT + " button4", "answer ok", "close " + EDIT,
					"dblclick InstitutionEmployeesManager dbgrid1 0", "show " + EDIT);
			assertTrue(out.contains("dialog: 保存成功") && out.contains("open " + EDIT + " \"人员管理——查看\""), out);
			assertTrue(out.contains("dbedit1 DxCoolDataTextField \"王小护\""), out);
			// The edit save stamps MODIFYS with admin.
			assertEquals("admin", s.value("select MODIFYS from MAIN_EMPLOYEES where EMPID = 'E9'"));
			// the stored password is unchanged: the untouched password fields match
			assertEquals(OpenMainUtil.Md5("nurse" + "np"), s.value("select USERPASSWORD from MAIN_EMPLOYEES where EMPID = 'E9'"));
		}
	}

	@Test
	public void savingRefusesWhatTheCodeRefuses() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			hospitalNurse(s);
			// Giving E9 this ID number makes the same number a duplicate when it is typed into the
			// new record below.
			s.update("update MAIN_EMPLOYEES set IDENTITYID = '110101199003071234' where EMPID = 'E9'");
			openCloudList(s);
			s.run("click SystemCloundEmployeesManager n1");
			// With every field empty, the name check is the first refusal.
			assertTrue(s.run("click " + EDIT + " button4").contains("dialog: 人员姓名不能够为空"));
			String out = s.run("answer ok", "set " + EDIT + " dbedit1 李四", "set " + EDIT + " dbedit2 110101199003071234",
					"click " + EDIT + " button4");
			// A duplicate ID number raises a three-button dialog; the bracket lists button labels
			// with their values, and two buttons share the label 重新输入 (values 0 and 4).
			assertTrue(out.contains("该证件号码【 110101199003071234】已经注册！") && out.contains("[申请找回=5/重新输入=0/重新输入=4]"), out);
			assertTrue(s.run("answer 申请找回").contains("dialog: 请联系客服人员"));
			// The save is attempted from page 1; answering 4 sends the editor back to page 0.
			out = s.run("answer ok", "set " + EDIT + " pagecontrol1 1", "click " + EDIT + " button4", "answer 4", "show " + EDIT);
			assertTrue(out.contains("pagecontrol1 DxCoolTab page=0"), out);
			// With a fresh ID number the save gets as far as the account check; the taken account
			// nurse is refused and the editor stays on page 1.
			out = s.run("set " + EDIT + " dbedit2 110101199204050026", "set " + EDIT + " dbedit8 nurse", "click " + EDIT + " button4",
					"answer ok", "show " + EDIT);
			assertTrue(out.contains("dialog: 该账号【 nurse】已经被注册！请重新输入!") && out.contains("pagecontrol1 DxCoolTab page=1"), out);
			out = s.run("set " + EDIT + " dbedit8 lisi", "set " + EDIT + " dbedit9 a", "set " + EDIT + " dbedit10 b",
					"click " + EDIT + " button4");
			assertTrue(out.contains("dialog: 两次输入密码不一致"), out);
			// None of the refused saves wrote a row.
			assertNull(s.value("select NAME from MAIN_EMPLOYEES where NAME = '李四'"));
			// closing an unsaved new record drops its row from the list
			out = s.run("answer ok", "close " + EDIT, "show SystemCloundEmployeesManager");
			assertTrue(out.contains("rows=1") && !out.contains("李四"), out);
		}
	}

	@Test
	public void photoAndSignatureLandOnTheFileServer() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			hospitalNurse(s);
			// The byte contents do not matter; only the files' presence and names are used.
			Path jpg = Files.write(s.workDir.resolve("me.jpg"), new byte[] { 1, 2, 3 });
			Path png = Files.write(s.workDir.resolve("cam.png"), new byte[] { 4, 5 });
			// Uploaded files land under this directory; PHOTO and SIGNIMG hold paths relative to
			// it.
			Path files = s.workDir.resolve("fileserver");
			editNurse(s);
			// button2 uploads a photo through FileUpdateWindow; PHOTO then holds a relative path
			// starting upload/YLJG0002/employees/photo/.
			String out = s.run("click " + EDIT + " button2", "set FileUpdateWindow edit1 " + jpg, "click FileUpdateWindow button1");
			assertTrue(out.contains("dialog: 成功上传照片文件"), out);
			String uploaded = (String) s.value("select PHOTO from MAIN_EMPLOYEES where EMPID = 'E9'");
			assertTrue(uploaded.startsWith("upload/YLJG0002/employees/photo/") && Files.exists(files.resolve(uploaded)), uploaded);
			// button1 takes a photo through FlashPhotoWindow, fed here by setting panel1 to the
			// png; that window saves and closes itself.
			out = s.run("answer ok", "click " + EDIT + " button1", "set FlashPhotoWindow panel1 " + png);
			assertTrue(out.contains("dialog: 保存成功") && out.contains("close FlashPhotoWindow"), out);
			String photo = (String) s.value("select PHOTO from MAIN_EMPLOYEES where EMPID = 'E9'");
			// A taken photo is stored with a leading slash (/file/…), so substring(1) strips it
			// before resolving against the file server directory.
			assertTrue(photo.startsWith("/file/YLJG0002/employees/photo/") && Files.exists(files.resolve(photo.substring(1))), photo);
			// Replacing the photo deletes the uploaded file it replaced.
			assertFalse(Files.exists(files.resolve(uploaded)), "the replaced photo is removed");
			// button3 uploads a signature into SIGNIMG under employees/sign/.
			s.run("answer ok", "click " + EDIT + " button3", "set FileUpdateWindow edit1 " + jpg);
			String sign = (String) s.value("select SIGNIMG from MAIN_EMPLOYEES where EMPID = 'E9'");
			assertTrue(sign.startsWith("upload/YLJG0002/employees/sign/") && Files.exists(files.resolve(sign)), sign);
			// a refused save keeps the photo it would have replaced
			out = s.run("answer ok", "set " + EDIT + " dbedit1", "click " + EDIT + " button2", "set FileUpdateWindow edit1 " + jpg,
					"click FileUpdateWindow button1");
			// Setting dbedit1 with no value clears the name, so the save that the photo upload
			// triggers is refused.
			assertTrue(out.contains("dialog: 人员姓名不能够为空"), out);
			assertEquals(photo, s.value("select PHOTO from MAIN_EMPLOYEES where EMPID = 'E9'"));
			assertTrue(Files.exists(files.resolve(photo.substring(1))), "the photo of a refused save is kept");
		}
	}

	@Test
	public void loginDepartmentsAreTickedAndKept() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			hospitalNurse(s);
			editNurse(s);
			// Rows print as index, tick, code and name: the nurse's only login department (KSBM 3)
			// is 内科 and is ticked; 外科 is not.
			String out = s.run("click " + EDIT + " panelBar8 zdks", "show SystemUserDepartmentManageWindow");
			assertTrue(out.contains("0 1 | 0001 | 内科") && out.contains("1  | 0002 | 外科"), out);
			// Unticks 内科 and ticks 外科, then commits; the editor's default-department box
			// afterwards offers only 外科 (value 4) and shows empty.
			out = s.run("cell SystemUserDepartmentManageWindow dbgrid1 0 select 0", "cell SystemUserDepartmentManageWindow dbgrid1 1 select 1",
					"click SystemUserDepartmentManageWindow panelBar1 commit", "click SystemUserDepartmentManageWindow panelBar1 close",
					"show " + EDIT);
			assertTrue(out.contains("label: 保存成功") && out.contains("dblookupcombobox7 DxDataLookUpComboBox \"\" items=4:外科"), out);
			// Unticking keeps the row and marks it instead: DELETEFLAG becomes 1 and DELETER
			// admin.
			assertEquals("1", s.value("select DELETEFLAG from MAIN_USERSDLKS where EMPID = 'E9' and KSBM = 3"));
			assertEquals("admin", s.value("select DELETER from MAIN_USERSDLKS where EMPID = 'E9' and KSBM = 3"));
			// the default department is no longer a login department: it is cleared at once
			assertNull(s.value("select MRKS from MAIN_USERS where USERID = 'U9'"));
			// Filters the grid to 内, ticks 内科 again and commits; after reset and reselect, both
			// rows show ticked.
			out = s.run("click " + EDIT + " panelBar8 zdks", "set SystemUserDepartmentManageWindow edit2 内",
					"click SystemUserDepartmentManageWindow panelBar2 select", "cell SystemUserDepartmentManageWindow dbgrid1 0 select 1",
					"click SystemUserDepartmentManageWindow panelBar1 commit", "click SystemUserDepartmentManageWindow panelBar2 reset",
					"click SystemUserDepartmentManageWindow panelBar2 select", "show SystemUserDepartmentManageWindow");
			assertTrue(out.contains("0 1 | 0001 | 内科") && out.contains("1 1 | 0002 | 外科"), out);
			// Two active login-department rows remain for E9, one for each ticked department.
			assertEquals(2L, s.value("select count(*) from MAIN_USERSDLKS where EMPID = 'E9' and DELETEFLAG = '0'"));
			// With 外科 (4) chosen as the default and the editor saved, MRKS becomes 4.
			out = s.run("click SystemUserDepartmentManageWindow panelBar1 close", "set " + EDIT + " dblookupcombobox7 4",
					"click " + EDIT + " button4");
			assertTrue(out.contains("dialog: 保存成功"), out);
			assertEquals("4", s.value("select MRKS from MAIN_USERS where USERID = 'U9'"));
		}
		// from the cloud's list too: the departments of the staff member's institution
		try (ConsoleSession s = ConsoleSession.start()) {
			hospitalNurse(s);
			openCloudList(s);
			String out = s.run("select SystemCloundEmployeesManager treeview1 YLJG0002", "click SystemCloundEmployeesManager n2", "show " + EDIT,
					"click " + EDIT + " panelBar8 zdks", "cell SystemUserDepartmentManageWindow dbgrid1 1 select 1",
					"click SystemUserDepartmentManageWindow panelBar1 commit", "show SystemUserDepartmentManageWindow");
			// In this fresh session MRKS is still 3, so the box shows 内科; the newly ticked 外科 row
			// takes the staff member's COMPANYID YLJG0002, not the cloud's 0000 the session is
			// logged in at.
			assertTrue(out.contains("dblookupcombobox7 DxDataLookUpComboBox \"内科\"") && out.contains("0 1 | 0001 | 内科") && out.contains("1 1 | 0002 | 外科"), out);
			assertEquals("YLJG0002", s.value("select COMPANYID from MAIN_USERSDLKS where EMPID = 'E9' and KSBM = 4"));
		}
	}

	@Test
	public void ownRightsAndGroupsDecideTheNextMenu() throws Exception {
		ConsoleSession s = ConsoleSession.start();
		hospitalNurse(s);
		// Group 7 of YLJG0002; the right below carries 7 in SYSTEMUSERID and SYSTEMPERFLAG 1,
		// while the user's own rights carry U9 and 0.
		s.update("insert into MAIN_SYSGROUP (SYSGROUPID, SYSGROUPCODE, SYSGROUPNAME, COMPANYID) values (7, '01', '护士组', 'YLJG0002')");
		s.update("insert into MAIN_USERPERMISSIONS (SYSPERMID, SYSFUNNUMBER, SYSTEMUSERID, SYSTEMPERFLAG, SYSFUN_LOOKVALUE, COMPANYID) values (901, '02', '7', 1, 1, 'YLJG0002')");
		// a right of the user that is not in the grid any more is removed by the save
		s.update("insert into MAIN_USERPERMISSIONS (SYSPERMID, SYSFUNNUMBER, SYSTEMUSERID, SYSTEMPERFLAG, SYSFUN_LOOKVALUE, COMPANYID) values (902, '02010101', 'U9', 0, 1, 'YLJG0002')");
		editNurse(s);
		// szqx opens the rights editor headed by the employee's name; grid row 2 is 02010101 with
		// look value 1.
		String out = s.run("click " + EDIT + " panelBar8 szqx", "show CumUserAuthorityManagerEdit");
		assertTrue(out.contains("syscomgroupname DxCoolDataTextField \"王护士\"") && out.contains("2  | 02010101 | 科室管理 | 1 |"), out);
		// Ticks rows 0 and 1, unticks row 2 (02010101), sets the look value of row 4, ticks the
		// first group, then saves with n12.
		out = s.run("cell CumUserAuthorityManagerEdit dbgrid1 0 select 1", "cell CumUserAuthorityManagerEdit dbgrid1 1 select 1",
				"cell CumUserAuthorityManagerEdit dbgrid1 2 select 0", "cell CumUserAuthorityManagerEdit dbgrid1 4 SYSFUN_LOOKVALUE 1",
				"cell CumUserAuthorityManagerEdit groupdbgrid2 0 SELECT 1", "click CumUserAuthorityManagerEdit n12");
		assertTrue(out.contains("dialog: 提示:编辑保存成功!"), out);
		// count(*) comes back as Long and the value column below as Integer, so each expected
		// literal carries the matching type.
		assertEquals(3L, s.value("select count(*) from MAIN_USERPERMISSIONS where SYSTEMUSERID = 'U9' and SYSTEMPERFLAG = 0"));
		assertEquals(1, s.value("select SYSFUN_ADDVALUE from MAIN_USERPERMISSIONS where SYSTEMUSERID = 'U9' and SYSFUNNUMBER = '0201'"));
		out = s.run("answer ok", "close CumUserAuthorityManagerEdit", "click " + EDIT + " panelBar8 szqx", "show CumUserAuthorityManagerEdit");
		// Reopened, the grid shows 02010101 unticked, 02010103 ticked and 护士组 ticked.
		assertTrue(out.contains("0201 | 本机构 | 1 | 1 |") && out.contains("02010101 | 科室管理 | 0 |")
				&& out.contains("02010103 | 人员管理 | 1 | 0 |") && out.contains("0 1 | 01 | 护士组"), out);
		s.close();
		try (ConsoleSession next = ConsoleSession.restart(s)) {
			out = next.loginAs("nurse", "np") + next.run("show DesktopLeftForm");
			// The nurse's menu follows the saved rights: 02 and 02010103 appear, and the unticked
			// 02010101 does not.
			assertTrue(out.contains("02 机构管理") && out.contains("02010103 人员管理"), out);
			assertFalse(out.contains("02010101"), out);
		}
	}
}
