/*
 * Drives cloud-level department and department-group windows through sessions logged in at 0000,
 * each first picking institution YLJG0002 in a tree. The department test checks add, edit, view,
 * delete, and export to an xls file read back with POI. It also checks preview and print, which
 * each write an HTML file. A read-only browser window and the group editor's code handling,
 * navigation and delete rules are checked in the other two tests.
 */
package com.renvaDex.cloundControl.yljg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.test.ConsoleSession;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Cloud level: departments and department groups of any institution, picked in the tree.
 */
public class YljgCloudTest {

	@Test
	public void departmentsOfAnInstitutionAreAddedEditedViewedDeletedExportedAndPrinted() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01010102")) {
			// Opening the window with no tree node selected prints the prompt at once.
			assertTrue(s.output().contains("label: 提示:请先选择医疗机构!"));
			String out = s.run("select DepartmentManager treeview1 YLJG0002", "click DepartmentManager panelBar1 insert",
					"show DepartmentManagerEdit");
			// For a new department of YLJG0002 the editor proposes code 0003.
			assertTrue(out.contains("open DepartmentManagerEdit \"科室管理——新增\"") && out.contains("dbedit1 DxCoolDataTextField \"0003\""), out);
			// dbcombobox2 takes the group id, saved as DPTGPID 2; the save is refused while the
			// mnemonic code dbedit6 is empty.
			out = s.run("set DepartmentManagerEdit dbedit2 药剂科", "set DepartmentManagerEdit dbcombobox1 医技科室",
					"set DepartmentManagerEdit dbcombobox2 2", "click DepartmentManagerEdit panelBar save");
			assertTrue(out.contains("label: 提示:助记码不允许为空!"), out);
			out = s.run("set DepartmentManagerEdit dbedit6 YJK", "click DepartmentManagerEdit panelBar save", "close DepartmentManagerEdit");
			assertTrue(out.contains("label: 提示:新增保存成功!"), out);
			assertEquals("药剂科", s.value("select DPTNAME from MAIN_DEPARTMENT where DPTCODE = '0003' and COMPANYID = 'YLJG0002' and DPTGPID = 2"));

			// Grid row 2 is the department just added, after the two seeded ones.
			out = s.run("select DepartmentManager dbgrid1 2", "click DepartmentManager panelBar1 edit",
					"set DepartmentManagerEdit dbedit2 药学部", "click DepartmentManagerEdit panelBar save", "close DepartmentManagerEdit");
			assertTrue(out.contains("label: 提示:编辑保存成功!"), out);
			assertEquals("admin", s.value("select MODIFYS from MAIN_DEPARTMENT where DPTNAME = '药学部'"));
			out = s.run("click DepartmentManager panelBar1 look", "show DepartmentManagerEdit", "close DepartmentManagerEdit");
			assertTrue(out.contains("\"科室管理——查看\"") && out.contains("dbedit2 DxCoolDataTextField \"药学部\" disabled"), out);

			// an add closed unsaved leaves nothing behind
			s.run("click DepartmentManager panelBar1 insert", "set DepartmentManagerEdit dbedit2 临时", "close DepartmentManagerEdit");
			assertTrue(s.run("show DepartmentManager").contains("rows=3"));

			// Row 0 of the sheet is the header, so data row 3 holds the third department, the
			// renamed one.
			Path xls = ConsoleSession.file(s.run("click DepartmentManager panelBar1 export"), "export");
			try (HSSFWorkbook wb = new HSSFWorkbook(Files.newInputStream(xls))) {
				assertEquals("科室名称", wb.getSheetAt(0).getRow(0).getCell(2).getStringCellValue());
				assertEquals("药学部", wb.getSheetAt(0).getRow(3).getCell(2).getStringCellValue());
			}
			// preview and print each write an HTML document whose cells hold the department names.
			for (String kind : new String[] { "preview", "print" }) {
				String doc = Files.readString(ConsoleSession.file(s.run("click DepartmentManager panelBar1 " + kind), kind));
				assertTrue(doc.contains("<td>药学部</td>") && doc.contains("<td>外科</td>"), doc);
			}

			// This delete runs without a confirmation and removes the current row.
			assertTrue(s.run("click DepartmentManager panelBar1 delete").contains("label: 删除成功"));
			assertNull(s.value("select DPTID from MAIN_DEPARTMENT where DPTNAME = '药学部'"));
		}
	}

	@Test
	public void theBrowserShowsAnInstitutionsDepartmentsInTheLookWindow() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01010103")) {
			// Look with no tree node selected is refused.
			assertTrue(s.run("click CloundDepartmentManager panelBar1 look").contains("label: 提示:请先选择树节点!"));
			String out = s.run("select CloundDepartmentManager treeview1 YLJG0002", "select CloundDepartmentManager dbgrid1 1",
					"click CloundDepartmentManager panelBar1 look", "show YljgDepartmentManagerEdit");
			assertTrue(out.contains("open YljgDepartmentManagerEdit \"科室浏览——查看\""), out);
			assertTrue(out.contains("dbedit2 DxCoolDataTextField \"外科\" disabled"), out);
			assertTrue(out.contains("dbcombobox2 DxDataLookUpComboBox \"临床科室\" disabled"), out);
			// Save in view mode is refused with a label.
			assertTrue(s.run("click YljgDepartmentManagerEdit panelBar save").contains("label: 提示:非新增或编辑状态不允许保存!"));
		}
	}

	@Test
	public void groupsOfAnInstitutionAreAddedNavigatedEditedViewedAndDeleted() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01010104")) {
			String out = s.run("select DepartmentGroupManager treeview1 YLJG0002", "click DepartmentGroupManager n1",
					"set DepartmentGroupManagerEdit dptgpname 医技科室", "click DepartmentGroupManagerEdit n12",
					"click DepartmentGroupManagerEdit n1", "show DepartmentGroupManagerEdit");
			// After the first group is saved, the next add proposes code 03.
			assertTrue(out.contains("label: 提示:新增保存成功!") && out.contains("dptgpcode DxCoolDataTextField \"03\""), out);
			// n7 is refused while the new record is unsaved.
			assertTrue(s.run("click DepartmentGroupManagerEdit n7").contains("label: 提示:当前单据未保存状态,不允许操作!"));
			// a code that another group has is refused and a new one is proposed
			out = s.run("set DepartmentGroupManagerEdit dptgpcode 01", "set DepartmentGroupManagerEdit dptgpname 行政科室",
					"click DepartmentGroupManagerEdit n12", "show DepartmentGroupManagerEdit");
			assertTrue(out.contains("label: 提示:部门组编码不允许重复,系统重新生成单号后,请重新保存!")
					&& out.contains("dptgpcode DxCoolDataTextField \"03\""), out);
			// The second save keeps the regenerated code 03, giving YLJG0002 three groups.
			s.run("click DepartmentGroupManagerEdit n12");
			assertEquals(3L, s.value("select count(*) from MAIN_DEPARTMENTGROUP where COMPANYID = 'YLJG0002'"));

			// After n7 and n9 the editor stands on the group with code 02, which n2 then edits;
			// n21 closes the window after the save.
			out = s.run("click DepartmentGroupManagerEdit n7", "click DepartmentGroupManagerEdit n9", "click DepartmentGroupManagerEdit n2",
					"set DepartmentGroupManagerEdit dptgpname 医技组", "click DepartmentGroupManagerEdit n12", "click DepartmentGroupManagerEdit n21");
			assertTrue(out.contains("label: 提示:编辑保存成功!") && out.contains("close DepartmentGroupManagerEdit"), out);
			assertEquals("医技组", s.value("select DPTGPNAME from MAIN_DEPARTMENTGROUP where DPTGPCODE = '02' and COMPANYID = 'YLJG0002'"));
			// A double-click on a grid row opens the editor in view mode.
			out = s.run("dblclick DepartmentGroupManager dbgrid1 1", "show DepartmentGroupManagerEdit", "close DepartmentGroupManagerEdit");
			assertTrue(out.contains("\"科室分组管理——查看\"") && out.contains("dptgpname DxCoolDataTextField \"医技组\" disabled"), out);

			// Row 0 is a group that departments are attached to, so its delete is refused even
			// after yes.
			out = s.run("select DepartmentGroupManager dbgrid1 0", "click DepartmentGroupManager n3", "answer yes");
			assertTrue(out.contains("label: 提示:该科室组已存在挂靠科室列表,不允许操作!"), out);
			// Filtering by 医技 leaves the renamed group as the only row, which is then deleted.
			out = s.run("set DepartmentGroupManager customername 医技", "click DepartmentGroupManager panelBar query",
					"click DepartmentGroupManager n3", "answer yes", "show DepartmentGroupManager");
			assertTrue(out.contains("label: 提示:删除成功!") && out.contains("rows=0"), out);
			assertNull(s.value("select DPTGPID from MAIN_DEPARTMENTGROUP where DPTGPNAME = '医技组'"));
		}
	}
}
