/*
 * Edits one row of the opener's grid in a mode chosen by the window parameter formstate. In
 * addflag it appends a row and stamps creator and time; in editflag it stamps modifier and time on
 * the current row; any other value shows the row read-only. The opener passes formstate, formtitle
 * and dbgridmaster. The save command commits through that grid and records success in saveflag,
 * which the close handler reads to decide whether to delete and roll back.
 */
package com.renvaDex.cloundControl.reportNo;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxPanelBar;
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
 * 报表编号编辑: modal editor for one report-number row of CloundReportNoManager. It writes into
 * the caller's grid row and commits through that grid.
 */
public class CloundReportNoManagerEdit extends WatSDIWindow {

    private DxPanelBar panelBar;
    private DxCoolDataTextField dbedit1; // REPORTKEY
    private DxCoolDataTextField dbedit2; // REPORTNAME
    private DxCoolDataTextField dbedit3; // COLUMNDAO
    private DxCoolDataTextField dbedit4; // TABLEDAO

    public static CloundReportNoManagerEdit newWindow() {
        return (CloundReportNoManagerEdit) WatForm.newWindow(CloundReportNoManagerEdit.class.getName());
    }

    @Override
    public void initUI() {
        super.initUI();
        customerInitUI();
    }

    @Override
    public void customerInitUI() {
        super.customerInitUI();
        panelBar.setCloseWindow("close");
    }

    @Override
    public void beforeShowLoad() {
        super.beforeShowLoad();
        this.centerWindow();

        String formstate = (String) getWinParams("formstate");
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        // Binds this window's data controls to the grid's data manager, so typed values go
        // straight into the grid's current row.
        this.setXmlControlDao(0, (DxNormalDataManager) dbgridmaster.getDataObjectManager());
        if ("addflag".equals(formstate)) {
            this.setTitle(getWinParams("formtitle") + "——新增");
            setWindowEnable(true);
            // Reset on every opening, so closing without a successful save rolls the row back.
            setWinParams("saveflag", "false");
            // insertRow at getRowCount appends after the last row, and absolute makes it current
            // so the stamps below land on it; with 5 rows the new row gets index 5.
            dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount()));
            dbgridmaster.setColumnValue("Builder", OpenMainUtil.getCurUserAccount());
            dbgridmaster.setColumnValue("BuildDate", new Timestamp(System.currentTimeMillis()));
        } else if ("editflag".equals(formstate)) {
            this.setTitle(getWinParams("formtitle") + "——编辑");
            setWinParams("saveflag", "false");
            dbgridmaster.setColumnValue("Modifys", OpenMainUtil.getCurUserAccount());
            dbgridmaster.setColumnValue("ModifysDate", new Timestamp(System.currentTimeMillis()));
            // Must run before dbedit1 is disabled, or enabling all fields would turn the key field
            // back on.
            setWindowEnable(true);
            // The report number names the templates' folder; it stays as it is once saved.
            dbedit1.setEnabled(false);
        } else {
            this.setTitle(getWinParams("formtitle") + "——查看");
            // View mode never sets saveflag and disables every field.
            setWindowEnable(false);
        }
    }

    private void setWindowEnable(boolean value) {
        dbedit1.setEnabled(value);
        dbedit2.setEnabled(value);
        dbedit3.setEnabled(value);
        dbedit4.setEnabled(value);
    }

    private void panelBarAction(String action) {
        if ("save".equals(action)) {
            saveAction();
        }
    }

    private void saveAction() {
        String formstate = (String) getWinParams("formstate");
        // View mode cannot save; it only gets a hint.
        if (!"addflag".equals(formstate) && !"editflag".equals(formstate)) {
            setLabelShow("提示:非新增或编辑状态不允许保存!");
            return;
        }
        // Only the report number is required; the other three fields may stay empty.
        if (Delphi.isNullString(dbedit1.getText())) {
            setLabelShow("提示:报表编号不允许为空!");
            return;
        }
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        OpenMainLog.registerLogDao(dbgridmaster.getDataObjectManager());
        if (dbgridmaster.commit()) {
            // closeAction reads saveflag; "true" keeps an added row.
            setWinParams("saveflag", "true");
            setLabelShow("addflag".equals(formstate) ? "提示:新增保存成功!" : "提示:编辑保存成功!");
        } else {
            setLabelShow("addflag".equals(formstate) ? "提示:新增保存失败!" : "提示:编辑保存失败!");
        }
    }

    /**
     * Unless a save succeeded, an added row is removed and the pending changes, the stamps
     * included, are rolled back. Edit mode always rolls back, so edits after the last save are
     * discarded.
     */
    private void closeAction() {
        // Any formstate other than addflag or editflag has no saveflag set by this window, so this
        // branch runs there too and rolls back without deleting.
        if ("editflag".equals(getWinParams("formstate")) || !"true".equals(getWinParams("saveflag"))) {
            DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
            if ("addflag".equals(getWinParams("formstate"))) {
                // The inserted row is deleted first, then rollback discards the remaining pending
                // changes.
                dbgridmaster.delete();
            }
            dbgridmaster.rollback();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Any close runs closeAction, and of the panel bar commands only save is acted on.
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
