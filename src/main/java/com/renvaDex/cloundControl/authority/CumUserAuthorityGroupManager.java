/*
 * Shows a grid of groups (SYSGROUPCODE, SYSGROUPNAME, SysGroupFlag) filtered by an organisation
 * chosen in a one-level tree. The tree's nodes are built from the mainYljgDao rows. The form is
 * prepared in a fixed order: initUI sets the tree icons, then beforeShowLoad builds the tree and
 * tries a first silent grid load. After that, a tree click, the query button or the n4 menu
 * rebuilds the griddao SQL from the selected node and the two text fields. The edit, view and add
 * actions check module and user permissions first. They then open CumUserAuthorityGroupManagerEdit
 * modally, passing the node value and the grid itself.
 */
package com.renvaDex.cloundControl.authority;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxImageList;
import com.wat.component.DxLabel;
import com.wat.component.DxPanel;
import com.wat.component.DxPanelBar;
import com.wat.component.DxTreeView;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DxDblCellFocusListener;
import com.wat.component.tree.DxTreeNode;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.menu.DxMenu;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;

import java.util.ArrayList;

public class CumUserAuthorityGroupManager extends WatWebForm 
{
    /**
     * The one grid used by navigation, export and the status toggle; it is also handed to the edit
     * window as "dbgridmaster".
     */
    private DxDataGrid dbgrid1;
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
    private DxMenu n20;
    private DxPanel panel1;
    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;
    private DxCoolTextField customercode;
    private DxCoolTextField customername;
    private DxMenu n81;
    private DxMenu n91;
    /**
     * Its selected node drives every load: null or the root means no organisation is chosen, and
     * loading and editing are then skipped.
     */
    private DxTreeView treeview1;  
    private DxPanelBar panelBar;

    /**
     * Creates a new instance of this form.
     *
     * @return a newly created WatForm window
     */
    public static CumUserAuthorityGroupManager newWindow() {
    	// Looks the window up by this class's fully qualified name and casts the returned form to
    	// this type.
    	return (CumUserAuthorityGroupManager)WatForm.newWindow(CumUserAuthorityGroupManager.class.getName());
    }

    /**
     * Called when form is created. Place class initialisation code here
     */
    public void windowCreate() {
    }

    public void initUI() {
        super.initUI();
        customerInitUI();
    }
    public void customerInitUI(){
    	super.customerInitUI();
		//树形图初始化
        DxImageList imageList=new DxImageList();
        // The icon numbers passed to setLeafIcon and the other icon setters in createTree are
        // positions in this list, so adding or reordering these calls changes which images the
        // nodes show.
        imageList.addImage("/images/treeview/endnode.gif");
        imageList.addImage("/images/treeview/endnode_share.gif");
        imageList.addImage("/images/treeview/file_folder.gif");
        imageList.addImage("/images/treeview/iEdit.gif");
        imageList.addImage("/images/treeview/inbox1.gif");
        imageList.addImage("/images/treeview/inbox.gif");
        treeview1.setImageList(imageList);
        //显示根结点
        treeview1.setShowRoot(true);
     }

    /**
     * This method will be called once the form's peer has otherwise
     * completely initialised
     */
    public void beforeShowLoad() {
    	super.beforeShowLoad();
    	// The tree must exist before the grid load, because tblselectAction reads the selected
    	// node.
    	createTree();
		 //加载通用数据
		 tblselectAction(false);
    }

    
    /**
     * 创建医疗机构树形对象
     *
     */
    private void createTree(){
		//树形图初始化
		DxTreeNode rootNode=new DxTreeNode("医疗机构", "医疗机构");
		// Fetches the control by its XML id into a local that shadows the field; the rest of this
		// method uses this local.
		DxTreeView treeview1 = (DxTreeView) getXmlControl("treeview1");
		//打开树形图
		rootNode.setExpanded(true);
		rootNode.setLeafIcon(3);
		rootNode.setExpandedIcon(4);
		rootNode.setCollapsedIcon(3);
		//树形图默认形式
		treeview1.setRoot(rootNode);
		//机构结构
		DxNormalDataManager mainYljgDao = DaoCreator.getNormalDao(this, "mainYljgDao");
		// Reloads the organisation list so the loop below sees current rows.
		mainYljgDao.reload();
		//生成分类主结点
		for(int i=0;i<mainYljgDao.getRowCount();i++){
			String name ="";
			String value="";
			name = mainYljgDao.getColumnValueAsString(i, "JGMC");
			value = mainYljgDao.getColumnValueAsString(i, "PKEY");
			DxTreeNode rootNode1=null;
			rootNode1=new DxTreeNode(name, value);
	  	 	rootNode1.setLeafIcon(3);
	  	 	rootNode1.setExpandedIcon(3);
	  	 	rootNode1.setCollapsedIcon(3);
	  	 	rootNode1.setExpanded(true);
	  	 	rootNode.add(rootNode1);
		}
		// Clears the selection so that no organisation is chosen when the form opens.
		treeview1.setSelectedNode(null);
	}
    
    public void modalFunction(int action,Object value){
    	//用于其他对话框返回本窗口
    }
	
	/*
	 * 操作事件
	 */
	private void n11Action(){
		// Gate used by every permission-checked action: a function value of "0" means the item is
		// switched off for this module. Otherwise a user authority of 0 means this user lacks it.
		// Either case shows a message and stops; here nothing follows the checks.
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"),"Help").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
	        return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"),"Help")==0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
	        return;
		}
	}
	//最后一页
	private void n10Action(){
		// The grid navigation actions only move the grid's own cursor or page and do no checks.
		dbgrid1.last();
        return;
	}
	//下一页
	private void n9Action(){
		dbgrid1.next();
        return;
	}
	//上一页
	private void n8Action(){
		dbgrid1.prior();
        return;
	}
	//上10页
	private void n81Action(){
		dbgrid1.priorPage();
        return;
	}
	//下10页
	private void n91Action(){
		dbgrid1.nextPage();
        return;
	}
	//第一页
	private void n7Action(){
		dbgrid1.first();
        return;
	}
	//分页显示
	private void n6Action(){
		
	}
	//导出Excel
	private void n5Action(){
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"),"Return").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
	        return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"),"Return")==0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
	        return;
		}
		// Exports the current grid contents, passing the "formtitle" window parameter to the
		// export call.
		dbgrid1.exportExcelByXls((String)getWinParams("formtitle"));
	}
	//查询
	private void n4Action(){
		//加载通用数据
		tblselectAction(true);
	}
	//启用/禁用状态
	private void n3Action(){
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"),"Edit").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
	        return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"),"Edit")==0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
	        return;
		}
		// A selected row of -1 means no row is selected.
		if(dbgrid1.getSelectedRow()==-1){
			setLabelShow("提示:当前未选中任何行数据!");
			return;
		}
		// Flips the flag: "0" becomes "1", and any other value, "1" included, becomes "0".
		if(dbgrid1.getColumnValueAsString("SysGroupFlag").equals("0")){
			dbgrid1.setColumnValue("SysGroupFlag", "1");
		}else{
			dbgrid1.setColumnValue("SysGroupFlag", "0");
		}
		// The grid's data manager is registered with OpenMainLog before the commit, so
		// registration has to come first.
		OpenMainLog.registerLogDao(dbgrid1.getDataObjectManager());
		// The commit result alone decides which message is shown.
		if(dbgrid1.commit()){
			setLabelShow("提示:状态已经更新!");
		}else{
			setLabelShow("提示:状态更新失败!");
		}
	}
	//双击查询
	private void dbclickAction(){
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"),"Look").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
	        return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"),"Look")==0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
	        return;
		}
		if(dbgrid1.getSelectedRow()==-1){
			setLabelShow("提示:当前未选中任何行数据,不允许操作!");
			return;
		}
		DxTreeNode node=treeview1.getSelectedNode();
		// If there is no organisation, or the root is selected, the method returns without a
		// message.
		if(node!=null && !node.isRoot()){
			CumUserAuthorityGroupManagerEdit form = CumUserAuthorityGroupManagerEdit.newWindow();
			form.setWinParams("formstate", "viewflag");
			form.setWinParams("formid", getWinParams("formid"));
			form.setWinParams("formtitle", getWinParams("formtitle"));
			form.setWinParams("customerid", node.getValue().toString());
			// The grid object itself is passed, not a copy of the row, so the edit window works
			// against this same grid.
			form.setWinParams("dbgridmaster", dbgrid1);
			form.showAsModal();
		}
	}
	//修改
	private void n2Action(){
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"),"Edit").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
	        return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"),"Edit")==0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
	        return;
		}
		if(dbgrid1.getSelectedRow()==-1){
			setLabelShow("提示:当前未选中任何行数据!");
			return;
		}
		DxTreeNode node=treeview1.getSelectedNode();
		if(node!=null && !node.isRoot()){
			CumUserAuthorityGroupManagerEdit form = CumUserAuthorityGroupManagerEdit.newWindow();
			// The same hand-off as the view action, except formstate is "editflag".
			form.setWinParams("formstate", "editflag");
			form.setWinParams("formid", getWinParams("formid"));
			form.setWinParams("formtitle", getWinParams("formtitle"));
			form.setWinParams("customerid", node.getValue().toString());
			form.setWinParams("dbgridmaster", dbgrid1);
			form.showAsModal();
		}
	}
	//新增
	private void n1Action(){
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"),"Add").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
	        return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"),"Add")==0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
	        return;
		}
		// Adding needs only a chosen organisation, not a selected grid row.
		DxTreeNode node=treeview1.getSelectedNode();
		if(node!=null && !node.isRoot()){
			CumUserAuthorityGroupManagerEdit form = CumUserAuthorityGroupManagerEdit.newWindow();
			form.setWinParams("formstate", "addflag");
			form.setWinParams("formid", getWinParams("formid"));
			form.setWinParams("formtitle", getWinParams("formtitle"));
			form.setWinParams("customerid", node.getValue().toString());
			form.setWinParams("dbgridmaster", dbgrid1);
			form.showAsModal();
			return;
		}else{
			setLabelShow("提示:请先选择医疗机构!");
	        return;
		}
	}
	//加载通用数据
	private void tblselectAction(boolean showflag){
		DxTreeNode node=treeview1.getSelectedNode();
		if(node!=null && !node.isRoot()){
			// Rebuilds the statement on each load from the manager's original SQL plus the filter,
			// so earlier filters do not pile up.
			DxNormalDataManager griddao = DaoCreator.getNormalDao(this, "griddao");
			String sql=griddao.getOrignSql();
			// createSql also declares and binds the parameters on griddao, so it must run before
			// setSelect and reload.
			String where=createSql(griddao);
			if(!"".equals(where)){
				sql+=where;
				griddao.setSelect(sql, false, false);
			}else{
				griddao.setSelect(sql, false, false);
			}
			dbgrid1.reload();
		}else{
			if(showflag){
				setLabelShow("提示:请先选择医疗机构!");
			}
		}
    }
    
    /**
     * 生成查询SQL
     * @return String
     */
    private String createSql(DxNormalDataManager ado){
    	// Runs before any parameter is declared for this query.
    	ado.setSelect("",true,false);
    	String strfilter="";
    	String custcode=customercode.getText();
    	String custname=customername.getText();
    	ArrayList list=new ArrayList();
    	//编码
    	if(!(custcode==null || "".equals(custcode.trim()))){
    		strfilter=strfilter+" and SYSGROUPCODE like ? ";
    		// Each declareParameter call is paired with one list.add, which keeps the
    		// placeholders, declared parameters and bound values in the same order.
    		ado.declareParameter(12);
    		list.add("%"+custcode+"%");
    	}
    	//名称
    	if(!(custname==null || "".equals(custname.trim()))){
    		strfilter=strfilter+" and SYSGROUPNAME like ? ";
    		ado.declareParameter(12);
    		list.add("%"+custname+"%");
    	}
    	DxTreeNode node=treeview1.getSelectedNode();
		// When called from tblselectAction, the node is already known to be non-root, so the
		// COMPANYID condition is always added there.
		if(node!=null && !node.isRoot()){
			strfilter=strfilter+" and COMPANYID=? ";
    		ado.declareParameter(12);
    		list.add(node.getValue().toString());
		}
		// Example: code "A1", an empty name and node value "7" give " and SYSGROUPCODE like ?  and
		// COMPANYID=?  order by SYSGROUPCODE " with the values ["%A1%", "7"].
		strfilter=strfilter+" order by SYSGROUPCODE ";
		ado.setNormalParameters(list.toArray());
    	//返回
    	return strfilter;
    }
     
    /**
     * 操作条
     * @param command
     */
    private void panelBarAction(String command){
		if ("query".equals(command)){
			tblselectAction(true);
		}else if("reset".equals(command)){
			// Reset only clears the two fields; the grid keeps its rows until the next query.
			customercode.setText("");
			customername.setText("");
		}
	}

    /*
     * 加入事件监听  (non-Javadoc)
     * @see com.wat.core.component.WatForm#initEvent()
     */
    protected void initEvent(){
    	super.initEvent();
    	// Panel bar commands are routed by their action command string.
    	panelBar.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				panelBarAction(event.getActionCommand());
			}
		});	
 		n1.addActionListener(new ActionListener() {
  		     public void actionPerformed( ActionEvent event ) {
            	   n1Action();
  			}
  		} );
  		
 		n2.addActionListener(new ActionListener() {
  		     public void actionPerformed( ActionEvent event ) {
            	   n2Action();
  			}
  		} );
  		
 		n3.addActionListener(new ActionListener() {
  		     public void actionPerformed( ActionEvent event ) {
            	   n3Action();
  			}
  		} );
  		
 		n4.addActionListener(new ActionListener() {
  		     public void actionPerformed( ActionEvent event ) {
            	   n4Action();
  			}
  		} );
  		
 		n5.addActionListener(new ActionListener() {
  		     public void actionPerformed( ActionEvent event ) {
            	   n5Action();
  			}
  		} );
  		
 		n7.addActionListener(new ActionListener() {
  		     public void actionPerformed( ActionEvent event ) {
            	   n7Action();
  			}
  		} );
  		
 		n8.addActionListener(new ActionListener() {
  		     public void actionPerformed( ActionEvent event ) {
            	   n8Action();
  			}
  		} );
  		
 		n9.addActionListener(new ActionListener() {
  		     public void actionPerformed( ActionEvent event ) {
            	   n9Action();
  			}
  		} );
  		
 		n81.addActionListener(new ActionListener() {
  		     public void actionPerformed( ActionEvent event ) {
            	   n81Action();
  			}
  		} );
  		
 		n91.addActionListener(new ActionListener() {
  		     public void actionPerformed( ActionEvent event ) {
            	   n91Action();
  			}
  		} );
  		
 		n10.addActionListener(new ActionListener() {
  		     public void actionPerformed( ActionEvent event ) {
            	   n10Action();
  			}
  		} );
  		
 		n11.addActionListener(new ActionListener() {
  		     public void actionPerformed( ActionEvent event ) {
            	   n11Action();
  			}
  		} );
  		
 		// Both the n20 menu and a grid double-click go through dbclickAction, so both get the same
 		// permission and selection checks.
 		n20.addActionListener(new ActionListener() {
  		     public void actionPerformed( ActionEvent event ) {
            	   dbclickAction();
  			}
  		} );
  		
    	// The grid is fetched by its XML id here, and the listener is added to that object.
    	DxDataGrid dbgrid = (DxDataGrid)getXmlControl("dbgrid1");
    	dbgrid.addDblCellFocusListener(new DxDblCellFocusListener() {
  		     public void actionPerformed( ActionEvent event ) {
            	dbclickAction();
  			}
  		} );
  		
  		// A tree click reloads with showflag true, so selecting the root shows the "select
  		// organisation" prompt instead of loading.
  		treeview1.addActionListener(new ActionListener() {
  		     public void actionPerformed( ActionEvent event ) {
            	tblselectAction(true);
  			}
  		} );
  		
    }
    
}
