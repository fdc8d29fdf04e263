/*
 * Picks a report-value creator from the activerecord code and runs it at once. processHdyValue
 * sends EMR.08.01.01 to EmrHdyBasyCreator and EMR.90.00.01 to EmrRisCreator.createRisreportValue.
 * Every other code, null included, goes to the empty default creator. processHdyValueShow acts
 * only for EMR.90.00.01.
 */
package com.renvaDex.openEmr.parser;

import com.wat.component.DxEMREditor;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;

public class EmrHdyValueParserFactory {

    private EmrHdyValueParserFactory() {
    }

    public static void processHdyValue(DxEMREditor editor, String  hoscode,	WatForm form , String activerecord ,DxDataGrid maingrid,DxDataGrid recordgrid) {
	EmrHdyValueParserCreator creator = null;
	if ("EMR.08.01.01".equals(activerecord)) {
	    creator = new EmrHdyBasyCreator(editor, hoscode, form, activerecord, maingrid, recordgrid);
	    creator.createHdyValue();
	}else if("EMR.90.00.01".equals(activerecord)){
	    // EmrRisCreator is not an EmrHdyValueParserCreator, so it is held in its own variable and
	    // called through its own method.
	    EmrRisCreator rising = new EmrRisCreator(editor, hoscode, form, activerecord, maingrid, recordgrid);
	    rising.createRisreportValue();
	}else{
	    creator = new EmrHdyDefauleCreator(editor, hoscode, form, activerecord, maingrid, recordgrid);
	    creator.createHdyValue();
	}
    }

	public static void processHdyValueShow(DxEMREditor editor, String hoscode, WatForm form, String activerecord, DxDataGrid maingrid,
			DxDataGrid recordgrid) {
		if("EMR.90.00.01".equals(activerecord)){
		    EmrRisCreator rising = new EmrRisCreator(editor, hoscode, form, activerecord, maingrid, recordgrid);
		    rising.createRisreportValueShow();
		}
	}
}
