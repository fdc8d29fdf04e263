/*
 * A modal picker that lists rows for the PKEY passed in its window parameters. The confirm command
 * on either panelBar1 or panelBar3 returns the selected row's PKEY and JGMC to the opener, then
 * closes the window. The grid is reloaded every time the window is shown.
 */
package com.renvaDex.cloundControl.yljg;

import com.wat.component.DxPanelBar;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;

public class MedicalInstitutionSelectWindow extends WatSDIWindow
{

	private DxCoolTextField edit1;
	private DxDataGrid dbgrid1;
	private DxPanelBar panelBar1;
	private DxPanelBar panelBar2;
	private DxPanelBar panelBar3;

	public static MedicalInstitutionSelectWindow newWindow()
	{
		return (MedicalInstitutionSelectWindow) WatForm.newWindow(MedicalInstitutionSelectWindow.class.getName());
	}

	public void initUI()
	{
		super.initUI();

		customerInitUI();

	}

	public void customerInitUI()
	{
		super.customerInitUI();

		// The same close setting is applied to both outer bars, which also share confirmAction.
		panelBar1.setCloseWindow("close");
		panelBar3.setCloseWindow("close");
	}

	public void windowCreate()
	{
	}

	public void beforeShowLoad()
	{
		super.beforeShowLoad();
		
		centerWindow();

		// The PKEY window parameter is the grid's only query parameter.
		dbgrid1.setParameters(new Object[] { this.getWinParams("PKEY")});
		dbgrid1.reload();
	}

	// 模态窗口功能,当前窗口以Modal方式显示另一窗口,关闭后处理的东西
	public void modalFunction(int flag, Object para)
	{

	}

	private void panelBar1Action(String command)
	{
		if ("confirm".equals(command))
		{
			confirmAction();
		}
	}

	private void panelBar2Action(String command)
	{
		if ("query".equals(command))
		{
			queryAction();
		}
	}

	private void panelBar3Action(String command)
	{
		if ("confirm".equals(command))
		{
			confirmAction();
		}
	}

	private void queryAction()
	{

	}

	private void confirmAction()
	{
		// With no row selected, the message is shown and the window stays open.
		if (dbgrid1.getSelectedRow() < 0)
		{
			setLabelShow("请选择上级机构");
			return;
		}
		// The callback runs before close. The array holds the key at index 0 and the name at index
		// 1, so the receiver must read them in that order.
		this.doModalCallbackAction(new String[] { dbgrid1.getColumnValueAsString("PKEY"), dbgrid1.getColumnValueAsString("JGMC") });
		this.close();
	}

	// 事件==============================================================
	protected void initEvent()
	{
		super.initEvent();

		panelBar1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				panelBar1Action(actionevent.getActionCommand());
			}
		});
		panelBar2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				panelBar2Action(actionevent.getActionCommand());
			}
		});
		panelBar3.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				panelBar3Action(actionevent.getActionCommand());
			}
		});

	}
}
