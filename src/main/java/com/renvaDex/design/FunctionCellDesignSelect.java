/*
 * Edits the function-cell rows that belong to one window and one function cell, identified by the
 * windowpkey and functionCellPkey window parameters. beforeShowLoad loads the cellDao record and
 * the dbgrid1 rows for those two keys. It then fills the DAOCOLUMN choices from the DAO named in
 * cellDao, through the owning windowCellDesignWindow. Head-page buttons add, insert, delete, move
 * and reload rows, and XH is kept equal to each row's position. The input button opens
 * SelectDaoCellDesignWindow, and its choice returns through modalFunction to rebuild the DAOCOLUMN
 * choices. Saving commits cellDao and the grid together.
 */
package com.renvaDex.design;

import com.renvaDex.design.util.DesignUtil;
import com.renvaDex.util.SnowIdUtils;
import com.wat.component.DxDataComboBox;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.DxDataGridComboBoxCell;
import com.wat.component.datagrid.DxDataGridPopGridTextCell;
import com.wat.component.datagrid.event.DxHeadPageButtonActionListener;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.WindowAdapter;
import com.wat.core.component.event.WindowEvent;
import com.wat.core.config.DaoCreator;
import com.wat.core.config.DaoXmlDescrition;
import com.wat.core.config.DaoXmlField;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;

import java.util.List;
import java.util.Map;

public class FunctionCellDesignSelect extends WatWebForm {

    //{{DECLARE_CONTROLS
    private DxDataGrid dbgrid1;
    private DxPanelBar panelBar1;
    private DxCoolDataTextField dbedit1;
    private DxCoolDataTextField dbedit2;
    private DxDataComboBox dbcombobox1;
    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;
    //}}

    public FunctionCellDesignSelect() {
    }

    public static FunctionCellDesignSelect newWindow() {
        return (FunctionCellDesignSelect) WatForm.newWindow(FunctionCellDesignSelect.class.getName());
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
        // Each entry is command:label:icon, and the command part is the exact string that
        // dbgrid1HeadPageAction matches, so renaming a command here needs the same change there.
        // The up and down buttons reuse the add and delete icons.
        dbgrid1.setHeadPageActions(new String[]{"add:新增行:/resources/normal/add.png",
                "insert:插入行:/resources/normal/add.png",
                "input:数据源载入:/resources/normal/edit.png",
                "delete:删除行:/resources/normal/delete.png",
                "up:上移行:/resources/normal/add.png",
                "down:下移行:/resources/normal/delete.png",
                "refresh:刷新:/resources/normal/refresh.png"
        });
    }

    @Override
    public void beforeShowLoad() {
        super.beforeShowLoad();
        // Both keys come from the caller's window parameters and are passed as windowPkey then
        // functionPkey to both cellDao and the grid, so both queries must take their parameters in
        // that order.
        String functionPkey = (String) getWinParams("functionCellPkey");
        String windowPkey = (String) getWinParams("windowpkey");
        DxNormalDataManager cellDao = DaoCreator.getNormalDao(this, "cellDao");
        cellDao.setNormalParameters(new Object[]{windowPkey, functionPkey});
        cellDao.reload();
        dbgrid1.setParameters(new Object[]{windowPkey, functionPkey});
        dbgrid1.reload();
        //再刷新Cell Columns列的内容
        String daoName = cellDao.getColumnValueAsString("daoName");
        windowCellDesignWindow form = (windowCellDesignWindow) getWindow();
        DxDataGridComboBoxCell cell = (DxDataGridComboBoxCell) dbgrid1.getColumn("DAOCOLUMN").getCellRender();
        DesignUtil.loadDataColumnInCell(daoName, cell, form);
    }

    /**
     * Callback from modal child windows. Flag 110 is the flag functionRowInputAction gives
     * SelectDaoCellDesignWindow, and para is then the DAONAME string that window passes to
     * doModalCallbackAction. Other flags are ignored.
     */
    public void modalFunction(int flag, Object para) {
        if (flag == 110) {
            inputRowByDao((String) para);
        }
    }

    /**
     * The DAO is looked up in the owning window's description map, and an unknown name changes
     * nothing. For a known DAO it clears the DAOCOLUMN choices, writes the name into cellDao's
     * daoname column, and adds one item per field that is not auto-created, using the field name
     * for both arguments.
     */
    private void inputRowByDao(String daoName) {
        windowCellDesignWindow form = (windowCellDesignWindow) getWindow();
        Map daoXmlDesMap = form.getDaoXmlDesMap();
        DaoXmlDescrition dxd = (DaoXmlDescrition) daoXmlDesMap.get(daoName);
        if (dxd != null) {
            List fields = dxd.getFields();
            DxDataGridComboBoxCell cell = (DxDataGridComboBoxCell) dbgrid1.getColumn("DAOCOLUMN").getCellRender();
            cell.clear();
            DxNormalDataManager cellDao = DaoCreator.getNormalDao(this, "cellDao");
            cellDao.setColumnValue("daoname", daoName);
            for (int i = 0; i < fields.size(); i++) {
                DaoXmlField field = (DaoXmlField) fields.get(i);
                if (!field.isAutoCreate()) {
                    cell.addItem(field.getFieldName(), field.getFieldName());
                }
            }

        }
    }

    private void panelBar1Action(String command) {
        if ("save".equals(command)) {
            panelBar1SaveAction();
        }
    }

    private void panelBar1SaveAction() {
        DxNormalDataManager cellDao = DaoCreator.getNormalDao(this, "cellDao");
        // Both managers go to a single transCommit call, so the cell record and its rows are
        // committed together. Only the string result "ok" counts as success; anything else, null
        // included, shows the failure hint.
        Object result = Delphi.transCommit(new DxDataManager[]{cellDao, dbgrid1.getDataObjectManager()}, this, "保存失败");
        if ("ok".equals(result)) {
            this.setLabelShow("提示:保存设计信息成功");
        } else {
            this.setLabelShow("提示:保存设计信息失败");
        }
    }

    /**
     * add, insert and delete renumber XH afterwards through processXh. up and down renumber inside
     * their own methods, and input and refresh leave XH as it is. Unknown commands do nothing.
     */
    private void dbgrid1HeadPageAction(String command) {
        if ("add".equals(command)) {
            functionRowAddAction();
            processXh();
        } else if ("insert".equals(command)) {
            functionRowInsertAction();
            processXh();
        } else if ("input".equals(command)) {
            functionRowInputAction();
        } else if ("delete".equals(command)) {
            functionRowDeleteAction();
            processXh();
        } else if ("refresh".equals(command)) {
            functionRowRefreshAction();
        } else if ("up".equals(command)) {
            functionRowUpAction();
        } else if ("down".equals(command)) {
            functionRowDownAction();
        }
    }

    //往当前数据表格加入一行
    private void functionRowAddAction() {
        String functionPkey = (String) getWinParams("functionCellPkey");
        String windowPkey = (String) getWinParams("windowpkey");
        // insertRow at getRowCount() appends after the last row, and absolute makes the new row
        // current, so the setColumnValue calls without a row index fill it. With 3 rows the new
        // row has index 3 and gets XH 3, because getRowCount() already counts it.
        dbgrid1.absolute(dbgrid1.insertRow(dbgrid1.getRowCount()));
        // Each new row gets a generated PKEY, the two keys from the window parameters, and the
        // defaults "=" for bjgx, DxCoolTextField for type, "130" for kd and "1" for isvalue.
        dbgrid1.setColumnValue("PKEY", SnowIdUtils.uniqueLong());
        dbgrid1.setColumnValue("windowpkey", windowPkey);
        dbgrid1.setColumnValue("functionpkey", functionPkey);
        dbgrid1.setColumnValue("XH", dbgrid1.getRowCount() - 1);
        dbgrid1.setColumnValue("bjgx", "=");
        dbgrid1.setColumnValue("type", "DxCoolTextField");
        dbgrid1.setColumnValue("kd", "130");
        dbgrid1.setColumnValue("isvalue", "1");
    }

    //上移当前选中行
    private void functionRowUpAction() {
        if (dbgrid1.getSelectedRow() < 0) {
            setLabelShow("请选择需要移动的行");
            return;
        }
        if (dbgrid1.getSelectedRow() == 0) {
            setLabelShow("当前行已经在最上面");
            return;
        }
        // XH is first reset to 0..n-1, so the swap below works even when the stored values have
        // gaps or duplicates.
        for (int i = 0; i < dbgrid1.getRowCount(); i++) {
            //重新安排行号
            dbgrid1.setColumnValue(i, "xh", i + "");
        }
        //利用当前行和上一行进行数据交换
        int index = dbgrid1.getSelectedRow();
        // The call without a row index writes to the grid's current row. Example: with row 2
        // selected, that row gets xh "1" and row 1 gets xh "2". After the sort by xh the moved row
        // sits at position 1, and local finds it again by xh "1".
        if (index > 0) {
            dbgrid1.setColumnValue("xh", (index - 1) + "");
            dbgrid1.setColumnValue(index - 1, "xh", index + "");
        }
        dbgrid1.setSort("xh asc");
        dbgrid1.sort();
        //定位行号
        dbgrid1.local("xh", (index - 1) + "");
    }

    //下移当前选中行
    private void functionRowDownAction() {
        if (dbgrid1.getSelectedRow() < 0) {
            setLabelShow("请选择需要移动的行");
            return;
        }
        if (dbgrid1.getSelectedRow() == dbgrid1.getRowCount() - 1) {
            setLabelShow("当前行已经在最下面");
            return;
        }
        // Same renumbering as in the move-up case, so the swap below starts from xh values equal
        // to row positions.
        for (int i = 0; i < dbgrid1.getRowCount(); i++) {
            //重新安排行号
            dbgrid1.setColumnValue(i, "xh", i + "");
        }
        //利用当前行和下一行进行数据交换
        int index = dbgrid1.getSelectedRow();
        // Example with rows 0..3 and row 1 selected: row 1 gets xh "2" and row 2 gets xh "1". The
        // sort puts the moved row at position 2, and local reselects it by xh "2".
        if (index < dbgrid1.getRowCount() - 1) {
            dbgrid1.setColumnValue("xh", (index + 1) + "");
            dbgrid1.setColumnValue(index + 1, "xh", index + "");
        }
        dbgrid1.setSort("xh asc");
        dbgrid1.sort();
        //定位行号
        dbgrid1.local("xh", (index + 1) + "");
    }

    //在当前激活行后面插入一新行
    private void functionRowInsertAction() {
        String functionPkey = (String) getWinParams("functionCellPkey");
        String windowPkey = (String) getWinParams("windowpkey");

        // The new row goes right after the selected row, so with row 2 selected it is inserted at
        // 3. With no selection getSelectedRow is negative; at -1 the index becomes 0 and the row
        // goes first. The XH written below is replaced by processXh with the row's real position.
        int insertIndex = dbgrid1.getSelectedRow();
        insertIndex = insertIndex + 1;
        dbgrid1.absolute(dbgrid1.insertRow(insertIndex));
        dbgrid1.setColumnValue("PKEY", SnowIdUtils.uniqueLong());
        dbgrid1.setColumnValue("windowpkey", windowPkey);
        dbgrid1.setColumnValue("functionpkey", functionPkey);
        dbgrid1.setColumnValue("XH", dbgrid1.getRowCount() - 1);
        dbgrid1.setColumnValue("bjgx", "=");
        dbgrid1.setColumnValue("type", "DxCoolTextField");
        dbgrid1.setColumnValue("kd", "130");
        dbgrid1.setColumnValue("isvalue", "1");
    }

    //从数据源载入
    private void functionRowInputAction() {
        String windowPkey = (String) getWinParams("windowpkey");
        // The picker gets this form as its owner and flag 110, so its confirmed DAO name comes
        // back into modalFunction and is handled by inputRowByDao.
        SelectDaoCellDesignWindow form = SelectDaoCellDesignWindow.newWindow();
        form.setWinParams("windowpkey", windowPkey);
        form.setWindow(this);
        form.setFlag(110);
        form.showAsModal();
    }

    //删除当前行
    private void functionRowDeleteAction() {
        // Without a selection nothing is deleted. delete removes the current row, and
        // dbgrid1HeadPageAction then renumbers XH so the remaining rows stay 0..n-1.
        if (dbgrid1.getSelectedRow() < 0) {
            setLabelShow("提示:请选择需要删除的行");
            return;
        }
        dbgrid1.delete();
    }


    //刷新当前Grid
    private void functionRowRefreshAction() {
        dbgrid1.reload();
    }

    /**
     * Runs when the window closes. It removes this form's entry from the owning window's map,
     * using the same functionCellPkey parameter that was used to load the data.
     */
    private void closeAction() {
        ((windowCellDesignWindow) getWindow()).getFunctionCellDesignWindowMap().remove(getWinParams("functionCellPkey"));
    }

    private String findDaoType(String daoName) {
        String daoType = "";
        DxDataGrid daoGrid = (DxDataGrid) getWinParams("daoGrid");
        int index = daoGrid.find("DAONAME", daoName);
        if (index >= 0) {
            daoType = daoGrid.getColumnValueAsString(index, "DAOTYPE");
        }
        return daoType;
    }

    private void loadDaoColumnName(String command) {
        DxDataGridPopGridTextCell cell = (DxDataGridPopGridTextCell) dbgrid1.getColumn("DAOCOLUMN").getCellRender();
        if (command == null) {
            windowCellDesignWindow form = (windowCellDesignWindow) getWindow();
            String daoname = dbgrid1.getColumnValueAsString("daoname");
            Map daoXmlDesMap = form.getDaoXmlDesMap();
            DaoXmlDescrition dxd = (DaoXmlDescrition) daoXmlDesMap.get(daoname);
            DxDataManager columnDao = cell.getListSource();
            columnDao.reload();
            columnDao.deleteAll();
            if (dxd != null) {
                List fields = dxd.getFields();
                for (int i = 0; i < fields.size(); i++) {
                    DaoXmlField field = (DaoXmlField) fields.get(i);
                    if (!field.isAutoCreate()) {
                        columnDao.absolute(columnDao.insert(columnDao.getRowCount()));
                        columnDao.setColumnValue("columnName", field.getFieldName());
                    }
                }
            }
            cell.loadListSourceNoLoad();
        }
    }

    /**
     * Writes each row's position into XH as a string. For example, after the middle one of three
     * rows is deleted, the remaining two get "0" and "1".
     */
    private void processXh() {
        for (int i = 0; i < dbgrid1.getRowCount(); i++) {
            dbgrid1.setColumnValue(i, "XH", i + "");
        }
    }

    @Override
    protected void initEvent() {
        // Connects the window close event, the panel bar and the grid head-page buttons to the
        // handlers above. Of the panel bar commands, only save has an effect.
        super.initEvent();
        //{{REG_LISTENER
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent event) {
                FunctionCellDesignSelect.this.closeAction();
            }
        });
        panelBar1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                FunctionCellDesignSelect.this.panelBar1Action(event.getActionCommand());
            }
        });
        dbgrid1.addHeadPageButtonActionListener(new DxHeadPageButtonActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                FunctionCellDesignSelect.this.dbgrid1HeadPageAction(event.getActionCommand());
            }
        });
        //}}
    }
}
