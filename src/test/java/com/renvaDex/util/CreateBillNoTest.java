/*
 * Tests the department code that window 02010101 gives from the numbering rule of YLJG0002. The
 * first test builds a four-part rule and checks that two departments added in turn get consecutive
 * codes. The second test breaks the rule in steps and checks the prompt shown for each step. Both
 * tests change the rule tables through ConsoleSession.update, which uses a separate connection to
 * the same in-memory database, so the rule is read as it stands when each save happens.
 */
package com.renvaDex.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.test.ConsoleSession;

import org.junit.jupiter.api.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Department codes from the numbering rule of the window (function 02010101) and institution.
 */
public class CreateBillNoTest {

	/**
	 * Inserts a department by filling its name and both combo boxes, then saves and answers no to
	 * the question that follows the save; returns everything these commands printed.
	 */
	private static String add(ConsoleSession s, String name) {
		return s.run("click YljgDepartmentManager panelBar1 insert", "set YljgDepartmentManagerEdit dbedit2 " + name,
				"set YljgDepartmentManagerEdit dbcombobox1 临床科室", "set YljgDepartmentManagerEdit dbcombobox2 临床科室",
				"click YljgDepartmentManagerEdit panelBar save", "answer no");
	}

	/**
	 * Saves an empty insert and then closes the edit window, so no window is left open for the
	 * next call; the output of the show command sits between the prompts of insert and save.
	 */
	private static String tryAdd(ConsoleSession s) {
		return s.run("click YljgDepartmentManager panelBar1 insert", "show YljgDepartmentManagerEdit",
				"click YljgDepartmentManagerEdit panelBar save", "close YljgDepartmentManagerEdit");
	}

	@Test
	public void departmentsAddedOneAfterAnotherGetConsecutiveCodesOfTheRule() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			// rule 6: 'KS', the month, the company part '02', a 3-digit serial
			s.update("update MAIN_BILLDETAILNO set BILLDE_TYPE = '0', BILLDE_VALUE = 'KS' where BILLDE_ID = 6");
			// BILLDE_TYPE values as this test uses them: '0' is constant text, '1' is a date
			// pattern, '3' is a fixed part and '2' is the serial, whose value '000' sets a width
			// of three digits.
			s.update("insert into MAIN_BILLDETAILNO (BILLDE_ID, BILLMA_ID, BILLDE_TYPE, BILLDE_VALUE, COMPANYID) values (20, 6, '1', 'yyyyMM', 'YLJG0002')");
			s.update("insert into MAIN_BILLDETAILNO (BILLDE_ID, BILLMA_ID, BILLDE_TYPE, BILLDE_VALUE, COMPANYID) values (21, 6, '3', '02', 'YLJG0002')");
			s.update("insert into MAIN_BILLDETAILNO (BILLDE_ID, BILLMA_ID, BILLDE_TYPE, BILLDE_VALUE, COMPANYID) values (22, 6, '2', '000', 'YLJG0002')");
			s.login("YLJG0002");
			s.openMenu("02", "02010101");
			// The expected codes are built the same way as the rule: KS, then this month as
			// yyyyMM, then 02, then serial 001 for the first department and 002 for the second.
			String month = new SimpleDateFormat("yyyyMM").format(new Date());
			String out = add(s, "眼科") + add(s, "口腔科") + s.run("show YljgDepartmentManager");
			assertTrue(out.contains("KS" + month + "02001 | 眼科") && out.contains("KS" + month + "02002 | 口腔科"), out);
		}
	}

	@Test
	public void aMissingOrBrokenRuleIsReportedAndNoCodeIsGiven() throws Exception {
		// The window is already open before each rule change below, so the prompts show that the
		// rule is checked again on each insert or save.
		try (ConsoleSession s = ConsoleSession.open("YLJG0002", "02", "02010101")) {
			// A second MAIN_BILLNO row for the same function and company gives the module two
			// rules, and only one is allowed.
			s.update("insert into MAIN_BILLNO (BILL_ID, BILL_FUNNUMBER, BILL_UPDATE, COMPANYID) values (20, '02010101', '1', 'YLJG0002')");
			assertTrue(tryAdd(s).contains("label: 提示:每个模块编码规则只允许设置1种,请通知相关人员重新设置该模块编码规则!"));
			s.update("delete from MAIN_BILLNO where BILL_ID = 20");
			// After detail 6 becomes constant text, rule 6 no longer ends with a serial row.
			s.update("update MAIN_BILLDETAILNO set BILLDE_TYPE = '0' where BILLDE_ID = 6");
			assertTrue(tryAdd(s).contains("label: 提示:该模块编码规则明细中流水号编码规则必须放在最后一行,请通知相关人员设置该模块编码规则明细!"));
			// Five more serial details for rule 6 give it at least six details, which is more than
			// the five allowed.
			for (int i = 20; i < 25; i++) {
				s.update("insert into MAIN_BILLDETAILNO (BILLDE_ID, BILLMA_ID, BILLDE_TYPE, BILLDE_VALUE, COMPANYID) values (?, 6, '2', '00', 'YLJG0002')", i);
			}
			assertTrue(tryAdd(s).contains("label: 提示:该模块编码规则明细不允许超过5种,请通知相关人员设置该模块编码规则明细!"));
			s.update("delete from MAIN_BILLDETAILNO where BILLMA_ID = 6");
			assertTrue(tryAdd(s).contains("label: 提示:该模块编码规则不存在规则明细,请通知相关人员设置该模块编码规则明细!"));
			// Once no rule is left, the code field stays empty and disabled, so the save also
			// fails on the empty department code.
			s.update("delete from MAIN_BILLNO where BILL_ID = 6");
			String out = tryAdd(s);
			assertTrue(out.contains("label: 提示:该模块没有设置编码规则,请通知相关人员设置该模块编码规则!"), out);
			assertTrue(out.contains("dbedit1 DxCoolDataTextField \"\" disabled") && out.contains("label: 提示:科室编码不允许为空!"), out);
			assertTrue(s.run("show YljgDepartmentManager").contains("rows=2"));
		}
	}
}
