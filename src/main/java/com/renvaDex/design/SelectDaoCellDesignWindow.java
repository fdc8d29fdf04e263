/*
 * Modal picker that lists the DAOs of one window, loaded with the windowpkey window parameter when
 * shown and on refresh. Confirming, or double-clicking a cell, needs a selected row. It hands that
 * row's DAONAME to doModalCallbackAction and then closes, so the owner receives the name in its
 * modalFunction. A second panel bar filters the list through the s1 select control or clears the
 * filter inputs.
 */
package com.renvaDex.design;

import com.wat.component.DxComboBox;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DxDblCellFocusListener;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;

public class SelectDaoCellDesignWindow extends WatSDIWindow {

    //{{DECLARE_CONTROLS
    private DxDataGrid dbgrid1;
    private DxPanelBar panelBar1;
    private DxPanelBar panelBar2;
    private DxCoolTextField edit1;
    private DxLabel label1;
    private DxLabel label2;
    private DxComboBox combobox1;
    //}}

    public SelectDaoCellDesignWindow() {
    }

    public static SelectDaoCellDesignWindow newWindow() {
        return (SelectDaoCellDesignWindow) WatForm.newWindow(SelectDaoCellDesignWindow.class.getName());
    }

    @Override
    public void initUI() {
        super.initUI();
        //{{INIT_CONTROLS
        customerInitUI();
        //}}
    }

    @Override
    public void customerInitUI() {
        super.customerInitUI();

        panelBar1.setCloseWindow("close");
    }

    @Override
    public void beforeShowLoad() {
        super.beforeShowLoad();
        this.centerWindow();
        panelBar1refreshAction();
    }

    /**
     * Left empty because this window opens no modal children of its own.
     */
    public void modalFunction(int flag, Object para) {

    }

    private void panelBar1Action(String command) {
        if ("confirm".equals(command)) {
            panelBar1confirmAction();
        } else if ("refresh".equals(command)) {
            panelBar1refreshAction();
        }
    }

    private void panelBar1confirmAction() {
        // Without a selected row it only shows a hint and stays open. Double-clicks come here too
        // and pass the same check.
        if (dbgrid1.getSelectedRow() < 0) {//没有选中记录
            setLabelShow("提示:请选择行");
            return;
        }
        //调用回调函数
        this.doModalCallbackAction(dbgrid1.getColumnValueAsString("DAONAME"));
        close();
    }

    private void panelBar1refreshAction() {
        // Refresh reloads with only the windowpkey parameter, the same query that runs when the
        // window is shown.
        dbgrid1.setParameters(new Object[]{getWinParams("windowpkey")});
        dbgrid1.reload();
    }

    private void panelBar2Action(String command) {
        if ("select".equals(command)) {
            panelBar2selectAction();
        } else if ("reset".equals(command)) {
            panelBar2resetAction();
        }
    }

    private void panelBar2selectAction() {
        // Filters the list through the s1 select control. Reset only clears combobox1 and edit1
        // and does not reload, so the list keeps its last contents until select or refresh is
        // pressed.
        dbgrid1.reloadBySelect(this.getXmlSelectControl("s1"));
    }

    private void panelBar2resetAction() {
        combobox1.setSelectedIndex(-1);
        edit1.setText("");
    }

    @Override
    protected void initEvent() {
        // The double-click listener calls the same confirm handler as the confirm button, so both
        // paths return a DAONAME and close.
        super.initEvent();
        //{{REG_LISTENER
        panelBar1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                SelectDaoCellDesignWindow.this.panelBar1Action(event.getActionCommand());
            }
        });
        dbgrid1.addDblCellFocusListener(new DxDblCellFocusListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                SelectDaoCellDesignWindow.this.panelBar1confirmAction();
            }
        });
        panelBar2.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                SelectDaoCellDesignWindow.this.panelBar2Action(event.getActionCommand());
            }
        });
        //}}
    }
}
