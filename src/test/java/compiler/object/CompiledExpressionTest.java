/*
 * Loads the common functions of admin at YLJG0002 through the program's DAO and sorts them with
 * the compiled sort class. The test checks that fixed rows come first and that each group is
 * ordered by QZ from highest to lowest.
 */
package compiler.object;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvaDex.test.ConsoleSession;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.core.dal.DxRow;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework's compiled expressions run on the rows the program loads: the sort
 * "isfixed desc,qz desc" of the common functions.
 */
public class CompiledExpressionTest {

	@Test
	public void theCompiledSortOrdersCommonFunctionsFixedFirstThenByUse() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			// Rows as (id, ISFIXED, QZ): fixed B 2 and D 5, not fixed A 9 and C 10. Sorting gives
			// D, B, then C, A.
			for (Object[] f : new Object[][] { { "A", "0", 9 }, { "B", "1", 2 }, { "C", "0", 10 }, { "D", "1", 5 } }) {
				s.update("insert into MAIN_COMMONFUNCTION (FUNCTIONID, USERACCOUNT, COMPANYID, ISFIXED, QZ) values (?, 'admin', 'YLJG0002', ?, ?)",
						f);
			}
			DxNormalDataManager dao = DaoCreator.getNormalDao("commanfunctiondao");
			dao.setNormalParameters(new Object[] { "YLJG0002", "admin" });
			dao.reload();
			List<DxRow> rows = new ArrayList<>();
			// Rows are collected from the last index to the first, so the order that is checked
			// comes from callSort and not from the order of the load.
			for (int i = dao.getRowCount() - 1; i >= 0; i--) {
				rows.add(dao.absolute(i));
			}
			rows.sort(new Sort__516660765_801323447()::callSort);
			StringBuilder order = new StringBuilder();
			for (DxRow r : rows) {
				order.append(r.getColumnValueAsString(1));
			}
			assertEquals("DBCA", order.toString());
		}
	}
}
