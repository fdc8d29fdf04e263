/*
 * Stand-in for the framework's window that starts a new generated form (source "design"): it
 * fills the new row of the caller's grid (dbgridmaster) with a function unit on a global DAO:
 * edit1 the name, combobox1 the DAO (from the session attribute "sysds"), combobox2 the design
 * type. button1 writes NAME, dao, DAOTYPE "sys" and DESIGNTYPE, commits the grid and closes;
 * closing without that drops the new row.
 */
package com.wat.extend.design.createform;

import com.wat.component.DxComboBox;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.WindowAdapter;
import com.wat.core.component.event.WindowEvent;

import java.util.Map;
import java.util.TreeSet;

public class WatCreateFormSelectWindow extends WatSDIWindow {
	private DxCoolTextField edit1;
	private DxComboBox combobox1;
	private DxComboBox combobox2;
	private DxCoolButton button1;
	private DxCoolButton button2;
	private boolean saved;

	public static WatCreateFormSelectWindow newWindow() {
		return (WatCreateFormSelectWindow) WatForm.newWindow(WatCreateFormSelectWindow.class.getName());
	}

	@Override
	public void initUI() {
		setTitle("新增功能单元");
		button1.setText("确定");
		button2.setText("取消");
		button2.setCloseWindow();
		for (String type : new String[] { "normal", "leftTree", "addedit", "select" }) {
			combobox2.addItem(type, type);
		}
	}

	@Override
	public void beforeShowLoad() {
		Map sysds = (Map) AppInstance.getInstance().getAttribute("sysds");
		if (sysds != null) {
			for (Object name : new TreeSet(sysds.keySet())) {
				combobox1.addItem(name.toString(), name);
			}
		}
	}

	@Override
	protected void initEvent() {
		button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (edit1.getText().trim().isEmpty() || combobox1.getSelectedIndex() < 0
						|| combobox2.getSelectedIndex() < 0) {
					setLabelShow("请输入名称并选择数据源和设计类型");
					return;
				}
				DxDataGrid grid = (DxDataGrid) getWinParams("dbgridmaster");
				grid.setColumnValue("NAME", edit1.getText().trim());
				grid.setColumnValue("dao", combobox1.getSelectedItem().getText());
				grid.setColumnValue("DAOTYPE", "sys");
				grid.setColumnValue("DESIGNTYPE", combobox2.getSelectedItem().getValue());
				if (!grid.commit()) {
					setLabelShow("保存失败");
					return;
				}
				saved = true;
				close();
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				if (!saved) {
					DxDataGrid grid = (DxDataGrid) getWinParams("dbgridmaster");
					grid.delete();
					grid.rollback();
				}
			}
		});
	}
}
