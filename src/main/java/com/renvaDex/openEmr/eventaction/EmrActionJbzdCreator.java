/*
 * Handles the "鉴别诊断" event. doAction opens EmrEventActionSelectWindow modally over the stored
 * form, with this event id to preselect and flag 20001. eventFunction acts only on that same flag,
 * writing the chosen value into the editor.
 */
package com.renvaDex.openEmr.eventaction;

import com.wat.component.DxEMREditor;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;

public class EmrActionJbzdCreator extends EmrActionCreator {
	
	private DxEMREditor editor;
	private String hoscode;
	private WatForm parentWindow;
	private String eventid;
	private DxDataGrid maingrid;
	private DxDataGrid recordgrid;

	public EmrActionJbzdCreator(DxEMREditor editor,String hoscode,WatForm parentWindow,String eventid,DxDataGrid maingrid,DxDataGrid recordgrid){
		super();
		this.editor = editor;
		this.hoscode = hoscode;
		this.parentWindow = parentWindow;
		this.eventid = eventid;
		this.maingrid = maingrid;
		this.recordgrid = recordgrid;
	}
	
	public void doAction() {
		EmrEventActionSelectWindow form = EmrEventActionSelectWindow.newWindow();
		form.setWindow(parentWindow);
		form.setEventActionID(this.eventid);
		form.setFlag(20001);
		form.showAsModal();
	}

	@Override
	public void eventFunction(int flag, Object para) {
		if(flag == 20001){
			String value = "";
			// A null para becomes an empty string, so setInputText gets "" and toString is never
			// called on null.
			if(para != null){
				value = para.toString();
			}
			editor.setInputText(value);
		}
	}

}
