/*
 * Builds the desktop's main function page from two tile panels. Before the first show,
 * functionPanel gets one tile for each function module in sysfunctionmoduldao that the current
 * user may Look at. panel2 gets the user's common functions for the current company from
 * MainDesktopFunctionContainer. The form then registers itself in AppInstance as mainfunctionform,
 * so DesktopLeftForm can ask it to rebuild panel2. A functionPanel click opens the module in the
 * left task bar form, a panel2 click records the use and routes it, and titlePanel2's action
 * clears the common list.
 */
package com.renvaDex.desktop;

import com.renvaDex.main.FunctionRouterAction;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxFunctionContainer;
import com.wat.component.DxFunctionPanel;
import com.wat.component.DxTitlePanel;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.core.render.ComponentStyle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesktopFunctionMainForm extends WatWebForm {
    private DxFunctionPanel functionPanel;
    private DxFunctionPanel panel2;
    private DxTitlePanel titlePanel2;

    public static DesktopFunctionMainForm newWindow() {
        return (DesktopFunctionMainForm) WatForm.newWindow(DesktopFunctionMainForm.class.getName());
    }

    @Override
    public void initUI() {
    	super.initUI();
        customerInitUI();
    }
    
    @Override
    public void customerInitUI() {
    	super.customerInitUI();
    	// functionPanel tiles are 230 by 130 with 40 by 40 icons; panel2 uses narrower 144-wide
    	// tiles with the same height and icon size.
    	functionPanel.setFunctionWidth(230);
    	functionPanel.setFunctionHeight(130);
    	functionPanel.setFunctionImgWidth(40);
    	functionPanel.setFunctionImgHeight(40);
    	functionPanel.setPaddingTop(10);
    	
    	panel2.setFunctionWidth(144);
    	panel2.setFunctionHeight(130);
    	panel2.setFunctionImgWidth(40);
    	panel2.setFunctionImgHeight(40);
    	panel2.setPaddingTop(10);
    	
    	// The restore icon carries the clear-common-functions title, and titlePanel2's action
    	// listener in initEvent calls titlePanel2Action.
    	titlePanel2.setShowRestoreIcon(true);
    	titlePanel2.setRestoreIconTitle("清空常用功能");
    	
    	functionPanel.setFunctionBkColor("#FDFEFE");
    	
    	panel2.setFunctionBkColor("#FDFEFE");
    	
    	titlePanel2.setRestoreIcon("/images/newimage/clear.png");
    	titlePanel2.setTitleImageHeight(20);
    	titlePanel2.setTitleImageWidth(40);
    }

    public void windowCreate() {
    }
    /**
     * 在控件第一次显示之前加载执行的信息
     * 控件第一次显示执行，如果关闭，则需要重新new出来才可以执行到
     */
    @Override
    public void beforeShowLoad() {
        super.beforeShowLoad();
        createMainFunction();
        createFunctionContainer(null);
        // The form registers only after both panels are filled, so any form that finds it under
        // mainfunctionform gets one whose panels are already built.
        AppInstance.getInstance().setAttribute("mainfunctionform", this);
    }
    /**
     * Rebuilds panel2 from scratch on each call. It reads the common function list for the current
     * company and user again and copies each entry's id, title and icon into a new FunctionData.
     * It is called on first show, after the list is cleared, and from DesktopLeftForm.barAction.
     */
    public void createFunctionContainer(String exceptFunctionId){
    	panel2.removeAllFunction();
    	List functionList = MainDesktopFunctionContainer.getCommonFunction(OpenMainUtil.getCurCompanyID(), OpenMainUtil.getCurUserAccount());
    	Map functionMap = this.getFunctionMap();
    	functionMap.clear();
    	DxFunctionContainer.IFunctionData function = null;
    	panel2.removeAllFunction();
    	for(int i=0;i<functionList.size();i++){
    		function = (DxFunctionContainer.IFunctionData)functionList.get(i);
    		DxFunctionPanel.FunctionData fd = new DxFunctionPanel.FunctionData();
    		fd.setFunctionId(function.getFunctionId());
    		fd.setTitle(function.getTitle());
    		fd.setIcon(function.getIcon());
    		panel2.addFunction(fd);
    	}
    }
    /**
     * Returns the map stored in the window params under functionMap; on first use it creates an
     * empty HashMap and stores it, so later calls share that instance.
     */
    private Map getFunctionMap(){
		Map functionMap = (Map)this.getWinParams("functionMap");
    	if(functionMap == null){
    		functionMap = new HashMap();
    		this.setWinParams("functionMap", functionMap);
    	}
    	return functionMap;
    }
    /**
     * 创建打开软件的功能
     */
    private void createMainFunction(){
    	// Clearing first means a repeated call does not add duplicate tiles.
    	functionPanel.removeAllFunction();
    	DxNormalDataManager sysfunctionmoduldao = DaoCreator.getNormalDao(this, "sysfunctionmoduldao");
    	sysfunctionmoduldao.reload();
    	for(int i=0;i<sysfunctionmoduldao.getRowCount();i++){
    		String functionNum = sysfunctionmoduldao.getColumnValueAsString(i, "SYSFUNNUMBER");
			String functionName = sysfunctionmoduldao.getColumnValueAsString(i, "SYSFUNNAME_CN");
			String functionimage = sysfunctionmoduldao.getColumnValueAsString(i,"SysFun_Remark");
			
			// A tile is added only when the user's Look authority value for the function number is
			// above zero; if no row passes, the panel stays empty.
			if(OpenMainUtil.getUserAuthorityValues(functionNum, "Look")>0){
				DxFunctionPanel.FunctionData fd = new DxFunctionPanel.FunctionData();
				fd.setFunctionId(functionNum);
				fd.setTitle(functionName);
				// The SysFun_Remark value goes through getImageRenderURL to become the tile's
				// icon.
				fd.setIcon(ComponentStyle.getImageRenderURL(functionimage));
				functionPanel.addFunction(fd);
			}
    	}
    }

    public void modalFunction(int modaltype, Object modalvalue) {
    }

    /**
     * Opens the clicked module in the desktop's left task bar, cast to DesktopLeftForm, and keeps
     * the bar expanded; the cast fails if the left task bar is a different form.
     */
    public void functionPanelAction(String id) {
    	DesktopLeftForm leftForm = (DesktopLeftForm) AppInstance.getInstance().getWatDesktopLeftTaskBar();
    	leftForm.lefttaskbarAction(id);
		leftForm.lefttaskbar.setBeginExpand(true);
	}
    /**
     * Records the use with the remote IP before routing the id through FunctionRouterAction.
     */
    private void functionContainerAction(String id) {
		//修改排列
    	MainDesktopFunctionContainer.updateCommonFunction(OpenMainUtil.getCurCompanyID(), OpenMainUtil.getCurUserAccount(), id, AppInstance.getInstance().getRemoteIP());
    	FunctionRouterAction.barAction(id, this);
	}

	private void titlePanel2Action() {
    	// Clears the stored list, then rebuilds panel2 so the empty list shows at once.
    	MainDesktopFunctionContainer.clearCommonFunction(OpenMainUtil.getCurCompanyID(), OpenMainUtil.getCurUserAccount());
    	this.createFunctionContainer(null);
	}

	/**
     * 注册控件有关的事件
     */
    @Override
    protected void initEvent() {
    	super.initEvent();
    	functionPanel.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			functionPanelAction(e.getActionCommand());
    		}
    	});
    	panel2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				functionContainerAction(e.getActionCommand());
			}
    	});
    	titlePanel2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				titlePanel2Action();
			}
    	});
    }
}
