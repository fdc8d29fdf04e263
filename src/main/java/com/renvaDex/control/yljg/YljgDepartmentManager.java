/*
 * Manages a company's list of departments in a grid, with actions for add, edit, view, delete,
 * refresh, export, preview, print, filter and filter reset, all driven by command strings from two
 * panel bars. Before the window shows, it loads the department-group dictionary and the grid rows
 * for the current company. Add, edit and view open a modal edit form and hand it the grid itself
 * plus a state flag. Delete runs only after the user confirms a dialog. It then checks the
 * module's function switch, the user's authority and the row selection, and refuses to delete if
 * users or active login-department rows still point at the department. The grid field is the
 * shared state that the action methods read and change.
 */
package com.renvaDex.control.yljg;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxDataLookUpComboBox;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.DxPrinter;
import com.wat.component.DxStatisticsReport;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;

public class YljgDepartmentManager extends WatWebForm {

    /**
     * The main grid that most actions work on. It supplies the selected row, the DPTID column used
     * in the delete checks, and the pending changes that delete commits or rolls back.
     */
    private com.wat.component.datagrid.DxDataGrid dbgrid1;
    private com.wat.component.DxPanelBar panelBar1;
    private com.wat.component.DxPanelBar panelBar2;

    private DxDataLookUpComboBox dbcombobox1;
    private DxDataLookUpComboBox dbcombobox2;

    private DxCoolTextField edit1;
    private DxCoolTextField edit2;

    private DxLabel label1;
    private DxLabel label2;

    private DxLabel label3;
    private DxLabel label4;

    /**
     * Creates the window through the framework's factory using this class's name, then casts the
     * result back to this type.
     */
    public static YljgDepartmentManager newWindow() {
        YljgDepartmentManager form = (YljgDepartmentManager) WatForm.newWindow(YljgDepartmentManager.class.getName());
        return form;

    }

    @Override
    public void initUI() {
        super.initUI();

        // Runs the local UI setup after the base UI setup has finished.
        this.customerInitUI();
    }

    @Override
    public void customerInitUI() {
        super.customerInitUI();
    }

    @Override
    public void beforeShowLoad() {
        super.beforeShowLoad();

        // Fills the department-group dictionary for the current company, keyed by the DPTGPNAME
        // and DPTGPID columns, so the lookups have their values before the grid loads.
        DxNormalDataManager dpGroupDic = DaoCreator.getNormalDao(this, "dpGroupDic");
        dpGroupDic.setNormalParameters(new Object[]{OpenMainUtil.getCurCompanyID()});
        dpGroupDic.reloadByDictionary("DPTGPNAME", "DPTGPID");

        // The first grid load reuses the refresh action, so the startup rows and a later manual
        // refresh use the same company parameter.
        this.panelBar1refreshAction();
    }

    // Result of the delete confirmation dialog; 1 means confirmed
    public void modalFunction(int modal, Object obj) {
        if (modal == 1) {
            this.doPanelBar1deleteAction();
        }
    }

    /**
     * Routes a panel-bar command string to its action. Any command not listed here is silently
     * ignored.
     */
    private void panelBar1Action(String action) {
        if ("insert".equals(action)) {
            this.panelBar1insertAction();
        } else if ("edit".equals(action)) {
            this.panelBar1editAction();
        } else if ("delete".equals(action)) {
            this.panelBar1deleteAction();
        } else if ("look".equals(action)) {
            this.panelBar1lookAction();
        } else if ("refresh".equals(action)) {
            this.panelBar1refreshAction();
        } else if ("export".equals(action)) {
            this.panelBar1exportAction();
        } else if ("preview".equals(action)) {
            this.panelBar1previewAction();
        } else if ("print".equals(action)) {
            this.panelBar1printAction();
        }
    }

    /**
     * Each permission-gated action checks twice in this order. First, a module function value of
     * "0" means the feature is not enabled. Then a user authority value of 0 means this user lacks
     * the right. Either check shows a message and stops.
     */
    private void panelBar1insertAction() {
        if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Add").equals("0")) {
            this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Add") == 0) {
            this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }

        // No selection is needed to add a row. The edit form receives the grid itself and the
        // "addflag" state, and it takes the form id and title from this window's parameters.
        YljgDepartmentManagerEdit form = YljgDepartmentManagerEdit.newWindow();
        form.setWindow(this);

        form.setWinParams("formstate", "addflag");
        form.setWinParams("dbgridmaster", this.dbgrid1);
        form.setWinParams("companyid", OpenMainUtil.getCurCompanyID());
        form.setWinParams("formid", this.getWinParams("formid"));
        form.setWinParams("formtitle", this.getWinParams("formtitle"));

        form.setFlag(100);
        form.showAsModal();
    }

    private void panelBar1editAction() {
        if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Edit").equals("0")) {
            this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Edit") == 0) {
            this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        // A selected-row index below zero means no row is selected, so there is nothing to edit.
        if (dbgrid1.getSelectedRow() < 0) {
            this.setLabelShow("请选择需要编辑的机构");
            return;
        }

        YljgDepartmentManagerEdit form = YljgDepartmentManagerEdit.newWindow();
        form.setWindow(this);

        // Only the state flag differs from insert. "editflag" tells the edit form to work on the
        // grid's current row.
        form.setWinParams("formstate", "editflag");
        form.setWinParams("dbgridmaster", this.dbgrid1);
        form.setWinParams("companyid", OpenMainUtil.getCurCompanyID());
        form.setWinParams("formid", this.getWinParams("formid"));
        form.setWinParams("formtitle", this.getWinParams("formtitle"));

        form.setFlag(100);
        form.showAsModal();
    }

    private void panelBar1deleteAction() {
        // Only asks for confirmation here. Permission, selection and reference checks all run
        // later in doPanelBar1deleteAction, once modalFunction receives the confirmed result.
        dlg.messageDlg("确定删除选中的科室", 2, 1, 0);
    }

    private void doPanelBar1deleteAction() {
        if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Delete").equals("0")) {
            this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Delete") == 0) {
            this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        if (dbgrid1.getSelectedRow() < 0) {
            this.setLabelShow("请选择需要删除的行");
            return;
        }

        // Counts users in the current company whose MRKS value equals the selected row's DPTID.
        // Any count above zero blocks the delete.
        DxNormalDataManager main_usersDao = new DxNormalDataManager("select count(*) num from MAIN_USERS where MRKS=? and COMPANYID=?");
        main_usersDao.declareParameter(12);
        main_usersDao.declareParameter(12);
        main_usersDao.setNormalParameters(new Object[]{this.dbgrid1.getColumnValueAsString("DPTID"), OpenMainUtil.getCurCompanyID()});
        main_usersDao.reload();
        if (main_usersDao.getColumnValueAsInt("num") > 0) {
            this.setLabelShow("当前删除行有用户表关联，不允许删除");
            return;
        }

        // Counts only login-department rows with DELETEFLAG=0 whose KSBM matches the selected
        // DPTID. Rows that carry any other flag value do not block the delete.
        DxNormalDataManager main_usersdlksDao = new DxNormalDataManager("select count(*) num from MAIN_USERSDLKS where DELETEFLAG=0 and  KSBM=? and COMPANYID=?");
        main_usersdlksDao.declareParameter(12);
        main_usersdlksDao.declareParameter(12);
        main_usersdlksDao.setNormalParameters(new Object[]{this.dbgrid1.getColumnValueAsString("DPTID"), OpenMainUtil.getCurCompanyID()});
        main_usersdlksDao.reload();
        if (main_usersdlksDao.getColumnValueAsInt("num") > 0) {
            this.setLabelShow("当前删除行有登录科室表关联，不允许删除");
            return;
        }

        // Marks the row as deleted and registers the grid's data manager for logging before the
        // commit, so that the commit is the step that writes the change.
        dbgrid1.delete();
        OpenMainLog.registerLogDao(dbgrid1.getDataObjectManager());
        // A failed commit rolls the pending delete back, so the row is shown again.
        if (dbgrid1.commit()) {
            this.setLabelShow("删除成功");
        } else {
            dbgrid1.rollback();
            this.setLabelShow("删除失败");
        }
    }

    private void panelBar1lookAction() {
        if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Look").equals("0")) {
            this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Look") == 0) {
            this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        if (dbgrid1.getSelectedRow() < 0) {
            this.setLabelShow("请选择需要查看的机构");
            return;
        }

        // Same hand-off as edit, but with "lookflag" so the edit form opens the selected row for
        // viewing.
        YljgDepartmentManagerEdit form = YljgDepartmentManagerEdit.newWindow();
        form.setWindow(this);

        form.setWinParams("formstate", "lookflag");
        form.setWinParams("dbgridmaster", this.dbgrid1);
        form.setWinParams("companyid", OpenMainUtil.getCurCompanyID());
        form.setWinParams("formid", this.getWinParams("formid"));
        form.setWinParams("formtitle", this.getWinParams("formtitle"));

        form.setFlag(100);
        form.showAsModal();
    }

    private void panelBar1refreshAction() {
        // Reloads the grid with the current company id as its only parameter. Rows from other
        // companies are not shown.
        this.dbgrid1.setParameters(new Object[]{OpenMainUtil.getCurCompanyID()});
        this.dbgrid1.reload();
    }

    private void panelBar1exportAction() {
        // The export action is gated by the "Return" function key rather than its own key.
        // Changing that key changes who is allowed to export.
        if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Return").equals("0")) {
            this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Return") == 0) {
            this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        // Writes the grid's rows to an XLS file under a fixed title string.
        dbgrid1.exportExcelByXls("导出文档标题");
    }

    private void panelBar1previewAction() {
        // Preview and print are both gated by the "Print" key. They differ only in the flag passed
        // to printer.
        if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Print").equals("0")) {
            this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Print") == 0) {
            this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        this.printer(true);
    }

    private void panelBar1printAction() {
        if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Print").equals("0")) {
            this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Print") == 0) {
            this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        this.printer(false);
    }

    private void panelBar2Action(String action) {
        if ("select".equals(action)) {
            this.panelBar2selectAction();
        } else if ("reset".equals(action)) {
            this.panelBar2resetAction();
        }
    }

    private void panelBar2selectAction() {
        // Reloads the grid using the filter conditions gathered from the control named "s1".
        dbgrid1.reloadBySelect(this.getXmlSelectControl("s1"));
    }

    private void panelBar2resetAction() {
        // Clears both text fields and sets both combo boxes to index -1, which leaves no item
        // selected. The grid is not reloaded until select runs again.
        this.edit1.setText("");
        this.edit2.setText("");
        this.dbcombobox1.setSelectedIndex(-1);
        this.dbcombobox2.setSelectedIndex(-1);
    }

    private void printer(boolean preview) {
        // Looks up the report, grid and printer controls by their names in the form layout.
        DxStatisticsReport report = (DxStatisticsReport) this.getXmlControl("report");
        DxDataGrid dbgrid1 = (DxDataGrid) this.getXmlControl("dbgrid1");
        // Resets the report so nothing from an earlier run remains. It then loads the grid's print
        // template and renders it, because the report has to be rendered before it can be
        // previewed or printed.
        report.reset();
        report.setResource(dbgrid1.exportPrintTemplate("导出文档标题"));
        report.render();

        DxPrinter printer = (DxPrinter) this.getXmlControl("printer");
        if (preview) {
            printer.printPreview(report);
        } else {
            printer.print(report);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Each panel bar passes its action command string to its own dispatcher. Adding a new
        // button needs a matching branch in panelBar1Action or panelBar2Action.
        panelBar1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                YljgDepartmentManager.this.panelBar1Action(evt.getActionCommand());
            }
        });

        panelBar2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                YljgDepartmentManager.this.panelBar2Action(evt.getActionCommand());
            }
        });
    }

}
