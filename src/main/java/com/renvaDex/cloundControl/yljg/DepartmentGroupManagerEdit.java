/*
 * Edits one department-group row that lives in a data grid supplied by the opening window, with
 * all shared state passed through window parameters: the mode in "formstate", the grid in
 * "dbgridmaster", a "saveflag" string, the module id, the company id and a base title.
 * beforeShowLoad must run after those parameters are set; it binds the grid's data manager, then
 * prepares an appended row, stamps the current row for editing, or locks the fields for viewing.
 * Menu listeners wired in initEvent route to the action methods, which check module and user
 * rights, refuse to navigate away from unsaved work, and validate and commit the grid. Closing the
 * window removes a new row that was never saved.
 */
package com.renvaDex.cloundControl.yljg;

import com.renvaDex.util.CreateBillNo;
import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxDataCheckBox;
import com.wat.component.DxLabel;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.WindowAdapter;
import com.wat.core.component.event.WindowEvent;
import com.wat.core.component.menu.DxMenu;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.SequenceUtil;

import java.sql.Timestamp;

/**
 * Window editing the department-group row under the grid's cursor; it holds no row data of its
 * own, so every read and write goes through the grid named by the "dbgridmaster" parameter.
 */
public class DepartmentGroupManagerEdit extends WatSDIWindow
{

    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;
    private DxMenu n2;
    private DxMenu n1;
    private DxMenu n7;
    private DxMenu n8;
    private DxMenu n9;
    private DxMenu n10;
    private DxMenu n11;
    private DxMenu n12;
    private DxMenu n21;
    /**
     * Department-group code field; its enabled state is decided by the bill-number settings, not
     * by setWindowEnable.
     */
    private DxCoolDataTextField dptgpcode;
    private DxCoolDataTextField dptgpname;
    private DxCoolDataTextField dptdptgprmark;
    /**
     * Check box enabled and disabled together with the name and remark fields.
     */
    private DxDataCheckBox dbtype_deleted;

    public DepartmentGroupManagerEdit()
    {
    }

    /**
     * Creates the window through the framework by class name and casts the result, so the
     * registered class must be this one.
     */
    public static DepartmentGroupManagerEdit newWindow()
    {
        return (DepartmentGroupManagerEdit) WatForm.newWindow(DepartmentGroupManagerEdit.class.getName());
    }

    public void initUI()
    {
        super.initUI();
        customerInitUI();
    }

    public void customerInitUI()
    {
        super.customerInitUI();
        n21.setCloseWindow();
    }

    public void windowCreate()
    {
    }

    public void beforeShowLoad()
    {
        super.beforeShowLoad();
        centerWindow();
        Object formstate = getWinParams("formstate");
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        DxNormalDataManager dao = (DxNormalDataManager) dbgridmaster.getDataObjectManager();
        // Gives the window the grid's own data manager at index 0, so saving here commits the same
        // rows the caller's grid shows.
        setXmlControlDao(0, dao);
        // formstate must be non-null; "addflag" and "editflag" open for input, and any other value
        // falls through to the read-only branch.
        if (formstate.equals("addflag"))
        {
            setWindowEnable(true);
            setTitle(getWinParams("formtitle") + "——新增");
            setWinParams("saveflag", "false");
            // The new key comes from the MAIN_DEPARTMENTGROUP sequence before the row exists, so
            // every setColumnValue below can fill a complete row.
            long id = SequenceUtil.getNextId("MAIN_DEPARTMENTGROUP");
            // Appends at index getRowCount() and moves the cursor to the returned row; the
            // setColumnValue calls that follow write to whatever row the cursor is on, so this
            // step must come first.
            dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount()));
            dbgridmaster.setColumnValue("DptGpID", Long.valueOf(id));
            dbgridmaster.setColumnValue("DptGpFlag", "0");
            dbgridmaster.setColumnValue("Builder", OpenMainUtil.getCurUserAccount());
            dbgridmaster.setColumnValue("BuildDate", new Timestamp(System.currentTimeMillis()));
            dbgridmaster.setColumnValue("CompanyID", getWinParams("companyid"));
            // Runs after setWindowEnable, which always disables the code field; this call
            // re-enables it when the company allows manual bill numbers and fills in a generated
            // code.
            insertsetBillno();
        } else
        if (formstate.equals("editflag"))
        {
            setWindowEnable(true);
            setTitle(getWinParams("formtitle") + "——编辑");
            setWinParams("saveflag", "false");
            // The modifier and time are written to the row when editing starts, not when it is
            // saved.
            dbgridmaster.setColumnValue("Modifys", OpenMainUtil.getCurUserAccount());
            dbgridmaster.setColumnValue("ModifysDate", new Timestamp(System.currentTimeMillis()));
            editsetBillno();
        } else
        {
            setTitle(getWinParams("formtitle") + "——查看");
            setWindowEnable(false);
        }
    }

    public void modalFunction(int flag, Object para)
    {
    }

    /**
     * Checks first that the module has the "Help" function turned on, then that the user holds
     * that right; each failure shows a message and returns early.
     */
    private void n11Action()
    {
        if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Help").equals("0"))
        {
            setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Help") == 0)
        {
            setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
    }

    /**
     * Moves to the last row. Like the first/prior/next handlers, it refuses while the mode is add
     * or edit and saveflag is still "false": after n1Action sets addflag and false, the move is
     * blocked until n12Action commits and sets "true".
     */
    private void n10Action()
    {
        Object formstate = getWinParams("formstate");
        if (formstate.equals("addflag") || formstate.equals("editflag"))
        {
            Object saveflag = getWinParams("saveflag");
            if (saveflag.equals("false"))
            {
                setLabelShow("提示:当前单据未保存状态,不允许操作!");
                return;
            }
        }
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        dbgridmaster.last();
    }

    private void n9Action()
    {
        Object formstate = getWinParams("formstate");
        if (formstate.equals("addflag") || formstate.equals("editflag"))
        {
            Object saveflag = getWinParams("saveflag");
            if (saveflag.equals("false"))
            {
                setLabelShow("提示:当前单据未保存状态,不允许操作!");
                return;
            }
        }
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        dbgridmaster.next();
    }

    private void n8Action()
    {
        Object formstate = getWinParams("formstate");
        if (formstate.equals("addflag") || formstate.equals("editflag"))
        {
            Object saveflag = getWinParams("saveflag");
            if (saveflag.equals("false"))
            {
                setLabelShow("提示:当前单据未保存状态,不允许操作!");
                return;
            }
        }
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        dbgridmaster.prior();
    }

    private void n7Action()
    {
        Object formstate = getWinParams("formstate");
        if (formstate.equals("addflag") || formstate.equals("editflag"))
        {
            Object saveflag = getWinParams("saveflag");
            if (saveflag.equals("false"))
            {
                setLabelShow("提示:当前单据未保存状态,不允许操作!");
                return;
            }
        }
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        dbgridmaster.first();
    }

    /**
     * Needs the "Edit" function and user right, and no unsaved add or edit in progress, before it
     * switches the current row to edit mode.
     */
    private void n2Action()
    {
        if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Edit").equals("0"))
        {
            setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Edit") == 0)
        {
            setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        Object formstate = getWinParams("formstate");
        if (formstate.equals("addflag") || formstate.equals("editflag"))
        {
            Object saveflag = getWinParams("saveflag");
            if (saveflag.equals("false"))
            {
                setLabelShow("提示:当前单据未保存状态,不允许操作!");
                return;
            }
        }
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        setWindowEnable(true);
        setTitle(getWinParams("formtitle") + "——编辑");
        // Changing formstate to editflag makes n12Action report an edit save, and stops
        // closeAction from deleting this row.
        setWinParams("formstate", "editflag");
        setWinParams("saveflag", "false");
        dbgridmaster.setColumnValue("Modifys", OpenMainUtil.getCurUserAccount());
        dbgridmaster.setColumnValue("ModifysDate", new Timestamp(System.currentTimeMillis()));
        editsetBillno();
    }

    private void n12Action()
    {
        // toString means a null formstate throws here rather than reaching the mode check.
        Object formstate = getWinParams("formstate").toString();
        if (!formstate.equals("addflag") && !formstate.equals("editflag"))
        {
            setLabelShow("提示:非新增或编辑状态不允许保存!");
            return;
        }
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        String funnumber = dptgpcode.getText();
        String funname = dptgpname.getText();
        // Code and name are read from the text fields and must be non-blank after trimming; a
        // value of only spaces is rejected.
        if (funnumber == null || "".equals(funnumber.trim()))
        {
            setLabelShow("提示:部门组编码不允许为空!");
            return;
        }
        if (funname == null || "".equals(funname.trim()))
        {
            setLabelShow("提示:部门组名称不允许为空!");
            return;
        }
        // Looks for the same code in the same company on any row except this one, so saving an
        // edited row does not clash with itself. For example, if row 101 and row 102 in one
        // company both carry code G01, saving row 101 finds one row and stops.
        DxNormalDataManager viewnumdao = new DxNormalDataManager("Select CompanyID from MAIN_DEPARTMENTGROUP where DptGpCode=? and DptGpID<>? and CompanyID=?");
        viewnumdao.setNormalParameters(new Object[] {
            funnumber, dbgridmaster.getColumnValueAsString("DptGpID"), getWinParams("companyid")
        });
        // 12 = java.sql.Types.VARCHAR
        viewnumdao.declareParameter(12);
        viewnumdao.declareParameter(12);
        viewnumdao.declareParameter(12);
        viewnumdao.reload();
        if (viewnumdao.getRowCount() > 0)
        {
            setLabelShow("提示:部门组编码不允许重复,系统重新生成单号后,请重新保存!");
            // On a duplicate, a new code is generated into the field and the save is abandoned, so
            // the user has to save again.
            insertsetBillno();
            return;
        }
        // Registers the grid's data manager with the logger before committing.
        OpenMainLog.registerLogDao(dbgridmaster.getDataObjectManager());
        if (formstate.equals("addflag"))
        {
            // saveflag becomes "true" only if the commit succeeds; on failure it stays "false", so
            // navigation and new adds stay blocked.
            if (dbgridmaster.commit())
            {
                setWinParams("saveflag", "true");
                setLabelShow("提示:新增保存成功!");
            } else
            {
                setLabelShow("提示:新增保存失败!");
            }
        } else
        if (formstate.equals("editflag"))
        {
            if (dbgridmaster.commit())
            {
                setWinParams("saveflag", "true");
                setLabelShow("提示:编辑保存成功!");
            } else
            {
                setLabelShow("提示:编辑保存失败!");
            }
        } else
        {
            setLabelShow("提示:非新增,编辑状态不允许进行保存操作!");
        }
    }

    /**
     * Needs the "Add" function and user right and no unsaved work, then appends and fills a new
     * row the same way as the add branch of beforeShowLoad.
     */
    private void n1Action()
    {
        if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Add").equals("0"))
        {
            setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Add") == 0)
        {
            setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        Object formstate = getWinParams("formstate");
        if (formstate.equals("addflag") || formstate.equals("editflag"))
        {
            Object saveflag = getWinParams("saveflag");
            if (saveflag.equals("false"))
            {
                setLabelShow("提示:当前单据未保存状态,不允许操作!");
                return;
            }
        }
        setWindowEnable(true);
        setTitle(getWinParams("formtitle") + "——新增");
        // Setting addflag with saveflag "false" means closing the window before a successful save
        // deletes the row inserted below.
        setWinParams("formstate", "addflag");
        setWinParams("saveflag", "false");
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        long id = SequenceUtil.getNextId("MAIN_DEPARTMENTGROUP");
        dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount()));
        dbgridmaster.setColumnValue("DptGpID", Long.valueOf(id));
        dbgridmaster.setColumnValue("DptGpFlag", "0");
        dbgridmaster.setColumnValue("Builder", OpenMainUtil.getCurUserAccount());
        dbgridmaster.setColumnValue("BuildDate", new Timestamp(System.currentTimeMillis()));
        dbgridmaster.setColumnValue("CompanyID", getWinParams("companyid"));
        insertsetBillno();
    }

    /**
     * Runs when the window closes. A new row that was never saved is removed by deleting the
     * selected row; the row is still selected because the navigation handlers here refuse to move
     * while it is unsaved.
     */
    private void closeAction()
    {
        String result = getWinParams("formstate").toString();
        if ("addflag".equals(result) && !"true".equals(getWinParams("saveflag")))
        {
            DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
            dbgridmaster.delete(dbgridmaster.getSelectedRow());
        }
    }

    /**
     * Enables or disables the name, remark and check box; the code field is switched off whatever
     * the argument, and only the bill-number helpers turn it back on.
     */
    private void setWindowEnable(boolean value)
    {
        dptgpcode.setEnabled(false);
        dptgpname.setEnabled(value);
        dptdptgprmark.setEnabled(value);
        dbtype_deleted.setEnabled(value);
    }

    /**
     * isBillUpdate returning 0 locks the code field, and any other value unlocks it. setBillNo
     * returns "true" when a code can be generated, which getBillNo then builds for the DPTGPCODE
     * column of MAIN_DEPARTMENTGROUP; otherwise setBillNo is called again and its returned text is
     * shown as the message.
     */
    private void insertsetBillno()
    {
        if (CreateBillNo.isBillUpdate(getWinParams("formid").toString(), getWinParams("companyid").toString()) == 0)
            dptgpcode.setEnabled(false);
        else
            dptgpcode.setEnabled(true);
        if (CreateBillNo.setBillNo(getWinParams("formid").toString(), getWinParams("companyid").toString()).equals("true"))
            dptgpcode.setText(CreateBillNo.getBillNo(getWinParams("formid").toString(), "MAIN_DEPARTMENTGROUP", "DPTGPCODE", getWinParams("companyid").toString()));
        else
            setLabelShow(CreateBillNo.setBillNo(getWinParams("formid").toString(), getWinParams("companyid").toString()));
    }

    /**
     * Applies only the lock rule to the code field in edit mode and leaves the existing code
     * unchanged.
     */
    private void editsetBillno()
    {
        if (CreateBillNo.isBillUpdate(getWinParams("formid").toString(), getWinParams("companyid").toString()) == 0)
            dptgpcode.setEnabled(false);
        else
            dptgpcode.setEnabled(true);
    }

    /**
     * Connects each menu's action to its handler and the window-closed event to closeAction;
     * super.initEvent runs first so the base window's own listeners are set up before these.
     */
    protected void initEvent()
    {
        super.initEvent();
        n12.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                n12Action();
            }

        });
        n1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                n1Action();
            }

        });
        n2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                n2Action();
            }

        });
        n7.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                n7Action();
            }

        });
        n8.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                n8Action();
            }

        });
        n9.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                n9Action();
            }

        });
        n10.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                n10Action();
            }

        });
        n11.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                n11Action();
            }

        });
        addWindowListener(new WindowAdapter() {

            public void windowClosed(WindowEvent event)
            {
                closeAction();
            }

        });
    }

}
