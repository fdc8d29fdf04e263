/*
 * Maintains the event id list shown in a grid, which is centred and reloaded before the window
 * shows. button1 appends a row with a new rkey, button2 deletes the selected row, button3 drops
 * rows whose EVENTID is blank and commits, and button4 closes the window. Edits stay in the grid
 * until button3 commits them.
 */
package com.renvaDex.openEmr.eventaction;

import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.delphi.util.SequenceUtil;

public class EmrEventActionIDManageWindow extends WatSDIWindow {

	private DxDataGrid dbgrid1;
	private DxCoolButton button1;
	private DxCoolButton button2;
	private DxCoolButton button3;
	private DxCoolButton button4;

	public static EmrEventActionIDManageWindow newWindow() {
		return (EmrEventActionIDManageWindow) WatForm.newWindow(EmrEventActionIDManageWindow.class
				.getName());
	}

	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	public void customerInitUI() {
		super.customerInitUI();
		button4.setCloseWindow();
	}

	public void windowCreate() {

	}

	public void beforeShowLoad() {
		super.beforeShowLoad();
		centerWindow();
		dbgrid1.reload();
	}

	public void modalFunction(int flag, Object para) {

	}
	
	private void button1Action(){
		// The new row is inserted at index getRowCount(), after the last row, and made current
		// with absolute. This lets setColumnValue write rkey, taken from the ELEMR_EVENTACTION
		// sequence, into that row.
		dbgrid1.absolute(dbgrid1.insertRow(dbgrid1.getRowCount()));
		dbgrid1.setColumnValue("rkey", SequenceUtil.getNextId("ELEMR_EVENTACTION")+"");
	}
	
	private void button2Action(){
		if(dbgrid1.getSelectedRow()>=0){
			dbgrid1.delete();
		}
	}
	
	private void button3Action(){
		// Walks backwards so that deleting row i does not shift the indices of rows not yet
		// visited.
		for(int i=dbgrid1.getRowCount()-1;i>=0;i--){
			String eventid = dbgrid1.getColumnValueAsString(i,"EVENTID");
			if("".equals(eventid.trim())){
				dbgrid1.delete(i);
			}
		}
		if(dbgrid1.commit()){
			dlg.messageDlg("保存成功");
		}else{
			dlg.messageDlg("保存失败");
		}
	}

	protected void initEvent() {
		super.initEvent();
		button1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				button1Action();
			}
		});
		button2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				button2Action();
			}
		});
		button3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				button3Action();
			}
		});
	}
}
