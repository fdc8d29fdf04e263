/*
 * Modal editor for one row of the grid passed in as "dbgridmaster": the grid's data manager is
 * bound to the form controls, so edits go straight into the parent's row. "formstate" picks the
 * mode: add appends a row with a new sequence ID, creator, date, company and generated code; edit
 * stamps the modifier and time; anything else is read-only. Save commits through the grid with
 * logging, and a rename is refused when MAIN_DEPARTMENT rows reference the group. The "saveflag"
 * parameter is shared by save, modalFunction and closeAction: when the window closes unsaved, the
 * pending changes are rolled back, and in add mode the inserted row is first deleted.
 */
package com.renvaDex.control.yljg;

import com.renvaDex.util.CreateBillNo;
import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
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
import java.sql.Types;

public class YljgDepartmentGroupManagerEdit extends WatSDIWindow {

    private DxPanelBar panelBar;
    private DxTitlePanel titlepanel1;
    private DxCoolDataTextField dbedit1;
    private DxCoolDataTextField dbedit2;
    private DxCoolDataTextField dbedit3;
    private DxCoolDataTextField dbedit4;
    private DxDataDateTimePick dbedit5;
    private DxPanelBar panelBar1;
    private DxPanelBar panelBar2;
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

    public static YljgDepartmentGroupManagerEdit newWindow() {
        return (YljgDepartmentGroupManagerEdit)WatForm.newWindow(com.renvaDex.control.yljg.YljgDepartmentGroupManagerEdit.class.getName());
    }
    
    /**
     * 构造函数
     */
    public YljgDepartmentGroupManagerEdit() {
    }
    
    /**
     * 初始化界面
     */
    @Override
    public void initUI() {
        super.initUI();
        customerInitUI(); // 客户初始化
    }

    /**
     * 客户自定义初始化函数
     */
    @Override
    public void customerInitUI() {
        super.customerInitUI(); // 客户初始化
        // Ties the toolbar's "close" command to closing this window.
        panelBar.setCloseWindow("close");
    }
    
    /**
     * 在窗口装入数据显示窗口前触发该函数
     */
    @Override
    public void beforeShowLoad() {
        super.beforeShowLoad();

        this.centerWindow();

        String formstate = (String)getWinParams("formstate");
        DxDataGrid dbgridmaster = (DxDataGrid)getWinParams("dbgridmaster");
        DxNormalDataManager dao = (DxNormalDataManager)dbgridmaster.getDataObjectManager();
        // Binding index 0 to the parent grid's data manager makes the data fields show and edit
        // that grid's current row.
        this.setXmlControlDao(0, dao);
        if("addflag".equals(formstate)) {
            this.setTitle(getWinParams("formtitle")+"——新增");
            titlepanel1.setTitle(getWinParams("formtitle")+"——新增");
            this.setWindowEnable(true);
            insertNewContent();
        } else if("editflag".equals(formstate)) {
            this.setTitle(getWinParams("formtitle")+"——编辑");
            titlepanel1.setTitle(getWinParams("formtitle")+"——编辑");
            // The modifier and time are written into the row when the window opens, before any
            // save; closing without saving rolls them back in closeAction.
            dbgridmaster.setColumnValue("Modifys",OpenMainUtil.getCurUserAccount());
            dbgridmaster.setColumnValue("ModifysDate",new Timestamp(System.currentTimeMillis()));
            setWindowEnable(true);
            editsetBillno();
            // Runs after editsetBillno, so the code field always ends up locked in edit mode
            // whatever the code-number rule says.
            dbedit1.setEnabled(false);
        }else {
            this.setTitle(getWinParams("formtitle")+"——查看");
            titlepanel1.setTitle(getWinParams("formtitle")+"——查看");
            // View mode disables the three edit fields, and saveAction also refuses to save in
            // this state.
            this.setWindowEnable(false);
        }
    }

    private void insertNewContent() {
        DxDataGrid dbgridmaster = (DxDataGrid)getWinParams("dbgridmaster");
        // The ID is taken from the sequence even if the new row is later discarded on close.
        long id = SequenceUtil.getNextId("MAIN_DEPARTMENTGROUP");   // 获取一个新的ID号码
         
        // Inserting at index getRowCount appends the row (with 5 rows it goes in at index 5);
        // absolute moves the cursor there so the following setColumnValue calls write into the new
        // row.
        dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount())); // 需要定位插入行
        dbgridmaster.setColumnValue("DPTGPID", id);//科室组ID
        dbgridmaster.setColumnValue("Builder", OpenMainUtil.getCurUserAccount());
        dbgridmaster.setColumnValue("BuildDate",new Timestamp(System.currentTimeMillis()));
        dbgridmaster.setColumnValue("CompanyID", getWinParams("companyid"));
        insertsetBillno();
    }

    /**
     * Only the first three data fields are switched; dbedit4 and dbedit5 keep their state.
     */
    private void setWindowEnable(boolean value) {
        this.dbedit1.setEnabled(value);
        this.dbedit2.setEnabled(value);
        this.dbedit3.setEnabled(value);
    }

    /**
     * Result 1 closes the window; 100 is the id of the "continue adding?" dialog shown after a
     * successful add, which appends a fresh row and sets saveflag back to "false" so closing later
     * discards that blank row.
     */
    public void modalFunction(int modalresult, Object arg) {
        // 关闭窗口时的确认
        if((modalresult == 1)) {
            this.close();
        } else if(modalresult == 100) {
            insertNewContent();
            setWinParams("saveflag","false");
        }
    }

    // 封装ToolBar事件
    private void panelBarAction(String action) {
        if ("save".equals(action)) {
            saveAction();
        } 
    }
    
    // 保存
    private void saveAction() {
        
        // Any state other than add or edit, such as view, stops here, before validation.
        Object formstate = this.getWinParams("formstate").toString();
        if(!formstate.equals("addflag") && !formstate.equals("editflag")) {
            setLabelShow("提示:非新增或编辑状态不允许保存!");
            return;
        }
        String dbedit1Str=dbedit1.getText();
        // The code field is the only input checked before commit.
        if(Delphi.isNullString(dbedit1Str))
        {
            setLabelShow("提示:"+"科室组编码"+"不允许为空!");
            return;
        }
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        // The log is registered before either commit so that the commit is recorded.
        OpenMainLog.registerLogDao(dbgridmaster.getDataObjectManager());//记录操作日志
        if(formstate.equals("addflag")){
            if (dbgridmaster.commit()) {
                setWinParams("saveflag", "true");
                dlg.messageDlg("提示:新增保存成功!是否继续增加?", 2, 100, 1);
                return;
            } else {
                setLabelShow("提示:新增保存失败!");
                return;
            }
        }else if(formstate.equals("editflag")){
            boolean hasChange = false;
            // Only a change to DPTGPNAME triggers the reference check; changes to other columns
            // commit without it.
            if (!dbgridmaster.getOrignColumnValueAsString("DPTGPNAME").equals(dbgridmaster.getColumnValueAsString("DPTGPNAME"))) {
                hasChange = true;
            }
            if (hasChange) {
                DxNormalDataManager main_departmentDao = new DxNormalDataManager("select count(*) num from MAIN_DEPARTMENT where DPTGPID=? and COMPANYID=?");
                main_departmentDao.declareParameter(Types.VARCHAR);
                main_departmentDao.declareParameter(Types.VARCHAR);
                main_departmentDao.setNormalParameters(new Object[] { dbgridmaster.getColumnValueAsString("DPTGPID"),OpenMainUtil.getCurCompanyID() });
                main_departmentDao.reload();
                // If any department of this company references the group, the name is put back to
                // its original value and nothing is committed; for example, with 2 referencing
                // rows the edited name is discarded.
                if (main_departmentDao.getColumnValueAsInt("num") > 0) {
                    setLabelShow("科室组表有科室表关联，DPTGPNAME字段不允许删除");
                    dbgridmaster.setColumnValue("DPTGPNAME", dbgridmaster.getOrignColumnValueAsString("DPTGPNAME"));
                    return;
                }
            }
            
            
            if (dbgridmaster.commit()) {
                setWinParams("saveflag", "true");
                setLabelShow("提示:编辑保存成功!");
                return;
            } else {
                setLabelShow("提示:编辑保存失败!");
                return;
            }
        }else{
            setLabelShow("提示:非新增,编辑状态不允许进行保存操作!");
            return;
        }
    }
    
    private void insertsetBillno() {
        // A result of 0 from isBillUpdate locks the code field; otherwise the user may type the
        // code.
        if (CreateBillNo.isBillUpdate(this.getWinParams("formid").toString(), this.getWinParams("companyid").toString()) == 0) {
            dbedit1.setEnabled(false);
        } else {
            dbedit1.setEnabled(true);
        }

        // setBillNo returns the string "true" when a code can be generated; any other return value
        // is shown as the message, and in that case setBillNo is called a second time to get it.
        if (CreateBillNo.setBillNo(this.getWinParams("formid").toString(), this.getWinParams("companyid").toString()).equals("true")) {
            dbedit1.setText(CreateBillNo.getBillNo(this.getWinParams("formid").toString(), "MAIN_DEPARTMENTGROUP", "DPTGPCODE", this.getWinParams("companyid").toString()));
        } else {
            setLabelShow(CreateBillNo.setBillNo(this.getWinParams("formid").toString(), this.getWinParams("companyid").toString()));
        }
    }

    private void editsetBillno() {
        // Only sets whether the field is editable; no new code is generated when editing.
        if (CreateBillNo.isBillUpdate(this.getWinParams("formid").toString(), this.getWinParams("companyid").toString()) == 0) {
            dbedit1.setEnabled(false);
        } else {
            dbedit1.setEnabled(true);
        }
    }
    
    private void closeAction() {
        String formstate = (String)getWinParams("formstate");
        // Runs from windowClosed; a successful save has set saveflag to "true", otherwise in add
        // mode the appended row is deleted, and the rollback then discards the remaining pending
        // changes, such as the edit-mode stamps.
        if(!"true".equals(getWinParams("saveflag"))) {
            DxDataGrid dbgridmaster = (DxDataGrid)getWinParams("dbgridmaster");
            if("addflag".equals(formstate)) {
                dbgridmaster.delete();
            }
            dbgridmaster.rollback();
        }
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        this.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    closeAction();
                }
        });
        panelBar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                panelBarAction(e.getActionCommand());
            }
        });
    }
    
    
}
