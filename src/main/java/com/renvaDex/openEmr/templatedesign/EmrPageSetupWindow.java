/*
 * Page-setup dialog for an EMR editor template: it shows page width, height, line height, letter
 * spacing, four paddings and an orientation, then returns them to the opener as one "&"-joined
 * string through the modal callback. The "type" window param picks the starting values: "new"
 * loads fixed defaults, and anything else reads them from the "editor" param and calls findPage to
 * map width and height back to a combo entry and orientation. Changing the combo or the
 * orientation runs combobox1Action, which overwrites width and height from a fixed table of sizes.
 */
package com.renvaDex.openEmr.templatedesign;

import com.wat.component.DxComboBox;
import com.wat.component.DxEMREditor;
import com.wat.component.DxLabel;
import com.wat.component.DxRadioGroup;
import com.wat.component.DxTabSheet;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.coolcomponent.DxCoolTab;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;

public class EmrPageSetupWindow extends WatSDIWindow {

	private DxCoolTab pagecontrol1;
	private DxTabSheet tabsheet1;
	private DxLabel label1;
	private DxLabel label2;
	private DxLabel label3;
	private DxLabel label4;
	private DxLabel label5;
	private DxLabel label6;
	/**
	 * Item 0 matches no size; items 1 to 10 stand for A0 to A8 and 16开, which is why both methods
	 * below shift the index by one.
	 */
	private DxComboBox combobox1;
	/**
	 * edit1 and edit2 hold width and height, edit3 the line height.
	 */
	private DxCoolTextField edit1;
	private DxCoolTextField edit2;
	private DxCoolTextField edit3;
	private DxTabSheet tabsheet2;
	private DxLabel label7;
	private DxLabel label8;
	private DxLabel label9;
	private DxLabel label10;
	private DxLabel label11;
	private DxLabel label12;
	private DxLabel label13;
	private DxLabel label14;
	private DxLabel label15;
	/**
	 * edit4 to edit7 hold the left, right, top and bottom paddings; edit8 holds the letter
	 * spacing.
	 */
	private DxCoolTextField edit4;
	private DxCoolTextField edit5;
	private DxCoolTextField edit6;
	private DxCoolTextField edit7;
	private DxCoolButton button1;
	private DxCoolButton button2;
	/**
	 * Index 0 is landscape (long side in width), and 1 is portrait.
	 */
	private DxRadioGroup radiogroup1;
	private DxCoolTextField edit8;

	public static EmrPageSetupWindow newWindow() {
		return (EmrPageSetupWindow) WatForm.newWindow(EmrPageSetupWindow.class
				.getName());
	}

	/**
	 * customerInitUI runs only after the base initUI has finished, so button2 is made the close
	 * button last.
	 */
	public void initUI() {
		super.initUI();
		this.customerInitUI();
	}

	public void customerInitUI() {
		super.customerInitUI();
		this.button2.setCloseWindow();
	}

	public void windowCreate() {

	}

	public void beforeShowLoad() {
		super.beforeShowLoad();
		centerWindow();
		if ("new".equals(this.getWinParams("type"))) {
			// Index 4 with orientation 1 gives se 3 in combobox1Action, the portrait branch, so
			// width becomes 297 and height 420.
			combobox1.setSelectedIndex(4);
			radiogroup1.setSelected(1);
			// Both selections must already be set, because combobox1Action reads them to choose
			// the size.
			combobox1Action();

			edit3.setText("1.5");
			edit4.setText("10");
			edit5.setText("10");
			edit6.setText("10");
			edit7.setText("10");
			edit8.setText("0");
		} else {
			// This branch expects an "editor" param; without one, the first getter call throws a
			// NullPointerException.
			DxEMREditor editor = (DxEMREditor) this.getWinParams("editor");
			edit1.setText(editor.getPageWidth() + "");
			edit2.setText(editor.getPageHeight() + "");
			edit3.setText(editor.getLineHeight() + "");
			edit8.setText(editor.getLetterSpacing() + "");
			// The padding array is read as left, right, top, bottom, matching the order
			// button1Action sends back.
			float[] padding = editor.getPagePadding();
			edit4.setText(padding[0] + "");
			edit5.setText(padding[1] + "");
			edit6.setText(padding[2] + "");
			edit7.setText(padding[3] + "");
			// Runs last because it reads edit1 and edit2, which must already hold the editor's
			// size.
			findPage();
		}
	}

	public void modalFunction(int flag, Object para) {
	}

	/**
	 * The callback value is nine fields joined by "&": width, height, line height, left, right,
	 * top, bottom, spacing and orientation. For example the new-template defaults give
	 * "297&420&1.5&10&10&10&10&0&1".
	 */
	private void button1Action() {
		// Any radio index other than 0 maps to 1, so the last field of the callback value is
		// always 0 or 1.
		int r = -1;
		if (this.radiogroup1.getSelected() == 0) {
			r = 0;
		} else {
			r = 1;
		}
		// （模板宽度）（模板高度）（模板行高）
		// （左页边距）（右页边距）（上页边距）（下页边距） （模板字间距）（模板横向）
		String value = edit1.getText() + "&" + edit2.getText() + "&"
				+ edit3.getText()+"&"+edit4.getText()+"&"
						+edit5.getText()+"&"+edit6.getText()+"&"
									+edit7.getText()+"&"+edit8.getText()+"&"
										+r;
		// The text is sent exactly as typed, so an empty field gives an empty segment such as
		// "&&".
		this.doModalCallbackAction(value);
		close();
	}

	/**
	 * Matches the width and height text exactly, so "210.0" matches no entry. Each size gives r 0
	 * when the long side is the width and r 1 when it is swapped. For example, "210" by "297"
	 * gives se 4 and r 1, which selects combo index 5 and portrait.
	 */
	private void findPage(){
		String width = this.edit1.getText();
		String height = this.edit2.getText();
		int se = -1;
		int r = -1;
		if("1189".equals(width)&&"841".equals(height)){//A0
			se=0;
			r=0;//自动加入横向
		}else if("841".equals(width)&&"1189".equals(height)){
			se=0;
			r=1;//自动加入纵向
		}else if("841".equals(width)&&"594".equals(height)){//A1
			se=1;
			r=0;//自动加入横向
		}else if("594".equals(width)&&"841".equals(height)){
			se=1;
			r=1;//自动加入纵向
		}else if("594".equals(width)&&"420".equals(height)){//A2
			se=2;
			r=0;//自动加入横向
		}else if("420".equals(width)&&"594".equals(height)){
			se=2;
			r=1;//自动加入纵向
		}else if("420".equals(width)&&"297".equals(height)){//A3
			se=3;
			r=0;//自动加入横向
		}else if("297".equals(width)&&"420".equals(height)){
			se=3;
			r=1;//自动加入纵向
		}else if("297".equals(width)&&"210".equals(height)){//A4
			se=4;
			r=0;//自动加入横向
		}else if("210".equals(width)&&"297".equals(height)){
			se=4;
			r=1;//自动加入纵向
		}else if("210".equals(width)&&"148".equals(height)){//A5
			se=5;
			r=0;//自动加入横向
		}else if("148".equals(width)&&"210".equals(height)){
			se=5;
			r=1;//自动加入纵向
		}else if("148".equals(width)&&"105".equals(height)){//A6
			se=6;
			r=0;//自动加入横向
		}else if("105".equals(width)&&"148".equals(height)){
			se=6;
			r=1;//自动加入纵向
		}else if("105".equals(width)&&"74".equals(height)){//A7
			se=7;
			r=0;//自动加入横向
		}else if("74".equals(width)&&"105".equals(height)){
			se=7;
			r=1;//自动加入纵向
		}else if("74".equals(width)&&"52".equals(height)){//A8
			se=8;
			r=0;//自动加入横向
		}else if("52".equals(width)&&"74".equals(height)){
			se=8;
			r=1;//自动加入纵向
		}else if("195".equals(width)&&"269".equals(height)){//16开
			se=9;
			r=1;//自动加入纵向
		}else if("269".equals(width)&&"195".equals(height)){
			se=9;
			r=0;//自动加入横向
		}
		// An unmatched size leaves se at -1, which selects item 0, the no-size entry.
		combobox1.setSelectedIndex(se+1);
		DxEMREditor editor = (DxEMREditor) this.getWinParams("editor");
		// When no size matched, the orientation comes from the editor's getPortrait, which again
		// needs the "editor" param.
		if(r==-1){
			r = editor.getPortrait();
		}
		radiogroup1.setSelected(r);
	}
	/**
	 * Index 0 gives se -1, which matches no branch, so typed values are left alone. Otherwise
	 * landscape puts the long side in width and portrait swaps the two; for example, index 5 with
	 * r 0 gives se 4 and sets 297 by 210.
	 */
	private void combobox1Action() {
		int se = combobox1.getSelectedIndex()-1;
		int r= radiogroup1.getSelected();
		if(r==0){
			if(se==0){//A0
				this.edit1.setText("1189");
				this.edit2.setText("841");
			}else if(se==1){//A1
				edit1.setText("841");
				edit2.setText("594");
			}else if(se==2){//A2
				edit1.setText("594");
				edit2.setText("420");
			}else if(se==3){//A3
				edit1.setText("420");
				edit2.setText("297");
			}else if(se==4){//A4
				edit1.setText("297");
				edit2.setText("210");
			}else if(se==5){//A5
				edit1.setText("210");
				edit2.setText("148");
			}else if(se==6){//A6
				edit1.setText("148");
				edit2.setText("105");
			}else if(se==7){//A7
				edit1.setText("105");
				edit2.setText("74");
			}else if(se==8){//A8
				edit1.setText("74");
				edit2.setText("52");
			}else if(se==9){//16开
				edit1.setText("269");
				edit2.setText("195");
			}
		}else{
			if(se==0){//A0
				this.edit2.setText("1189");
				this.edit1.setText("841");
			}else if(se==1){//A1
				edit2.setText("841");
				edit1.setText("594");
			}else if(se==2){//A2
				edit2.setText("594");
				edit1.setText("420");
			}else if(se==3){//A3
				edit2.setText("420");
				edit1.setText("297");
			}else if(se==4){//A4
				edit2.setText("297");
				edit1.setText("210");
			}else if(se==5){//A5
				edit2.setText("210");
				edit1.setText("148");
			}else if(se==6){//A6
				edit2.setText("148");
				edit1.setText("105");
			}else if(se==7){//A7
				edit2.setText("105");
				edit1.setText("74");
			}else if(se==8){//A8
				edit2.setText("74");
				edit1.setText("52");
			}else if(se==9){//16开
				edit2.setText("269");
				edit1.setText("195");
			}
		}
	}
	protected void initEvent() {
		super.initEvent();
		this.button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				button1Action();
			}
		});
		combobox1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				combobox1Action();
			}
		});
		// The orientation change reuses the combo handler, so switching it swaps width and height
		// for the selected size.
		radiogroup1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				combobox1Action();
			}
		});
	}
}
