/*
 * Drives the own-institution rights-group manager through console commands and checks both the
 * console output and the database rows. The first test logs in as hospital YLJG0002, adds a group
 * with one right, seals it and queries it. The second shows that a group operation is refused in
 * two separate cases: when the function does not offer it, and when the user does not hold it.
 */
package com.renvaDex.control.authority;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.test.ConsoleSession;
import com.renvaDex.util.OpenMainUtil;

import org.junit.jupiter.api.Test;

/**
 * The rights groups of one's own institution, from the hospital's desktop menu.
 */
public class InstitutionAuthorityTest {
	private static final String GM = "InstitutionUserAuthorityGroupManager";
	private static final String GE = "CumUserAuthorityGroupManagerEdit";

	@Test
	public void theHospitalAddsQueriesAndSealsItsOwnRightsGroups() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			// A group of institution 0000 is inserted so that the later "rows=1" shows the manager
			// lists only the logged-in hospital's groups.
			s.update("insert into MAIN_SYSGROUP (SYSGROUPID, SYSGROUPCODE, SYSGROUPNAME, COMPANYID) values (9, '09', '云组', '0000')");
			s.login("YLJG0002");
			assertTrue(s.openMenu("02", "02010104").contains("open " + GM + " \"权限组管理\""));
			String out = s.run("click " + GM + " n1", "set " + GE + " syscomgroupnumber 01", "set " + GE + " syscomgroupname 收费组",
					"set " + GE + " sysgroupexplain 门诊收费", "cell " + GE + " dbgrid1 2 SYSFUN_LOOKVALUE 1", "click " + GE + " n12",
					"answer ok", "close " + GE, "show " + GM);
			assertTrue(out.contains("dialog: 提示:新增保存成功!") && out.contains("rows=1") && out.contains("> 0 01 | 收费组 | 门诊收费 | 0"), out);
			// Rows with SYSTEMPERFLAG 1 are group rights. Ticking SYSFUN_LOOKVALUE on grid row 2
			// stores exactly one such row, for function 02010101.
			assertEquals("02010101 YLJG0002", s.value("select SYSFUNNUMBER || ' ' || COMPANYID from MAIN_USERPERMISSIONS where SYSTEMPERFLAG = 1"));
			assertTrue(s.run("click " + GM + " n3").contains("dialog: 提示:状态已经更新!"));
			assertEquals(1, s.value("select SYSGROUPFLAG from MAIN_SYSGROUP where SYSGROUPCODE = '01'"));
			// The query asks for group code 02, while the hospital's only group has code 01, so
			// the grid comes back empty.
			out = s.run("answer ok", "set " + GM + " customercode 02", "click " + GM + " panelBar query", "show " + GM);
			assertTrue(out.contains("rows=0"), out);
		}
	}

	@Test
	public void anOperationNeedsTheFunctionToOfferItAndTheUserToHoldIt() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			// Switching off SYSFUN_ADDVALUE for the function makes n1 fail the "module does not
			// offer it" check, before any check of the user's rights.
			s.update("update MAIN_FUNCTION set SYSFUN_ADDVALUE = 0 where SYSFUNNUMBER = '02010104'");
			s.update("insert into MAIN_EMPLOYEES (EMPID, NAME, USERACCOUNT, USERPASSWORD) values ('E2', '科员', 'clerk', ?)", OpenMainUtil.Md5("clerk" + "pw"));
			s.update("insert into MAIN_USERS (USERID, EMPID, COMPANYID, EFFICET, SYSUSERSUPER) values ('U2', 'E2', 'YLJG0002', '0', '0')");
			int id = 0;
			// Look rights on each level of the chain 02 → 0201 → 020101 → 02010104 let the clerk
			// open the menu entry. No other right is granted, so n2 fails the user-right check.
			for (String f : new String[] { "02", "0201", "020101", "02010104" }) {
				s.update("insert into MAIN_USERPERMISSIONS (SYSPERMID, SYSFUNNUMBER, SYSTEMUSERID, SYSTEMPERFLAG, SYSFUN_LOOKVALUE, COMPANYID) values (?, ?, 'U2', 0, 1, 'YLJG0002')", ++id, f);
			}
			s.loginAs("clerk", "pw");
			s.openMenu("02", "02010104");
			assertTrue(s.run("click " + GM + " n1").contains("dialog: 提示:当前模块未开通该功能项,不允许操作!"));
			assertTrue(s.run("answer ok", "click " + GM + " n2").contains("dialog: 提示:你没有该功能项权限,不允许操作!"));
		}
	}
}
