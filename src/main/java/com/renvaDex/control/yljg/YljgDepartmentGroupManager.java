/*
 * Lists the rows of a data grid filtered by the current company, and drives add, edit, view,
 * delete, export, preview and print from the panelBar1 toolbar, plus filter and reset from
 * panelBar2. Add, edit and view open a modal YljgDepartmentGroupManagerEdit window and hand it
 * this grid as "dbgridmaster", so that window edits and commits through this grid's own data
 * manager. Delete runs in two steps: a confirmation dialog first, and then the real delete when
 * the dialog answers through modalFunction with id 110. Most toolbar commands first check two
 * gates: that the module has the function switched on, and that the user holds the right for it.
 */
package com.renvaDex.control.yljg;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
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
import com.wat.core.dal.DxNormalDataManager;

import java.sql.Types;

public class YljgDepartmentGroupManager extends WatWebForm {

    /**
     * Shared with every edit window opened from here through the "dbgridmaster" parameter, so rows
     * changed there show up in this grid without a reload.
     */
    private DxDataGrid dbgrid1;
    private DxPanelBar panelBar1;
    private DxPanelBar panelBar2;
    /**
     * edit1 and edit2 are only touched by the reset command, which clears both.
     */
    private DxCoolTextField edit1;
    private DxCoolTextField edit2;
    private DxLabel label1;
    private DxLabel label2;

    public static YljgDepartmentGroupManager newWindow() {
        return (YljgDepartmentGroupManager)WatForm.newWindow(com.renvaDex.control.yljg.YljgDepartmentGroupManager.class.getName());
    }
    /**
     * 构造函数
     */
    public YljgDepartmentGroupManager() {
    }
    
    /**
     * 初始化界面
     */
    public void initUI() {
        super.initUI();
        customerInitUI(); // 客户初始化
    }

    /**
     * 客户自定义初始化函数
     */
    public void customerInitUI() {
        super.customerInitUI(); // 客户初始化
    }
    
    /**
     * 在窗口装入数据显示窗口前触发该函数
     */
    @Override
    public void beforeShowLoad() {
        // The grid is reloaded every time the window is shown, so it always starts from the
        // current company's rows.
        super.beforeShowLoad();
        // 初始化数据
        panelBar1refreshAction();
    }

    /**
     * Dialog callback: 110 is the id passed to messageDlg in panelBar1deleteAction, so deletion
     * only happens after that confirmation; any other flag is ignored.
     */
    public void modalFunction(int flag, Object para) {
        // 删除时的确认
        if(flag == 110) {
            dopanelBar1deleteAction();
        }
    }

    // 封装ToolBar事件
    private void panelBar1Action(String action) {
        // Command strings come from the panelBar1 listener; an unknown command falls through and
        // does nothing, and refresh is the only command without permission checks.
        if ("insert".equals(action)) {
            panelBar1insertAction();
        } else if ("edit".equals(action)) {
            panelBar1editAction();
        } else if ("delete".equals(action)) {
            panelBar1deleteAction();
        } else if ("look".equals(action)) {
            panelBar1lookAction();
        } else if ("refresh".equals(action)) {
            panelBar1refreshAction();
        } else if ("export".equals(action)) {
            panelBar1exportAction();
        } else if ("preview".equals(action)) {
            panelBar1previewAction();
        }  else if ("print".equals(action)) {
            panelBar1printAction();
        }
    }

    // 表格新增处理
    private void panelBar1insertAction() {
        // The first gate returns "0" when the module has the function switched off; the second
        // returns 0 when the current user lacks the right; either one stops the action with a
        // message.
        if(OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Add").equals("0")) {
            setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if(OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Add") == 0) {
            setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        
        // The edit window works on the same grid and uses "formstate" to choose between add, edit
        // and view; "formid" and "companyid" are passed on because it uses them to build the code
        // number.
        YljgDepartmentGroupManagerEdit form = YljgDepartmentGroupManagerEdit.newWindow();
        form.setWindow(this);
        form.setWinParams("formstate", "addflag");
        form.setWinParams("dbgridmaster", dbgrid1);
        form.setWinParams("companyid", OpenMainUtil.getCurCompanyID()); // 公司别ID
        form.setWinParams("formid", this.getWinParams("formid")); // 执行当前窗口的Form表单的ID
        form.setWinParams("formtitle", this.getWinParams("formtitle"));  // 执行当前窗口的Form表单的标题名称
        form.setFlag(100);
        form.showAsModal();
    }

    private void panelBar1editAction() {
        if(OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Edit").equals("0")) {
            setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if(OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Edit") == 0) {
            setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        // A negative selected row means nothing is selected; the edit window works on the grid's
        // current row, so it must not open without one.
        if(dbgrid1.getSelectedRow() < 0) {
            setLabelShow("请选择需要编辑的机构");
            return;
        }
        
        YljgDepartmentGroupManagerEdit form = YljgDepartmentGroupManagerEdit.newWindow();
        form.setWindow(this);
        form.setWinParams("formstate", "editflag");
        form.setWinParams("dbgridmaster", dbgrid1);
        form.setWinParams("companyid", OpenMainUtil.getCurCompanyID()); // 公司别ID
        form.setWinParams("formid", this.getWinParams("formid")); // 执行当前窗口的Form表单的ID
        form.setWinParams("formtitle", this.getWinParams("formtitle"));  // 执行当前窗口的Form表单的标题名称
        form.setFlag(100);
        form.showAsModal();
    }

    private void panelBar1deleteAction() {
        // This only asks for confirmation; the permission and selection checks run afterwards, in
        // dopanelBar1deleteAction, once the dialog answers with id 110.
        dlg.messageDlg("确定删除选中的行", 2, 110, 0);
    }
    
    private void dopanelBar1deleteAction() {
        if(OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Delete").equals("0")) {
            setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if(OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Delete") == 0) {
            setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        if(dbgrid1.getSelectedRow() < 0) {
            setLabelShow("请选择需要删除的行");
            return;
        }
        // Counts the MAIN_DEPARTMENT rows of the current company that point at the selected
        // DPTGPID; for example, 3 such rows give num=3, so deletion is refused and the grid is
        // left untouched.
        DxNormalDataManager main_departmentDao = new DxNormalDataManager("select count(*) num from MAIN_DEPARTMENT where DPTGPID=? and COMPANYID=?");
        main_departmentDao.declareParameter(Types.VARCHAR);
        main_departmentDao.declareParameter(Types.VARCHAR);
        main_departmentDao.setNormalParameters(new Object[] {dbgrid1.getColumnValueAsString("DPTGPID"),OpenMainUtil.getCurCompanyID()});
        main_departmentDao.reload();
        if(main_departmentDao.getColumnValueAsInt("num")>0)
        {
            setLabelShow("科室组表有科室表关联，不允许删除");
            return;
        }
        // The delete is only marked in the grid's data manager until commit; the log is registered
        // before commit so that the commit gets recorded, and a failed commit is rolled back so
        // the grid shows the row again.
        dbgrid1.delete();
        OpenMainLog.registerLogDao(dbgrid1.getDataObjectManager());
        if(dbgrid1.commit()) {
            setLabelShow("删除成功");
        } else {
            dbgrid1.rollback();
            setLabelShow("删除失败");
        }
    }
    
    private void panelBar1lookAction() {
        if(OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Look").equals("0")) {
            setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if(OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Look") == 0) {
            setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        if(dbgrid1.getSelectedRow() < 0) {
            setLabelShow("请选择需要查看的机构");
            return;
        }
        
        YljgDepartmentGroupManagerEdit form = YljgDepartmentGroupManagerEdit.newWindow();
        form.setWindow(this);
        form.setWinParams("formstate", "lookflag");
        form.setWinParams("dbgridmaster", dbgrid1);
        form.setWinParams("companyid", OpenMainUtil.getCurCompanyID()); // 公司别ID
        form.setWinParams("formid", this.getWinParams("formid")); // 执行当前窗口的Form表单的ID
        form.setWinParams("formtitle", this.getWinParams("formtitle"));  // 执行当前窗口的Form表单的标题名称
        form.setFlag(100);
        form.showAsModal();
    }
    
    private void panelBar1refreshAction() {
        // The grid query takes one parameter, the current company ID, so only that company's rows
        // are loaded.
        dbgrid1.setParameters(new Object[]{OpenMainUtil.getCurCompanyID()});
        dbgrid1.reload();
    }
    
    private void panelBar1exportAction() {
        // Export is gated by the "Return" function key, not by a key of its own.
        if(OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Return").equals("0")) {
            setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if(OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Return") == 0) {
            setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        dbgrid1.exportExcelByXls("导出文档标题");
    }
    private void panelBar1previewAction() {
        // Preview and print use the same "Print" gate and differ only in the flag passed to
        // printer.
        if(OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Print").equals("0")) {
            setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if(OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Print") == 0) {
            setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        printer(true);
    }
    
    private void panelBar1printAction() {
        if(OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Print").equals("0")) {
            setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if(OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Print") == 0) {
            setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        printer(false);
    }
    
    

    private void panelBar2Action(String action) {
        if ("select".equals(action)) {
            panelBar2selectAction();
        } else if ("reset".equals(action)) {
            panelBar2resetAction();
        } 
    }
    
    private void panelBar2selectAction() {
        // Reloads the grid with the criteria held by the XML select control "s1", replacing the
        // company-only refresh result.
        dbgrid1.reloadBySelect(this.getXmlSelectControl("s1"));
    }

    /**
     * Clears only the two text fields; the grid keeps its filtered rows until select or refresh
     * runs again.
     */
    private void panelBar2resetAction() {
        edit1.setText("");
        edit2.setText("");
    }
    
    
    /**
     * Builds a report from the grid's print template and then previews it or sends it to the
     * printer; reset and setResource must come before render, so that the report shows the current
     * grid contents.
     */
    private void printer(boolean preview){
        DxStatisticsReport report = (DxStatisticsReport) getXmlControl("report");
        // This local variable hides the field and is looked up by its XML control name.
        DxDataGrid dbgrid1 = (DxDataGrid) getXmlControl("dbgrid1");
        
        report.reset();
        report.setResource(dbgrid1.exportPrintTemplate("导出文档标题"));
        report.render();
        DxPrinter printer = (DxPrinter) getXmlControl("printer");
        if(preview){
            printer.printPreview(report);
        } else {
            printer.print(report);
        }
        
    }
    

    /**
     * 初始化事件
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        // Each toolbar forwards its clicked command string to its own dispatcher.
        panelBar1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                panelBar1Action(event.getActionCommand());
            }
        });
        
        panelBar2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                panelBar2Action(event.getActionCommand());
            }
        });
    }
    
    
}
