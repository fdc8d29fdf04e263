/*
 * Opens the screen configured for a menu id. It reloads the "menuDao" dictionary keyed by MENUID,
 * then uses the row's "type" to build either a web form or an SDI window by reflection on the
 * class's static newWindow(). It then passes the configured parameters and places or shows the
 * result according to "open_type". Load and build failures are reported through the dialog of the
 * calling form win.
 */
package com.renvaDex.main;

import com.renvaDex.desktop.DesktopLeftForm;
import com.renvaDex.util.OpenMainUtil;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.WatWindow;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;

import java.lang.reflect.Method;

public class FunctionRouterAction {
	/**
	 * 根据ID创建窗体类
	 */
	@SuppressWarnings("unchecked")
	public static void barAction(String id, WatForm win) {
		// The dictionary is reloaded on every call, so menu changes apply on the next click. An id
		// that is not present does nothing.
		DxNormalDataManager menuDao = DaoCreator.getNormalDao(AppInstance.getInstance(), "menuDao");
		menuDao.reloadByDictionary(new String[] { "type", "ALL_CLASSNAME", "PARAMS_KEY", "PARAMS_VALUE", "open_type",
				"menu_name", "IS_REGISTER" }, "MENUID");
		if (menuDao.hasDicValue(id)) {
			// 存在
			try {
				if ("WEB".equals(menuDao.getDicValueAsString(id, "type"))) {
					// 窗体
					Class userClass = Class.forName(menuDao.getDicValueAsString(id, "ALL_CLASSNAME"));// 加载对应的类
					// newWindow must be a public, no-argument static method; the object passed to
					// invoke is ignored for a static call.
					Method init = userClass.getMethod("newWindow");
					WatWebForm userEntity = (WatWebForm) init.invoke(userClass);
					if (!Delphi.isNullString(menuDao.getDicValueAsString(id, "PARAMS_KEY"))) {
						// Keys and values are "@"-separated and paired by position. Values are
						// split with limit -1 so trailing empty values are kept, and missing
						// values become "". For example, keys "a@b@c" with values "1@" give a=1,
						// b="" and c="".
						String[] paramKey = menuDao.getDicValueAsString(id, "PARAMS_KEY").split("@");
						String[] paramValue = menuDao.getDicValueAsString(id, "PARAMS_VALUE").split("@", -1);
						for (int i = 0; i < paramKey.length; i++) {
							userEntity.setWinParams(paramKey[i], i < paramValue.length ? paramValue[i] : "");
						}
					}
					// 判断是否需要放到常用功能上面
					if ("1".equals(menuDao.getDicValueAsString(id, "IS_REGISTER"))) {
						DesktopLeftForm form = (DesktopLeftForm) AppInstance.getInstance()
								.getWatDesktopLeftTaskBar();
						form.expandLeftTaskBar(false);
					}
					userEntity.setWinParams("formid", id);
					userEntity.setWinParams("formtitle", menuDao.getDicValueAsString(id, "menu_name"));
					// An open_type of "0" adds the form by mutex and "2" adds it as a no-close
					// form. Any other value adds it normally, and only that branch calls show()
					// here.
					if ("0".equals(menuDao.getDicValueAsString(id, "open_type"))) {
						// 互斥打开
						OpenMainUtil.getWebContainer().addByMutex(menuDao.getDicValueAsString(id, "menu_name"),
								userEntity);
					} else if ("2".equals(menuDao.getDicValueAsString(id, "open_type"))) {
						// 不关闭
						OpenMainUtil.getWebContainer().addByNoCloseForm(menuDao.getDicValueAsString(id, "menu_name"),
								userEntity);
					} else {
						// 正常打开
						OpenMainUtil.getWebContainer().add(menuDao.getDicValueAsString(id, "menu_name"), userEntity);
						userEntity.show();
					}
				} else if ("SDI".equals(menuDao.getDicValueAsString(id, "type"))) {
					// If a window with this class name is already open, it is activated with state
					// 2 instead of creating a second instance.
					WatWindow oldWin = AppInstance.getInstance().getWindowManager()
							.findWindow(menuDao.getDicValueAsString(id, "ALL_CLASSNAME"));
					if (oldWin != null) {
						oldWin.setWindowState(2);// 激活当前窗口
						return;
					}
					Class userClass = Class.forName(menuDao.getDicValueAsString(id, "ALL_CLASSNAME"));// 加载对应的类
					Method init = userClass.getMethod("newWindow");
					WatSDIWindow userEntity = (WatSDIWindow) init.invoke(userClass);
					if (!Delphi.isNullString(menuDao.getDicValueAsString(id, "PARAMS_KEY"))) {
						String[] paramKey = menuDao.getDicValueAsString(id, "PARAMS_KEY").split("@");
						String[] paramValue = menuDao.getDicValueAsString(id, "PARAMS_VALUE").split("@", -1);
						for (int i = 0; i < paramKey.length; i++) {
							userEntity.setWinParams(paramKey[i], i < paramValue.length ? paramValue[i] : "");
						}
					}
					// 判断是否需要放到常用功能上面
					if ("1".equals(menuDao.getDicValueAsString(id, "IS_REGISTER"))) {
						DesktopLeftForm form = (DesktopLeftForm) AppInstance.getInstance()
								.getWatDesktopLeftTaskBar();
						form.expandLeftTaskBar(false);
					}
					userEntity.setWinParams("formid", id);
					userEntity.setWinParams("formtitle", menuDao.getDicValueAsString(id, "menu_name"));
					userEntity.setTitle(menuDao.getDicValueAsString(id, "menu_name"));
					// An open_type of "1" opens the SDI window as a modal dialog; any other value
					// opens it normally.
					if ("1".equals(menuDao.getDicValueAsString(id, "open_type"))) {
						// 模式对话框
						userEntity.showAsModal();
					} else {
						// 正常打开
						userEntity.show();
					}
				} else {
					// Types other than "WEB" and "SDI" are reported as unavailable.
					win.dlg.messageDlg("id:" + id + "服务不存在,请联系管理人员");
				}
			} catch (ClassNotFoundException e) {
				System.out.println("初始化窗体出错，窗体类不存在==========================  "
						+ menuDao.getDicValueAsString(id, "ALL_CLASSNAME"));
				e.printStackTrace();
				win.dlg.messageDlg("id:" + id + "初始化窗体出错，窗体类不存在,请联系管理人员");
			} catch (NoSuchMethodException e) {
				System.out.println("初始化窗体出错,，窗体方法不存在==========================  "
						+ menuDao.getDicValueAsString(id, "ALL_CLASSNAME"));
				e.printStackTrace();
				win.dlg.messageDlg("id:" + id + "初始化窗体出错，窗体方法不存在,请联系管理人员");
			} catch (Exception e) {
				// For SDI, any window registered under the class name is removed. This stops the
				// reuse check above from finding it on the next attempt.
				if ("SDI".equals(menuDao.getDicValueAsString(id, "type"))) {
					AppInstance.getInstance().getWindowManager()
							.removeWindow(menuDao.getDicValueAsString(id, "ALL_CLASSNAME"));
				}
				System.out.println("建立窗体出错==========================  "
						+ menuDao.getDicValueAsString(id, "ALL_CLASSNAME"));
				e.printStackTrace();
				win.dlg.messageDlg("id:" + id + "建立窗体出错,请联系管理人员");
			}
		}
	}
}
