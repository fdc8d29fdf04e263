/*
 * Stand-in for the framework's message box of a form. The host prints it and waits for the
 * console's answer; a button with a flag calls the form's modalFunction(flag, null).
 */
package com.wat.core.component;

import com.wat.core.container.WatCenterServer;

public class WatMessageDialog {
	private final WatForm form;

	public WatMessageDialog(WatForm form) {
		this.form = form;
	}

	/** Informs; OK closes it. */
	public void messageDlg(String text) {
		WatCenterServer.current().showDialog(form, text, new String[] { "ok" }, new Integer[] { null });
	}

	/** Type 1 informs and OK calls modalFunction(flag); type 2 asks, and yes calls it. */
	public void messageDlg(String text, int type, int flag) {
		if (type == 2) {
			WatCenterServer.current().showDialog(form, text, new String[] { "yes", "no" }, new Integer[] { flag, null });
		} else {
			WatCenterServer.current().showDialog(form, text, new String[] { "ok" }, new Integer[] { flag });
		}
	}

	/** Asks; yes and no call modalFunction with their flags. */
	public void messageDlg(String text, int type, int yesFlag, int noFlag) {
		if (type == 2) {
			WatCenterServer.current().showDialog(form, text, new String[] { "yes", "no" }, new Integer[] { yesFlag, noFlag });
		} else {
			WatCenterServer.current().showDialog(form, text, new String[] { "ok" }, new Integer[] { yesFlag });
		}
	}

	/** Captioned buttons, each with its flag. */
	public void messageDlg(String text, String title, String button1, int flag1, String button2, int flag2,
			String button3, int flag3) {
		WatCenterServer.current().showDialog(form, title + ": " + text, new String[] { button1, button2, button3 },
				new Integer[] { flag1, flag2, flag3 });
	}
}
