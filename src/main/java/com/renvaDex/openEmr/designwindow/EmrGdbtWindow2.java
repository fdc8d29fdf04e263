/*
 * A modal dialog that names a fixed element, chooses whether it is displayed or hidden, and can
 * link an event ID. The window's flag picks the title, and "selecttext" prefills the name. Ticking
 * checkbox1 reveals edit2. The button on edit2 opens EmrEventActionSelectWindow modally with flag
 * 1, and that window's result comes back through modalFunction into edit2. OK validates the input
 * and returns name, visibility and event ID, while cancel sends null with 2.
 */
package com.renvaDex.openEmr.designwindow;

import com.renvaDex.openEmr.eventaction.EmrEventActionSelectWindow;
import com.wat.component.DxCheckBox;
import com.wat.component.DxLabel;
import com.wat.component.DxRadioGroup;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.event.DxTextButtonActionListener;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;

/**
 * 不可选择文本选择的input
 */
public class EmrGdbtWindow2 extends WatSDIWindow{
	
    private DxLabel label1;
    private DxCoolTextField edit1;
    private DxCoolButton button1;
    private DxCoolButton button2;
    private DxRadioGroup radiogroup1;
    private DxLabel label2;
    private DxCheckBox checkbox1;
    private DxCoolTextField edit2;
    
	//-----------定义窗口和控件------------------------------------------------------
	public static EmrGdbtWindow2 newWindow(){
		return (EmrGdbtWindow2)WatForm.newWindow(EmrGdbtWindow2.class.getName());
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
		// Flags other than 1 and 4 keep whatever title the window already has.
		int flag = this.getFlag();
		if(flag==1){
			this.setTitle("固定标题元素设计");
		}else if(flag==4){
			this.setTitle("固定文本元素设计");
		}
		edit1.setFocus();
		// Index 0, meaning "display", is selected before showing. checkbox1Action then matches the
		// event-ID field's visibility to the checkbox's current state.
		radiogroup1.setSelected(0);
		this.checkbox1Action();
	}
	public void modalFunction(int flag,Object para){
		// Only flag 1 with a non-null value fills edit2, which matches the flag set in
		// edit2Action.
		if(flag==1 && para!=null){
			edit2.setText(para.toString());
		}
	}
	//-----------控件事件------------------------------------------------------
	private void button1Action(){
		String temp = edit1.getText();
		if(temp==null||"".equals(temp.trim())){
			dlg.messageDlg("请输入项目名称");
			edit1.setFocus();
			return;
		}
		// This stays empty when no event is linked, so sret[2] is "" rather than null.
		String actionid = "";
		if(checkbox1.isSelected()){
			actionid = edit2.getText();//事件ID
			if(actionid==null||"".equals(actionid.trim())){
				dlg.messageDlg("请选择事件标识");
				return;
			}
		}
		String visibletype = "";
		// Any selection other than index 0 is treated as hidden.
		if(radiogroup1.getSelected()==0){
			visibletype = "display";
		}else{
			visibletype = "hidden";
		}
		String[] sret = new String[3];
		sret[0] = edit1.getText();
		sret[1] = visibletype;
		sret[2] = actionid;
		doModalCallbackAction(sret);
		this.close();
	}

	private void button2Action(){
		doModalCallbackAction(null,2);
		this.close();
	}

	private void checkbox1Action(){
		if(checkbox1.isSelected()){
			label2.setVisible(true);
			edit2.setVisible(true);
		}else{
			// The ID is cleared when the box is unticked, so ticking it again starts from an empty
			// event ID.
			edit2.setText("");
			label2.setVisible(false);
			edit2.setVisible(false);
		}
	}
	
	private void edit2Action(){
		EmrEventActionSelectWindow form = EmrEventActionSelectWindow.newWindow();
		form.setWindow(this);
		// The current event ID is handed to the selection window under the key "param".
		form.setWinParams("param", edit2.getText());
		form.setFlag(1);
		form.showAsModal();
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
	    checkbox1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				checkbox1Action();
			}
		});
	    edit2.addTextButtonActionListener(new DxTextButtonActionListener(){
			public void actionPerformed(ActionEvent e){
				edit2Action();
			}
		});
    }
 
}
