/*
 * Stand-in for the framework designer's picker of a DAO of another form (type "other"):
 * combobox1 lists the DAOs of the session attribute "otherds" as "<layout file>:<DAO name>";
 * button1 returns Object[]{DAO name, DaoXmlDescrition} to the opener and closes, button2 closes.
 */
package com.wat.extend.design.property;

import com.wat.component.DxComboBox;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoXmlDescrition;

import java.util.Map;
import java.util.TreeSet;

public class SelectWindowXmlNameWindow extends WatSDIWindow {
	private DxComboBox combobox1;
	private DxCoolButton button1;
	private DxCoolButton button2;

	public static SelectWindowXmlNameWindow newWindow() {
		return (SelectWindowXmlNameWindow) WatForm.newWindow(SelectWindowXmlNameWindow.class.getName());
	}

	@Override
	public void initUI() {
		setTitle("选择其他窗体数据源");
		button1.setText("确定");
		button2.setText("取消");
		button2.setCloseWindow();
	}

	@Override
	public void beforeShowLoad() {
		Map otherds = (Map) AppInstance.getInstance().getAttribute("otherds");
		if (otherds != null) {
			for (Object xml : new TreeSet(otherds.keySet())) {
				Map daos = (Map) otherds.get(xml);
				for (Object name : new TreeSet(daos.keySet())) {
					combobox1.addItem(xml + ":" + name, daos.get(name));
				}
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
				DaoXmlDescrition dxd = (DaoXmlDescrition) combobox1.getSelectedItem().getValue();
				doModalCallbackAction(new Object[] { dxd.getName(), dxd });
				close();
			}
		});
	}
}
