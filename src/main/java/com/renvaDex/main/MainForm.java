/*
 * Web form that runs only the base lifecycle: initUI also calls customerInitUI, and the other
 * hooks just defer to the superclass.
 */
package com.renvaDex.main;

import com.wat.core.component.WatWebForm;

public class MainForm extends WatWebForm {
	public static MainForm newWindow() {
		return (MainForm) com.wat.core.component.WatForm.newWindow(MainForm.class.getName());
	}

	@Override
	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	@Override
	public void customerInitUI() {
		super.customerInitUI();
	}

	public void windowCreate() {
	}

	@Override
	public void beforeShowLoad() {
		super.beforeShowLoad();
	}

	public void modalFunction(int modalTag, Object modalReturn) {
	}

	@Override
	protected void initEvent() {
		super.initEvent();
	}
}
