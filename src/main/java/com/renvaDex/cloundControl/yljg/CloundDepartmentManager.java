/*
 * Builds a window that lists a fixed root node with one child per row of the mainYljgDao data set,
 * each child labelled by JGMC and carrying PKEY as its value, and fills dbgrid1 with rows for
 * whichever child is selected. beforeShowLoad loads a group dictionary for the current company and
 * then builds the tree, while initEvent routes tree clicks and the two panel-bar command strings
 * to the action methods. The look, export, preview and print actions first check that the module
 * has the feature and the user has the right, then require a selected non-root node. The grid
 * parameter is always the selected node's value.
 */
package com.renvaDex.cloundControl.yljg;

import com.renvaDex.control.yljg.YljgDepartmentManagerEdit;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxImageList;
import com.wat.component.DxPrinter;
import com.wat.component.DxStatisticsReport;
import com.wat.component.DxTreeView;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.tree.DxTreeNode;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;

import java.util.Vector;

public class CloundDepartmentManager extends WatWebForm {
    
    /**
     * Creates the window through the framework by this class's name and casts the result, so
     * callers get a typed instance.
     */
    public static CloundDepartmentManager newWindow() {
        return (CloundDepartmentManager)WatForm.newWindow(CloundDepartmentManager.class.getName());
    }
    //;; [form-start]
    private com.wat.component.datagrid.DxDataGrid dbgrid1;
    private com.wat.component.DxPanelBar panelBar1;
    private com.wat.component.DxPanelBar panelBar2;
    private com.wat.component.DxDataLookUpComboBox dbcombobox1;
    private com.wat.component.DxDataLookUpComboBox dbcombobox2;
    private com.wat.component.coolcomponent.DxCoolTextField edit1;
    private com.wat.component.coolcomponent.DxCoolTextField edit2;
    private com.wat.component.DxLabel label1;
    private com.wat.component.DxLabel label2;
    private com.wat.component.DxLabel label3;
    private com.wat.component.DxLabel label4;
    private com.wat.component.DxTreeView treeview1;
    //;; [form-end]

    public void initUI() {
        super.initUI();
        //;; [toolbar-start-tag=toolbar]
        //;; [toolbar-end-tag]

        
        customerInitUI();
    }
    
    public void customerInitUI() {
        super.customerInitUI();
        
        // The order of addImage calls fixes the icon indices used by the tree nodes: 0 endnode, 1
        // endnode_share, 2 file_folder, 3 iEdit, 4 inbox1, 5 inbox.
        DxImageList imagelist = new DxImageList();
        imagelist.addImage("/images/treeview/endnode.gif");
        imagelist.addImage("/images/treeview/endnode_share.gif");
        imagelist.addImage("/images/treeview/file_folder.gif");
        imagelist.addImage("/images/treeview/iEdit.gif");
        imagelist.addImage("/images/treeview/inbox1.gif");
        imagelist.addImage("/images/treeview/inbox.gif");

        treeview1.setImageList(imagelist);
        treeview1.setShowRoot(true);
    }
    
    public void beforeShowLoad() {
        super.beforeShowLoad();

        // Loads dpGroupDic with the current company ID as its only parameter, showing DPTGPNAME
        // for each DPTGPID. This runs before createTree, so it is already filled when the tree
        // first appears.
        DxNormalDataManager dpGroupDic = DaoCreator.getNormalDao(this, "dpGroupDic");
        dpGroupDic.setNormalParameters(new Object[]{OpenMainUtil.getCurCompanyID()});
        dpGroupDic.reloadByDictionary("DPTGPNAME", "DPTGPID");
        
        createTree();
    }
    
    /**
     * Ignores both flag and para, so nothing in this form reacts to them.
     */
    public void modalFunction(int flag, Object para) {
        
    }
    
    protected void createTree(){
        DxTreeNode rootNode = new DxTreeNode("医疗机构", "医疗机构");
        // Looks the tree up by its XML name into a local variable, and the rest of this method
        // uses that local rather than the field.
        DxTreeView treeview1 = (DxTreeView)this.getXmlControl("treeview1");
        rootNode.setExpanded(true);
        // Icon 3 is iEdit.gif when collapsed or a leaf, and icon 4 (inbox1.gif) when expanded,
        // going by the image list order.
        rootNode.setLeafIcon(3);
        rootNode.setExpandedIcon(4);
        rootNode.setCollapsedIcon(3);
        treeview1.setRoot(rootNode);
        
        DxNormalDataManager mainYljgDao=DaoCreator.getNormalDao(this, "mainYljgDao");
        mainYljgDao.reload();
        // Each row becomes one flat child of the root. Duplicate PKEY values give duplicate nodes,
        // and an empty data set leaves only the root.
        for(int i=0;i<mainYljgDao.getRowCount();i++){
        	String name=mainYljgDao.getColumnValueAsString(i, "JGMC");
        	String value=mainYljgDao.getColumnValueAsString(i, "PKEY");
        	DxTreeNode rootNode1=null;
        	rootNode1 = new DxTreeNode(name, value);
        	rootNode1.setLeafIcon(3);
            rootNode1.setExpandedIcon(3);
            rootNode1.setCollapsedIcon(3);
        	rootNode1.setExpanded(true);
        	rootNode.add(rootNode1);
        }

        // Clears the selection so that no node is active until the user picks one. Until then,
        // every action that needs a node shows the select-node prompt.
        treeview1.setSelectedNode(null);
    }
    
    /**
     * Looks for key among parent's direct children, then in parent itself, and otherwise climbs
     * one level while parent's value is at least as long as key. For example, with parent value
     * "320100" and key "3201", no match and 6 >= 4 means the search moves to the grandparent. It
     * returns null when it reaches a null parent, when a shorter value stops the climb, or when
     * parent has no children vector.
     */
    private DxTreeNode findXzqhParentNode(DxTreeNode parent, String key){
        if(parent==null){
            System.out.println("dd");
             return null;
        }
        Vector children = parent.getChildren();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                DxTreeNode child = (DxTreeNode)children.get(i);
                if (child.getValue().equals(key)) {
                    return child;
                }
            }
            if (parent.getValue().equals(key)) {
                return parent;
            }
            return (parent.getValue().toString().length() >= key.length()) ? findXzqhParentNode(parent.getParent(), key) : null;
        }
        return null;
    }
    
    private DxTreeNode findXzqhNode(DxTreeNode parent, String key) {       
        // A null, empty or "86" key, or a null parent, all resolve to the tree root without any
        // search.
        if(key == null || "".equals(key) || "86".equals(key) || parent == null) {
            return treeview1.getRoot();
        }

        if (parent.getValue().equals(key)) {
            return parent;
        }

        DxTreeNode tNode = findXzqhParentNode(parent, key);
        if (tNode == null) {
            
            // No node matched, so a new one is made under parent. Its label comes from the xzqhdao
            // dictionary, falling back to the key itself when the lookup gives an empty string,
            // and it uses icon 1 (endnode_share.gif).
            DxNormalDataManager xzqhDao = DaoCreator.getNormalDao(this, "xzqhdao");
            String name = xzqhDao.getDicValue(key);
            if("".equals(name)) {
                name = key;
            }
            tNode = new DxTreeNode(name, key);
            tNode.setLeafIcon(1);
            tNode.setExpandedIcon(1);
            tNode.setCollapsedIcon(1);
            parent.add(tNode);
        } 

        return tNode;
    }
    
    /**
     * Command strings that match none of the branches are ignored silently.
     */
    private void panelBar1Action(String command) {
        if("look".equals(command)){
            panelBar1lookAction();                     //查看响应函数      
        }else if("refresh".equals(command)){
        	panelBar1refreshAction();               //刷新响应函数
        }else if("export".equals(command)){
        	panelBar1exportAction();                       //导出响应函数
        }else if("preview".equals(command)){
        	panelBar1previewAction();                   //打印预览响应函数
        }else if("print".equals(command)){
        	panelBar1printAction();                        //打印响应函数
        }
    }
    
    private void panelBar1lookAction() {
        // A function value of "0" means the module does not offer Look, and an authority value of
        // 0 means this user lacks it. Either one stops the action with a prompt.
        if (OpenMainUtil.getFunctionValue((String)this.getWinParams("formid"), "Look").equals("0")) {
            this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        
        if (OpenMainUtil.getUserAuthorityValues((String)this.getWinParams("formid"), "Look") == 0) {
            this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        
        DxTreeNode node = treeview1.getSelectedNode();
        if(node == null) {
            this.setLabelShow("提示:请先选择树节点!");
            return;
        }else if(node.isRoot()){
            this.setLabelShow("提示:请先选择树节点!");
            return;
        }

        // A grid row must also be selected, because the edit form receives the whole grid and
        // opens in look mode.
        if(dbgrid1.getSelectedRow() < 0) {
            this.setLabelShow("请选择需要查看的内容");
            return;
        }
        
        YljgDepartmentManagerEdit form = YljgDepartmentManagerEdit.newWindow();
        form.setWindow(this);
        form.setWinParams("formstate", "lookflag");
        form.setWinParams("dbgridmaster", dbgrid1);
        // companyid is the selected node's value, the same PKEY used as the grid parameter.
        form.setWinParams("companyid",node.getValue());
        form.setWinParams("formid", getWinParams("formid"));                //传递父窗口的参数
        form.setWinParams("formtitle", getWinParams("formtitle"));
        form.setFlag(100);
        // Flag 100 is set before showing the form modally.
        form.showAsModal();
    }
    
    /**
     * Unlike the other panel actions, refresh checks no function or authority. It only needs a
     * non-root node, whose value becomes the grid's single query parameter.
     */
    private void panelBar1refreshAction() {
        DxTreeNode node = treeview1.getSelectedNode();
        if(node == null) {
            this.setLabelShow("提示:请先选择树节点!");
            return;
        }else if(node.isRoot()){
            this.setLabelShow("提示:请先选择树节点!");
            return;
        }
        dbgrid1.setParameters(new Object[]{node.getValue()});
        dbgrid1.reload();
    }
    
    private void panelBar1exportAction() {
        // Export is gated by the "Return" function and authority key, not by an export key.
        if (OpenMainUtil.getFunctionValue((String)this.getWinParams("formid"), "Return").equals("0")) {
            this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        
        if (OpenMainUtil.getUserAuthorityValues((String)this.getWinParams("formid"), "Return") == 0) {
            this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }

        DxTreeNode node = treeview1.getSelectedNode();
        if(node == null) {
            this.setLabelShow("提示:请先选择树节点!");
            return;
        }else if(node.isRoot()){
            this.setLabelShow("提示:请先选择树节点!");
            return;
        }

        // Exports the grid's current contents, named "导出" followed by the window's formtitle
        // parameter. The grid is not reloaded first.
        dbgrid1.exportExcelByXls("导出" + getWinParams("formtitle"));
    }
    
    private void panelBar1previewAction() {
        // Preview and print share the "Print" key and differ only in the flag passed to printer.
        if (OpenMainUtil.getFunctionValue((String)this.getWinParams("formid"), "Print").equals("0")) {
            this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        
        if (OpenMainUtil.getUserAuthorityValues((String)this.getWinParams("formid"), "Print") == 0) {
            this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        
        DxTreeNode node = treeview1.getSelectedNode();
        if(node == null) {
            this.setLabelShow("提示:请先选择树节点!");
            return;
        }else if(node.isRoot()){
            this.setLabelShow("提示:请先选择树节点!");
            return;
        }

        printer(true);
    }
    
    private void panelBar1printAction() {
        if (OpenMainUtil.getFunctionValue((String)this.getWinParams("formid"), "Print").equals("0")) {
            this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        
        if (OpenMainUtil.getUserAuthorityValues((String)this.getWinParams("formid"), "Print") == 0) {
            this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        
        DxTreeNode node = treeview1.getSelectedNode();
        if(node == null) {
            this.setLabelShow("提示:请先选择树节点!");
            return;
        }else if(node.isRoot()){
            this.setLabelShow("提示:请先选择树节点!");
            return;
        }

        printer(false);
    }
    
    private void panelBar2Action(String command) {
        if("select".equals(command)){
        	panelBar2selectAction();                       //查询响应函数
        }else if("reset".equals(command)){
        	panelBar2resetAction();              //重置响应函数
        }
    }
    
    private void panelBar2selectAction() {
        DxTreeNode node = treeview1.getSelectedNode();
        if(node == null) {
            this.setLabelShow("提示:请先选择树节点!");
            return;
        }else if(node.isRoot()){
            this.setLabelShow("提示:请先选择树节点!");
            return;
        }

        dbgrid1.setParameters(new Object[]{node.getValue()});
        // Reloads with the node value as parameter plus the criteria held in select control s1, so
        // the query fields narrow the rows for that node.
        dbgrid1.reloadBySelect(this.getXmlSelectControl("s1"));
    }

    /**
     * Only clears the criteria. An index of -1 leaves the combo boxes with no selection, and the
     * grid keeps its rows until the next query.
     */
    private void panelBar2resetAction() {
        edit1.setText("");
        edit2.setText("");
        dbcombobox1.setSelectedIndex(-1);
        dbcombobox2.setSelectedIndex(-1);
    }    
    
    private void printer(boolean preview){
        DxStatisticsReport report = (DxStatisticsReport)this.getXmlControl("report");
        DxDataGrid dbgrid1 = (DxDataGrid)this.getXmlControl("dbgrid1");
        
        // The report is reset before a new template is set, so output from an earlier render does
        // not carry over. It is rendered before it reaches the printer, and the template title is
        // fixed rather than taken from formtitle.
        report.reset();        
        report.setResource(dbgrid1.exportPrintTemplate("导出文档标题"));        
        report.render();
        
        DxPrinter printer = (DxPrinter)this.getXmlControl("printer");
        if(preview){
            printer.printPreview(report);
        }else{
        	printer.print(report);
        }
    }
    
    private void treeview1Action() {
    	// Clicking a tree node reloads the grid the same way as the refresh button. Clicking the
    	// root therefore only shows the select-node prompt.
    	panelBar1refreshAction();
    }
    
    protected void initEvent() {
        super.initEvent();
        treeview1.addActionListener(new com.wat.core.component.event.ActionListener(){
            public void actionPerformed(com.wat.core.component.event.ActionEvent e) {
            	treeview1Action();
            }
        });
        panelBar1.addActionListener(new com.wat.core.component.event.ActionListener(){
            public void actionPerformed(com.wat.core.component.event.ActionEvent e) {
            	// Each panel bar passes the pressed button's action command string to its
            	// dispatcher.
            	panelBar1Action(e.getActionCommand());
            }
        });
        panelBar2.addActionListener(new com.wat.core.component.event.ActionListener(){
            public void actionPerformed(com.wat.core.component.event.ActionEvent e) {
            	panelBar2Action(e.getActionCommand());
            }
        });
    } 
}
