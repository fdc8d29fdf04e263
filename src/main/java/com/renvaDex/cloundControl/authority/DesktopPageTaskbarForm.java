/*
 * Window whose customerInitUI turns scrolling off and sets its timer interval to 1000 × 60 × 15 =
 * 900000 ms with setAutoCreator(true); the other lifecycle hooks only call their superclass or do
 * nothing.
 */
package com.renvaDex.cloundControl.authority;

import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.extend.communication.component.DxTimer;

public class DesktopPageTaskbarForm extends WatWebForm {
	private DxTimer timer;
	public static DesktopPageTaskbarForm newWindow() {
		return (DesktopPageTaskbarForm) WatForm.newWindow(DesktopPageTaskbarForm.class.getName()); // 表单名称-类的全名
	}
	@Override
	public void initUI() {
		super.initUI();
	}

	@Override
	public void customerInitUI() {
		super.customerInitUI();
		setScrollable(false);
		timer.setInterval(1000*60*15);//15分钟更新一次
		timer.setAutoCreator(true);
	}
	
	public void windowCreate() {
		
	}

	@Override
	public void beforeShowLoad() {
		super.beforeShowLoad();
	}

	public void modalFunction(int returnValue, Object handle) {
		
	}
	
	private void timer3Action() {
	}

	@Override
	protected void initEvent() {
		super.initEvent();
	}
}
