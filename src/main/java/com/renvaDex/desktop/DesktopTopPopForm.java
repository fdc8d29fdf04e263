/*
 * Pop-up settings menu of the desktop top bar, offering password change, printer margin offset
 * setup and department selection. beforeShowLoad registers the page cookie on the AppInstance and
 * then adds the three entries to the function panel. A click on the panel passes its action
 * command to functionPanelAction, which opens the matching window. The department selector is
 * opened with this form and flag 102, and its result returns through modalFunction, which stores
 * new init parameters and logs off.
 */
package com.renvaDex.desktop;

import com.renvaDex.main.ChangeUserPasswordWindow;
import com.renvaDex.main.LoginSelectYljgAndKsWindow;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxCookie;
import com.wat.component.DxFunctionPanel;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.core.render.ComponentStyle;

import java.util.HashMap;
import java.util.Map;

public class DesktopTopPopForm extends WatWebForm {
	private DxCookie cookie;
	private DxFunctionPanel functionPanel;
	public DesktopTopPopForm() {
		super();
	}
	public static DesktopTopPopForm newWindow() {
		DesktopTopPopForm form = (DesktopTopPopForm) WatForm
				.newWindow(DesktopTopPopForm.class.getName());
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
		AppInstance.getInstance().setCookie(cookie);
		
		//功能
		DxFunctionPanel.FunctionData fd = new DxFunctionPanel.FunctionData();
		fd.setFunctionId("mmxg");
		fd.setTitle("密码修改");
		fd.setIcon(ComponentStyle.getImageRenderURL("/images/openmain/desktop/病房管理.png"));
		
		// Entries are added in this order: mmxg, printeroffset, ksxz. Each function id is the
		// string that functionPanelAction later compares with the action command.
		this.functionPanel.addFunction(fd);
		
		//功能
		 fd = new DxFunctionPanel.FunctionData();
		// A new FunctionData is created for each entry rather than refilling the one already
		// passed to addFunction.
		fd.setFunctionId("printeroffset");
		fd.setTitle("打印机边距偏移量设置");
		fd.setIcon(ComponentStyle.getImageRenderURL("/images/openmain/desktop/病区权限维护.png"));
		
		this.functionPanel.addFunction(fd);
		
		//功能
		 fd = new DxFunctionPanel.FunctionData();
		fd.setFunctionId("ksxz");
		fd.setTitle("科室选择");
		fd.setIcon(ComponentStyle.getImageRenderURL("/images/openmain/desktop/财务管理图标.png"));
		
		this.functionPanel.addFunction(fd);
	}
	public void modalFunction(int flag, Object para) {
		// Only flag 102 is handled, and any other flag is ignored. para must be a String array
		// with the company id at index 0 and ksbm at index 1.
		if (flag == 102) {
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
	protected void initEvent() {
		super.initEvent();
		
		this.functionPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				functionPanelAction(evt.getActionCommand());
			}
		});
	}
	
	/**
	 * Dispatches on the function id, and a command matching none of the three ids does nothing.
	 * The literal is compared first, so a null command does not throw.
	 */
	private void functionPanelAction(String command){
		if ("mmxg".equals(command)) {
			ChangeUserPasswordWindow form = ChangeUserPasswordWindow
					.newWindow();

			form.showAsModal();
		}else if ("ksxz".equals(command)){
			//数据源
			DxNormalDataManager logonDao = (DxNormalDataManager) DaoCreator
					.getNormalDao(AppInstance.getInstance(), "logonDao");

			DxNormalDataManager employeedao = (DxNormalDataManager) DaoCreator
					.getNormalDao(AppInstance.getInstance(), "employeedao");

			LoginSelectYljgAndKsWindow form = LoginSelectYljgAndKsWindow.newWindow();
			form.setWindow(this);
			// The selector gets this form as its window and flag 102. That matches the branch in
			// modalFunction that logs off with the chosen company and ksbm.
			form.setFlag(102);
			form.setWinParams("employeedao", employeedao);
			form.setWinParams("logonDao", logonDao);

			form.showAsModal();
		}else if ("printeroffset".equals(command)){
			DesktopPrintOffsetSetupWindow form = DesktopPrintOffsetSetupWindow.newWindow();

			form.showAsModal();
		}
		
	}
}
