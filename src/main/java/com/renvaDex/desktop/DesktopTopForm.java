/*
 * Top banner of the desktop. It shows the configured title, the current company, the department
 * and the user name, and it lets the user pick another department. beforeShowLoad fills the labels
 * through setTopTitleInfo. Clicking image3 opens the company and department selector, with flag
 * 102 and this form as its window. modalFunction receives the result: flags 1 and 102 put new init
 * parameters on the shared AppInstance and then log off, while flag 101 only refreshes the labels.
 */
package com.renvaDex.desktop;

import com.renvaDex.main.LoginSelectYljgAndKsWindow;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxImage;
import com.wat.component.DxLabel;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoCreator;
import com.wat.core.config.DxConfigCache;
import com.wat.core.dal.DxNormalDataManager;

import java.util.HashMap;
import java.util.Map;

public class DesktopTopForm extends WatWebForm {
	private DxImage image2;
	private DxImage image3;
	private DxLabel label12;
	private DxLabel label13;
	private DxLabel label11;

	public DesktopTopForm() {	}

	public static DesktopTopForm newWindow() {
		DesktopTopForm form = (DesktopTopForm) WatForm
				.newWindow(DesktopTopForm.class.getName());
		return form;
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
		this.setTopTitleInfo();
	}

	/**
	 * Flag 1 needs a non-null para whose toString is the company id. Flag 102 needs a String array
	 * with the company id at index 0 and ksbm at index 1. Any other flag does nothing.
	 */
	public void modalFunction(int flag, Object para) {
		if (flag == 1) {
			// 注销
			Map initParameters = new HashMap();
			initParameters.put("logoff", "true");
			initParameters.put("user", OpenMainUtil.getCurUserAccount());
			// 机构ID
			initParameters.put("companyid", para.toString());
			// The parameters are placed on the instance before logoff is called, so they are
			// already set when logoff runs.
			AppInstance.getInstance().setInitParameters(initParameters);

			AppInstance.getInstance().logoff();
		} else if (flag == 101) {
			this.setTopTitleInfo();
		} else if (flag == 102) {
			//重选登录科室
			String[] paras = (String[]) para;

			// 注销
			Map initParameters = new HashMap();
			initParameters.put("logoff", "true");
			initParameters.put("user", OpenMainUtil.getCurUserAccount());
			// 机构ID
			initParameters.put("companyid", paras[0]);
			// 科室id
			initParameters.put("ksbm", paras[1]);

			AppInstance.getInstance().setInitParameters(initParameters);

			AppInstance.getInstance().logoff();
		}
	}

	/**
	 * 设置抬头科室信息
	 * 
	 */
	private void setTopTitleInfo() {
		label11.setText(DxConfigCache.getConfig("titletext"));
		label13.setText(OpenMainUtil.getCurKsName() + " "
				+ OpenMainUtil.getCurUserName());
		label12.setText(OpenMainUtil.getCurCompanyName());
	}

	private void image2Action() {
	}

	// 重选科室
	private void image3Action() {
		//数据源
		DxNormalDataManager logonDao = (DxNormalDataManager) DaoCreator
				.getNormalDao(AppInstance.getInstance(), "logonDao");


		// Both data sources come from the shared AppInstance. They are handed to the selector
		// through setWinParams under the same names they were created with.
		DxNormalDataManager employeedao = (DxNormalDataManager) DaoCreator
				.getNormalDao(AppInstance.getInstance(), "employeedao");

		LoginSelectYljgAndKsWindow form = LoginSelectYljgAndKsWindow.newWindow();
		form.setWindow(this);
		// Flag 102 matches the branch of modalFunction here that reads a two-element String array
		// and logs off.
		form.setFlag(102);
		form.setWinParams("employeedao", employeedao);
		form.setWinParams("logonDao", logonDao);

		form.showAsModal();
	}

	/**
	 * 设置系统标题
	 * 
	 * @param title
	 *            标题
	 */
	public void setSystemTitle(String title) {
		// The text is built from the configured title each time, not from the current label text,
		// so repeated calls do not stack. The title "Ward" always gives titletext followed by
		// "-Ward".
		label11.setText(DxConfigCache.getConfig("titletext") + "-" + title);
	}

	protected void initEvent() {
		super.initEvent();
		
		this.image2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				image2Action();
			}
		});
		this.image3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				image3Action();
			}
		});
	}

}
