/*
 * Window for changing the current user's password. Its three text fields are masked, and a "save"
 * command from the panel bar checks the old password, checks that the two new entries match, then
 * writes the new value through the "employeedao" data manager and commits. Stored and entered
 * passwords are compared in the same form: the Md5 of the account concatenated with the password.
 */
package com.renvaDex.main;

import com.renvaDex.util.OpenMainUtil;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;

public class ChangeUserPasswordWindow extends WatSDIWindow {
	private com.wat.component.DxLabel label1;
	private com.wat.component.DxLabel label2;
	private com.wat.component.DxLabel label3;
	private com.wat.component.coolcomponent.DxCoolTextField edit1;
	private com.wat.component.coolcomponent.DxCoolTextField edit2;
	private com.wat.component.coolcomponent.DxCoolTextField edit3;
	private com.wat.component.DxPanelBar panelBar;

	public static ChangeUserPasswordWindow newWindow() {
		return (ChangeUserPasswordWindow) com.wat.core.component.WatForm.newWindow(ChangeUserPasswordWindow.class.getName());
	}

	@Override
	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	@Override
	public void customerInitUI() {
		super.customerInitUI();
		panelBar.setCloseWindow("close");
		edit1.setPassword(true);
		edit2.setPassword(true);
		edit3.setPassword(true);
	}

	public void windowCreate() {
	}

	@Override
	public void beforeShowLoad() {
		super.beforeShowLoad();
		centerWindow();
	}

	/**
	 * A modal callback with tag 1 closes this window; every other tag is ignored.
	 */
	public void modalFunction(int modalTag, Object modalReturn) {
		if (modalTag == 1) {
			close();
		}
	}

	private void panelBarAction(String actionCommand) {
		if ("save".equals(actionCommand)) {
			saveAction();
		}
	}

	private void saveAction() {
		// 判断原密码是否输入正确
		String oldPass = OpenMainUtil.getCurUserPassword();
		String inOldPass = edit1.getText();
		// A null entry becomes "", and an empty entry is left unhashed. That lets it match an
		// empty stored password in the else branch below.
		if (inOldPass == null) {
			inOldPass = "";
		}
		if (inOldPass != null && !inOldPass.equals("")) {
			// 账号和密码利用Md5的加密方式
			inOldPass = OpenMainUtil.Md5(OpenMainUtil.getCurUserAccount() + inOldPass);
		}
		// If a stored value exists, the hashed input must equal it. If the stored value is null or
		// empty, the input must be empty too. For example, input "" against stored "" passes, but
		// input "" against stored null fails, because "".equals(null) is false.
		if (oldPass != null && !"".equals(oldPass)) {
			if (!oldPass.equals(inOldPass)) {
				setLabelShow("原密码输入错误");
				edit1.setFocus();
				return;
			}
		} else if (!inOldPass.equals(oldPass)) {
			setLabelShow("原密码输入错误");
			edit1.setFocus();
			return;
		}
		String inPass = edit2.getText();
		String inPass2 = edit3.getText();
		if (inPass == null) {
			inPass = "";
		}
		if (inPass2 == null) {
			inPass2 = "";
		}
		// Both new entries must be non-empty and identical. Either failure shows the same message
		// and leaves the data unchanged.
		if (Delphi.isNullString(inPass) || Delphi.isNullString(inPass2)) {
			setLabelShow("新密码确认错误");
			return;
		}
		if (!inPass.equals(inPass2)) {
			setLabelShow("新密码确认错误");
			return;
		}
		// 保存密码
		// 账号和密码利用Md5的加密方式
		if (inPass != null && !inPass.equals("")) {
			inPass = OpenMainUtil.Md5(OpenMainUtil.getCurUserAccount() + inPass);
		}
		// The new hash goes into the "Userpassword" column of the application-level "employeedao".
		// The success dialog appears only when commit returns true; otherwise a label message is
		// shown.
		DxNormalDataManager employeedao = DaoCreator.getNormalDao(AppInstance.getInstance(), "employeedao");
		employeedao.setColumnValue("Userpassword", inPass);
		if (employeedao.commit()) {
			dlg.messageDlg("修改密码成功，请保管好您的新密码!", 1, 1); // 显示信息
		} else {
			setLabelShow("修改密码失败");
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		panelBar.addActionListener(new com.wat.core.component.event.ActionListener() {
			public void actionPerformed(com.wat.core.component.event.ActionEvent arg0) {
				panelBarAction(arg0.getActionCommand());
			}
		});
	}
}
