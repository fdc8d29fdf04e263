/*
 * Drives the numbering-rule windows through a ConsoleSession. Each test starts a fresh session,
 * seeds rows with SQL, logs in and opens a menu, then issues console commands and checks both the
 * printed output and the database. The helpers share that session: category upserts a category
 * row, row turns a category number into its grid index, rule and save fill and submit the rule
 * editor, and parts reads a saved rule back. rule and save only work while the rule editor is
 * open. row only matches the grid while the grid is sorted by number and hides deleted rows.
 */
package com.renvaDex.cloundControl.billNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.test.ConsoleSession;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

/**
 * Numbering rules: their categories, the rules of an institution with their parts, and a rule in
 * use, driven through the console from the program's start.
 */
public class BillNoTest {

	/**
	 * Upserts by BILL_FUNNUMBER, so a number that is already seeded gets the new name and its
	 * DELFLAG reset to '0' instead of a second row; tests call it to make sure a category exists
	 * and is visible before the window opens.
	 */
	private static void category(ConsoleSession s, String number, String name) throws Exception {
		s.update("merge into MAIN_BILLFUNCTION (BILL_FUNNUMBER, BILLNAME, DELFLAG) key (BILL_FUNNUMBER) values (?, ?, '0')",
				number, name);
	}

	/** The row of a category in the category grid: ordered by number, deleted ones hidden. */
	private static int row(ConsoleSession s, String number) throws Exception {
		// Counts visible categories with a smaller number, which is the zero-based row index in a
		// grid sorted ascending: with 01010101 and 01010102 present, row(s, "01010103") is 2.
		// Passing "99999999" counts every visible category, which gives the index the next
		// appended row takes.
		return ((Number) s.value("select count(*) from MAIN_BILLFUNCTION where DELFLAG = '0' and BILL_FUNNUMBER < ?", number)).intValue();
	}

	/** Fills the open rule editor: a name and its parts, each "type:value". */
	private static String rule(ConsoleSession s, String name, String... parts) {
		// The output of every command is collected, so callers can assert on any message the
		// editor printed while being filled.
		StringBuilder out = new StringBuilder(s.run("set BillNoManagerEdit bill_name " + name));
		int row = 0;
		for (String p : parts) {
			// A part such as "0:KS" gives type 0 and value KS; each part needs a colon, otherwise
			// tv[1] throws.
			String[] tv = p.split(":");
			// n1 appends a blank detail row, then its type and value cells are filled. The counter
			// assumes the editor grid started empty, so the i-th part lands in row i.
			out.append(s.run("click BillNoManagerEdit n1", "cell BillNoManagerEdit dbgrid1 " + row + " BILLDE_TYPE " + tv[0],
					"cell BillNoManagerEdit dbgrid1 " + row + " BILLDE_VALUE " + tv[1]));
			row++;
		}
		return out.toString();
	}

	private static String save(ConsoleSession s) {
		// n12 saves and "answer ok" dismisses the dialog that follows, so the returned text holds
		// either the success dialog or the validation message.
		return s.run("click BillNoManagerEdit n12", "answer ok");
	}

	private static String parts(ConsoleSession s, String funNumber, String company) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Parts are joined to their rule by BILLMA_ID and company and sorted by BILLDE_ID, so they
		// come back in the order they were entered. For example, "0:KS 1:yyyy 2:000" is returned,
		// or an empty string when the institution has no rule for the function.
		for (Map<String, Object> r : s.query("select d.BILLDE_TYPE, d.BILLDE_VALUE from MAIN_BILLDETAILNO d join MAIN_BILLNO b on b.BILL_ID = d.BILLMA_ID "
				+ "and b.COMPANYID = d.COMPANYID where b.BILL_FUNNUMBER = ? and b.COMPANYID = ? order by d.BILLDE_ID", funNumber, company)) {
			sb.append(r.get("BILLDE_TYPE")).append(':').append(r.get("BILLDE_VALUE")).append(' ');
		}
		// trim drops the space appended after the last part.
		return sb.toString().trim();
	}

	@Test
	public void categoriesAreAddedFromAFunctionOrBlankEditedSavedAndSearched() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("0000");
			assertTrue(s.openMenu("01", "01030101").contains("open CloundBillNoManager \"编码规则管理\""));
			// Taken before either add, so after the add through a function there are n + 1 rows
			// and the blank row from the second add has index n + 1.
			int n = row(s, "99999999"); // the categories shown so far
			String out = s.run("click CloundBillNoManager panelBar1 add");
			assertTrue(out.contains("dialog: 是否绑定菜功能来新增编码规则类别"), out);
			// The yes branch binds the category to a menu function: query function 01010101, pick
			// the first hit, save, and the chooser closes.
			out = s.run("answer yes", "set billnoInsertNoByFunctionWindow edit1 01010101",
					"click billnoInsertNoByFunctionWindow panelBar1 query", "select billnoInsertNoByFunctionWindow dbgrid1 0",
					"click billnoInsertNoByFunctionWindow panelBar2 save");
			assertTrue(out.contains("close billnoInsertNoByFunctionWindow"), out);
			// The no branch appends a blank grid row whose number and name are typed in directly.
			out = s.run("click CloundBillNoManager panelBar1 add", "answer no", "cell CloundBillNoManager dbgrid3 " + (n + 1) + " BILL_FUNNUMBER 01010103",
					"cell CloundBillNoManager dbgrid3 " + (n + 1) + " BILLNAME 科室浏览编码", "click CloundBillNoManager panelBar1 save");
			assertTrue(out.contains("label: 规则类别操作成功"), out);
			// both new rows carry their builder
			assertEquals("[{BILL_FUNNUMBER=01010101, BILLNAME=医疗机构管理, BUILDER=admin}, {BILL_FUNNUMBER=01010103, BILLNAME=科室浏览编码, BUILDER=admin}]",
					s.query("select BILL_FUNNUMBER, BILLNAME, BUILDER from MAIN_BILLFUNCTION where BILL_FUNNUMBER in ('01010101', '01010103') order by 1").toString());

			// The refresh re-reads the grid in number order so that row() points at 01010101 again
			// before it is renamed.
			out = s.run("click CloundBillNoManager panelBar1 refresh", "cell CloundBillNoManager dbgrid3 " + row(s, "01010101") + " BILLNAME 机构编码",
					"click CloundBillNoManager panelBar1 save");
			assertTrue(out.contains("label: 规则类别操作成功"), out);
			assertEquals("admin", s.value("select MODIFYS from MAIN_BILLFUNCTION where BILLNAME = '机构编码'"));
			// MODIFYS is set only on the row that was edited, so the untouched 01010103 keeps
			// null.
			assertEquals(null, s.value("select MODIFYS from MAIN_BILLFUNCTION where BILL_FUNNUMBER = '01010103'"));

			// The ctcode filter narrows the grid to categories matching the text, so only 01010103
			// remains.
			out = s.run("set CloundBillNoManager ctcode 浏览", "click CloundBillNoManager panelBar2 query", "show CloundBillNoManager");
			assertTrue(out.contains("01010103 | 科室浏览编码") && !out.contains("01010101 |"), out);
		}
	}

	@Test
	public void aCategoryInUseIsKeptAndAnUnusedOneIsMarkedDeleted() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			category(s, "01010101", "医疗机构管理");
			category(s, "01010103", "科室浏览");
			// A rule for 01010101 makes that category count as used, which blocks both editing its
			// name and deleting it.
			s.update("insert into MAIN_BILLNO (BILL_ID, BILL_NAME, BILL_FUNNUMBER, COMPANYID) values (901, '机构编码', '01010101', 'YLJG0002')");
			s.login("0000");
			s.openMenu("01", "01030101");
			int used = row(s, "01010101");
			String out = s.run("cell CloundBillNoManager dbgrid3 " + used + " BILLNAME x", "select CloundBillNoManager dbgrid3 " + used,
					"click CloundBillNoManager panelBar1 delete", "answer yes");
			assertTrue(out.contains("error: cell BILLNAME of row " + used + " cannot be edited"), out);
			assertTrue(out.contains("label: 当前单号规则类别已经被使用,不允许删除"), out);

			// Deleting an unused category only marks it: DELFLAG becomes '1', DELUSR records the
			// user, and the grid stops showing it.
			out = s.run("select CloundBillNoManager dbgrid3 " + row(s, "01010103"), "click CloundBillNoManager panelBar1 delete", "answer yes",
					"show CloundBillNoManager");
			assertTrue(out.contains("label: 规则类别操作成功") && !out.contains("01010103 |"), out);
			assertEquals("[{DELFLAG=1, DELUSR=admin}]",
					s.query("select DELFLAG, DELUSR from MAIN_BILLFUNCTION where BILL_FUNNUMBER = '01010103'").toString());

			assertTrue(s.run("click CloundBillNoManager panelBar1 save").contains("label: 没有修改数据,不需要保存"));
			// Counted after the deletion, so the appended blank row has index n and is reported
			// one-based as row n + 1.
			int n = row(s, "99999999"); // the categories shown so far
			assertTrue(s.run("click CloundBillNoManager panelBar1 add", "answer no", "click CloundBillNoManager panelBar1 save")
					.contains("label: 第(" + (n + 1) + ")行没有输入规则类别编码"));
			// Once the number is filled in, the same save reports the missing name, so the number
			// is checked first.
			assertTrue(s.run("cell CloundBillNoManager dbgrid3 " + n + " BILL_FUNNUMBER 01020101", "click CloundBillNoManager panelBar1 save")
					.contains("label: 第(" + (n + 1) + ")行没有输入规则类别名称"));
		}
	}

	@Test
	public void aRuleWithItsPartsIsAddedEditedViewedAndDeletedFromTheCloud() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			category(s, "01010103", "科室浏览");
			// Concatenates the row counts of both tables into one value such as "3,7", so one
			// comparison checks that rules and parts are back to where they started.
			String counts = "select (select count(*) from MAIN_BILLNO) || ',' || (select count(*) from MAIN_BILLDETAILNO)";
			Object before = s.value(counts);
			s.login("0000");
			s.openMenu("01", "01030101");
			// The institution picked in the tree and the category picked in the grid decide which
			// company and function the new rule belongs to.
			String out = s.run("select CloundBillNoManager treeview1 YLJG0002", "select CloundBillNoManager dbgrid3 " + row(s, "01010103"),
					"click CloundBillNoManager panelBar3 add");
			assertTrue(out.contains("open BillNoManagerEdit \"编码规则管理——新增\""), out);
			rule(s, "浏览编码", "0:KS", "1:yyyy", "2:000");
			out = s.run("click BillNoManagerEdit n12", "answer ok", "close BillNoManagerEdit");
			assertTrue(out.contains("dialog: 提示:新增保存成功!"), out);
			assertEquals("[{BILL_NAME=浏览编码, BILL_UPDATE=1, BUILDER=admin}]",
					s.query("select BILL_NAME, BILL_UPDATE, BUILDER from MAIN_BILLNO where BILL_FUNNUMBER = '01010103' and COMPANYID = 'YLJG0002'").toString());
			assertEquals("0:KS 1:yyyy 2:000", parts(s, "01010103", "YLJG0002"));

			// Selecting detail row 1 and clicking n3 removes the yyyy part, which the parts check
			// then shows as "0:KS 2:000".
			out = s.run("select CloundBillNoManager dbgrid1 0", "click CloundBillNoManager panelBar3 edit", "set BillNoManagerEdit bill_name 浏览编号",
					"select BillNoManagerEdit dbgrid1 1", "click BillNoManagerEdit n3", "click BillNoManagerEdit n12", "answer ok",
					"close BillNoManagerEdit");
			assertTrue(out.contains("dialog: 提示:编辑保存成功!"), out);
			assertEquals("admin", s.value("select MODIFYS from MAIN_BILLNO where BILL_NAME = '浏览编号'"));
			assertEquals("0:KS 2:000", parts(s, "01010103", "YLJG0002"));

			out = s.run("click CloundBillNoManager panelBar3 look", "show BillNoManagerEdit", "close BillNoManagerEdit");
			assertTrue(out.contains("\"编码规则管理——查看\"") && out.contains("bill_name DxCoolDataTextField \"浏览编号\" disabled"), out);
			// Detail rows print as index, type, then value, so "1 2 | 000" is the second row with
			// type 2.
			assertTrue(out.contains("0 0 | KS") && out.contains("1 2 | 000"), out);

			out = s.run("select CloundBillNoManager dbgrid1 0", "click CloundBillNoManager panelBar3 delete", "answer yes");
			assertTrue(out.contains("dialog: 提示:单据删除成功!"), out);
			// the rule and its parts are gone, the other rules kept
			assertEquals(0L, s.value("select count(*) from MAIN_BILLNO where BILL_FUNNUMBER = '01010103'"));
			// Matching the first counts shows the delete removed exactly the added rule and its
			// parts.
			assertEquals(before, s.value(counts));
		}
	}

	@Test
	public void theRuleEditorChecksThePartsAndTheRuleOfAFunction() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			category(s, "01010101", "医疗机构管理");
			category(s, "01010103", "科室浏览");
			s.update("insert into MAIN_BILLNO (BILL_ID, BILL_NAME, BILL_FUNNUMBER, COMPANYID) values (901, '浏览编码', '01010103', 'YLJG0002')");
			s.login("0000");
			s.openMenu("01", "01030101");
			s.run("select CloundBillNoManager treeview1 YLJG0002", "select CloundBillNoManager dbgrid3 " + row(s, "01010101"),
					"click CloundBillNoManager panelBar3 add");
			// Each save below fixes the previous complaint, which fixes the order of checks: name,
			// any details, a type-2 part, only one type-2 part, type 2 last, a name unique within
			// the institution.
			assertTrue(save(s).contains("dialog: 提示:规则名称不允许为空!"));
			s.run("set BillNoManagerEdit bill_name 浏览编码");
			assertTrue(save(s).contains("dialog: 提示:编码规则设置明细不允许为空!"));
			// Only the value is set, so this row keeps its default type and the rule still has no
			// type-2 part.
			s.run("click BillNoManagerEdit n1", "cell BillNoManagerEdit dbgrid1 0 BILLDE_VALUE KS");
			assertTrue(save(s).contains("dialog: 提示:编码规则类别必须有一项为流水号!"));
			s.run("click BillNoManagerEdit n1", "cell BillNoManagerEdit dbgrid1 1 BILLDE_TYPE 2", "cell BillNoManagerEdit dbgrid1 1 BILLDE_VALUE 000",
					"click BillNoManagerEdit n1", "cell BillNoManagerEdit dbgrid1 2 BILLDE_TYPE 2", "cell BillNoManagerEdit dbgrid1 2 BILLDE_VALUE 00");
			assertTrue(save(s).contains("dialog: 提示:编码规则类别中流水号只能设置一次!"));
			// Row 2 becomes type 0, leaving the single type-2 part in row 1, which is not the last
			// row.
			s.run("cell BillNoManagerEdit dbgrid1 2 BILLDE_TYPE 0");
			assertTrue(save(s).contains("dialog: 提示:流水号编码规则必须放在最后一行!"));
			s.run("select BillNoManagerEdit dbgrid1 2", "click BillNoManagerEdit n3");
			// Rule 901, seeded under another function of the same institution, already has this
			// name.
			assertTrue(save(s).contains("dialog: 提示:编码规则名称不允许重复!"));
			s.run("set BillNoManagerEdit bill_name 机构编码");
			assertTrue(save(s).contains("dialog: 提示:新增保存成功!"));
			s.run("close BillNoManagerEdit");

			// a second rule for the same function of the institution, closed unsaved
			s.run("click CloundBillNoManager panelBar3 add");
			// Same institution and function as the rule just saved, so the save is refused and the
			// editor is closed without saving.
			rule(s, "机构编码二", "2:000");
			String out = save(s) + s.run("close BillNoManagerEdit", "show CloundBillNoManager");
			assertTrue(out.contains("dialog: 提示:每个模块编码规则只允许设置1次,不允许重复!"), out);
			assertTrue(out.contains("dbgrid1 DxDataGrid rows=1"), out);
			assertEquals(1L, s.value("select count(*) from MAIN_BILLNO where BILL_FUNNUMBER = '01010101'"));
		}
	}

	@Test
	public void theHospitalKeepsItsOwnRules() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			category(s, "02010103", "人员管理");
			s.login("YLJG0002");
			assertTrue(s.openMenu("02", "02010105").contains("open InstitutionBillNoManager \"编码规则管理\""));
			s.run("select InstitutionBillNoManager dbgrid3 " + row(s, "02010103"), "click InstitutionBillNoManager panelBar3 add");
			// Logged in as the hospital, the rule is saved under the hospital's own company id, as
			// the parts check with YLJG0002 shows.
			rule(s, "人员编码", "0:NK", "2:0000");
			String out = s.run("click BillNoManagerEdit n12", "answer ok", "close BillNoManagerEdit");
			assertTrue(out.contains("dialog: 提示:新增保存成功!"), out);
			assertEquals("0:NK 2:0000", parts(s, "02010103", "YLJG0002"));
			// a double click shows the rule with its parts
			out = s.run("dblclick InstitutionBillNoManager dbgrid1 0", "show BillNoManagerEdit");
			assertTrue(out.contains("\"编码规则管理——查看\"") && out.contains("dbgrid1 DxDataGrid rows=2"), out);
			// a seeded rule is edited and saved: its name is its own within the institution
			s.run("close BillNoManagerEdit", "select InstitutionBillNoManager dbgrid3 " + row(s, "02010101"), "select InstitutionBillNoManager dbgrid1 0",
					"click InstitutionBillNoManager panelBar3 edit", "cell BillNoManagerEdit dbgrid1 0 BILLDE_VALUE 00000");
			out = save(s);
			assertTrue(out.contains("dialog: 提示:编辑保存成功!"), out);
			// The seeded rule for 02010101 had a single type-2 part; only its value changed.
			assertEquals("2:00000", parts(s, "02010101", "YLJG0002"));
		}
	}

	@Test
	public void aSavedRuleNumbersTheNextDepartment() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			category(s, "02010101", "科室管理");
			// The details go first because the subquery finds them through the rule rows deleted
			// next; this clears the way, since a function allows only one rule per institution.
			s.update("delete from MAIN_BILLDETAILNO where BILLMA_ID in (select BILL_ID from MAIN_BILLNO where BILL_FUNNUMBER = '02010101' and COMPANYID = 'YLJG0002')");
			s.update("delete from MAIN_BILLNO where BILL_FUNNUMBER = '02010101' and COMPANYID = 'YLJG0002'");
			s.login("YLJG0002");
			s.openMenu("02", "02010105");
			// Filtering by the exact number leaves the category alone at row 0.
			s.run("set InstitutionBillNoManager ctcode 02010101", "click InstitutionBillNoManager panelBar2 query",
					"select InstitutionBillNoManager dbgrid3 0", "click InstitutionBillNoManager panelBar3 add");
			rule(s, "科室编号", "0:KS", "2:000");
			assertTrue(s.run("click BillNoManagerEdit n12", "answer ok", "close BillNoManagerEdit").contains("提示:新增保存成功!"));
			s.openMenu("02", "02010101");
			String out = s.run("click YljgDepartmentManager panelBar1 insert", "show YljgDepartmentManagerEdit");
			// The department editor starts its code with the KS prefix followed by the first
			// serial, padded to the width of 000.
			assertTrue(out.contains("\"KS001\""), out);
		}
	}
}
