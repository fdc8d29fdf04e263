/*
 * Lists resource file names in a grid, lets the user filter that list by a name fragment, and
 * rebuilds the resource of a chosen row. Before each show, the grid is refilled from
 * DaoCreator.getDsResourceFile(). The panel bar's select command turns the text box into a grid
 * filter. Each row's FUNCTION cell holds a link that calls back into the grid listener with the
 * command "function". That callback passes the row's file name to DaoCreator.rebuildDsResource and
 * shows the outcome in the status label.
 */
package com.renvaDex.design;

import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DataGridCalcFieldListener;
import com.wat.component.datagrid.event.DxHtmlCallListener;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoCreator;
import com.wat.delphi.util.Delphi;

import java.util.List;

/**
 * 资源管理
 *
 */
public class DSResourcesManage extends WatWebForm {

  

    private DxDataGrid dbgrid1;
    private DxPanelBar panelBar1;
    private DxCoolTextField edit1;
    private DxLabel label1;

    public static DSResourcesManage newWindow() {
        return (DSResourcesManage) WatForm.newWindow(DSResourcesManage.class.getName());
    }

    @Override
    public void initUI() {
        super.initUI();
        customerInitUI();
    }

    @Override
    public void customerInitUI() {
        super.customerInitUI();

    }

    
    @Override
    public void beforeShowLoad() {
        super.beforeShowLoad();
        dbgrid1.reload();

        // The grid is emptied after reload, so its rows come only from the file list read next.
        dbgrid1.deleteAll();
        // Each list entry becomes one appended row with only FILENAME set; an empty list leaves
        // the grid with no rows.
        List fileNameList = DaoCreator.getDsResourceFile();
        for (int i = 0; i < fileNameList.size(); i++) {
            dbgrid1.absoluteInSert();
            dbgrid1.setColumnValue("FILENAME", fileNameList.get(i));
        }
        // Selecting row 0 is skipped when the list was empty, since there is no row to select.
        if (dbgrid1.getRowCount() > 0) {
            dbgrid1.setSelectedRow(0);
        }
    }
 

    /**
     * No dialog callbacks are handled by this form.
     */
    public void modalFunction(int flag, Object para) {

    }

    /**
     * 面板操作
     */
    private void panelBar1Action(String command) {
        if ("select".equals(command)) {
            //查询
            panelBar1selectAction();
        } else if ("reset".equals(command)) {
            //重置
            panelBar1resetAction();
        }
    }

    private void panelBar1selectAction() {
        String text = edit1.getText();
        // An empty box gives an empty filter, which replaces any earlier filter; input O'Brien
        // becomes " filename like '%O''Brien%' ".
        if (Delphi.isNullString(text)) {
            text = "";
        } else {
            //单引号转义,防止拼接进过滤条件
            text = new StringBuilder()
                    .append(" filename like '%")
                    .append(text.replace("'", "''"))
                    .append("%' ")
                    .toString();
        }
        dbgrid1.setFilter(text);
        dbgrid1.filterAbsolute();
    }

    private void panelBar1resetAction() {
        // Only the text box is cleared; the grid keeps its current filter until select runs again.
        edit1.setText("");
    }

    private void dbgrid1FunctionAction() {
        // The file name is read from the grid's current row.
        String fileName = dbgrid1.getColumnValueAsString("filename");
        if (DaoCreator.rebuildDsResource(fileName)) {
            // The application attribute sysds is set to null only when the rebuild reports
            // success.
            AppInstance.getInstance().setAttribute("sysds", null);
            setLabelShow("提示:重置成功");
        } else {
            setLabelShow("提示:重置失败");
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        panelBar1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                panelBar1Action(e.getActionCommand());
            }
        });

        dbgrid1.addHtmlCallListener(new DxHtmlCallListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                String command = e.getActionCommand();
                // Commands other than "function" are ignored; "function" is the command the link
                // built in calcField sends.
                if ("function".equals(command)) {
                    dbgrid1FunctionAction();
                }
            }
        });
        dbgrid1.addDataGridCalcFieldListener(new DataGridCalcFieldListener() {

            @Override
            public void calcField(int rowNum) {
                StringBuilder builder = new StringBuilder();
                // The link passes the grid's render form id and component id to
                // top.DxDataGrid.htmlCall, which routes the "function" command back to the
                // listener above.
                builder.append("<center>")
                        .append("<a style='text-align:center;font-size:12' href=javascript:top.DxDataGrid.htmlCall('")
                        .append(dbgrid1.getRenderFormId())
                        .append("','")
                        .append(dbgrid1.getRenderComponentId())
                        .append("','function')>")
                        .append("重置资源</a></center>");
                dbgrid1.setCalcFieldValue(rowNum, "FUNCTION", builder.toString());
            }
        });
    }

}
