/*
 * Shows the current company's employees in dbgrid1, loaded through the "employeesDao" data manager
 * with optional name and phone filters and a fixed GLJG match on the current company ID. Menu
 * items and a double-click open the employee edit form modally in add, edit or view mode. The form
 * is given the form id, title, company and dbgrid1 itself. Other menu items move through the grid
 * or export it. Each gated action first checks that the module has the function switched on ("0"
 * means off), then that the user holds authority for it (0 means none), and stops with a message
 * at the first failure.
 */
package com.renvaDex.control.employees;

import com.renvaDex.cloundControl.employees.SystemCloundEmployeesManagerEdit;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxLabel;
import com.wat.component.DxPanel;
import com.wat.component.DxPanelBar;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DxDblCellFocusListener;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.menu.DxMenu;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class InstitutionEmployeesManager extends WatWebForm
{
	private DxDataGrid dbgrid1;
	private DxMenu n2;
	private DxMenu n4;
	private DxMenu n1;
	private DxMenu n5;
	private DxMenu n7;
	private DxMenu n8;
	private DxMenu n9;
	private DxMenu n10;
	private DxMenu n11;
	private DxPanel panel1;
	private DxLabel label1;
	private DxLabel label2;
	private DxLabel label3;
	/**
	 * Despite the names, createSql matches customercode's text against the NAME column and
	 * customername's text against PHONE_NUM.
	 */
	private DxCoolTextField customercode;
	private DxCoolTextField customername;
	private DxMenu n81;
	private DxMenu n91;
	private DxPanelBar panelBar;

	// 默认构造方法
	public InstitutionEmployeesManager()
	{

	}

	public static InstitutionEmployeesManager newWindow()
	{
		return (InstitutionEmployeesManager) WatForm
				.newWindow(InstitutionEmployeesManager.class.getName());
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

	public void windowCreate()
	{

	}

	/*
	 * 初始化 *******************************************************************
	 */
	@Override
	public void beforeShowLoad()
	{
		super.beforeShowLoad();
		// Loads the list on every show using whatever is in the two search fields, plus the
		// company condition.
		tblselectAction(false);
	}
	/*
	 * 获取窗体参数方法
	 */
	public void modalFunction(int arg0, Object arg1)
	{

	}

	private void n11Action()
	{
		// The function switch is checked before user authority, so a module without the "Help"
		// function reports that first.
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"),
				"Help").equals("0"))
		{
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues(
				(String) getWinParams("formid"), "Help") == 0)
		{
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
	}

	/**
	 * The navigation handlers n7, n8, n9, n10, n81 and n91 only move dbgrid1's cursor or page, and
	 * they carry no permission checks.
	 */
	private void n10Action()
	{
		dbgrid1.last();
	}

	private void n9Action()
	{
		dbgrid1.next();
	}

	private void n8Action()
	{
		dbgrid1.prior();
	}

	private void n81Action()
	{
		dbgrid1.priorPage();
	}

	private void n91Action()
	{
		dbgrid1.nextPage();
	}

	private void n7Action()
	{
		dbgrid1.first();
	}

	private void n6Action()
	{
	}

	private void n5Action()
	{
		// The export is gated by the "Return" function code and authority, not by a separate
		// export code.
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"),
				"Return").equals("0"))
		{
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues(
				(String) getWinParams("formid"), "Return") == 0)
		{
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}

		// The window parameter "formtitle" is passed as the export name.
		dbgrid1.exportExcelByXls((String) getWinParams("formtitle"));
	}

	private void n4Action()
	{
		tblselectAction(true);
	}

	private void dbclickAction()
	{
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"),
				"Look").equals("0"))
		{
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues(
				(String) getWinParams("formid"), "Look") == 0)
		{
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		// -1 means no row is selected; the view form is not opened without one.
		if (dbgrid1.getSelectedRow() == -1)
		{
			dlg.messageDlg("提示:当前未选中任何行数据,不允许操作!");
			return;
		}
		SystemCloundEmployeesManagerEdit form = SystemCloundEmployeesManagerEdit
				.newWindow();
		// "viewflag", "editflag" and "addflag" are the three formstate values this window passes
		// to the edit form.
		form.setWinParams("formstate", "viewflag");
		form.setWinParams("formid", getWinParams("formid"));
		form.setWinParams("formtitle", getWinParams("formtitle"));
		form.setWinParams("customerid", OpenMainUtil.getCurCompanyID());
		form.setWinParams("customername", OpenMainUtil.getCurCompanyName());
		// Hands the grid object itself to the edit form under "dbgridmaster", so that form can
		// reach this list.
		form.setWinParams("dbgridmaster", dbgrid1);

		form.showAsModal();
	}

	private void n2Action()
	{
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"),
				"Edit").equals("0"))
		{
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues(
				(String) getWinParams("formid"), "Edit") == 0)
		{
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		if (dbgrid1.getSelectedRow() == -1)
		{
			dlg.messageDlg("提示:当前未选中任何行数据!");
			return;
		}
		SystemCloundEmployeesManagerEdit from = SystemCloundEmployeesManagerEdit
				.newWindow();
		from.setWinParams("formstate", "editflag");
		from.setWinParams("formid", getWinParams("formid"));
		from.setWinParams("formtitle", getWinParams("formtitle"));
		from.setWinParams("customerid", OpenMainUtil.getCurCompanyID());
		from.setWinParams("customername", OpenMainUtil.getCurCompanyName());
		from.setWinParams("dbgridmaster", dbgrid1);
		from.showAsModal();
	}

	private void n1Action()
	{
		// Adding needs no selected row, so only the function and authority checks guard it.
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"),
				"Add").equals("0"))
		{
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues(
				(String) getWinParams("formid"), "Add") == 0)
		{
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		SystemCloundEmployeesManagerEdit form = SystemCloundEmployeesManagerEdit
				.newWindow();
		form.setWinParams("formstate", "addflag");
		form.setWinParams("formid", getWinParams("formid"));
		form.setWinParams("formtitle", getWinParams("formtitle"));
		form.setWinParams("customerid", OpenMainUtil.getCurCompanyID());
		form.setWinParams("customername", OpenMainUtil.getCurCompanyName());
		form.setWinParams("dbgridmaster", dbgrid1);
		form.showAsModal();
	}

	/*
	 * datagrid查询************************************************************
	 */
	private void tblselectAction(boolean showflag)
	{
		// The where string from createSql is appended to the DAO's original SQL. The original
		// query must therefore end in a WHERE clause, because every appended condition starts with
		// " and".
		DxNormalDataManager griddao = DaoCreator
				.getNormalDao(this, "employeesDao");
		String sql = griddao.getOrignSql();

		// createSql declares the parameters and sets their values on the same DAO before this SQL
		// is applied with setSelect.
		String wherestr = createSql(griddao);
		if (!"".equals(wherestr))
		{
			sql += wherestr;
			griddao.setSelect(sql, false, false);
		} else
		{
			griddao.setSelect(sql, false, false);
		}
		dbgrid1.reload();
	}

	private String createSql(DxNormalDataManager ado)
	{
		// Called first, before any parameter is declared; the declareParameter calls and list.add
		// calls that follow must stay in the same order as the ? placeholders.
		ado.setSelect("", true, false);
		String strfilter = "";
		String custcode = customercode.getText();
		String custname = customername.getText();

		List list = new ArrayList();
		if (custcode != null && !"".equals(custcode.trim()))
		{
			strfilter += " and NAME like ? ";
			ado.declareParameter(Types.VARCHAR);
			list.add("%" + custcode + "%");
		}

		if (custname != null && !"".equals(custname.trim()))
		{
			strfilter += " and PHONE_NUM like ? ";
			ado.declareParameter(Types.VARCHAR);
			list.add("%" + custname + "%");
		}
		
		// The company condition and ORDER BY are always appended, so the result is never empty.
		// Example: name "Li" and no phone gives " and NAME like ?  and GLJG=?  order by EMPID "
		// with parameters ["%Li%", company ID].
		strfilter += " and GLJG=? ";
		ado.declareParameter(Types.VARCHAR);
		list.add(OpenMainUtil.getCurCompanyID());
		strfilter += " order by EMPID ";

		ado.setNormalParameters(list.toArray());
		return strfilter;
	}

	private void panelBarAction(String command)
	{
		if ("query".equals(command))
		{
			tblselectAction(true);
		} else if ("reset".equals(command))
		{
			// Reset only clears the fields; the grid keeps its rows until the next query.
			customercode.setText("");
			customername.setText("");
		}
	}

	protected void initEvent()
	{
		super.initEvent();
		// Each menu item is bound to its matching nXAction handler, and a double-click on a
		// dbgrid1 cell opens the selected employee in view mode.
		panelBar.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				panelBarAction(e.getActionCommand());
			}
		});
		n1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				n1Action();
			}
		});
		n2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				n2Action();
			}
		});

		n4.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				n4Action();
			}
		});

		n5.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				n5Action();
			}
		});

		n7.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				n7Action();
			}
		});

		n8.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				n8Action();
			}
		});

		n9.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				n9Action();
			}
		});
		n81.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				n81Action();
			}
		});

		n91.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				n91Action();
			}
		});

		n10.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				n10Action();
			}
		});

		n11.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				n11Action();
			}
		});
		dbgrid1.addDblCellFocusListener(new DxDblCellFocusListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dbclickAction();
			}
		});
	}
}
