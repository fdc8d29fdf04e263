/*
 * Drives OpenMainMpiProvider.registerPerson through a helper that builds a BasePersonInfo for the
 * logged-in institution, then checks the answer's global id or error text and the rows in
 * MPI_PERSON and MPI_PIX. The tests show how a person is matched: the same local key and document,
 * or the same name, sex and phone, give back the earlier id and add a PIX link instead of a new
 * person. Incomplete input, or an insert that fails, leaves both tables empty.
 */
package com.renvaDex.mpi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renvaDex.test.ConsoleSession;
import com.renvaDex.util.OpenMainUtil;

import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.Map;

/**
 * Registration in the master person index. Nothing in the project calls it yet; register(...)
 * below is the example caller: a window of the logged-in institution registering its patient.
 */
public class MpiProviderTest {

	private static BasePersonInfo register(String personKey, String name, String sex, String zjlx, String zjhm,
			String phone) {
		BasePersonInfo p = new BasePersonInfo();
		p.setCompanyId(OpenMainUtil.getCurCompanyID());
		p.setPersonId(personKey);
		p.setName(name);
		p.setGender(sex);
		p.setZjlx(zjlx);
		p.setZjhm(zjhm);
		// The identity card is filled only for document type "01", where it equals the document
		// number; any other type leaves it null.
		p.setIdentityCards("01".equals(zjlx) ? zjhm : null);
		p.setPhoneNumber(phone);
		p.setBirthday(new Date(0));
		return new OpenMainMpiProvider().registerPerson(p);
	}

	@Test
	public void aNewPersonGetsAGlobalIdAndTheSamePersonAgainGetsItBack() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("YLJG0002");
			BasePersonInfo first = register("P1", "张三", "男", "01", "110101199001011234", "13800000001");
			String id = first.getGlobalId();
			// A new person's global id is 32 characters long; the id also serves as the assertion
			// message.
			assertEquals(32, id.length(), id);
			assertNull(first.getErrorInfo());
			Map<String, Object> row = s.query("select * from MPI_PERSON where MPIID = ?", id).get(0);
			assertEquals("张三", row.get("XM"));
			assertEquals("110101199001011234", row.get("SFZH"));
			assertEquals("1", row.get("ZT"));
			assertEquals("YLJG0002", s.value("select COMPANYID from MPI_PIX where MPIID = ? and PERSONKEY = 'P1'", id));

			// Registering the same key and document again, even without a phone, returns the
			// stored id and adds no row to either table.
			assertEquals(id, register("P1", "张三", "男", "01", "110101199001011234", null).getGlobalId());
			assertEquals(1L, s.value("select count(*) from MPI_PERSON"));
			assertEquals(1L, s.value("select count(*) from MPI_PIX"));
		}
	}

	@Test
	public void withoutADocumentOrWhenItIsNotFoundThePhoneFindsThePerson() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("YLJG0002");
			String id = register("P2", "李四", "女", null, null, "13900000002").getGlobalId();
			assertEquals(id, register("P2", "李四", "女", null, null, "13900000002").getGlobalId());
			// a document not yet known: the phone still finds her, and her second record is linked
			assertEquals(id, register("P3", "李四", "女", "01", "110101199202021111", "13900000002").getGlobalId());
			assertEquals(1L, s.value("select count(*) from MPI_PERSON"));
			// One person now links two local keys, P2 and P3.
			assertEquals(2L, s.value("select count(*) from MPI_PIX where MPIID = ?", id));
			// same name and sex, another phone: another person
			assertNotEquals(id, register("P4", "李四", "女", null, null, "13900000004").getGlobalId());
		}
	}

	@Test
	public void incompleteInputComesBackWithAnErrorAndAFailedSaveIsReported() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("YLJG0002");
			// Each input lacks something: no name, an empty sex, type "01" with no number and no
			// phone, and no document type with an empty phone; every one returns no id and an
			// error.
			for (BasePersonInfo p : new BasePersonInfo[] { register("P5", null, "男", "01", "1", "1"),
					register("P5", "王五", "", "01", "1", "1"), register("P5", "王五", "男", "01", null, null),
					register("P5", "王五", "男", null, "1", "") }) {
				assertNull(p.getGlobalId());
				assertNotNull(p.getErrorInfo());
			}
			assertEquals(0L, s.value("select count(*) from MPI_PERSON"));

			// A 60-character name passes the checks but the insert fails, and the answer carries
			// the generic failure text with nothing saved.
			BasePersonInfo tooLong = register("P6", "赵".repeat(60), "男", "01", "2", null);
			assertEquals("注册MPI失败", tooLong.getErrorInfo());
			assertEquals(0L, s.value("select count(*) from MPI_PERSON"));
			assertEquals(0L, s.value("select count(*) from MPI_PIX"));
		}
	}
}
