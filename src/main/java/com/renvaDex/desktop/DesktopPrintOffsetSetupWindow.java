/*
 * Lets the user edit four print offsets (top, bottom, left and right) and keeps them in the
 * application cookie as a JSON object with keys of those names. beforeShowLoad fills the edits
 * from the cookie. button1 validates the offsets and saves them back, button2 closes the window,
 * and button3 opens a print preview of an empty report template.
 */
package com.renvaDex.desktop;

import com.wat.component.DxCookie;
import com.wat.component.DxLabel;
import com.wat.component.DxPrinter;
import com.wat.component.DxStatisticsReport;
import com.wat.component.DxTitlePanel;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.json.JSONObject;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.delphi.util.Delphi;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class DesktopPrintOffsetSetupWindow extends WatSDIWindow {
    private DxTitlePanel panel1;
    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;
    private DxLabel label4;
    private DxCoolTextField edit1;
    private DxCoolTextField edit2;
    private DxCoolTextField edit3;
    private DxCoolTextField edit4;
    private DxCoolButton button1;
    private DxCoolButton button2;
    private DxPrinter dxPrinter;
    private DxStatisticsReport dsrPrint;
    private DxCoolButton button3;

    public static DesktopPrintOffsetSetupWindow newWindow() {
        return (DesktopPrintOffsetSetupWindow) WatForm.newWindow(DesktopPrintOffsetSetupWindow.class.getName());
    }

    /**
     * 代码自定义初始化这个UI成员变量，比如下拉框等信息
     * 设计阶段不会执行这里
     */
    @Override
    public void initUI() {
        super.initUI();
        customerInitUI();
    }

    @Override
    public void customerInitUI() {
        super.customerInitUI();
        // Makes button2 close the window, so button2 needs no listener in initEvent.
        button2.setCloseWindow();
    }
    public void windowCreate(){
    }
    /**
     * 在控件第一次显示之前加载执行的信息
     * 控件第一次显示执行，如果关闭，则需要重新new出来才可以执行到
     */
    @Override
    public void beforeShowLoad() {
        super.beforeShowLoad();
        this.centerWindow();
        DxCookie cookie = AppInstance.getInstance().getCookie();
        if(cookie!=null){
        	String str = cookie.getCookieValue();
        	// An empty cookie value means nothing has been saved yet, so every offset starts at 0.
        	if(Delphi.isNullString(str)){
        		edit1.setText("0");
        		edit2.setText("0");
        		edit3.setText("0");
        		edit4.setText("0");
        	}else{
        		try {
					// Reads the keys under the same names that button1Action writes.
					JSONObject json = new JSONObject(str);
					edit1.setText(json.getString("top"));
					edit2.setText(json.getString("bottom"));
					edit3.setText(json.getString("left"));
					edit4.setText(json.getString("right"));
				} catch (ParseException e) {
					// On a parse failure the stack trace is printed and the edits keep the text
					// they already had.
					e.printStackTrace();
				}
        	}
        }else{
        	// Without a cookie there is nowhere to save, so the edits and button1 are disabled;
        	// button1Action reads the cookie without checking it for null, so it relies on this.
        	edit1.setEnabled(false);
        	edit2.setEnabled(false);
        	edit3.setEnabled(false);
        	edit4.setEnabled(false);
        	button1.setEnabled(false);
        }
    }

    /**
     * 给模式窗口设置回调信息，只要是打开的模式窗口，都会执行这个函数
     */
    public void modalFunction(int modaltype, Object modalvalue) {
    }

    private void button1Action() {
		//校验边距后保存到cookie
    	String top = edit1.getText();
    	String bottom = edit2.getText();
    	String left = edit3.getText();
    	String right = edit4.getText();
    	
    	// The fields are checked in the order top, bottom, left, right, and the first empty or
    	// non-numeric one stops the save with its own message; nothing is written unless all four
    	// pass.
    	if(Delphi.isNullString(top)||!Delphi.isNumber(top)){
    		dlg.messageDlg("请输入有效数字的上边距偏移");
    		return;
    	}
    	if(Delphi.isNullString(bottom)||!Delphi.isNumber(bottom)){
    		dlg.messageDlg("请输入有效数字的下边距偏移");
    		return;
    	}
    	if(Delphi.isNullString(left)||!Delphi.isNumber(left)){
    		dlg.messageDlg("请输入有效数字的左边距偏移");
    		return;
    	}
    	if(Delphi.isNullString(right)||!Delphi.isNumber(right)){
    		dlg.messageDlg("请输入有效数字的右边距偏移");
    		return;
    	}
    	// The values are stored as the typed strings: top 2, bottom 0, left 1, right 0 become a
    	// JSON object with those four string values, in whatever key order the map gives.
    	Map<String,String> map = new HashMap<String,String>();
    	map.put("top", top);
    	map.put("bottom", bottom);
    	map.put("left", left);
    	map.put("right", right);
    	JSONObject jsonObj = new JSONObject(map);
    	String content = jsonObj.toString();
    	DxCookie cookie = AppInstance.getInstance().getCookie();
    	// Replaces the whole cookie value with the JSON text.
    	cookie.setCookieValue(content);
    	
    	dlg.messageDlg("保存成功");
	}

	private void button3Action() {
		// Builds a report resource whose template CDATA section is empty, renders it and opens it
		// in the preview.
		StringBuilder sbReport = new StringBuilder();
		sbReport.append("\r\n<report>");
		sbReport.append("\r\n\t<template>");
		sbReport.append("\r\n\t\t<![CDATA[");
		sbReport.append("\r\n\t\t]]>");
		sbReport.append("\r\n\t</template>");
		sbReport.append("\r\n</report>");
		dsrPrint.setResource(sbReport.toString());
		dsrPrint.render();
		dxPrinter.printPreview(dsrPrint);
	}

	/**
     * 注册控件有关的事件
     */
	@Override
	protected void initEvent() {
        super.initEvent();
        button1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                button1Action();
            }
        });
        button3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                button3Action();
            }
        });
    }
}
