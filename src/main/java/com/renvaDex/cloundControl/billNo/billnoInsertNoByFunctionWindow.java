/*
 * Shows a grid of system menu functions in a dialog so a caller can pick one. panelBar1 drives
 * query and reset: query filters the grid by the text in edit1, and reset clears that text.
 * panelBar2's save hands the selected row's SYSFUNNUMBER and SYSFUNNAME_CN back to the opener
 * through the modal callback, then closes the window. The listeners are attached in initEvent, and
 * the grid is reloaded each time before the window is shown.
 */
package com.renvaDex.cloundControl.billNo;

import com.wat.component.DxPanelBar;
import com.wat.component.DxTitlePanel;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.delphi.util.Delphi;

/**
 * 	说明:	系统单号引入生成规则根据菜单
 */
public class billnoInsertNoByFunctionWindow extends WatSDIWindow{

	public static billnoInsertNoByFunctionWindow newWindow(){
		return (billnoInsertNoByFunctionWindow)WatForm.newWindow("com.renvaDex.cloundControl.billNo.billnoInsertNoByFunctionWindow");
	}

	public void initUI(){
		super.initUI();
		
		customerInitUI();
	}
	
	public void customerInitUI(){
		super.customerInitUI();
		
		//添加自定义初始化代码
		panelBar2.setCloseWindow("close");
		panelBar1.setCloseWindow("close");
	}
	
	private com.wat.component.DxTitlePanel panel1;
    private com.wat.component.datagrid.DxDataGrid dbgrid1;
    private com.wat.component.coolcomponent.DxCoolTextField edit1;
    private com.wat.component.DxPanelBar panelBar1;
    private com.wat.component.DxPanelBar panelBar2;
    
    public void windowCreate(){};
    
	public void beforeShowLoad(){ 
		super.beforeShowLoad();
		
		centerWindow();
		dbgrid1.reload();
	};

	public void modalFunction(int flag,Object para){
		
	};
	
	private void panelBar2Action(String command){
		if("save".equals(command))
			saveAction();
	}
	private void panelBar1Action(String command){
		if("query".equals(command))
			queryAction();
		else
		if("reset".equals(command))
			resetAction();
	}
	
	private void queryAction(){
		String filter = "";
		String text = edit1.getText();
		if(!Delphi.isNullString(text)){
			text = text.trim();
			// For input "  ab " the trimmed text gives " SYSFUNNUMBER like '%ab%' or SYSFUNNAME_CN
			// like '%ab%' ", while blank input leaves the filter as the empty string.
			filter = new StringBuilder(" SYSFUNNUMBER like '%").append(text).append("%' or SYSFUNNAME_CN like '%")
							.append(text).append("%' ").toString();
		}
		dbgrid1.setFilter(filter);
		dbgrid1.filterAbsolute();
	}
	
	private void saveAction(){
		// A negative selected row means nothing is chosen, so nothing goes back to the caller and
		// the window stays open.
		if(dbgrid1.getSelectedRow()<0){
			setLabelShow("请选择需要引入的菜单编码");
			return;
		}
		
		String number = dbgrid1.getColumnValueAsString("SYSFUNNUMBER");
		String name = dbgrid1.getColumnValueAsString("SYSFUNNAME_CN");
		// The caller receives a two-element array in this order: number first, then name.
		doModalCallbackAction(new String[]{number,name});
		close();
	}
	private void resetAction(){
		// Only clears the text; the grid keeps its current filter until query runs again.
		edit1.setText("");
	}

	/**
	 * 事件初始化
	 */
	protected void initEvent(){
		super.initEvent();
		
		panelBar1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				panelBar1Action(arg0.getActionCommand());
			} });
		panelBar2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				panelBar2Action(arg0.getActionCommand());
			} });
	}

	
}
