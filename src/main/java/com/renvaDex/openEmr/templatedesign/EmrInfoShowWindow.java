/*
 * Each time the window is about to show, it centres itself and shows the "content" window
 * parameter as text in memo1. customerInitUI sets menu n1 to close the window.
 */
package com.renvaDex.openEmr.templatedesign;

import com.wat.component.DxTextArea;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.menu.DxMenu;
import com.wat.delphi.util.Delphi;

public class EmrInfoShowWindow extends WatSDIWindow {
	private DxTextArea memo1;
	private DxMenu n1;
	public static EmrInfoShowWindow newWindow() {
		return (EmrInfoShowWindow) WatForm.newWindow(EmrInfoShowWindow.class.getName());
	}
	
	@Override
	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	@Override
	public void customerInitUI() {
		super.customerInitUI();
		n1.setCloseWindow();
	}

	public void windowCreate() {


	}
	@Override
	public void beforeShowLoad() {
		super.beforeShowLoad();
		centerWindow();
		
		// Concatenating with "" turns the parameter into text, so a missing value reaches
		// Delphi.isNullString as the string "null" rather than as null.
		if(Delphi.isNullString(getWinParams("content")+"")){
			memo1.setText("");
		}else{
			memo1.setText(getWinParams("content")+"");
		}
	}
	
	public void modalFunction(int flag, Object para) {


	}

	@Override
	protected void initEvent() {
		super.initEvent();
		
		

	}


}
