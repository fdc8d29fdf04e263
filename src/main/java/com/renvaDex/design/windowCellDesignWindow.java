/*
 * Designs one window record, taken from the current row of the opener's grid passed as
 * dbgridmaster. It loads or creates that record's generation settings, lists its DAO cells in
 * dbgrid1 and function cells in dbgrid2, and opens editors or sub-designers for them. The create
 * command walks the function cells in order and asks DesignUtil for XML and Java fragments for
 * each select, dataGrid or panelBar cell. It fills those fragments into a layout template and a
 * Java template, then writes both files. Shared state lives in window parameters: windowpkey,
 * windowtype, the map of open sub-designers, and the DesignUtil state emptied at the start of each
 * create run.
 */
package com.renvaDex.design;

import com.renvaDex.design.mapper.DataGridCellDaoMapper;
import com.renvaDex.design.mapper.DbgridEventDaoMapper;
import com.renvaDex.design.mapper.DbgridHeadActionDaoMapper;
import com.renvaDex.design.mapper.FunctionCellDaoMapper;
import com.renvaDex.design.mapper.PanelBarCellDaoMapper;
import com.renvaDex.design.mapper.SelectCellDaoMapper;
import com.renvaDex.design.util.DesignUtil;
import com.renvaDex.util.OpenMainUtil;
import com.renvaDex.util.SnowIdUtils;
import com.wat.component.DxDataComboBox;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DxHeadPageButtonActionListener;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.WindowAdapter;
import com.wat.core.component.event.WindowEvent;
import com.wat.core.config.DaoCreator;
import com.wat.core.config.DaoXmlDescrition;
import com.wat.core.config.DxConfigCache;
import com.wat.core.container.WatCenterServer;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;
import com.wat.extend.design.WatCreateFormTemplateReader;
import com.wat.extend.design.property.QuanjuDsInitHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 窗体设计器: the DAO cells and function cells of one window design, the sub-designers of the
 * function cells, and the generation of the window's layout XML and Java source.
 */
public class windowCellDesignWindow extends WatSDIWindow {
    private DxPanelBar panelBar1;
    /**
     * Package name of the generated window; the create command requires it and trims it.
     */
    private DxCoolDataTextField dbedit1;
    /**
     * Class name of the generated window; the create command requires it and trims it.
     */
    private DxCoolDataTextField dbedit2;
    private DxDataComboBox dbcombobox1;
    /**
     * DAO cells of the window; DAONAME and DAOTYPE decide which description each one resolves to.
     */
    private DxDataGrid dbgrid1;
    /**
     * Function cells of the window; PKEY, CELLTYPE and NAME drive the design command.
     */
    private DxDataGrid dbgrid2;
    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;

    public static windowCellDesignWindow newWindow() {
        return (windowCellDesignWindow) WatForm.newWindow(windowCellDesignWindow.class.getName());
    }

    public void initUI() {
        super.initUI();
        customerInitUI();
    }

    public void customerInitUI() {
        super.customerInitUI();
        panelBar1.setCloseWindow("close");
        // Each entry reads command:caption:icon, and the command part is what the head page
        // handlers below compare against.
        dbgrid1.setHeadPageActions(new String[] {
                "add:新增数据源:/resources/normal/add.png",
                "edit:编辑数据源:/resources/normal/edit.png" });
        dbgrid2.setHeadPageActions(new String[] {
                "add:新增功能单元:/resources/normal/add.png",
                "edit:编辑功能单元:/resources/normal/edit.png",
                "design:设计功能单元:/resources/normal/edit.png" });
    }

    public void beforeShowLoad() {
        super.beforeShowLoad();
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        // Taken from the opener's current row, so that row must be the window being designed;
        // children get it through the windowpkey parameter.
        String windowPkey = dbgridmaster.getColumnValueAsString("pkey");
        setWinParams("windowpkey", windowPkey);
        setWinParams("windowtype", dbgridmaster.getColumnValueAsString("WINDOWTYPE"));
        setTitle(getWinParams("formtitle") + "——设计");
        // The generation settings of the window: one row, made on the first opening.
        DxNormalDataManager windowDao = DaoCreator.getNormalDao(this, "windowdao");
        windowDao.setNormalParameters(new Object[] { windowPkey });
        windowDao.reload();
        // LAYOUTTYPE starts as Grid, and the create command picks the DIVGrid template only when
        // it equals DIVGrid. The row is held in windowdao until the save command commits it.
        if (windowDao.getRowCount() == 0) {
            windowDao.absoluteInSert();
            windowDao.setColumnValue("PKEY", SnowIdUtils.uniqueLong());
            windowDao.setColumnValue("WINDOWPKEY", windowPkey);
            windowDao.setColumnValue("LAYOUTTYPE", "Grid");
        }
        // Both grids are filtered by the same window pkey.
        dbgrid1.setParameters(new Object[] { windowPkey });
        dbgrid1.reload();
        dbgrid2.setParameters(new Object[] { windowPkey });
        dbgrid2.reload();
    }

    /**
     * The descriptions of the DAOs the window uses, by name: its DAO cells of type sysds from the
     * global DAOs ("sysds"), those of type windows from the window DAOs ("windowds").
     */
    public Map getDaoXmlDesMap() {
        // loadSysds runs only while the application attribute is absent.
        if (AppInstance.getInstance().getAttribute("sysds") == null) {
            loadSysds();
        }
        Map sysds = (Map) AppInstance.getInstance().getAttribute("sysds");
        // windowds is not loaded here; when it is absent, every window-type DAO is left out.
        Map windowds = (Map) AppInstance.getInstance().getAttribute("windowds");
        Map map = new HashMap();
        for (int i = 0; i < dbgrid1.getRowCount(); i++) {
            String daoName = dbgrid1.getColumnValueAsString(i, "DAONAME");
            // Any DAOTYPE other than exactly windows, an empty one included, is looked up in the
            // global map.
            Map ds = "windows".equals(dbgrid1.getColumnValueAsString(i, "DAOTYPE")) ? windowds : sysds;
            // A name missing from its map is left out, so the create command stops at the first
            // non-panelBar cell that uses it.
            if (ds != null && ds.get(daoName) != null) {
                map.put(daoName, ds.get(daoName));
            }
        }
        return map;
    }

    private void loadSysds() {
        // dao_path lists resource paths; each is read from the servlet context and handed to
        // QuanjuDsInitHelper.init.
        List daopath = (List) DxConfigCache.getConfigObject("dao_path");
        for (int i = 0; i < daopath.size(); i++) {
            String path = daopath.get(i).toString();
            InputStream is = null;
            try {
                WatCenterServer servlet = AppInstance.getInstance().getInstancePeer().getCenterServlet();
                is = servlet.getServletContext().getResourceAsStream(path);
            } catch (Exception e) {
            }
            // An exception during lookup leaves is null, so that path is skipped just like a
            // missing resource.
            if (is != null) {
                QuanjuDsInitHelper.init(is);
            }
        }
    }

    /**
     * The open sub-designers, by function cell pkey; they remove themselves when closed.
     */
    public Map getFunctionCellDesignWindowMap() {
        // Stored in the window parameters on first use, so every later call returns the same map.
        Map map = (Map) getWinParams("functioncellwindow");
        if (map == null) {
            map = new HashMap();
            setWinParams("functioncellwindow", map);
        }
        return map;
    }

    public void modalFunction(int flag, Object para) {
    }

    private void panelBar1Action(String command) {
        // Only save and create are handled; other panel bar commands do nothing here.
        if ("save".equals(command)) {
            panelBar1saveAction();
        } else if ("create".equals(command)) {
            panelBar1createAction();
        }
    }

    private void panelBar1saveAction() {
        // Only the generation settings in windowdao are committed here.
        if (DaoCreator.getNormalDao(this, "windowdao").commit()) {
            setLabelShow("提示:保存设计信息成功");
        } else {
            setLabelShow("提示:保存设计信息失败");
        }
    }

    private void dbgrid1HeadPageAction(String command) {
        // getSelectedRow below 0 means no row is selected; add needs no selection.
        if ("edit".equals(command) && dbgrid1.getSelectedRow() < 0) {
            setLabelShow("提示:请选择需要编辑的数据源");
            return;
        }
        if ("add".equals(command) || "edit".equals(command)) {
            DaoCellWindowEdit form = DaoCellWindowEdit.newWindow();
            form.setWindow(this);
            // The editor gets dbgrid1 as dbgridmaster and the mode as formstate, the parameters an
            // edit window reads in beforeShowLoad.
            form.setWinParams("formstate", "add".equals(command) ? "addflag" : "editflag");
            form.setWinParams("dbgridmaster", dbgrid1);
            form.setWinParams("windowpkey", getWinParams("windowpkey"));
            form.setWinParams("companyid", OpenMainUtil.getCurCompanyID());
            form.setWinParams("formtitle", "数据源");
            form.setFlag(100);
            form.showAsModal();
        }
    }

    private void dbgrid2HeadPageAction(String command) {
        // Both edit and design act on the selected function cell, so both need a selection.
        if (("edit".equals(command) || "design".equals(command)) && dbgrid2.getSelectedRow() < 0) {
            setLabelShow("提示:请选择功能单元");
            return;
        }
        if ("add".equals(command) || "edit".equals(command)) {
            FunctionCellWindowEdit form = FunctionCellWindowEdit.newWindow();
            form.setWindow(this);
            form.setWinParams("formstate", "add".equals(command) ? "addflag" : "editflag");
            form.setWinParams("dbgridmaster", dbgrid2);
            form.setWinParams("windowpkey", getWinParams("windowpkey"));
            form.setWinParams("formtitle", "功能单元");
            form.setFlag(100);
            form.showAsModal();
        } else if ("design".equals(command)) {
            dbgrid2designAction();
        }
    }

    /**
     * Opens the sub-designer of the selected function cell by its type; one that is open already
     * stays as it is.
     */
    private void dbgrid2designAction() {
        String functionPkey = dbgrid2.getColumnValueAsString("PKEY");
        // Keyed by function cell pkey, so each cell has at most one sub-designer open.
        if (getFunctionCellDesignWindowMap().containsKey(functionPkey)) {
            return;
        }
        String cellType = dbgrid2.getColumnValueAsString("CELLTYPE");
        WatForm form;
        if ("panelBar".equals(cellType)) {
            form = FunctionCellDesignPanelBar.newWindow();
        } else if ("dataGrid".equals(cellType)) {
            form = FunctionCellDesignDataGrid.newWindow();
        } else if ("select".equals(cellType)) {
            form = FunctionCellDesignSelect.newWindow();
        } else {
            // Other cell types have no designer, so nothing opens and nothing is recorded.
            return;
        }
        form.setWindow(this);
        form.setWinParams("functionCellPkey", functionPkey);
        form.setWinParams("windowpkey", getWinParams("windowpkey"));
        // The sub-designer gets dbgrid1 to see this window's DAO cells.
        form.setWinParams("daoGrid", dbgrid1);
        form.setTitle(dbgrid2.getColumnValueAsString("NAME"));
        // show rather than showAsModal, so several designers and this window stay usable together.
        form.show();
        getFunctionCellDesignWindowMap().put(functionPkey, form);
    }

    /**
     * Generates the window from the saved design: the layout XML and the Java source, written as
     * <package>/<class>.xml and .java to the application's source folder.
     */
    private void panelBar1createAction() {
        String bm = dbedit1.getText();
        String lm = dbedit2.getText();
        // Both names are required before anything is generated.
        if (Delphi.isNullString(bm)) {
            setLabelShow("请输入生成包名");
            return;
        }
        if (Delphi.isNullString(lm)) {
            setLabelShow("请输入生成类名");
            return;
        }
        // Each create run starts from emptied DesignUtil state on this window and a null selects
        // parameter.
        DesignUtil.clearMenuFunction(this);
        DesignUtil.clearControlsNo(this);
        DesignUtil.clearControlDic(this);
        DesignUtil.clearControlLds(this);
        setWinParams("selects", null);
        Map daoXmlDesMap = getDaoXmlDesMap();
        String windowPkey = (String) getWinParams("windowpkey");
        String rows = "";
        String selectControl = "";
        String controlEvent = "";
        String controlAction = "";
        String customerui = "";
        String beforeShowLoad = "";
        // One set shared by every dataGrid cell of this run.
        Set gridDaoNameSet = new HashSet();
        // Cells are processed in the DAO's row order, which becomes the row order of the layout.
        FunctionCellDaoMapper cells = new FunctionCellDaoMapper(new Object[] { windowPkey });
        for (int i = 0; i < cells.getRowCount(); i++) {
            cells.absolute(i);
            // The window pkey and cell pkey are the query parameters of every per-cell mapper.
            Object[] keys = new Object[] { windowPkey, cells.getPKEY() };
            String cellType = cells.getCELLTYPE();
            DaoXmlDescrition dxd = (DaoXmlDescrition) daoXmlDesMap.get(cells.getDAONAME());
            // A panelBar cell needs no DAO; for any other cell a missing description stops the run
            // before either file is written.
            if (dxd == null && !"panelBar".equals(cellType)) {
                setLabelShow("提示:功能单元[" + cells.getNAME() + "]没有载入数据源");
                return;
            }
            // Parsed for every cell type, dataGrid too, though only the select and panelBar
            // branches use it.
            int scols = Integer.parseInt(cells.getROWCOLUMNS());
            if ("select".equals(cellType)) {
                // One selects list feeds both the layout rows and the select control XML.
                List selects = DesignUtil.createSelectObj(this, new SelectCellDaoMapper(keys), dxd);
                rows += DesignUtil.createSelectXml(this, selects, scols);
                selectControl += DesignUtil.createSelectcontrolXml(this, selects);
            } else if ("dataGrid".equals(cellType)) {
                int index = dbgrid1.find("DAONAME", cells.getDAONAME());
                // find returns below 0 when the DAO is not among the DAO cells, and the type is
                // then passed on as empty.
                String daoType = index < 0 ? "" : dbgrid1.getColumnValueAsString(index, "DAOTYPE");
                // The result holds four parts: grid XML at index 0, then event code, action code
                // and customer UI code.
                String[] str = DesignUtil.createDataGridXml(this, dxd, daoType, cells.getRQTYPE(), cells.getNAME(),
                        new DataGridCellDaoMapper(keys), new DbgridEventDaoMapper(keys),
                        new DbgridHeadActionDaoMapper(keys), cells);
                // Each dataGrid or panelBar cell becomes one row with a single column, while
                // select rows come already formatted from createSelectXml.
                rows += "        <row>\n            <col>\n" + str[0] + "            </col>\n        </row>\n";
                controlEvent += str[1];
                controlAction += str[2];
                customerui += str[3];
                beforeShowLoad += DesignUtil.createDataGridBeforeShowLoad(this, cells, gridDaoNameSet)[0];
            } else if ("panelBar".equals(cellType)) {
                // Only the first three parts are used, so a panelBar adds no customer UI code. A
                // cell of any other type adds nothing at all.
                String[] str = DesignUtil.createPanelBarXml(this, cells.getRQTYPE(), scols, cells.getNAME(),
                        new PanelBarCellDaoMapper(keys), (String) getWinParams("windowtype"));
                rows += "        <row>\n            <col>\n" + str[0] + "            </col>\n        </row>\n";
                controlEvent += str[1];
                controlAction += str[2];
            }
        }
        // Appended once, after every cell has been processed.
        beforeShowLoad += DesignUtil.getControlsDicStr(this) + DesignUtil.getControlsLdsStr(this);

        String layoutType = DaoCreator.getNormalDao(this, "windowdao").getColumnValueAsString("LAYOUTTYPE");
        // Only exactly DIVGrid chooses the DIV template; anything else, null included, gets the
        // Grid template.
        String xml = "DIVGrid".equals(layoutType) ? DesignUtil.getDIVGridTemplate() : DesignUtil.getGridTemplate();
        // String.valueOf turns a missing formtitle into the text null, and replace substitutes
        // every occurrence of the placeholder.
        xml = xml.replace("@title@", String.valueOf(getWinParams("formtitle")));
        xml = xml.replace("@rows@", rows);
        xml = xml.replace("@selectcontrol@", selectControl);

        String java = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
                "Template_WindowCellForm");
        String windowType = (String) getWinParams("windowtype");
        java = java.replace("@bm@", bm.trim());
        java = java.replace("@lm@", lm.trim());
        // An empty or null windowtype falls back to WatSDIWindow.
        java = java.replace("@windowtype@", Delphi.isNullString(windowType) ? "WatSDIWindow" : windowType);
        java = java.replace("@customerui@", customerui);
        java = java.replace("@beforeshowload@", beforeShowLoad);
        java = java.replace("@controlevent@", controlEvent);
        java = java.replace("@controlaction@", controlAction);
        // Both DesignUtil passes run on the already filled text, so they come after every
        // placeholder replacement.
        java = DesignUtil.createJavaBl(this, java);
        java = DesignUtil.createJavaMethod(this, lm.trim(), java);

        // The && skips writing the Java file when the XML write fails. If the XML succeeds and the
        // Java write fails, the XML file stays and the error dialog shows.
        if (WatCreateFormTemplateReader.createFile(bm.trim(), lm.trim(), "xml", xml)
                && WatCreateFormTemplateReader.createFile(bm.trim(), lm.trim(), "java", java)) {
            setLabelShow("提示:生成窗体成功");
        } else {
            dlg.messageDlg("生成窗体错误");
        }
    }

    /**
     * Closing drops the window from the list form's map of open designers.
     */
    private void closeAction() {
        WatForm opener = getWindow();
        // Opened from any other window, there is no map to update.
        if (opener instanceof WindowCellManage) {
            ((WindowCellManage) opener).getDesignCellWindowMap().remove(getWinParams("windowpkey"));
        }
    }

    protected void initEvent() {
        super.initEvent();
        // Four listeners: window close, the panel bar and both grids' head buttons, each passing
        // only the action command on.
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent event) {
                closeAction();
            }
        });
        panelBar1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                panelBar1Action(event.getActionCommand());
            }
        });
        dbgrid1.addHeadPageButtonActionListener(new DxHeadPageButtonActionListener() {
            public void actionPerformed(ActionEvent event) {
                dbgrid1HeadPageAction(event.getActionCommand());
            }
        });
        dbgrid2.addHeadPageButtonActionListener(new DxHeadPageButtonActionListener() {
            public void actionPerformed(ActionEvent event) {
                dbgrid2HeadPageAction(event.getActionCommand());
            }
        });
    }
}
