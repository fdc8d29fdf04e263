/*
 * Picks an EmrActionCreator by event id and runs it. "鉴别诊断" goes to EmrActionJbzdCreator, and
 * every other id, including "诊疗计划" and null, goes to EmrActionDefaultCreator. A new creator is
 * built on each call, so no state carries from doAction to a later eventFunction. The caller must
 * pass the same editor, form and grids again.
 */
package com.renvaDex.openEmr.eventaction;

import com.wat.component.DxEMREditor;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;

public class EmrActionFactory {
	
	private EmrActionFactory(){
		
	}
	
	public static void doAction(DxEMREditor editor,String hoscode,WatForm form,String eventid,DxDataGrid maingrid,DxDataGrid recordgrid){
		EmrActionCreator creator = null;
		if("鉴别诊断".equals(eventid)){
			creator = new EmrActionJbzdCreator(editor,hoscode,form,eventid,maingrid,recordgrid);
			creator.doAction();
		}else if("诊疗计划".equals(eventid)){
			creator = new EmrActionDefaultCreator(editor,hoscode,form,eventid,maingrid,recordgrid);
			creator.doAction();
		} else {
			creator = new EmrActionDefaultCreator(editor,hoscode,form,eventid,maingrid,recordgrid);
			creator.doAction();
		}
	}
	
	/**
	 * Every branch sets result to true, so this returns true for any event id, null included.
	 */
	public static boolean eventFunction(String eventid,int flag,Object para,DxEMREditor editor,String hoscode,WatForm form,DxDataGrid maingrid,DxDataGrid recordgrid){
		EmrActionCreator creator = null;
		boolean result = false;
		if("鉴别诊断".equals(eventid)){
			creator = new EmrActionJbzdCreator(editor,hoscode,form,eventid,maingrid,recordgrid);
			creator.eventFunction(flag,para);
			result = true;
		} else if("诊疗计划".equals(eventid)){
			creator = new EmrActionDefaultCreator(editor,hoscode,form,eventid,maingrid,recordgrid);
			creator.eventFunction(flag,para);
			result = true;
		} else {
			creator = new EmrActionDefaultCreator(editor,hoscode,form,eventid,maingrid,recordgrid);
			creator.eventFunction(flag,para);
			result = true;
		}
		return result;
	}

}
