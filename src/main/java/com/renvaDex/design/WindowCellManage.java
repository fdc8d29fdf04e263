/*
 * Lists window designs in a grid and routes the commands of its two panel bars to handlers. Insert
 * opens WindowCellManageEdit modally on this same grid. Edit opens one design window per row and
 * caches it by the row's pkey in a map kept in the window parameters. Delete asks for confirmation
 * first, then removes the row and all its dependent cell, event and action records in one
 * transaction. Insert, edit, delete and look each first check that the module has the function
 * enabled and that the user holds the right; if either check fails, they show a message and stop.
 */
package com.renvaDex.design;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxComboBox;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.DxPrinter;
import com.wat.component.DxStatisticsReport;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;

import java.util.HashMap;
import java.util.Map;

public class WindowCellManage extends WatWebForm {

	private DxDataGrid dbgrid1;
    private DxPanelBar panelBar1;
    private DxPanelBar panelBar2;
    private DxCoolTextField edit1;
    private DxCoolTextField edit2;
    private DxComboBox edit3;
    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;

	/**
	 * Obtains the form from the framework factory keyed by this class's name and casts the result.
	 */
	public static WindowCellManage newWindow()
    {
        return (WindowCellManage)WatForm.newWindow(WindowCellManage.class.getName());
    }

    
	public void initUI(){
		super.initUI();
		customerInitUI();
	}

	public void customerInitUI(){
		super.customerInitUI();
	}
	
	/**
	 * Reloads the grid each time before the form is shown, so the list reflects the stored rows.
	 */
	public void beforeShowLoad() {
		super.beforeShowLoad();
		panelBar1refreshAction();
	}
	
	/**
	 * Called back with a dialog's flag; 110 is the flag panelBar1deleteAction passes to its
	 * confirmation, and the actual delete is run only from here.
	 */
	public void modalFunction(int flag,Object para){
		if(flag == 110){
			dopanelBar1deleteAction();
		}
    }
	
	
	/**
	 * Dispatches on the command string from panelBar1; any other command is ignored.
	 */
	private void panelBar1Action(String command){
		if("insert".equals(command)){
			panelBar1insertAction();
		}else if("edit".equals(command)){
			panelBar1editAction();
		}else if("delete".equals(command)){
			panelBar1deleteAction();
		}else if("look".equals(command)){
			panelBar1lookAction();
		}else if("refresh".equals(command)){
			panelBar1refreshAction();
		}
	}
	private void panelBar1insertAction(){
		// A function value of "0" means the module does not have the Add function, and an
		// authority value of 0 means the user lacks the right; both checks must pass before the
		// edit form opens.
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"), "Add").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid") , "Add") == 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return ;
		}
		// The edit form receives the grid object itself, so the row it inserts and commits is a
		// row of dbgrid1; flag 100 is set on it before it is shown modally.
		WindowCellManageEdit form = WindowCellManageEdit.newWindow();
		form.setWindow(this);
    	form.setWinParams("formstate", "addflag");
    	
    	//专用参数
    	form.setWinParams("dbgridmaster", dbgrid1);
		
		//公用参数
    	form.setWinParams("companyid", OpenMainUtil.getCurCompanyID());
		form.setWinParams("formid", getWinParams("formid"));
		form.setWinParams("formtitle", getWinParams("formtitle"));
		
    	form.setFlag(100);
        form.showAsModal();
	}
	
	
	private void panelBar1editAction(){
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"), "Edit").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid") , "Edit") == 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return ;
		}
		// A negative selected row means nothing is selected.
		if(dbgrid1.getSelectedRow()<0){
			setLabelShow("请选择需要编辑的机构");
			return;
		}
		//获取Cell中是否存在页面，如果存在直接显示
		if(getDesignCellWindowMap().containsKey(dbgrid1.getColumnValueAsString("pkey")))
		{
			windowCellDesignWindow form = (windowCellDesignWindow)getDesignCellWindowMap().get(dbgrid1.getColumnValueAsString("pkey"));
			form.setWindowState(2);
			return;
		}
		windowCellDesignWindow form=windowCellDesignWindow.newWindow();
		form.setWindow(this);
		form.setWinParams("dbgridmaster", dbgrid1);
		
		//公用参数
    	form.setWinParams("companyid", OpenMainUtil.getCurCompanyID());
		form.setWinParams("formid", getWinParams("formid"));
		// The design window's title is the selected row's name, not the module title.
		form.setWinParams("formtitle", dbgrid1.getColumnValueAsString("name"));
		
		form.setFlag(100);
		
		//放至Window中
		form.show();
		// Stored after show, under the same pkey used for the lookup above.
		getDesignCellWindowMap().put(dbgrid1.getColumnValueAsString("pkey"), form);
	}
	
	/**
	 * Lazily creates the pkey-to-window map and stores it under "designcellwindow" in this form's
	 * parameters, so every later call returns the same map.
	 */
	public Map getDesignCellWindowMap()
	{
		Map map = (Map) getWinParams("designcellwindow");
		if (map == null)
		{
			map = new HashMap();
			setWinParams("designcellwindow", map);
		}
		return map;
	}

	
	private void panelBar1deleteAction(){
		// Only asks for confirmation; the 110 passed here is the flag modalFunction matches to run
		// dopanelBar1deleteAction.
		dlg.messageDlg("确定需要删除选中的数据行", 2,110, 0);
	}
	
	private void dopanelBar1deleteAction(){
		
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"), "Delete").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid") , "Delete") == 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return ;
		}
		if(dbgrid1.getSelectedRow()<0){
			setLabelShow("请选择需要删除的行");
			return;
		}
	
		// The pkey is read before dbgrid1.delete() below, while the selected row is still current,
		// and every dependent DAO is filtered by it.
		String windowpkey = dbgrid1.getColumnValueAsString("pkey");
		// Each DAO is given the pkey as its parameter, reloaded to fetch that window's rows, and
		// then has all of them deleted; the changes are committed together in transCommit below.
		DxNormalDataManager windowCellDesignDao = DaoCreator.getNormalDao("windowCellDesignDao");
		windowCellDesignDao.setNormalParameters(new Object[] { windowpkey });
		windowCellDesignDao.reload();
		windowCellDesignDao.deleteAll();
		
		DxNormalDataManager functionCellDao = DaoCreator.getNormalDao("functionCellDao");
		functionCellDao.setNormalParameters(new Object[] { windowpkey });
		functionCellDao.reload();
		functionCellDao.deleteAll();
		
		DxNormalDataManager daoCellDao = DaoCreator.getNormalDao("daoCellDao");
		daoCellDao.setNormalParameters(new Object[] { windowpkey });
		daoCellDao.reload();
		daoCellDao.deleteAll();

		DxNormalDataManager allcellDao = DaoCreator.getNormalDao("allcellDao");
		allcellDao.setNormalParameters(new Object[] { windowpkey });
		allcellDao.reload();
		allcellDao.deleteAll();
		
		DxNormalDataManager alldataGridCellDao = DaoCreator.getNormalDao("alldataGridCellDao");
		alldataGridCellDao.setNormalParameters(new Object[] { windowpkey });
		alldataGridCellDao.reload();
		alldataGridCellDao.deleteAll();
		
		DxNormalDataManager allpanelBarCellDao = DaoCreator.getNormalDao("allpanelBarCellDao");
		allpanelBarCellDao.setNormalParameters(new Object[] { windowpkey });
		allpanelBarCellDao.reload();
		allpanelBarCellDao.deleteAll();
		
		DxNormalDataManager allselectCellDao = DaoCreator.getNormalDao("allselectCellDao");
		allselectCellDao.setNormalParameters(new Object[] { windowpkey });
		allselectCellDao.reload();
		allselectCellDao.deleteAll();
		
		DxNormalDataManager alldbgridEventDao = DaoCreator.getNormalDao("alldbgridEventDao");
		alldbgridEventDao.setNormalParameters(new Object[] { windowpkey });
		alldbgridEventDao.reload();
		alldbgridEventDao.deleteAll();
		
		DxNormalDataManager alldbgridHeadActionDao = DaoCreator.getNormalDao("alldbgridHeadActionDao");
		alldbgridHeadActionDao.setNormalParameters(new Object[] { windowpkey });
		alldbgridHeadActionDao.reload();
		alldbgridHeadActionDao.deleteAll();
		
		// Removes the selected row from the grid's own data manager, which is listed first in the
		// commit below.
		dbgrid1.delete();
		
		OpenMainLog.registerLogDao(dbgrid1.getDataObjectManager());
		// Ten data managers, the grid's plus the nine DAOs, are committed in one call with a
		// failure message; only the result "ok" counts as success, and any other value shows the
		// failure label.
		Object result = Delphi.transCommit(
				new DxDataManager[] { dbgrid1.getDataObjectManager(),
						alldbgridHeadActionDao, alldbgridEventDao, allselectCellDao,allpanelBarCellDao, windowCellDesignDao,
						functionCellDao, daoCellDao, allcellDao, alldataGridCellDao }, this, "删除失败");
		if ("ok".equals(result)) {
			setLabelShow("删除成功");
		} else {
			setLabelShow("删除失败");
		}
		
	}
	
	private void panelBar1lookAction(){
		if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"), "Look").equals("0")){
			setLabelShow("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid") , "Look") == 0){
			setLabelShow("提示:你没有该功能项权限,不允许操作!");
			return ;
		}
		if(dbgrid1.getSelectedRow()<0){
			setLabelShow("请选择需要查看的内容");
			return;
		}
	}
	
	private void panelBar1refreshAction(){
		dbgrid1.reload();
	}

	
	private void panelBar2Action(String command){
		if("select".equals(command)){
			panelBar2selectAction();
		}else if("reset".equals(command)){
			panelBar2resetAction();
		}
	}
	/**
	 * Reloads the grid using the conditions held by the select control named "s1".
	 */
	private void panelBar2selectAction(){
		dbgrid1.reloadBySelect(getXmlSelectControl("s1"));
	}
	
	/**
	 * Clears the two text filters and sets the combo box index to -1 so no item is selected; the
	 * grid is not reloaded until select runs again.
	 */
	private void panelBar2resetAction(){
		edit1.setText("");
		edit2.setText("");
		edit3.setSelectedIndex(-1);
	}
	
	private void printer(boolean preview){
		DxStatisticsReport report = (DxStatisticsReport)getXmlControl("report");
		DxDataGrid dbgrid1 = (DxDataGrid)getXmlControl("dbgrid1");
		report.reset();
		report.setResource(dbgrid1.exportPrintTemplate("导出文档标题"));
		report.render();
		DxPrinter printer = (DxPrinter)getXmlControl("printer");
		if(preview){
			printer.printPreview(report);
		}else{
			printer.print(report);
		}
	}
	
	
	/**
	 * Connects both panel bars to their dispatchers by action command, after super.initEvent has
	 * run.
	 */
	protected void initEvent() {
		super.initEvent();
		panelBar1.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent actionevent){
				panelBar1Action(actionevent.getActionCommand());
			}
		});
		panelBar2.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent actionevent){
				panelBar2Action(actionevent.getActionCommand());
			}
		});
	}
}
