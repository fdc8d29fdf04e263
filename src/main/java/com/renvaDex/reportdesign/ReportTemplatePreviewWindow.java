/*
 * Shows a report template read-only and can preview or print it. In beforeShowLoad the
 * "emrcontent" parameter wins when it is non-empty, and otherwise the file at "path" is loaded
 * from the file server. Menu n1 closes the window, n2 opens a print preview and n3 prints, both
 * through the lodop printer component.
 */
package com.renvaDex.reportdesign;

import com.wat.component.DxEMRShow;
import com.wat.component.DxLodopPrinter;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.menu.DxMenu;

public class ReportTemplatePreviewWindow extends WatSDIWindow {

	private DxEMRShow editor;
	private DxMenu n1;
	private DxMenu n2;
	private DxMenu n3;
	private DxLodopPrinter lodop;
	public static ReportTemplatePreviewWindow newWindow(){
		return (ReportTemplatePreviewWindow)WatForm.newWindow(ReportTemplatePreviewWindow.class.getName());
	}
	public void initUI(){
		super.initUI();
		customerInitUI();		
	}
	public void customerInitUI(){
		super.customerInitUI();
		this.n1.setCloseWindow();
	}
	public void windowCreate(){}
	public void beforeShowLoad(){
		super.beforeShowLoad();
		String path=(String)this.getWinParams("path");
		String resource=(String)this.getWinParams("emrcontent");
		// Set before either branch, so a file path and a resource string are both handled in
		// file-server mode.
		editor.setUseFileServer(true);
		if(resource!=null&&!"".equals(resource)){
			editor.setResource(resource);
		}else{
			editor.setEmrPath(path);
		}
		// Rendering happens once here, so content supplied through parameters after the window is
		// shown would not be displayed.
		editor.renderEmr(true, false);
		
	}
	public void modalFunction(int flag,Object para) {}
	private void n2Action(){
		lodop.PREVIEW_EMR(editor);
	}
	
	private void n3Action(){
		lodop.PRINT_EMR(editor);
	}
	protected void initEvent(){
		super.initEvent();
				this.n2.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent actionevent){
						n2Action();
					}
				});
				this.n3.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent actionevent){
						 n3Action();
					}
				});
	}		
}
