/*
 * Fills report parameters for the EMR.90.00.01 record from maingrid columns in two variants. Both
 * copy mostly the same columns, map the brlx code to a label and format three timestamps. They
 * differ in the age column (NL versus AGE), the diagnosis column (lczd versus zd), the extra yxsj
 * key in the Show variant, and whether jcsj is formatted as date-time or date only. Both write
 * through the editor field, whichever constructor built the object.
 */
package com.renvaDex.openEmr.parser;

import com.wat.component.DxEMREditor;
import com.wat.component.DxEMRShow;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.delphi.util.Delphi;

public class EmrRisCreator extends EmrRisValueParserCreator {

	/**
	 * Both constructors store their target here, which works for the DxEMREditor overload because
	 * DxEMREditor is assignable to DxEMRShow.
	 */
	private DxEMRShow editor = null;
	private String hoscode = null;
	private WatForm form = null;
	private String activerecord = null;
	private DxDataGrid maingrid = null;
	private DxDataGrid recordgrid = null;
	/**
	 * Set only by the DxEMRShow constructor; the DxEMREditor constructor, which the factory uses,
	 * leaves it null.
	 */
	private DxEMRShow  editor2 = null;
	
	public EmrRisCreator(DxEMREditor editor, String hoscode, WatForm form, String activerecord, DxDataGrid maingrid,
			DxDataGrid recordgrid) {
		this.editor = editor;
		this.hoscode = hoscode;
		this.form = form;
		this.activerecord = activerecord;
		this.maingrid = maingrid;
		this.recordgrid = recordgrid;
	}
	
	/**
	 * Overload for a DxEMRShow target; it also records the same object in editor2.
	 */
	public EmrRisCreator(DxEMRShow editor, String hoscode, WatForm form, String activerecord, DxDataGrid maingrid,
	                     DxDataGrid recordgrid) {
        this.editor2 = editor;
        this.editor = editor;
        this.hoscode = hoscode;
        this.form = form;
        this.activerecord = activerecord;
        this.maingrid = maingrid;
        this.recordgrid = recordgrid;
    }
	
	

	@Override
	public void createRisreportValue() {
		// YWCHOSCODE/YWCHOSNAME go to choscode/chosname, while the grid's own choscode/chosname go
		// to sjchos/sjchosname, so the two hospital pairs must stay in this order.
		editor.addReportParam("choscode", maingrid.getColumnValueAsString("YWCHOSCODE"));
		editor.addReportParam("chosname", maingrid.getColumnValueAsString("YWCHOSNAME"));
		
		editor.addReportParam("sjchos", maingrid.getColumnValueAsString("choscode"));
		editor.addReportParam("sjchosname", maingrid.getColumnValueAsString("chosname"));
		
		editor.addReportParam("name", maingrid.getColumnValueAsString("name"));
		
		editor.addReportParam("sex", maingrid.getColumnValueAsString("sex"));
		
		editor.addReportParam("nl", maingrid.getColumnValueAsString("NL"));
		
		editor.addReportParam("jclsh", maingrid.getColumnValueAsString("jclsh"));
		String brlx = maingrid.getColumnValueAsString("brlx");
		// Because the constant comes first in each equals call, a null brlx falls through to 其它
		// without an exception; "MZ", "ZY" and "TJ" become 门诊, 住院 and 体检.
		if("MZ".equals(brlx)){
		    brlx="门诊";
		}else if ("ZY".equals(brlx)) {
		    brlx="住院";
        } else if ("TJ".equals(brlx)) {
            brlx="体检";
        } else {
            brlx="其它";
        }
		editor.addReportParam("brlx", brlx);
		
		editor.addReportParam("blh", maingrid.getColumnValueAsString("blh"));
		
		editor.addReportParam("bch", maingrid.getColumnValueAsString("bedno"));
		
		editor.addReportParam("sjys", maingrid.getColumnValueAsString("sjys"));
		
		editor.addReportParam("jcsb", maingrid.getColumnValueAsString("sbbh"));
		
		editor.addReportParam("jcbw", maingrid.getColumnValueAsString("jcbw"));
		
		editor.addReportParam("lczd", maingrid.getColumnValueAsString("lczd"));
		
		editor.addReportParam("jcys", maingrid.getColumnValueAsString("jcys"));
		// All three timestamps are read as longs and formatted with Delphi.getDateTimeStr, whereas
		// the Show variant formats jcsj with getDateStr.
		String jcsj = Delphi.getDateTimeStr(maingrid.getColumnValueAsLong("jcsj"));
		editor.addReportParam("jcsj", jcsj);
		
		editor.addReportParam("shys", maingrid.getColumnValueAsString("shys"));
		String shsj = Delphi.getDateTimeStr(maingrid.getColumnValueAsLong("shsj"));
		editor.addReportParam("shsj", shsj);
		
		editor.addReportParam("fbys", maingrid.getColumnValueAsString("fbys"));
		String fbsj = Delphi.getDateTimeStr(maingrid.getColumnValueAsLong("fbsj"));
		editor.addReportParam("fbsj", fbsj);
	}

	/**
	 * EmrRisValueParserCreator does not declare this method, so callers need an EmrRisCreator
	 * reference; processHdyValueShow is the caller shown.
	 */
	public void createRisreportValueShow() {
	    editor.addReportParam("choscode", maingrid.getColumnValueAsString("YWCHOSCODE"));
        editor.addReportParam("chosname", maingrid.getColumnValueAsString("YWCHOSNAME"));
        
        editor.addReportParam("sjchos", maingrid.getColumnValueAsString("choscode"));
        editor.addReportParam("sjchosname", maingrid.getColumnValueAsString("chosname"));
        
        editor.addReportParam("name", maingrid.getColumnValueAsString("name"));
        
        editor.addReportParam("sex", maingrid.getColumnValueAsString("sex"));
        
        // Age is read from AGE here rather than from NL.
        editor.addReportParam("nl", maingrid.getColumnValueAsString("AGE"));
        
        editor.addReportParam("jclsh", maingrid.getColumnValueAsString("jclsh"));
        String brlx = maingrid.getColumnValueAsString("brlx");
        if("MZ".equals(brlx)){
            brlx="门诊";
        }else if ("ZY".equals(brlx)) {
            brlx="住院";
        } else if ("TJ".equals(brlx)) {
            brlx="体检";
        } else {
            brlx="其它";
        }
        editor.addReportParam("brlx", brlx);
        
        editor.addReportParam("blh", maingrid.getColumnValueAsString("blh"));
        
        editor.addReportParam("bch", maingrid.getColumnValueAsString("bedno"));
        
        editor.addReportParam("sjys", maingrid.getColumnValueAsString("sjys"));
        
        editor.addReportParam("jcsb", maingrid.getColumnValueAsString("sbbh"));
        
        editor.addReportParam("jcbw", maingrid.getColumnValueAsString("jcbw"));
        
        // Only this variant sets yxsj, from column sj, and lczd reads column zd instead of lczd.
        editor.addReportParam("yxsj", maingrid.getColumnValueAsString("sj"));
        
        editor.addReportParam("lczd", maingrid.getColumnValueAsString("zd"));
        
        editor.addReportParam("jcys", maingrid.getColumnValueAsString("jcys"));
        // jcsj uses getDateStr here, while shsj and fbsj keep getDateTimeStr as in
        // createRisreportValue.
        String jcsj = Delphi.getDateStr(maingrid.getColumnValueAsLong("jcsj"));
        editor.addReportParam("jcsj", jcsj);
        
        editor.addReportParam("shys", maingrid.getColumnValueAsString("shys"));
        String shsj = Delphi.getDateTimeStr(maingrid.getColumnValueAsLong("shsj"));
        editor.addReportParam("shsj", shsj);
        
        editor.addReportParam("fbys", maingrid.getColumnValueAsString("fbys"));
        String fbsj = Delphi.getDateTimeStr(maingrid.getColumnValueAsLong("fbsj"));
        editor.addReportParam("fbsj", fbsj);
	}

}
