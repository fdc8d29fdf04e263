/*
 * A small modal dialog with one text field, prefilled from the "selecttext" window parameter, that
 * passes the entered text back to whoever opened it. OK sends a two-element array through the
 * modal callback: the text and the string "true". Cancel calls the callback with null and 2. Both
 * then close the window. The buttons only respond because initEvent attaches their listeners.
 */
package com.renvaDex.openEmr.designwindow;

import com.wat.component.DxLabel;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;

/**
 * 不可选择文本选择的input
 */
public class EmrGdbtWindow extends WatSDIWindow{
	
    private DxLabel label1;
    private DxCoolTextField edit1;
    private DxCoolButton button1;
    private DxCoolButton button2;
    
	//-----------定义窗口和控件------------------------------------------------------
	public static EmrGdbtWindow newWindow(){
		// The framework builds the window from the class name, so its result is cast back to this
		// type.
		return (EmrGdbtWindow)WatForm.newWindow(EmrGdbtWindow.class.getName());
	}
	//-----------WatSdi------------------------------------------------------
	@Override
	public void initUI(){
		super.initUI();
		this.customerInitUI();
	}
	@Override
	public void customerInitUI(){
		super.customerInitUI();
	}
	public void windowCreate(){}
	@Override
	public void beforeShowLoad(){
		super.beforeShowLoad();
		this.centerWindow();
		// The parameter is optional, and when it is absent the field keeps its current text.
		Object sv = getWinParams("selecttext");
		if(sv!=null){
			edit1.setText(sv.toString());
		}
		edit1.setFocus();
	}
	public void modalFunction(int flag,Object para){}
	//-----------控件事件------------------------------------------------------
	private void button1Action(){
		String[] sret = new String[2];
		sret[0] = edit1.getText();
		sret[1] = "true";
		doModalCallbackAction(sret);
		this.close();
	}
	//取消
	private void button2Action(){
		// Cancel uses the two-argument callback with null and 2 instead of returning an array.
		doModalCallbackAction(null,2);
		this.close();
	}

    @Override
    protected void initEvent(){
	    super.initEvent();
	    button1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				button1Action();
			}
		});
	    button2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				button2Action();
			}
		});
    }
 
}
