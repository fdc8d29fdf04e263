/*
 * A modal dialog for a macro definition element, with one text field prefilled from "selecttext"
 * and three checkboxes. OK rejects blank input with a prompt. Otherwise it returns a four-element
 * string array holding the text and the three checkbox states as "true" or "false". Cancel sends
 * null with 2, and both actions then close the window.
 */
package com.renvaDex.openEmr.designwindow;

import com.wat.component.DxCheckBox;
import com.wat.component.DxLabel;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;

/**
 * 宏定义元素设计窗口
 */
public class EmrHdyWindow extends WatSDIWindow{
	
    private DxLabel label1;
    private DxCoolTextField edit1;
    private DxCheckBox checkbox1;
    private DxCheckBox checkbox2;
    private DxCheckBox checkbox3;
    private DxCoolButton button1;
    private DxCoolButton button2;
    
	//-----------定义窗口和控件------------------------------------------------------
	public static EmrHdyWindow newWindow(){
		return (EmrHdyWindow)WatForm.newWindow(EmrHdyWindow.class.getName());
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
		Object sv = getWinParams("selecttext");
		if(sv!=null){
			edit1.setText(sv.toString());
		}
		edit1.setFocus();
	}
	public void modalFunction(int flag,Object para){
	}
	//-----------控件事件------------------------------------------------------
	private void button1Action(){
		String text = edit1.getText();
		// Input made only of whitespace counts as empty, and the dialog stays open with focus back
		// on the field.
		if(text==null||"".equals(text.trim())){
			dlg.messageDlg("请输入宏定义内容");
			edit1.setFocus();
			return;
		}
		boolean isjm = false;
		if(checkbox1.isSelected()){
			isjm = true;
		}
		boolean isedit = false;
		if(checkbox2.isSelected()){
			isedit = true;
		}
		boolean isreplace = false;
		if(checkbox3.isSelected()){
			isreplace = true;
		}
		// Concatenation turns each boolean into "true" or "false". sret[1] to sret[3] hold
		// checkbox1, checkbox2 and checkbox3 in that order.
		String[] sret = new String[4];
		// The text is returned untrimmed, even though the emptiness check trimmed it.
		sret[0] = edit1.getText();
		sret[1] = isjm + "";
		sret[2] = isedit +"";
		sret[3] = isreplace +"";
		doModalCallbackAction(sret);
		this.close();
	}

	private void button2Action(){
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
