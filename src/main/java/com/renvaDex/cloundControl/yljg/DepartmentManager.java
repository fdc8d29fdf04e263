/*
 * Provides a web form where an institution is picked from a tree and its departments are listed,
 * edited and printed in a grid. beforeShowLoad builds the tree from the institution DAO under a
 * fixed root, then tries a grid refresh. Clicking a tree node reloads dbgrid1 with the node's key
 * as the grid's query parameter. The same key is passed as companyid to the DepartmentManagerEdit
 * modal that opens for add, edit and view. Toolbar actions first check that the module offers the
 * function and that the user holds the right for it, then require a non-root node.
 */
package com.renvaDex.cloundControl.yljg;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxImageList;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.DxPrinter;
import com.wat.component.DxStatisticsReport;
import com.wat.component.DxTreeView;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.tree.DxTreeNode;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;

import java.util.Vector;

@SuppressWarnings("serial")
/**
 * <p>Title: 人员机构设置</p>
 * <p>Description:按医疗机构管理其下属科室信息</p>
 */
public class DepartmentManager extends WatWebForm
{
	/**
	 * Holds the departments of the selected institution; refresh and query reload it, and it is
	 * handed to the edit form.
	 */
	private DxDataGrid dbgrid1;
	private DxPanelBar panelBar1;
	private DxPanelBar panelBar2;
	/**
	 * These two text fields are only cleared by reset; nothing in this class reads them.
	 */
	private DxCoolTextField edit1;
	private DxCoolTextField edit2;
	private DxLabel label1;
	private DxLabel label2;
	private DxTreeView treeview1;
	
	/**最简单的方式，使用静态函数创建类对象*/	
	public static DepartmentManager newWindow ()
	{
		// Looks the form up by its fully qualified class name through WatForm.newWindow, so the
		// cast holds only while that name maps to this class.
		return (DepartmentManager)WatForm.newWindow (DepartmentManager.class.getName());
  }
	
	/**  
	 * 方法描述:该函数只被调用一次,主要做一些诸如设定前景、背景、图标这样的只执行一次的操作。
	 * 					注:该函数调用在customerInitUI()前被调用
	 *用法说明：不需要修改
	 */
	public void initUI ()
	{
		super.initUI();
		// customerInitUI runs after the base initUI, so the base setup is done before the tree
		// image list is attached.
		customerInitUI();
	}
	
	/**  
	 * 方法描述:自定义UI初始化函数,该函数调用在initUI()之后
	 *用法说明：不需要修改
	 */
	public void customerInitUI ()
	{
		super.customerInitUI ();
		// The integer icon arguments given to tree nodes in this class select images from this
		// list, so reordering these calls changes which icons the nodes show.
		DxImageList imageList = new DxImageList ();
		imageList.addImage ("/images/treeview/endnode.gif");
		imageList.addImage ("/images/treeview/endnode_share.gif");
		imageList.addImage ("/images/treeview/file_folder.gif");
		imageList.addImage ("/images/treeview/iEdit.gif");
		imageList.addImage ("/images/treeview/inbox1.gif");
		imageList.addImage ("/images/treeview/inbox.gif");
		treeview1.setImageList(imageList);
		treeview1.setShowRoot(true);
	}
	
	/**  
	 * 方法描述:该函数在showAsModel前执行,该函数调用在customerInitUI()后
	 *用法说明：可根据具体需求处理相应的操作
	 */
	public void beforeShowLoad ()
	{
		super.beforeShowLoad();
		
		// The tree must exist before the refresh. Because createTree clears the selection, this
		// first refresh only shows the select-an-institution prompt and leaves the grid unloaded.
		createTree ();
		
		panelBar1refreshAction ();
	}
	
	/**  
	 * 方法描述:该窗体对应的模态窗体关闭时在该函数内的操作
	 * 参数说明:int flag 关闭通知
	 * 参数说明:Object para: 关闭参数
	 *用法说明：可根据具体需求处理相应的操作
	 */
	public void modalFunction  (int flag,Object para){
	}
	
	
	/**
	 * 方法描述:创建树
	 *用法说明：可根据具体需求处理相应的操作
	 */
	protected void createTree ()
	{
		// The root carries fixed text as both label and value. Actions treat it as no selection
		// via isRoot, so its value is never sent to the grid.
		DxTreeNode rootNode = new DxTreeNode ("医疗机构","医疗机构");
		// Looks the tree up by its XML id into a local that shadows the treeview1 field; the other
		// methods use the field.
		DxTreeView treeview1 = (DxTreeView)getXmlControl("treeview1");
		rootNode.setExpanded(true);
		rootNode.setLeafIcon(3);
		rootNode.setExpandedIcon(4);
		rootNode.setCollapsedIcon(3);
		treeview1.setRoot(rootNode);
		
		//获取机构信息数据Dao
		DxNormalDataManager mainYljgDao = (DxNormalDataManager) DaoCreator.getNormalDao(this, "mainYljgDao");
		// reload pulls the current institution rows before they are read, so the tree reflects the
		// table at the moment the form is shown.
		mainYljgDao.reload();
		//遍历整个机构信息表
		for(int i=0;i<mainYljgDao.getRowCount();i++){
			// JGMC becomes the visible label and PKEY the node value. That value is what refresh
			// and the edit form later receive as the institution key.
			String name=mainYljgDao.getColumnValueAsString(i, "JGMC");
			String value=mainYljgDao.getColumnValueAsString(i, "PKEY");
			
			DxTreeNode rootNode1=null;
			//放入JGMC树节点
			rootNode1=new DxTreeNode(name,value);
			//给节点设置图标
			rootNode1.setLeafIcon(3);
			rootNode1.setExpandedIcon(3);
			rootNode1.setCollapsedIcon(3);
			//设置树默认打开
			rootNode1.setExpanded(true);
			// Every institution goes directly under the root, giving a flat two-level tree; an
			// empty table leaves only the root.
			rootNode.add(rootNode1);
		}
		// With the selection cleared, no institution is chosen until the user clicks one.
		treeview1.setSelectedNode(null);
	}
	
	/**
	 * 方法描述:查找值为key的节点，先查子节点，再逐级向上查找，找不到返回null
	 * 参数说明:parent-开始查找的节点,key-行政区域代码
	 * 用法说明：不需要修改
	 */
	private DxTreeNode findXzqhParentNode(DxTreeNode parent,String key){
		if(parent==null){
			System.out.println("dd");
			return null;
		}
		// The search checks the children of parent, then parent itself, then repeats one level up
		// if parent's value is at least as long as key. For key 3201 starting at an unmatched node
		// valued 320102, length 6 >= 4, so it moves to that node's parent. Once a node's value is
		// shorter than key, it returns null.
		Vector children=parent.getChildren();
		//假如节点的孩子节点的值等于key，那么返回
		if(children!=null){
			for(int i=0;i<children.size();i++){
				DxTreeNode child=(DxTreeNode)children.get(i);
				if(child.getValue().equals(key))
					return child;
			}
			//假如当前节点的值等于key，那么直接返回当前节点
			if(parent.getValue().equals(key)){
				return parent;
			}else{
				//当前节点值的长度不小于key时，继续向上查找
				if(parent.getValue().toString().length()>=key.length())
					return findXzqhParentNode(parent.getParent(),key);
			}
		}
		return null;
	}
	
	/**
	 * 方法描述:查找相同行政区域的节点，没有就创建该结点
	 * 参数说明:parent-试图其父节点,key-行政区域代码
	 * 用法说明：不需要修改
	 */
	private DxTreeNode findXzqhNode(DxTreeNode parent,String key){
		// A null, empty or "86" key, or a null parent, resolves to the tree root instead of a new
		// node.
		if(key==null||"".equals(key)||"86".equals(key)||parent==null){
			return treeview1.getRoot();
		}else{
			//当前节点
			if(parent.getValue().equals(key))
				return parent;
			// A match found along the upward search from parent is reused, so the same key is not
			// added twice on that path.
			DxTreeNode tNode=findXzqhParentNode(parent,key);
			//假如没有找到节点,新建节点
			if(tNode==null){
				DxNormalDataManager xzqhDao=(DxNormalDataManager)DaoCreator.getNormalDao(this, "xzqhdao");
				String name=xzqhDao.getDicValue(key);
				// When the dictionary has no name for the code, the key itself becomes the label.
				if("".equals(name)){
					name=key;
				}
				tNode=new DxTreeNode(name,key);
				tNode.setLeafIcon(1);
				tNode.setExpandedIcon(1);
				tNode.setCollapsedIcon(1);
				// A new node always goes under the given parent, not under the node where the
				// upward search stopped.
				parent.add(tNode);
			}
			return tNode;
		}
	}
	
	/**  
	 * 方法描述:CommandButton的动作函数
	 * 参数说明:String command 命令字符串
	 *用法说明：不需要修改
	 */
	private void panelBar1Action  (String command)
	{
		// A command string that matches no branch falls through and does nothing.
		if ("insert".equals(command)) panelBar1insertAction ();
		else if ("edit".equals(command)) panelBar1editAction ();
		else if ("delete".equals(command)) panelBar1deleteAction ();
		else if ("look".equals(command)) panelBar1lookAction ();
		else if ("refresh".equals(command)) panelBar1refreshAction ();
		else if ("export".equals(command)) panelBar1exportAction ();
		else if ("preview".equals(command)) panelBar1previewAction ();
		else if ("print".equals(command)) panelBar1printAction ();
	}
	
	/**  
	 * 方法描述:增加按钮的动作函数
	 * 参数说明:
	 *用法说明:不需要修改
	 */
	private void panelBar1insertAction  ()
	{
		// Two gates run before any selection check. A function value of "0" means the module does
		// not offer Add, and an authority value of 0 means the user lacks it. The same pair guards
		// every panelBar1 action except refresh.
		if (OpenMainUtil.getFunctionValue ((String)getWinParams ("formid"),"Add").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return ;
		}
		if (OpenMainUtil.getUserAuthorityValues ((String)getWinParams ("formid"),"Add") == 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return ;
		}
		
		//获取选择的医疗机构树节点
		DxTreeNode node=treeview1.getSelectedNode();
		
		// The root is not an institution, so it counts the same as no selection.
		if(node==null||node.isRoot()){
			setLabelShow("提示:请先选择医疗机构!");
			return;
		}
		DepartmentManagerEdit form = DepartmentManagerEdit.newWindow();
		form.setWindow (this);
		// formstate tells the edit form which mode to open in; addflag, editflag and lookflag are
		// the three values this class sends.
		form.setWinParams ("formstate","addflag");
		// The grid itself is handed over so the modal works against the same rows, and companyid
		// carries the selected institution key.
		form.setWinParams ("dbgridmaster",dbgrid1);
		form.setWinParams ("companyid",node.getValue());
		form.setWinParams ("formid",getWinParams ("formid"));
		form.setWinParams ("formtitle",getWinParams ("formtitle"));
		// Flag 100 is set on every modal opened here; modalFunction ignores the flag when the
		// modal closes.
		form.setFlag (100);
		form.showAsModal();
	}
	
	/**  
	 * 方法描述:编辑按钮的动作函数
	 * 参数说明:
	 * 用法说明：不需要修改
	 */
	private void panelBar1editAction  ()
	{
		if (OpenMainUtil.getFunctionValue ((String)getWinParams ("formid"),"Edit").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return ;
		}
		if (OpenMainUtil.getUserAuthorityValues ((String)getWinParams ("formid"),"Edit") == 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return ;
		}
		
		//获取选择的医疗机构树节点
		DxTreeNode node=treeview1.getSelectedNode();
		
		if(node==null||node.isRoot()){
			setLabelShow("提示:请先选择医疗机构!");
			return;
		}
		
		// Edit and view need a selected grid row, while add does not; a negative index means no
		// row is selected.
		if (dbgrid1.getSelectedRow() < 0){
			setLabelShow ("请选择需要编辑的机构");
			return;
		}
		
		DepartmentManagerEdit form = DepartmentManagerEdit.newWindow();
		form.setWindow (this);
		form.setWinParams ("formstate","editflag");
		form.setWinParams ("dbgridmaster",dbgrid1);
		form.setWinParams ("companyid",node.getValue());
		form.setWinParams ("formid",getWinParams ("formid"));
		form.setWinParams ("formtitle",getWinParams ("formtitle"));
		form.setFlag (100);
		form.showAsModal();
	}
	
	/**  
	 * 方法描述:删除按钮的动作函数
	 * 参数说明:
	 * 用法说明:不需要修改
	 */
	private void panelBar1deleteAction  ()
	{
		if (OpenMainUtil.getFunctionValue ((String)getWinParams ("formid"),"Delete").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return ;
		}
		if (OpenMainUtil.getUserAuthorityValues ((String)getWinParams ("formid"),"Delete") == 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return ;
		}
		
		//获取选择的医疗机构树节点
		DxTreeNode node=treeview1.getSelectedNode();
		
		if(node==null||node.isRoot()){
			setLabelShow("提示:请先选择医疗机构!");
			return;
		}
		
		if (dbgrid1.getSelectedRow() < 0){
			setLabelShow ("请选择需要删除的行");
			return;
		}
		
		//从表格中删除
		dbgrid1.delete();
		OpenMainLog.registerLogDao(dbgrid1.getDataObjectManager());
		//将修改真正提交到数据库
		if (dbgrid1.commit()){
			setLabelShow("删除成功");
		}else{
			dbgrid1.rollback();
			setLabelShow("删除失败");
		}
	}
	
	/**  
	 * 方法描述:查看按钮的动作函数
	 * 参数说明:
	 * 用法说明：不需要修改
	 */
	private void panelBar1lookAction  ()
	{
		if (OpenMainUtil.getFunctionValue ((String)getWinParams ("formid"),"Look").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return ;
		}
		if (OpenMainUtil.getUserAuthorityValues ((String)getWinParams ("formid"),"Look") == 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return ;
		}
		
		//获取选择的医疗机构树节点
		DxTreeNode node=treeview1.getSelectedNode();
		
		if(node==null||node.isRoot()){
			setLabelShow("提示:请先选择医疗机构!");
			return;
		}
		if (dbgrid1.getSelectedRow() < 0){
			setLabelShow ("请选择需要查看的机构");
			return;
		}
		
		DepartmentManagerEdit form = DepartmentManagerEdit.newWindow();
		form.setWindow (this);
		form.setWinParams ("formstate","lookflag");
		form.setWinParams ("dbgridmaster",dbgrid1);
		form.setWinParams ("companyid",node.getValue());
		form.setWinParams ("formid",getWinParams ("formid"));
		form.setWinParams ("formtitle",getWinParams ("formtitle"));
		form.setFlag (100);
		form.showAsModal();
	}
	
	/**  
	 * 方法描述:刷新按钮的动作函数
	 * 参数说明:
	 *用法说明：不需要修改
	 */
	private void panelBar1refreshAction  ()
	{
		//获取选择的医疗机构树节点
		DxTreeNode node=treeview1.getSelectedNode();
		
		if(node==null||node.isRoot()){
			setLabelShow("提示:请先选择医疗机构!");
			return;
		}
		// The selected node's value, the institution PKEY set in createTree, becomes the grid's
		// single query parameter before reload.
		dbgrid1.setParameters (new Object[]{node.getValue()});
		dbgrid1.reload ();
	}
	
	/**  
	 * 方法描述:导出按钮的动作函数
	 * 参数说明:
	 * 用法说明：不需要修改
	 */
	private void panelBar1exportAction  ()
	{
		// Export is gated by the Return function name and shares no key with print.
		if (OpenMainUtil.getFunctionValue ((String)getWinParams ("formid"),"Return").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return ;
		}
		if (OpenMainUtil.getUserAuthorityValues ((String)getWinParams ("formid"),"Return") == 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return ;
		}
		
		//获取选择的医疗机构树节点
		DxTreeNode node=treeview1.getSelectedNode();
		
		if(node==null||node.isRoot()){
			setLabelShow("提示:请先选择医疗机构!");
			return;
		}
		
		// The file name is the prefix plus the formtitle param; for example, a formtitle of 科室
		// gives 导出科室.
		dbgrid1.exportExcelByXls ("导出"+getWinParams ("formtitle"));
	}
	
	/**  
	 * 方法描述:打印预览按钮的动作函数
	 * 参数说明:
	 * 用法说明：不需要修改
	 */
	private void panelBar1previewAction  ()
	{
		// Preview and print both check the Print key, so a user allowed one is allowed the other.
		if (OpenMainUtil.getFunctionValue ((String)getWinParams ("formid"),"Print").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return ;
		}
		if (OpenMainUtil.getUserAuthorityValues ((String)getWinParams ("formid"),"Print") == 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return ;
		}
		
		//获取选择的医疗机构树节点
		DxTreeNode node=treeview1.getSelectedNode();
		
		if(node==null||node.isRoot()){
			setLabelShow("提示:请先选择医疗机构!");
			return;
		}
		
		printer(true);
	}
	
	/**  
	 * 方法描述:打印按钮的动作函数
	 * 参数说明:
	 * 用法说明：不需要修改
	 */
	private void panelBar1printAction  ()
	{
		if (OpenMainUtil.getFunctionValue ((String)getWinParams ("formid"),"Print").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return ;
		}
		if (OpenMainUtil.getUserAuthorityValues ((String)getWinParams ("formid"),"Print") == 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return ;
		}
		
		//获取选择的医疗机构树节点
		DxTreeNode node=treeview1.getSelectedNode();
		
		if(node==null||node.isRoot()){
			setLabelShow("提示:请先选择医疗机构!");
			return;
		}
		
		printer(false);
	}
	
	/**  
	 * 方法描述:CommandButton的动作函数
	 * 参数说明:String command 命令字符串
	 *用法说明：不需要修改
	 */
	private void panelBar2Action  (String command)
	{
		if ("select".equals(command)) panelBar2selectAction ();
		else if ("reset".equals(command)) panelBar2resetAction ();
	}
	
	/**  
	 * 方法描述:查询按钮的动作函数
	 * 参数说明:
	 *用法说明：不需要修改
	 */
	private void panelBar2selectAction  ()
	{
		// Reloads the grid from the conditions in select control s1. This path has no permission
		// or tree-selection check.
		dbgrid1.reloadBySelect(getXmlSelectControl("s1"));
	}
	
	/**  
	 * 方法描述:复位按钮的动作函数
	 * 参数说明:
	 *用法说明：不需要修改
	 */
	private void panelBar2resetAction  ()
	{
		// Reset only clears the two text fields; the grid keeps its last loaded rows until the
		// next query or refresh.
		edit1.setText("");
		edit2.setText("");
	}
	
	/**  
	 *方法描述:打印预览与打印
	 *参数说明:preview:true 打印预览
	 *用法说明：不需要修改
	 */
	private void printer (boolean preview) {
		//获取选择的医疗机构树节点
		DxTreeNode node=treeview1.getSelectedNode();
		
		if(node==null||node.isRoot()){
			setLabelShow("提示:请先选择医疗机构!");
			return;
		}
		
	 // Report, grid and printer are all fetched by XML id, and the local dbgrid1 shadows the
	 // field.
	 DxStatisticsReport report=(DxStatisticsReport) getXmlControl("report");
	 DxDataGrid dbgrid1=(DxDataGrid) getXmlControl("dbgrid1");
	 // The report is cleared and rendered again on each call, so the output follows the print
	 // template exported from the grid at that moment.
	 report.reset();
	 report.setResource(dbgrid1.exportPrintTemplate("导出文档标题"));
	 report.render();
	 DxPrinter printer=(DxPrinter) getXmlControl("printer");
	 if(preview)
	 	printer.printPreview(report);
	 else
		 printer.print(report);
	}
	
	/**  
	 * 方法描述:TreeView的动作函数
	 *用法说明：不需要修改
	 */
	private void treeview1Action(){
		// Every tree action, including a click on the root, goes through refresh, which shows the
		// prompt instead of loading when the root or nothing is selected.
		panelBar1refreshAction ();
	}
	
	/** 注册事件响应函数,将各类事件的监听器中添加相应的处理*/
	protected void initEvent ()
	{
		super.initEvent ();
		//注册treeview1的事件监听器
		treeview1.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent actionevent) {
          	treeview1Action ();
          }
      });
		//注册panelBar1的事件监听器
		panelBar1.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent actionevent) {
          	panelBar1Action (actionevent.getActionCommand());
          }
      });
		//注册panelBar2的事件监听器
		panelBar2.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent actionevent) {
          	panelBar2Action (actionevent.getActionCommand());
          }
      });
	}
}
