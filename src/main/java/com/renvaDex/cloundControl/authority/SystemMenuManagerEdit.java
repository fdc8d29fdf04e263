/*
 * Edits one row of a caller-owned grid of menu or function records in a form window. The caller
 * passes window parameters (formstate, dbgridmaster, formtitle, parentnode), and beforeShowLoad
 * uses them to pick a mode: add a defaulted new row, stamp modifier fields on the current row, or
 * show the row read-only. The menu handlers share two window parameters as a small state machine.
 * In add or edit state, "saveflag" must be "true" before the handlers allow navigating or adding.
 * Saving validates, checks the number is unique, commits through the grid and sets saveflag to
 * "true", and closing the window removes a new row that was never saved.
 */
package com.renvaDex.cloundControl.authority;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxDataCheckBox;
import com.wat.component.DxDataComboBox;
import com.wat.component.DxLabel;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.WindowEvent;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.RandomGUID;

import java.sql.Timestamp;
import java.sql.Types;

public class SystemMenuManagerEdit extends WatSDIWindow {
    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;
    private DxLabel label4;
    private DxLabel label5;
    private DxLabel label6;
    private DxLabel label7;
    private DxLabel label8;
    private com.wat.core.component.menu.DxMenu n2;
    private com.wat.core.component.menu.DxMenu n1;
    private com.wat.core.component.menu.DxMenu n7;
    private com.wat.core.component.menu.DxMenu n8;
    private com.wat.core.component.menu.DxMenu n9;
    private com.wat.core.component.menu.DxMenu n10;
    private com.wat.core.component.menu.DxMenu n11;
    private com.wat.core.component.menu.DxMenu n12;
    private com.wat.core.component.menu.DxMenu n21;
    /**
     * Read by n12Action as the menu number; it must be non-blank and unique among other rows
     * before a commit is attempted.
     */
    private DxCoolDataTextField sysfunnumber;
    private DxCoolDataTextField sysfunname_cn;
    private DxCoolDataTextField sysfundesc_cn;
    private DxCoolDataTextField sysfun_ser;
    private DxCoolDataTextField sysfun_parent;
    /**
     * Its selected item's value decides at save time whether the row's permission columns keep
     * their checkbox values or are all forced to "1".
     */
    private DxDataComboBox sysfun_flag;
    /**
     * These check boxes and the text fields above are switched on and off together by
     * setWindowEnable to follow the view, add or edit state.
     */
    private DxDataCheckBox sysfun_status;
    private DxDataCheckBox sysfun_diff;
    private DxDataCheckBox sysfun_lookvalue;
    private DxDataCheckBox sysfun_addvalue;
    private DxDataCheckBox sysfun_editvalue;
    private DxDataCheckBox sysfun_deletevalue;
    private DxDataCheckBox sysfun_postvalue;
    private DxDataCheckBox sysfun_amountvalue;
    private DxDataCheckBox sysfun_printvalue;
    private DxDataCheckBox sysfun_selectvalue;
    private DxDataCheckBox sysfun_auditvalue;
    private DxDataCheckBox sysfun_returnvalue;
    private DxDataCheckBox sysfun_helpvalue;
    private DxDataCheckBox sysfun_spacvalue1;
    private DxDataCheckBox sysfun_spacvalue2;
    private DxDataCheckBox sysfun_spacvalue3;
    private DxDataCheckBox sysfun_spacvalue4;
    private DxDataCheckBox sysfun_spacvalue5;
    private DxCoolDataTextField sysfun_remark;
    private DxCoolDataTextField sys_fun_help;

    public SystemMenuManagerEdit() {
        super();
    }

    /**
     * Builds the window through WatForm from a fully qualified class name and casts the result, so
     * the string must be kept in step with this class's package and name if either is renamed.
     */
    public static SystemMenuManagerEdit newWindow() {
        return (SystemMenuManagerEdit)WatForm.newWindow(
                "com.renvaDex.cloundControl.authority.SystemMenuManagerEdit");
    }

    /**
     * Runs the base setup first and then customerInitUI, which itself calls the base
     * customerInitUI before touching n21.
     */
    public void initUI() {
        super.initUI();
        customerInitUI();
    }

    public void customerInitUI() {
        //一定要手动加上父类的customerInitUI()
        super.customerInitUI();

        n21.setCloseWindow();
    }

    public void windowCreate() {
    }

    /**
     * Expects the caller to have set formstate and dbgridmaster; formstate is dereferenced with
     * equals and the grid is cast without any null check. The grid's data manager is handed to
     * setXmlControlDao before any row is inserted or stamped.
     */
    public void beforeShowLoad() {
        super.beforeShowLoad();

        //窗口居中
        centerWindow();

        Object formstate = this.getWinParams("formstate");
        DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");

        DxNormalDataManager dao = (DxNormalDataManager) dbgridmaster.getDataObjectManager();


        setXmlControlDao(0,dao);

        int row;

        // Add mode appends rather than inserts in place: with 5 rows, insertRow(5) yields the new
        // index, and absolute moves the cursor there so every setColumnValue below writes to the
        // new row. saveflag "false" marks it unsaved, which blocks navigation and makes
        // closeAction delete it.
        if (formstate.equals("addflag")) {
            this.setWindowEnable(true);
            this.setTitle(this.getWinParams("formtitle") + "——新增");
            this.setWinParams("saveflag", "false");

            Object parentnode = this.getWinParams("parentnode");

            row = dbgridmaster.insertRow(dbgridmaster.getRowCount());
            dbgridmaster.absolute(row);
            // A fresh GUID is the row key; n12Action also uses it to exclude this row from its
            // duplicate-number query.
            dbgridmaster.setColumnValue("SysFunID", RandomGUID.makeToString());
            dbgridmaster.setColumnValue("SysFun_Status","0");
            dbgridmaster.setColumnValue("SysFun_Diff","0");
            // The parent comes from the parentnode parameter supplied by the caller, not from the
            // edited text field.
            dbgridmaster.setColumnValue("SysFun_Parent",parentnode);
            dbgridmaster.setColumnValue("SysFun_Flag","0");
            dbgridmaster.setColumnValue("SysFun_LookValue","0");
            dbgridmaster.setColumnValue("SysFun_AddValue","0");
            dbgridmaster.setColumnValue("SysFun_EditValue","0");
            dbgridmaster.setColumnValue("SysFun_DeleteValue","0");
            dbgridmaster.setColumnValue("SysFun_PostValue","0");
            dbgridmaster.setColumnValue("SysFun_AmountValue","0");
            dbgridmaster.setColumnValue("SysFun_PrintValue","0");
            dbgridmaster.setColumnValue("SysFun_SelectValue","0");
            dbgridmaster.setColumnValue("SysFun_AuditValue","0");
            dbgridmaster.setColumnValue("SysFun_ReturnValue","0");
            dbgridmaster.setColumnValue("SysFun_HelpValue","0");
            dbgridmaster.setColumnValue("SysFun_SpacValue1","0");
            dbgridmaster.setColumnValue("SysFun_SpacValue2","0");
            dbgridmaster.setColumnValue("SysFun_SpacValue3","0");
            dbgridmaster.setColumnValue("SysFun_SpacValue4","0");
            dbgridmaster.setColumnValue("SysFun_SpacValue5","0");
            // Creator account and creation time are set once here; edit mode stamps the separate
            // Modifys columns instead.
            dbgridmaster.setColumnValue("Builder", OpenMainUtil.getCurUserAccount());
            dbgridmaster.setColumnValue("BuildDate", new Timestamp(System.currentTimeMillis()));
            dbgridmaster.setColumnValue("COMPANYID", "0000");

        } else if (formstate.equals("editflag")) {
            this.setWindowEnable(true);
            this.setTitle(this.getWinParams("formtitle") + "——编辑");
            this.setWinParams("saveflag", "false");
            
            dbgridmaster.setColumnValue("Modifys", OpenMainUtil.getCurUserAccount());
            dbgridmaster.setColumnValue("ModifysDate", new Timestamp(System.currentTimeMillis()));

        } else {
            this.setTitle(this.getWinParams("formtitle") + "——查看");
            this.setWindowEnable(false);
        }
    }

    public void modalFunction(int flag, Object para) {
    }

    private void n11Action() { //文档
        dlg.messageDlg("提示:当前未绑定帮助文档,不允许查看!");
    }

    /**
     * In add or edit state, this guard, repeated in n7Action to n9Action, n1Action and n2Action,
     * refuses to act while saveflag is "false". In view state the move to the last row happens at
     * once.
     */
    private void n10Action() { //最后一条
        Object formstate = this.getWinParams("formstate");

        if (formstate.equals("addflag") || formstate.equals("editflag")) {
            Object saveflag = this.getWinParams("saveflag");

            if (saveflag.equals("false")) {
                dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
                return;
            }
        }
        DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");
        dbgridmaster.last();
    }

    private void n9Action() { //下一条
        Object formstate = this.getWinParams("formstate");

        if (formstate.equals("addflag") || formstate.equals("editflag")) {
            Object saveflag = this.getWinParams("saveflag");

            if (saveflag.equals("false")) {
                dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
                return;
            }
        }
        DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");
        dbgridmaster.next();
    }

    private void n8Action() { //上一条
        Object formstate = this.getWinParams("formstate");

        if (formstate.equals("addflag") || formstate.equals("editflag")) {
            Object saveflag = this.getWinParams("saveflag");

            if (saveflag.equals("false")) {
                dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
                return;
            }
        }
        DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");
        dbgridmaster.prior();
    }

    private void n7Action() { //第一条
        Object formstate = this.getWinParams("formstate");

        if (formstate.equals("addflag") || formstate.equals("editflag")) {
            Object saveflag = this.getWinParams("saveflag");

            if (saveflag.equals("false")) {
                dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
                return;
            }
        }
        DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");
        dbgridmaster.first();
    }

    /**
     * Switches the current row into edit mode after the same unsaved-row guard; formstate becomes
     * "editflag" so the next save takes the edit branch, and saveflag "false" locks navigation
     * until that save succeeds.
     */
    private void n2Action() {
        Object formstate = this.getWinParams("formstate");

        if (formstate.equals("addflag") || formstate.equals("editflag")) {
            Object saveflag = this.getWinParams("saveflag");

            if (saveflag.equals("false")) {
                dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
                return;
            }
        }

        DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");

        this.setWindowEnable(true);
        this.setTitle(this.getWinParams("formtitle") + "——编辑");
        this.setWinParams("formstate", "editflag");
        this.setWinParams("saveflag", "false");
        dbgridmaster.setColumnValue("Modifys", OpenMainUtil.getCurUserAccount());
        dbgridmaster.setColumnValue("ModifysDate", new Timestamp(System.currentTimeMillis()));
    }

    /**
     * Checks run in a fixed order and stop at the first failure: state, number, name, order,
     * level, then uniqueness. Only after all pass are permission values adjusted, the number
     * trimmed and the grid committed.
     */
    private void n12Action() { //保存 
        String formstate = this.getWinParams("formstate").toString();

        if (!formstate.equals("addflag") && !formstate.equals("editflag")) {
            dlg.messageDlg("提示:非新增或编辑状态不允许保存!");
            return;
        }
        DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");

        String funnumber = sysfunnumber.getText();
        String funname = sysfunname_cn.getText();
        String funser = sysfun_ser.getText();
        // Whitespace-only input counts as empty: "  " trims to "" and is rejected just like null.
        if (funnumber == null || "".equals(funnumber.trim())) {
            dlg.messageDlg("提示:菜单编码不允许为空!");
            return;

        }
        if (funname == null || "".equals(funname.trim())) {
            dlg.messageDlg("提示:菜单名称不允许为空!");
            return;

        }
        if (funser == null || "".equals(funser.trim())) {
            dlg.messageDlg("提示:菜单顺序不允许为空!");
            return;

        }

        // An index of -1 means no level item is selected in the combo box.
        if (sysfun_flag.getSelectedIndex() == -1) {
            dlg.messageDlg("提示:菜单级别不允许为空!");
            return;
        }

        // Looks for any other row with the same number; the SysFunID<>? condition lets an edited
        // row keep its own number. The trimmed text is checked, so "A01 " is compared as "A01",
        // matching the trimmed value written to the grid just before commit.
        DxNormalDataManager viewnumdao = new DxNormalDataManager("Select SysFunID from Main_Function where SysFunNumber=? and SysFunID<>?");
        viewnumdao.setNormalParameters(new Object[]{funnumber.trim(),dbgridmaster.getColumnValueAsString("SysFunID")});
        viewnumdao.declareParameter(Types.VARCHAR);
        viewnumdao.declareParameter(Types.VARCHAR);
        viewnumdao.reload();

        if (viewnumdao.getRowCount() > 0) {
            dlg.messageDlg("提示:菜单编码不允许重复!");
            return;
        }

        //级别不为"2"时,所有权限置为1
        if (!sysfun_flag.getValue(sysfun_flag.getSelectedIndex()).equals("2")) {
            // The test uses the selected item's value, not its displayed text; only level "2"
            // keeps the per-permission checkbox values the user set on the row.
            dbgridmaster.setColumnValue("SysFun_LookValue","1");
            dbgridmaster.setColumnValue("SysFun_AddValue","1");
            dbgridmaster.setColumnValue("SysFun_EditValue","1");
            dbgridmaster.setColumnValue("SysFun_DeleteValue","1");
            dbgridmaster.setColumnValue("SysFun_PostValue","1");
            dbgridmaster.setColumnValue("SysFun_AmountValue","1");
            dbgridmaster.setColumnValue("SysFun_PrintValue","1");
            dbgridmaster.setColumnValue("SysFun_SelectValue","1");
            dbgridmaster.setColumnValue("SysFun_AuditValue","1");
            dbgridmaster.setColumnValue("SysFun_ReturnValue","1");
            dbgridmaster.setColumnValue("SysFun_HelpValue","1");
            dbgridmaster.setColumnValue("SysFun_SpacValue1","1");
            dbgridmaster.setColumnValue("SysFun_SpacValue2","1");
            dbgridmaster.setColumnValue("SysFun_SpacValue3","1");
            dbgridmaster.setColumnValue("SysFun_SpacValue4","1");
            dbgridmaster.setColumnValue("SysFun_SpacValue5","1");
        }

        //编码去掉空格
        dbgridmaster.setColumnValue("SYSFUNNUMBER",dbgridmaster.getColumnValueAsString("SYSFUNNUMBER").trim()); 
        // The add and edit branches do the same work and differ only in their messages. The grid's
        // data manager is registered with OpenMainLog before commit runs, so the registration is
        // in place when the write happens.
        if (formstate.equals("addflag")) {
            OpenMainLog.registerLogDao(dbgridmaster.getDataObjectManager());
            boolean iscommit = dbgridmaster.commit();
            if (iscommit)
            {
                // Setting saveflag to "true" unlocks navigation and adding, and stops closeAction
                // from deleting a newly added row.
                this.setWinParams("saveflag", "true");
                dlg.messageDlg("提示:新增保存成功!");
            }
            else
            {
                // On failure saveflag stays "false", so in add mode the uncommitted row is still
                // removed when the window closes.
                dlg.messageDlg("提示:新增保存失败!");
            }
        } else if (formstate.equals("editflag")) {
            OpenMainLog.registerLogDao(dbgridmaster.getDataObjectManager());
            boolean iscommit = dbgridmaster.commit();
            if (iscommit)
            {
                this.setWinParams("saveflag", "true");
                dlg.messageDlg("提示:编辑保存成功!");
            }
            else
            {
                dlg.messageDlg("提示:编辑保存失败!");
            }
            
        } else {
            dlg.messageDlg("提示:非新增,编辑状态不允许进行保存操作!");
        }
    }

    /**
     * Repeats the add branch of beforeShowLoad and must be kept in sync with it. The unsaved guard
     * stops a second new row from being appended while an earlier one is still uncommitted.
     */
    private void n1Action() {
        Object formstate = this.getWinParams("formstate");

        if (formstate.equals("addflag") || formstate.equals("editflag")) {
            Object saveflag = this.getWinParams("saveflag");

            if (saveflag.equals("false")) {
                dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
                return;
            }
        }
        this.setWindowEnable(true);
        this.setTitle(this.getWinParams("formtitle") + "——新增");
        this.setWinParams("formstate", "addflag");
        this.setWinParams("saveflag", "false");

        DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");
        int row;

        Object parentnode = this.getWinParams("parentnode");
        // Appends at index getRowCount(): with 3 rows the new row lands at index 3 and absolute(3)
        // makes it current before the defaults are written.
        row = dbgridmaster.insertRow(dbgridmaster.getRowCount());
        dbgridmaster.absolute(row);
        dbgridmaster.setColumnValue("SysFunID", RandomGUID.makeToString());
        dbgridmaster.setColumnValue("SysFun_Status","0");
        dbgridmaster.setColumnValue("SysFun_Diff","0");
        dbgridmaster.setColumnValue("SysFun_Parent",parentnode);
        dbgridmaster.setColumnValue("SysFun_Flag","0");
        dbgridmaster.setColumnValue("SysFun_LookValue","0");
        dbgridmaster.setColumnValue("SysFun_AddValue","0");
        dbgridmaster.setColumnValue("SysFun_EditValue","0");
        dbgridmaster.setColumnValue("SysFun_DeleteValue","0");
        dbgridmaster.setColumnValue("SysFun_PostValue","0");
        dbgridmaster.setColumnValue("SysFun_AmountValue","0");
        dbgridmaster.setColumnValue("SysFun_PrintValue","0");
        dbgridmaster.setColumnValue("SysFun_SelectValue","0");
        dbgridmaster.setColumnValue("SysFun_AuditValue","0");
        dbgridmaster.setColumnValue("SysFun_ReturnValue","0");
        dbgridmaster.setColumnValue("SysFun_HelpValue","0");
        dbgridmaster.setColumnValue("SysFun_SpacValue1","0");
        dbgridmaster.setColumnValue("SysFun_SpacValue2","0");
        dbgridmaster.setColumnValue("SysFun_SpacValue3","0");
        dbgridmaster.setColumnValue("SysFun_SpacValue4","0");
        dbgridmaster.setColumnValue("SysFun_SpacValue5","0");
        dbgridmaster.setColumnValue("Builder", OpenMainUtil.getCurUserAccount());
        dbgridmaster.setColumnValue("BuildDate", new Timestamp(System.currentTimeMillis()));
        dbgridmaster.setColumnValue("COMPANYID", "0000");
    }

    /**
     * Removes the new row only in add state when saveflag is not "true"; "true".equals tolerates a
     * missing saveflag. It relies on the selected row still being the inserted one, which holds
     * because the guards block moving away while the row is unsaved.
     */
    private void closeAction() {
        String result = this.getWinParams("formstate").toString();
        if ("addflag".equals(result) && !"true".equals(this.getWinParams("saveflag"))) {
            DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");
            dbgridmaster.delete(dbgridmaster.getSelectedRow());
        }
    }

    /**
     * Toggles every data-bound input on the form, leaving labels and menus untouched; any new
     * input field must be added here to follow the view and edit states.
     */
    private void setWindowEnable(boolean value) {
        sysfun_status.setEnabled(value);
        sysfunnumber.setEnabled(value);
        sysfunname_cn.setEnabled(value);
        sysfundesc_cn.setEnabled(value);
        sysfun_ser.setEnabled(value);
        sysfun_parent.setEnabled(value);
        sysfun_flag.setEnabled(value);
        sysfun_diff.setEnabled(value);
        sysfun_remark.setEnabled(value);
        sys_fun_help.setEnabled(value);

        sysfun_lookvalue.setEnabled(value);
        sysfun_addvalue.setEnabled(value);
        sysfun_editvalue.setEnabled(value);
        sysfun_deletevalue.setEnabled(value);
        sysfun_postvalue.setEnabled(value);
        sysfun_amountvalue.setEnabled(value);
        sysfun_printvalue.setEnabled(value);
        sysfun_selectvalue.setEnabled(value);
        sysfun_auditvalue.setEnabled(value);
        sysfun_returnvalue.setEnabled(value);
        sysfun_helpvalue.setEnabled(value);
        sysfun_spacvalue1.setEnabled(value);
        sysfun_spacvalue2.setEnabled(value);
        sysfun_spacvalue3.setEnabled(value);
        sysfun_spacvalue4.setEnabled(value);
        sysfun_spacvalue5.setEnabled(value);
    }

    /**
     * Wires eight menu items to their private handlers and adds a window listener so closeAction
     * runs when the window is closed.
     */
    protected void initEvent() {
        super.initEvent();

        //增加此方法不要忘记在initEvent的第一句加上父类的initEvent()！否则父类无事件
        n12.addActionListener(new com.wat.core.component.event.ActionListener() {
            public void actionPerformed(com.wat.core.component.event.ActionEvent e) {
                n12Action();
            }
        });

        n1.addActionListener(new com.wat.core.component.event.ActionListener() {
            public void actionPerformed(com.wat.core.component.event.ActionEvent e) {
                n1Action();
            }
        });

        n2.addActionListener(new com.wat.core.component.event.ActionListener() {
            public void actionPerformed(com.wat.core.component.event.ActionEvent e) {
                n2Action();
            }
        });

        n7.addActionListener(new com.wat.core.component.event.ActionListener() {
            public void actionPerformed(com.wat.core.component.event.ActionEvent e) {
                n7Action();
            }
        });

        n8.addActionListener(new com.wat.core.component.event.ActionListener() {
            public void actionPerformed(com.wat.core.component.event.ActionEvent e) {
                n8Action();
            }
        });

        n9.addActionListener(new com.wat.core.component.event.ActionListener() {
            public void actionPerformed(com.wat.core.component.event.ActionEvent e) {
                n9Action();
            }
        });

        n10.addActionListener(new com.wat.core.component.event.ActionListener() {
            public void actionPerformed(com.wat.core.component.event.ActionEvent e) {
                n10Action();
            }
        });

        n11.addActionListener(new com.wat.core.component.event.ActionListener() {
            public void actionPerformed(com.wat.core.component.event.ActionEvent e) {
                n11Action();
            }
        });
        //窗体关闭时处理未保存的新增行
        this.addWindowListener(new com.wat.core.component.event.WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                closeAction();
            }
        });
    }
}
