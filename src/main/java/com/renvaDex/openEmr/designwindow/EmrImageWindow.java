/*
 * A modal dialog for an image variable. edit1 holds the variable content, edit2 and edit3 hold
 * width and height in pixels, and checkbox1 adds a flag. The "default" parameter prefills the
 * content, and both sizes start at 100. OK checks the fields in order and stops at the first
 * problem, showing a message and moving focus to that field. If all pass, it returns width,
 * height, content and the checkbox state. button2 becomes a close button through setCloseWindow
 * rather than through a listener.
 */
package com.renvaDex.openEmr.designwindow;

import com.wat.component.DxCheckBox;
import com.wat.component.DxLabel;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.event.DxTextButtonActionListener;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.delphi.util.Delphi;

/**
 * 图像变量Window
 */
public class EmrImageWindow extends WatSDIWindow{
	
    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;
    private DxCoolTextField edit1;
    private DxCoolTextField edit2;
    private DxCoolTextField edit3;
    private DxCoolButton button1;
    private DxCoolButton button2;
    private DxCheckBox checkbox1;
    
	//-----------定义窗口和控件------------------------------------------------------
	public static EmrImageWindow newWindow(){
		return (EmrImageWindow)WatForm.newWindow(EmrImageWindow.class.getName());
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
		button2.setCloseWindow();
	}
	public void windowCreate(){}
	@Override
	public void beforeShowLoad(){
		super.beforeShowLoad();
		this.centerWindow();
		// If "default" is set it must be a String. A null or empty value leaves the content field
		// unchanged.
		String params = (String)this.getWinParams("default");
		if(params!=null && !"".equals(params)){
			edit1.setText(params);
		}
		edit2.setText("100");
		edit3.setText("100");
	}
	public void modalFunction(int flag,Object para){
		if(flag==1){
			edit1.setText(para.toString());
		}
	}
	//-----------控件事件------------------------------------------------------
	private void button1Action(){
		String text = edit1.getText();
		if(text==null||"".equals(text.trim())){
			dlg.messageDlg("请输入图像变量内容");
			edit1.setFocus();
			return;
		}
		String width = edit2.getText();
		if(width==null||"".equals(width.trim())){
			dlg.messageDlg("请输入图像宽度，以像素为单位");
			edit2.setFocus();
			return;
		}
		// A size passes only if Delphi.isInteger accepts it and it parses to more than zero. For
		// example, "0" fails because 0 > 0 is false, so a message is shown and focus returns to
		// the field.
		if(Delphi.isInteger(width)&&Integer.parseInt(width)>0){
		}else{
			dlg.messageDlg("图像宽度是需要大于0的整数像素");
			edit2.setFocus();
			return;
		}
		String height = edit3.getText();
		if(height==null||"".equals(height.trim())){
			dlg.messageDlg("请输入图像高度，以像素为单位");
			edit3.setFocus();
			return;
		}
		if(Delphi.isInteger(height)&&Integer.parseInt(height)>0){
		}else{
			dlg.messageDlg("图像高度是需要大于0的整数像素");
			edit3.setFocus();
			return;
		}
		// Width and height come first, then the content, then the checkbox state as "true" or
		// "false".
		String[] sret = new String[4];
		sret[0] = width;
		sret[1] = height;
		sret[2] = edit1.getText();
		sret[3] = checkbox1.isSelected() +"";
		doModalCallbackAction(sret);
		this.close();
	}

	private void edit1Action(){
	}

    @Override
    protected void initEvent(){
	    super.initEvent();
	    button1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				button1Action();
			}
		});
	    edit1.addTextButtonActionListener(new DxTextButtonActionListener(){
			public void actionPerformed(ActionEvent e){
				edit1Action();
			}
		});
    }
 
}
