/*
 * Runs the department mapper against the session database, and the dictionary mapper over an
 * in-memory row set built here. In both, each setter writes to whichever row absolute or local
 * made current last, so every move must come before the sets meant for that row.
 */
package com.renvaDex.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.test.ConsoleSession;
import com.renvaDex.util.OpenMainUtil;
import com.wat.core.dal.DxStaticDataManager;

import org.junit.jupiter.api.Test;

import java.sql.Timestamp;
import java.sql.Types;

/**
 * The generated typed wrappers read and write the current row of their DAO.
 */
public class MapperTest {

	@Test
	public void theMappersReadAndWriteRowsThroughTheirTypedMembers() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("YLJG0002");
			DpDaoMapper dp = new DpDaoMapper(new Object[] { OpenMainUtil.getCurCompanyID() });
			assertEquals(2, dp.getRowCount());
			// local moves to the row whose DPTNAME is 外科 and returns true when one is found; the
			// sets below edit that row.
			assertTrue(dp.local("DPTNAME", "外科"));
			assertEquals("0002", dp.getDPTCODE());
			dp.setDPTADDR("门诊二楼");
			dp.setMODIFYS(OpenMainUtil.getCurUserAccount());
			dp.setMODIFYSDATE(new Timestamp(1000L));
			// insert at index getRowCount() (2 here) appends a row, and absolute makes the
			// returned index current before the new row's fields are set.
			dp.absolute(dp.getDataManager().insert(dp.getRowCount()));
			dp.setDPTID("9");
			dp.setDPTCODE("0003");
			dp.setDPTNAME("儿科");
			dp.setCOMPANYID(OpenMainUtil.getCurCompanyID());
			assertTrue(dp.getDataManager().commit());
			assertEquals("门诊二楼", s.value("select DPTADDR from MAIN_DEPARTMENT where DPTNAME = '外科'"));
			assertEquals(1000L, ((Timestamp) s.value("select MODIFYSDATE from MAIN_DEPARTMENT where DPTNAME = '外科'")).getTime());
			assertEquals("YLJG0002", s.value("select COMPANYID from MAIN_DEPARTMENT where DPTID = 9"));
			// A fresh mapper reloads with the company as its parameter and counts the two seeded
			// rows plus the one added above.
			assertEquals(3, new DpDaoMapper(new Object[] { "YLJG0002" }).getRowCount());

			// a dictionary value row (the rows the dictionary windows keep)
			DxStaticDataManager values = new DxStaticDataManager();
			values.load(new String[] { "ZDZB_BH", "BH", "MC", "XH", "ZT" },
					new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.VARCHAR });
			JgdcdaoMapper jg = new JgdcdaoMapper(values);
			jg.absolute(values.insert(0));
			jg.setZDZB_BH("jgdc");
			jg.setBH("3");
			jg.setMC("三级甲等");
			jg.setXH(3);
			jg.setZT(true);
			assertTrue(jg.local("BH", "3"));
			assertEquals("三级甲等", jg.getMC());
			// setXH took the int 3, and getXH hands it back as a long.
			assertEquals(3L, jg.getXH());
			assertTrue(jg.isZT());
			// An integer 2 written into ZT reads back as false.
			jg.setZT(2);
			assertEquals(false, jg.isZT());
		}
	}
}
