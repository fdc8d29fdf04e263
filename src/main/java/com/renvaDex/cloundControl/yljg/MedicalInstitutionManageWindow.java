/*
 * Shows medical institution rows from the shared mainYljgDao both as a tree and in dbgrid1,
 * filtered by name (edit1), the lookup combo and edit2's value. refreshAction resets the grid to
 * parameter mode "1" and then rebuilds the tree. Selecting a tree node loads that node's children
 * only once and switches the grid to mode "2" for the node's key. Toolbar actions check that the
 * function is enabled for the formid and that the user holds the authority before they open child
 * windows modally. Those windows report back through modalFunction: flag 1 fills edit2, and flag
 * 100 reloads the grid and moves to the returned key.
 */
package com.renvaDex.cloundControl.yljg;

import com.renvaDex.cloundControl.employees.CustomerPermissions;
import com.renvaDex.util.OpenMainUtil;
import com.renvaDex.util.XzqhSelectWindow;
import com.wat.component.DxDataLookUpComboBox;
import com.wat.component.DxImageList;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.DxTreeView;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DxTextButtonActionListener;
import com.wat.component.tree.DxTreeNode;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;

//医疗机构信息管理
public class MedicalInstitutionManageWindow extends WatWebForm
{


	private DxLabel label1;
	private DxLabel label2;
	private DxLabel label3;
	private DxTreeView treeview1;
	private DxDataGrid dbgrid1;
	private DxCoolTextField edit1;
	private DxDataLookUpComboBox dblookupcombobox1;
	/**
	 * Holds a display text and a separate value; only the value is used in the XZQHDM filter
	 * criterion.
	 */
	private DxCoolTextField edit2;
	private DxPanelBar panelBar;
	private DxPanelBar panelBar2;

	public static MedicalInstitutionManageWindow newWindow()
	{
		// The framework builds the window from the class name, and the result is cast back to this
		// type.
		return (MedicalInstitutionManageWindow) WatForm.newWindow(MedicalInstitutionManageWindow.class.getName());
	}

	public void initUI()
	{
		super.initUI();

		// Runs after the framework's initUI, so treeview1 already exists when the image list is
		// attached.
		customerInitUI();

	}

	public void customerInitUI()
	{
		super.customerInitUI();

		// The order of the addImage calls fixes each image's position in the list.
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

	public void windowCreate()
	{
	}

	public void beforeShowLoad()
	{
		super.beforeShowLoad();

		// The grid and the tree are rebuilt every time the window is shown, not only when it is
		// first created.
		refreshAction();
	}

	// 模态窗口功能,当前窗口以Modal方式显示另一窗口,关闭后处理的东西
	public void modalFunction(int flag, Object para)
	{
		// Flag 1 comes from the area picker opened by edit2ButtonAction; para must be a String[]
		// of at least two items, with [0] as the shown text and [1] as the filter value, or the
		// cast or the indexing throws.
		if(flag == 1)
		{
			// 获取模态窗口返回的值para的使用,para一般是一个 Object类型的数据,使用时要根据实际的类型进行转换的
			String[] params = (String[]) para;
			edit2.setText(params[0]);
			edit2.setValue(params[1]);
		}
		else if(flag == 100)
		{
			// Flag 100 comes from the edit window; the reload picks up its changes, and local
			// moves to the row whose PKEY equals para, so a null para would throw.
			dbgrid1.reload();
			dbgrid1.local("PKEY", para.toString());
		}
	}

	private void createTree()
	{
		// A new root is set on every call, so all earlier nodes are discarded, including children
		// loaded lazily.
		DxTreeNode rootNode = new DxTreeNode("医疗机构树", "医疗机构树");
		rootNode.setExpanded(true);
		rootNode.setLeafIcon(3);
		rootNode.setExpandedIcon(4);
		rootNode.setCollapsedIcon(3);
		treeview1.setRoot(rootNode);

		DxNormalDataManager mainYljgDao = DaoCreator.getNormalDao(this,"mainYljgDao");
		String sname = edit1.getText();
		String sarea = edit2.getValue();
		
		// Only the criteria that are not empty are kept, joined with "and", and the first one has
		// no leading "and"; for example, name "abc" with area "A1" gives " JGMC like '%abc%'  and
		// XZQHDM like 'A1' ".
		String filter = "";
		if (!Delphi.isNullString(sname)) {
			filter = filter + " JGMC like '%" + escapeLiteral(sname.trim()) + "%' ";
		}
		// An index of -1, as set by resetAction, means no criterion is taken from the combo.
		if(dblookupcombobox1.getSelectedIndex()>=0){
			if(Delphi.isNullString(filter)){
				filter = filter + " YYDJJBDM like '" + escapeLiteral(dblookupcombobox1.getSelectedItem().getValue()) + "' ";
			}else{
				filter = filter + " and YYDJJBDM like '" + escapeLiteral(dblookupcombobox1.getSelectedItem().getValue()) + "' ";
			}
		}
		if (!Delphi.isNullString(sarea)) {
			if(Delphi.isNullString(filter)){
				filter = filter + " XZQHDM like '" + escapeLiteral(sarea) + "' " ;
			}else{
				filter = filter + " and XZQHDM like '" + escapeLiteral(sarea) + "' ";
			}
		}
		mainYljgDao.reload();
		// With no filter, only rows with an empty SJPKEY go under the root; deeper levels are
		// added when a node is selected.
		if (Delphi.isNullString(filter))
		{
			mainYljgDao.beforeFirst();
			while (mainYljgDao.hasNext())
			{
				mainYljgDao.next();
				
				String name = mainYljgDao.getColumnValueAsString("JGMC");
				String value = mainYljgDao.getColumnValueAsString("PKEY");
				String superrg = mainYljgDao.getColumnValueAsString("SJPKEY");
				
				if(Delphi.isNullString(superrg)){
					DxTreeNode rootNode1 = new DxTreeNode(name, value);
					rootNode1.setLeafIcon(3);
					rootNode1.setExpandedIcon(2);
					rootNode1.setCollapsedIcon(1);
					rootNode.add(rootNode1);
				}
			}
			
		}else{
			// With a filter, every matching row is placed directly under the root, whatever its
			// SJPKEY, so the result is a flat list.
			mainYljgDao.setFilter(filter);
			mainYljgDao.filter();
			mainYljgDao.beforeFirst();
			while (mainYljgDao.hasNext())
			{
				mainYljgDao.next();
				
				String name = mainYljgDao.getColumnValueAsString("JGMC");
				String value = mainYljgDao.getColumnValueAsString("PKEY");
				mainYljgDao.getColumnValueAsString("SJPKEY");
				
				DxTreeNode rootNode1 = new DxTreeNode(name, value);
				rootNode1.setLeafIcon(3);
				rootNode1.setExpandedIcon(2);
				rootNode1.setCollapsedIcon(1);
				rootNode.add(rootNode1);
			}
		}

		// If the result is empty, only the root remains and nothing is expanded.
		if (treeview1.getRoot().getChildCount() > 0)
		{
			treeview1.getRoot().getChildAt(0).setExpanded(true);
		}
		// Leaves no selection that points at a node from the discarded tree.
		treeview1.setSelectedNode(null); // 清除选中节点
	}

	// 将值中的单引号转义后用于过滤条件的字符串常量
	private static String escapeLiteral(Object value)
	{
		// Doubles each single quote so the value stays inside its quoted literal; for example,
		// O'Neil becomes O''Neil. A null value becomes the text "null".
		return String.valueOf(value).replace("'", "''");
	}

	// 查找与key匹配的节点
	private DxTreeNode findXzqhNode(DxTreeNode parent, String key)
	{
		// An empty key returns the tree root; otherwise only parent itself is compared, not its
		// descendants, and null means no match.
		if (Delphi.isNullString(key))
		{
			return treeview1.getRoot();
		}
		else if (parent.getValue().equals(key))
		{
			return parent;
		}
		return null;
	}

	// 工具栏按钮单击事件
	private void panelBarAction(String command)
	{
		// Commands that match none of these branches are ignored.
		if ("add".equals(command))
		{
			addAction();
		}
		else if ("edit".equals(command))
		{
			editAction();
		}
		else if ("delete".equals(command))
		{
			deleteAction();
		}
		else if ("look".equals(command))
		{
			lookAction();
		}
		else if ("refresh".equals(command))
		{
			refreshAction();
		}
		else if ("export".equals(command))
		{
			exportAction();
		}
		else if ("szjgqx".equals(command))
		{
			// The guarded actions follow the same order: the function code for the formid ("0"
			// means not enabled), then the user's authority (0 means none), then a selected grid
			// row, and the first check that fails shows a message and returns.
			if(OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Spac1").equals("0")){
				this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
				return;
			}
			if(OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Spac1") == 0){
				this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
				return;
			}
			if(dbgrid1.getSelectedRow() < 0 ){
				this.setLabelShow("请选择需要编辑的机构");
				return;
			}
			CustomerPermissions form = CustomerPermissions.newWindow();
			form.setWinParams("formstate", "editflag");
			form.setWinParams("formid", this.getWinParams("formid"));
			form.setWinParams("formtitle", this.getWinParams("formtitle"));

			// The permissions window receives the grid's data object manager rather than a single
			// key.
			form.setWinParams("dbgridmaster", dbgrid1.getDataObjectManager());

			form.showAsModal();
		}
	}

	// 重置文本及下拉框
	private void resetAction()
	{
		// Clears the criteria but does not reload; the next query or refresh uses the cleared
		// values.
		edit1.setText("");
		edit2.setText("");
		edit2.setValue("");
		dblookupcombobox1.setSelectedIndex(-1);

	}

	// 查询栏按钮单击事件
	private void panelBar2Action(String command)
	{
		if ("query".equals(command))
		{
			refreshAction();
		}
		else if ("reset".equals(command))
		{
			resetAction();
		}
	}

	private void addAction()
	{
		if(OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Add").equals("0")){
			this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Add") == 0){
			this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		MedicalInstitutionManageEditWindow form = MedicalInstitutionManageEditWindow.newWindow();
		form.setWindow(this); // 设置父窗口
		form.setWinParams("formstate", "addflag");
		form.setWinParams("clound", "true"); //云平台标志
		// Flag 100 matches the branch in modalFunction that reloads and relocates the grid.
		form.setFlag(100);
		form.showAsModal();
	}

	private void editAction()
	{
		if(OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Edit").equals("0")){
			this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Edit") == 0){
			this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		if(dbgrid1.getSelectedRow() < 0 ){
			this.setLabelShow("请选择需要编辑的机构");
			return;
		}
		MedicalInstitutionManageEditWindow form = MedicalInstitutionManageEditWindow.newWindow();
		form.setWindow(this); // 设置父窗口
		form.setWinParams("formstate", "editflag");
		// The edit window gets the PKEY of the selected grid row.
		form.setWinParams("PKEY", dbgrid1.getColumnValueAsString("PKEY"));
		form.setWinParams("clound", "true"); //云平台标志
		form.setFlag(100);
		form.showAsModal();
	}

	private void deleteAction()
	{

	}

	private void lookAction()
	{
		if(OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Look").equals("0")){
			this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Look") == 0){
			this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		if(dbgrid1.getSelectedRow() < 0 ){
			this.setLabelShow("请选择需要编辑的机构");
			return;
		}
		MedicalInstitutionManageEditWindow form = MedicalInstitutionManageEditWindow.newWindow();
		form.setWindow(this); // 设置父窗口
		// No flag is set here, unlike add and edit, so the view-only window does not go through
		// the flag 100 refresh branch.
		form.setWinParams("formstate", "lookflag");
		form.setWinParams("PKEY", dbgrid1.getColumnValueAsString("PKEY"));
		form.setWinParams("clound", "true"); //云平台标志
		form.showAsModal();
	}

	private void refreshAction()
	{
		// Mode "1" with empty keys is the grid's unfiltered state; treeview1Action switches to
		// mode "2".
		dbgrid1.setParameters(new Object[] { "1", "", "" });
		dbgrid1.reload();
		createTree();
	}

	private void exportAction()
	{
		// Export is gated by the "Return" function code.
		if(OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Return").equals("0")){
			this.setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Return") == 0){
			this.setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return;
		}
	}

	private void treeview1Action()
	{

		DxTreeNode treeNode = treeview1.getSelectedNode();

		if (treeNode != null && !treeNode.isRoot())
		{
			String pkey = treeNode.getValue().toString();
			// Flag "1" marks a node whose children were already added, so selecting it again does
			// not add them twice.
			if (!"1".equals(treeNode.getFlag()))// 如果此节点是没有被加载过
			{
				DxNormalDataManager mainYljgDao = DaoCreator.getNormalDao(this,"mainYljgDao");
				// This replaces any filter left on the shared dao by createTree; the children are
				// the rows whose SJPKEY matches this node's PKEY.
				mainYljgDao.setFilter(" SJPKEY like '" + escapeLiteral(pkey) + "'");
				mainYljgDao.filter();
				treeNode.setFlag("1");
				for (int i = 0; i < mainYljgDao.getRowCount(); i++)
				{
					String name = mainYljgDao.getColumnValueAsString(i, "JGMC");
					String value = mainYljgDao.getColumnValueAsString(i, "PKEY");
					DxTreeNode fNode = new DxTreeNode(name, value);
					fNode.setLeafIcon(3);
					fNode.setExpandedIcon(3);
					fNode.setCollapsedIcon(3);
					treeNode.add(fNode);
					fNode.setExpanded(true);
				}
			}

			// Mode "2" passes the node's key as both the second and the third parameter.
			dbgrid1.setParameters(new Object[] { "2", pkey, pkey });
		}
		else
		{
			// Selecting the root, or having no selection, returns the grid to the unfiltered mode
			// "1".
			dbgrid1.setParameters(new Object[] { "1", "", "" });
		}
		dbgrid1.reload();
	}

	private void edit2ButtonAction(String command)
	{
		// The command argument is not used; the picker's result comes back through modalFunction
		// with flag 1.
		XzqhSelectWindow form = XzqhSelectWindow.newWindow();
		form.setWindow(this);
		form.setFlag(1);
		form.showAsModal();
	}

	// 事件==============================================================
	protected void initEvent()
	{
		// Each listener forwards only the action command string to the matching handler.
		super.initEvent();

		panelBar.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				panelBarAction(actionevent.getActionCommand());
			}
		});

		panelBar2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				panelBar2Action(actionevent.getActionCommand());
			}
		});

		treeview1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				treeview1Action();
			}
		});

		edit2.addTextButtonActionListener(new DxTextButtonActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				edit2ButtonAction(actionevent.getActionCommand());
			}
		});

	}
}
