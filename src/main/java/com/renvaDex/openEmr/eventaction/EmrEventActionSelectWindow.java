/*
 * Modal picker for an event id. setEventActionID stores the id as the "param" window parameter,
 * and beforeShowLoad reloads the grid and tries to locate it. Typing in edit1 filters the grid by
 * EVENTID prefix. Confirming with button1 or a double click hands the selected EVENTID to
 * doModalCallbackAction and closes the window; button2 closes without a choice.
 */
package com.renvaDex.openEmr.eventaction;

import com.wat.component.DxLabel;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DxDblCellFocusListener;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.KeyPopActionEvent;
import com.wat.core.component.event.KeyPopActionListener;

public class EmrEventActionSelectWindow extends WatSDIWindow {

	private DxLabel label1;
	private DxDataGrid dbgrid1;
	private DxCoolButton button1;
	private DxCoolButton button2;
	private DxCoolTextField edit1;

	public static EmrEventActionSelectWindow newWindow() {
		return (EmrEventActionSelectWindow) WatForm.newWindow(EmrEventActionSelectWindow.class
				.getName());
	}

	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	public void customerInitUI() {
		super.customerInitUI();
		button2.setCloseWindow();
	}

	public void windowCreate() {

	}

	public void beforeShowLoad() {
		super.beforeShowLoad();
		centerWindow();
		dbgrid1.reload();
		String param = (String)getWinParams("param");
		// When param is not found in EVENTID, the first row is selected instead.
		if(!dbgrid1.local("EVENTID", param)){
			dbgrid1.setSelectedRow(0);
		}
	}

	public void setEventActionID(String eventid) {
		setWinParams("param", eventid);
	}

	public void modalFunction(int flag, Object para) {

	}
	
	private void button1Action(){
		// With no row selected, nothing is sent and the window stays open.
		if(dbgrid1.getSelectedRow()<0){
			dlg.messageDlg("请选择事件标识");
			return;
		}
		doModalCallbackAction(dbgrid1
				.getColumnValueAsString("EVENTID"));
		this.close();
	}
	
	private void edit1Action(String command){
		String text=edit1.getText();
		// Null or whitespace-only text sets an empty filter. Otherwise the text is upper-cased and
		// used as a prefix, so ab'c gives the filter EVENTID like 'AB''C%'.
		if(text == null || "".equals(text.trim())){
			dbgrid1.setFilter("");
		}else{
			text = text.toUpperCase(); 
			// 转义单引号，避免破坏过滤表达式
			dbgrid1.setFilter(" EVENTID like '"+text.replace("'", "''")+"%' ");
		}
		dbgrid1.filter();
		// Selecting row 0 when any rows remain keeps a selection after filtering, so button1 can
		// confirm without a click.
		if(dbgrid1.getRowCount()>0){
			dbgrid1.setSelectedRow(0);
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
		dbgrid1.addDblCellFocusListener(new DxDblCellFocusListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				button1Action();
			}
		});
		edit1.addKeyPopActionListener(new KeyPopActionListener() {
			@Override
			public void actionPerformed(KeyPopActionEvent e) {
				edit1Action(e.getValue());
			}
		});
	}
}
