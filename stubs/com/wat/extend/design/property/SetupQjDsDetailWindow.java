/*
 * Stand-in for the framework designer's picker of a list or dictionary source (daotype "lds" or
 * "dic") from the global DAOs (type "sys"): combobox1 lists the DAOs of the session attribute
 * "sysds", edit1 takes the display column and edit2 the key column; button1 returns a DsDto to
 * the opener and closes, button2 closes.
 */
package com.wat.extend.design.property;

import com.wat.component.DxComboBox;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;

import java.util.Map;
import java.util.TreeSet;

public class SetupQjDsDetailWindow extends WatSDIWindow {
	private DxComboBox combobox1;
	private DxCoolTextField edit1;
	private DxCoolTextField edit2;
	private DxCoolButton button1;
	private DxCoolButton button2;

	public static SetupQjDsDetailWindow newWindow() {
		return (SetupQjDsDetailWindow) WatForm.newWindow(SetupQjDsDetailWindow.class.getName());
	}

	@Override
	public void initUI() {
		setTitle("设置数据源");
		button1.setText("确定");
		button2.setText("取消");
		button2.setCloseWindow();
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
				if (combobox1.getSelectedIndex() < 0 || edit1.getText().trim().isEmpty()
						|| edit2.getText().trim().isEmpty()) {
					setLabelShow("请选择数据源并输入显示列和键列");
					return;
				}
				doModalCallbackAction(new DsDto(edit1.getText().trim(), edit2.getText().trim(),
						combobox1.getSelectedItem().getText()));
				close();
			}
		});
	}
}
