/*
 * Borderless picker that shows one function-panel tile per row of the "logonDao" window parameter.
 * Each tile's id is the row's companyid and its title is JGMC. Clicking a tile stores that id in
 * "DLJG" of the "employeedao" parameter, commits, returns the id through the modal callback and
 * closes. image1 closes the window without a callback, and it is hidden when "initLogin" is
 * "true".
 */
package com.renvaDex.main;

import com.wat.component.DxFunctionPanel;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.core.render.ComponentStyle;

public class LoginSelectYljgWindow extends WatSDIWindow {
	private com.wat.component.DxFunctionPanel functionPanel;
	private com.wat.component.DxDataCheckBox dbcheckbox1;
	private com.wat.component.DxImage image1;

	public static LoginSelectYljgWindow newWindow() {
		return (LoginSelectYljgWindow) com.wat.core.component.WatForm.newWindow(LoginSelectYljgWindow.class.getName());
	}

	@Override
	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	@Override
	public void customerInitUI() {
		super.customerInitUI();
		this.setWindowBorderStyle(0);
	}

	public void windowCreate() {
	}

	@Override
	public void beforeShowLoad() {
		super.beforeShowLoad();
		centerWindow();
		String initLogin = (String) getWinParams("initLogin");
		// Any other value, including null, leaves image1 visible.
		if ("true".equals(initLogin)) {
			image1.setVisible(false);
		} else {
			image1.setVisible(true);
		}
		DxNormalDataManager logonDao = (DxNormalDataManager) this.getWinParams("logonDao");
		DxNormalDataManager employeedao = (DxNormalDataManager) getWinParams("employeedao");
		this.setXmlControlDao(0, employeedao);
		DxFunctionPanel.FunctionData fd = null;
		// All tiles share one icon. The companyid set as the function id comes back as the action
		// command in functionPanelAction. An empty logonDao shows no tiles.
		for (int i = 0; i < logonDao.getRowCount(); i++) {
			String companyid = logonDao.getColumnValueAsString(i, "companyid");
			String chosname = logonDao.getColumnValueAsString(i, "JGMC");
			fd = new DxFunctionPanel.FunctionData();
			fd.setFunctionId(companyid);
			fd.setTitle(chosname);
			fd.setIcon(ComponentStyle.getImageRenderURL("/images/openmain/desktop/病房管理.png"));
			// 使用默认大小
			functionPanel.addFunction(fd);
		}
	}

	public void modalFunction(int modalTag, Object modalReturn) {
	}

	/**
	 * actionCommand is the clicked tile's company id. The commit result is not checked, and the
	 * callback runs before close().
	 */
	private void functionPanelAction(String actionCommand) {
		DxNormalDataManager employeedao = (DxNormalDataManager) getWinParams("employeedao");
		employeedao.setColumnValue("DLJG", actionCommand);
		employeedao.commit();
		// 返回医疗机构
		this.doModalCallbackAction(actionCommand);
		close();
	}

	private void image1Action() {
		close();
	}

	private void dbcheckbox1Action() {
		DxNormalDataManager employeedao = (DxNormalDataManager) getWinParams("employeedao");
		// Persists whatever the checkbox changed on employeedao; the commit result is ignored.
		employeedao.commit();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		functionPanel.addActionListener(new com.wat.core.component.event.ActionListener() {
			public void actionPerformed(com.wat.core.component.event.ActionEvent actionevent) {
				functionPanelAction(actionevent.getActionCommand());
			}
		});
		image1.addActionListener(new com.wat.core.component.event.ActionListener() {
			public void actionPerformed(com.wat.core.component.event.ActionEvent actionevent) {
				image1Action();
			}
		});
		dbcheckbox1.addActionListener(new com.wat.core.component.event.ActionListener() {
			public void actionPerformed(com.wat.core.component.event.ActionEvent actionevent) {
				dbcheckbox1Action();
			}
		});
	}
}
