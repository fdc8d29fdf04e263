/*
 * Shows one row of a caller's grid for adding, editing or viewing, working directly on that grid's
 * data manager. The mode is set by the formstate window parameter: addflag appends a stamped row,
 * editflag stamps modifier fields, and any other value disables the inputs. Saving commits the
 * grid. After a successful add, a dialog offers to add another row (flag 100) or close (flag 1),
 * and modalFunction handles both flags. When the window closes, closeAction rolls back unsaved
 * work using the saveflag parameter.
 */
package com.renvaDex.design;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.renvaDex.util.SnowIdUtils;
import com.wat.component.DxDataComboBox;
import com.wat.component.DxDataDateTimePick;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.DxTitlePanel;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.WindowAdapter;
import com.wat.core.component.event.WindowEvent;
import com.wat.core.dal.DxNormalDataManager;

import java.sql.Timestamp;

public class DaoCellWindowEdit extends WatSDIWindow {

    
    private DxPanelBar panelBar;
    private DxTitlePanel titlepanel1;
    private DxCoolDataTextField dbedit1;
    private DxCoolDataTextField dbedit2;
    private DxPanelBar panelBar1;
    private DxPanelBar panelBar2;
    private DxDataDateTimePick dbdatetimepick1;
    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;
    private DxLabel label4;
    private DxLabel label5;
    private DxLabel label6;
    private DxLabel label7;
    private DxLabel label8;
    private DxDataComboBox dbcombobox1;

    public static DaoCellWindowEdit newWindow() {
        return (DaoCellWindowEdit) WatForm.newWindow(DaoCellWindowEdit.class.getName());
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
        centerWindow();
        //获取窗体控制变量
        String formstate = (String) getWinParams("formstate");
        // The window has no data of its own. It uses the data manager of the grid passed in as
        // dbgridmaster, along with the formstate, formtitle, companyid and windowpkey parameters.
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        DxNormalDataManager dao = (DxNormalDataManager) dbgridmaster.getDataObjectManager();
        // Binds this window's data controls to the master grid's data manager, so they show and
        // change that grid's current row.
        setXmlControlDao(0, dao);

        //根据数据状态设置窗口的显示内容
        if ("addflag".equals(formstate)) {
            //新增
            setTitle(getWinParams("formtitle") + "——新增");
            titlepanel1.setTitle(getWinParams("formtitle") + "——新增");
            setWindowEnable(true);
            insertNewContent();
        } else if ("editflag".equals(formstate)) {
            //编辑
            setTitle(getWinParams("formtitle") + "——编辑");
            titlepanel1.setTitle(getWinParams("formtitle") + "——编辑");
            // The modifier and time are stamped as soon as the window opens, before any save;
            // closing rolls them back along with other edits.
            dbgridmaster.setColumnValue("Modifys", OpenMainUtil.getCurUserAccount());
            dbgridmaster.setColumnValue("ModifysDate", new Timestamp(System.currentTimeMillis()));
            setWindowEnable(true);
        } else {
            //查看
            setTitle(getWinParams("formtitle") + "——查看");
            titlepanel1.setTitle(getWinParams("formtitle") + "——查看");
            // Any other formstate, including a missing one, gives a read-only view.
            setWindowEnable(false);
        }

    }

    private void insertNewContent() {
        // Each new row starts unsaved, so closing before its save removes it.
        setWinParams("saveflag", "false");

        long id = SnowIdUtils.uniqueLong();
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");

        // Inserting at getRowCount appends the row, e.g. 5 rows gives index 5; absolute makes it
        // current so the setColumnValue calls below fill it.
        dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount()));
        dbgridmaster.setColumnValue("PKEY", id);
        dbgridmaster.setColumnValue("Builder", OpenMainUtil.getCurUserAccount());
        dbgridmaster.setColumnValue("BuildDate", new Timestamp(System.currentTimeMillis()));
        dbgridmaster.setColumnValue("CompanyID", getWinParams("companyid"));
        dbgridmaster.setColumnValue("windowpkey", getWinParams("windowpkey"));
    }

    /**
     * Only these three controls are toggled; the date picker is left as it is.
     */
    private void setWindowEnable(boolean value) {
        dbcombobox1.setEnabled(value);
        dbedit1.setEnabled(value);
        dbedit2.setEnabled(value);

    }

    public void modalFunction(int flag, Object para) {
        // Flags 1 and 100 are the two codes passed to messageDlg after a successful add.
        if (flag == 1) {
            close();
        } else if (flag == 100) {
            //新增连续处理
            insertNewContent();
        }

    }

    private void panelBarAction(String command) {
        if ("save".equals(command)) {
            //保存
            saveAction();
        }

    }

    private void saveAction() {
        Object formstate = getWinParams("formstate").toString();
        if (!(formstate.equals("addflag") || formstate.equals("editflag"))) {
            setLabelShow("提示:非新增或编辑状态不允许保存!");
            return;
        }
        DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
        // The log is registered on the grid's data manager before the commit.
        OpenMainLog.registerLogDao(dbgridmaster.getDataObjectManager());
        if (formstate.equals("addflag")) {
            if (dbgridmaster.commit()) {
                setWinParams("saveflag", "true");
                // Choosing to continue reaches modalFunction with 100, which appends a fresh
                // unsaved row while the committed one stays.
                dlg.messageDlg("提示:新增保存成功!是否继续增加?", 2, 100, 1);
            } else {
                setLabelShow("提示:新增保存失败!");
            }
        } else if (formstate.equals("editflag")) {
            if (dbgridmaster.commit()) {
                setWinParams("saveflag", "true");
                setLabelShow("提示:编辑保存成功!");
            } else {
                setLabelShow("提示:编辑保存失败!");
            }
        } else {
            setLabelShow("提示:非新增,编辑状态不允许进行保存操作!");
        }
    }

    private void closeAction() {
        String formstate = (String) getWinParams("formstate");
        // Any saveflag other than "true" counts as unsaved, including a missing value. In add mode
        // the inserted row is deleted first, and then the grid is rolled back in every mode.
        // Edit mode always rolls back, so edits made after the last save are discarded.
        if ("editflag".equals(formstate) || !"true".equals(getWinParams("saveflag"))) {
            //新增时如果保存失败,那么就会默认新增出一行数据
            DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
            if ("addflag".equals(formstate)) {
                // delete acts on the grid's current row, which in add mode is the row appended by
                // insertNewContent.
                dbgridmaster.delete();
            }
            dbgridmaster.rollback();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        //窗口关闭时执行 closeAction()
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent e) {
                // The handler runs on windowClosed, so it also runs when modalFunction(1) calls
                // close().
                closeAction();
            }
        });
        panelBar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                panelBarAction(e.getActionCommand());
            }
        });
    }
}
