/*
 * Edits which menu functions and group function values are granted to the company on the current
 * row of a master data manager that the opening window passes in. beforeShowLoad binds that
 * master, loads the data managers, builds the first tree level, picks add, edit or view mode from
 * formstate, and ticks both grids through setGridvalues. Clicking a tree node loads its children
 * and filters the menu grid. The navigation menus move the master cursor and re-tick the grids.
 * saveAction turns the SELECT ticks into inserts and deletes inside one transaction and then
 * commits the master. Window parameters formstate, saveflag, formid, formtitle and dbgridmaster
 * carry the state shared between methods.
 */
package com.renvaDex.cloundControl.employees;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxDataCheckBox;
import com.wat.component.DxImageList;
import com.wat.component.DxLabel;
import com.wat.component.DxPanel;
import com.wat.component.DxTreeView;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DataGridCalcFieldListener;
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
import java.sql.Types;

/**
 * The opener must set formstate, formtitle, formid and dbgridmaster as window parameters before
 * the window is shown; the window writes saveflag back into those parameters.
 */
public class CustomerPermissions extends WatSDIWindow{
	// 菜单控件按名称与界面定义绑定
	private DxMenu n5;
	private DxMenu n7;
	private DxMenu n8;
	private DxMenu n9;
	private DxMenu n10;
	private DxMenu n11;
	private DxMenu n12;
	private DxMenu n21;
	private DxPanel panel1;
	private DxLabel label1;
	private DxLabel label2;
	/**
	 * saveAction refuses to save while this text is null or blank, and the save log records it.
	 */
	private DxCoolDataTextField syscomgroupnumber;
	/**
	 * Also required to be non-blank by saveAction and written into the save log next to the
	 * number.
	 */
	private DxCoolDataTextField syscomgroupname;
	/**
	 * This is the only control that setWindowEnable switches, so view mode locks just this box.
	 */
	private DxDataCheckBox syscomgroupflag;
	private DxTreeView treeview1;// 树型菜单数据
	/**
	 * Menu function grid. Its calculated SELECT column holds "1" for a granted row and "0"
	 * otherwise; setGridvalues fills it and saveAction reads it.
	 */
	private DxDataGrid dbgrid1;
	/**
	 * Group function grid, which uses the same SELECT convention as dbgrid1 but is keyed by
	 * SYSCOMGROUPFUNID.
	 */
	private DxDataGrid dbgrid2;
	
	/**
	 * The window is created by class name through WatForm, so the cast only holds for this class
	 * name.
	 */
	public static CustomerPermissions newWindow() {
		return (CustomerPermissions) WatForm
				.newWindow(CustomerPermissions.class.getName());
	}

	/**
	 * 初始化界面并为树控件设置图标列表
	 */
	public void initUI(){
		// The parent initUI must run first so the XML controls exist before customerInitUI and the
		// tree lookup use them.
		super.initUI();
		customerInitUI();
		// The order of the addImage calls fixes the icon numbers that createTree and the tree
		// listener pass to setLeafIcon, setExpandedIcon and setCollapsedIcon.
		DxImageList  imageList=new DxImageList();
		imageList.addImage("/images/treeview/endnode.gif");
		imageList.addImage("/images/treeview/endnode_share.gif");
		imageList.addImage("/images/treeview/file_folder.gif");
		imageList.addImage("/images/treeview/iEdit.gif");
		imageList.addImage("/images/treeview/inbox1.gif");
		imageList.addImage("/images/treeview/inbox.gif");
		
		DxTreeView treeview1 =(DxTreeView)this.getXmlControl("treeview1");
		treeview1.setImageList(imageList);
	}
	/**
	 * 关闭菜单绑定为关闭窗口
	 */
	public void customerInitUI() {
		super.customerInitUI();
		// Binds n21 so that choosing it closes the window, which in turn fires closeAction through
		// the window listener.
		n21.setCloseWindow();
	}

	public void windowCreate(){
	}
	
	/**
	 * 显示窗体之前加载数据
	 */
	public void beforeShowLoad() {
		super.beforeShowLoad();
		// The first load uses the fixed company id "0000", while tree clicks use
		// OpenMainUtil.getCurCompanyID().
		String  userCompanyID="0000";
		Object formstate = this.getWinParams("formstate");
		DxNormalDataManager dao = (DxNormalDataManager) this
				.getWinParams("dbgridmaster");
		// Binds the caller's master to data control index 0, so the text fields and the check box
		// show its current row.
		this.setXmlControlDao(0, dao);
		// griddao takes the company id as its only parameter, and groupdao is reloaded with no
		// parameters.
		DxNormalDataManager griddao=DaoCreator.getNormalDao(this,"griddao");
		griddao.setNormalParameters(new Object[]{userCompanyID});
		griddao.reload();
		DxNormalDataManager groupdao=DaoCreator.getNormalDao(this,"groupdao");
		groupdao.reload();
		
		// Builds only the root and the first menu level; deeper levels are loaded when their
		// parent node is clicked.
		createTree("00000",userCompanyID);
		treeview1.setSelectedNode(treeview1.getRoot());
		
		// Both add and edit modes set saveflag to "false", which blocks record navigation until a
		// save succeeds. Any other formstate opens in view mode with the window controls disabled.
		if (formstate.equals("addflag")) {
			setWindowEnable(true);
			this.setTitle(this.getWinParams("formtitle") + "——新增");
			this.setWinParams("saveflag", "false");
		} else if (formstate.equals("editflag")) {
			setWindowEnable(true);
			this.setTitle(this.getWinParams("formtitle") + "——编辑");
			this.setWinParams("saveflag", "false");
		} else {
			this.setTitle(this.getWinParams("formtitle") + "——查看");
			setWindowEnable(false);
		}
		
		// Runs last, after the data managers are loaded, so the ticks match the saved grants of
		// the current master row.
		this.setGridvalues();
	}
	
	public void modalFunction(int flag, Object para) {
		
	}
	
	/**
     * 绑定按钮和窗口事件
     */
    protected void initEvent() {
        super.initEvent();
        
        // n12 saves the grants; the listeners below wire the other numbered menus to their
        // actions.
        n12.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
            	saveAction();
            }
        });
        
        // n5 runs returnAction, which exports dbgrid1 to a spreadsheet once its checks pass.
        n5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                returnAction();
            }
        });
        
        // n7 to n10 move the master cursor to the first, prior, next and last rows.
        n7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                firstAction();
            }
        });
        
        n8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                priorAction();
            }
        });
        
        n9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                nextAction();
            }
        });
        
        n10.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                lastAction();
            }
        });
        
        n11.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                helpAction();
            }
        });
        
        // Runs closeAction once the window has closed, so an added row that was never saved is
        // removed from the caller's data.
        addWindowListener(new WindowAdapter(){

            public void windowClosed(WindowEvent arg0) {
                closeAction();
            }            
        }) ;
        
       //设置控件通用事件
      
        final DxDataGrid dbgrid1 = (DxDataGrid)this.getXmlControl("dbgrid1");
        // Fills the Privatevalues display column from SysFun_Diff. A value of 0 shows the public
        // label and 1 shows the private label; any other value leaves the cell unset.
        dbgrid1.addDataGridCalcFieldListener(new DataGridCalcFieldListener() {

			public void calcField(int rowNum) {
			   int privatevalues=	dbgrid1.getColumnValueAsInt(rowNum, "SysFun_Diff");
			   if(privatevalues==0)
				   dbgrid1.setCalcFieldValue(rowNum, "Privatevalues", "公共菜单");
			   else if(privatevalues==1)
				   dbgrid1.setCalcFieldValue(rowNum, "Privatevalues", "私密菜单");
			}
        	 
         });
		
        final DxTreeView treeview1 = (DxTreeView)this.getXmlControl("treeview1");
        treeview1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                // The flag on the selected node chooses the branch. "-1" is the root, "0" is a
                // first-level node and "1" is a second-level node; "2" nodes have no branch, so
                // clicking them does nothing.
                DxTreeNode node = treeview1.getSelectedNode();
                String userCompanyID=OpenMainUtil.getCurCompanyID();
                String flag = treeview1.getSelectedNode().getFlag();
                Object nodevalue=	treeview1.getSelectedNode().getValue();
                if(flag.equals("-1")){//系统菜单
                	//加载系统菜单
                	createTree("00000", userCompanyID);
                	dbgrid1.reload();
                	setGridvalues();
                }
                else if(flag.equals("0")){//主菜单
                     // Children are cleared before reloading so that clicking the same node twice
                     // does not add duplicate nodes.
                     node.removeAllChildren();
                     DxNormalDataManager treetdao=DaoCreator.getNormalDao(CustomerPermissions.this,"treedao");
                     // treedao takes the parent function number and the company id. For example,
                     // clicking a node with value "01" loads the functions under "01" as flag "1"
                     // children.
                     treetdao.setNormalParameters(new Object[]{nodevalue, userCompanyID});
                     treetdao.reload();
                     treetdao.beforeFirst();
                     DxTreeNode tNode = null;
                     while(treetdao.hasNext()) 
                     {
                     	treetdao.next();
                     	String secondcode=treetdao.getColumnValueAsString("SysFunNumber");
                     	String secondname=treetdao.getColumnValueAsString("SysFunName_Cn");
                     	tNode = new DxTreeNode(secondname, secondcode);
                         tNode.setFlag("1");
                         tNode.setLeafIcon(3);
                         tNode.setExpandedIcon(3);
                         tNode.setCollapsedIcon(3);
                         node.add(tNode);
                     }
                     // Node values are the SysFunNumber strings read from treedao, so the cast
                     // holds, and the grid is narrowed to that branch.
                     filterGrid((String)nodevalue);
                }
                else if(flag.equals("1")){
                	 // Same loading as the first level, one level down: the children get flag "2"
                	 // and icon 2 and have no click branch of their own.
                	 node.removeAllChildren();
                     DxNormalDataManager treetdao=DaoCreator.getNormalDao(CustomerPermissions.this,"treedao");
                     treetdao.setNormalParameters(new Object[]{nodevalue, userCompanyID});
                     treetdao.reload();
                     treetdao.beforeFirst();
                     DxTreeNode tNode = null;
                     while(treetdao.hasNext()) 
                     {
                     	treetdao.next();
                     	String secondcode=treetdao.getColumnValueAsString("SysFunNumber");
                     	String secondname=treetdao.getColumnValueAsString("SysFunName_Cn");
                     	tNode = new DxTreeNode(secondname, secondcode);
                         tNode.setFlag("2");
                         tNode.setLeafIcon(2);
                         tNode.setExpandedIcon(2);
                         tNode.setCollapsedIcon(2);
                         node.add(tNode);
                     }
                     filterGrid((String)nodevalue);
                }
            }

        });
    }
	
	 private void helpAction(){
	        // Two gates are checked in order. A function value of "0" means the module does not
	        // offer Help, and a user authority of 0 means the user lacks it; passing both leads to
	        // no further work.
	        if(OpenMainUtil.getFunctionValue((String)this.getWinParams("formid"),"Help").equals("0"))
	        {
	            dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");        	
	            return ;
	        }
	        
	        if(OpenMainUtil.getUserAuthorityValues((String)this.getWinParams("formid"),"Help")==0)
	        {
	        	dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
	        	return ;
	        } 
	    }

	    /**
	     * In add or edit mode, navigation is refused until saveflag is "true". Otherwise the
	     * master cursor moves and setGridvalues re-ticks both grids for the new row's PKEY.
	     * nextAction, priorAction and firstAction follow the same pattern.
	     */
	    private void lastAction(){
	    	Object formstate = this.getWinParams("formstate");
			if (formstate.equals("addflag") || formstate.equals("editflag")) {
	    		Object saveflag = this.getWinParams("saveflag");
	    		if (saveflag.equals("false")){
	    			dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
	    			return ;
	    		}
	    	}
	    	
	    	DxNormalDataManager dbgridmaster = (DxNormalDataManager) this.getWinParams("dbgridmaster");
	    	dbgridmaster.last();
	    	
	    	this.setGridvalues();
	    }

	    private void nextAction(){
	    	Object formstate = this.getWinParams("formstate");
			if (formstate.equals("addflag") || formstate.equals("editflag")) {
	    		Object saveflag = this.getWinParams("saveflag");
	    		if (saveflag.equals("false")){
	    			dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
	    			return ;
	    		}
			}
	    	
	    	DxNormalDataManager dbgridmaster = (DxNormalDataManager) this.getWinParams("dbgridmaster");
	    	// Moves one row forward on the caller's master data manager, the same object shown in
	    	// the text fields.
	    	dbgridmaster.next();
	    	
	    	this.setGridvalues();
	    }

	    private void priorAction(){
	    	Object formstate = this.getWinParams("formstate");
			if (formstate.equals("addflag") || formstate.equals("editflag")) {
	    		Object saveflag = this.getWinParams("saveflag");
	    		if (saveflag.equals("false")){
	    			dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
	    			return ;
	    		}
	    	}
	    	DxNormalDataManager dbgridmaster = (DxNormalDataManager) this.getWinParams("dbgridmaster");
	    	// Moves one row back, followed by the same re-tick of both grids.
	    	dbgridmaster.prior();
	    	
	    	this.setGridvalues();
	    }

	    private void firstAction(){
	    	Object formstate = this.getWinParams("formstate");
			if (formstate.equals("addflag") || formstate.equals("editflag")) {
	    		Object saveflag = this.getWinParams("saveflag");
	    		if (saveflag.equals("false")){
	    			dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
	    			return ;
	    		}
	    	}
	    	DxNormalDataManager dbgridmaster = (DxNormalDataManager) this.getWinParams("dbgridmaster");
	    	// Jumps to the first master row, followed by the same re-tick.
	    	dbgridmaster.first();
	    	this.setGridvalues();
	    }

	    private void printAction(){
	        // Same two-step gate as helpAction, keyed by "Print".
	        if(OpenMainUtil.getFunctionValue((String)this.getWinParams("formid"),"Print").equals("0"))
	        {
	            dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");        	
	            return ;
	        }
	        
	        if(OpenMainUtil.getUserAuthorityValues((String)this.getWinParams("formid"),"Print")==0)
	        {
	        	dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
	        	return ;
	        }
	    }

	    private void returnAction(){
	        // Same gate keyed by "Return"; once both checks pass, the grid is exported.
	        if(OpenMainUtil.getFunctionValue((String)this.getWinParams("formid"),"Return").equals("0"))
	        {
	            dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");        	
	            return ;
	        }
	        
	        if(OpenMainUtil.getUserAuthorityValues((String)this.getWinParams("formid"),"Return")==0)
	        {
	        	dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
	        	return ;
	        }
	        
			// Writes the current dbgrid1 rows to an xls export named after the form title.
			dbgrid1.exportExcelByXls((String)this.getWinParams("formtitle"));
	    }

	    private void saveAction(){
	    	DxTransactionController trans = new DxTransactionController();
	    	// Whatever doInTransaction returns comes back as result and selects the message shown
	    	// after the transaction.
	    	Object result = trans.execute(new AbstractTransactionCallback() {
			
				public boolean doInException() {
					// Flag 1 is set below when the master commit returns false. Each known flag
					// shows its own message and returns true; any other flag returns false.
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

				// Returns one of the status strings "cantsave", "funnumber", "funname" or "ok".
				// Only "ok" leads to the success handling after execute.
				public Object doInTransaction(TransactionStatus status) {
					DxNormalDataManager dbgridmaster = (DxNormalDataManager) getWinParams("dbgridmaster");
					// toString makes formstate a String, so the equals checks compare text.
					Object formstate = getWinParams("formstate").toString();
					if (!formstate.equals("addflag") && !formstate.equals("editflag")) {
						return "cantsave";
					}

					String funnumber = syscomgroupnumber.getText();
					String funname = syscomgroupname.getText();
					// Trimming means a value made only of spaces counts as empty, the same as
					// null.
					if (funnumber == null || "".equals(funnumber.trim())) {
						return "funnumber";
					}

					if (funname == null || "".equals(funname.trim())) {
						return "funname";
					}
					//先删除废弃菜单数据
					String deletesql="DELETE FROM Main_CustomerFunValue Where SysComFunNumber not in " +
							"(SELECT SysFunNumber FROM Main_Function)";
					// Removes grant rows whose function number no longer exists in Main_Function
					// before the rows are synchronised one by one.
					DxSqlUpdate deleteupdate =new DxSqlUpdate(trans.getDataSource(), deletesql, new String[]{"Main_CustomerFunValue"});
					deleteupdate.update();
					//按选中状态增加或删除菜单数据
					for (int i = 0; i < dbgrid1.getRowCount(); i++) {
						// Trimmed so that padded values from the grid match the stored numbers.
						String gridnuumber = dbgrid1.getColumnValueAsString(i,"SYSFUNNUMBER").trim();
						// The company key is read again from the master's current row on each pass
						// of the loop.
						String companyid = dbgridmaster.getColumnValueAsString("PKEY").trim();
						// Looks for an existing flag-0 grant of this function to this company, to
						// decide whether to insert or delete.
						DxNormalDataManager checknumdao = new DxNormalDataManager("Select * from Main_CustomerFunValue " +
								"where SysComFunNumber=? and SysComFunTrueID=?" +
								" and SysComFunValPerFlag=0");
						checknumdao.setNormalParameters(new Object[] { gridnuumber,companyid});
						// 12 is the java.sql.Types code for VARCHAR, so both parameters are bound
						// as strings.
						checknumdao.declareParameter(12);
						checknumdao.declareParameter(12);
						checknumdao.reload();
						Object selectvalue = dbgrid1.getCalcFieldValue(i,"SELECT");
						// Only the string "1" counts as ticked, and any other value, null
						// included, takes the delete branch. A ticked row with no stored grant is
						// inserted, an unticked row with a grant is deleted, and other rows are
						// left alone, so saving twice changes nothing.
						if ("1".equals(selectvalue)) {
							if (checknumdao.getRowCount() <= 0) {
								// Each new grant row gets its id from SequenceUtil's sequence for
								// this table.
								long funvalueid = SequenceUtil.getNextId("Main_CustomerFunValue");
								String insertsql = "Insert into Main_CustomerFunValue(SysComFunValID,SysComFunTrueID,SysComFunValPerFlag,SysComFunNumber," +
										"Builder,BuildDate,Modifys,ModifysDate)values(?,?,?,?,?,?,?,?)";
								DxSqlUpdate insertupdate =new DxSqlUpdate(trans.getDataSource(), insertsql, new String[]{"Main_CustomerFunValue"});
								// The eight declared types follow the eight placeholders in column
								// order.
								insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(Types.INTEGER));
								insertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
								insertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
								insertupdate.declareParameter(new SqlParameter(Types.TIMESTAMP));
								insertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
								insertupdate.declareParameter(new SqlParameter(Types.TIMESTAMP));
								// The current account is written as both builder and modifier,
								// each with a timestamp of now.
								insertupdate.update(new Object[]{funvalueid, companyid, "0", gridnuumber,
												OpenMainUtil.getCurUserAccount(),
												new Timestamp(System.currentTimeMillis()),
												OpenMainUtil.getCurUserAccount(),
												new Timestamp(System.currentTimeMillis()) });
							}
						} else {
							if (checknumdao.getRowCount() > 0) {
								// Matches the same function, company and flag 0 as the existence
								// check, so only the checked grant is removed.
								String delete2sql = "DELETE FROM Main_CustomerFunValue Where SysComFunNumber=? and SysComFunTrueID=? and  SysComFunValPerFlag=0";
								DxSqlUpdate delete2update = new DxSqlUpdate(trans.getDataSource(), delete2sql,new String[] { "Main_CustomerFunValue" });
								delete2update.declareParameter(new SqlParameter(Types.VARCHAR));
								delete2update.declareParameter(new SqlParameter(Types.INTEGER));
								delete2update.update(new Object[] { gridnuumber,companyid });
							}
						}
					}
					//先删除已失效的分组权限值数据
					String groupdeletesql="DELETE FROM main_CustomerGroupFunValue Where SysComGrFunVal not in " +
							"(SELECT SysComGroupFunID FROM Main_CustomerGroupFun)";
					// Removes group values whose group function id no longer exists in
					// Main_CustomerGroupFun before the second grid is synchronised.
					DxSqlUpdate groupdeleteupdate =new DxSqlUpdate(trans.getDataSource(), groupdeletesql, new String[]{"main_CustomerGroupFunValue"});
					groupdeleteupdate.update();
					//增加授权单最后一层功能项对应的多对多权限值（选中了就加入数据库没选中的就删除）
					for (int i = 0; i < dbgrid2.getRowCount(); i++) {
						// The group function id is read as a string here; setGridvalues reads the
						// same column as an int.
						String grid2gridid = dbgrid2.getColumnValueAsString(i,"SYSCOMGROUPFUNID").trim();
						String companyid = dbgridmaster.getColumnValueAsString("PKEY").trim();
						// Group values are keyed by group function id and COMPANYID, without the
						// flag column used for the menu grants.
						DxNormalDataManager checkgroupdao = new DxNormalDataManager("Select * from main_CustomerGroupFunValue where SysComGrFunVal=? and COMPANYID=?");
						checkgroupdao.setNormalParameters(new Object[] { grid2gridid,companyid});
						// 4 is the java.sql.Types code for INTEGER and 12 is VARCHAR, matching the
						// id and the company key.
						checkgroupdao.declareParameter(4);
						checkgroupdao.declareParameter(12);
						checkgroupdao.reload();
						Object selectvalue = dbgrid2.getCalcFieldValue(i,"SELECT");
						// Same insert-if-missing and delete-if-present rule as the menu grid loop.
						if ("1".equals(selectvalue)) {
							if (checkgroupdao.getRowCount() <= 0) {
								long groupid = SequenceUtil.getNextId("main_CustomerGroupFunValue");
								String groupinsertsql = "Insert into main_CustomerGroupFunValue(SysComGrFunValID,SysComGrFunVal,COMPANYID," +
										"Builder,BuildDate,Modifys,ModifysDate)values(?,?,?,?,?,?,?)";
								DxSqlUpdate groupinsertupdate =new DxSqlUpdate(trans.getDataSource(), groupinsertsql, new String[]{"main_CustomerGroupFunValue"});
								groupinsertupdate.declareParameter(new SqlParameter(Types.INTEGER));
								groupinsertupdate.declareParameter(new SqlParameter(Types.INTEGER));
								groupinsertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
								groupinsertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
								groupinsertupdate.declareParameter(new SqlParameter(Types.TIMESTAMP));
								groupinsertupdate.declareParameter(new SqlParameter(Types.VARCHAR));
								groupinsertupdate.declareParameter(new SqlParameter(Types.TIMESTAMP));
								// The seven values follow the seven placeholders in order: new id,
								// group function id, company, then the audit columns.
								groupinsertupdate.update(new Object[]{groupid,grid2gridid,companyid,
										OpenMainUtil.getCurUserAccount(),
										new Timestamp(System.currentTimeMillis()),
										OpenMainUtil.getCurUserAccount(),
										new Timestamp(System.currentTimeMillis())});
							}
						} else {
							if (checkgroupdao.getRowCount() > 0) {
								String groupdelete2sql = "DELETE FROM main_CustomerGroupFunValue Where SysComGrFunVal=? and COMPANYID=?";
								DxSqlUpdate groupdelete2update = new DxSqlUpdate(trans.getDataSource(), groupdelete2sql,new String[] { "main_CustomerGroupFunValue" });
								groupdelete2update.declareParameter(new SqlParameter(Types.INTEGER));
								groupdelete2update.declareParameter(new SqlParameter(Types.VARCHAR));
								groupdelete2update.update(new Object[] { grid2gridid,companyid });
							}
						}
					}
					
					// The master is registered with this transaction controller before its commit
					// is called.
					trans.registerDataManager(dbgridmaster);

					if (formstate.equals("addflag")) {
						// A false commit sets exception flag 1, which doInException reports as a
						// failed save of the permission data.
						if (!dbgridmaster.commit())
							this.setExceptionFlag(1);
						return "ok";
					}else if (formstate.equals("editflag")) {
						if (!dbgridmaster.commit())
							this.setExceptionFlag(1);
						return "ok";
					}
					return "cantsave";
				}
	    	});

			// On success, setting saveflag to "true" unlocks navigation and keeps closeAction from
			// deleting an added row; a log entry records the number and name.
			if ("ok".equals(result)){
				Object formstate = this.getWinParams("formstate").toString();
				DxNormalDataManager dbgridmaster = (DxNormalDataManager) this
                .getWinParams("dbgridmaster");
				if (formstate.equals("addflag")) {
					this.setWinParams("saveflag", "true");
					OpenMainLog.insertLog(CustomerPermissions.this.getClass().getName(), 
							new StringBuilder("新增公司购买模块权限操作:").append(syscomgroupnumber.getText()).append(",").append(syscomgroupname.getText()
		                                  ).toString());

					dlg.messageDlg("提示:新增保存成功!");
				} else if (formstate.equals("editflag")) {
					this.setWinParams("saveflag", "true");
					OpenMainLog.insertLog(CustomerPermissions.this.getClass().getName(), 
							new StringBuilder("编辑公司购买模块权限操作:").append(syscomgroupnumber.getText()).append(",").append(syscomgroupname.getText()
								  ).toString());

					dlg.messageDlg("提示:编辑保存成功!");
				} 	else {
					dlg.messageDlg("提示:非新增,编辑状态不允许进行保存操作!");
				}
			}  else if ("funnumber".equals(result)) {
					dlg.messageDlg("提示:公司登录编码不允许为空!");
			} else if ("funname".equals(result)) {
					dlg.messageDlg("菜单:公司名称不允许为空!");
			} else if ("cantsave".equals(result)) {
					dlg.messageDlg("提示:非新增,编辑状态不允许进行保存操作!");
			} else{
					dlg.messageDlg("保存失败");
			}
			
		}

	    /**
	     * A row that was added but never saved is deleted from the caller's master data on close.
	     * Edited or viewed rows are left alone.
	     */
	    private void closeAction(){
	    	String result= getWinParams("formstate").toString();
	    	// saveflag must be exactly "true", so a missing value also counts as unsaved.
	    	if("addflag".equals(result)&& !"true".equals(this.getWinParams("saveflag")))
	    	{
	    		DxNormalDataManager dbgridmaster = (DxNormalDataManager) this
				.getWinParams("dbgridmaster");
	    		dbgridmaster.delete();
	    	}
	    }

	    private void setWindowEnable(boolean value){
	    	// Only the check box follows the mode; the two text fields keep their state.
	    	syscomgroupflag.setEnabled( value);
	    }
        
	    
	    private void setGridvalues() {
			// Must run after every cursor move, because the saved grants are read for the master's
			// current PKEY.
			DxNormalDataManager dbgridmaster = (DxNormalDataManager) this
					.getWinParams("dbgridmaster");
			//根据已保存的权限勾选菜单表格
			DxNormalDataManager funvaluedao = DaoCreator.getNormalDao(
					CustomerPermissions.this, "funvaluedao");
			funvaluedao.setNormalParameters(new Object[] { dbgridmaster.getColumnValueAsString("PKEY") });
			funvaluedao.reload();

			for (int i = 0; i < dbgrid1.getRowCount(); i++) {
				// Each row is reset to "0" before matching, so ticks from a previous master row do
				// not carry over. For example, grid number "0102" becomes "1" only if some saved
				// row trims to "0102".
				dbgrid1.setCalcFieldValue(i, "SELECT", "0");
				String gridvalue = dbgrid1.getColumnValueAsString(i,"SYSFUNNUMBER").trim();

				for (int j = 0; j < funvaluedao.getRowCount(); j++) {
					String daovalue = funvaluedao.getColumnValueAsString(j,"SYSCOMFUNNUMBER").trim();
					if (gridvalue.equals(daovalue)) {
						dbgrid1.setCalcFieldValue(i, "SELECT", "1");
					}
				}
			}
			
			//根据已保存的分组权限值勾选第二个表格
			DxNormalDataManager comgroupdao = DaoCreator.getNormalDao(CustomerPermissions.this, "comgroupdao");
			comgroupdao.setNormalParameters(new Object[] { dbgridmaster.getColumnValueAsString("PKEY") });
			comgroupdao.reload();

			for (int i = 0; i < dbgrid2.getRowCount(); i++) {
				dbgrid2.setCalcFieldValue(i, "SELECT", "0");
				// Compared as ints here, while dbgrid1 compares trimmed strings.
				int grid2value = dbgrid2.getColumnValueAsInt(i,"SYSCOMGROUPFUNID");
				for (int j = 0; j < comgroupdao.getRowCount(); j++) {
					int comdaovalue = comgroupdao.getColumnValueAsInt(j,"SysComGrFunVal");
					if (grid2value == comdaovalue) {
						dbgrid2.setCalcFieldValue(i, "SELECT", "1");
					}
				}
			}
		}

	    //按上级编号过滤菜单表格
	    private void filterGrid(String parentNumber) {
	    	
	    	// A null or blank parent leaves the existing filter as it is.
	    	if (parentNumber != null && !"".equals(parentNumber.trim()))
	    	{
	    		// Prefix match on both columns. Parent "01" shows rows whose parent or number
	    		// starts with "01", such as "0102", and not "101".
	    		dbgrid1.setFilter(new StringBuilder(" SysFun_Parent like  '").append(
	    				parentNumber).append("%' ").append(" or SYSFUNNUMBER like '")
	    				.append(parentNumber).append("%' ").toString());
	    		// Applies the filter text set just above to dbgrid1.
	    		dbgrid1.filter();
	    	}
	    }
	    //左侧菜单树树形结构（分层加载）
	    private void createTree(String funparent,String userCompanyID) {
			DxTreeView treeview1 = (DxTreeView) this.getXmlControl("treeview1");
			// A new root replaces the whole tree on each call, discarding any children loaded by
			// earlier clicks.
			DxTreeNode rootNode = new DxTreeNode("系统菜单管理","00000");
			
			rootNode.setExpanded(true);
			rootNode.setLeafIcon(2);
			rootNode.setExpandedIcon(3);
			rootNode.setCollapsedIcon(3);
			// Flag "-1" is what sends a root click to the rebuild branch of the tree listener.
			rootNode.setFlag("-1");
			treeview1.setRoot(rootNode);
			DxNormalDataManager treedao = DaoCreator.getNormalDao(CustomerPermissions.this,"treedao");
			// Queries the children of "00000" for the given company, so only the first level is
			// loaded here.
			treedao.setNormalParameters(new Object[] { "00000", userCompanyID });
			treedao.reload();
			treedao.beforeFirst();
			DxTreeNode parentNode = rootNode;
			DxTreeNode fistparentNode = null;
			while (treedao.hasNext()){
				treedao.next();
				String firstcode = treedao.getColumnValueAsString("SysFunNumber");
				String firstname = treedao.getColumnValueAsString("SysFunName_Cn");
				DxTreeNode fNode = new DxTreeNode(firstname, firstcode);

				fNode.setLeafIcon(1);
				fNode.setExpandedIcon(1);
				fNode.setCollapsedIcon(1);
				// Flag "0" sends a click on this node to the first-level loading branch.
				fNode.setFlag("0");

				rootNode.add(fNode);
				fNode.setExpanded(true);
			}
			rootNode.setExpanded(true);
		}    
}
