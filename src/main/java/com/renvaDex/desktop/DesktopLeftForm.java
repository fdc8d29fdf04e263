/*
 * Runs the desktop's left task bar and its outlook bar. Before the first show, it creates one left
 * button for each function module the user may Look at and opens the first of them at once.
 * Opening a module loads its outlook UI and sets the top form's system title from the module
 * dictionary. Clicking an outlook item records it as a common function when its info is known,
 * routes it through FunctionRouterAction, and asks the registered main function form to rebuild
 * its common list.
 */
package com.renvaDex.desktop;

import com.renvaDex.main.FunctionRouterAction;
import com.renvaDex.main.MainQQFunctionUIInfo;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxDesktopLeftTaskBar;
import com.wat.component.DxDesktopLeftTaskBarLeftButtonInfo;
import com.wat.component.DxQQOutlookBar;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesktopLeftForm extends WatWebForm {
	DxDesktopLeftTaskBar lefttaskbar;
	DxQQOutlookBar outlookBar;

    public static DesktopLeftForm newWindow() {
        return (DesktopLeftForm) WatForm.newWindow(DesktopLeftForm.class.getName());
    }

    @Override
    public void initUI() {
    	super.initUI();
        customerInitUI();
    }
    
    @Override
    public void customerInitUI() {
    	super.customerInitUI();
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
        
        //创建左边的按钮
        DxNormalDataManager sysfunctionmoduldao = DaoCreator.getNormalDao(this, "sysfunctionmoduldao");
        
        // Loads a dictionary that pairs SYSFUNNAME_CN with SYSFUNNUMBER; lefttaskbarAction later
        // reads it with getDicValue(id) to title the page.
        sysfunctionmoduldao.reloadByDictionary("SYSFUNNAME_CN", "SYSFUNNUMBER");
        String beginFunctionNum="";
        for(int i=0;i<sysfunctionmoduldao.getRowCount();i++){
        		String functionNum = sysfunctionmoduldao.getColumnValueAsString(i, "SYSFUNNUMBER");
    			String functionName = sysfunctionmoduldao.getColumnValueAsString(i, "SYSFUNNAME_CN");
    			String functionimage = sysfunctionmoduldao.getColumnValueAsString(i,"SysFun_Remark");
    			// Each match of .png is replaced with 白 and .png is appended at the end, so
    			// home.png becomes home白.png.
    			functionimage = functionimage.replaceAll(".png", "白")+".png";
    			
    			if(OpenMainUtil.getUserAuthorityValues(functionNum, "Look")>0){
    				DxDesktopLeftTaskBarLeftButtonInfo button = new DxDesktopLeftTaskBarLeftButtonInfo(functionName, functionimage, functionNum);
    				lefttaskbar.addLeftButtonInfo(button);
    				
    				// Keeps the first permitted function number, in query order, as the module to
    				// open.
    				if("".equals(beginFunctionNum)){
    					beginFunctionNum = functionNum;
    				}
    			}
        }
        // The same map object is stored in the window params and given to the outlook bar, so
        // barAction sees whatever is put into it through the bar.
        Map functioninfomap = new HashMap();
        this.setWinParams("functioninfomap", functioninfomap);
        ((DxQQOutlookBar)this.getXmlControl("outlookBar")).setFunctionInfoResultMap(functioninfomap);
        lefttaskbar.setBeginExpand(true);
        // If no module is permitted, nothing is opened.
        if(!"".equals(beginFunctionNum)){
        	lefttaskbarAction(beginFunctionNum);
        }
    }
    
    /**
     * 当点击左边按钮时执行的函数，load不同的outlookbar界面
     * @param id
     */
    public void lefttaskbarAction(String id) {
    	// Each call builds a new MainQQFunctionUIInfo for the id and replaces the outlook bar's UI
    	// with it.
    	MainQQFunctionUIInfo info1 = new MainQQFunctionUIInfo(id);
    	((DxQQOutlookBar)this.getXmlControl("outlookBar")).setOutlookUI(info1);
    	
    	//刷新页头
		DxNormalDataManager sysfunctionmoduldao = DaoCreator.getNormalDao(this, "sysfunctionmoduldao");
		// The cast assumes the desktop top task bar is a DesktopTopForm.
		DesktopTopForm topForm = (DesktopTopForm)AppInstance.getInstance().getWatDesktopTopTaskBar();
		topForm.setSystemTitle(sysfunctionmoduldao.getDicValue(id));
    }

    public void modalFunction(int modaltype, Object modalvalue) {
    }

    public void expandLeftTaskBar(boolean isExpand) {
		//设置展开与缩放状态
    	this.lefttaskbar.setBeginExpand(isExpand);
	}
    private void barAction(String id){
    	Map functioninfomap = (Map)this.getWinParams("functioninfomap");
    	// Each entry is a list with the name at index 0 and the icon at index 1; an unknown id is
    	// not recorded as a common function but is still routed.
    	List list = (List)functioninfomap.get(id);
    	if(list!=null){
    		String icon = (String)list.get(1);
    		String name = (String)list.get(0);
    		MainDesktopFunctionContainer.addCommonFunction(OpenMainUtil.getCurCompanyID(), OpenMainUtil.getCurUserAccount(), id, name, icon, AppInstance.getInstance().getRemoteIP());
    	}
    	FunctionRouterAction.barAction(id, this);
    	// The main function form registers under mainfunctionform in its beforeShowLoad; until
    	// then this refresh is skipped.
    	DesktopFunctionMainForm form = (DesktopFunctionMainForm)AppInstance.getInstance().getAttribute("mainfunctionform");
    	if(form!=null){
    		form.createFunctionContainer(id);
    	}
    }
	/**
     * 注册控件有关的事件
     */
    @Override
    protected void initEvent() {
    	super.initEvent();
    	lefttaskbar.addLeftButtonActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			lefttaskbarAction(e.getActionCommand());
    		}
    	});
    	((DxQQOutlookBar)this.getXmlControl("outlookBar")).addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			String id = e.getActionCommand();
    			System.out.println("qxid:"+id);
    			barAction(id);
    		}
    	});
    }
}
