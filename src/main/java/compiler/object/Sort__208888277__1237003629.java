/*
 * Orders rows by the text of column 0, descending, by negating String.compareTo and reducing the
 * result to 1, 0 or -1.
 */
package compiler.object;

import com.wat.core.compiler.CallExecAdapter;
import com.wat.core.dal.DxRow;

public class Sort__208888277__1237003629 extends CallExecAdapter {
	
	public int callSort(DxRow row1, DxRow row2) {
		double result = 0;
												String columnValue1 = row1.getColumnValueAsString(0);
						String columnValue2 = row2.getColumnValueAsString(0);
						result = - columnValue1.compareTo(columnValue2);										if(result > 0)return 1;
		if(result == 0)return 0;
		return -1;
	}
}
