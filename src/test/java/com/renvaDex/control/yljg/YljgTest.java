/*
 * Drives the department and department-group managers of hospital YLJG0002 through console
 * commands. Each step's dialogs and labels are matched in the returned text, and the resulting
 * MAIN_DEPARTMENT and MAIN_DEPARTMENTGROUP rows are read back. The tests cover adding with a
 * generated code and mnemonic, editing, viewing and deleting. They also cover the rule that a
 * department or group still referenced elsewhere keeps its code, name or existence.
 */
package com.renvaDex.control.yljg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.test.ConsoleSession;

import org.junit.jupiter.api.Test;

/**
 * One's own institution: departments and department groups of the hospital YLJG0002.
 */
public class YljgTest {

	@Test
	public void departmentsAreAddedWithCodeAndMnemonicThenEditedViewedAndDeleted() throws Exception {
		// open logs in to the institution and opens menu entry 02010101, so the department manager
		// window is already open for the clicks below.
		try (ConsoleSession s = ConsoleSession.open("YLJG0002", "02", "02010101")) {
			// The first save gives only a name and no department type, so it is refused with a
			// label rather than a dialog.
			String out = s.run("click YljgDepartmentManager panelBar1 insert", "set YljgDepartmentManagerEdit dbedit2 心血管内科",
					"click YljgDepartmentManagerEdit panelBar save");
			assertTrue(out.contains("label: 提示:科室类型必须选择!"), out);
			out = s.run("set YljgDepartmentManagerEdit dbcombobox1 临床科室", "set YljgDepartmentManagerEdit dbcombobox2 临床科室",
					"show YljgDepartmentManagerEdit");
			// The code and mnemonic are filled in once the form is complete. The code 0003 follows
			// the two existing departments 0001 and 0002. The mnemonic XXGNK is built from the
			// initials of the name's five characters.
			assertTrue(out.contains("dbedit1 DxCoolDataTextField \"0003\"") && out.contains("dbedit6 DxCoolDataTextField \"XXGNK\""), out);
			// Answering yes to "continue adding" keeps the edit window open on a fresh record: the
			// code moves on to 0004 and the name is blank.
			out = s.run("click YljgDepartmentManagerEdit panelBar save", "answer yes", "show YljgDepartmentManagerEdit");
			assertTrue(out.contains("dialog: 提示:新增保存成功!是否继续增加?"), out);
			assertTrue(out.contains("dbedit1 DxCoolDataTextField \"0004\"") && out.contains("dbedit2 DxCoolDataTextField \"\""), out);
			// the second one is left unsaved: closing drops it
			out = s.run("close YljgDepartmentManagerEdit", "show YljgDepartmentManager");
			assertTrue(out.contains("rows=3") && out.contains("0003 | 心血管内科 | 临床科室"), out);
			// The stored row carries the group chosen in the second combo box (DPTGPID 2) and the
			// mnemonic computed on the form.
			assertEquals("XXGNK", s.value("select DPTZJM from MAIN_DEPARTMENT where DPTCODE = '0003' and COMPANYID = 'YLJG0002' and DPTGPID = 2"));

			// Grid row 2 (zero-based) is the new 0003 department. Renaming it to 心内科 recomputes
			// the mnemonic as XNK, as the next query checks.
			out = s.run("select YljgDepartmentManager dbgrid1 2", "click YljgDepartmentManager panelBar1 edit",
					"set YljgDepartmentManagerEdit dbedit2 心内科", "click YljgDepartmentManagerEdit panelBar save", "close YljgDepartmentManagerEdit");
			assertTrue(out.contains("label: 提示:编辑保存成功!"), out);
			assertEquals("XNK", s.value("select DPTZJM from MAIN_DEPARTMENT where DPTNAME = '心内科'"));
			// look opens the same edit window in view mode: the title ends in "查看" and the fields
			// are disabled.
			out = s.run("click YljgDepartmentManager panelBar1 look", "show YljgDepartmentManagerEdit", "close YljgDepartmentManagerEdit");
			assertTrue(out.contains("\"科室管理——查看\"") && out.contains("dbedit2 DxCoolDataTextField \"心内科\" disabled"), out);
			out = s.run("click YljgDepartmentManager panelBar1 delete", "answer yes");
			assertTrue(out.contains("dialog: 确定删除选中的科室") && out.contains("label: 删除成功"), out);
			assertNull(s.value("select DPTID from MAIN_DEPARTMENT where DPTNAME = '心内科'"));
			// a query that finds nothing leaves no department to look at
			out = s.run("set YljgDepartmentManager edit2 无此科室", "click YljgDepartmentManager panelBar2 select",
					"click YljgDepartmentManager panelBar1 look");
			assertTrue(out.contains("label: 请选择需要查看的机构") && !out.contains("open YljgDepartmentManagerEdit"), out);
		}
	}

	@Test
	public void departmentsThatUsersOrLoginDepartmentsPointAtKeepTheirCode() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("YLJG0002", "02", "02010101")) {
			// 内科 (3) is a user's department, 外科 (4) a login department
			String out = s.run("select YljgDepartmentManager dbgrid1 0", "click YljgDepartmentManager panelBar1 delete", "answer yes");
			assertTrue(out.contains("label: 当前删除行有用户表关联，不允许删除"), out);
			out = s.run("select YljgDepartmentManager dbgrid1 1", "click YljgDepartmentManager panelBar1 delete", "answer yes");
			assertTrue(out.contains("label: 当前删除行有登录科室表关联，不允许删除"), out);
			assertEquals(2L, s.value("select count(*) from MAIN_DEPARTMENT where COMPANYID = 'YLJG0002'"));

			// Changing DPTCODE of a referenced department is refused. The edit field is reset to
			// the stored 0001 rather than keeping the typed 0099.
			out = s.run("select YljgDepartmentManager dbgrid1 0", "click YljgDepartmentManager panelBar1 edit",
					"set YljgDepartmentManagerEdit dbedit2 内科", "set YljgDepartmentManagerEdit dbcombobox1 临床科室",
					"set YljgDepartmentManagerEdit dbedit1 0099",
					"click YljgDepartmentManagerEdit panelBar save", "show YljgDepartmentManagerEdit");
			assertTrue(out.contains("label: 当前修改行有用户表表关联，DPTCODE字段不允许修改") && out.contains("dbedit1 DxCoolDataTextField \"0001\""), out);
			out = s.run("close YljgDepartmentManagerEdit", "select YljgDepartmentManager dbgrid1 1", "click YljgDepartmentManager panelBar1 edit",
					"set YljgDepartmentManagerEdit dbedit2 外科", "set YljgDepartmentManagerEdit dbcombobox1 临床科室",
					"set YljgDepartmentManagerEdit dbedit1 0099",
					"click YljgDepartmentManagerEdit panelBar save", "close YljgDepartmentManagerEdit");
			assertTrue(out.contains("label: 当前修改行有登录科室表关联，DPTCODE字段不允许修改"), out);
			assertEquals("0002", s.value("select DPTCODE from MAIN_DEPARTMENT where DPTID = 4"));

			// once nothing points at it any more, the code may change
			s.update("update MAIN_USERSDLKS set DELETEFLAG = 1 where KSBM = 4");
			out = s.run("click YljgDepartmentManager panelBar1 edit", "set YljgDepartmentManagerEdit dbedit2 外科",
					"set YljgDepartmentManagerEdit dbcombobox1 临床科室", "set YljgDepartmentManagerEdit dbedit1 0099",
					"click YljgDepartmentManagerEdit panelBar save");
			assertTrue(out.contains("label: 提示:编辑保存成功!"), out);
			assertEquals("0099", s.value("select DPTCODE from MAIN_DEPARTMENT where DPTID = 4"));
		}
	}

	@Test
	public void groupsAreAddedEditedViewedAndDeletedUnlessDepartmentsPointAtThem() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("YLJG0002", "02", "02010102")) {
			// The group code is generated as 02 because one group, 01, already exists. Answering
			// no to "continue adding" closes the edit window.
			String out = s.run("click YljgDepartmentGroupManager panelBar1 insert", "show YljgDepartmentGroupManagerEdit");
			assertTrue(out.contains("dbedit1 DxCoolDataTextField \"02\""), out);
			out = s.run("set YljgDepartmentGroupManagerEdit dbedit2 医技科室", "click YljgDepartmentGroupManagerEdit panelBar save", "answer no");
			assertTrue(out.contains("close YljgDepartmentGroupManagerEdit"), out);
			assertEquals("医技科室", s.value("select DPTGPNAME from MAIN_DEPARTMENTGROUP where DPTGPCODE = '02' and COMPANYID = 'YLJG0002'"));

			// Group 01 has departments pointing at it. Renaming it is refused and the name reverts
			// to 临床科室, while the code field stays disabled in edit mode.
			out = s.run("select YljgDepartmentGroupManager dbgrid1 0", "click YljgDepartmentGroupManager panelBar1 edit",
					"set YljgDepartmentGroupManagerEdit dbedit2 临床", "click YljgDepartmentGroupManagerEdit panelBar save",
					"show YljgDepartmentGroupManagerEdit", "close YljgDepartmentGroupManagerEdit");
			assertTrue(out.contains("label: 科室组表有科室表关联，DPTGPNAME字段不允许删除") && out.contains("dbedit2 DxCoolDataTextField \"临床科室\""), out);
			assertTrue(out.contains("dbedit1 DxCoolDataTextField \"01\" disabled"), out);
			assertTrue(s.run("click YljgDepartmentGroupManager panelBar1 delete", "answer yes").contains("label: 科室组表有科室表关联，不允许删除"));

			// Group 02 has no departments, so it can be renamed, viewed and deleted. That leaves
			// only group 01, hence the count of 1.
			out = s.run("select YljgDepartmentGroupManager dbgrid1 1", "click YljgDepartmentGroupManager panelBar1 edit",
					"set YljgDepartmentGroupManagerEdit dbedit2 医技组", "click YljgDepartmentGroupManagerEdit panelBar save",
					"close YljgDepartmentGroupManagerEdit", "click YljgDepartmentGroupManager panelBar1 look", "show YljgDepartmentGroupManagerEdit",
					"close YljgDepartmentGroupManagerEdit");
			assertTrue(out.contains("label: 提示:编辑保存成功!") && out.contains("dbedit2 DxCoolDataTextField \"医技组\" disabled"), out);
			assertTrue(s.run("click YljgDepartmentGroupManager panelBar1 delete", "answer yes").contains("label: 删除成功"));
			assertEquals(1L, s.value("select count(*) from MAIN_DEPARTMENTGROUP where COMPANYID = 'YLJG0002'"));
		}
	}
}
