/*
 * Orders rows by the long in column 7, smallest first: for values 3 and 5 the difference is -2,
 * giving -1.
 */
package compiler.object;

import com.wat.core.compiler.CallExecAdapter;
import com.wat.core.dal.DxRow;

public class Sort__1708058303__820452305 extends CallExecAdapter {
	
	public int callSort(DxRow row1, DxRow row2) {
		double result = 0;
												long columnValue1 = row1.getColumnValueAsLong(7);
						long columnValue2 = row2.getColumnValueAsLong(7);
								result = columnValue1 - columnValue2;											if(result > 0)return 1;
		if(result == 0)return 0;
		return -1;
	}
}
