/*
 * Drives a two-grid lookup over dictionary data: dbgrid1 lists the entries, and whenever one of
 * its rows is selected, dbgrid2 is reloaded with that row's "bh" value as its only parameter.
 * Every show reloads dbgrid1 first, and an empty dbgrid1 reloads dbgrid2 with an empty key. Each
 * grid has its own search box and panel bar whose "query" command filters on BH or MC. dbgrid2
 * renders its "zt" column as an icon in the calculated "ztimg" field.
 */
package com.renvaDex.control.dictionary;

import com.wat.component.DxPanelBar;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DataGridCalcFieldListener;
import com.wat.component.datagrid.event.DxSelectRowListener;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.render.ComponentStyle;
import com.wat.delphi.util.Delphi;

/**
 * <p>Title: 数据字典表选择器</p>
 * <p>Description: 数据字典表选择器</p>
 */

public class SystemDictionaryLookWindow extends WatWebForm
{
	/**
	 * Master grid; its "bh" column of the selected row is the key dbgrid2 is loaded with.
	 */
	private DxDataGrid dbgrid1;
	private DxDataGrid dbgrid2;
	private DxPanelBar panelBar2;
	private DxPanelBar panelBar5;
	/**
	 * edit1 holds the search text for dbgrid1, edit2 the search text for dbgrid2.
	 */
	private DxCoolTextField edit1;
	private DxCoolTextField edit2;

	public SystemDictionaryLookWindow()
	{
	}

	public static SystemDictionaryLookWindow newWindow()
	{
		return (SystemDictionaryLookWindow) WatForm
				.newWindow(SystemDictionaryLookWindow.class.getName());
	}

	public void initUI()
	{
		super.initUI();
		customerInitUI();
	}

	public void customerInitUI()
	{
		super.customerInitUI();
	}

	// 窗体创建
	public void windowCreate()
	{

	}

	@Override
	public void beforeShowLoad() {
		super.beforeShowLoad();
		// Reloads on every show, so the lists reflect current data each time the window opens.
		dbgrid1RefreshAction();
	}
	
	public void modalFunction(int returncode, Object returnobj)
	{

	}

	/*
	 * 查询 ************************************************************************
	 */
	private void panelBar2Action(String command)
	{
		if ("query".equals(command))
		{
			dbgrid1QueryAction();
		}
	}

	//datagrid1刷新
	private void dbgrid1RefreshAction()
	{
		dbgrid1.reload();
		// With no master rows there is no key to pass, so dbgrid2 is reloaded against "" rather
		// than keeping rows from an earlier master selection.
		if (dbgrid1.getRowCount() <= 0)
		{
			dbgrid2.setParameters(new Object[]
			{ "" });
			dbgrid2.reload();
		} else
		{
			dbgrid1.setSelectedRow(0);
		}
	}
	
	//筛选
	private void dbgrid1QueryAction()
	{
		String filter = "";
		String whereFilter = edit1.getText();
		// Both the raw and the trimmed text are checked, so whitespace-only input leaves filter as
		// "", and that empty string replaces any earlier filter.
		if ((!Delphi.isNullString(whereFilter))
				&& (!Delphi.isNullString(whereFilter.trim())))
		{
			// Example: input " O'Brien " trims and escapes to O''Brien, giving " BH like
			// '%O''Brien%' or MC like '%O''Brien%'".
			String text = escapeFilterLiteral(whereFilter.trim());
			filter = " BH like '%" + text + "%' or MC like '%"
					+ text + "%'";
		}
		dbgrid1.setFilter(filter);
		dbgrid1.filterAbsolute();

		// Mirrors the refresh path: a non-empty result selects the first row, and an empty one
		// reloads dbgrid2 with an empty key.
		if (dbgrid1.getRowCount() > 0)
		{
			dbgrid1.setSelectedRow(0);
		} else
		{
			dbgrid2.setParameters(new Object[]
			{ "" });
			dbgrid2.reload();
		}
	}

	private void dbgrid1SelectAction()
	{
		// Reads "bh" from dbgrid1's current row and passes it as the single query parameter.
		dbgrid2.setParameters(new Object[]
		{ dbgrid1.getColumnValueAsString("bh") });
		dbgrid2.reload();
	}

	//设置状态
	private void dbgrid2CalcAction(int rowNum)
	{
		// "0" maps to the cancle.png icon and "1" to confirm.png; any other value, including null,
		// leaves html empty, so the cell is blank.
		String zt = dbgrid2.getColumnValueAsString(rowNum, "zt");

		String html = "";
		if ("0".equals(zt))
		{
			html = "<center><img style='text-align:center;font-size:12' src='"
					+ ComponentStyle
							.getImageRenderURL("/resources/normal/cancle.png")
					+ "'></img></center>";
		} else if ("1".equals(zt))
		{
			html = "<center><img style='text-align:center;font-size:12' src='"
					+ ComponentStyle
							.getImageRenderURL("/resources/normal/confirm.png")
					+ "'></img></center>";
		}
		
		// Written for every row, even when html is empty.
		dbgrid2.setCalcFieldValue(rowNum, "ztimg", html);
	}

	//筛选
	private void dbgrid2QueryAction()
	{
		String filter = "";
		String whereFilter = edit2.getText();
		if ((!Delphi.isNullString(whereFilter))
				&& (!Delphi.isNullString(whereFilter.trim())))
		{
			String text = escapeFilterLiteral(whereFilter.trim());
			filter = " BH like '%" + text + "%' or MC like '%"
					+ text + "%'";
		}
		dbgrid2.setFilter(filter);
		// Unlike dbgrid1, an empty result here leaves nothing else to clear, because no grid
		// depends on dbgrid2.
		dbgrid2.filter();
		if (dbgrid2.getRowCount() > 0)
		{
			dbgrid2.setSelectedRow(0);
		}
	}

	/**
	 * Doubles each single quote so the text stays inside the quoted LIKE literal, e.g. a'b becomes
	 * a''b; % and _ are left unchanged and still act as LIKE wildcards.
	 */
	private static String escapeFilterLiteral(String text)
	{
		return text.replace("'", "''");
	}

	private void panelBar5Action(String command)
	{
		if ("query".equals(command))
		{
			dbgrid2QueryAction();
		}
	}

	protected void initEvent()
	{
		// Both panel bars react only to the "query" command; other commands fall through their
		// handlers and do nothing.
		super.initEvent();
		dbgrid2.addDataGridCalcFieldListener(new DataGridCalcFieldListener()
		{
			public void calcField(int rowNum)
			{
				dbgrid2CalcAction(rowNum);
			}
		});
		dbgrid1.addSelectRowListener(new DxSelectRowListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dbgrid1SelectAction();
			}
		});

		panelBar2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				panelBar2Action(arg0.getActionCommand());
			}
		});

		panelBar5.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent arg0)
			{
				panelBar5Action(arg0.getActionCommand());
			}
		});

	}
}
