/*
 * A test window that puts a data grid, text edits and panel bars on one form. panelBar6 drives the
 * grid: select reloads dbgrid1 through the XML select control s1, and reset empties the four
 * edits. panelBar2 sends BUILDER to its own handler. printer turns the grid's exported print
 * template into a report and hands it to the printer control. Every action starts in a listener
 * registered in initEvent, which turns the bar's action command into a call to the matching
 * method.
 */
package com.renvaDex.design.test;

import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.DxPrinter;
import com.wat.component.DxStatisticsReport;
import com.wat.component.DxTitlePanel;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;

public class testCreateForm extends WatSDIWindow {
    /**
     * None of these fields is assigned in this class, yet initEvent uses panelBar2 and panelBar6,
     * so the base window must fill them before initEvent runs.
     */
    private DxTitlePanel titlepanel1;
    private DxTitlePanel titlepanel2;
    private DxDataGrid dbgrid1;
    private DxCoolDataTextField dbedit1;
    private DxCoolDataTextField dbedit2;
    private DxCoolDataTextField dbedit3;
    private DxCoolDataTextField dbedit4;
    private DxCoolDataTextField dbedit5;
    private DxCoolDataTextField dbedit6;
    private DxCoolDataTextField dbedit7;
    private DxCoolDataTextField dbedit8;
    private DxCoolDataTextField dbedit9;
    private DxCoolDataTextField dbedit10;
    private DxPanelBar panelBar1;
    private DxPanelBar panelBar2;
    private DxPanelBar panelBar3;
    private DxPanelBar panelBar4;
    private DxPanelBar panelBar5;
    private DxPanelBar panelBar6;
    private DxCoolTextField edit1;
    private DxCoolTextField edit2;
    private DxCoolTextField edit3;
    private DxCoolTextField edit4;
    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;
    private DxLabel label4;
    private DxLabel label5;
    private DxLabel label6;
    private DxLabel label7;
    private DxLabel label8;
    private DxLabel label9;
    private DxLabel label10;
    private DxLabel label11;
    private DxLabel label12;
    private DxLabel label13;
    private DxLabel label14;
    private DxLabel label15;
    private DxLabel label16;
    private DxLabel label17;
    private DxLabel label18;
    private DxLabel label19;
    private DxLabel label20;
    private DxLabel label21;
    private DxLabel label22;
    private DxLabel label23;
    private DxLabel label24;

    /**
     * Creates the window through WatForm by this class's full name and casts the result; the cast
     * fails if that name yields another type.
     */
    public static testCreateForm newWindow() {
        return (testCreateForm) WatForm
                .newWindow(testCreateForm.class.getName());
    }

    /**
     * 代码自定义初始化这个UI成员变量，比如下拉框等信息
     * 设计阶段不会执行这里
     */
    @Override
    public void initUI() {
        // The base setup runs before customerInitUI, so any code added there works on a window the
        // base class has already prepared.
        super.initUI();
        customerInitUI();
    }

    @Override
    public void customerInitUI() {
        super.customerInitUI();
    }

    /**
     * 在控件第一次显示之前加载执行的信息
     * 控件第一次显示执行，如果关闭，则需要重新new出来才可以执行到
     */
    @Override
    public void beforeShowLoad() {
        super.beforeShowLoad();
    }

    /**
     * 给模式窗口设置回调信息，只要是打开的模式窗口，都会执行这个函数
     */
    public void modalFunction(int modaltype, Object modalvalue) {
    }

    /**
     * Dispatches on the exact, case-sensitive action command; any id other than BUILDER is
     * ignored.
     */
    private void panelBar2Action(String id) {
        if("BUILDER".equals(id)){
            panelBar2BUILDERAction();
        }
    }

    private void panelBar2BUILDERAction() {
    }

    /**
     * Only select and reset are handled; any other id has no effect.
     */
    private void panelBar6Action(String id) {
        if("select".equals(id)){
            panelBar6selectAction();
        }else if("reset".equals(id)){
            panelBar6resetAction();
        }
    }

    private void panelBar6selectAction() {
        // The grid is reloaded only here, using the XML control registered under id s1.
        this.dbgrid1.reloadBySelect(getXmlSelectControl("s1"));
    }

    private void panelBar6resetAction() {
        // Only the four text edits are emptied; the grid keeps its rows until select runs again.
        edit1.setText("");
        edit2.setText("");
        edit3.setText("");
        edit4.setText("");
    }
    /**
     * Passing true opens a preview of the report, and false prints it directly.
     */
    private void printer(boolean isPreview){
        DxStatisticsReport report = (DxStatisticsReport)this.getXmlControl("report");
        // Looks the grid up by its XML id, and inside this method that local hides the field of
        // the same name.
        DxDataGrid dbgrid1 = (DxDataGrid)this.getXmlControl("dbgrid1");
        // The order is reset, then set the resource, then render; the printer only receives the
        // report after it has been rendered.
        report.reset();
        report.setResource(dbgrid1.exportPrintTemplate("导出文档标题"));
        report.render();
        DxPrinter printer = (DxPrinter)this.getXmlControl("printer");
        if(isPreview){
            printer.printPreview(report);
        }else{
            printer.print(report);
        }
    }
    /**
     * 注册控件有关的事件
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        // Each listener passes only the action command string, and the dispatch method decides
        // what to do with it.
        panelBar2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                panelBar2Action(e.getActionCommand());
            }
        });
        panelBar6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                panelBar6Action(e.getActionCommand());
            }
        });
    }
}
