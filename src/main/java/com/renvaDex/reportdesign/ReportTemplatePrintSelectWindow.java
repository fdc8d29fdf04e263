/*
 * Lets the user choose which template to print for the current company and for the report type
 * passed as "activerecord". The caller supplies the editor, printer, master and detail DAOs and
 * print flag as window parameters. Choosing a row, by button1 or a double-click, points the editor
 * at that template's file and hands everything to ReportPrintFactory.processPrint, then closes the
 * window. button2 closes the window without printing.
 */
package com.renvaDex.reportdesign;

import com.renvaDex.reportdesign.basic.ReportDesignUtil;
import com.renvaDex.reportdesign.creator.ReportPrintFactory;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxEMRShow;
import com.wat.component.DxLodopPrinter;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DxDblCellFocusListener;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.dal.DxAbstractDataManager;

public class ReportTemplatePrintSelectWindow extends WatSDIWindow {
	private DxDataGrid dbgrid1;
	private DxCoolButton button1;
	private DxCoolButton button2;
	public static ReportTemplatePrintSelectWindow newWindow(){
		return (ReportTemplatePrintSelectWindow)WatForm.newWindow(ReportTemplatePrintSelectWindow.class.getName());
	}
	public void initUI(){
		super.initUI();
		customerInitUI();		
	}
	public void customerInitUI(){
		super.customerInitUI();
		button2.setCloseWindow();
	}
	public void windowCreate(){}
	public void beforeShowLoad(){
		super.beforeShowLoad();
		this.centerWindow();;
		// activerecord is the ReportKeyType passed to processPrint; its code is the query parameter
		// here, so the caller must set it to a ReportKeyType.
		this.dbgrid1.setParameters(new Object[]{OpenMainUtil.getCurCompanyID(),((ReportDesignUtil.ReportKeyType)this.getWinParams("activerecord")).getCode()});
		this.dbgrid1.reload();
	}
	public void modalFunction(int flag,Object para) {}
	private void button1Action(){
		// With no row chosen, only a message is shown and the window stays open.
		if(dbgrid1.getSelectedRow()<0){
			dlg.messageDlg("请选择打印的模板");		
		}else{
			// These parameters are cast without checks, so the caller must set each one with the
			// matching type before showing the window.
			DxLodopPrinter lodop=(DxLodopPrinter)this.getWinParams("lodop");
			DxEMRShow editor=(DxEMRShow)this.getWinParams("editor");
			DxAbstractDataManager printmasterddao=(DxAbstractDataManager)this.getWinParams("printmasterddao");
			DxAbstractDataManager printdetaildao=(DxAbstractDataManager)this.getWinParams("printdetaildao");
			ReportDesignUtil.PrintFlag printflag=(ReportDesignUtil.PrintFlag)this.getWinParams("printflag");
			editor.setUseFileServer(true);
			// The caller's editor is redirected to the chosen template file before printing, so
			// its previous path is replaced.
			editor.setEmrPath(dbgrid1.getColumnValueAsString("FILEPATH"));
			ReportPrintFactory.processPrint(editor, lodop, OpenMainUtil.getCurCompanyID(), this.getWindow(), (ReportDesignUtil.ReportKeyType)this.getWinParams("activerecord"), printmasterddao, printdetaildao, printflag);
			// The window closes only after processPrint returns.
			this.close();
		}
	}
	protected void initEvent(){
		super.initEvent();
		this.button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				button1Action();
			}
		});
		this.dbgrid1.addDblCellFocusListener(new DxDblCellFocusListener(){
			 public void actionPerformed(ActionEvent actionevent){
				 button1Action();
			 }
		});
		
		
	}
}
