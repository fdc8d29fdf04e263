/*
 * Stand-in for the framework designer's window that adds the DAOs of another form: edit1 takes
 * the form's layout as a dotted path ("a.b.Form.xml"); button1 reads its DAOs into the session
 * attribute "otherds" (WindowDsInitHelper), returns the path to the opener and closes, button2
 * closes.
 */
package com.wat.extend.design.property;

import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;

public class OtherWindowDsInputWindow extends WatSDIWindow {
	private DxCoolTextField edit1;
	private DxCoolButton button1;
	private DxCoolButton button2;

	public static OtherWindowDsInputWindow newWindow() {
		return (OtherWindowDsInputWindow) WatForm.newWindow(OtherWindowDsInputWindow.class.getName());
	}

	@Override
	public void initUI() {
		setTitle("增加其他窗体数据源");
		button1.setText("确定");
		button2.setText("取消");
		button2.setCloseWindow();
	}

	@Override
	protected void initEvent() {
		button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String xml = edit1.getText().trim();
				if (xml.isEmpty()) {
					setLabelShow("请输入窗体文件");
					return;
				}
				String name = xml.endsWith(".xml") ? xml.substring(0, xml.length() - 4) : xml;
				String path = AppInstance.getInstance().getRealPath("/WEB-INF/src/") + "/" + name.replace('.', '/') + ".xml";
				WindowDsInitHelper.init(path, true, xml);
				doModalCallbackAction(xml);
				close();
			}
		});
	}
}
