/*
 * Shows a tree of medical institutions beside an employee grid, and lets the user filter, page
 * through and export employees of the chosen institution or open add, edit and view dialogs for
 * them. On load, beforeShowLoad builds the tree from mainYljgDao and clears the selection.
 * Choosing a node or pressing query runs tblselectAction, which adds the filter text from
 * createSql to the employeesDao query and reloads dbgrid1. The help, export, view, edit and add
 * actions first check the module's feature switch and then the user's right, both keyed by the
 * formid window parameter.
 */
package com.renvaDex.cloundControl.employees;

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

public class SystemCloundEmployeesManager extends WatWebForm {

	private DxDataGrid dbgrid1;
	private DxMenu n2;
	private DxMenu n4;
	private DxMenu n1;
	private DxMenu n5;
	private DxMenu n7;
	private DxMenu n8;
	private DxMenu n9;
	private DxMenu n10;
	private DxMenu n11;
	private DxPanel panel1;
	private DxLabel label1;
	private DxLabel label2;
	private DxLabel label3;
	private DxCoolTextField customercode;
	private DxCoolTextField customername;
	private DxMenu n81;
	private DxMenu n91;
	private DxTreeView treeview1;
	private DxPanelBar panelBar;

	/**
	 * Opens the form through WatForm.newWindow, keyed by this class's name, and casts the result,
	 * so the form registered under that name must be of this type.
	 */
	public static SystemCloundEmployeesManager newWindow(){
		return (SystemCloundEmployeesManager)WatForm.newWindow(SystemCloundEmployeesManager.class.getName());
	}
    
	@Override
	public void initUI(){
		super.initUI();
		//添加初始化UI
		customerInitUI();
	}
	
	/**
	 * 客户化初始化控件事件
	 */
	@Override
	public void customerInitUI(){
		super.customerInitUI();
		//初始化树图标
		DxImageList imageList=new DxImageList(); 
        // Images are added in a fixed order. The icon numbers that createTree passes to
        // setLeafIcon and the like pick images by this order, so reordering these lines changes
        // the tree's icons.
        imageList.addImage("/images/treeview/endnode.gif");
        imageList.addImage("/images/treeview/endnode_share.gif");
        imageList.addImage("/images/treeview/file_folder.gif");
        imageList.addImage("/images/treeview/iEdit.gif");
        imageList.addImage("/images/treeview/inbox1.gif");
        imageList.addImage("/images/treeview/inbox.gif");
        treeview1.setImageList(imageList);
        treeview1.setShowRoot(true);  //设置是否显示根
	}
	
	public void windowCreate(){
	}
	
	@Override
	public void beforeShowLoad(){
		super.beforeShowLoad();
		// createTree runs first and leaves no node selected, so this call with showflag false
		// returns at once without a message. The grid is not queried until the user picks an
		// institution.
		createTree();
		tblselectAction(false);
	}
	
	/**
	 * 初始化医疗机构树
	 */
	private void createTree(){
		DxTreeNode rootNode=new DxTreeNode("医疗机构","医疗机构");
		DxTreeView treeview1=(DxTreeView)this.getXmlControl("treeview1");
		rootNode.setExpanded(true);
		rootNode.setLeafIcon(3);
		rootNode.setExpandedIcon(4);
		rootNode.setCollapsedIcon(3);
		treeview1.setRoot(rootNode);
		
		// Each row of mainYljgDao becomes one child of the root, labelled with JGMC and carrying
		// PKEY as its value. That value later becomes the GLJG filter and the customerid passed to
		// the edit dialog.
		DxNormalDataManager mainYljgDao = DaoCreator.getNormalDao(this,"mainYljgDao");
		mainYljgDao.reload();						//加载数据
		for(int i=0;i<mainYljgDao.getRowCount();i++){
		    String name = mainYljgDao.getColumnValueAsString(i,"JGMC");
		    String value = mainYljgDao.getColumnValueAsString(i,"PKEY");
			DxTreeNode rootNode1=null;
			rootNode1=new DxTreeNode(name,value);
			rootNode1.setLeafIcon(3);
			rootNode1.setExpandedIcon(3);
			rootNode1.setCollapsedIcon(3);
			rootNode1.setExpanded(true);
			rootNode.add(rootNode1);
		}
		// With no node selected, every action that needs an institution waits for a click in the
		// tree.
		treeview1.setSelectedNode(null);
	}
	
	public void modalFunction(int flag,Object para){
	}
	
	/**
	 * 帮助事件
	 */
	private void helpAction(){
		// A function value of "0" means the module lacks this feature item. An authority value of
		// 0 means the current user lacks the right. The module check comes first.
		if(OpenMainUtil.getFunctionValue((String)this.getWinParams("formid"),"Help").equals("0")){
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)this.getWinParams("formid"),"Help")==0){
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
	}

	/**
	 * 末页事件
	 */
	private void lastAction(){
		dbgrid1.last();
	}

	/**
	 * 下条事件
	 */
	private void nextAction(){
		dbgrid1.next();
	}
	
	/**
	 * 上条事件
	 */
	private void priorAction(){
		dbgrid1.prior();
	}
	
	/**
	 * 上页事件
	 */
	private void priorPageAction(){
		dbgrid1.priorPage();
	}
	
	/**
	 * 下页事件
	 */
	private void nextPageAction(){
		dbgrid1.nextPage();
	}
	/**
	 * 首条事件
	 */
	private void firstAction(){
		dbgrid1.first();
	}
	
	private void emptyAction(){
	}
	
	/**
	 * 导出Excel事件
	 */
	private void exportAction(){
		// Both checks use the "Return" item key. The exported sheet takes its name from the
		// formtitle window parameter.
		if(OpenMainUtil.getFunctionValue((String)this.getWinParams("formid"),"Return").equals("0")){
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)this.getWinParams("formid"),"Return")==0){
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		dbgrid1.exportExcelByXls((String)this.getWinParams("formtitle"));
	}
			
	/**
	 * 刷新按钮事件
	 */
	private void refreshAction(){
		// Passing true makes a missing or root selection show a prompt instead of returning
		// silently.
		tblselectAction(true);
	}
	
	/**
	 * 双击事件
	 */
	private void dbclickAction(){
		if(OpenMainUtil.getFunctionValue((String)this.getWinParams("formid"),"Look").equals("0")){
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)this.getWinParams("formid"),"Look")==0){
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		// A selected row of -1 means no grid row is selected. After this check, a missing or root
		// tree node ends the action without a message.
		if(dbgrid1.getSelectedRow()==-1){
			dlg.messageDlg("提示:当前未选中任何行数据,不允许操作!");
			return;
		}
		DxTreeNode node = treeview1.getSelectedNode();
		if(node==null || node.isRoot()) return;	
		// The dialog gets formstate viewflag, the node's PKEY as customerid, its label as
		// customername, and dbgrid1 itself under dbgridmaster.
		SystemCloundEmployeesManagerEdit form=SystemCloundEmployeesManagerEdit.newWindow();
		form.setWinParams("formstate","viewflag");
		form.setWinParams("formid",getWinParams("formid"));
		form.setWinParams("formtitle",getWinParams("formtitle"));
		form.setWinParams("customerid", node.getValue().toString());
		form.setWinParams("customername", node.getText());
		form.setWinParams("dbgridmaster",dbgrid1);
		form.showAsModal();		
	}
	
	/**
	 * 编辑按钮事件
	 */
	private void editAction(){
		if(OpenMainUtil.getFunctionValue((String)this.getWinParams("formid"),"Edit").equals("0")){
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)this.getWinParams("formid"),"Edit")==0){
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		if(dbgrid1.getSelectedRow()==-1){
			dlg.messageDlg("提示:当前未选中任何行数据!");
			return;
		}
		DxTreeNode node = treeview1.getSelectedNode();
		if(node==null || node.isRoot()) return;	
		SystemCloundEmployeesManagerEdit form=SystemCloundEmployeesManagerEdit.newWindow();
		// Same parameters as the view dialog, except formstate is editflag.
		form.setWinParams("formstate","editflag");
		form.setWinParams("formid",getWinParams("formid"));
		form.setWinParams("formtitle",getWinParams("formtitle"));
		form.setWinParams("customerid", node.getValue().toString());
		form.setWinParams("customername", node.getText());
		form.setWinParams("dbgridmaster",dbgrid1);
		form.showAsModal();		
	}
	
	/**
	 * 添加按钮事件
	 */
	private void addAction(){
		if(OpenMainUtil.getFunctionValue((String)this.getWinParams("formid"),"Add").equals("0")){
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)this.getWinParams("formid"),"Add")==0){
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		// Adding needs only an institution and no selected grid row. Unlike view and edit, a
		// missing node here gets a prompt.
		DxTreeNode node = treeview1.getSelectedNode();
		if(node==null || node.isRoot()){
			dlg.messageDlg("提示:请先选择医疗机构!");
			return;
		}	
		SystemCloundEmployeesManagerEdit form=SystemCloundEmployeesManagerEdit.newWindow();
		form.setWinParams("formstate","addflag");
		form.setWinParams("formid",getWinParams("formid"));
		form.setWinParams("formtitle",getWinParams("formtitle"));
		form.setWinParams("customerid",node.getValue().toString());
		form.setWinParams("customername", node.getText());
		form.setWinParams("dbgridmaster",dbgrid1);
		form.showAsModal();		
	}

	/**
	 * 按选中的医疗机构查询员工
	 */
	private void tblselectAction(boolean showflag){
		DxTreeNode node = treeview1.getSelectedNode();
		if(node==null || node.isRoot()){
			if(showflag) dlg.messageDlg("提示:请先选择医疗机构!");
			return;
		}	
		// Each query starts again from what getOrignSql returns, with the current filter text
		// added to it.
		DxNormalDataManager griddao = DaoCreator.getNormalDao(this,"employeesDao");
		String sql = griddao.getOrignSql();				//得到原始查询语句
		String where = createSql(griddao);					//根据查询条件生成Sql语句
		// The added text begins with " and", so the original query must already end in a WHERE
		// condition.
		if(!"".equals(where)){
			sql += where;
			griddao.setSelect(sql,false,false);      	//通过设置该方法才设置sql语句
		}else{
			griddao.setSelect(sql,false,false);
		}
		dbgrid1.reload();
	}
	
	/**
	 * 生成sql
	 * @param ado
	 * @return
	 */
	private String createSql(DxNormalDataManager ado) {
		// Called before any parameter is declared, so the declareParameter calls below start from
		// this reset statement.
		ado.setSelect("",true,false);      		//通过设置该方法才设置sql语句
		String strfilter = "";
		String custcode = customercode.getText();
		String custname = customername.getText();
		ArrayList<String> list=new ArrayList<String>();
		// Emptiness is tested on the trimmed text, but the pattern uses the text as typed, so "
		// Li" becomes "% Li%". The customercode field filters NAME and the customername field
		// filters PHONE_NUM.
		if(custcode!=null && !"".equals(custcode.trim())){
			strfilter += " and NAME like ? ";
			// Each type is declared, and each value is added to list, in the same order as its ?
			// in strfilter. For example, with "Wang", "138" and node value "7", the text is " and
			// NAME like ?  and PHONE_NUM like ?  and GLJG=?  order by EMPID " and the values are
			// "%Wang%", "%138%", "7".
			ado.declareParameter(Types.VARCHAR);
			list.add("%"+custcode+"%");
		}
		if(custname!=null && !"".equals(custname.trim())){
			strfilter += " and PHONE_NUM like ? ";
			ado.declareParameter(Types.VARCHAR);
			list.add("%"+custname+"%");
		}
		DxTreeNode node = treeview1.getSelectedNode();
		if(node!=null && !node.isRoot()){
			strfilter += " and GLJG=? ";
			ado.declareParameter(Types.VARCHAR);
			list.add(node.getValue().toString());
		}
		// The sort clause is always added, so the returned string is never empty.
		strfilter += " order by EMPID ";
		// Positional values are bound in list order, matching the declarations made above.
		ado.setNormalParameters(list.toArray());	
		return strfilter;
	}
	
	private void panelBarAction(String command){
		// Reset only clears the two filter fields. The grid keeps its rows until the next query.
		if("query".equals(command)){
			tblselectAction(true);
		} else if("reset".equals(command)){
			customercode.setText("");
			customername.setText("");
		}
	}
	
	/**
	 * 初始化事件
	 */
	@Override
	protected void initEvent(){
		super.initEvent();
		// The panel bar passes its action command through, and only "query" and "reset" have an
		// effect.
		panelBar.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent){
				panelBarAction(actionevent.getActionCommand());
			}
		});

		n1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent){
				addAction();
			}
		});
		n2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent){
				editAction();
			}
		});
		n4.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent){
				refreshAction();
			}
		});
		n5.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent){
				exportAction();
			}
		});
		n7.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent){
				firstAction();
			}
		});
		n8.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent){
				priorAction();
			}
		});
		n9.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent){
				nextAction();
			}
		});
		n81.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent){
				priorPageAction();
			}
		});
		n91.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent){
				nextPageAction();
			}
		});
		n10.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent){
				lastAction();
			}
		});
		n11.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent){
				helpAction();
			}
		});
		// Any tree action runs the query again with prompts on, so clicking the root shows the
		// prompt to choose an institution.
		treeview1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionevent){
				tblselectAction(true);
			}
		});
		// A double click on a grid cell opens the read-only view dialog, subject to the same
		// checks as the view action.
		dbgrid1.addDblCellFocusListener(new DxDblCellFocusListener(){
			public void actionPerformed(ActionEvent actionevent){
				dbclickAction();
			}
		});
	}
}
