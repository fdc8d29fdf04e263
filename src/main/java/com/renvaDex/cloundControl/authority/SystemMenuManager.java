/*
 * Administers the system menu: a tree of function codes built from the "treedao" data object,
 * beside a grid of the same functions that the tree filters by code prefix. beforeShowLoad loads
 * the grid and builds the tree, and initEvent wires the menu items, grid double-click, grid HTML
 * links and tree selection to the action methods. Add, edit and view open SystemMenuManagerEdit
 * modally with this grid passed in. Delete and permission reclaim check the module's function
 * switch and the user's authority, ask for confirmation, and leave the confirmed work to
 * modalFunction.
 */
package com.renvaDex.cloundControl.authority;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxImageList;
import com.wat.component.DxTreeView;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DataGridCalcFieldListener;
import com.wat.component.datagrid.event.DxDblCellFocusListener;
import com.wat.component.datagrid.event.DxHtmlCallListener;
import com.wat.component.tree.DxTreeNode;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.menu.DxMenu;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.core.dal.DxTransactionController;
import com.wat.core.dal.operate.DxSqlUpdate;
import com.wat.core.dal.transaction.TransactionStatus;
import com.wat.core.dal.transaction.support.AbstractTransactionCallback;

import java.util.Vector;

/**
 * 系统菜单与功能项
 */
public class SystemMenuManager extends WatWebForm {
    private DxDataGrid dbgrid1;
    private DxTreeView treeview1;
    private DxMenu n2;
    private DxMenu n3;
    private DxMenu n4;
    private DxMenu n1;
    private DxMenu n5;
    private DxMenu n7;
    private DxMenu n8;
    private DxMenu n9;
    private DxMenu n10;
    private DxMenu n11;
    private DxMenu n12;
    private DxMenu n20;
    private DxMenu n81;
    private DxMenu n91;

    /**
     * Builds the window through the framework from this class name and casts it, so callers get a
     * typed form on which to set window parameters.
     */
    public static SystemMenuManager newWindow() {
        return (SystemMenuManager) WatForm.newWindow(SystemMenuManager.class.getName());
    }

    /**
     * Runs the superclass setup and the customization hook before giving the tree its image list.
     * createTree and findXzqhNode choose icons by index into this list, so reordering these
     * addImage calls changes which picture each kind of node shows.
     */
    public void initUI() {
        super.initUI();
        customerInitUI();
        DxImageList imageList = new DxImageList();
        imageList.addImage("/images/treeview/endnode.gif");//节点图标
        imageList.addImage("/images/treeview/endnode_share.gif");//节点图标
        imageList.addImage("/images/treeview/file_folder.gif");//节点图标
        imageList.addImage("/images/treeview/iEdit.gif");
        imageList.addImage("/images/treeview/inbox1.gif");
        imageList.addImage("/images/treeview/inbox.gif");
        DxTreeView treeview1 = (DxTreeView) this.getXmlControl("treeview1");
        treeview1.setImageList(imageList);
    }

    public void customerInitUI() {
        super.customerInitUI();
        //定制界面
    }

    public void windowCreate() {

    }

    /**
     * The grid is reloaded with parameter "0000" and the tree is rebuilt for the same value. The
     * root is then selected because n1Action, n2Action and dbclickAction read the selected node's
     * value, and createTree has just replaced the root.
     */
    public void beforeShowLoad() {
        super.beforeShowLoad();
        //对话框显示前(在容器初始化,装载完毕后被调用)
        dbgrid1.setParameters(new Object[]{"0000"});
        dbgrid1.reload();
        
        createTree("00000", "0000");
        treeview1.setSelectedNode(treeview1.getRoot());
        
        
    }

    /**
     * The flag matches the third argument given to messageDlg: 1 comes from n3Action for delete,
     * and 2 comes from n12Action for the permission reclaim.
     */
    public void modalFunction(int flag, Object para) {
        //输入对话框返回响应
        if (flag == 1) {
            dbgrid1.getColumnValueAsString("SYSFUNID");
            dbgrid1.getColumnValueAsString("SYSFUNNUMBER");
            dbgrid1.getColumnValueAsString("SYSFUNNAME_CN");
            // Deletes the grid's current row. The log DAO is registered on the grid's data manager
            // before the commit, and a failed commit is rolled back so the pending delete is
            // undone.
            dbgrid1.delete();
            OpenMainLog.registerLogDao(dbgrid1.getDataObjectManager());
            if (dbgrid1.commit()) {
                dlg.messageDlg("提示:删除成功!");
            } else {
                dbgrid1.rollback();
                dlg.messageDlg("提示:删除失败!");
            }
        } else if (flag == 2) {
            // Every DxSqlUpdate in the callback is built on trans.getDataSource(), the data source
            // of this controller, rather than on the grid's own data manager.
            DxTransactionController trans = new DxTransactionController();
            Object result = trans.execute(new AbstractTransactionCallback() {
                // Maps the exception flag to a message: flags 1 and 2 show a save-failure message
                // and return true, and any other flag returns false with no message.
                public boolean doInException() {
                    int flag = this.getExceptionFlag();
                    if (flag == 1) {
                        dlg.messageDlg("权限信息保存失败!");
                        return true;
                    } else if (flag == 2) {
                        dlg.messageDlg("权限值信息保存失败!");
                        return true;
                    }
                    return false;
                }

                // Two statements run for each of seven tables. One removes rows whose function
                // number no longer exists in MAIN_FUNCTION, and the other removes rows whose
                // function has SysFun_Status=1. The "ok" returned at the end is what the caller
                // tests.
                public Object doInTransaction(TransactionStatus status) {
                    String deletesql = "";
                    //删除多余的权限信息
                    deletesql = "DELETE FROM SysCustomerFunValue Where SysComFunNumber not in (SELECT SysFunNumber FROM MAIN_FUNCTION) ";
                    DxSqlUpdate deleteupdate1 = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"SysCustomerFunValue"});
                    deleteupdate1.update(new Object[]{});
                    deletesql = "DELETE FROM SysCustomerFunValue Where SysComFunNumber in (SELECT SysFunNumber FROM MAIN_FUNCTION where SysFun_Status=1) ";
                    DxSqlUpdate deleteupdate2 = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"SysCustomerFunValue"});
                    deleteupdate2.update(new Object[]{});
                    deletesql = "DELETE FROM UserPermissions Where SysFunNumber not in (SELECT SysFunNumber FROM MAIN_FUNCTION) ";
                    DxSqlUpdate deleteupdate3 = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"UserPermissions"});
                    deleteupdate3.update(new Object[]{});
                    deletesql = "DELETE FROM UserPermissions Where SysFunNumber in (SELECT SysFunNumber FROM MAIN_FUNCTION where SysFun_Status=1) ";
                    DxSqlUpdate deleteupdate4 = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"UserPermissions"});
                    deleteupdate4.update(new Object[]{});
                    deletesql = "DELETE FROM SysFunctionReport Where SysFunNumber not in (SELECT SysFunNumber FROM MAIN_FUNCTION) ";
                    DxSqlUpdate deleteupdate5 = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"SysFunctionReport"});
                    deleteupdate5.update(new Object[]{});
                    deletesql = "DELETE FROM SysFunctionReport Where SysFunNumber in (SELECT SysFunNumber FROM MAIN_FUNCTION where SysFun_Status=1) ";
                    DxSqlUpdate deleteupdate6 = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"SysFunctionReport"});
                    deleteupdate6.update(new Object[]{});
                    deletesql = "DELETE FROM UserShortcuts Where SysFunNumber not in (SELECT SysFunNumber FROM MAIN_FUNCTION) ";
                    DxSqlUpdate deleteupdate7 = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"UserShortcuts"});
                    deleteupdate7.update(new Object[]{});
                    deletesql = "DELETE FROM UserShortcuts Where SysFunNumber in (SELECT SysFunNumber FROM MAIN_FUNCTION where SysFun_Status=1) ";
                    DxSqlUpdate deleteupdate8 = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"UserShortcuts"});
                    deleteupdate8.update(new Object[]{});
                    deletesql = "DELETE FROM WorkFlowMaster Where SysFunNumber not in (SELECT SysFunNumber FROM MAIN_FUNCTION) ";
                    DxSqlUpdate deleteupdate9 = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"WorkFlowMaster"});
                    deleteupdate9.update(new Object[]{});
                    deletesql = "DELETE FROM WorkFlowMaster Where SysFunNumber in (SELECT SysFunNumber FROM MAIN_FUNCTION where SysFun_Status=1) ";
                    DxSqlUpdate deleteupdate10 = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"WorkFlowMaster"});
                    deleteupdate10.update(new Object[]{});
                    // WorkFlowOperatingLog matches on WorkFlowOpFunNumber and SysCustomerFunValue
                    // on SysComFunNumber, while the other tables use SysFunNumber.
                    deletesql = "DELETE FROM WorkFlowOperatingLog Where WorkFlowOpFunNumber not in (SELECT SysFunNumber FROM MAIN_FUNCTION) ";
                    DxSqlUpdate deleteupdate11 = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"WorkFlowOperatingLog"});
                    deleteupdate11.update(new Object[]{});
                    deletesql = "DELETE FROM WorkFlowOperatingLog Where WorkFlowOpFunNumber in (SELECT SysFunNumber FROM MAIN_FUNCTION where SysFun_Status=1) ";
                    DxSqlUpdate deleteupdate12 = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"WorkFlowOperatingLog"});
                    deleteupdate12.update(new Object[]{});
                    deletesql = "DELETE FROM SysLog Where SysFunNumber not in (SELECT SysFunNumber FROM MAIN_FUNCTION) ";
                    DxSqlUpdate deleteupdate13 = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"SysLog"});
                    deleteupdate13.update(new Object[]{});
                    deletesql = "DELETE FROM SysLog Where SysFunNumber in (SELECT SysFunNumber FROM MAIN_FUNCTION where SysFun_Status=1) ";
                    DxSqlUpdate deleteupdate14 = new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"SysLog"});
                    deleteupdate14.update(new Object[]{});
                    return "ok";
                }
            });
            // Any result other than the string "ok" is reported as failure, and only a success
            // writes an operation log entry.
            if ("ok".equals(result)) {
                dlg.messageDlg("提示:回收菜单权限成功!");
                OpenMainLog.insertLog(this.getClass().getName(), "回收菜单权限操作");
            } else {
                dlg.messageDlg("提示:回收菜单权限失败");
            }
        }
    }

    //回收菜单权限
    private void n12Action() {
        // Both gates use the "Spac1" key of the current form id. A function value of "0" means the
        // module lacks the item, and an authority value of 0 means the user lacks it. When both
        // pass, only a confirmation is shown, and the reclaim itself runs in modalFunction with
        // flag 2.
        if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Spac1").equals("0")) {
            dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Spac1") == 0) {
            dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        dlg.messageDlg("提示:是否强制回收菜单权限?", 2, 2, 0);

    }

    //获取帮助文档
    private void n11Action() {
        dlg.messageDlg("提示:当前未绑定帮助文档,不允许查看!");
    }

    /**
     * n7Action to n10Action, n81Action and n91Action move the grid cursor to the first, prior,
     * next or last row, or to the previous or next page, without any permission check.
     */
    private void n10Action() {
        dbgrid1.last();
    }

    private void n9Action() {
        dbgrid1.next();
    }

    private void n8Action() {
        dbgrid1.prior();
    }

    private void n81Action() {
        dbgrid1.priorPage();
    }

    private void n91Action() {
        dbgrid1.nextPage();
    }

    private void n7Action() {
        dbgrid1.first();
    }

    //打印
    private void n6Action() {
        dlg.messageDlg("提示:当前未绑定报表,不允许打印!");
    }

    private void n5Action() {
        // Export is gated on the "Return" function key and on authority, and the spreadsheet is
        // titled with the formtitle window parameter.
        if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Return").equals("0")) {
            dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Return") == 0) {
            dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        dbgrid1.exportExcelByXls((String) this.getWinParams("formtitle"));
    }

    private void n4Action() {
        // Rebuilds the tree and reloads the grid, and like beforeShowLoad it selects the root
        // again.
        createTree("00000000", "0000");
        treeview1.setSelectedNode(treeview1.getRoot());
        dbgrid1.reload();
    }

    private void n3Action() {
        // Delete needs the "Delete" key to be enabled and granted and a row to be selected (-1
        // means none). It only asks for confirmation, and modalFunction with flag 1 performs the
        // delete.
        if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Delete").equals("0")) {
            dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Delete") == 0) {
            dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        if (dbgrid1.getSelectedRow() == -1) {
            dlg.messageDlg("提示:当前未选中任何行数据!");
            return;
        }
        dlg.messageDlg("提示:是否要删除?", 2, 1, 0);
    }

    private void dbclickAction() {
        // Opens the editor in "viewflag" state. This path is shared by grid double-click and the
        // n20 menu item, and uses the "Look" key for both gates.
        if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Look").equals("0")) {
            dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Look") == 0) {
            dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        if (dbgrid1.getSelectedRow() == -1) {
            dlg.messageDlg("提示:当前未选中任何行数据,不允许操作!");
            return;
        }
        // The editor receives this grid object itself as dbgridmaster, and the selected tree
        // node's value as parentnode.
        SystemMenuManagerEdit form = SystemMenuManagerEdit.newWindow();
        form.setWinParams("formstate", "viewflag");
        form.setWinParams("formid", this.getWinParams("formid"));
        form.setWinParams("formtitle", this.getWinParams("formtitle"));
        form.setWinParams("parentnode", treeview1.getSelectedNode().getValue());
        form.setWinParams("dbgridmaster", dbgrid1);
        form.showAsModal();
    }

    private void n2Action() {
        // Uses the same gates and row check as viewing but with the "Edit" key, and the editor
        // opens in "editflag" state with the same parameters.
        if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Edit").equals("0")) {
            dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Edit") == 0) {
            dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        if (dbgrid1.getSelectedRow() == -1) {
            dlg.messageDlg("提示:当前未选中任何行数据!");
            return;
        }
        SystemMenuManagerEdit form = SystemMenuManagerEdit.newWindow();
        form.setWinParams("formstate", "editflag");
        form.setWinParams("formid", this.getWinParams("formid"));
        form.setWinParams("formtitle", this.getWinParams("formtitle"));
        form.setWinParams("parentnode", treeview1.getSelectedNode().getValue());
        form.setWinParams("dbgridmaster", dbgrid1);
        form.showAsModal();
    }

    private void n1Action() {
        // Adding needs only the "Add" key and no selected grid row, because the new item's parent
        // is taken from the selected tree node.
        if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Add").equals("0")) {
            dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
            return;
        }
        if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Add") == 0) {
            dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
            return;
        }
        //判断级次是否为4级  已经是4级的必须是功能项
        
        String nodeflag=treeview1.getSelectedNode().getFlag();
        // createTree sets flag "3" only on rows whose SYSFUN_FLAG is 3, and such nodes may not get
        // children. The root and placeholder nodes get no flag from createTree, so this check does
        // not block adding under them.
        if("3".equals(nodeflag)){
        	dlg.messageDlg("提示:四级菜单不允许进行增加下级菜单!");
            return;
        }
        
        
        SystemMenuManagerEdit form = SystemMenuManagerEdit.newWindow();
        form.setWinParams("formstate", "addflag");
        form.setWinParams("formid", this.getWinParams("formid"));
        form.setWinParams("formtitle", this.getWinParams("formtitle"));
        form.setWinParams("parentnode", treeview1.getSelectedNode().getValue());
        form.setWinParams("dbgridmaster", dbgrid1);
        form.showAsModal();
    }

    /**
     * 根据树的上级节点code过滤sql语句
     *
     * @param num
     */
    private void filterGrid(String num) {
        // A null or blank code leaves the current filter unchanged rather than clearing it. The
        // root case is cleared separately, in the tree listener.
        if (num != null && !"".equals(num.trim())) {
            StringBuilder sb = new StringBuilder();
            // This is a prefix match on both columns. Example: node "0102" keeps rows whose
            // parent or number starts with "0102", such as number "010203" or any child of "0102".
            sb.append(" SysFun_Parent like  '").append(num).append("%' or SYSFUNNUMBER like '").append(num).append("%'");
            String aa=sb.toString();
            dbgrid1.setFilter(aa);
            dbgrid1.filter();
        }
    }

    /**
     * Rebuilds the tree from scratch. A fresh root with value "00000" replaces the old one, and
     * each row of "treedao", loaded for userCompanyID, becomes a node under the node that its
     * SYSFUN_PARENT resolves to. A parent row must come before its children to be found as a real
     * node; otherwise findXzqhNode adds a placeholder.
     */
    private void createTree(String funparent,String userCompanyID) {
        DxTreeView treeview1 = (DxTreeView) this.getXmlControl("treeview1");
        DxTreeNode rootNode = new DxTreeNode("系统菜单管理", "00000");
        rootNode.setExpanded(true);
        rootNode.setLeafIcon(1);
        rootNode.setExpandedIcon(1);
        rootNode.setCollapsedIcon(1);
        treeview1.setRoot(rootNode);
        DxNormalDataManager treedao = DaoCreator.getNormalDao(this, "treedao");
        treedao.setNormalParameters(new Object[]{userCompanyID});
        treedao.reloadByDictionary("SYSFUNNAME_CN","SYSFUNNUMBER");

        // beforeFirst puts the cursor before the first row, so the hasNext/next loop visits every
        // row, the first included.
        treedao.beforeFirst();
        DxTreeNode parentNode = null;
        while (treedao.hasNext()) {
            treedao.next();
            String firstcode = treedao.getColumnValueAsString("SysFunNumber");
            String firstname = treedao.getColumnValueAsString("SysFunName_Cn");
            String superrg = treedao.getColumnValueAsString("SYSFUN_PARENT");
            int ser = treedao.getColumnValueAsInt("SYSFUN_FLAG");
            DxTreeNode fNode = new DxTreeNode(firstname, firstcode);
            // SYSFUN_FLAG values 0 to 2 share image index 2 and differ only in the flag string.
            // Value 3 uses index 3 and flag "3", which n1Action checks. Any other value keeps the
            // default icons and gets no flag.
            if (ser == 0) {
                fNode.setLeafIcon(2);
                fNode.setExpandedIcon(2);
                fNode.setCollapsedIcon(2);
                fNode.setFlag("0");
            } else if (ser == 1) {
            	fNode.setLeafIcon(2);
                fNode.setExpandedIcon(2);
                fNode.setCollapsedIcon(2);
                fNode.setFlag("1");
            } else if (ser == 2) {
            	fNode.setLeafIcon(2);
                fNode.setExpandedIcon(2);
                fNode.setCollapsedIcon(2);
                fNode.setFlag("2");
            }else if (ser == 3) {
            	fNode.setLeafIcon(3);
                fNode.setExpandedIcon(3);
                fNode.setCollapsedIcon(3);
                fNode.setFlag("3");
            }
            // parentNode carries over from row to row as the last parent used. Example: rows 01
            // (parent 00000), 0101 (parent 01), 0102 (parent 01). Row 01 resolves to the root, row
            // 0101 searches the root's children and finds 01, and row 0102 starts at 01, whose
            // value equals its parent code, so it is added there directly.
            parentNode = this.findXzqhNode(parentNode, superrg);
            parentNode.add(fNode);
        }
    }


    /**
     * 将搜寻到的节点的值添加到父节点中，更新父节点
     *
     * @param parent
     * @param num
     * @return
     */
    private DxTreeNode findXzqhNode(DxTreeNode parent, String num) {
        // A null parent code, the root code "00000", or the first row (which has no previous
        // parent) all resolve to the root.
        if (num == null || "00000".equals(num) || parent == null) {
            return treeview1.getRoot();
        }
        if (parent.getValue().equals(num)) {
            return parent;
        }
        // When no existing node matches, a placeholder with icon 3 is added under the current
        // parent. It is named with the DAO's dictionary value for the code, or with the code
        // itself when that value is empty, so later rows with the same parent code find it.
        DxTreeNode dNode = findXzqhParentNode(parent, num);
        if (dNode == null) {
            DxNormalDataManager treedao = DaoCreator.getNormalDao(this, "treedao");
            String name = treedao.getDicValue(num);
            if ("".equals(name)) {
                name = num;
            }
            dNode = new DxTreeNode(name, num);
            dNode.setLeafIcon(3);
            dNode.setExpandedIcon(3);
            dNode.setCollapsedIcon(3);
            parent.add(dNode);
        }
        return dNode;
    }

    /**
     * Checks the direct children of parent, then parent itself, then climbs one level while the
     * current code is at least as long as the sought code. Example: at 0102 seeking 02, 4 >= 2, so
     * the search moves up. At 01 seeking 0103, 2 < 4, so it stops with null. A node without a
     * child list returns null without climbing.
     */
    private DxTreeNode findXzqhParentNode(DxTreeNode parent, String num) {
        Vector children = parent.getChildren();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                DxTreeNode child = (DxTreeNode) children.get(i);
                if (child.getValue().equals(num)) {
                    return child;
                }
            }
            if (parent.getValue().equals(num)) {
                return parent;
            }
            if (parent.getParent() != null && parent.getValue().toString().length() >= num.length()) {
                return findXzqhParentNode(parent.getParent(), num);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    //set form event
    protected void initEvent() {
        // Each menu item's listener only delegates to its action method, and n20 and grid
        // double-click share dbclickAction.
        super.initEvent();
        n1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                n1Action();
            }
        });
        n2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                n2Action();
            }
        });
        n3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                n3Action();
            }
        });
        n4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                n4Action();
            }
        });
        n5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                n5Action();
            }
        });
        n7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                n7Action();
            }
        });
        n8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                n8Action();
            }
        });
        n9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                n9Action();
            }
        });
        n81.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                n81Action();
            }
        });
        n91.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                n91Action();
            }
        });
        n10.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                n10Action();
            }
        });
        n11.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                n11Action();
            }
        });
        n12.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                n12Action();
            }
        });
        n20.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                dbclickAction();
            }
        });
        // The grid and the tree are fetched again into final locals, and the anonymous listeners
        // below capture these locals.
        final DxDataGrid dbgrid1 = (DxDataGrid) this.getXmlControl("dbgrid1");
        dbgrid1.addDblCellFocusListener(new DxDblCellFocusListener() {
            public void actionPerformed(ActionEvent actionevent) {
                dbclickAction();
            }
        });

        // Handles the "function" command sent by the links that the calc-field listener writes. It
        // opens the function editor with the number and name from the grid's current row.
        dbgrid1.addHtmlCallListener(new DxHtmlCallListener() {
            public void actionPerformed(ActionEvent actionevent) {
                String command = actionevent.getActionCommand();
                if ("function".equals(command)) {
                	SystemMenuFunctionManager form = SystemMenuFunctionManager.newWindow();
                    form.setWinParams("menuid", dbgrid1.getColumnValueAsString("SYSFUNNUMBER"));
                    form.setWinParams("menuname", dbgrid1.getColumnValueAsString("SYSFUNNAME_CN"));
                    form.showAsModal();
                }
            }
        });

        // Fills the FUNCTION column row by row. Only rows whose SYSFUN_FLAG is "3" get a link, and
        // its htmlCall passes this form id, this grid's component id and the command "function".
        // Every other row is set to an empty string, so it shows no link.
        dbgrid1.addDataGridCalcFieldListener(new DataGridCalcFieldListener() {
            public void calcField(int rowNum) {
                String sysfun_flag = dbgrid1.getColumnValueAsString(rowNum, "SYSFUN_FLAG");
                String html = "";
                if("3".equals(sysfun_flag)){
                	html = "<center>" +
                    "<a style='text-align:center;font-size:12' href=javascript:top.DxDataGrid.htmlCall('"
                    + dbgrid1.getRenderFormId() + "','"
                    + dbgrid1.getRenderComponentId() + "','"
                    + "function" + "')>编辑</a>" +"</center>";
                }
                dbgrid1.setCalcFieldValue(rowNum, "FUNCTION", html);
            }
        });


        final DxTreeView treeview1 = (DxTreeView) this.getXmlControl("treeview1");
        // When a tree node is selected, the root clears the filter and any other node filters by
        // its code prefix. The first row is then selected if there is one, so grid actions that
        // need a selected row can run right away.
        treeview1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                DxTreeNode node = treeview1.getSelectedNode();
                if (node != null) {
                    if (node.isRoot()) {
                        dbgrid1.setFilter("");
                        dbgrid1.filter();
                    } else {
                        filterGrid((String) node.getValue());
                    }
                    if (dbgrid1.getRowCount() > 0) {
                        dbgrid1.setSelectedRow(0);
                    }
                }
            }
        });
    }
}
