/*
 * A modal-style editor for one department row of a master data grid that the caller passes in
 * through window parameters, together with the form state, title, company ID and form ID. Before
 * showing, the window binds its data controls to the grid's data manager. Depending on the state,
 * it then appends and pre-fills a new row, stamps the current row as modified, or disables input
 * for viewing. A "save" command from the panel bar validates the required fields and commits the
 * grid, recording success in the "saveflag" parameter. When the window closes, closeAction reads
 * that flag and rolls back unsaved changes, removing the appended row in add mode.
 */
package com.renvaDex.cloundControl.yljg;

import com.renvaDex.util.CreateBillNo;
import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxDataCheckBox;
import com.wat.component.DxDataComboBox;
import com.wat.component.DxDataDateTimePick;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.DxTitlePanel;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.WindowAdapter;
import com.wat.core.component.event.WindowEvent;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;
import com.wat.delphi.util.SequenceUtil;

import java.sql.Timestamp;

/**
 * 
 * 科室管理
 * 
 * */

public class DepartmentManagerEdit extends WatSDIWindow {

	/**
	 * Its action commands are routed through panelBarAction in initEvent, and customerInitUI
	 * assigns it the "close" command.
	 */
	private DxPanelBar panelBar;
	private DxTitlePanel titlepanel1;
	private DxCoolDataTextField dbedit1;
	private DxCoolDataTextField dbedit2;
	private DxCoolDataTextField dbedit3;
	private DxCoolDataTextField dbedit4;
	private DxCoolDataTextField dbedit5;
	private DxCoolDataTextField dbedit6;
	private DxCoolDataTextField dbedit7;
	private DxCoolDataTextField dbedit8;
	private DxCoolDataTextField dbedit9;
	private DxCoolDataTextField dbedit10;
	private DxCoolDataTextField dbedit11;
	private DxCoolDataTextField dbedit12;
	private DxPanelBar panelBar1;
	private DxPanelBar panelBar2;
	private DxPanelBar panelBar3;
	private DxPanelBar panelBar4;
	private DxPanelBar panelBar5;
	private DxPanelBar panelBar6;
	private DxPanelBar panelBar7;
	private DxPanelBar panelBar8;
	private DxPanelBar panelBar9;
	private DxDataCheckBox dbcheckbox1;
	private DxDataDateTimePick dbdatetimepick1;
	private DxDataDateTimePick dbdatetimepick2;
	private DxLabel label1;
	private DxLabel label2;
	private DxLabel label3;
	private DxLabel label4;
	private DxLabel label5;
	private DxLabel label6;
	private DxLabel label7;
	private DxLabel label8;
	private DxLabel label9;
	private DxLabel label10;
	private DxLabel label11;
	private DxLabel label12;
	private DxLabel label13;
	private DxLabel label14;
	private DxLabel label15;
	private DxLabel label16;
	private DxLabel label17;
	private DxLabel label18;
	private DxLabel label19;
	private DxLabel label20;
	private DxLabel label21;
	private DxLabel label22;
	private DxLabel label23;
	private DxLabel label24;
	private DxLabel label25;
	private DxLabel label26;
	private DxLabel label27;
	private DxLabel label28;
	private DxLabel label29;
	private DxLabel label30;
	private DxLabel label31;
	private DxLabel label32;
	private DxLabel label33;
	private DxLabel label34;
	private DxLabel label35;
	private DxLabel label36;
	private DxDataComboBox dbcombobox1;
	private DxDataComboBox dbcombobox2;
	private DxDataComboBox dbcombobox3;
	
	public DepartmentManagerEdit() {
		super();
	}
	/**
	 * Builds the window through WatForm by class name rather than with the constructor, so the
	 * framework's own initialization runs.
	 */
	public static DepartmentManagerEdit newWindow(){
		DepartmentManagerEdit aThis = (DepartmentManagerEdit)WatForm.newWindow(DepartmentManagerEdit.class.getName());
		return aThis;
	}
	public void initUI() {
		super.initUI();
		customerInitUI();
	}
	
	public void customerInitUI(){
		super.customerInitUI();
		panelBar.setCloseWindow("close");
	}
	
	/**
	 * Needs the window parameters "formstate", "formtitle", "companyid", "formid" and a non-null
	 * "dbgridmaster", which is dereferenced at once.
	 */
	public void beforeShowLoad() {
		super.beforeShowLoad();
		centerWindow();
		String formstate = (String) getWinParams("formstate");
		DxDataGrid dbgridmaster = (DxDataGrid)getWinParams("dbgridmaster");
		DxNormalDataManager dao=(DxNormalDataManager)dbgridmaster.getDataObjectManager();
		// Binds the data controls to the master grid's data manager, so the text fields and combo
		// boxes read and write the grid's current row.
		setXmlControlDao(0, dao);
		// Any formstate other than "addflag" or "editflag", including a missing one, falls through
		// to read-only viewing.
		if ("addflag".equals(formstate)) {
			setTitle(getWinParams("formtitle") + "——新增");
			titlepanel1.setTitle(getWinParams("formtitle") + "——新增");
			setWindowEnable(true);
			long id = SequenceUtil.getNextId("MAIN_DEPARTMENT");
			// insertRow is given the current row count, so the new row goes after the existing
			// rows, and its result is passed to absolute to make that row current; the
			// setColumnValue calls below then fill the new row.
			dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount()));
			dbgridmaster.setColumnValue("DPTID",id);
			dbgridmaster.setColumnValue("DPTFLAG","0");
			dbgridmaster.setColumnValue("Builder", OpenMainUtil.getCurUserAccount());
			dbgridmaster.setColumnValue("BuildDate", new Timestamp(System.currentTimeMillis()));
			dbgridmaster.setColumnValue("CompanyID", getWinParams("companyid"));
			// Runs after setWindowEnable(true) because it may disable the code field again, and
			// that choice must win.
			insertsetBillno();
		}else if ("editflag".equals(formstate)) {
			setTitle(getWinParams("formtitle") + "——编辑");
			titlepanel1.setTitle(getWinParams("formtitle") + "——编辑");
			// These modifier stamps are written before the user changes anything; if the window
			// closes without a successful save, closeAction's rollback discards them.
			dbgridmaster.setColumnValue("Modifys", OpenMainUtil.getCurUserAccount());
			dbgridmaster.setColumnValue("ModifysDate", new Timestamp(System.currentTimeMillis()));
			setWindowEnable(true);
			editsetBillno();
		}else{
			setTitle(getWinParams("formtitle") + "——查看");
			titlepanel1.setTitle(getWinParams("formtitle") + "——查看");
			setWindowEnable(false);
		}
	}
	
	/**
	 * Applies one enabled state to the listed input controls; the bill-number helpers may
	 * afterwards override dbedit1 alone.
	 */
	private void setWindowEnable(boolean value){
		dbedit1.setEnabled(value);
		dbedit2.setEnabled(value);
		dbedit3.setEnabled(value);
		dbedit4.setEnabled(value);
		dbedit5.setEnabled(value);
		dbcombobox1.setEnabled(value);
		dbcombobox2.setEnabled(value);		
		dbcombobox3.setEnabled(value);
		dbedit6.setEnabled(value);
		dbedit7.setEnabled(value);
		dbedit8.setEnabled(value);
		dbedit9.setEnabled(value);
		dbedit10.setEnabled(value);
		dbcheckbox1.setEnabled(value);		
	}
	
	/**
	 * Only flag 1 closes this window; other flags are ignored.
	 */
	public void modalFunction(int flag, Object para) {//弹出窗体关闭后,可对其进行关闭回调
		if (flag == 1) {
			this.close();
		}
	}
	
	private void panelBarAction(String command) {
		if ("save".equals(command)) {//保存
			saveAction();
		}
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, so only one message is shown at a
	 * time. A combo box with no selection reports index -1, which counts as missing.
	 */
	private void saveAction(){
		Object formstate=getWinParams("formstate").toString();
		if (!(formstate.equals("addflag")||formstate.equals("editflag"))) {//非新增编辑状态
			setLabelShow("提示:非新增或编辑状态不允许保存!");
			return;
		}
	    //判断数据是否允许为空
		String dbedit1Str=dbedit1.getText();
		if (Delphi.isNullString(dbedit1Str)) {
			setLabelShow("提示:科室编码不允许为空!");
			return;
		}
		String dbedit2Str=dbedit2.getText();
		if (Delphi.isNullString(dbedit2Str)) {
			setLabelShow("提示:科室名称不允许为空!");
			return;
		}
	    int dbcombobox1Select=dbcombobox1.getSelectedIndex();
		if( dbcombobox1Select<0){
			setLabelShow("提示:科室类型必须选择!");
			return;
		}
	    int dbcombobox2Select=dbcombobox2.getSelectedIndex();
		if( dbcombobox2Select<0){
			setLabelShow("提示:科室组必须选择!");
			return;
		}
		String dbedit6Str=dbedit6.getText();
		if (Delphi.isNullString(dbedit6Str)) {
			setLabelShow("提示:助记码不允许为空!");
			return;
		}
		DxDataGrid dbgridmaster = (DxDataGrid)getWinParams("dbgridmaster");
		// The grid's data manager is registered for logging before the commit below, so the commit
		// runs with logging attached.
		OpenMainLog.registerLogDao(dbgridmaster.getDataObjectManager());
		if (formstate.equals("addflag")) {//新增保存			
			// A successful commit sets "saveflag" to "true", which keeps closeAction from rolling
			// back the saved row.
			if (dbgridmaster.commit()){
				setWinParams("saveflag", "true");
				setLabelShow("提示:新增保存成功!");
			}else{
				setLabelShow("提示:新增保存失败!");
			}
			return;
		}else if (formstate.equals("editflag")) {//编辑保存
			if (dbgridmaster.commit()){				
				setWinParams("saveflag", "true");
				setLabelShow("提示:编辑保存成功!");
			}else{
				setLabelShow("提示:编辑保存失败!");
			}
			return;
		}else{
			setLabelShow("提示:非新增,编辑状态不允许进行保存操作!");
			return;
		}
	}
	/**
	 * 
	 * 新增单号设置
	 * 
	 * */
	private void insertsetBillno() {
		// When isBillUpdate returns 0, the department code is locked to the generated number; any
		// other value lets the user edit it.
		if (CreateBillNo.isBillUpdate(getWinParams("formid").toString(), getWinParams("companyid").toString())==0) {
			dbedit1.setEnabled(false);
		} else {
			dbedit1.setEnabled(true);
		}
		// setBillNo signals success with the string "true". On any other result it is called a
		// second time, and the text it returns is shown as the message.
		if (CreateBillNo.setBillNo(getWinParams("formid").toString(), getWinParams("companyid").toString()).equals("true")) {
			// The generated number is requested for the DPTCODE column of MAIN_DEPARTMENT for this
			// company and written into the code field.
			dbedit1.setText(CreateBillNo.getBillNo(getWinParams("formid").toString(), "MAIN_DEPARTMENT","DPTCODE", getWinParams("companyid").toString()));
		} else {
			setLabelShow(CreateBillNo.setBillNo(getWinParams("formid").toString(), getWinParams("companyid").toString()));
		}
	}
	/**
	 * 编辑单号设置
	 * */
	private void editsetBillno() {
		if (CreateBillNo.isBillUpdate(getWinParams("formid").toString(),getWinParams("companyid").toString())==0) {
			dbedit1.setEnabled(false);
		} else {
			dbedit1.setEnabled(true);
		}
	}
	
	
	/**
	 * Runs from windowClosed. Unless a save set "saveflag", pending grid changes are undone.
	 */
	private void closeAction(){
		//未保存时撤销修改,新增状态下先删除新增的行
		String formstate = (String) getWinParams("formstate");
		if (!"true".equals(getWinParams("saveflag"))) {
			DxDataGrid dbgridmaster = (DxDataGrid)getWinParams("dbgridmaster");
			if ("addflag".equals(formstate)) {
				// The appended row is deleted before the rollback so the new row does not remain
				// in the caller's grid.
				dbgridmaster.delete();
			}	
			dbgridmaster.rollback();
		}
	}
	
	/**
	 * Wires the window-closed cleanup and the panel bar commands. panelBar must already exist when
	 * this runs.
	 */
	protected void initEvent() {
		super.initEvent();
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent event) {
				closeAction();
			}					
		});
		panelBar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				panelBarAction(event.getActionCommand());
			}
		});
	}
}
