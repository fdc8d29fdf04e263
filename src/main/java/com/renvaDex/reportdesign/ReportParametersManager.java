/*
 * Maintains report menus and their settings in three linked grids: dbgrid1 lists menus keyed by
 * Bill_FunNumber, and selecting one reloads dbgrid2 (parameter rows, PARAMETERTYPE 0) and dbgrid3
 * (data column field rows, PARAMETERTYPE 1) filtered by that number. Menu items n1 to n8 add,
 * delete and save rows on these grids. Each delete first shows a confirmation dialog, whose
 * callback reaches modalFunction with a flag that routes to the matching doN* method. Saves check
 * every row, stamp creator or modifier columns and commit the whole grid at once. initEvent must
 * run for any menu item or row selection to have an effect.
 */
package com.renvaDex.reportdesign;

import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxTitlePanel;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DxSelectRowListener;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.menu.DxMenu;

import java.sql.Timestamp;

public class ReportParametersManager extends WatSDIWindow {
    public ReportParametersManager() {
    }
    
    /**
     * Builds the window by class name through WatForm and casts the result, so this class must
     * stay registered under its own name.
     */
    public static ReportParametersManager newWindow() {
        return (ReportParametersManager) WatForm
                .newWindow(ReportParametersManager.class.getName());
    }
    
    
    
    /**
     * dbgrid1 holds the report menus; its selected Bill_FunNumber is the key that fills dbgrid2
     * and dbgrid3.
     */
    private DxDataGrid dbgrid1;
    private DxTitlePanel panel1;
    private DxDataGrid dbgrid2;
    private DxTitlePanel panel2;
    private DxDataGrid dbgrid3;
    private DxCoolButton button1;
    private DxMenu n1;
    private DxMenu n2;
    private DxMenu n3;
    private DxMenu n4;
    private DxMenu n5;
    private DxMenu n6;
    private DxMenu n7;
    private DxMenu n8;

    /**
     * Runs base setup and then customerInitUI, which makes button1 close the window.
     */
    public void initUI() {
        super.initUI();
        
        customerInitUI();
    }

    public void customerInitUI() {
        super.customerInitUI();
        button1.setCloseWindow();
    }

    public void windowCreate() {
    }

    /**
     * Only dbgrid1 is reloaded here; dbgrid2 and dbgrid3 get their rows only through
     * dbgrid1Select.
     */
    public void beforeShowLoad() {
        super.beforeShowLoad();
        // 窗口置中处理
        this.centerWindow();
        this.dbgrid1.reload();
    }

    /**
     * Each returnFlag matches the third argument passed to messageDlg by n2Action (1), n5Action
     * (2) and n8Action (3); any other flag does nothing, and data is not read.
     */
    public void modalFunction(int returnFlag, Object data) {
        switch (returnFlag) {
        case 1:
            // 删除报表参数

            this.doN2Action();
            break;
        case 2:
            // 删除数据列字段

            this.doN5Action();
            break;
        case 3:
            // 删除报表菜单

            this.doN8Action();
            break;
        }
    }

    /**
     * Passes the selected menu number as the only query parameter of both detail grids, so they
     * always show the rows of the current menu.
     */
    private void dbgrid1Select() {
        String funNumber = this.dbgrid1.getColumnValueAsString("Bill_FunNumber");
        this.dbgrid2.setParameters(new Object[] { funNumber });
        dbgrid2.reload();
        this.dbgrid3.setParameters(new Object[] { funNumber });
        dbgrid3.reload();
    }

    /**
     * 新增参数
     */
    private void n1Action() {
        // A selected row index below zero means no menu is chosen, so there is no value for
        // ACTIVEID and no row is added.
        if (this.dbgrid1.getSelectedRow() < 0) {
            this.dlg.messageDlg("请选择菜单编码");
            return;
        }
        String funNumber = this.dbgrid1.getColumnValueAsString("Bill_FunNumber");
        // insertRow at getRowCount appends the row at the end, and absolute moves onto it so the
        // following setColumnValue calls without a row index fill the new row.
        dbgrid2.absolute(dbgrid2.insertRow(dbgrid2.getRowCount()));

        // PARAMETERTYPE 0 marks parameter rows, in contrast to the 1 written by n4Action for data
        // column rows.
        dbgrid2.setColumnValue("TYPE", "0");
        dbgrid2.setColumnValue("ACTIVEID", funNumber);
        dbgrid2.setColumnValue("PARAMETERTYPE", "0");// 参数类型为0
        dbgrid2.setColumnValue("ISDELETE", "0");
    }

    /**
     * 删除
     */
    private void n2Action() {
        // 确认后回调 modalFunction(1)
        this.dlg.messageDlg("确定删除当前行", 1, 1);
    }

    private void doN2Action() {
        String name = dbgrid2.getColumnValueAsString("name");
        String value = dbgrid2.getColumnValueAsString("value");
        // A row with both name and value filled gets isdelete set to 1 and is committed; a row
        // missing either, such as one just added by n1Action, is removed with delete().
        if (!"".equals(name) && !"".equals(value)) {
            // 已填写的行做删除标记

            dbgrid2.setColumnValue("isdelete", "1");
            // The index is taken before commit and reload so the selection can be restored; for
            // example, if row 4 is selected and the reload returns 4 rows, 4 is not below 4, so
            // row 3, the last one, is selected.
            int index = dbgrid2.getSelectedRow();
            if (dbgrid2.commit()) {
                dbgrid2.reload();
                if (index < dbgrid2.getRowCount()) {
                    dbgrid2.setSelectedRow(index);
                } else {
                    dbgrid2.setSelectedRow(dbgrid2.getRowCount() - 1);
                }
                this.dlg.messageDlg("删除成功");
            } else {
                this.dlg.messageDlg("删除失败");
            }
        } else {
            dbgrid2.delete();
            if (dbgrid2.commit()) {
                this.dlg.messageDlg("删除成功");
            } else {
                // Rollback undoes the delete() in the grid when the commit fails.
                dbgrid2.rollback();
                this.dlg.messageDlg("删除失败");
            }
        }
    }

    /**
     * 保存
     */
    private void n3Action() {

        // 验证

        for (int i = 0; i < dbgrid2.getRowCount(); i++) {
            String name = dbgrid2.getColumnValueAsString(i, "name");
            if ("".equals(name)) {
                dlg.messageDlg("第[" + (i + 1) + "行]参数名称为空");
                return;
            }
            String value = dbgrid2.getColumnValueAsString(i, "value");
            if ("".equals(value)) {
                dlg.messageDlg("第[" + (i + 1) + "行]参数标识为空");
                return;
            }
            String builder = dbgrid2.getColumnValueAsString(i, "BUILDER");
            // An empty BUILDER marks a row that was never saved, so it gets creator and build
            // time; any other row gets modifier and modify time on every save, even when
            // unchanged.
            if ("".equals(builder)) {
                dbgrid2.setColumnValue(i, "BUILDER", OpenMainUtil.getCurUserAccount());
                dbgrid2.setColumnValue(i, "BUILDDATE", new Timestamp(System.currentTimeMillis()));
            } else {
                dbgrid2.setColumnValue(i, "MODIFYS", OpenMainUtil.getCurUserAccount());
                dbgrid2.setColumnValue(i, "MODIFYSDATE", new Timestamp(System.currentTimeMillis()));
            }
        }
        // One commit writes every row of the grid, so a failure leaves the grid content in place
        // for another try.
        if (dbgrid2.commit()) {
            this.dlg.messageDlg("参数保存成功");
        } else {
            this.dlg.messageDlg("参数保存失败");
        }
    }

    /**
     * 新增
     */
    private void n4Action() {
        if (this.dbgrid1.getSelectedRow() < 0) {
            this.dlg.messageDlg("请选择菜单编码");
            return;
        }
        String funNumber = this.dbgrid1.getColumnValueAsString("Bill_FunNumber");
        // Mirrors n1Action on dbgrid3, but with an empty TYPE and PARAMETERTYPE 1.
        dbgrid3.absolute(dbgrid3.insertRow(dbgrid3.getRowCount()));
        dbgrid3.setColumnValue("TYPE", "");
        dbgrid3.setColumnValue("ACTIVEID", funNumber);
        dbgrid3.setColumnValue("PARAMETERTYPE", "1");// 参数类型为1
        dbgrid3.setColumnValue("ISDELETE", "0");
    }
    
    /**
     * 删除
     */
    private void n5Action() {
        // 确认后回调 modalFunction(2)
        this.dlg.messageDlg("确定删除当前行", 1, 2);
    }

    /**
     * Same branching and selection restore as doN2Action, applied to dbgrid3.
     */
    private void doN5Action() {
        String name = dbgrid3.getColumnValueAsString("name");
        String value = dbgrid3.getColumnValueAsString("value");
        if (!"".equals(name) && !"".equals(value)) {
            // 已填写的行做删除标记

            dbgrid3.setColumnValue("isdelete", "1");
            int index = dbgrid3.getSelectedRow();
            if (dbgrid3.commit()) {
                dbgrid3.reload();
                if (index < dbgrid3.getRowCount()) {
                    dbgrid3.setSelectedRow(index);
                } else {
                    dbgrid3.setSelectedRow(dbgrid3.getRowCount() - 1);
                }
                this.dlg.messageDlg("删除成功");
            } else {
                this.dlg.messageDlg("删除失败");
            }
        } else {
            dbgrid3.delete();
            if (dbgrid3.commit()) {
                this.dlg.messageDlg("删除成功");
            } else {
                dbgrid3.rollback();
                this.dlg.messageDlg("删除失败");
            }
        }
    }

    /**
     * 保存
     */
    private void n6Action() {

        // 验证

        for (int i = 0; i < dbgrid3.getRowCount(); i++) {
            String name = dbgrid3.getColumnValueAsString(i, "name");
            if ("".equals(name)) {
                dlg.messageDlg("第[" + (i + 1) + "行]数据列字段名称为空");
                return;
            }
            String value = dbgrid3.getColumnValueAsString(i, "value");
            if ("".equals(value)) {
                dlg.messageDlg("第[" + (i + 1) + "行]数据列字段标识为空");
                return;
            }
            String builder = dbgrid3.getColumnValueAsString(i, "BUILDER");
            if ("".equals(builder)) {
                dbgrid3.setColumnValue(i, "BUILDER", OpenMainUtil.getCurUserAccount());
                dbgrid3.setColumnValue(i, "BUILDDATE", new Timestamp(System.currentTimeMillis()));
            } else {
                dbgrid3.setColumnValue(i, "MODIFYS", OpenMainUtil.getCurUserAccount());
                dbgrid3.setColumnValue(i, "MODIFYSDATE", new Timestamp(System.currentTimeMillis()));
            }
        }
        if (dbgrid3.commit()) {
            this.dlg.messageDlg("数据列字段保存成功");
        } else {
            this.dlg.messageDlg("数据列字段保存失败");
        }
    }

    /**
     * 新增报表菜单
     */
    private void n7Action() {
        ReportMenuAddWindow win = ReportMenuAddWindow.newWindow();
        // The add window gets dbgrid1 under the key "dbgrid" plus a reference to this window.
        win.setWinParams("dbgrid", dbgrid1);
        win.setWindow(this);
        win.showAsModal();
    }

    /**
     * 删除报表菜单
     */
    private void n8Action() {
        // 确认后回调 modalFunction(3)
        this.dlg.messageDlg("确定删除报表权限", 2, 3, 0);
    }

    private void doN8Action() {

        // Checked again here because the selection can change between the dialog and this
        // callback.
        if (this.dbgrid1.getSelectedRow() < 0) {
            this.dlg.messageDlg("请选择需要删除的报表权限");
            return;
        }
        // Deletion goes ahead only when neither detail grid has a selected row; otherwise the
        // message says the menu already has parameter settings.
        if (this.dbgrid2.getSelectedRow() < 0 && this.dbgrid3.getSelectedRow() < 0) {
            // The menu row is marked with DELFLAG 1 together with the user and time, rather than
            // removed with delete().
            dbgrid1.setColumnValue("DELFLAG", "1");
            dbgrid1.setColumnValue("DELUSR", OpenMainUtil.getCurUserAccount());
            dbgrid1.setColumnValue("DELTIME", new Timestamp(System.currentTimeMillis()));
            if (dbgrid1.commit()) {
                // The index is read after the commit but before the reload; if row 3 was selected,
                // row 2 is selected afterwards, while index 0 becomes 1 and is selected only when
                // 1 is below the row count minus one, that is, with at least 3 rows.
                int index = this.dbgrid1.getSelectedRow();
                dbgrid1.reload();
                index--;
                if (index >= 0) {
                    dbgrid1.setSelectedRow(index);
                } else {
                    index += 2;
                    if (index < dbgrid1.getRowCount() - 1) {
                        dbgrid1.setSelectedRow(index);
                    }
                }

                this.dlg.messageDlg("删除成功");
            } else {
                this.dlg.messageDlg("删除失败");
            }
        } else {
            this.dlg.messageDlg("当前权限已经有报表参数设置，不能够删除");
        }

    }

    /**
     * Wires n1 to n8 to their handlers and dbgrid1 row selection to dbgrid1Select; confirmed
     * deletions come back through modalFunction, not through these listeners.
     */
    protected void initEvent() {
        super.initEvent();
        n1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
          n1Action();
         }
        });
        n2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
             n2Action();
            }
           });
        n3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
             n3Action();
            }
           });
        n4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
             n4Action();
            }
           });
        n5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
             n5Action();
            }
           });
        n6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
             n6Action();
            }
           });
        n7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
             n7Action();
            }
           });
        n8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
             n8Action();
            }
           });
        // This listener is the only path that refreshes dbgrid2 and dbgrid3 when the menu
        // selection changes.
        dbgrid1.addSelectRowListener(new DxSelectRowListener() {
            public void actionPerformed(ActionEvent e) {
                dbgrid1Select();
            }
        });
        
    }
}
