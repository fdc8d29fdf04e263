/*
 * Edits the open settings of a single menu entry, named by the menuid and menuname window
 * parameters. beforeShowLoad loads the entry's row through the menuSaveDao data manager, inserts a
 * new row tied to the menu id when none exists, and fills the open-mode combo from the window-type
 * combo. The type chosen in dbcombobox1 (WEB or SDI) decides which open modes dbcombobox2 offers.
 * button1 commits the data manager once a class name has been entered, and button2 closes the
 * window.
 */
package com.renvaDex.cloundControl.authority;

import com.wat.component.DxDataCheckBox;
import com.wat.component.DxDataComboBox;
import com.wat.component.DxDataLabel;
import com.wat.component.DxLabel;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;

public class SystemMenuFunctionManager extends WatSDIWindow {
	private DxLabel label1;
	private DxLabel label3;
	private DxLabel label4;
	private DxLabel label2;
	private DxLabel label5;
	private DxLabel label6;
	private DxLabel label7;
	private DxLabel label8;
	private DxLabel label9;
	
	private DxDataLabel dbtext1;
	private DxDataComboBox dbcombobox1;
	private DxDataComboBox dbcombobox2;
	private DxCoolDataTextField dbedit1;
	private DxCoolDataTextField dbedit2;
	private DxDataCheckBox dbcheckbox1;
	private DxCoolDataTextField dbedit3;
	private DxCoolDataTextField dbedit4;
	private DxCoolButton button1;
	private DxCoolButton button2;

	public static SystemMenuFunctionManager newWindow() {
		return (SystemMenuFunctionManager) WatForm.newWindow(SystemMenuFunctionManager.class.getName()); // 表单名称-类的全名
	}
	@Override
	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	@Override
	public void customerInitUI() {
		super.customerInitUI();
		// button2 is set to close the window, so it gets no listener in initEvent.
		button2.setCloseWindow();
	}
	
	public void windowCreate() {
		
	}

	@Override
	public void beforeShowLoad() {
		super.beforeShowLoad();
		centerWindow();
		// toString throws NullPointerException if the caller did not set menuid or menuname.
		final String menuid = getWinParams("menuid").toString();
		final String menuname = getWinParams("menuname").toString();
		label4.setText(menuname);
		final DxNormalDataManager menuSaveDao = DaoCreator.getNormalDao(this, "menuSaveDao");
		menuSaveDao.setNormalParameters(new Object[] { menuid });
		menuSaveDao.reload();
		// OPEN_TYPE is read before dbcombobox1Action rebuilds and resets the mode list, so the
		// stored value can be reselected below.
		String open_type = menuSaveDao.getColumnValueAsString("OPEN_TYPE");
		dbcombobox1Action();
		if (menuSaveDao.getRowCount() == 0) {
			// With no saved row, a row is inserted at index rowCount (0 here), the cursor moves to
			// it and its menuid is set; the type combo is then set to index 1, the mode list is
			// rebuilt, and mode index 2 is selected.
			menuSaveDao.absolute(menuSaveDao.insert(menuSaveDao.getRowCount()));
			menuSaveDao.setColumnValue("menuid", menuid);
			dbcombobox1.setSelectedIndex(1);
			dbcombobox1Action();
			dbcombobox2.setSelectedIndex(2);
		} else {
			dbcombobox2.setSelectedIndexByValue(open_type);
		}

	}

	public void modalFunction(int returnValue, Object handle) {
	}
	
	/**
	 * Refuses a blank class name in dbedit1, then commits the menuSaveDao data manager, which
	 * DaoCreator looks up by name on this form, and reports the result.
	 */
	private void button1Action() {
		String className = dbedit1.getText();
		if (className == null || "".equals(className.trim())) {
			dlg.messageDlg("请输入需要打开的窗体全类名");
			return;
		}
		final DxNormalDataManager menuSaveDao = DaoCreator.getNormalDao(this, "menuSaveDao");
		if (menuSaveDao.commit()) {
			dlg.messageDlg("保存成功");
		} else {
			dlg.messageDlg("保存失败");
		}
	}

	/**
	 * Rebuilds the open-mode list for the selected window type: WEB gives three modes with values
	 * 2, 0 and 1, SDI gives two with values 0 and 1, and any other type keeps the current list. In
	 * every case the first entry is then selected. Nothing happens while no type is chosen (index
	 * below 0).
	 */
	private void dbcombobox1Action() {
		if(dbcombobox1.getSelectedIndex()<0) {
			return;
		}
		if("WEB".equals(dbcombobox1.getSelectedItem().getText())) {
			dbcombobox2.clearSelection();
			dbcombobox2.clear();
			dbcombobox2.addItem("定位已打开", "2");
			dbcombobox2.addItem("互斥打开", "0");
			dbcombobox2.addItem("覆盖打开", "1");
		} else if("SDI".equals(dbcombobox1.getSelectedItem().getText())) {
			dbcombobox2.clearSelection();
			dbcombobox2.clear();
			dbcombobox2.addItem("标准打开", "0");
			dbcombobox2.addItem("模态打开", "1");
		}
		dbcombobox2.setSelectedIndex(0);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		button1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				button1Action();
			}
		});
		dbcombobox1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dbcombobox1Action();
			}
		});
	}
}
