/*
 * Edits the function-cell rows that belong to one window key and one function-cell key, both taken
 * from window parameters. The rows sit in dbgrid1, with cellDao loaded using the same two keys.
 * Grid header buttons add, insert, delete, move and refresh rows, or open a modal picker whose
 * choice comes back through modalFunction under a numeric flag. After each of these edits the
 * sequence column is renumbered 0 to n-1. Saving commits cellDao and the grid's data manager in
 * one transCommit call. The owner window is cast to windowCellDesignWindow, and the daoGrid window
 * parameter supplies DAO names and types.
 */
package com.renvaDex.design;

import com.renvaDex.util.SnowIdUtils;
import com.wat.component.DxDataComboBox;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.DxDataGridComboBoxCell;
import com.wat.component.datagrid.DxDataGridPopGridTextCell;
import com.wat.component.datagrid.event.DxDataGridColumnChangeListener;
import com.wat.component.datagrid.event.DxHeadPageButtonActionListener;
import com.wat.component.datagrid.event.DxTextButtonActionListener;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.config.DaoCreator;
import com.wat.core.config.DaoXmlDescrition;
import com.wat.core.config.DaoXmlField;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;
import com.wat.extend.design.property.DsDto;
import com.wat.extend.design.property.SetupQjDsDetailWindow;

import java.util.List;
import java.util.Map;

public class FunctionCellDesignPanelBar extends WatWebForm {
    /**
     * Holds one row per function cell, with columns such as PKEY, DAONAME, DAOCOLUMN, DAOTYPE, XH,
     * lds and dic written by the handlers below.
     */
    private DxDataGrid dbgrid1;
    private DxPanelBar panelBar1;
    private DxCoolDataTextField dbedit1;
    private DxDataComboBox dbcombobox1;
    private DxDataComboBox dbcombobox2;
    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;
    
    
    public static FunctionCellDesignPanelBar newWindow() {
        // The factory builds the form from its class name; the cast relies on it returning an
        // instance of that class.
        return (FunctionCellDesignPanelBar) com.wat.core.component.WatForm.newWindow(
                FunctionCellDesignPanelBar.class.getName());
    }
    
    
    
    @Override
    public void initUI() {
        super.initUI();
        // customerInitUI is run here after the base initialisation, so the header buttons are set
        // up on the components that initialisation creates.
        customerInitUI();
    }
    
    @Override
    public void customerInitUI() {
        super.customerInitUI();
        // Each entry reads command:label:icon, and the command part is the string that
        // dbgrid1HeadPageAction compares against.
        dbgrid1.setHeadPageActions(new String[] 
               {"add:新增行:/resources/normal/add.png",
                "insert:插入行:/resources/normal/add.png",
                "input:数据源批量载入行:/resources/normal/edit.png",
                "delete:删除行:/resources/normal/delete.png",
                "up:上移行:/resources/normal/add.png",
                "down:下移行:/resources/normal/delete.png",
                "refresh:刷新:/resources/normal/refresh.png",
                });
    }
    
    @Override
    public void beforeShowLoad() {
        super.beforeShowLoad();
        
        // These two keys scope both the loaded rows and the foreign-key columns of rows added
        // later.
        String functionPkey = (String) getWinParams("functionCellPkey");
        String windowPkey = (String) getWinParams("windowpkey");
        DxNormalDataManager cellDao = DaoCreator.getNormalDao(this,"cellDao");
        // Parameters go in the order window key, then function key, and the grid below uses the
        // same order.
        cellDao.setNormalParameters(new Object[] {windowPkey,functionPkey});
        cellDao.reload();
        dbgrid1.setParameters(new Object[] {windowPkey,functionPkey});
        dbgrid1.reload();
        
        //加载数据源
        DxDataGrid daoGrid = (DxDataGrid) getWinParams("daoGrid");
        // The DAONAME combo cell is filled from the rows of the daoGrid window parameter, using
        // each name as both key and display text.
        DxDataGridComboBoxCell cell = 
             (DxDataGridComboBoxCell)dbgrid1.getColumn("DAONAME").getCellRender();
        // The blank first item lets a row have no data source selected.
        cell.addItem("", "");
        for(int i=0 ; i<daoGrid.getRowCount() ; i++) {
            cell.addItem(daoGrid.getColumnValueAsString(i, "DAONAME"), daoGrid.getColumnValueAsString(i, "DAONAME"));
        }
    }
    
    /**
     * 系统选择数据源回调
     */
    public void modalFunction(int flag, Object para) {
        // Flag 110 is set by functionRowInputAction, and flags 120 and 121 by
        // dbgrid1TextButtonAction, so each flag tells which picker answered and how para must be
        // cast.
        if(flag==110) {
            inputRowByDao((String)para);
        } else if(flag==120) {
            DsDto dd = (DsDto)para;
            // The value is built as name:value@dsName, so name A, value B and dsName C give
            // "A:B@C".
            dbgrid1.setColumnValue("lds", dd.getName()+":"+dd.getValue()+"@"+dd.getDsName());
        } else if(flag==121) {
            DsDto dd = (DsDto)para;
            dbgrid1.setColumnValue("dic", dd.getName()+":"+dd.getValue()+"@"+dd.getDsName());
        }
    }
    
    /**
     * 根据对象批量载入行
     * @param daoName
     */
    private void inputRowByDao(String daoName) {
        // The DAO descriptions come from the owner window, so this form works only when opened
        // from a windowCellDesignWindow.
        windowCellDesignWindow form = (windowCellDesignWindow) getWindow();
        
        //加载数据源
        Map daoXmlDesMap = form.getDaoXmlDesMap();
        // An unknown DAO name gives null and no rows are added.
        DaoXmlDescrition dxd = (DaoXmlDescrition) daoXmlDesMap.get(daoName);
        if(dxd!=null) {
            List fields = dxd.getFields();
            
            for(int i=0 ; i<fields.size() ; i++) {
                DaoXmlField field = (DaoXmlField)fields.get(i);
                // Auto-created fields are skipped, so only fields with a stored column become
                // cells.
                if(!field.isAutoCreate()) {
                    //生成功能单元
                    functionRowAddAction();
                    
                    //设置默认值
                    dbgrid1.setColumnValue("DAOCOLUMN", field.getFieldName());
                    dbgrid1.setColumnValue("ctrtype", "DxCoolDataTextField");
                    dbgrid1.setColumnValue("ctrwidth", "140");
                    dbgrid1.setColumnValue("ctrtvaluetype", "1");
                    dbgrid1.setColumnValue("autoExtend", "0");
                    dbgrid1.setColumnValue("DAONAME", daoName);
                    // DAOTYPE is looked up in daoGrid and becomes an empty string when the name is
                    // not found there.
                    dbgrid1.setColumnValue("DAOTYPE", findDaoType(daoName));
                }
            }
        }
    }
    
    /** 面板按钮事件 */
    private void panelBar1Action(String command) {
        // Only the "save" command is acted on; other panel commands are ignored.
        if("save".equals(command)) {
            panelBar1SaveAction();
        }
    }
    
    /**
     * 保存
     */
    private void panelBar1SaveAction() {
        DxNormalDataManager cellDao = DaoCreator.getNormalDao(this,"cellDao");
        // Both managers are passed in one call so the cell header and its rows are committed
        // together; "保存失败" is the failure message handed to it.
        Object result = Delphi.transCommit(new DxDataManager[] {
                  cellDao,
            dbgrid1.getDataObjectManager()
        }, this, "保存失败");
        // Success is recognised only by the result string "ok"; any other result shows the failure
        // label.
        if ("ok".equals(result)) {
            setLabelShow("提示:保存设计信息成功");
        } else {
            setLabelShow("提示:保存设计信息失败");
        }
    }
    
    private void dbgrid1HeadPageAction(String command) {
        if("add".equals(command)) {
           functionRowAddAction();
        } else if("insert".equals(command)) {
           functionRowInsertAction();
        } else if("input".equals(command)) {
           functionRowInputAction();
        } else if("delete".equals(command)) {
           functionRowDeleteAction();
        } else if("refresh".equals(command)) {
           functionRowRefreshAction();
        } else if("up".equals(command)) {
           functionRowUpAction();
        } else if("down".equals(command)) {
           functionRowDownAction();
        }
    }
    
    /** 上移 */
    private void functionRowUpAction() {
        // A negative selected row means nothing is selected, and row 0 has nowhere to move up to.
        if(dbgrid1.getSelectedRow()<0) {
            setLabelShow("请选择需要移动的行");
            return;
        } else if(dbgrid1.getSelectedRow()==0) {
            setLabelShow("当前行已经在最上面");
            return;
        }
        
        // Renumbering first makes every sequence value equal its row index, so the swap below only
        // needs to exchange two values.
        for(int i=0 ; i<dbgrid1.getRowCount() ; i++) {
            dbgrid1.setColumnValue(i,"xh",""+i);
        }
        
        int index = dbgrid1.getSelectedRow();
        if(index>0) {
            // With row 2 selected, it gets xh "1" and row 1 gets "2"; sorting then swaps them and
            // local reselects the moved row at its new value "1".
            dbgrid1.setColumnValue("xh",""+(index-1));
            dbgrid1.setColumnValue((index-1),"xh",""+index);
        }
        
        dbgrid1.setSort("xh asc");
        dbgrid1.sort();
        dbgrid1.local("xh",""+(index-1));
    }
    
    /** 下移 */
    private void functionRowDownAction() {
        // Same guards as moving up, with the last row as the limit.
        if(dbgrid1.getSelectedRow()<0) {
            setLabelShow("请选择需要移动的行");
            return;
        } else if(dbgrid1.getSelectedRow()==dbgrid1.getRowCount()-1) {
            setLabelShow("当前行已经在最下面");
            return;
        }
        
        for(int i=0 ; i<dbgrid1.getRowCount() ; i++) {
            dbgrid1.setColumnValue(i,"xh",""+i);
        }
        
        int index = dbgrid1.getSelectedRow();
        if(index<dbgrid1.getRowCount()-1) {
            // With row 2 selected, it gets xh "3" and row 3 gets "2"; the sort and local call then
            // leave the moved row selected at position 3.
            dbgrid1.setColumnValue("xh",""+(index+1));
            dbgrid1.setColumnValue((index+1),"xh",""+index);
        }
        
        dbgrid1.setSort("xh asc");
        dbgrid1.sort();
        dbgrid1.local("xh",""+(index+1));
    }
    
    /** 新增行 */
    private void functionRowAddAction() {
        String functionPkey = (String) getWinParams("functionCellPkey");
        String windowPkey = (String) getWinParams("windowpkey");
        // Inserting at the row count appends at the end, and absolute makes the new row current
        // for the writes that follow.
        dbgrid1.absolute(dbgrid1.insertRow(dbgrid1.getRowCount()));
        // A new unique key is generated on the client, so a row has its PKEY before it is saved.
        dbgrid1.setColumnValue("PKEY", SnowIdUtils.uniqueLong());
        dbgrid1.setColumnValue("windowpkey", windowPkey);
        dbgrid1.setColumnValue("functionpkey", functionPkey);
        // This temporary value is overwritten by the renumbering loop below, which leaves the
        // appended row at the last index.
        dbgrid1.setColumnValue("XH", dbgrid1.getRowCount()-1);
        dbgrid1.setColumnValue("CTRWIDTH", "140");
        dbgrid1.setColumnValue("CTRTVALUETYPE", "1");
        
        //重新排序
        for(int i=0 ; i<dbgrid1.getRowCount() ; i++) {
            dbgrid1.setColumnValue(i,"XH",""+i);
        }
    }
    
    /** 插入行 */
    private void functionRowInsertAction() {
        String functionPkey = (String) getWinParams("functionCellPkey");
        String windowPkey = (String) getWinParams("windowpkey");
        // The new row goes just below the selection: with row 3 selected it lands at index 4, and
        // with no selection (-1) it lands at index 0.
        int se = dbgrid1.getSelectedRow();
        se++;
        dbgrid1.absolute(dbgrid1.insertRow(se));
        dbgrid1.setColumnValue("PKEY", SnowIdUtils.uniqueLong());
        dbgrid1.setColumnValue("windowpkey", windowPkey);
        dbgrid1.setColumnValue("functionpkey", functionPkey);
        dbgrid1.setColumnValue("XH", dbgrid1.getRowCount()-1);
        dbgrid1.setColumnValue("CTRWIDTH", "140");
        dbgrid1.setColumnValue("CTRTVALUETYPE", "1");
        
        //重新排序
        for(int i=0 ; i<dbgrid1.getRowCount() ; i++) {
            dbgrid1.setColumnValue(i,"XH",""+i);
        }
    }
    
    /** 数据源批量加载 */
    private void functionRowInputAction() {
        String windowPkey = (String) getWinParams("windowpkey");
        // The picker is opened modally with flag 110, and its choice returns through modalFunction
        // to inputRowByDao.
        SelectDaoCellDesignWindow form = SelectDaoCellDesignWindow.newWindow();
        form.setWinParams("windowpkey", windowPkey);
        form.setWindow(this);
        form.setFlag(110);
        form.showAsModal();
    }
    
    /** 删除行 */
    private void functionRowDeleteAction() {
        // Without a selected row nothing is deleted and only a prompt is shown.
        if(dbgrid1.getSelectedRow()<0) {
            setLabelShow("提示:请选择需要删除的行");
            return;
        }
        dbgrid1.delete();
        
        //重新排序
        for(int i=0 ; i<dbgrid1.getRowCount() ; i++) {
            dbgrid1.setColumnValue(i,"XH",""+i);
        }
    }
    
    private void functionRowRefreshAction() {
        dbgrid1.reload();
    }
    
    /** 关闭窗口 */
    private void closeAction() {
        ((windowCellDesignWindow)getWindow()).getFunctionCellDesignWindowMap().remove(getWinParams("functionCellPkey"));
    }
    
    /**
     * DAO改变时,清空字段
     */
    private void dbgrid1DaoNameAction() {
        // The current row's DAO name is read, the chosen field is cleared because it may not exist
        // in the new DAO, and DAOTYPE is refreshed to match.
        String daoname = dbgrid1.getColumnValueAsString("daoname");
        dbgrid1.setColumnValue("DAOCOLUMN", "");
        dbgrid1.setColumnValue("DAOTYPE", findDaoType(daoname));
    }
    
    /** 查找DAO的类型 */
    private String findDaoType(String daoName) {
        String daoType = "";
        DxDataGrid daoGrid = (DxDataGrid) getWinParams("daoGrid");
        // find returns the matching row index, and only a non-negative index is read; otherwise
        // the empty default is returned.
        int index = daoGrid.find("DAONAME", daoName);
        if(index>=0) {
            daoType = daoGrid.getColumnValueAsString(index, "DAOTYPE");
        }
        return daoType;
    }
    
    /**
     * 加载DAO字段
     * @param command
     */
    private void loadDaoColumnName(String command) {
        DxDataGridPopGridTextCell cell = 
                     (DxDataGridPopGridTextCell)dbgrid1.getColumn("DAOCOLUMN").getCellRender();
        // The field list is rebuilt only when the action command is null; any other command leaves
        // the list untouched.
        if(command==null) {
            windowCellDesignWindow form = (windowCellDesignWindow) getWindow();
            String daoname = dbgrid1.getColumnValueAsString("daoname");
            Map daoXmlDesMap = form.getDaoXmlDesMap();
            // Fields come from the DAO descriptions held by the owner window, keyed by the current
            // row's DAO name.
            DaoXmlDescrition dxd = (DaoXmlDescrition) daoXmlDesMap.get(daoname);

            DxDataManager columnDao = cell.getListSource();
            // The list source is reloaded and then emptied so that it holds only the fields added
            // below; with an unknown DAO name it stays empty.
            columnDao.reload();
            columnDao.deleteAll();
            if(dxd!=null) {
                List fields = dxd.getFields();

                for(int i=0 ; i<fields.size() ; i++) {
                    DaoXmlField field = (DaoXmlField)fields.get(i);
                    if(!field.isAutoCreate()) {
                        // Each non-auto-created field is appended as a new row and made current
                        // before its name is written.
                        columnDao.absolute(columnDao.insert(columnDao.getRowCount()));
                        columnDao.setColumnValue("columnName", field.getFieldName());
                    }
                }
            }
            // The cell takes the list only after the fields are in place.
            cell.loadListSourceNoLoad();
        }
    }
    
    private void dbgrid1TextButtonAction(String command) {
        // The command carries a 1-based column number, so "3" selects column index 2, whose field
        // name decides which picker opens.
        String fieldName = dbgrid1.getColumn(Integer.parseInt(command)-1).getFieldName();
        // The lds and dic columns open the same picker with different flags and daotype values, so
        // modalFunction knows which column to fill.
        if("lds".equalsIgnoreCase(fieldName)) {
            SetupQjDsDetailWindow form = SetupQjDsDetailWindow.newWindow();
            form.setWindow(this);
            form.setFlag(120);
            form.setWinParams("type", "sys");
            form.setWinParams("daotype", "lds");
            form.showAsModal();
        } else if("dic".equalsIgnoreCase(fieldName)) {
            SetupQjDsDetailWindow form = SetupQjDsDetailWindow.newWindow();
            form.setWindow(this);
            form.setFlag(121);
            form.setWinParams("type", "sys");
            form.setWinParams("daotype", "dic");
            form.showAsModal();
        }
    }
    
    //------------------------------- end
    
    @Override
    protected void initEvent() {
        super.initEvent();
        // On close, closeAction removes this form from the owner's map, keyed by its function-cell
        // key.
        this.addWindowListener(new com.wat.core.component.event.WindowAdapter() {
           public void windowClosed(com.wat.core.component.event.WindowEvent event) {
                closeAction();
            } 
        });
        
        panelBar1.addActionListener(new com.wat.core.component.event.ActionListener() {
           public void actionPerformed(com.wat.core.component.event.ActionEvent event) {
                panelBar1Action(event.getActionCommand());
            } 
        });
        dbgrid1.addHeadPageButtonActionListener(new DxHeadPageButtonActionListener() {
           public void actionPerformed(ActionEvent event) {
                dbgrid1HeadPageAction(event.getActionCommand());
            } 
        });
        // The handler does not inspect the event, so it runs on each column change the grid
        // reports, resetting DAOCOLUMN and DAOTYPE of the current row.
        dbgrid1.addColumnChangeListener(new DxDataGridColumnChangeListener() {
           public void actionPerformed(ActionEvent event) {
                dbgrid1DaoNameAction();
            } 
        });
        ((DxDataGridPopGridTextCell)dbgrid1.getColumn("DAOCOLUMN").getCellRender())
             .addActionListener(new com.wat.core.component.event.ActionListener() {
           // The cell's action command is forwarded unchanged, and loadDaoColumnName acts only
           // when it is null.
           public void actionPerformed(com.wat.core.component.event.ActionEvent event) {
                loadDaoColumnName(event.getActionCommand());
            } 
        });
        dbgrid1.addTextButtonActionListener(new DxTextButtonActionListener() {
           public void actionPerformed(ActionEvent event) {
                // The command passed on is the 1-based column number that dbgrid1TextButtonAction
                // parses.
                dbgrid1TextButtonAction(event.getActionCommand());
            } 
        });
    }
}
