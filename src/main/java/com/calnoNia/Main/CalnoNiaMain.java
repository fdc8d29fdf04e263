/*
 * Starts and ends an application session. main passes a non-empty splitscreen argument to the
 * split-screen container. Otherwise it installs a one-cell web frame set holding the main form
 * before any login step, then either shows a login window or logs in directly. exit saves the
 * common desktop functions, then logs the exit.
 */
package com.calnoNia.Main;

import com.renvaDex.desktop.MainDesktopFunctionContainer;
import com.renvaDex.main.MainForm;
import com.renvaDex.main.OpenMainLoginModule;
import com.renvaDex.main.OpenMainLoginWindow;
import com.renvaDex.util.OpenMainLog;
import com.wat.component.WatSplitScreenContainer;
import com.wat.core.component.AppInstance;
import com.wat.core.component.MainEntry;
import com.wat.core.component.WebFrameSet;

import java.util.Map;

public class CalnoNiaMain extends MainEntry {

	public void main(AppInstance ai, Map args) {
		Object splitscreen_code = args.get("splitscreen");
		if(splitscreen_code!=null && !"".equals(splitscreen_code)){
			WatSplitScreenContainer.getInstance().processSplitScreen(splitscreen_code.toString());
		} else {
			String logoff = (String)args.get("logoff");
			
			String user = (String)args.get("user");
			String companyid = (String)args.get("companyid");
			String ksbm = (String)args.get("ksbm");
			
			WebFrameSet main = new WebFrameSet("100", "100");
			AppInstance.getInstance().setWebFrameSet(main);
				
	        OpenMainLoginWindow lf = null;
	        MainForm hisMain = MainForm.newWindow();
			main.setWebForm(1, 1, hisMain);
			
			// Only the exact string "true" logs in directly, with the given user, company and ksbm
			// and an empty password; null or any other value shows the login window.
			if(!"true".equals(logoff)){
				lf = OpenMainLoginWindow.newWindow();
				lf.show();
			}else{
				OpenMainLoginModule om = new OpenMainLoginModule();
				om.login(user, "", false, companyid, null, ksbm);
			}
		}
	}

	public void exit(AppInstance ai) {
		MainDesktopFunctionContainer.saveAllCommonFunction();

		OpenMainLog.insertLog(ai, this.getClass().getName(), "成功退出系统");
	}

}
