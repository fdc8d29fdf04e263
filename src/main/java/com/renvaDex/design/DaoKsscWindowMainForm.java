/*
 * Lists function units in a master grid and sends the two panel bars' commands to insert, edit,
 * delete, refresh, design and query actions. Before each show it loads the system data-source
 * descriptions from every path in the "dao_path" config, but only while the application has no
 * "sysds" attribute, and then reloads the grid. Insert, edit and design each open a modal child
 * window and pass it dbgrid1 itself as "dbgridmaster", so the child reads and changes the current
 * grid row directly. Delete is two-step: a confirmation dialog with flag 110 comes back through
 * modalFunction. On confirmation the row's child records in six DAOs and the row itself are
 * deleted and committed together.
 */
package com.renvaDex.design;

import com.renvaDex.design.util.DesignUtil;
import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.renvaDex.util.SnowIdUtils;
import com.wat.component.DxComboBox;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.DxPrinter;
import com.wat.component.DxStatisticsReport;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoCreator;
import com.wat.core.config.DaoXmlDescrition;
import com.wat.core.config.DxConfigCache;
import com.wat.core.container.WatCenterServer;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;
import com.wat.extend.design.createform.WatAddAndEditFormCreateWindow;
import com.wat.extend.design.createform.WatCreateFormSelectWindow;
import com.wat.extend.design.createform.WatNormalFormCreateWindow;
import com.wat.extend.design.createform.WatSelectFormCreateWindow;
import com.wat.extend.design.property.QuanjuDsInitHelper;
import com.wat.extend.design.property.WindowDsInitHelper;

import java.io.InputStream;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能单元设置主界面
 * @windowname KsscWindowMainForm
 */

public class DaoKsscWindowMainForm extends WatWebForm{
    /**
     * Master grid of function units; its selected row is the row that the design, edit and delete
     * actions work on, and child windows receive the grid itself.
     */
    private DxDataGrid dbgrid1;
    private DxPanelBar panelBar1;
    private DxPanelBar panelBar2;
    private DxCoolTextField edit1;
    private DxCoolTextField edit2;
    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;
    private DxLabel label4;
    private DxComboBox combobox1;
    private DxComboBox combobox2;

    public static DaoKsscWindowMainForm newWindow(){
        return (DaoKsscWindowMainForm)WatForm.newWindow(DaoKsscWindowMainForm.class.getName());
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
    }

    /**
     * 显示之前加载面板数据
     */
    public void beforeShowLoad(){
        super.beforeShowLoad();
        //是否要将系统ds信息放到全局的对象中。
        if (AppInstance.getInstance().getAttribute("sysds") == null ){
            //读取sysds
            InputStream is=null;
            // Each dao_path entry is turned into a string and opened as a servlet-context
            // resource; getResourceAsStream returns null for a path not in the web application,
            // and a null stream is not passed to the helper.
            List daopath=(List)(DxConfigCache.getConfigObject("dao_path"));
            for(int i=0;i<daopath.size();i++){
                String path= daopath.get(i).toString();
                 try{
                     WatCenterServer servlet = AppInstance.getInstance().getInstancePeer().getCenterServlet();
                     is= servlet.getServletContext().getResourceAsStream(path);
                 }catch(Exception e){
                 }
                  if (is != null){
                      QuanjuDsInitHelper.init(is);
                  }
            }
        }
        // The grid reloads on every show, whether or not the system descriptions were loaded this
        // time.
        panelBar1refreshAction();
    }

    /**
     * Flag 110 is the flag panelBar1deleteAction passes to messageDlg, so the confirmed delete
     * dialog is the one route into the real deletion.
     */
    public void modalFunction(int flag,Object para){
        if(flag==110){
            dopanelBar1deleteAction();
        }
    }
    /**
     * 面板条按钮execute事件
     * @param command
     */
    private void panelBar1Action(String command){
        // Each command is compared as "literal".equals(command), so a null or unknown command
        // matches no branch and does nothing.
        if ("insert".equals(command))
            panelBar1insertAction();
        else if ("edit".equals(command))
            panelBar1editAction();
        else if ("delete".equals(command))
            panelBar1deleteAction();
        else if ("refresh".equals(command))
            panelBar1refreshAction();
        else if ("design".equals(command))
            panelBar1designAction();
    }
    /**
     *设计
     */
    private void panelBar1designAction(){
        // A result of "0" from getFunctionValue, or 0 from getUserAuthorityValues, for the Edit
        // key stops the action with a message before any grid value is read; insert and delete run
        // the same two checks with the Add and Delete keys.
        if (OpenMainUtil.getFunctionValue((String)getWinParams("formid"),"Edit").equals("0")){
            setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return ;
        }
        if (OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"),"Edit")==0){
            setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return ;
        }
        if (dbgrid1.getSelectedRow()<0){
            setLabelShow("请选择需要设计的功能单元");
            return ;
        }
        String dao = dbgrid1.getColumnValueAsString("dao");
        String daotype = dbgrid1.getColumnValueAsString("DAOTYPE");
        String designtype = dbgrid1.getColumnValueAsString("DESIGNTYPE");
        String otherwindow = dbgrid1.getColumnValueAsString("OTHERWINDOW");
        String pkey = dbgrid1.getColumnValueAsString("pkey");
        Map map = null;
        String dsource="";
        // daotype sets both the dsource code handed to the designer and the description map: "sys"
        // takes the global sysds map, "window" leaves the map null, and "other" loads the
        // descriptions of the XML named in OTHERWINDOW.
        if ("sys".equals(daotype)){
            dsource="2";
            map = (HashMap) AppInstance.getInstance().getAttribute("sysds");
        }else if ("window".equals(daotype)){
            dsource="1";
        }else if ("other".equals(daotype)){
            dsource="3";
            if (!Delphi.isNullString(otherwindow)){
                String filePath = DesignUtil.getFilePathByXmlPath(otherwindow);
                WindowDsInitHelper.init(filePath, false,otherwindow);
                map = (HashMap) AppInstance.getInstance().getAttribute("otherds");
                // The key is the part after the last backslash, so a path a\b\f.xml gives f.xml;
                // with no backslash the index is -1 and substring(0) keeps the whole path.
                int index=filePath.lastIndexOf("\\");
                String xmlName = filePath.substring(index + 1, filePath.length());
                map = (Map) map.get(xmlName);
            }
        }
        // With a null map, which covers "window", "other" with an empty OTHERWINDOW, and any
        // unknown daotype, dxd is null and the designer still opens with a null description.
        DaoXmlDescrition dxd= map == null ? null : (DaoXmlDescrition) map.get(dao);
        // designtype picks the creator window: "normal" and "leftTree" use the same window class
        // and differ only in the "type" parameter, and a designtype matching no branch opens
        // nothing.
        if ("normal".equals(designtype)){
            WatNormalFormCreateWindow form = WatNormalFormCreateWindow.newWindow();
            form.setWinParams("dsource",dsource);
            form.setWinParams("dxd",dxd);
            form.setWinParams("type","normal");
            form.setWinParams("windowpkey",pkey);
            form.setWinParams("dbgridmaster", dbgrid1);
            form.showAsModal();
        }else if ("leftTree".equals(designtype)){
            WatNormalFormCreateWindow form = WatNormalFormCreateWindow.newWindow();
            form.setWinParams("dsource",dsource);
            form.setWinParams("dxd",dxd);
            form.setWinParams("type","leftTree");
            form.setWinParams("windowpkey",pkey);
            form.setWinParams("dbgridmaster", dbgrid1);
            form.showAsModal();
        }else if ("addedit".equals(designtype)){
            WatAddAndEditFormCreateWindow form = WatAddAndEditFormCreateWindow.newWindow();
            form.setWinParams("dsource",dsource);
            form.setWinParams("dxd",dxd);
            form.setWinParams("windowpkey",pkey);
            form.setWinParams("dbgridmaster", dbgrid1);
            form.showAsModal();
        }else if ("select".equals(designtype)){
            WatSelectFormCreateWindow form = WatSelectFormCreateWindow.newWindow();
            form.setWinParams("dsource",dsource);
            form.setWinParams("dxd",dxd);
            form.setWinParams("windowpkey",pkey);
            form.setWinParams("dbgridmaster", dbgrid1);
            form.showAsModal();
        }
    }

    /**
     * 新增
     */
    private void panelBar1insertAction(){
        if (OpenMainUtil.getFunctionValue((String)getWinParams("formid"),"Add").equals("0")){
            setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return ;
        }
        if (OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"),"Add")==0){
            setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return ;
        }
        //调用CreateForm
        dbgrid1.absoluteInSert();
        // The new row gets its PKEY from SnowIdUtils.uniqueLong, and Builder and BuildDate from
        // the current user and clock, before the selector window opens; the row is not committed
        // here.
        long id = SnowIdUtils.uniqueLong();
        dbgrid1.setColumnValue("PKEY",id);
        dbgrid1.setColumnValue("Builder",OpenMainUtil.getCurUserAccount());
        dbgrid1.setColumnValue("BuildDate",new Timestamp(System.currentTimeMillis()));
        WatCreateFormSelectWindow form = WatCreateFormSelectWindow.newWindow();
        form.setWindow(this);
        form.setWinParams("source","design");
        form.setWinParams("dbgridmaster",dbgrid1);
        form.setFlag(100);
        form.showAsModal();
    }

    /**
     *编辑
     */
    private void panelBar1editAction(){
        if (OpenMainUtil.getFunctionValue((String)getWinParams("formid"),"Edit").equals("0")){
            setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return ;
        }
        if (OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"),"Edit")==0){
            setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return ;
        }
        if (dbgrid1.getSelectedRow()<0){
            setLabelShow("请选择需要编辑的机构");
            return ;
        }
        // formstate "editflag" makes the edit window stamp the modifier fields and enable its name
        // field; it changes the selected row in place through the shared dbgridmaster.
        DaoKsscWindowMainFormEdit form = DaoKsscWindowMainFormEdit.newWindow();
        form.setWindow(this);
        form.setWinParams("formstate","editflag");
        form.setWinParams("dbgridmaster",dbgrid1);
        form.setWinParams("companyid",OpenMainUtil.getCurCompanyID());
        form.setWinParams("formid",getWinParams("formid"));
        form.setWinParams("formtitle",getWinParams("formtitle"));
        form.setFlag(100);
        form.showAsModal();
    }

    /**
     *删除
     */
    private void panelBar1deleteAction(){
        // Only the confirmation appears here; the permission and selection checks run after the
        // user confirms, in dopanelBar1deleteAction.
        dlg.messageDlg("确定需要删除选中的数据行",2,110,0);
    }

    /**
     * 删除操作
     */
    private void dopanelBar1deleteAction() {
        if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Delete").equals("0")) {
            setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Delete") == 0) {
            setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        if (dbgrid1.getSelectedRow() < 0) {
            setLabelShow("请选择需要删除的行");
            return;
        }
        // The selected row's pkey is the parameter for all six child DAOs: each one is reloaded
        // with it, so deleteAll removes only the records tied to this unit.
        String windowpkey = dbgrid1.getColumnValueAsString("pkey");
        DxNormalDataManager ksscNormalGridDao = DaoCreator.getNormalDao("ksscNormalGridDao");
        ksscNormalGridDao.setNormalParameters(new Object[]{windowpkey});
        ksscNormalGridDao.reload();
        ksscNormalGridDao.deleteAll();
        DxNormalDataManager ksscMenuDao = DaoCreator.getNormalDao("ksscMenuDao");
        ksscMenuDao.setNormalParameters(new Object[]{windowpkey});
        ksscMenuDao.reload();
        ksscMenuDao.deleteAll();
        DxNormalDataManager ksscSelectDao = DaoCreator.getNormalDao("ksscSelectDao");
        ksscSelectDao.setNormalParameters(new Object[]{windowpkey});
        ksscSelectDao.reload();
        ksscSelectDao.deleteAll();
        DxNormalDataManager ksscGlbDao = DaoCreator.getNormalDao("ksscGlbDao");
        ksscGlbDao.setNormalParameters(new Object[]{windowpkey});
        ksscGlbDao.reload();
        ksscGlbDao.deleteAll();
        DxNormalDataManager ksscEditGridDao = DaoCreator.getNormalDao("ksscEditGridDao");
        ksscEditGridDao.setNormalParameters(new Object[]{windowpkey});
        ksscEditGridDao.reload();
        ksscEditGridDao.deleteAll();
        DxNormalDataManager ksscEditGlbDao = DaoCreator.getNormalDao("ksscEditGlbDao");
        ksscEditGlbDao.setNormalParameters(new Object[]{windowpkey});
        ksscEditGlbDao.reload();
        ksscEditGlbDao.deleteAll();
        // The master row is deleted after its child records, and the log DAO is registered on the
        // grid's data manager before the commit.
        dbgrid1.delete();
        OpenMainLog.registerLogDao(dbgrid1.getDataObjectManager());
        // transCommit receives the grid's manager and all six child DAOs in one array; only the
        // result "ok" counts as success, and any other result, null included, shows the failure
        // label.
        Object result = Delphi.transCommit(new DxDataManager[]{dbgrid1.getDataObjectManager(),ksscGlbDao,ksscEditGridDao,ksscEditGlbDao,ksscNormalGridDao,ksscMenuDao,ksscSelectDao}, this, "删除失败");
        if ("ok".equals(result))
            setLabelShow("删除成功");
        else
            setLabelShow("删除失败");
    }

    /**
     *刷新
     */
    private void panelBar1refreshAction(){
        dbgrid1.reload();
    }

    /**
     * 面板条按钮execute事件
     * @param command
     */
    private void panelBar2Action(String command){
        if ("select".equals(command))
            panelBar2selectAction();
        else if ("reset".equals(command))
            panelBar2resetAction();
    }

    /**
     *查询数据
     */
    private void panelBar2selectAction(){
        // Query reloads the grid using the conditions built from the select control group "s1".
        dbgrid1.reloadBySelect(getXmlSelectControl("s1"));
    }

    /**
     * 清空
     */
    private void panelBar2resetAction(){
        // Reset only clears the inputs; the grid keeps its last results until select or refresh
        // runs, and index -1 leaves each combo box with nothing selected.
        edit1.setText("");
        edit2.setText("");
        combobox1.setSelectedIndex(-1);
        combobox2.setSelectedIndex(-1);
    }

    private void printer(boolean preview){
        DxStatisticsReport report=(DxStatisticsReport)getXmlControl("report");
        // The grid used here is the control looked up by the name "dbgrid1", not the field, and
        // its export template is the report's resource.
        DxDataGrid dbgrid1=(DxDataGrid)getXmlControl("dbgrid1");
        report.reset();
        report.setResource(dbgrid1.exportPrintTemplate("导出文档标题"));
        report.render();
        DxPrinter printer = (DxPrinter)getXmlControl("printer");
        if(preview){
            printer.printPreview(report);
        }else{
            printer.print(report);
        }
    }

    /**
     * 从窗口窗口构建时生成
     * 注册控件有关事件
     * panelBar1
     * panelBar2
     */
    protected  void  initEvent(){
        super.initEvent();
        // Each panel bar passes its action command string to its own dispatcher method.
        panelBar1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt){
              panelBar1Action(evt.getActionCommand());
            }
        });
        panelBar2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt){
              panelBar2Action(evt.getActionCommand());
            }
        });
    }
}
