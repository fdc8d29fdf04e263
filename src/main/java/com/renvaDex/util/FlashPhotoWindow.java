/*
 * Shows a photograph from the file server in a centred window and passes the photograph panel's
 * result back to the caller through the modal callback.
 */
package com.renvaDex.util;

import com.wat.component.DxMulInteractivePhotograph;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;

public class FlashPhotoWindow extends WatSDIWindow {

	private DxMulInteractivePhotograph panel1;

	public static FlashPhotoWindow newWindow() {
		return (FlashPhotoWindow) WatForm.newWindow(FlashPhotoWindow.class.getName());
	}

	public void initUI() {
		super.initUI();

		customerInitUI();
	}

	public void customerInitUI() {
		super.customerInitUI();

	}

	public void windowCreate() {
	}

	public void beforeShowLoad() {
		super.beforeShowLoad();

		this.centerWindow();
		
		// Appending "" turns a missing parameter into the text "null" rather than null.
		String filepath = getWinParams("filepath") + "";
		String type = getWinParams("type") + "";
		panel1.setFileServer(OpenMainUtil.getFileServer());
		panel1.setFilePath(filepath);
		panel1.renderPhotograph("phone", type);
	}

	private void panel1Action() {

		// Only the second '&' field of the panel's reply is kept, prefixed with this window's
		// type: reply "a&b&c" with type "2" sends "2&b". A reply without '&' goes back unchanged.
		String[] rtr = panel1.getReturnInfo().split("&");
		if(rtr.length >= 2) {
			this.doModalCallbackAction(getWinParams("type") + "&" + rtr[1]);
		} else {
			this.doModalCallbackAction(panel1.getReturnInfo());
		}
		
		String isAutoClose = getWinParams("isAutoClose")+"";
		
		// The window closes only when isAutoClose is exactly "true".
		if(isAutoClose.equals("true")){
			this.close();
		}
	}

	public void modalFunction(int flag, Object para) {

	}

	protected void initEvent() {
		super.initEvent();

		panel1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				panel1Action();
			}
		});
	}
}
