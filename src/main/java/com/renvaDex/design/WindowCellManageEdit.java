/*
 * Modal form that adds, edits or views one row of the grid passed in as "dbgridmaster", binding
 * its data controls to that grid's data manager. The "formstate" parameter picks the mode. Add
 * appends a new row with a generated key and creator stamps, edit stamps the modifier, and any
 * other value disables the editors. Save commits the grid and sets "saveflag". Closing without a
 * save undoes the session by deleting an added row and rolling back.
 */
package com.renvaDex.design;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.renvaDex.util.SnowIdUtils;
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

import java.sql.Timestamp;

public class WindowCellManageEdit extends WatSDIWindow {

	private DxPanelBar panelBar;
	private DxTitlePanel titlepanel1;
    private DxCoolDataTextField dbedit1;
    private DxCoolDataTextField dbedit2;
    private DxCoolDataTextField dbedit3;
    private DxPanelBar panelBar1;
    private DxPanelBar panelBar2;
    private DxPanelBar panelBar3;
    private DxDataDateTimePick dbdatetimepick1;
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
    private DxDataComboBox dbcombobox1;

	public static WindowCellManageEdit newWindow()
    {
        return (WindowCellManageEdit)WatForm.newWindow(WindowCellManageEdit.class.getName());
    }

	public void initUI(){
		super.initUI();
		customerInitUI();
	}

	public void customerInitUI(){
		super.customerInitUI();
		panelBar.setCloseWindow("close");
	}
	
	public void beforeShowLoad() {
		super.beforeShowLoad();
		centerWindow();
		
		String formstate = (String)getWinParams("formstate");
		DxDataGrid dbgridmaster = (DxDataGrid)getWinParams("dbgridmaster");
		DxNormalDataManager dao = (DxNormalDataManager) dbgridmaster.getDataObjectManager();
		
		// Binds the form's data controls to the master grid's data manager, so edits go into the
		// same rows the list shows.
		setXmlControlDao(0,dao);

		if("addflag".equals(formstate)){
			setTitle(getWinParams("formtitle") + "——新增");
			titlepanel1.setTitle(getWinParams("formtitle") + "——新增");
			setWindowEnable(true);
			insertNewContent();
		} else if("editflag".equals(formstate)){
			setTitle(getWinParams("formtitle") + "——编辑");
			titlepanel1.setTitle(getWinParams("formtitle") + "——编辑");
			
			// Edit mode writes the modifier and time onto the current row when the form opens, so
			// they are committed with a save and discarded by the rollback on an unsaved close.
			dbgridmaster.setColumnValue("Modifys", OpenMainUtil.getCurUserAccount());
			dbgridmaster.setColumnValue("ModifysDate", new Timestamp(System.currentTimeMillis()));
			setWindowEnable(true);
		} else {
			setTitle(getWinParams("formtitle") + "——查看");
			titlepanel1.setTitle(getWinParams("formtitle") + "——查看");
			// Any state other than addflag or editflag is read-only.
			setWindowEnable(false);
		}
	}

	private void insertNewContent(){
		// Resets saveflag to "false" so a close before the next save removes this new row.
		setWinParams("saveflag", "false");
		long id = SnowIdUtils.uniqueLong();
		DxDataGrid dbgridmaster = (DxDataGrid)getWinParams("dbgridmaster");
		// insertRow at getRowCount appends after the last row, and absolute moves the grid onto
		// the returned position so the setColumnValue calls below fill the new row.
		dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount()));

		dbgridmaster.setColumnValue("PKEY",id);
		dbgridmaster.setColumnValue("Builder", OpenMainUtil.getCurUserAccount());
		dbgridmaster.setColumnValue("BuildDate", new Timestamp(System.currentTimeMillis()));
		dbcombobox1.setSelectedIndex(0);
	}

	/**
	 * Toggles only the two text fields and the combo box; dbedit3 and the date picker keep their
	 * state.
	 */
	private void setWindowEnable(boolean value){
		dbedit1.setEnabled(value);
		dbedit2.setEnabled(value);
		dbcombobox1.setEnabled(value);
	}
	
	/**
	 * Flags 100 and 1 are the two passed to the continue-adding dialog in saveAction: 100 starts
	 * another new row and 1 closes the window.
	 */
	public void modalFunction(int flag,Object para){
		if(flag == 1){//关闭窗口
			close();
		}else if (flag == 100){
			insertNewContent();
		}
    }
	
	private void panelBarAction(String command){
		if("save".equals(command)){
			saveAction();
		}
	}
	private void saveAction(){

		Object formstate =getWinParams("formstate").toString();
		
		// Saving is allowed only in the addflag and editflag states.
		if(!formstate.equals("addflag") && !formstate.equals("editflag")){
			setLabelShow("提示:非新增或编辑状态不允许保存!");
			return;
		}
		String dbedit1Str = dbedit1.getText();
		// The title field must be non-empty before anything is committed.
		if(Delphi.isNullString(dbedit1Str)){
			setLabelShow("提示:标题名称不允许为空!");
			return;
		}
		DxDataGrid dbgridmaster = (DxDataGrid)getWinParams("dbgridmaster");

		OpenMainLog.registerLogDao(dbgridmaster.getDataObjectManager());
		if (formstate.equals("addflag")) {
			// A successful add sets saveflag to "true" so the close handler keeps the row; the
			// continue-adding dialog may then start a fresh unsaved row.
			if(dbgridmaster.commit()){
				setWinParams("saveflag", "true");
				dlg.messageDlg("提示:新增保存成功!是否继续增加?",2,100,1);
			}else{
				setLabelShow("提示:新增保存失败!");
			}
		}else if (formstate.equals("editflag")) {
			if(dbgridmaster.commit()){
				setWinParams("saveflag", "true");
				setLabelShow("提示:编辑保存成功!");
			}else{
				setLabelShow("提示:编辑保存失败!");
			}
		}else{
			setLabelShow("提示:非新增,编辑状态不允许进行保存操作!");
		}
	}

	/**
	 * Runs when the window closes. If saveflag is not "true", an added row is deleted and the grid
	 * rolled back, so nothing from an unsaved add or edit remains; after a successful save nothing
	 * is undone.
	 */
	private void closeAction(){
		String formstate = (String)getWinParams("formstate");
		if(!"true".equals(getWinParams("saveflag"))){
			DxDataGrid dbgridmaster = (DxDataGrid)getWinParams("dbgridmaster");
			if("addflag".equals(formstate)){
				dbgridmaster.delete();
			}
			dbgridmaster.rollback();
		}
	}

	protected void initEvent() {
		super.initEvent();
	    addWindowListener(new WindowAdapter(){
			public void windowClosed(WindowEvent windowevent){
				closeAction();
			}
		});
		panelBar.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent actionevent){
				panelBarAction(actionevent.getActionCommand());
			}
		});
	}
}
