/*
 * Edits one permission group row of a caller-supplied master grid together with the per-function
 * permission flags stored for it in MAIN_USERPERMISSIONS. On show, a function tree is built from
 * systemFunctionTreedao. dbgrid1 is filled with every function whose code has at least four
 * characters. The window then enters add, edit or view mode from the "formstate" parameter, and
 * the group's saved flags are laid over a zeroed grid. The window parameters "formstate" and
 * "saveflag" are the shared state: add and edit set saveflag to "false", a successful save sets it
 * to "true", and navigation, add and edit refuse to run while it is "false". Saving runs in one
 * transaction that clears orphaned group permissions, inserts, updates or deletes one permission
 * row per grid row, then commits the master grid.
 */
package com.renvaDex.cloundControl.authority;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxDataCheckBox;
import com.wat.component.DxImageList;
import com.wat.component.DxLabel;
import com.wat.component.DxPanel;
import com.wat.component.DxTabSheet;
import com.wat.component.DxTreeView;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.coolcomponent.DxCoolTab;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.DxDataGridCheckBoxCell;
import com.wat.component.tree.DxTreeNode;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.WindowAdapter;
import com.wat.core.component.event.WindowEvent;
import com.wat.core.component.menu.DxMenu;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.core.dal.DxTransactionController;
import com.wat.core.dal.jdbc.core.SqlParameter;
import com.wat.core.dal.operate.DxSqlUpdate;
import com.wat.core.dal.transaction.TransactionStatus;
import com.wat.core.dal.transaction.support.AbstractTransactionCallback;
import com.wat.delphi.util.SequenceUtil;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * 用户权限组管理编辑窗口
 */
public class CumUserAuthorityGroupManagerEdit extends WatSDIWindow {
	// 编辑
	private DxMenu n2;
	// 新增
	private DxMenu n1;
	// 输出
	private DxMenu n5;
	// 首条
	private DxMenu n7;
	// 上一条
	private DxMenu n8;
	// 下一条
	private DxMenu n9;
	// 尾条
	private DxMenu n10;
	// 帮助
	private DxMenu n11;
	// 保存
	private DxMenu n12;
	// 关闭
	private DxMenu n21;
	
	private DxPanel panel1;

	private DxLabel label1;
	private DxLabel label2;
	private DxLabel label3;

	/**
	 * Group code text field; postAction reads its text, rejects a blank value and checks that no
	 * other group of the same company already uses it. setWindowEnable toggles it with the other
	 * header inputs.
	 */
	private DxCoolDataTextField syscomgroupnumber;
	/**
	 * Group name text field; postAction rejects a null or blank name before any database work.
	 */
	private DxCoolDataTextField syscomgroupname;
	private DxCoolDataTextField sysgroupexplain;

	/**
	 * Enabled and disabled together with the text fields by setWindowEnable; no method of this
	 * class reads its value.
	 */
	private DxDataCheckBox syscomgroupflag;

	/**
	 * Per-function permission grid: one row per function code copied in beforeShowLoad, with
	 * sixteen SysFun_* flag columns and a calculated "select" checkbox column. Its flags are
	 * rewritten on every record change and read row by row when saving.
	 */
	private DxDataGrid dbgrid1;
	private DxCoolTab pagecontrol1;

	private DxTabSheet tabsheet1;
	/**
	 * Function tree shown beside the grid; selecting a non-root node hands that node's value to
	 * dbgrid1.localForOr.
	 */
	private DxTreeView treeview1;

	/**
	 * Creates the window through WatForm by this class's fully qualified name and casts the
	 * result, so the form registered under that name must be of this type.
	 */
	public static CumUserAuthorityGroupManagerEdit newWindow() {
		return (CumUserAuthorityGroupManagerEdit) WatForm
				.newWindow(CumUserAuthorityGroupManagerEdit.class.getName());
	}

	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	public void customerInitUI() {
		super.customerInitUI();
		// 设置关闭窗口菜单
		n21.setCloseWindow();
		// 新建一个树图标组件
		DxImageList imageList = new DxImageList();
		// 添加树形图标的名称
		imageList.addImage("/images/treeview/endnode.gif");
		// Images are referenced only by their position in this list, counting from zero; this one
		// is index 1, used for nodes whose SYSFUN_FLAG is 0 and for placeholder parents built in
		// findXzqhNode.
		imageList.addImage("/images/treeview/endnode_share.gif");
		// Index 2: the root's leaf icon and the icon for nodes whose SYSFUN_FLAG is 2.
		imageList.addImage("/images/treeview/file_folder.gif");
		// Index 3: the root's expanded and collapsed icon and the icon for nodes whose SYSFUN_FLAG
		// is 1.
		imageList.addImage("/images/treeview/iEdit.gif");
		imageList.addImage("/images/treeview/inbox1.gif");
		imageList.addImage("/images/treeview/inbox.gif");
		treeview1.setImageList(imageList);
	}

	/**
	 * 窗口创建事件
	 */
	public void windowCreate() {

	}

	/**
	 * 窗口显示之前事件
	 */
	public void beforeShowLoad() {
		// All inputs come from window parameters set by the opener: "customerid", "formstate",
		// "formtitle" and the master DxDataGrid under "dbgridmaster". formstate is compared with
		// equals and dbgridmaster is dereferenced without null checks, so a missing value throws a
		// NullPointerException.
		super.beforeShowLoad();
		// 获得公司编码
		Object userCompanyID = this.getWinParams("customerid");
		// 创建树形结构
		createTree("00000", "0000");
		// The root is selected first; the tree listener skips the root, so the grid is only
		// positioned once the user picks a function node.
		treeview1.setSelectedNode(treeview1.getRoot());
		
		// 获得当前窗口的操作状态
		Object formstate = this.getWinParams("formstate");
		// 设置数据源的数据
		DxDataGrid dbgridmaster =(DxDataGrid)this.getWinParams("dbgridmaster");
		DxNormalDataManager dao =(DxNormalDataManager)dbgridmaster.getDataObjectManager();
		// Registers the master grid's data manager as this window's data object at index 0; the
		// add, edit, navigation and save actions all act on the current row of that same master
		// grid.
		this.setXmlControlDao( 0,dao);
		// Only the side effect of creating "pgriddao1" for this window is used; the returned dao
		// is discarded.
		DaoCreator.getNormalDao(this, "pgriddao1");
		//重置通用Grid
		dbgrid1.reload();
		// 查找客户类型
		if("0".equals(OpenMainUtil.getCompanyAuthorityType((String)this.getWinParams("customerid")) )){
			// 查找系统权限表
			DxNormalDataManager griddao1 =(DxNormalDataManager)DaoCreator.getNormalDao(this, "griddao1");
			// Both branches fill dbgrid1 the same way and differ only in which dao supplies the
			// function list: company authority type "0" takes griddao1, any other type griddao2.
			// Both are filtered by the company ID.
			griddao1.setNormalParameters(new Object[]{userCompanyID});
			griddao1.reload();
			// Rows are appended to the end of dbgrid1 after its reload, and only codes of four or
			// more characters are kept: for example "0101" becomes a grid row while "01" is
			// skipped.
			for (int i = 0; i < griddao1.getRowCount(); i++) {
				// 获得权限表的ID值
				String funnum = griddao1.getColumnValueAsString(i,"SYSFUNNUMBER");
				// 只取编码不少于4位的节点
				if(funnum.length()>=4){
					// 加载节点
					dbgrid1.absolute(dbgrid1.insertRow(dbgrid1.getRowCount()));
					// insertRow's result is passed to absolute, and the four setColumnValue calls
					// without a row argument fill the row just positioned.
					dbgrid1.setColumnValue("SYSFUNNUMBER",  griddao1.getColumnValueAsString(i,"SYSFUNNUMBER"));
					dbgrid1.setColumnValue("SYSFUNNAME_CN", griddao1.getColumnValueAsString(i,"SYSFUNNAME_CN"));
					dbgrid1.setColumnValue("SYSFUN_PARENT", griddao1.getColumnValueAsString(i,"SYSFUN_PARENT"));
					dbgrid1.setColumnValue("SYSFUN_FLAG", griddao1.getColumnValueAsString(i,"SYSFUN_FLAG"));
				}
			}
		}
		else{
			// 查找系统权限表
			DxNormalDataManager griddao2 =(DxNormalDataManager)DaoCreator.getNormalDao(this, "griddao2");
			griddao2.setNormalParameters(new Object[]{userCompanyID});
			griddao2.reload();
			// Same copy loop as above, fed by griddao2 for companies whose authority type is not
			// "0".
			for (int i = 0; i < griddao2.getRowCount(); i++) {
				// 获得权限表的ID值
				String funnum = griddao2.getColumnValueAsString(i,"SYSFUNNUMBER");
				// 只取编码不少于4位的节点
				if(funnum.length()>=4){
					// 加载节点
					dbgrid1.absolute(dbgrid1.insertRow(dbgrid1.getRowCount()));
					dbgrid1.setColumnValue("SYSFUNNUMBER",  griddao2.getColumnValueAsString(i,"SYSFUNNUMBER"));
					dbgrid1.setColumnValue("SYSFUNNAME_CN", griddao2.getColumnValueAsString(i,"SYSFUNNAME_CN"));
					dbgrid1.setColumnValue("SYSFUN_PARENT", griddao2.getColumnValueAsString(i,"SYSFUN_PARENT"));
					dbgrid1.setColumnValue("SYSFUN_FLAG", griddao2.getColumnValueAsString(i,"SYSFUN_FLAG"));
				}
			}
		}
		// 判断窗口加载状态,设置对应的界面风格
		if (formstate.equals("addflag")) {
			// 新建记录
			setWindowEnable(true);
			// Add mode enables the header inputs and marks the record unsaved. It then appends a
			// new master row with a fresh MAIN_SYSGROUP sequence ID, SysGroupFlag "0", creator,
			// creation time and company ID. addAction performs the same row setup.
			setTitle(this.getWinParams("formtitle") + "——" + "新增");
			this.setWinParams("saveflag", "false");
			// 获得SEQUEUE表中的记录值
			long id = SequenceUtil.getNextId("MAIN_SYSGROUP");
			dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount()));
			// 写自身记录的序列号
			dbgridmaster.setColumnValue("SysGroupID", id);
			// 写自身记录类型
			dbgridmaster.setColumnValue("SysGroupFlag", "0");
			dbgridmaster.setColumnValue("Builder", OpenMainUtil.getCurUserAccount());
			dbgridmaster.setColumnValue("BuildDate", new Timestamp(System.currentTimeMillis()));
			dbgridmaster.setColumnValue("COMPANYID", userCompanyID);
		} else if (formstate.equals("editflag")) {
			// 编辑记录
			setWindowEnable(true);
			// Edit mode stamps the modifier and modification time onto the current master row at
			// once, before any save.
			setTitle(this.getWinParams("formtitle") + "——" + "编辑");
			this.setWinParams("saveflag", "false");
			dbgridmaster.setColumnValue("Modifys", OpenMainUtil.getCurUserAccount());
			dbgridmaster.setColumnValue("ModifysDate", new Timestamp(System.currentTimeMillis()));
		} else {
			// Any other formstate is view mode: inputs and the save and add menus are disabled,
			// and saveflag is left as it was.
			setTitle(this.getWinParams("formtitle") + "——" + "查看");
			this.setWindowEnable(false);
		}
		// setInitGrid must run first: setGridvalues only writes rows that have a stored record, so
		// without zeroing, rows would keep whatever flags they held before.
		setInitGrid();
		// 加载已保存的权限值
		setGridvalues();
	}

	/**
	 * 模态窗口返回事件
	 * 
	 * @param flag
	 * @param para
	 */
	public void modalFunction(int flag, Object para) {

	}

	/**
	 * 创建所有的树形结构
	 */
	private void createTree(String funparent, String userCompanyID) {
		// Rebuilds the whole tree under a fresh root whose value is "00000"; the rows come from
		// systemFunctionTreedao filtered by the second argument, which beforeShowLoad passes as
		// "0000".
		DxTreeView treeview1 = (DxTreeView) this.getXmlControl("treeview1");
		DxTreeNode rootNode = new DxTreeNode("系统菜单管理", "00000");
		rootNode.setExpanded(true);
		// Root icons: index 2 when shown as a leaf, index 3 when expanded or collapsed.
		rootNode.setLeafIcon(2);
		rootNode.setExpandedIcon(3);
		rootNode.setCollapsedIcon(3);
		treeview1.setRoot(rootNode);
		DxNormalDataManager treedao =DaoCreator.getNormalDao( this, "systemFunctionTreedao");
		treedao.setNormalParameters(new Object[]{userCompanyID});
		// Loads the rows with SYSFUNNAME_CN and SYSFUNNUMBER as the dictionary columns;
		// findXzqhNode later requests a dao under the same name and calls getDicValue on it to
		// name placeholder parents.
		treedao.reloadByDictionary( "SYSFUNNAME_CN","SYSFUNNUMBER");
		treedao.beforeFirst();
		// parentNode carries over between rows: each lookup starts from the previous row's parent,
		// so consecutive rows sharing a parent are placed without any search.
		DxTreeNode parentNode = null;
		while (treedao.hasNext()) {
			treedao.next();
			String firstcode = treedao.getColumnValueAsString("SysFunNumber");
			String firstname = treedao.getColumnValueAsString("SysFunName_Cn");
			String superrg=treedao.getColumnValueAsString("SYSFUN_PARENT");
			// SYSFUN_FLAG chooses the icon and node flag: 0 gives icon 1 and flag "0", 1 gives
			// icon 3 and flag "1", 2 gives icon 2 and flag "2". Any other value leaves the node
			// with default icons and no flag set.
			int ser = treedao.getColumnValueAsInt("SYSFUN_FLAG");
			DxTreeNode fNode = new DxTreeNode(firstname, firstcode);
			if (ser == 0) {
				fNode.setLeafIcon(1);
				fNode.setExpandedIcon(1);
				fNode.setCollapsedIcon(1);
				fNode.setFlag("0");
			} else if (ser == 1) {
				fNode.setLeafIcon(3);
				fNode.setExpandedIcon(3);
				fNode.setCollapsedIcon(3);
				fNode.setFlag("1");
			} else if (ser == 2) {
				fNode.setLeafIcon(2);
				fNode.setExpandedIcon(2);
				fNode.setCollapsedIcon(2);
				fNode.setFlag("2");
			} 
			// On the first row parentNode is still null, so findXzqhNode returns the root and that
			// row is attached there whatever its SYSFUN_PARENT. Every later row searches from the
			// previous row's parent.
			parentNode= findXzqhNode(parentNode,superrg);
			parentNode.add(fNode);
		}
	}
	/**
	 * 寻找新增的父节点节点
	 */
	private DxTreeNode findXzqhNode(DxTreeNode parent,String key){
		// key为空或者是第一次加载
		if(key==null||"00000".equals(key)||parent==null){
			// Returns the root for a null key, the root key "00000", or when there is no previous
			// parent yet.
			return  treeview1.getRoot();
		}
		// 判断父节点与key是否相等
		else if(parent.getValue().equals(key)){
			// Fast path: consecutive rows with the same SYSFUN_PARENT reuse the previous parent.
			return parent;
		}
		else{
			// Example: previous parent "0101", key "0102". The children of "0101" are checked
			// first. Then, since "0101" is not the root and its length 4 is at least the key's
			// length 4, the search climbs to its parent, whose children include "0102" if that
			// node was already built. If getChildren on "0101" returns null, the search returns
			// null at once.
			DxTreeNode tNode=findXzqhParentNode(parent,key);
			// When nothing is found, a placeholder node with icon 1 and the key as its value is
			// created. Later rows with that parent key then find it through the child search.
			if(tNode==null){
				// 不是根节点,不是当前的父节点，不是父节点的叶子节点,需要重新建立父节点
				DxNormalDataManager treedao =(DxNormalDataManager)DaoCreator.getNormalDao( this, "systemFunctionTreedao");
				// The placeholder is named from the "systemFunctionTreedao" dictionary, falling back to the key
				// itself when the lookup is empty.
				String name = treedao.getDicValue(key);
				if("".equals(name)){
					name=key;
				}
				tNode= new DxTreeNode(name,key);
				tNode.setLeafIcon(1);
				tNode.setExpandedIcon( 1 );
				tNode.setCollapsedIcon( 1 );
				// The placeholder hangs under the previous row's parent rather than under the
				// root, so where it lands depends on row order.
				parent.add(tNode);
			}
			return tNode;
		}
	}
	
	/**
	 * 判断父节点是否是key是父节点的叶子节点
	 * @param parent
	 * @param key
	 */
	private DxTreeNode findXzqhParentNode(DxTreeNode parent,String key){
		// 判断当前节点是否有子节点
		Vector children = parent.getChildren();
		// Searches upward: first the direct children of parent, then parent itself, then repeats
		// on parent's parent while parent is not the root and its value is at least as long as
		// key. It returns null when getChildren is null, when the root is reached, or when
		// parent's value is shorter than key.
		if(children!=null){
			for (int i = 0; i < children.size(); i++) {
				DxTreeNode child = (DxTreeNode)children.get(i);
				if(child.getValue().equals(key)){
					return child;
				}
			}
			// 查询父节点的值是否是key的值
			if(parent.getValue().equals(key)){
				return parent;
			}
			else{
				// 父节点长度大于key节点那就取下一个父节点
				if(!parent.isRoot()&&parent.getValue().toString().length()>=key.length()){
					return findXzqhParentNode(parent.getParent(),key);
				}
				else{
					return null;
				}
			}
		}
		else{
			return null;
		}
	}
	
	/**
	 * 选择框点击事件
	 */
	private void checkBoxSelectAction(){
		// Reads the calculated "select" cell of the current dbgrid1 row: "1" sets all sixteen
		// SysFun_* flags of that row to 1, and any other value, including null, sets them all to
		// 0.
		String select = (String)dbgrid1.getCalcFieldValue("select");
		// 判断类型
		if("1".equals(select)){
			// postAction decides insert, update or delete from SysFun_LookValue alone, so setting
			// it together with the other flags is what makes a checked row persist.
			dbgrid1.setColumnValue("SysFun_LookValue",1);
			dbgrid1.setColumnValue("SysFun_AddValue",1);
			dbgrid1.setColumnValue("SysFun_EditValue",1);
			dbgrid1.setColumnValue("SysFun_DeleteValue",1);
			dbgrid1.setColumnValue("SysFun_PostValue",1);
			dbgrid1.setColumnValue("SysFun_AmountValue",1);
			dbgrid1.setColumnValue("SysFun_PrintValue",1);
			dbgrid1.setColumnValue("SysFun_SelectValue",1);
			dbgrid1.setColumnValue("SysFun_AuditValue",1);
			dbgrid1.setColumnValue("SysFun_ReturnValue",1);
			dbgrid1.setColumnValue("SysFun_HelpValue",1);
			dbgrid1.setColumnValue("SysFun_SpacValue1",1);
			dbgrid1.setColumnValue("SysFun_SpacValue2",1);
			dbgrid1.setColumnValue("SysFun_SpacValue3",1);
			dbgrid1.setColumnValue("SysFun_SpacValue4",1);
			dbgrid1.setColumnValue("SysFun_SpacValue5",1);
		}
		else{
			dbgrid1.setColumnValue("SysFun_LookValue",0);
			dbgrid1.setColumnValue("SysFun_AddValue",0);
			dbgrid1.setColumnValue("SysFun_EditValue",0);
			dbgrid1.setColumnValue("SysFun_DeleteValue",0);
			dbgrid1.setColumnValue("SysFun_PostValue",0);
			dbgrid1.setColumnValue("SysFun_AmountValue",0);
			dbgrid1.setColumnValue("SysFun_PrintValue",0);
			dbgrid1.setColumnValue("SysFun_SelectValue",0);
			dbgrid1.setColumnValue("SysFun_AuditValue",0);
			dbgrid1.setColumnValue("SysFun_ReturnValue",0);
			dbgrid1.setColumnValue("SysFun_HelpValue",0);
			dbgrid1.setColumnValue("SysFun_SpacValue1",0);
			dbgrid1.setColumnValue("SysFun_SpacValue2",0);
			dbgrid1.setColumnValue("SysFun_SpacValue3",0);
			dbgrid1.setColumnValue("SysFun_SpacValue4",0);
			dbgrid1.setColumnValue("SysFun_SpacValue5",0);

		}
	}

	/**
	 * 事件绑定
	 */
	protected void initEvent() {
		// Wires each menu and the grid checkbox to one private action method. The window-closed
		// listener calls closeAction, which discards an added row that was never saved.
		super.initEvent();
		// 设置复选框监听
		((DxDataGridCheckBoxCell)dbgrid1.getColumn("select").getCellRender())
		.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				checkBoxSelectAction();
			}
		});
		// 绑定保存事件
		n12.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				postAction();
			}
		});
		// 绑定新增事件
		n1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				addAction();
			}
		});
		// 绑定编辑事件
		n2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				editAction();
			}
		});
		// 绑定输出事件
		n5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				returnAction();
			}
		});
		// 绑定首条事件
		n7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				firstAction();
			}
		});
		// 绑定上一条事件
		n8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				priorAction();
			}
		});
		// 绑定下一条事件
		n9.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				nextAction();
			}
		});
		// 绑定尾条事件
		n10.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				lastAction();
			}
		});
		// 绑定获取帮助事件
		n11.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				helpAction();
			}
		});
		//窗口关闭之后事件
		addWindowListener(new WindowAdapter(){
			 public void windowClosed(WindowEvent arg0) {
		    		closeAction();
			 }
		});
		// 绑定树事件
		treeview1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				// Passes the selected node's value for both SysFun_Parent and SYSFUNNUMBER to
				// localForOr; an empty selection and the root node are ignored.
				DxTreeNode node =treeview1.getSelectedNode();
				// 判断当前节点
				if(node != null&&!node.isRoot()){
					dbgrid1.localForOr(new String[]{"SysFun_Parent","SYSFUNNUMBER"}, new String[]{node.getValue().toString(),node.getValue().toString()});
				}
			}
		});
	}

	/**
	 * 帮助
	 */
	private void helpAction() {
		// Two gates shared by helpAction, returnAction, editAction, postAction and addAction:
		// getFunctionValue "0" means the module does not offer the function, and
		// getUserAuthorityValues 0 means the user lacks it. Here, passing both gates leads to no
		// further action.
		if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Help").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Help") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
	}

	/**
	 * 尾条
	 */
	private void lastAction() {
		// 获得当前窗体的样式
		Object formstate = this.getWinParams("formstate");
		// Same unsaved-record guard as in nextAction, priorAction, firstAction, addAction and
		// editAction. In add or edit mode the move is refused until a successful save sets
		// saveflag to "true"; view mode skips the check.
		if (formstate.equals("addflag") || formstate.equals("editflag")) {
			Object saveflag = this.getWinParams("saveflag");
			if (saveflag.equals("false")) {
				dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
				return;
			}
		}
		DxDataGrid dbgridmaster =(DxDataGrid)this.getWinParams("dbgridmaster");
		// After the master cursor moves, the flags are zeroed and reloaded for the new current
		// group, since setGridvalues reads SysGroupID from the master's current row.
		dbgridmaster.last();
		setInitGrid();
		setGridvalues();
	}

	/**
	 * 下一条
	 */
	private void nextAction() {
		// 获得当前窗体的样式
		Object formstate = this.getWinParams("formstate");
		if (formstate.equals("addflag") || formstate.equals("editflag")) {
			Object saveflag = this.getWinParams("saveflag");
			if (saveflag.equals("false")) {
				dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
				return;
			}
		}
		DxDataGrid dbgridmaster=(DxDataGrid)this.getWinParams("dbgridmaster");
		// Same reload sequence as lastAction, one row forward.
		dbgridmaster.next();
		setInitGrid();
		setGridvalues();
	}

	/**
	 * 上一条
	 */
	private void priorAction() {
		// 获得当前窗体的样式
		Object formstate = this.getWinParams("formstate");
		if (formstate.equals("addflag") || formstate.equals("editflag")) {
			Object saveflag = this.getWinParams("saveflag");
			if (saveflag.equals("false")) {
				dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
				return;
			}
		}
		DxDataGrid dbgridmaster =(DxDataGrid)this.getWinParams("dbgridmaster");
		// Same reload sequence as lastAction, one row back.
		dbgridmaster.prior();
		setInitGrid();
		setGridvalues();
	}

	/**
	 * 首条
	 */
	private void firstAction() {
		// 获得当前窗体的样式
		Object formstate = this.getWinParams("formstate");
		if (formstate.equals("addflag") || formstate.equals("editflag")) {
			Object saveflag = this.getWinParams("saveflag");
			if (saveflag.equals("false")) {
				dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
				return;
			}
		}
		DxDataGrid dbgridmaster =(DxDataGrid)this.getWinParams("dbgridmaster");
		// Same reload sequence as lastAction, moving to the first row.
		dbgridmaster.first();
		setInitGrid();
		setGridvalues();
	}

	/**
	 * 输出
	 */
	private void returnAction() {
		if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Return").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Return") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		DxDataGrid dbgridmaster =(DxDataGrid)this.getWinParams("dbgridmaster");
		// Exports the master grid, not dbgrid1, to an xls file titled with "formtitle".
		dbgridmaster.exportExcelByXls((String) this.getWinParams("formtitle"));
	}

	/**
	 * 编辑
	 */
	private void editAction() {
		if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Edit").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Edit") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		// 获得当前窗体的样式
		Object formstate = this.getWinParams("formstate");
		if (formstate.equals("addflag") || formstate.equals("editflag")) {
			Object saveflag = this.getWinParams("saveflag");
			if (saveflag.equals("false")) {
				dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
				return;
			}
		}
		DxDataGrid dbgridmaster =(DxDataGrid)this.getWinParams("dbgridmaster");
		// Switches to edit mode and stamps the modifier and time on the current master row. Only
		// setGridvalues follows, so rows without a stored record keep the flags currently shown.
		this.setWindowEnable(true);
		setTitle(this.getWinParams("formtitle") + "——" + "编辑");
		this.setWinParams("formstate", "editflag");
		this.setWinParams("saveflag", "false");
		dbgridmaster.setColumnValue("Modifys", OpenMainUtil.getCurUserAccount());
		dbgridmaster.setColumnValue("ModifysDate", new Timestamp(System
				.currentTimeMillis()));
		setGridvalues();
	}

	/**
	 * 保存
	 */
	private void postAction() {
		if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Post").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Post") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		// 获得当前的窗口状态
		Object formstate = this.getWinParams("formstate").toString();
		if (!formstate.equals("addflag") && !formstate.equals("editflag")) {
			dlg.messageDlg("提示:非新增或编辑状态不允许保存!");
			return;
		}
		// 获得主数据源处理
		final DxDataGrid dbgridmaster=(DxDataGrid)this.getWinParams("dbgridmaster");
		// 获得公司编码
		final Object userCompanyID = this.getWinParams("customerid");
		String funnumber = syscomgroupnumber.getText();
		String funname = syscomgroupname.getText();
		// SysGroupID of the current master row, trimmed; it becomes the SystemUserID of every
		// permission row written below.
		final String groupid = dbgridmaster.getColumnValueAsString("SysGroupID").trim();
		// 判断权限组 编码不能为空
		if (funnumber == null || "".equals(funnumber.trim())) {
			dlg.messageDlg("提示:权限组编码不允许为空!");
			return;
		} else if (funname == null || "".equals(funname.trim())) {
			dlg.messageDlg("菜单组名称不允许为空!");
			return;
		} else {
			// 判断当前权限组编码是否已经存在,如果不存在则允许操作,否则不允许操作
			DxNormalDataManager viewnumdao =new DxNormalDataManager("Select * from Main_SysGroup where SysGroupCode=? and SysGroupID<>? and COMPANYID=?");
			viewnumdao.setNormalParameters(new Object[]{funnumber,dbgridmaster.getColumnValueAsString("SysGroupID"),userCompanyID});
			viewnumdao.declareParameter(java.sql.Types.VARCHAR);
			viewnumdao.declareParameter(java.sql.Types.VARCHAR);
			viewnumdao.declareParameter(java.sql.Types.VARCHAR);
			viewnumdao.reload();
			// 判断当前记录集中是否存在value
			if (viewnumdao.getRowCount() > 0) {
				dlg.messageDlg("提示:权限组编码不允许重复!");
				return;
			}
			OpenMainLog.registerLogDao(dbgridmaster.getDataObjectManager());
			final DxTransactionController trans = new DxTransactionController();
			// 传递保存方法
			Object result = trans.execute(new AbstractTransactionCallback() {
				// Shows a message and returns true for flag 1 (master commit failed) and flag 2
				// (permission values failed); any other flag returns false.
				public boolean doInException() {
					int flag = this.getExceptionFlag();
					if (flag == 1) {
						dlg.messageDlg("权限信息保存失败!");
						return true;
					}else if (flag == 2) {
						dlg.messageDlg("权限值信息保存失败!");
						return true;
					}  
					return false;
				}

				public Object doInTransaction(TransactionStatus status) {
					// 删除已不存在的权限组的权限记录
					String deletesql = "DELETE FROM MAIN_USERPERMISSIONS Where SystemUserID not in (SELECT SysGroupID FROM Main_SysGroup where COMPANYID=?) and SystemPerFlag=1 and COMPANYID=?";
					DxSqlUpdate deleteupdate = new DxSqlUpdate(trans.getDataSource(), deletesql,
							new String[] { "MAIN_USERPERMISSIONS" });
					deleteupdate.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
					deleteupdate.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
					deleteupdate.update(new Object[] { userCompanyID,userCompanyID });
					// 逐行保存权限值
					for (int i = 0; i < dbgrid1.getRowCount(); i++) {
						// Each grid row is handled on its own: a query on function code, group ID,
						// company and SystemPerFlag=1 shows whether a stored record exists. That
						// result chooses between insert and update, or decides whether a delete is
						// needed.
						String gridnuumber = dbgrid1.getColumnValueAsString(i,"SysFunNumber").trim();
						DxNormalDataManager checknumdao =new DxNormalDataManager("Select COMPANYID from MAIN_USERPERMISSIONS where SysFunNumber=? and  SystemUserID=? and COMPANYID=? and SystemPerFlag=1");
						checknumdao.setNormalParameters(new Object[]{gridnuumber,groupid,userCompanyID});
						checknumdao.declareParameter(java.sql.Types.VARCHAR);
						checknumdao.declareParameter(java.sql.Types.VARCHAR);
						checknumdao.declareParameter(java.sql.Types.VARCHAR);
						checknumdao.reload();
						// 获得值
						Object lookvalue = dbgrid1.getColumnValue(i,"SysFun_LookValue");
						Object addalue = dbgrid1.getColumnValue(i,"SysFun_AddValue");
						Object editvalue = dbgrid1.getColumnValue(i,"SysFun_EditValue");
						Object deletevalue = dbgrid1.getColumnValue(i,"SysFun_DeleteValue");
						Object postvalue = dbgrid1.getColumnValue(i,"SysFun_PostValue");
						Object amountvalue = dbgrid1.getColumnValue(i,"SysFun_AmountValue");
						Object printvalue = dbgrid1.getColumnValue(i,"SysFun_PrintValue");
						Object selectvalue = dbgrid1.getColumnValue(i,"SysFun_SelectValue");
						Object auditvalue = dbgrid1.getColumnValue(i,"SysFun_AuditValue");
						Object returnvalue = dbgrid1.getColumnValue(i,"SysFun_ReturnValue");
						Object helpvalue = dbgrid1.getColumnValue(i,"SysFun_HelpValue");
						Object spac1value = dbgrid1.getColumnValue(i,"SysFun_SpacValue1");
						Object spac2value = dbgrid1.getColumnValue(i,"SysFun_SpacValue2");
						Object spac3value = dbgrid1.getColumnValue(i,"SysFun_SpacValue3");
						Object spac4value = dbgrid1.getColumnValue(i,"SysFun_SpacValue4");
						Object spac5value = dbgrid1.getColumnValue(i,"SysFun_SpacValue5");
						// 查看权限是否为选中状态,如果被选中进行判断,如果不是选中状态则删除当前的记录,否则不进行操作
						if ("1".equals(String.valueOf(lookvalue))) { // 选中
							// 如果记录表中不存在
							if (checknumdao.getRowCount() <= 0) {
								// Example: row "0101" with Look=1 and no stored record gets a new
								// MAIN_USERPERMISSIONS sequence ID. It is inserted with
								// SystemPerFlag "1" and all sixteen flags as shown in the grid;
								// with a stored record the same flags are updated instead.
								long funvalueid = SequenceUtil.getNextId("MAIN_USERPERMISSIONS");
								// 不存在,则进行插入记录操作
								String insertsql = "Insert into MAIN_USERPERMISSIONS(SysPermID,SysFunNumber,SystemUserID,SystemPerFlag,SysFun_LookValue,SysFun_AddValue,SysFun_EditValue,SysFun_DeleteValue,SysFun_PostValue,SysFun_AmountValue,SysFun_PrintValue,SysFun_SelectValue,SysFun_AuditValue,SysFun_ReturnValue,SysFun_HelpValue,SysFun_SpacValue1,SysFun_SpacValue2,SysFun_SpacValue3,SysFun_SpacValue4,SysFun_SpacValue5,Builder,BuildDate,Modifys,ModifysDate,COMPANYID)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
								// The twenty-five declared types follow the insert's column order:
								// two VARCHAR, then eighteen INTEGER for SystemUserID,
								// SystemPerFlag and the sixteen flags. After them come creator,
								// creation time, modifier, modification time and company, and the
								// value array must keep that same order.
								DxSqlUpdate insertupdate = new DxSqlUpdate(trans.getDataSource(),insertsql, new String[] { "MAIN_USERPERMISSIONS" });
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.TIMESTAMP));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.TIMESTAMP));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
								insertupdate.update(new Object[] { funvalueid,gridnuumber, groupid, "1", lookvalue, addalue,editvalue, deletevalue, postvalue, amountvalue,printvalue, selectvalue, auditvalue, returnvalue,helpvalue, spac1value, spac2value, spac3value,spac4value, spac5value,
										OpenMainUtil.getCurUserAccount(), new Timestamp(System.currentTimeMillis()),
										OpenMainUtil.getCurUserAccount(), new Timestamp(System.currentTimeMillis()), userCompanyID });
							} else {
								// 存在则进行更新操作  
								String insertsql ="update MAIN_USERPERMISSIONS set SysFun_LookValue=?,SysFun_AddValue=?,SysFun_EditValue=?,SysFun_DeleteValue=?,SysFun_PostValue=?,SysFun_AmountValue=?,SysFun_PrintValue=?,SysFun_SelectValue=?,SysFun_AuditValue=?,SysFun_ReturnValue=?,SysFun_HelpValue=?,SysFun_SpacValue1=?,SysFun_SpacValue2=?,SysFun_SpacValue3=?,SysFun_SpacValue4=?,SysFun_SpacValue5=?,Modifys=?,ModifysDate=? where SysFunNumber=? and SystemUserID=? and SystemPerFlag=? and COMPANYID=?"; 
								// Sets the sixteen flags plus modifier and time, matched on
								// function code, group ID, SystemPerFlag "1" and company; the
								// parameter types are declared in that same order.
								DxSqlUpdate insertupdate = new DxSqlUpdate(trans.getDataSource(),	insertsql, new String[] { "MAIN_USERPERMISSIONS" });
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.TIMESTAMP));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
								insertupdate.update(new Object[] {lookvalue, addalue,editvalue, deletevalue, postvalue, amountvalue,printvalue, selectvalue, auditvalue, returnvalue,helpvalue, spac1value, spac2value, spac3value,spac4value, spac5value,
										OpenMainUtil.getCurUserAccount(), new Timestamp(System.currentTimeMillis()),
										gridnuumber, groupid, "1", userCompanyID});
							}

						} else {
							// Example: a row with Look=0 but Add=1 deletes any stored record for
							// that function and group, so no other flag is kept without the look
							// flag.
							if(checknumdao.getRowCount() > 0){  
								String delete2sql = "DELETE FROM MAIN_USERPERMISSIONS Where SysFunNumber=? and SystemUserID=? and SystemPerFlag=? and COMPANYID=?";
								DxSqlUpdate delete2update = new DxSqlUpdate(trans.getDataSource(), delete2sql,new String[] { "MAIN_USERPERMISSIONS" });
								delete2update.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
								delete2update.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
								delete2update.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
								delete2update.declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
								delete2update.update(new Object[] { gridnuumber, groupid, "1", userCompanyID});
							} 
						}
					}
					// 注册数据源
					trans.registerDataManager(dbgridmaster.getDataObjectManager());
					// 获得当前的窗口状态
					Object formstate = CumUserAuthorityGroupManagerEdit.this.getWinParams("formstate").toString();
					// Add and edit both commit the master and return "ok"; any other formstate
					// returns "cantsave" without committing it.
					if (formstate.equals("addflag")) {
						if (!dbgridmaster.commit())
							setExceptionFlag(1);
						return "ok";
					} else if (formstate.equals("editflag")) {
						if (!dbgridmaster.commit())
							setExceptionFlag(1);
						return "ok";
					} 
					return "cantsave";
				}
			});
			// saveflag becomes "true" only on "ok" in add or edit mode, which lifts the
			// navigation, add and edit guards; "cantsave" and any other result leave it unchanged.
			if ("ok".equals(result)) {
				if (formstate.equals("addflag")) {
					this.setWinParams("saveflag", "true");
					dlg.messageDlg("提示:新增保存成功!");
				}else if (formstate.equals("editflag")) {
					this.setWinParams("saveflag", "true");
					dlg.messageDlg("提示:编辑保存成功!");
				} else {
					dlg.messageDlg("提示:非新增,编辑状态不允许进行保存操作!");
				}
			}else if ("cantsave".equals(result)) {
				dlg.messageDlg("提示:非新增,编辑状态不允许进行保存操作!");
			} else {
				dlg.messageDlg("保存失败");
			}
		}
	}

	/**
	 * 新增
	 */
	private void addAction() {
		if (OpenMainUtil.getFunctionValue((String) this.getWinParams("formid"), "Add").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) this.getWinParams("formid"), "Add") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		// 获得当前窗体的样式
		Object formstate = this.getWinParams("formstate");
		if (formstate.equals("addflag") || formstate.equals("editflag")) {
			Object saveflag = this.getWinParams("saveflag");
			if (saveflag.equals("false")) {
				dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
				return;
			}
		}
		// 设置公用窗体值
		this.setWindowEnable(true);
		// Fresh add: switches formstate to "addflag", marks the record unsaved and appends a
		// master row with a new MAIN_SYSGROUP sequence ID, matching the add branch of
		// beforeShowLoad.
		this.setTitle(this.getWinParams("formtitle") + "——" + "新增");
		this.setWinParams("formstate", "addflag");
		this.setWinParams("saveflag", "false");
		DxDataGrid dbgridmaster =(DxDataGrid)this.getWinParams("dbgridmaster");
		// 获得系统当前ID[从系统ID表中获得]
		long id = SequenceUtil.getNextId("MAIN_SYSGROUP");
		dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount()));
		// 写入自身ID
		dbgridmaster.setColumnValue("SysGroupID", id);
		// 写入系统标记
		dbgridmaster.setColumnValue("SysGroupFlag", "0");
		dbgridmaster.setColumnValue("Builder", OpenMainUtil.getCurUserAccount());
		dbgridmaster.setColumnValue("BuildDate", new Timestamp(System.currentTimeMillis()));
		dbgridmaster.setColumnValue("COMPANYID", this.getWinParams("customerid"));
		// The grid is zeroed first, then setGridvalues queries stored flags for the new
		// SysGroupID.
		setInitGrid();
		setGridvalues();
	}

	/**
	 * 窗体关闭后的调用
	 */
	private void closeAction() {
		// 获得当前窗体的状态
		String result = this.getWinParams("formstate").toString();
		// 判断窗口的状态类型
		if ("addflag".equals(result)) {
			// Only an added row whose save never succeeded is removed. The master's selected row
			// is deleted; the navigation actions are refused while saveflag is "false", so they
			// cannot move the selection off the appended row.
			if (!"true".equals(this.getWinParams("saveflag"))) {
				// 删除未保存的新增行
				DxDataGrid dbgridmaster = (DxDataGrid) this
						.getWinParams("dbgridmaster");
				dbgridmaster.delete(dbgridmaster.getSelectedRow());
			}
		} 
	}

	/**
	 * 设置窗口组件状态是否可用
	 * 
	 * @param value
	 */
	private void setWindowEnable(boolean value) {
		// Also toggles the save (n12) and add (n1) menus, so in view mode neither works until
		// editAction re-enables them.
		syscomgroupnumber.setEnabled(value);
		syscomgroupname.setEnabled(value);
		syscomgroupflag.setEnabled(value);
		sysgroupexplain.setEnabled(value);
		n12.setEnabled(value);
		n1.setEnabled(value);
	}
	
	/**
	 * 设置初始化GRID的值
	 */
	private void setInitGrid(){
		// Writes integer 0 into all sixteen flag columns of every row and then selects row 0; the
		// calculated "select" column is not written.
		for (int i = 0; i < dbgrid1.getRowCount(); i++) {
			dbgrid1.setColumnValue(i,"SysFun_LookValue",0);
			dbgrid1.setColumnValue(i,"SysFun_AddValue",0);
			dbgrid1.setColumnValue(i,"SysFun_EditValue",0);
			dbgrid1.setColumnValue(i,"SysFun_DeleteValue",0);
			dbgrid1.setColumnValue(i,"SysFun_PostValue",0);
			dbgrid1.setColumnValue(i,"SysFun_AmountValue",0); 
			dbgrid1.setColumnValue(i,"SysFun_PrintValue",0);
			dbgrid1.setColumnValue(i,"SysFun_SelectValue",0);
			dbgrid1.setColumnValue(i,"SysFun_AuditValue",0);
			dbgrid1.setColumnValue(i,"SysFun_ReturnValue",0);
			dbgrid1.setColumnValue(i,"SysFun_HelpValue",0);
			dbgrid1.setColumnValue(i,"SysFun_SpacValue1",0);
			dbgrid1.setColumnValue(i,"SysFun_SpacValue2",0);
			dbgrid1.setColumnValue(i,"SysFun_SpacValue3",0);
			dbgrid1.setColumnValue(i,"SysFun_SpacValue4",0);
			dbgrid1.setColumnValue(i,"SysFun_SpacValue5",0);
		}
		dbgrid1.setSelectedRow(0);
	}
	/**
	 * 查找详细内容中的值
	 */
	private void setGridvalues(){
		// Queries funvaluedao with the current master SysGroupID as an int, "1" and the company
		// ID. It then copies the sixteen stored flags onto every dbgrid1 row whose trimmed
		// SYSFUNNUMBER matches, so the work grows with stored rows times grid rows.
		DxDataGrid dbgridmaster =(DxDataGrid)this.getWinParams("dbgridmaster");
		//获得编辑状态下的值
		DxNormalDataManager funvaluedao =DaoCreator.getNormalDao(this, "funvaluedao");
		funvaluedao.setNormalParameters(new Object[]{dbgridmaster.getColumnValueAsInt("SysGroupID"),"1",this.getWinParams("customerid")});
		funvaluedao.reload();
		// 拿出权限表对照
		for (int j = 0; j < funvaluedao.getRowCount(); j++) {
			String daovalue=funvaluedao.getColumnValueAsString(j, "SYSFUNNUMBER").trim();
			for (int i = 0; i < dbgrid1.getRowCount(); i++) {
				String gridvalue=dbgrid1.getColumnValueAsString(i,"SYSFUNNUMBER").trim();
				if(gridvalue.equals(daovalue)){
					// Values are copied as strings, while setInitGrid and the checkbox write
					// integers; postAction compares with String.valueOf, so a look value of "1" or
					// 1 both count as checked.
					dbgrid1.setColumnValue(i,"SysFun_LookValue",funvaluedao.getColumnValueAsString(j,"SysFun_LookValue"));
					dbgrid1.setColumnValue(i,"SysFun_AddValue",funvaluedao.getColumnValueAsString(j,"SysFun_AddValue"));
					dbgrid1.setColumnValue(i,"SysFun_EditValue",funvaluedao.getColumnValueAsString(j,"SysFun_EditValue"));
					dbgrid1.setColumnValue(i,"SysFun_DeleteValue",funvaluedao.getColumnValueAsString(j,"SysFun_DeleteValue"));
					dbgrid1.setColumnValue(i,"SysFun_PostValue",funvaluedao.getColumnValueAsString(j,"SysFun_PostValue"));
					dbgrid1.setColumnValue(i,"SysFun_AmountValue",funvaluedao.getColumnValueAsString(j,"SysFun_AmountValue")); 
					dbgrid1.setColumnValue(i,"SysFun_PrintValue",funvaluedao.getColumnValueAsString(j,"SysFun_PrintValue"));
					dbgrid1.setColumnValue(i,"SysFun_SelectValue",funvaluedao.getColumnValueAsString(j,"SysFun_SelectValue"));
					dbgrid1.setColumnValue(i,"SysFun_AuditValue",funvaluedao.getColumnValueAsString(j,"SysFun_AuditValue"));
					dbgrid1.setColumnValue(i,"SysFun_ReturnValue",funvaluedao.getColumnValueAsString(j,"SysFun_ReturnValue"));
					dbgrid1.setColumnValue(i,"SysFun_HelpValue",funvaluedao.getColumnValueAsString(j,"SysFun_HelpValue"));
					dbgrid1.setColumnValue(i,"SysFun_SpacValue1",funvaluedao.getColumnValueAsString(j,"SysFun_SpacValue1"));
					dbgrid1.setColumnValue(i,"SysFun_SpacValue2",funvaluedao.getColumnValueAsString(j,"SysFun_SpacValue2"));
					dbgrid1.setColumnValue(i,"SysFun_SpacValue3",funvaluedao.getColumnValueAsString(j,"SysFun_SpacValue3"));
					dbgrid1.setColumnValue(i,"SysFun_SpacValue4",funvaluedao.getColumnValueAsString(j,"SysFun_SpacValue4"));
					dbgrid1.setColumnValue(i,"SysFun_SpacValue5",funvaluedao.getColumnValueAsString(j,"SysFun_SpacValue5"));
				}
			}
		}
	}
}
