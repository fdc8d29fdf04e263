/*
 * Fills dbgrid1 with the KS rows for the current company and user, and places the grid on the
 * current KS when it is shown. The header buttons select, save and close reach
 * dbgrid1HeadPageAction through the head-page listener registered in initEvent.
 */
package com.renvaDex.desktop;

import com.renvaDex.util.OpenMainUtil;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DxHeadPageButtonActionListener;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;

/**
 * Lists the KS of the current user in the current company. "select" makes the chosen row the
 * current KS, "save" the user's default log-in KS of the company.
 */
public class DesktopSelectUserKsWindow extends WatSDIWindow {
    private DxDataGrid dbgrid1;

    public static DesktopSelectUserKsWindow newWindow() {
        return (DesktopSelectUserKsWindow) WatForm.newWindow(DesktopSelectUserKsWindow.class.getName());
    }

    /**
     * 代码自定义初始化这个UI成员变量，比如下拉框等信息
     * 设计阶段不会执行这里
     */
    @Override
    public void initUI() {
        super.initUI();
        customerInitUI();
    }

    @Override
    public void customerInitUI() {
        super.customerInitUI();
        // Each entry has the form id:caption:icon with an optional trailing right; the ids are
        // what dbgrid1HeadPageAction compares, and close is bound to closing the window on the
        // next line.
        dbgrid1.setHeadPageActions(new String[]{"select:设置当前登录科室:/resources/normal/add.png","save:保存为默认登录科室:/resources/normal/save.png","close:关闭:/resources/normal/close.png:right"});
	    this.dbgrid1.setCloseWindow("close");
    }
    public void windowCreate(){
    }
    /**
     * 在控件第一次显示之前加载执行的信息
     * 控件第一次显示执行，如果关闭，则需要重新new出来才可以执行到
     */
    @Override
    public void beforeShowLoad() {
        super.beforeShowLoad();
        this.centerWindow();
        // The parameters are company id then user id, and they are set before reload so the query
        // uses them.
        this.dbgrid1.setParameters(new Object[]{OpenMainUtil.getCurCompanyID(),OpenMainUtil.getCurUserId()});
        this.dbgrid1.reload();
        
        String currdlks = OpenMainUtil.getCurKs();
        // Moves the grid to the row whose KSBM equals the current KS.
        this.dbgrid1.local("KSBM", currdlks);
    }

    /**
     * 给模式窗口设置回调信息，只要是打开的模式窗口，都会执行这个函数
     */
    public void modalFunction(int modaltype, Object modalvalue) {
    }

    private void dbgrid1HeadPageAction(String id) {
	    if("select".equals(id)){
	    	/*
	    	 * 设置当前科室
	    	 */
	    	OpenMainUtil.setCurKs(this.dbgrid1.getColumnValueAsString("KSBM"));
	    	// Runs the modal callback with a null value once the current KS has been changed.
	    	doModalCallbackAction(null);
	    	this.setLabelShow("设置当前登录科室成功");
	    } else if ("save".equals(id)) {
	    	DxNormalDataManager currlogonDao = DaoCreator.getNormalDao("logonDao");
	    	currlogonDao.setNormalParameters(new Object[] { OpenMainUtil.getCurUserMPIID() });
	    	currlogonDao.reload();
	    	// Finds the login row for the current company; if there is none, nothing is changed
	    	// and no message is shown.
	    	if (currlogonDao.local("companyid", OpenMainUtil.getCurCompanyID())) {
	    		currlogonDao.setColumnValue("MRKS", this.dbgrid1.getColumnValueAsString("KSBM"));
	    		// The status label reports whether the commit succeeded.
	    		if (currlogonDao.commit()) {
	    			this.setLabelShow("设置默认登录科室成功");
	    		} else {
	    			this.setLabelShow("设置默认登录科室失败");
	    		}
	    	}
	    }
	}
	/**
     * 注册控件有关的事件
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        dbgrid1.addHeadPageButtonActionListener(new DxHeadPageButtonActionListener() {
 			public void actionPerformed(ActionEvent actionevent) {
 				dbgrid1HeadPageAction(actionevent.getActionCommand());
 			}
        });
    }
}
