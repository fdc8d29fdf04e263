/*
 * Checks a user's account, password and company rights, then builds the application desktop. login
 * loads the employee row through employeedao, optionally compares a hashed password, and loads the
 * logonDao rows for that employee. It then logs straight in, uses a passed-in or stored default
 * company, or opens a modal company picker and returns "showSelect". loginAction fetches logonDao
 * by name but never reloads it, so it reads the rows that login loaded under that name. It checks
 * the account flag and the company record, loads a permission dictionary, creates and registers
 * the desktop forms, and records the session account and company. Success is reported as an empty
 * string and failure as a message for the user.
 */
package com.renvaDex.main;

import com.renvaDex.cloundControl.authority.DesktopPageTaskbarForm;
import com.renvaDex.desktop.DesktopFunctionMainForm;
import com.renvaDex.desktop.DesktopLeftForm;
import com.renvaDex.desktop.DesktopTopForm;
import com.renvaDex.desktop.DesktopTopPopForm;
import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainMemoryUtil;
import com.renvaDex.util.OpenMainUtil;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebContainerForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.WebFrameSet;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;

public class OpenMainLoginModule {
	/**
	 * Returns "" when loginAction succeeds, "showSelect" when the picker window was opened, and
	 * otherwise a message to show. When isCheck is false the password comparison is skipped. A
	 * non-empty companyid overrides the default-company logic, and a non-empty ksbm is set as the
	 * current ks before logging in.
	 */
	public String login(String userid, String password,boolean isCheck,String companyid,WatForm parentForm,String ksbm) {
		AppInstance appInstance = AppInstance.getInstance();
		DxNormalDataManager employeedao = DaoCreator.getNormalDao(appInstance,
				"employeedao");
		employeedao.setNormalParameters(new Object[] { userid });
		employeedao.reload();
		if (employeedao.getRowCount() <= 0) {
			return "用户帐户错误，请重新输入";
		} else {
			// 验证密码
			if(isCheck){
				String datapass = employeedao.getColumnValueAsString("USERPASSWORD");
				// Trimmed so that trailing blanks in the stored value do not break the equality
				// check below.
				datapass = datapass.trim();
				if (!Delphi.isNullString(password)) {
					// A blank password is compared unhashed. Otherwise the stored value must equal
					// the Md5 of the current user account followed by the typed password.
					password = OpenMainUtil.Md5(OpenMainUtil.getCurUserAccount() + password);
				}
				if(!datapass.equals(password)){
					return "用户帐户或密码错误，请重新输入";
				}
			}
		}
		DxNormalDataManager logonDao = DaoCreator.getNormalDao(appInstance,
				"logonDao");
		logonDao.setNormalParameters(new Object[] { employeedao
				.getColumnValueAsString("EMPID") });
		logonDao.reload();
		// Zero rows means the user has no login rights, and exactly one row logs straight into
		// that company without consulting companyid.
		if (logonDao.getRowCount() <= 0) {
			return "当前用户无系统登录权限";
		} else if (logonDao.getRowCount() == 1) {
			if(!Delphi.isNullString(ksbm)){
				OpenMainUtil.setCurKs(ksbm);
			}
			return loginAction(logonDao.getColumnValueAsString("companyid"));
		}else {
			// MRDLJG set to "1" together with a non-empty DLJG names a default company. It is used
			// only if logonDao really contains a row with that companyid; otherwise find stays -1
			// and the default is ignored.
			String mrdl=employeedao.getColumnValueAsString("MRDLJG");
			String dljg=employeedao.getColumnValueAsString("DLJG");
			int find=-1;
			boolean ismrdl=false;
			if("1".equals(mrdl)&&!"".equals(dljg)){
				find=logonDao.find("companyid", dljg);
				if(find>=0){
					ismrdl=true;
				}
			}
			// An explicit companyid takes precedence over the default, and local positions
			// logonDao on that row. The empty string passed by the login window falls through to
			// the default or the picker.
			if(!"".equals(companyid)){
				//查找匹配值
				logonDao.local("companyid", companyid);
				//根据科室编码设置登录科室
				if(!Delphi.isNullString(ksbm)){
					OpenMainUtil.setCurKs(ksbm);
				}
				return loginAction(companyid);
			}
			if(ismrdl){
				logonDao.local("companyid", dljg);
				return loginAction(dljg);
			}else{
				// 弹出机构选择框，选择后登录
				 LoginSelectYljgWindow form = LoginSelectYljgWindow.newWindow();
				 form.setWindow(parentForm);
				 form.setFlag(1);
				 form.setWinParams("employeedao", employeedao);
				 form.setWinParams("logonDao", logonDao);
				 form.setWinParams("initLogin", "true");
				form.showAsModal();
			}
			// Tells the caller that login is not finished yet and that the picker will complete
			// it.
			return "showSelect";
		}

	}
	/**
	 * 
	 * 登陆方法
	 */
	public String loginAction(String companyid) {
		// Positions logonDao on the chosen company without reloading. An efficet value of "1"
		// marks the account as unusable.
		DxNormalDataManager logonDao = DaoCreator.getNormalDao(AppInstance.getInstance(), "logonDao");
		logonDao.local("companyid", companyid);
		if ("1".equals(logonDao.getColumnValueAsString("efficet"))) {
			return "当前用户帐号无效，请联系技术服务人员";
		}
		AppInstance appInstance = AppInstance.getInstance();
		DxNormalDataManager yljginfodao = DaoCreator.getNormalDao(appInstance, "yljginfodao");
		yljginfodao.setNormalParameters(new Object[] { companyid });
		yljginfodao.reload();
		// Exactly one company record is required, so zero rows or several rows both abort here.
		if (yljginfodao.getRowCount() != 1) {
			return "当前用户帐号绑定机构异常，请联系技术服务人员";
		}

		String userid = logonDao.getColumnValueAsString("USERID");
		// Two flags choose among four permission sources. SysComPerFlag "0" picks the nocomgroup
		// daos and any other value picks the comgroup ones; SysUserSuper "0" then picks the nouser
		// variant. For example, "1" and "1" give comgroupuserdao. Each is given companyid twice
		// plus userid and loaded as a dictionary of the sixteen SysFun value columns keyed by
		// SYSFUNNUMBER.
		if (yljginfodao.getColumnValueAsString("SysComPerFlag").equals("0")) {
			if (logonDao.getColumnValueAsString("SysUserSuper").equals("0")) {
				DxNormalDataManager nocomgroupnouserdao = DaoCreator.getNormalDao(appInstance, "nocomgroupnouserdao");
				nocomgroupnouserdao.setNormalParameters(new Object[] { companyid, companyid, userid });
				nocomgroupnouserdao.reloadByDictionary(new String[] { "SysFun_LookValue", "SysFun_AddValue", "SysFun_EditValue",
						"SysFun_DeleteValue", "SysFun_PostValue", "SysFun_AmountValue", "SysFun_PrintValue", "SysFun_SelectValue", "SysFun_AuditValue",
						"SysFun_ReturnValue", "SysFun_HelpValue", "SysFun_SpacValue1", "SysFun_SpacValue2", "SysFun_SpacValue3", "SysFun_SpacValue4",
						"SysFun_SpacValue5" }, "SYSFUNNUMBER");
			} else {
				DxNormalDataManager nocomgroupuserdao = DaoCreator.getNormalDao(appInstance, "nocomgroupuserdao");
				nocomgroupuserdao.setNormalParameters(new Object[] { companyid, companyid, userid });
				nocomgroupuserdao.reloadByDictionary(new String[] { "SysFun_LookValue", "SysFun_AddValue", "SysFun_EditValue",
						"SysFun_DeleteValue", "SysFun_PostValue", "SysFun_AmountValue", "SysFun_PrintValue", "SysFun_SelectValue", "SysFun_AuditValue",
						"SysFun_ReturnValue", "SysFun_HelpValue", "SysFun_SpacValue1", "SysFun_SpacValue2", "SysFun_SpacValue3", "SysFun_SpacValue4",
						"SysFun_SpacValue5" }, "SYSFUNNUMBER");
			}
		} else {
			if (logonDao.getColumnValueAsString("SysUserSuper").equals("0")) {
				DxNormalDataManager comgroupnouserdao = DaoCreator.getNormalDao(appInstance, "comgroupnouserdao");
				comgroupnouserdao.setNormalParameters(new Object[] { companyid, companyid, userid });
				comgroupnouserdao.reloadByDictionary(new String[] { "SysFun_LookValue", "SysFun_AddValue", "SysFun_EditValue", "SysFun_DeleteValue",
						"SysFun_PostValue", "SysFun_AmountValue", "SysFun_PrintValue", "SysFun_SelectValue", "SysFun_AuditValue", "SysFun_ReturnValue",
						"SysFun_HelpValue", "SysFun_SpacValue1", "SysFun_SpacValue2", "SysFun_SpacValue3", "SysFun_SpacValue4", "SysFun_SpacValue5" },
						"SYSFUNNUMBER");
			} else {
				DxNormalDataManager comgroupuserdao = DaoCreator.getNormalDao(appInstance, "comgroupuserdao");
				comgroupuserdao.setNormalParameters(new Object[] { companyid, companyid, userid });
				comgroupuserdao.reloadByDictionary(new String[] { "SysFun_LookValue", "SysFun_AddValue", "SysFun_EditValue", "SysFun_DeleteValue",
						"SysFun_PostValue", "SysFun_AmountValue", "SysFun_PrintValue", "SysFun_SelectValue", "SysFun_AuditValue", "SysFun_ReturnValue",
						"SysFun_HelpValue", "SysFun_SpacValue1", "SysFun_SpacValue2", "SysFun_SpacValue3", "SysFun_SpacValue4", "SysFun_SpacValue5" },
						"SYSFUNNUMBER");
			}
		}
		// The container is stored as the "container" attribute and is the only form placed in the
		// new frameset. Its tab 0 is made non-closable.
		WatWebContainerForm container = WatWebContainerForm.newWindow();
		AppInstance.getInstance().setAttribute("container", container);
		WebFrameSet main = new WebFrameSet("100", "100");
		main.setWebForm(1, 1, container);
		AppInstance.getInstance().setWebFrameSet(main);
		container.setTabHeaderCloseEnabled(0, false);
		container.show();
		DesktopFunctionMainForm ybpform = DesktopFunctionMainForm.newWindow();
		AppInstance.getInstance().setAttribute("mainfunctionform", ybpform);
		// The function view becomes a tab that cannot be closed.
		OpenMainUtil.getWebContainer().addByNoCloseForm("功能视图", ybpform);
		DesktopTopForm form = DesktopTopForm.newWindow();
		AppInstance.getInstance().setWatDesktopTopTaskBar(form);
		form.show();
		
		DesktopLeftForm leftTaskForm=DesktopLeftForm.newWindow();
		leftTaskForm.show();
		AppInstance.getInstance().setWatDesktopLeftTaskBar(leftTaskForm);
		
		DesktopTopPopForm topPopForm=DesktopTopPopForm.newWindow();
		AppInstance.getInstance().setWatDesktopTopPopTaskBar(topPopForm);
		topPopForm.show();
		
		OpenMainMemoryUtil.reloadMemory();
		
		//初始化工作台
		WatWebForm desktoptaskbar =DesktopPageTaskbarForm.newWindow();
		AppInstance.getInstance().setWatDesktopTaskBar(desktoptaskbar);
		//  登录 日志记录
		OpenMainLog.insertLog(getClass().getName(), "成功登录系统");
		// The session account and company id are set only after every step above has passed, so
		// any earlier return leaves them untouched.
		setParam(companyid);
		return "";
	}
	/**
	 * Builds the same frameset, container and taskbars as loginAction(String). It skips the
	 * account, company and permission checks, the function-view tab, the memory reload, the log
	 * entry and setParam.
	 */
	public String loginAction() {
		//初始化工作台
		WatWebContainerForm container = WatWebContainerForm.newWindow();
		AppInstance.getInstance().setAttribute("container", container);
		WebFrameSet main = new WebFrameSet("100", "100");
		main.setWebForm(1, 1, container);
		AppInstance.getInstance().setWebFrameSet(main);
		container.show();
		DesktopFunctionMainForm ybpform = DesktopFunctionMainForm.newWindow();
		AppInstance.getInstance().setAttribute("mainfunctionform", ybpform);
		DesktopTopForm form = DesktopTopForm.newWindow();
		AppInstance.getInstance().setWatDesktopTopTaskBar(form);
		form.show();
		
		DesktopLeftForm leftTaskForm=DesktopLeftForm.newWindow();
		leftTaskForm.show();
		AppInstance.getInstance().setWatDesktopLeftTaskBar(leftTaskForm);
		
		DesktopTopPopForm topPopForm=DesktopTopPopForm.newWindow();
		AppInstance.getInstance().setWatDesktopTopPopTaskBar(topPopForm);
		topPopForm.show();
		//初始化工作台
		WatWebForm desktoptaskbar =DesktopPageTaskbarForm.newWindow();
		AppInstance.getInstance().setWatDesktopTaskBar(desktoptaskbar);
		return "";
	}
	/*
	 * 设置全局参数
	 */
	public void setParam(String companyid){
		// Reads USERACCOUNT from the current employeedao row, so it depends on login having loaded
		// that row first.
		AppInstance appInstance = AppInstance.getInstance();
		
		// The fixed file server base address is published under the "fileserverip" attribute.
		String fileserverip="http://localhost:8090/openlis/";
		//全局文件存放地址
		appInstance.setAttribute("fileserverip", fileserverip);
		DxNormalDataManager employeedao = DaoCreator.getNormalDao(appInstance,
		"employeedao");
		appInstance.setAccount(employeedao.getColumnValueAsString("USERACCOUNT"));
		appInstance.setCompanyId(companyid);
	}
}
