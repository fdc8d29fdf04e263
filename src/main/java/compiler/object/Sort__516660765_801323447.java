/*
 * Orders rows by the text of column 5, descending. Rows with equal text are then ordered by the
 * double in column 8, largest first, and the result is reduced to 1, 0 or -1.
 */
package compiler.object;

import com.wat.core.compiler.CallExecAdapter;
import com.wat.core.dal.DxRow;

public class Sort__516660765_801323447 extends CallExecAdapter {
	
	public int callSort(DxRow row1, DxRow row2) {
		double result = 0;
												String columnValue1 = row1.getColumnValueAsString(5);
						String columnValue2 = row2.getColumnValueAsString(5);
						result = - columnValue1.compareTo(columnValue2);										if(result > 0)return 1;
		if(result == 0)
		{
												double columnValue2_1 = row1.getColumnValueAsDouble(8);
						double columnValue2_2 = row2.getColumnValueAsDouble(8);
								result = - (columnValue2_1 - columnValue2_2);							if(result > 0)return 1;
		if(result == 0)return 0;
		return -1;
		}
		// Reached only when the column 5 comparison was negative.
		return -1;
	}
}
