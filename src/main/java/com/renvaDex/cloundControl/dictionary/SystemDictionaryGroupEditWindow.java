/*
 * A modal form for adding, editing or viewing one dictionary group row that belongs to the
 * caller's grid rather than to this window. The caller puts the grid in "dbgridmaster", the mode
 * in "formstate" and a base title in "formtitle" before showing the form. beforeShowLoad reads
 * these params, registers the grid's data manager with the form, appends a row in add mode and
 * unlocks the code field only in add mode. The "save" command commits that same grid and sets
 * "saveflag". closeAction, run from the window-closed listener, reads formstate and saveflag to
 * drop an unsaved new row and roll back pending changes.
 */
package com.renvaDex.cloundControl.dictionary;

import com.renvaDex.util.OpenMainLog;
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

public class SystemDictionaryGroupEditWindow extends WatSDIWindow {
    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;
    private DxCoolDataTextField dbedit1;
    private DxCoolDataTextField dbedit2;
    private DxCoolDataTextField dbedit3;
    private DxPanelBar panelBar;
    private DxTitlePanel titlepanel1;

    public SystemDictionaryGroupEditWindow() {
        super();
    }

    public static SystemDictionaryGroupEditWindow newWindow(){
        return (SystemDictionaryGroupEditWindow) WatForm.newWindow(SystemDictionaryGroupEditWindow.class.getName());
    }

    @Override
    
    public void initUI() {
        super.initUI();
        customerInitUI();
    }

    @Override
    public void customerInitUI() {
        super.customerInitUI();
        // Ties the panel bar's "close" command to closing the window; the grid cleanup itself runs
        // later, from the windowClosed listener added in initEvent.
        panelBar.setCloseWindow("close");
    }

    public void windowCreate() {}

    @Override
    
    public void beforeShowLoad() {
        super.beforeShowLoad();
        this.centerWindow();

        // 得到窗体级变量::表单状态
        String formstate = (String) this.getWinParams("formstate");
        // 得到窗体级变量::数据对象
        DxDataGrid dbgridmaster = (DxDataGrid) this.getWinParams("dbgridmaster");
        // The form works on the caller's grid directly, so saving here commits that grid and
        // closing here rolls it back.
        DxNormalDataManager dao = (DxNormalDataManager) dbgridmaster.getDataObjectManager();
        this.setXmlControlDao(0, dao);
        // In add mode a row is appended after the last one and made current with absolute, so the
        // edit fields fill the new row and not an existing one.
        if ("addflag".equals(formstate)) {
            this.setTitle(this.getWinParams("formtitle") + "——新增");
            titlepanel1.setTitle(this.getWinParams("formtitle") + "——新增");
            this.setWindowEnable(true);
            dbedit1.setEnabled(true);
            dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount()));

        } else if ("editflag".equals(formstate)) {
            this.setTitle(this.getWinParams("formtitle") + "——编辑");
            titlepanel1.setTitle(this.getWinParams("formtitle") + "——编辑");
            this.setWindowEnable(true);
            dbedit1.setEnabled(false);

        } else {
            this.setTitle(this.getWinParams("formtitle") + "——查看");
            titlepanel1.setTitle(this.getWinParams("formtitle") + "——查看");
            // 窗体设置为不可用
            this.setWindowEnable(false);
            dbedit1.setEnabled(false);
        }
    }

    private void setWindowEnable(boolean value) {}

    public void modalFunction(int flag, Object para) {}

    private void panelBarAction(String command) {
        // 保存
        if ("save".equals(command)) {
            this.saveAction();
        }
    }

    /**
     * @description: 保存操作
     */
    private void saveAction() {

        // Held as Object, but equals on the String from toString still compares the text, so the
        // checks below work as string comparisons.
        Object formstate = this.getWinParams("formstate").toString();

        if (!formstate.equals("addflag") && !formstate.equals("editflag")) {
            this.setLabelShow("提示:非新增或编辑状态不允许保存!");
            return;
        }

        String bh = dbedit1.getText();
        // The code and then the name must both be filled; the first missing one is reported and
        // nothing is committed.
        if (Delphi.isNullString(bh)) {
            this.setLabelShow("请输入字典组编码");
            return;
        }
        String mc = dbedit2.getText();
        if (Delphi.isNullString(mc)) {
            this.setLabelShow("请输入字典组名称");
            return;
        }

        // 得到窗体级变量::数据对象
        DxDataGrid dbgridmaster = (DxDataGrid) this.getWinParams("dbgridmaster");

        // Gives the grid's data manager to OpenMainLog just before commit, the same order the
        // manage window uses when deleting a group.
        OpenMainLog.registerLogDao(dbgridmaster.getDataObjectManager());

        // 保存操作类型
        if (formstate.equals("addflag")) {
            if (dbgridmaster.commit()) {
                // closeAction reads this flag: after a successful add save, closing neither
                // deletes the new row nor rolls back. If the user closes without saving, the
                // appended row is deleted and rolled back.
                this.setWinParams("saveflag", "true");
                this.setLabelShow("提示:新增保存成功!");
                return;
            } else {
                this.setLabelShow("提示:新增保存失败!");
                return;
            }
        }
        // 保存操作类型
        else if (formstate.equals("editflag")) {
            if (dbgridmaster.commit()) {
                this.setWinParams("saveflag", "true");
                this.setLabelShow("提示:编辑保存成功!");
                return;
            } else {
                this.setLabelShow("提示:编辑保存失败!");
                return;
            }
        } else {
            this.setLabelShow("提示:非新增,编辑状态不允许进行保存操作!");
            return;
        }
    }

    /**
     * @description: 关闭操作
     */
    private void closeAction() {

        // 得到窗体级变量::表单状态
        String formstate = (String) this.getWinParams("formstate");

        // 未保存时撤销修改; edit mode always rolls back, so edits after the last save are discarded.
        if ("editflag".equals(formstate) || !"true".equals(this.getWinParams("saveflag"))) {
            // 得到窗体级变量::数据对象
            DxDataGrid dbgridmaster = (DxDataGrid) this.getWinParams("dbgridmaster");

            if ("addflag".equals(formstate)) {
                dbgridmaster.delete();
            }
            // Runs after the delete in add mode, so any pending change made through this form is
            // dropped from the caller's grid.
            dbgridmaster.rollback();
        }

    }

    @Override 
    protected void initEvent() {
        super.initEvent();
        // Cleanup is hooked to the close event rather than to a button, so closing without saving
        // still reverts the caller's grid.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent event) {
                closeAction();
            }
        });

        // 增加面板按钮事件
        panelBar.addActionListener(new ActionListener() {
            // Commands are passed on as strings; panelBarAction handles only "save".
            public void actionPerformed(ActionEvent event) {
                panelBarAction(event.getActionCommand());
            }
        });
    }
}
