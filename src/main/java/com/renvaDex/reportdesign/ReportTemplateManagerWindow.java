/*
 * Manages report templates per organization: a tree of organizations drives a report list
 * (dbgrid2), which in turn drives the template list (dbgrid1) for the chosen organization and
 * report. On load, beforeShowLoad builds the tree, selects the current company's node and runs
 * treeview1Action, which reloads dbgrid2 and then dbgrid1. Grid head buttons, popup menu items and
 * double-clicks all route to the same add, design, property and delete handlers. Deleting takes
 * two steps: toolbutton4Action only asks for confirmation, and the soft delete runs when
 * modalFunction receives flag 1.
 */
package com.renvaDex.reportdesign;

import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxImageList;
import com.wat.component.DxTreeView;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.DxDataGridDictionaryLabelCell;
import com.wat.component.datagrid.event.DxDblCellFocusListener;
import com.wat.component.datagrid.event.DxHeadPageButtonActionListener;
import com.wat.component.datagrid.event.DxSelectRowListener;
import com.wat.component.tree.DxTreeNode;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.menu.DxMenuItem;
import com.wat.core.component.menu.DxPopMenu;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.RandomGUID;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class ReportTemplateManagerWindow extends WatWebForm {
    private DxDataGrid dbgrid1;
	private DxDataGrid dbgrid2;
	private DxPopMenu popupmenu1;
	private DxMenuItem n2;
	private DxMenuItem n3;
	private DxMenuItem n4;
	private DxTreeView treeview1;
	public static ReportTemplateManagerWindow newWindow(){
		return (ReportTemplateManagerWindow)WatForm.newWindow(ReportTemplateManagerWindow.class.getName());
	}
	public void initUI(){
		super.initUI();
		customerInitUI();		
	}
	public void customerInitUI(){
		super.customerInitUI();
		// The popup menu holds n2, n3 and n4, which initEvent wires to design, properties and
		// delete on the current template row.
		this.dbgrid1.setPopMenu(this.popupmenu1);
		this.dbgrid1.setAutoExpandColumnWidth(false);
		DxImageList imageList = new DxImageList();
		imageList.addImage("/images/treeview/endnode.gif");
		imageList.addImage("/images/treeview/endnode_share.gif");
		imageList.addImage("/images/treeview/file_folder.gif");
		imageList.addImage("/images/treeview/iEdit.gif");
		imageList.addImage("/images/treeview/inbox1.gif");
		imageList.addImage("/images/treeview/inbox.gif");
		treeview1.setImageList(imageList);
		treeview1.setShowRoot(true);
		// Each entry is "command:label:icon"; the command part must match a branch in
		// dbgrid1HeadPageAction ("add", "edit", "sx", "delete"), or the button does nothing.
		dbgrid1.setHeadPageActions(new String[]{"add:新建模板:/resources/normal/add.png","edit:编辑模板:/resources/normal/edit.png","sx:修改属性:/resources/normal/look.png","delete:删除模板:/resources/normal/delete.png"});
	}
	public void windowCreate(){}
	public void beforeShowLoad(){
		super.beforeShowLoad();
		// The isshow column holds codes, and this dictionary shows "1" as enabled and "0" as
		// disabled.
		DxDataGridDictionaryLabelCell cell4=(DxDataGridDictionaryLabelCell)this.dbgrid1.getColumn("isshow").getCellRender();
		Map dic4 = new HashMap();
        dic4.put("1", "启用");
        dic4.put("0", "停用");
		cell4.setDictionary(dic4);
		createTree();
		// createTree has already selected the current company's node, so this call loads dbgrid2
		// and dbgrid1 for that organization before the form appears.
		treeview1Action();
	}	
	private void createTree() {
		DxTreeNode rootNode = new DxTreeNode("医疗机构","医疗机构");
		DxTreeView treeview1=(DxTreeView)this.getXmlControl("treeview1");
		rootNode.setExpanded(true);
		// Icon numbers are positions in the image list set up in customerInitUI.
		rootNode.setLeafIcon(3);
		rootNode.setExpandedIcon(4);
		rootNode.setCollapsedIcon(3);
		treeview1.setRoot(rootNode);
        String hoscode=OpenMainUtil.getCurCompanyID();
        DxNormalDataManager yljgTreeDao=DaoCreator.getNormalDao(this,"YljgTreeDao");
        // The same company ID fills both query parameters.
        yljgTreeDao.setNormalParameters(new Object[]{hoscode,hoscode});
        yljgTreeDao.reload();
        // Keeps only rows whose parent key SJPKEY is empty, and the first such row becomes the
        // top-level organization node under the fixed root.
        yljgTreeDao.setFilter(" SJPKEY like ''");
        yljgTreeDao.filter();
        if(yljgTreeDao.getRowCount()>0){
        	yljgTreeDao.absolute(0); 
        }
   
        String name=yljgTreeDao.getColumnValueAsString("JGMC");
        String value=yljgTreeDao.getColumnValueAsString("PKEY");
        DxTreeNode rootNode1 = new DxTreeNode(name,value);
        rootNode1.setLeafIcon(3);
        rootNode1.setExpandedIcon(3);
        rootNode1.setCollapsedIcon(3);
        rootNode1.setExpanded(true);
		rootNode.add(rootNode1);

		// Re-filters the same loaded data to rows that have a parent key, and each of these is
		// added directly under rootNode1 as a single level.
		yljgTreeDao.setFilter(" SJPKEY <> ''");
		yljgTreeDao.filter();
		for(int i=0;i<yljgTreeDao.getRowCount();i++){
			yljgTreeDao.next();
			name=yljgTreeDao.getColumnValueAsString(i,"JGMC");
			value=yljgTreeDao.getColumnValueAsString(i,"PKEY");
			DxTreeNode rootNode2 = new DxTreeNode(name,value);
	        rootNode2.setLeafIcon(3);
	        rootNode2.setExpandedIcon(3);
	        rootNode2.setCollapsedIcon(3);
	        rootNode2.setExpanded(true);
	        rootNode1.add(rootNode2);
		}
		// Selects the node whose value equals the current company ID, so the grids open on the
		// user's own organization.
		treeview1.setSelectedNode(treeview1.findTreeNodeByValue(OpenMainUtil.getCurCompanyID()));		
	}
	/**
	 * Flag 1 performs the confirmed delete. Flag 2 reloads dbgrid1 and keeps the selection in
	 * range: with row 5 selected and 5 rows left after reload, 5 >= 5 moves it to row 4, and an
	 * empty grid gets no selection.
	 */
	public void modalFunction(int flag,Object para) {
		if(flag==1){
			doToolbutton4Action();
		}else if(flag==2){
			int se = this.dbgrid1.getSelectedRow();
			this.dbgrid1.reload();
			if (se >= this.dbgrid1.getRowCount())
			  if (--se < 0) se = 0;
			if (this.dbgrid1.getRowCount() > 0)
			  this.dbgrid1.setSelectedRow(se);
		}
	}
    private void CretaeQuanxianDataGrid(){
    	     this.dbgrid2.reload();

    	     dbgrid2Action();
    	     
    	}
	/**
	 * Loads dbgrid1 with the selected organization's value and the REPORTKEY of dbgrid2's current
	 * row; the fixed root node has no organization, so it loads nothing.
	 */
	private void dbgrid2Action(){
		DxTreeNode node=treeview1.getSelectedNode();
		if(node==null||node.isRoot()){
			return;
		}
		String qxid=dbgrid2.getColumnValueAsString("REPORTKEY");
		this.dbgrid1.setParameters(new Object[]{node.getValue(),qxid});
   	     this.dbgrid1.reload();
	}
	private void toolbutton1Action(){
		DxTreeNode node=treeview1.getSelectedNode();
		if(node==null||node.isRoot()){
			dlg.messageDlg("请先选择机构节点");
		}else{
			 ReportTemplateProperty form=ReportTemplateProperty.newWindow();
			 form.setWindow(this);
			 form.setWinParams("type", "add");
			 // REPORTKEY is trimmed here and in the file path below, so trailing spaces from the
			 // column never reach the stored key or the folder name.
			 form.setWinParams("REPORTKEY", dbgrid2.getColumnValueAsString("REPORTKEY").trim());
			 form.setWinParams("REPORTNAME", dbgrid2.getColumnValueAsString("REPORTNAME"));
			 form.setWinParams("COMPANYID", node.getValue());
			 form.setWinParams("paramcolumndao", dbgrid2.getColumnValueAsString("COLUMNDAO"));
			 form.setWinParams("datacolumndao", dbgrid2.getColumnValueAsString("TABLEDAO"));
			 String filename=RandomGUID.make()+".xml";
			 // A new file name is generated for each template, giving a path such as
			 // "file/reporttemplate/H01/RK/<guid>.xml" for organization H01 and report key "RK ".
			 form.setWinParams("fliepath","file/reporttemplate/"+node.getValue()+"/"+dbgrid2.getColumnValueAsString("REPORTKEY").trim()+"/"+filename);
			 // The grid is passed so the property window can work on the same template list.
			 form.setWinParams("dbgrid", dbgrid1);
			 form.showAsModal();
		}
	}
	private void toolbutton2Action(){
		DxTreeNode node=treeview1.getSelectedNode();
		if(node==null||node.isRoot()){
			dlg.messageDlg("请先选择机构节点");
		}else{
			ReportTemplateDesignWindow form=ReportTemplateDesignWindow.newWindow();
			// The template identity, file and name come from dbgrid1's current row, while the
			// parameter and data DAO names come from dbgrid2's current report row.
			form.setWinParams("mbid",dbgrid1.getColumnValueAsString("TEMPLATEKEY"));
			form.setWinParams("path",dbgrid1.getColumnValueAsString("FILEPATH"));
			form.setWinParams("templetname",dbgrid1.getColumnValueAsString("TEMPLATENAME"));
			form.setWinParams("reportkey",dbgrid1.getColumnValueAsString("REPORTKEY"));
			form.setWinParams("choscode",node.getValue());
			form.setWinParams("paramcolumndao", dbgrid2.getColumnValueAsString("COLUMNDAO"));
			form.setWinParams("datacolumndao", dbgrid2.getColumnValueAsString("TABLEDAO"));	
			form.setWinParams("cansave", "true");
			form.showAsModal();
		}
	}	
	private void toolbutton3Action(){
			 ReportTemplateProperty form=ReportTemplateProperty.newWindow();
			 form.setWindow(this);
			 form.setWinParams("dbgrid", dbgrid1);
			 // Unlike add, edit mode passes only the grid, so the property window takes its values
			 // from dbgrid1's current row.
			 form.setWinParams("type", "edit");
			 form.showAsModal();
		
	}
	private void toolbutton4Action(){
		if((this.dbgrid1.getSelectedRow()<0)){
			dlg.messageDlg("请选择需要删除的模板");		
		}else{	
			// Only asks for confirmation; no data changes until modalFunction is called with flag
			// 1.
			dlg.messageDlg("确定删除模板，删除后将不能继续被使用",2,1,0);
		}
	}
	private void doToolbutton4Action(){
		// This is a soft delete: the row stays and is marked with a flag, the deleting user's
		// account and the time, then committed.
		dbgrid1.setColumnValue("DELFLAG", "1");
		dbgrid1.setColumnValue("DELUSR", OpenMainUtil.getCurUserAccount());
		dbgrid1.setColumnValue("DELTIME", new Timestamp(System.currentTimeMillis()));
		if(dbgrid1.commit()){
		  	dlg.messageDlg("删除成功",1,2);
		}else{
			dlg.messageDlg("删除失败");
		}
	}
	private void treeview1Action(){
		DxTreeNode node=treeview1.getSelectedNode();
		if(node==null||node.isRoot()){
			return;
		}
		setTitle("报表模板管理---"+node.getText());
		CretaeQuanxianDataGrid();
	}
	private void dbgrid1HeadPageAction(String command) {
		if("add".equals(command)){
			toolbutton1Action();
		}else if("edit".equals(command)){    
			toolbutton2Action();
		}else if("delete".equals(command)){
			toolbutton4Action();
		}
		else if("sx".equals(command)){
			toolbutton3Action();
		}
		
	}
	protected void initEvent(){
		super.initEvent();
		this.dbgrid1.addHeadPageButtonActionListener(new DxHeadPageButtonActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				dbgrid1HeadPageAction(actionevent.getActionCommand());
			}
		});
		// Changing the selected report in dbgrid2 reloads the template list for that report.
		this.dbgrid2.addSelectRowListener(new DxSelectRowListener() {
			public void actionPerformed(ActionEvent actionevent) {
				dbgrid2Action();
			}
		});
			  this.dbgrid1.addDblCellFocusListener(new DxDblCellFocusListener(){
			     public void actionPerformed(ActionEvent actionevent){
			    	 toolbutton2Action();
			     }
			  });
				this.n2.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent actionevent){
						 toolbutton2Action();
					}
				});
				this.n3.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent actionevent){
						 toolbutton3Action();
					}
				});
				this.n4.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent actionevent){
						 toolbutton4Action();
					}
				});
				// A tree action updates the title and reloads both grids for the newly selected
				// organization.
				this.treeview1.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent actionevent){
						 treeview1Action();
					}
				});
	}	
}
