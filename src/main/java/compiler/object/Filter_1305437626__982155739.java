/*
 * Passes a row when either of two case-insensitive regexes fully matches its column. The trimmed
 * para[0] is tested against column 31 and the trimmed para[1] against column 1, each on the
 * trimmed, lower-cased text.
 */
package compiler.object;

import com.wat.core.compiler.CallExecAdapter;
import com.wat.core.dal.DxRow;

import java.util.regex.Pattern;

public class Filter_1305437626__982155739 extends CallExecAdapter {
	
	public boolean callFilter(DxRow row, Object[] para) throws java.lang.Exception {
		Pattern pattern = null;
									
		String patternTemp = null;
		patternTemp = new String(para[0].toString().getBytes("UTF-8"), "UTF-8");
		patternTemp = patternTemp.trim();
		pattern = Pattern.compile(patternTemp, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		patternTemp = null;
	
												
		String patternTemp1 = null;
		patternTemp1 = new String(para[1].toString().getBytes("UTF-8"), "UTF-8");
		patternTemp1 = patternTemp1.trim();
		Pattern pattern1 = Pattern.compile(patternTemp1, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		patternTemp1 = null;
		int gl = 0;
		// || skips column 1 once column 31 matches, but both patterns are compiled first, so an
		// invalid para[1] still throws.
		if(pattern.matcher(row.getColumnValueAsString(31).trim().toLowerCase()).matches() 
							|| pattern1.matcher(row.getColumnValueAsString(1).trim().toLowerCase()).matches())gl=1;

		if(gl==1)return true; else return false;
	}
}
