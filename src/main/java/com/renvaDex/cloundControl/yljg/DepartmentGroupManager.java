/*
 * A web form that lists department groups for one medical institution, which the user picks in a
 * tree. beforeShowLoad builds the tree with a fixed root and one child per row of mainYljgDao,
 * clears the selection, and then tries to load the grid. Query, add, edit, view and delete all
 * need a non-root node selected, and they use that node's value as the company id. tblselectAction
 * rebuilds the griddao select from its original SQL plus the filters that createSql builds from
 * the two text fields and the node. Add, edit and view open DepartmentGroupManagerEdit modally
 * with dbgrid1 passed in, while delete finishes in modalFunction after confirmation.
 */
package com.renvaDex.cloundControl.yljg;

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

import java.sql.Types;
import java.util.ArrayList;

public class DepartmentGroupManager extends WatWebForm{
	
	private DxDataGrid		dbgrid1;
	
	private DxMenu				n2;
	
	private DxMenu				n3;
	
	private DxMenu				n4;
	
	private DxMenu				n1;
	
	private DxMenu				n5;
	
	private DxMenu				n7;
	
	private DxMenu				n8;
	
	private DxMenu				n9;
	
	private DxMenu				n10;
	
	private DxMenu				n11;
	
	private DxMenu				n20;
	
	private DxPanel			panel1;
	
	private DxLabel			label1;
	
	private DxLabel			label2;
	
	private DxCoolTextField	customercode;
	
	private DxCoolTextField	customername;
	
	private DxMenu				n81;
	
	private DxMenu				n91;
	
	private DxTreeView		treeview1;
	
	private DxPanelBar		panelBar;
	
	/**
	 * Creates the form through WatForm.newWindow, keyed by this class's fully qualified name, and
	 * casts the result.
	 */
	public static DepartmentGroupManager newWindow() {
		return (DepartmentGroupManager)WatForm.newWindow(DepartmentGroupManager.class.getName());
	}
	
	@Override
	public void initUI() {
		super.initUI();
		customerInitUI();
	}
	
	@Override
	public void customerInitUI() {
		super.customerInitUI();
		DxImageList imageList = new DxImageList();
		imageList.addImage("/images/treeview/endnode.gif");
		imageList.addImage("/images/treeview/endnode_share.gif");
		imageList.addImage("/images/treeview/file_folder.gif");
		imageList.addImage("/images/treeview/iEdit.gif");
		imageList.addImage("/images/treeview/inbox1.gif");
		imageList.addImage("/images/treeview/inbox.gif");
		treeview1.setImageList(imageList);
		treeview1.setShowRoot(true);
	}
	
	public void windowCreate() {
		
	}
	
	@Override
	public void beforeShowLoad() {
		// createTree must run before tblselectAction because the query reads the tree selection.
		// Passing false keeps the first load silent, since createTree has just cleared the
		// selection and the grid is not reloaded.
		super.beforeShowLoad();
		createTree();
		tblselectAction(false);
	}

	
	private void createTree(){
		DxTreeNode rootNode = new DxTreeNode("医疗机构", "医疗机构");
		// This local variable is the control fetched by name from the form layout and hides the
		// field of the same name inside this method.
		DxTreeView treeview1=(DxTreeView)(getXmlControl("treeview1"));
		rootNode.setExpanded(true);
		rootNode.setLeafIcon(3);
		rootNode.setExpandedIcon(4);
		rootNode.setCollapsedIcon(3);
		treeview1.setRoot(rootNode);
		// Each row becomes one child, with JGMC as its text and PKEY as its value. That value
		// later becomes the "companyid" window parameter and the COMPANYID filter. An empty result
		// leaves only the root.
		DxNormalDataManager mainYljgDao=DaoCreator.getNormalDao(this, "mainYljgDao");
		mainYljgDao.reload();
		for (int i=0;i<mainYljgDao.getRowCount();i++){
			String name=mainYljgDao.getColumnValueAsString(i,"JGMC");
			String value=mainYljgDao.getColumnValueAsString(i,"PKEY");
			DxTreeNode rootNode1=null;
			rootNode1=new DxTreeNode(name,value);
			rootNode1.setLeafIcon(3);
			rootNode1.setExpandedIcon(3);
			rootNode1.setCollapsedIcon(3);
			rootNode1.setExpanded(true);
			rootNode.add(rootNode1);
		}
		// After every rebuild no institution is selected, so data actions show the "select an
		// institution" prompt until the user clicks a child node.
		treeview1.setSelectedNode(null);
	}
	
	/**
	 * Callback for the dialog opened by n3Action. Only flag 1 is handled, and any other flag does
	 * nothing.
	 */
	public void modalFunction(int flag, Object para) {
		if (flag == 1) { // 当前modal为消息框
			String id = dbgrid1.getColumnValueAsString("DptGpID");
			dbgrid1.getColumnValueAsString("DptGpCode");
			dbgrid1.getColumnValueAsString("DptGpName");
			DxTreeNode node = treeview1.getSelectedNode();
			if (node != null && !node.isRoot()) {
				// Looks for MAIN_DEPARTMENT rows that join the current grid row's DptGpID to the
				// selected institution. Any match blocks the delete, so a group is removed only
				// when it has no departments under that institution.
				DxNormalDataManager viewnumdao = new DxNormalDataManager("Select CompanyID from MAIN_DEPARTMENT where DptGpID=? and CompanyID=?");
				viewnumdao.setNormalParameters(new Object[]{id,node.getValue()});
				viewnumdao.declareParameter(Types.VARCHAR);
				viewnumdao.declareParameter(Types.VARCHAR);
				viewnumdao.reload();
				if (viewnumdao.getRowCount() > 0) {
					setLabelShow("提示:该科室组已存在挂靠科室列表,不允许操作!");
					return;
				}else{
					dbgrid1.delete();
					// The grid's data object manager is registered with OpenMainLog after the row
					// is deleted and before the commit.
					OpenMainLog.registerLogDao(dbgrid1.getDataObjectManager());
					// If commit returns false, the grid is rolled back and a failure message is
					// shown instead of success.
					if (dbgrid1.commit()) {
						setLabelShow("提示:删除成功!");
					} else {
						dbgrid1.rollback();
						setLabelShow("提示:删除失败!");
					}
				}
			} else {
				setLabelShow("提示:请先选择医疗机构!");
				return;
			}
		}
	}
	
	/**
	 * "reset" only empties the two filter fields and does not reload. The grid keeps its current
	 * rows until the next query.
	 */
	private void panelBarAction(String command) {
		if ("query".equals(command)) {
			tblselectAction(true);
		} else if ("reset".equals(command)) {
			customercode.setText("");
			customername.setText("");
		}
	}
	
	/**
	 * Every guarded action follows the same pattern. A function value of "0" means the module
	 * lacks the feature, and an authority value of 0 means the user lacks the right. Either one
	 * stops the action with a message, and this handler does nothing beyond these checks.
	 */
	private void n11Action() {
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"), "Help").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
		    return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"), "Help")== 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
		    return;
		} 
	}
	
	/**
	 * Record and page navigation items move the grid cursor directly and skip the function and
	 * authority checks.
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
	
	private void n6Action() {
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"), "Print").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
		    return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"), "Print")== 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
		    return;
		} 
	}
	
	/**
	 * The export is guarded by the "Return" function key and names the xls output after the
	 * "formtitle" window parameter.
	 */
	private void n5Action() {
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"), "Return").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
		    return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"), "Return")== 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
		    return;
		} 
		dbgrid1.exportExcelByXls((String)getWinParams("formtitle"));
	}
	
	private void n4Action() {
		tblselectAction(true);
	}
	
	/**
	 * Only asks for confirmation after the checks and the row check. The deletion itself runs in
	 * modalFunction, which also requires an institution in the tree.
	 */
	private void n3Action() {  //删除
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"), "Delete").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
		    return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"), "Delete")== 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
		    return;
		} 
		if (dbgrid1.getSelectedRow() == -1) {
			setLabelShow("提示:当前未选中任何行数据!");
			return;
		}
		dlg.messageDlg("提示:是否要删除?", 2, 1,
				0);
	}
	
	/**
	 * Opens the edit form in "viewflag" state with the same parameters that edit uses. It is
	 * reached from menu n20 and from a double-click on a grid cell.
	 */
	private void dbclickAction() {
		if (dbgrid1.getSelectedRow() == -1) {
			setLabelShow("提示:当前未选中任何行数据,不允许操作!");
			return;
		}
		DxTreeNode node = treeview1.getSelectedNode();
		if (node != null && !node.isRoot()) {
			DepartmentGroupManagerEdit form = DepartmentGroupManagerEdit.newWindow();
			form.setWinParams("formstate", "viewflag");
			form.setWinParams("formid", this.getWinParams("formid"));
			form.setWinParams("formtitle", this.getWinParams("formtitle"));
			// The grid object itself is handed to the edit form, so both forms refer to the same
			// DxDataGrid instance.
			form.setWinParams("dbgridmaster", dbgrid1);
			form.setWinParams("companyid",node.getValue().toString());
			form.showAsModal();
		} else {
			setLabelShow("提示:请先选择医疗机构!");
			return;
		}
	

	}
	
	/**
	 * Unlike add, edit also needs a selected grid row before it checks the tree.
	 */
	private void n2Action() {  //编辑
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"), "Edit").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
		    return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"), "Edit")== 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
		    return;
		} 
		if (dbgrid1.getSelectedRow() == -1) {
			setLabelShow("提示:当前未选中任何行数据!");
			return;
		}
		DxTreeNode node = treeview1.getSelectedNode();
		if (node != null && !node.isRoot()) {
			DepartmentGroupManagerEdit form = DepartmentGroupManagerEdit.newWindow();
			form.setWinParams("formstate", "editflag");
			form.setWinParams("formid", this.getWinParams("formid"));
			form.setWinParams("formtitle", this.getWinParams("formtitle"));
			form.setWinParams("dbgridmaster", dbgrid1);
			form.setWinParams("companyid",node.getValue().toString());
			form.showAsModal();
		} else {
			setLabelShow("提示:请先选择医疗机构!");
			return;
		}
	}
	
	/**
	 * Add needs only the checks and a selected institution, and the new group is tied to that
	 * node's value through "companyid".
	 */
	private void n1Action() {  //新增
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"), "Add").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
		    return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"), "Add")== 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
		    return;
		} 
		DxTreeNode node = treeview1.getSelectedNode();
		if (node != null && !node.isRoot()) {
			DepartmentGroupManagerEdit form = DepartmentGroupManagerEdit.newWindow();
			form.setWinParams("formstate", "addflag");
			form.setWinParams("formid", this.getWinParams("formid"));
			form.setWinParams("formtitle", this.getWinParams("formtitle"));
			form.setWinParams("dbgridmaster", dbgrid1);
			form.setWinParams("companyid",node.getValue().toString());
			form.showAsModal();
		} else {
			setLabelShow("提示:请先选择医疗机构!");
			return;
		}
	}
	
	/**
	 * showflag only decides whether the "select an institution" message appears. Without a
	 * non-root node the grid is never reloaded.
	 */
	private void tblselectAction(boolean showflag) {
		DxTreeNode node = treeview1.getSelectedNode();
		if (node != null && !node.isRoot()) {
			DxNormalDataManager griddao = DaoCreator.getNormalDao(this, "griddao");
			// The original SQL is read before createSql runs, because createSql resets the select
			// to an empty string while it declares parameters.
			String sql=griddao.getOrignSql();
			String where=createSql(griddao);
			// where is never empty, because createSql always appends the order-by text, so the
			// first branch is the one taken.
			if(!"".equals(where)){
				sql=sql+where;
				griddao.setSelect(sql,false,false);
			}else{
				griddao.setSelect(sql,false,false);
			}
			dbgrid1.reload();
		} else {
			if(showflag)
				setLabelShow("提示:请先选择医疗机构!");
			return;
		} 
	}
	
	private String createSql(DxNormalDataManager ado) {
		// Parameters are declared in the same order their values are added to list, and that order
		// must match the order of the ? markers in strfilter.
		ado.setSelect("",true,false);
		String strfilter = "";
		String custcode = customercode.getText();
		String custname = customername.getText();
		ArrayList list=new ArrayList();
		// The emptiness test trims the text, but the pattern uses the raw text. For example, " A1
		// " becomes "% A1 %" and keeps its spaces.
		if (custcode != null && !"".equals(custcode.trim())) {
			strfilter = strfilter + " and DPTGPCODE like ? "; 
			ado.declareParameter(Types.VARCHAR);
			list.add("%"+custcode+"%");
		}
		if (custname != null && !"".equals(custname.trim())) {
			strfilter = strfilter + " and DPTGPNAME like ? "; 
			ado.declareParameter(Types.VARCHAR);
			list.add("%"+custname+"%");
		}
		DxTreeNode node = treeview1.getSelectedNode();
		// Example: code "A1", empty name and a node valued "7" give " and DPTGPCODE like ?  and
		// COMPANYID=? order by MAIN_DEPARTMENTGROUP.DptGpCode" with parameters ["%A1%", "7"]. The
		// filters begin with " and", so the original SQL must already end in a WHERE clause that
		// can take them.
		if (node != null && !node.isRoot()) {
			strfilter = strfilter + " and COMPANYID=? "; 
			ado.declareParameter(Types.VARCHAR);
			list.add(node.getValue().toString());
		}
		
		// With no filters and no node the result starts straight with "order by", so the original
		// SQL must end in a way that accepts this suffix.
		strfilter = strfilter + "order by MAIN_DEPARTMENTGROUP.DptGpCode";
		ado.setNormalParameters(list.toArray());
		return strfilter;
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		panelBar.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				panelBarAction(actionevent.getActionCommand());
			}
		});
		n1.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				n1Action();
			}
		});
		n2.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				n2Action();
			}
		});
		n3.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				n3Action();
			}
		});
		n4.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				n4Action();
			}
		});
		n5.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				n5Action();
			}
		});
		n7.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				n7Action();
			}
		});
		n8.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				n8Action();
			}
		});
		n9.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				n9Action();
			}
		});
		n81.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				n81Action();
			}
		});
		n91.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				n91Action();
			}
		});
		n10.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				n10Action();
			}
		});
		n11.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				n11Action();
			}
		});
		n20.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				dbclickAction();
			}
		});
		// Attaches the double-click listener to the grid fetched by name from the layout, which
		// hides the field inside this method.
		DxDataGrid dbgrid1=(DxDataGrid)getXmlControl("dbgrid1");
		dbgrid1.addDblCellFocusListener(new DxDblCellFocusListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				dbclickAction();
			}
		});
		// Clicking a tree node reloads the grid with showflag true, so clicking the root shows the
		// "select an institution" prompt.
		treeview1.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent actionevent) {
				tblselectAction(true);
			}
		});
	}

}
