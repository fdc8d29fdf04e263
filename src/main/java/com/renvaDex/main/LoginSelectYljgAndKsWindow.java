/*
 * Picker for a company and a department. dbgrid1 lists the rows of the "logonDao" window
 * parameter. Selecting a row reloads dbgrid2 for that company and positions it on the stored
 * "MRKS" value. "select" writes the company into "DLJG" of the "employeedao" parameter, returns
 * {company id, KSBM} through the modal callback and closes; "save" stores the current KSBM as the
 * default for the selected company. Both window parameters must be set before the window is shown.
 */
package com.renvaDex.main;

import com.renvaDex.util.OpenMainUtil;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;

public class LoginSelectYljgAndKsWindow extends WatSDIWindow {
	private com.wat.component.DxDataCheckBox dbcheckbox1;
	private com.wat.component.datagrid.DxDataGrid dbgrid1;
	private com.wat.component.datagrid.DxDataGrid dbgrid2;
	private com.wat.component.DxPanelBar panelBar;

	public static LoginSelectYljgAndKsWindow newWindow() {
		return (LoginSelectYljgAndKsWindow) com.wat.core.component.WatForm
				.newWindow(LoginSelectYljgAndKsWindow.class.getName());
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
	}

	public void windowCreate() {
	}

	@Override
	public void beforeShowLoad() {
		super.beforeShowLoad();
		centerWindow();
		// Loads the "dpGroupDic" dictionary for the current company, keyed by DPTGPCODE.
		DxNormalDataManager dpGroupDic = DaoCreator
				.getNormalDao(LoginSelectYljgAndKsWindow.this, "dpGroupDic");
		dpGroupDic.setNormalParameters(new Object[] { OpenMainUtil.getCurCompanyID() });
		dpGroupDic.reloadByDictionary("DPTGPNAME", "DPTGPCODE");
		DxNormalDataManager employeedao = (DxNormalDataManager) getWinParams("employeedao");
		// The checkbox is bound to the caller's employeedao, so toggling it edits that record
		// directly.
		dbcheckbox1.setDataSource(employeedao);
		DxNormalDataManager logonDao = (DxNormalDataManager) this.getWinParams("logonDao");
		dbgrid1.setDataObjectManager(logonDao);// 设置数据源网格
		dbgrid1.notifyDataChange();
		// Selects the first row so a company is current when the window opens.
		dbgrid1.setSelectedRow(0);
	}

	public void modalFunction(int modalTag, Object modalReturn) {
	}

	/**
	 * dbgrid2 is reloaded with the selected company and the current user's MPIID. A freshly loaded
	 * "logonDao" is then searched for that company. Only when a row is found is its MRKS located
	 * in dbgrid2; otherwise dbgrid2 stays as reloaded.
	 */
	private void dbgrid1Action() {
		dbgrid2.setParameters(
				new Object[] { dbgrid1.getColumnValueAsString("COMPANYID"), OpenMainUtil.getCurUserMPIID() });
		dbgrid2.reload();
		DxNormalDataManager currlogonDao = DaoCreator
				.getNormalDao("logonDao");
		currlogonDao.setNormalParameters(new Object[] { OpenMainUtil.getCurUserMPIID() });
		currlogonDao.reload();
		if (currlogonDao.local("companyid", dbgrid1.getColumnValueAsString("COMPANYID"))) {
			String currdlks = currlogonDao.getColumnValueAsString("MRKS");
			dbgrid2.local("KSBM", currdlks);
		}
	}

	private void panelBarAction(String actionCommand) {
		if ("select".equals(actionCommand)) {
			DxNormalDataManager employeedao = (DxNormalDataManager) getWinParams("employeedao");
			// DLJG is committed before the callback, and the commit result is not checked.
			employeedao.setColumnValue("DLJG", dbgrid1.getColumnValueAsString("companyid"));
			employeedao.commit();
			// 返回机构和科室
			doModalCallbackAction(
					new String[] { dbgrid1.getColumnValueAsString("companyid"), dbgrid2.getColumnValueAsString("KSBM") });
			close();
		} else if ("save".equals(actionCommand)) {
			// The user's logon rows are reloaded and searched for the selected company. If the
			// company is not found, nothing is saved and no message appears.
			DxNormalDataManager currlogonDao = DaoCreator
					.getNormalDao("logonDao");
			currlogonDao.setNormalParameters(new Object[] { OpenMainUtil.getCurUserMPIID() });
			currlogonDao.reload();
			if (currlogonDao.local("companyid", dbgrid1.getColumnValueAsString("COMPANYID"))) {
				currlogonDao.setColumnValue("MRKS", dbgrid2.getColumnValueAsString("KSBM"));
				if (currlogonDao.commit()) {
					setLabelShow("设置默认登录科室成功");
				} else {
					setLabelShow("设置默认登录科室失败");
				}
			}
		}
	}

	private void dbcheckbox1Action() {
		DxNormalDataManager employeedao = (DxNormalDataManager) getWinParams("employeedao");
		// Each toggle commits the bound record immediately and reports the result in the label.
		if (employeedao.commit()) {
			setLabelShow("设置成功");
		} else {
			setLabelShow("设置失败");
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
		dbgrid1.addSelectRowListener(new com.wat.component.datagrid.event.DxSelectRowListener() {
			public void actionPerformed(com.wat.core.component.event.ActionEvent actionevent) {
				dbgrid1Action();
			}
		});
		dbcheckbox1.addActionListener(new com.wat.core.component.event.ActionListener() {
			public void actionPerformed(com.wat.core.component.event.ActionEvent arg0) {
				dbcheckbox1Action();
			}
		});
	}
}
