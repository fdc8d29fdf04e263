/*
 * A desktop web form with no behaviour of its own beyond the base form lifecycle: initUI runs the
 * base setup and then customerInitUI.
 */
package com.renvaDex.desktop;

import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;

public class DesktopMainForm extends WatWebForm {

    public static DesktopMainForm newWindow() {
        // Creates the form through WatForm by its full class name and casts the result.
        return (DesktopMainForm) WatForm.newWindow(DesktopMainForm.class.getName());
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
    }

    public void modalFunction(int modaltype, Object modalvalue) {
    }

    /**
     * 注册控件有关的事件
     */
    @Override
    protected void initEvent() {
    	super.initEvent();
    }
}
