/*
 * Small dialog that adds an optional number-format text to a value the opener passes in, then
 * returns it through the modal callback. Confirming sends "hongtype|value", or
 * "hongtype|value*text" when edit1 is not blank; button2 closes without a callback.
 */
package com.renvaDex.reportdesign;

import com.wat.component.DxLabel;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;

public class ReportNumberFormatWindow extends WatSDIWindow {

	private DxLabel label1;
	private DxLabel label2;
	private DxCoolTextField edit1;
	private DxCoolButton button1;
	private DxCoolButton button2;

	public static ReportNumberFormatWindow newWindow() {
		return (ReportNumberFormatWindow) WatForm
				.newWindow(ReportNumberFormatWindow.class.getName());
	}

	public void initUI() {
		super.initUI();
		this.customerInitUI();
	}

	public void customerInitUI() {
		super.customerInitUI();
		this.button2.setCloseWindow();
	}

	public void windowCreate() {
	}

	public void beforeShowLoad() {
		super.beforeShowLoad();
		this.centerWindow();
	}

	public void modalFunction(int flag, Object para) {
	}

	/**
	 * With hongtype "H", value "A" and text "B", the callback gets "H|A*B". Whitespace-only text
	 * is skipped, giving "H|A", and non-blank text is appended untrimmed.
	 */
	private void button1Action() {
		String text = this.edit1.getText();
		String value = (String)this.getWinParams("value");
		//有数据
		if(text!=null&&!"".equals(text.trim())){
			value = value + "*"+text;
		}
		this.doModalCallbackAction(this.getWinParams("hongtype")+"|"+ value);
		close();
	}

	protected void initEvent() {
		super.initEvent();
		this.button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				button1Action();
			}
		});
	}
}
