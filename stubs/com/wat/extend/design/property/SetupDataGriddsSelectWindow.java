/*
 * Stand-in for the framework designer's picker of a global DAO (type "sys"): combobox1 lists the
 * DAOs of the session attribute "sysds"; button1 returns Object[]{name, DaoXmlDescrition} to the
 * opener and closes, button2 closes.
 */
package com.wat.extend.design.property;

import com.wat.component.DxComboBox;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;

import java.util.Map;
import java.util.TreeSet;

public class SetupDataGriddsSelectWindow extends WatSDIWindow {
	private DxComboBox combobox1;
	private DxCoolButton button1;
	private DxCoolButton button2;

	public static SetupDataGriddsSelectWindow newWindow() {
		return (SetupDataGriddsSelectWindow) WatForm.newWindow(SetupDataGriddsSelectWindow.class.getName());
	}

	@Override
	public void initUI() {
		setTitle("选择全局数据源");
		button1.setText("确定");
		button2.setText("取消");
		button2.setCloseWindow();
	}

	@Override
	public void beforeShowLoad() {
		Map sysds = (Map) AppInstance.getInstance().getAttribute("sysds");
		if (sysds != null) {
			for (Object name : new TreeSet(sysds.keySet())) {
				combobox1.addItem(name.toString(), sysds.get(name));
			}
		}
	}

	@Override
	protected void initEvent() {
		button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (combobox1.getSelectedIndex() < 0) {
					setLabelShow("请选择数据源");
					return;
				}
				doModalCallbackAction(new Object[] { combobox1.getSelectedItem().getText(),
						combobox1.getSelectedItem().getValue() });
				close();
			}
		});
	}
}
