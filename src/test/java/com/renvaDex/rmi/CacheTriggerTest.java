package com.renvaDex.rmi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvaDex.mapper.DpDaoMapper;
import com.renvaDex.test.ConsoleSession;
import com.wat.core.config.DxConfigCache;

import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.Arrays;

/**
 * Remote cache expiry: another program tells the host over Hessian which tables changed, and the
 * host's cached data of those tables is read afresh.
 */
public class CacheTriggerTest {

	/** The other program: expires the tables given after the host's URL. */
	public static class OtherProgram {
		public static void main(String[] args) throws Exception {
			new RmiClient(args[0]).getCacheTrigger().cacheExpired(Arrays.copyOfRange(args, 1, args.length));
		}
	}

	private static String url() {
		return "http://127.0.0.1:" + DxConfigCache.getConfig("rmi.port") + "/CacheTrigger";
	}

	/** The name of the surgery as the program reads it through its cached department DAO. */
	private static String surgery() {
		DpDaoMapper dp = new DpDaoMapper(new Object[] { "YLJG0002" });
		dp.local("DPTCODE", "0002");
		return dp.getDPTNAME();
	}

	@Test
	public void anotherProgramExpiresATableAndItsDataIsReadAfresh() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("YLJG0002");
			assertEquals("外科", surgery());
			s.update("update MAIN_DEPARTMENT set DPTNAME = '普外科' where DPTID = 4");
			assertEquals("外科", surgery());

			Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
					"-cp", System.getProperty("java.class.path"), OtherProgram.class.getName(), url(), "MAIN_DEPARTMENT")
					.inheritIO().start();
			assertEquals(0, p.waitFor());
			assertEquals("普外科", surgery());
		}
	}

	@Test
	public void onlyTheNamedTablesAreReleasedWhateverTheirCase() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("YLJG0002");
			assertEquals("外科", surgery());
			s.update("update MAIN_DEPARTMENT set DPTNAME = '普外科' where DPTID = 4");
			new RmiClient(url()).getCacheTrigger().cacheExpired(new String[] { "MAIN_YLJG", "MAIN_DEPARTMENTGROUP" });
			assertEquals("外科", surgery());
			new RmiClient(url()).getCacheTrigger().cacheExpired(new String[] { "main_department" });
			assertEquals("普外科", surgery());
		}
	}
}
