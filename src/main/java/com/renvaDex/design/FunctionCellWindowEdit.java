/*
 * Add, edit or view form for one row of a master grid that the caller passes as the dbgridmaster
 * window parameter; the formstate parameter chooses the mode. In add mode beforeShowLoad appends a
 * new row with a generated key and defaults. Saving checks the name and both combo boxes,
 * registers the grid's manager for logging, and commits the master grid. The saveflag parameter
 * records whether the current row has been committed, and closeAction reads it together with
 * formstate to decide whether to delete the new row and roll the grid back.
 */
package com.renvaDex.design;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.SnowIdUtils;
import com.wat.component.DxDataComboBox;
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

/**
 * 功能单元编辑窗口
 */
public class FunctionCellWindowEdit extends WatSDIWindow {

    //{{DECLARE_CONTROLS
    private DxPanelBar panelBar;
    private DxTitlePanel titlepanel1;
    private DxCoolDataTextField dbedit1;
    private DxPanelBar panelBar1;
    private DxPanelBar panelBar2;
    private DxPanelBar panelBar3;
    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;
    private DxLabel label4;
    private DxLabel label5;
    private DxLabel label6;
    private DxDataComboBox dbcombobox1;
    private DxDataComboBox dbcombobox2;
    //}}

    public FunctionCellWindowEdit() {
    }

    public static FunctionCellWindowEdit newWindow() {
        return (FunctionCellWindowEdit) WatForm.newWindow(FunctionCellWindowEdit.class.getName());
    }

    @Override
    public void initUI() {
        super.initUI();
        //{{INIT_CONTROLS
        customerInitUI();
        //}}
    }

    @Override
    public void customerInitUI() {
        super.customerInitUI();
        //设置关闭动作
        panelBar.setCloseWindow("close");
    }

    @Override
    public void beforeShowLoad() {
        super.beforeShowLoad();
        this.centerWindow();
        String formstate = (String) getWinParams("formstate");

        //控制dao
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        // The master grid's data manager is set as control dao 0. It is the same manager that
        // insertNewContent, saveAction and closeAction reach through dbgridmaster.
        DxNormalDataManager dao = (DxNormalDataManager) dbgridmaster.getDataObjectManager();
        this.setXmlControlDao(0, dao);

        // Only addflag and editflag enable the inputs. Any other value, null included, gives a
        // disabled view titled 查看.
        if ("addflag".equals(formstate)) {
            this.setTitle(getWinParams("formtitle") + "——新增");
            titlepanel1.setTitle(getWinParams("formtitle") + "——新增");
            this.setWindowEnable(true);
            insertNewContent();
        } else if ("editflag".equals(formstate)) {
            this.setTitle(getWinParams("formtitle") + "——编辑");
            titlepanel1.setTitle(getWinParams("formtitle") + "——编辑");
            this.setWindowEnable(true);
        } else {
            this.setTitle(getWinParams("formtitle") + "——查看");
            titlepanel1.setTitle(getWinParams("formtitle") + "——查看");
            this.setWindowEnable(false);
        }
    }

    //新增时,data source 数据内容加入
    private void insertNewContent() {
        // saveflag is reset to "false" for every new row, so closing before that row is committed
        // makes closeAction remove it and roll back.
        setWinParams("saveflag", "false");
        long id = SnowIdUtils.uniqueLong();
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        // Appends at the end and makes the new row current, so the setColumnValue calls and the
        // combo defaults below apply to it.
        dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount()));
        dbgridmaster.setColumnValue("PKEY", id);
        dbgridmaster.setColumnValue("windowpkey", getWinParams("windowpkey"));
        dbcombobox1.setSelectedIndex(0);//默认选择第一项
        dbcombobox2.setSelectedIndexByValue("DxTitlePanel");//默认选择DxTitlePanel
        dbgridmaster.setColumnValue("BuildDate", new Timestamp(System.currentTimeMillis()));
        dbgridmaster.setColumnValue("ROWCOLUMNS", "2");
    }

    private void setWindowEnable(boolean value) {
        dbedit1.setEnabled(value);
        dbcombobox1.setEnabled(value);
        dbcombobox2.setEnabled(value);
    }

    /**
     * Receives the answer from the dialog shown after an add save. messageDlg there is given 100
     * and 1: 100 appends another new row, and 1 closes the window.
     */
    public void modalFunction(int flag, Object para) {
        if (flag == 1) {
            this.close();
        } else if (flag == 100) {
            //再次追加新增,表格重新插入记录
            this.insertNewContent();
        }
    }

    private void panelBarAction(String command) {
        if ("save".equals(command)) {
            saveAction();
        }
    }

    private void saveAction() {
        //检查编辑状态,不让非编辑状态下保存
        Object formstate = getWinParams("formstate").toString();
        // Only add and edit modes may save. The checks run in order (name, function cell type,
        // container type), and the first one that fails shows its hint and stops the save.
        if (formstate.equals("addflag") || formstate.equals("editflag")) {

            //检查dbedit1的输入管理
            String dbedit1Str = dbedit1.getText();
            if (Delphi.isNullString(dbedit1Str)) {
                setLabelShow("提示:功能单元名称不允许为空!");
                return;
            }

            //检查combobox1的输入情况,必须选中一项内容
            int dbcombobox1Select = dbcombobox1.getSelectedIndex();
            if (dbcombobox1Select < 0) {
                setLabelShow("提示:功能单元类型必须选择!");
                return;
            }
            
            //检查combobox2的输入情况,必须选中一项内容
            int dbcombobox2Select = dbcombobox2.getSelectedIndex();
            if (dbcombobox2Select < 0) {
                setLabelShow("提示:容器类型必须选择!");
                return;
            }
            
            //记录日志
            DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
            // The master grid's manager is registered with OpenMainLog before the commit, in both
            // add and edit saves.
            OpenMainLog.registerLogDao(dbgridmaster.getDataObjectManager());

            //执行保存
            if (formstate.equals("addflag")) {

                // After a successful add commit saveflag becomes "true", so closing keeps the row.
                // A failed commit leaves saveflag "false", and the row is removed on close.
                if (dbgridmaster.commit()) {//新增保存
                    this.setWinParams("saveflag", "true");
                    dlg.messageDlg("提示:新增保存成功!是否继续增加?", 2, 100, 1);
                } else {
                    this.setLabelShow("提示:新增保存失败!");
                }
                return;
            } else if (formstate.equals("editflag")) {

                if (dbgridmaster.commit()) {//编辑保存
                    this.setWinParams("saveflag", "true");
                    this.setLabelShow("提示:编辑保存成功!");
                } else {
                    this.setLabelShow("提示:编辑保存失败!");
                }
                return;
            } else {
                this.setLabelShow("提示:非新增,编辑状态不允许进行保存操作!");
                return;
            }

        } else {
            this.setLabelShow("提示:非新增或编辑状态不允许保存!");
        }
    }

    private void closeAction() {
        //窗体返回	
        String formstate = (String) getWinParams("formstate");
        // This rolls back when nothing was committed since the last insertNewContent, and always in
        // edit mode, so edits made after the last save are discarded.
        if ("editflag".equals(formstate) || !"true".equals(getWinParams("saveflag"))) {//没有保存
            //回退
            DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
            // In add mode delete acts on the grid's current row, which insertNewContent made
            // current. rollback then runs in both modes.
            if ("addflag".equals(formstate)) {//新增状态,还原后直接删除
                dbgridmaster.delete();
            }
            dbgridmaster.rollback();
        }
    }

    @Override
    protected void initEvent() {
        // Each windowClosed event runs closeAction, and the panel bar's save command runs
        // saveAction. The close command itself is bound in customerInitUI.
        super.initEvent();
        //{{REG_LISTENER
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent event) {
                FunctionCellWindowEdit.this.closeAction();
            }
        });
        panelBar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                FunctionCellWindowEdit.this.panelBarAction(event.getActionCommand());
            }
        });
        //}}
    }
}
