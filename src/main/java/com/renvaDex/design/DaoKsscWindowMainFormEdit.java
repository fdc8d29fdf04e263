/*
 * Edits or views one row of the master grid passed in as "dbgridmaster" by pointing this window's
 * data controls at that grid's own data manager. Before showing, "formstate" picks the mode:
 * "editflag" stamps Modifys and ModifysDate and enables the name field, and any other value shows
 * a view title and disables it. Save commits the master grid and sets "saveflag". Closing the
 * window then rolls back pending changes, and deletes an added row first when that add was never
 * saved. "formstate", "dbgridmaster" and "formtitle" must be set before the window is shown.
 */
package com.renvaDex.design;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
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
import com.wat.delphi.util.Delphi;

import java.sql.Timestamp;

/**
 * 功能单元设置编辑
 * @windowname KsscWindowMainFormEdit
 */

public class DaoKsscWindowMainFormEdit extends WatSDIWindow{
    private DxPanelBar panelBar;
    private DxTitlePanel titlepanel1;
    private DxCoolDataTextField dbedit1;
    private DxCoolDataTextField dbedit2;
    private DxCoolDataTextField dbedit3;
    private DxPanelBar panelBar1;
    private DxPanelBar panelBar2;
    private DxPanelBar panelBar3;
    private DxPanelBar panelBar4;
    private DxPanelBar panelBar5;
    private DxPanelBar panelBar6;
    private DxDataDateTimePick dbdatetimepick1;
    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;
    private DxLabel label4;
    private DxLabel label5;
    private DxLabel label6;
    private DxLabel label7;
    private DxLabel label8;
    private DxLabel label9;
    private DxLabel label10;
    private DxLabel label11;
    private DxLabel label12;
    private DxDataComboBox dbcombobox1;
    private DxDataComboBox dbcombobox2;

    public static DaoKsscWindowMainFormEdit newWindow(){
        return (DaoKsscWindowMainFormEdit)WatForm.newWindow(DaoKsscWindowMainFormEdit.class.getName());
    }

    /**
     * 初始化界面元素，装配属性 不可编辑
     */
    public void initUI(){
        super.initUI();
        customerInitUI();
    }

    /**
     * 初始化界面的属性信息，一般为不生成的设计用户特意重写这个方法，而自己装入的界面代码
     * 接着初始化界面构件，填充界面关系，给按钮填充事件
     */
    public void customerInitUI(){
        super.customerInitUI();
        panelBar.setCloseWindow("close");
    }

    /**
     * 显示之前加载面板数据
     */
    public void beforeShowLoad(){
        super.beforeShowLoad();
        centerWindow();
        String formstate = (String)getWinParams("formstate");
        //设置dbgrid的dao
        DxDataGrid dbgridmaster = (DxDataGrid)getWinParams("dbgridmaster");
        // Slot 0 of the XML data controls is bound to the master grid's manager, so the data
        // fields show and change the master's current row.
        DxNormalDataManager dao = (DxNormalDataManager)dbgridmaster.getDataObjectManager();
        setXmlControlDao(0,dao);
        if ("editflag".equals(formstate)){
            setTitle(getWinParams("formtitle")+"——编辑");
            titlepanel1.setTitle(getWinParams("formtitle")+"——编辑");
            // These stamps are pending changes on the master row, so they are kept only if save
            // commits; otherwise the rollback in closeAction applies to them.
            dbgridmaster.setColumnValue("Modifys", OpenMainUtil.getCurUserAccount());
            dbgridmaster.setColumnValue("ModifysDate", new Timestamp(System.currentTimeMillis()) );
            setWindowEnable(true);
        }else{
            setTitle(getWinParams("formtitle")+"——查看");
            titlepanel1.setTitle(getWinParams("formtitle")+"——查看");
            setWindowEnable(false);
        }
    }
    /**
     * Only dbedit1 is toggled, so view mode locks the name field while the other data controls
     * keep their state.
     */
    private void setWindowEnable(boolean value){
        dbedit1.setEnabled(value);
    }
    public void modalFunction(int flag,Object para){
        if(flag==1){
            close();
        }
    }
    /**
     * 面板条按钮execute事件
     * @param command
     */
    private void panelBarAction(String command){
        if ("save".equals(command))
            saveAction();
    }
    /**
     * 保存事件
     */
    private void saveAction(){
        Object formstate = getWinParams("formstate").toString();
        // Only "addflag" and "editflag" may save; the name check follows, so an empty name stops
        // the save before the log DAO is registered or anything is committed.
        if (!formstate.equals("addflag") && !formstate.equals("editflag")){
            setLabelShow("提示:非新增或编辑状态不允许保存!");
            return ;
        }
        String dbedit1Str = dbedit1.getText();
        if (Delphi.isNullString(dbedit1Str)){
            setLabelShow("提示:功能单元名称不允许为空!");
            return ;
        }
        DxDataGrid dbgridmaster=(DxDataGrid)getWinParams("dbgridmaster");
        OpenMainLog.registerLogDao(dbgridmaster.getDataObjectManager());
        // A successful add asks through a dialog with flag 100 whether to keep adding; a
        // successful edit only shows a label.
        if (formstate.equals("addflag") ){
            if (dbgridmaster.commit()) {
                // saveflag "true" tells closeAction that the added row was saved, so closing will
                // not delete it or roll it back.
                setWinParams("saveflag","true");
                dlg.messageDlg("提示:新增保存成功!是否继续增加?",2,100 ,1);
            }else
                setLabelShow("提示:新增保存失败!");
        }else if(formstate.equals("editflag")){
            if (dbgridmaster.commit()) {
                setWinParams("saveflag","true");
                setLabelShow("提示:编辑保存成功!");
            }else
                setLabelShow("提示:编辑保存失败!");
        }else{
           setLabelShow("提示:非新增,编辑状态不允许进行保存操作!");
        }
    }
    /**
     * 关闭事件
     */
    private void closeAction(){
            String formstate=(String)getWinParams("formstate");
            // The window was closed without a successful save, so pending changes are discarded.
            // For an added row, that row is deleted first, and then the rollback restores the
            // master grid's data. Edit mode always rolls back, so edits after the last save are discarded.
            if ("editflag".equals(formstate) || !"true".equals(getWinParams("saveflag"))){
                DxDataGrid dbgridmaster=(DxDataGrid)getWinParams("dbgridmaster");
                if ("addflag".equals(formstate)){
                    dbgridmaster.delete();
                }
                dbgridmaster.rollback();
            }
    }

    /**
     * 从窗口窗口构建时生成
     * 注册控件有关事件
     * this
     * panelBar
     */
    protected  void  initEvent(){
        super.initEvent();
        // Closing the window runs closeAction, which decides from formstate and saveflag whether
        // to discard the master grid's pending changes.
        addWindowListener(new WindowAdapter(){
            public void windowClosed(WindowEvent evt){
                closeAction();
            }
        });
        panelBar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt){
              panelBarAction(evt.getActionCommand());
            }
        });
    }
}
