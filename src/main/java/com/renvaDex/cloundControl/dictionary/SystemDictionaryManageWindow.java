/*
 * A master–detail screen for dictionary groups (dbgrid1) and the values of the selected group
 * (dbgrid2). Selecting a group reloads dbgrid2 with that group's bh as its only parameter. Groups
 * are added and edited in SystemDictionaryGroupEditWindow, which works on dbgrid1 itself. Values
 * are added, toggled and deleted in dbgrid2 and written only when its save commits. Excel files
 * come in through FileUpdateWindow: modalFunction sends flag 102 results straight into dbgrid2 and
 * flag 103 results into combobox1, where they can be matched to a group and inserted. Five panel
 * bars and dbgrid2's head-page buttons send command strings to these actions, wired in initEvent.
 */
package com.renvaDex.cloundControl.dictionary;

import com.renvaDex.util.FileUpdateWindow;
import com.renvaDex.util.GetCh2SpellBusi;
import com.renvaDex.util.GetWubiBusi;
import com.renvaDex.util.OpenMainLog;
import com.wat.component.DxComboBox;
import com.wat.component.DxPanelBar;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DataGridCalcFieldListener;
import com.wat.component.datagrid.event.DxHeadPageButtonActionListener;
import com.wat.component.datagrid.event.DxHtmlCallListener;
import com.wat.component.datagrid.event.DxSelectRowListener;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.render.ComponentStyle;
import com.wat.core.util.ExcelUtil;
import com.wat.delphi.util.Delphi;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SystemDictionaryManageWindow extends WatWebForm {
    private DxCoolTextField edit1;
    private DxDataGrid dbgrid1;
    private DxDataGrid dbgrid2;
    private DxPanelBar panelBar;
    private DxPanelBar panelBar2;
    private DxComboBox combobox1;
    private DxPanelBar panelBar3;
    private DxCoolTextField edit2;
    private DxPanelBar panelBar4;
    private DxPanelBar panelBar5;

    public SystemDictionaryManageWindow() {
        super();
    }

    public static SystemDictionaryManageWindow newWindow() {
        return (SystemDictionaryManageWindow) WatForm.newWindow(SystemDictionaryManageWindow.class.getName());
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

    public void windowCreate() {
    }

    @Override
    public void beforeShowLoad() {
        super.beforeShowLoad();
        // Groups are loaded before first display; dbgrid1RefreshAction also sets the selection and
        // clears dbgrid2 when there are no groups.
        dbgrid1RefreshAction();
    }

    public void modalFunction(int flag, Object para) {
        // Flag 102 comes from dbgrid2ImportAction and flag 103 from dbgrid1ImportAction. In both,
        // para is an array of lists, and the first element of the second list is the uploaded
        // file's relative path, which is turned into a real file path.
        if (flag == 102) {
            List[] params = (List[]) para;
            // 获取excel文件路径
            String url = params[1].get(0).toString();
            String filePath = AppInstance.getInstance().getRealPath(url);
            this.importZdValue(filePath);
        } else if (flag == 103) {
            List[] params = (List[]) para;
            // 获取excel文件路径
            String url = params[1].get(0).toString();
            String filePath = AppInstance.getInstance().getRealPath(url);
            this.importZdzlbValue(filePath);
        }
    }

    /**
     * 导入字典值信息资料
     * 
     * @param filePath
     */
    private void importZdzlbValue(String filePath) {
        // Maps Excel column indexes to keys: column 0 becomes "bh" and column 1 becomes "mc".
        Map cellMap = new HashMap();
        cellMap.put("0", "bh");
        cellMap.put("1", "mc");

        // The result is a map whose values are lists of row maps with bh and mc;
        // dbgrid1InsertExcelDataAction later reads each list that way.
        Map map = ExcelUtil.readExcel(filePath, 1, cellMap);

        // Cleared first, so a new import replaces the earlier set of standards instead of adding
        // to it.
        combobox1.clear();

        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = entry.getKey().toString();
            List data = (List) entry.getValue();

            // Each map entry becomes one combobox item, with the key as its text and the row list
            // as its value; dbgrid1MatchExcelDataAction searches these texts.
            combobox1.addItem(key, data);
        }

        // The uploaded file is deleted once read; after that the imported data exists only in
        // combobox1.
        File deleteFile = new File(filePath.replace("\\", "\\\\"));
        if (deleteFile.exists()) {
            deleteFile.delete();
        }
        this.setLabelShow("导入成功");

    }

    /**
     * 导入字典值信息资料
     * 
     * @param filePath
     */
    private void importZdValue(String filePath) {
        Map cellMap = new HashMap();
        cellMap.put("0", "bh");
        cellMap.put("1", "mc");

        // Unlike the map form above, this overload returns a plain list of row maps keyed by bh
        // and mc.
        List list = ExcelUtil.readExcel(filePath, false, 1, cellMap);
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            // Each row is appended and made current so the following setColumnValue calls without
            // a row index write to it. Only ' ' characters are removed, so "A 01" is stored as
            // "A01".
            dbgrid2.absolute(dbgrid2.insertRow(dbgrid2.getRowCount()));
            dbgrid2.setColumnValue("bh", map.get("bh").toString().replaceAll(" ", ""));
            dbgrid2.setColumnValue("mc", map.get("mc").toString().replaceAll(" ", ""));
            // Links the value to the group selected in dbgrid1; dbgrid2ImportAction refuses to
            // start the upload when no group is selected.
            dbgrid2.setColumnValue("ZDZB_BH", dbgrid1.getColumnValueAsString("bh"));
            dbgrid2.setColumnValue("ZT", "1");
            // XH is the row count after the insert, so a row appended to a grid that had 3 rows
            // gets "4".
            dbgrid2.setColumnValue("XH", dbgrid2.getRowCount() + "");
        }

        File deleteFile = new File(filePath.replace("\\", "\\\\"));
        if (deleteFile.exists()) {
            deleteFile.delete();
        }
        this.setLabelShow("导入成功");

    }

    /**
     * @param command
     * @description: 按钮事件
     */
    private void panelBarAction(String command) {
        // 新增
        if ("add".equals(command)) {
            // Commands for dbgrid1; any unknown command is ignored.
            this.dbgrid1AddAction();
        }
        // 编辑
        else if ("edit".equals(command)) {
            this.dbgrid1EditAction();
        }
        // 删除
        else if ("delete".equals(command)) {
            this.dbgrid1DeleteAction();
        }
        // 刷新
        else if ("refresh".equals(command)) {
            this.dbgrid1RefreshAction();
        }
        // 导入
        else if ("import".equals(command)) {
            this.dbgrid1ImportAction();
        }
    }

    /**
     * 导入数据类别Excel
     */
    private void dbgrid1ImportAction() {
        // Flag 103 makes modalFunction pass the uploaded file to importZdzlbValue.
        FileUpdateWindow form = FileUpdateWindow.newWindow();
        form.setWindow(this);
        form.setFlag(103);
        form.setWinParams("filepath", "importfiles/");
        form.setWinParams("mul", "false");
        form.showAsModal();
    }

    /**
     * @param command
     * @description:2:按钮事件
     */
    private void panelBar2Action(String command) {
        if ("query".equals(command)) {
            this.dbgrid1QueryAction();
        }
    }

    /**
     * @param command
     * @description: 按钮条事件
     */
    private void dbgrid2HeadPageAction(String command) {
        // 新增
        if ("add".equals(command)) {
            // Commands for dbgrid2; panelBar4 sends its commands through this same method.
            this.dbgrid2AddAction();
        }
        // 保存
        else if ("save".equals(command)) {
            this.dbgrid2SaveAction();
        }
        // 删除
        else if ("delete".equals(command)) {
            this.dbgrid2DeleteAction();
        }
        // 导入Excel
        else if ("import".equals(command)) {
            this.dbgrid2ImportAction();
        }
        // 生成拼音五笔码
        else if ("pywbm".equals(command)) {
            this.createPyWbm();
        }
        // 全部取消
        else if ("allcancel".equals(command)) {
            this.dbgrid2AllCancel();
        }
        // 全部确认
        else if ("allconfirm".equals(command)) {
            this.dbgrid2AllContrim();
        }

    }

    /**
     * @description: 全部取消
     */
    private void dbgrid2AllCancel() {
        // Sets status "0" on each row dbgrid2 currently counts; nothing is committed until
        // dbgrid2SaveAction runs.
        for (int i = 0; i < dbgrid2.getRowCount(); i++) {
            dbgrid2.setColumnValue(i, "zt", "0");
        }

    }

    /**
     * @description: 全部确认
     */
    private void dbgrid2AllContrim() {
        for (int i = 0; i < dbgrid2.getRowCount(); i++) {
            dbgrid2.setColumnValue(i, "zt", "1");
        }
    }

    /**
     * @description: 生成拼音五笔码
     */
    private void createPyWbm() {
        // Fills pym and wbm from each row's mc; dbgrid2SaveAction recomputes both columns, so
        // these values are overwritten on save.
        for (int i = 0; i < dbgrid2.getRowCount(); i++) {
            String sjzmc = dbgrid2.getColumnValueAsString(i, "mc");
            dbgrid2.setColumnValue(i, "pym", GetCh2SpellBusi.getBeginCharacter(sjzmc));
            dbgrid2.setColumnValue(i, "wbm", GetWubiBusi.getBeginCharacter(sjzmc));
        }
    }

    /**
     * @description: 字典组新增
     */
    private void dbgrid1AddAction() {
        // The edit window gets dbgrid1 itself, so it appends and commits the new group directly in
        // this grid.
        SystemDictionaryGroupEditWindow form = SystemDictionaryGroupEditWindow.newWindow();
        form.setWindow(this);
        form.setWinParams("formstate", "addflag");
        form.setWinParams("formid", this.getWinParams("formid"));
        form.setWinParams("formtitle", this.getWinParams("formtitle"));

        form.setWinParams("dbgridmaster", dbgrid1);

        form.setFlag(100);
        form.showAsModal();

    }

    /**
     * @description: 字典组编辑
     */
    private void dbgrid1EditAction() {
        // Edits dbgrid1's current row in place; the edit window keeps the code field locked.
        SystemDictionaryGroupEditWindow form = SystemDictionaryGroupEditWindow.newWindow();
        form.setWindow(this);
        form.setWinParams("formstate", "editflag");
        form.setWinParams("formid", this.getWinParams("formid"));
        form.setWinParams("formtitle", this.getWinParams("formtitle"));

        form.setWinParams("dbgridmaster", dbgrid1);

        form.setFlag(100);
        form.showAsModal();
    }

    /**
     * @description: 字典组删除
     */
    private void dbgrid1DeleteAction() {
        // dbgrid2 shows the values of the selected group, so a group with any values is never
        // deleted. An empty grid is read again, as a filter or unsaved deletions may hide values.
        if (dbgrid2.getRowCount() == 0) {
            this.dbgrid1SelectAction();
        }
        if (dbgrid2.getRowCount() > 0) {
            this.setLabelShow("字典组已经增加对应的字典,不能够被删除");
            return;
        }
        // Deletes the current group and commits right away; if the commit fails, rollback undoes
        // the pending delete.
        dbgrid1.delete();
        OpenMainLog.registerLogDao(dbgrid1.getDataObjectManager());
        if (dbgrid1.commit()) {
            this.setLabelShow("删除成功");
        } else {
            dbgrid1.rollback();
            this.setLabelShow("删除失败");
        }
    }

    /**
     * @description: 字典组刷新
     */
    private void dbgrid1RefreshAction() {
        // With no groups there is no bh to pass, so dbgrid2 is reloaded with an empty parameter
        // instead.
        dbgrid1.reload();
        if (dbgrid1.getRowCount() <= 0) {
            dbgrid2.setParameters(new Object[]{""});
            dbgrid2.reload();
        } else {
            dbgrid1.setSelectedRow(0);
        }
    }

    /**
     * @description: 字典组查询
     */
    private void dbgrid1QueryAction() {

        String filter = "";

        String text = edit1.getText();

        // Blank or whitespace-only text leaves the filter empty. For example, " a'b " becomes
        // keyword a''b and the filter " BH like '%a''b%' or MC like '%a''b%'".
        if (!Delphi.isNullString(text) && !Delphi.isNullString(text.trim())) {
            // 单引号转义,避免破坏过滤表达式
            String keyword = text.trim().replace("'", "''");
            filter = new StringBuilder(" BH like '%").append(keyword).append("%' or MC like '%").append(keyword)
                    .append("%'").toString();
        }

        dbgrid1.setFilter(filter);
        dbgrid1.filter();
        // After filtering, the first matching group is selected; with no match, dbgrid2 is
        // reloaded the same way refresh does it.
        if (dbgrid1.getRowCount() > 0) {
            dbgrid1.setSelectedRow(0);
        } else {
            dbgrid2.setParameters(new Object[]{""});
            dbgrid2.reload();
        }
    }

    /**
     * @description: 字典新增
     */
    private void dbgrid2AddAction() {
        // A selected group is required because its bh becomes the new value's ZDZB_BH.
        if (dbgrid1.getSelectedRow() < 0) {
            this.setLabelShow("请选择类别编码");
            return;
        }
        dbgrid2.absolute(dbgrid2.insertRow(dbgrid2.getRowCount()));
        dbgrid2.setColumnValue("ZDZB_BH", dbgrid1.getColumnValueAsString("bh"));
        dbgrid2.setColumnValue("ZT", "1");
        dbgrid2.setColumnValue("XH", dbgrid2.getRowCount() + "");
    }

    /**
     * @description: 字典保存
     */
    private void dbgrid2SaveAction() {
        // All rows are checked before anything is committed, and the first empty bh or mc stops
        // the whole save. The message uses a 1-based row number, so i = 2 is reported as row 3.
        for (int i = 0; i < dbgrid2.getRowCount(); i++) {
            String sjzbh = dbgrid2.getColumnValueAsString(i, "bh");
            if (Delphi.isNullString(sjzbh)) {
                this.setLabelShow("第" + (i + 1) + "行数据值编码为空");
                return;
            }
            String sjzmc = dbgrid2.getColumnValueAsString(i, "mc");
            if (Delphi.isNullString(sjzmc)) {
                this.setLabelShow("第" + (i + 1) + "行数据值名称为空");
                return;
            }
            dbgrid2.setColumnValue(i, "pym", GetCh2SpellBusi.getBeginCharacter(sjzmc));
            dbgrid2.setColumnValue(i, "wbm", GetWubiBusi.getBeginCharacter(sjzmc));
        }

        // Only this commit writes value rows. Add, import, insert, delete and the status buttons
        // before it change dbgrid2 without committing.
        if (dbgrid2.commit()) {
            this.setLabelShow("保存成功");
        } else {
            this.setLabelShow("保存失败");
        }

    }

    /**
     * @description: 字典删除
     */
    private void dbgrid2DeleteAction() {
        if (dbgrid2.getSelectedRow() < 0) {
            this.setLabelShow("请选择需要删除的字典值");
            return;
        }
        // Nothing is committed here; the deletion is written with the next dbgrid2SaveAction
        // commit.
        dbgrid2.delete();
    }

    /**
     * @description: 字典导入
     */
    private void dbgrid2ImportAction() {
        if (dbgrid1.getSelectedRow() < 0) {
            this.setLabelShow("请选择类别编码");
            return;
        }
        FileUpdateWindow form = FileUpdateWindow.newWindow();
        form.setWindow(this);
        form.setFlag(102);
        form.setWinParams("filepath", "importfiles/");
        form.setWinParams("mul", "false");
        form.showAsModal();
    }

    /**
     * @description: 字典组选择
     */
    private void dbgrid1SelectAction() {
        // The current dbgrid1 row's bh is the only query parameter for dbgrid2.
        dbgrid2.setParameters(new Object[]{dbgrid1.getColumnValueAsString("bh")});
        dbgrid2.reload();
    }

    /**
     * @description: 显示图标
     * @param rowNum
     */
    private void dbgrid2CalcAction(int rowNum) {

        // Status "0" shows the cancel image, "1" shows the confirm image, and any other value
        // leaves the cell empty. The image's onclick calls htmlCall with the form id, the grid id
        // and 'zt', which reaches the html-call listener that runs changeState.
        String zt = dbgrid2.getColumnValueAsString(rowNum, "zt");
        String html = "";

        if ("0".equals(zt)) {

            html = new StringBuilder("<center><img style='cursor:hand;text-align:center;font-size:12' src='")
                    .append(ComponentStyle.getImageRenderURL("/resources/normal/cancle.png")).append("'")
                    .append(" onclick=javascript:top.DxDataGrid.htmlCall('").append(dbgrid2.getRenderFormId())
                    .append("','").append(dbgrid2.getRenderComponentId()).append("','zt',this)>").append("</img>")
                    .append("</center>").toString();
        } else if ("1".equals(zt)) {
            html = new StringBuilder("<center><img style='cursor:hand;text-align:center;font-size:12' src='")
                    .append(ComponentStyle.getImageRenderURL("/resources/normal/confirm.png")).append("'")
                    .append(" onclick=javascript:top.DxDataGrid.htmlCall('").append(dbgrid2.getRenderFormId())
                    .append("','").append(dbgrid2.getRenderComponentId()).append("','zt',this)>").append("</img>")
                    .append("</center>").toString();
        }

        dbgrid2.setCalcFieldValue(rowNum, "ztimg", html);

    }

    /**
     * 单击更改状态
     */
    private void changeState() {
        dbgrid2.getSelectedRow();
        // Works on dbgrid2's current row: "0" becomes "1", "1" becomes "0", and any other value is
        // left unchanged.
        String zt = dbgrid2.getColumnValueAsString("zt");
        if ("0".equals(zt)) {
            dbgrid2.setColumnValue("zt", "1");
        } else if ("1".equals(zt)) {
            dbgrid2.setColumnValue("zt", "0");
        }
    }

    /**
     * @param command
     * @description 字典导入，新增和匹配
     */
    private void panelBar3Action(String command) {
        if ("insert".equals(command)) {
            this.dbgrid1InsertExcelDataAction();
        } else if ("match".equals(command)) {
            this.dbgrid1MatchExcelDataAction();
        }
    }

    /**
     * @description: 字典匹配
     */
    private void dbgrid1MatchExcelDataAction() {
        // The selection is cleared first, so a failed match leaves no item selected.
        combobox1.setSelectedIndex(-1);

        String bh = dbgrid1.getColumnValueAsString("bh"); // 编号

        int index = -1;
        for (int i = 0; i < combobox1.getSize(); i++) {
            String itemText = combobox1.getItem(i).getText();
            // Matches on substring, and the first item in order wins. For example, bh "01" also
            // matches an item named "A01" if that item comes first.
            if (itemText.indexOf(bh) >= 0) {
                index = i;
                break;
            }
        }

        combobox1.setSelectedIndex(index);
        if (index > -1) {
            this.setLabelShow("匹配成功");
        } else {
            this.setLabelShow("匹配失败");
        }
    }

    /**
     * @description:插入值
     */
    private void dbgrid1InsertExcelDataAction() {
        if (dbgrid1.getSelectedRow() < 0) {
            this.setLabelShow("请选择类别编码");
            return;
        }
        if (combobox1.getSelectedIndex() < 0) {
            this.setLabelShow("请在下拉框选择需要插入的数据标准");
            return;
        }
        // Rows are appended and cleaned the same way as in importZdValue, and the combobox
        // selection is cleared afterwards so the same standard is not inserted twice by accident.
        List list = (List) combobox1.getSelectedItem().getValue();
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            dbgrid2.absolute(dbgrid2.insertRow(dbgrid2.getRowCount()));
            dbgrid2.setColumnValue("bh", map.get("bh").toString().replaceAll(" ", ""));
            dbgrid2.setColumnValue("mc", map.get("mc").toString().replaceAll(" ", ""));
            dbgrid2.setColumnValue("ZDZB_BH", dbgrid1.getColumnValueAsString("bh"));
            dbgrid2.setColumnValue("ZT", "1");
            dbgrid2.setColumnValue("XH", dbgrid2.getRowCount() + "");
        }
        this.setLabelShow("插入标准值成功");
        combobox1.setSelectedIndex(-1);
    }

    /**
     * @description: 字典值查询
     */
    private void dbgrid2QueryAction() {

        String filter = "";

        String text = edit2.getText();

        // Uses the same blank check, quote doubling and filter shape as the group query. When
        // nothing matches, dbgrid2 is left empty and not reloaded.
        if (!Delphi.isNullString(text) && !Delphi.isNullString(text.trim())) {
            // 单引号转义,避免破坏过滤表达式
            String keyword = text.trim().replace("'", "''");
            filter = new StringBuilder(" BH like '%").append(keyword).append("%' or MC like '%").append(keyword)
                    .append("%'").toString();
        }

        dbgrid2.setFilter(filter);
        dbgrid2.filter();
        if (dbgrid2.getRowCount() > 0) {
            dbgrid2.setSelectedRow(0);
        }
    }

    /**
     * @param command
     * @description: 4号面板的动作事件
     */
    private void panelBar4Action(String command) {
        // Gives panelBar4 the same commands as dbgrid2's head-page buttons.
        this.dbgrid2HeadPageAction(command);
    }

    /**
     * @description: 5号面板的执行动作事件
     * @param command
     */
    private void panelBar5Action(String command) {
        if ("query".equals(command)) {
            this.dbgrid2QueryAction();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // 改变状态
        dbgrid2.addHtmlCallListener(new DxHtmlCallListener() {
            public void actionPerformed(ActionEvent event) {
                changeState();
            }
        });

        // 显示图标
        dbgrid2.addDataGridCalcFieldListener(new DataGridCalcFieldListener() {
            public void calcField(int rowNum) {
                dbgrid2CalcAction(rowNum);
            }
        });

        // Keeps dbgrid2 showing the values of whichever group is selected.
        dbgrid1.addSelectRowListener(new DxSelectRowListener() {
            public void actionPerformed(ActionEvent event) {
                dbgrid1SelectAction();
            }
        });

        panelBar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                panelBarAction(event.getActionCommand());
            }
        });

        panelBar2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                panelBar2Action(event.getActionCommand());
            }
        });

        panelBar3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                panelBar3Action(event.getActionCommand());
            }
        });

        panelBar4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                panelBar4Action(event.getActionCommand());
            }
        });

        panelBar5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                panelBar5Action(event.getActionCommand());
            }
        });

        dbgrid2.addHeadPageButtonActionListener(new DxHeadPageButtonActionListener() {

            public void actionPerformed(ActionEvent event) {
                dbgrid2HeadPageAction(event.getActionCommand());
            }
        });

    }

}
