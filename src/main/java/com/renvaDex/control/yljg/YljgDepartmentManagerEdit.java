/*
 * Edits one department record in a grid owned by the window that opened it: the grid, form state,
 * title, form id and company id all come in as window parameters. beforeShowLoad binds the
 * controls to the grid's data manager and picks add, edit or view mode. Add mode appends a row
 * with a sequence id and an optional generated code. saveAction validates the fields, blocks code
 * changes still referenced by user tables, and commits the grid. Closing without a successful save
 * deletes the new row (add mode) and rolls back the grid.
 */
package com.renvaDex.control.yljg;

import com.renvaDex.util.CreateBillNo;
import com.renvaDex.util.GetCh2SpellBusi;
import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxDataDateTimePick;
import com.wat.component.DxDataLookUpComboBox;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.DxTitlePanel;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.event.DxTextButtonActionListener;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.WindowAdapter;
import com.wat.core.component.event.WindowEvent;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;
import com.wat.delphi.util.SequenceUtil;

import java.sql.Timestamp;
import java.sql.Types;

/**
 * 程序说明:科室编辑
 */
public class YljgDepartmentManagerEdit extends WatSDIWindow
{
	/**
	 * The panel bar's "save" command is routed to saveAction, and customerInitUI makes its "close"
	 * command close the window.
	 */
	private DxPanelBar panelBar;
	private DxTitlePanel titlepanel1;
	/**
	 * Department code field; its validation message on save calls it the department code, and
	 * insertsetBillno may fill it with a generated number.
	 */
	private DxCoolDataTextField dbedit1;
	/**
	 * Department name field; entering it or pressing its text button regenerates the mnemonic in
	 * dbedit6.
	 */
	private DxCoolDataTextField dbedit2;
	private DxCoolDataTextField dbedit3;
	private DxCoolDataTextField dbedit4;
	private DxCoolDataTextField dbedit5;
	private DxCoolDataTextField dbedit6;
	private DxCoolDataTextField dbedit7;
	private DxCoolDataTextField dbedit8;
	private DxCoolDataTextField dbedit9;
	private DxCoolDataTextField dbedit10;
	private DxCoolDataTextField dbedit11;
	private DxPanelBar panelBar1;
	private DxPanelBar panelBar2;
	private DxPanelBar panelBar3;
	private DxPanelBar panelBar4;
	private DxPanelBar panelBar5;
	private DxDataDateTimePick dbdatetimepick1;
	/**
	 * Department type; index 0 is the blank item added in beforeShowLoad, so save requires an
	 * index above 0.
	 */
	private DxDataLookUpComboBox dbcombobox1;
	private DxDataLookUpComboBox dbcombobox2;
	private DxDataLookUpComboBox dbcombobox3;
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
	private DxLabel label25;
	private DxLabel label26;
	private DxLabel label27;
	private DxLabel label28;
	private DxLabel label29;
	private DxLabel label30;
	
	public static YljgDepartmentManagerEdit newWindow()
	{
		return (YljgDepartmentManagerEdit) WatForm.newWindow(YljgDepartmentManagerEdit.class.getName());
	}
	
	@Override
	public void initUI()
	{
		super.initUI();
		customerInitUI();
	}
	
	@Override
	public void customerInitUI()
	{
		super.customerInitUI();
		panelBar.setCloseWindow("close");
	}
	
	@Override
	public void beforeShowLoad()
	{
		super.beforeShowLoad();
		centerWindow();
		// The blank first entry lets the type start unselected; saveAction rejects it because it
		// sits at index 0.
		dbcombobox1.addItem("", "", 0);
		
		DxNormalDataManager dpGroupDic = DaoCreator.getNormalDao(this, "dpGroupDic");
		// The dictionary lookup is filtered by the company id passed in as a window parameter.
		dpGroupDic.setNormalParameters(new Object[]
		{ this.getWinParams("companyid") });
		dpGroupDic.reloadByDictionary("DPTGPNAME", "DPTGPCODE");
		
		dbcombobox3.addItem("", "", 0);
		
		String formstate = (String) this.getWinParams("formstate");
		DxDataGrid dbgridmaster = (DxDataGrid) this.getWinParams("dbgridmaster");
		DxNormalDataManager dao = (DxNormalDataManager) dbgridmaster.getDataObjectManager();
		// The grid's data manager must be bound here, before insertNewContent adds a row, so the
		// controls show the row the grid cursor is on.
		this.setXmlControlDao(0, dao);
		
		if ("addflag".equals(formstate))
		{
			this.setTitle(this.getWinParams("formtitle") + "——新增");
			titlepanel1.setTitle(this.getWinParams("formtitle") + "——新增");
			this.setWindowEnable(true);
			insertNewContent();
		}
		else if ("editflag".equals(formstate))
		{
			this.setTitle(this.getWinParams("formtitle") + "——编辑");
			titlepanel1.setTitle(this.getWinParams("formtitle") + "——编辑");
			// Audit columns are stamped on open; if the window closes unsaved, closeAction's
			// rollback discards these values too.
			dbgridmaster.setColumnValue("Modifys", OpenMainUtil.getCurUserAccount());
			dbgridmaster.setColumnValue("ModifysDate", new Timestamp(System.currentTimeMillis()));
			this.setWindowEnable(true);
			editsetBillno();
		}
		else
		{
			this.setTitle(this.getWinParams("formtitle") + "——查看");
			titlepanel1.setTitle(this.getWinParams("formtitle") + "——查看");
			// Any form state other than "addflag" or "editflag" is treated as read-only viewing.
			this.setWindowEnable(false);
		}
	}
	
	private void insertNewContent()
	{
		DxDataGrid dbgridmaster = (DxDataGrid) this.getWinParams("dbgridmaster");
		// The id comes from the MAIN_DEPARTMENT sequence, not from the database insert, so it is
		// known before commit.
		long id = SequenceUtil.getNextId("MAIN_DEPARTMENT");
		// Inserting at getRowCount() places the row after the last existing one; the returned
		// position goes to absolute so that setColumnValue writes to the new row, not the one
		// previously selected.
		dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount()));
		dbgridmaster.setColumnValue("DPTID", id);
		dbgridmaster.setColumnValue("Builder", OpenMainUtil.getCurUserAccount());
		dbgridmaster.setColumnValue("BuildDate", new Timestamp(System.currentTimeMillis()));
		dbgridmaster.setColumnValue("CompanyID", this.getWinParams("companyid"));
		
		insertsetBillno();
	}
	
	private void setWindowEnable(boolean value)
	{
		dbedit1.setEnabled(value);
		dbedit2.setEnabled(value);
		dbedit3.setEnabled(value);
		dbedit4.setEnabled(value);
		dbedit5.setEnabled(value);
		String formstate = (String) this.getWinParams("formstate");
		// Outside add mode, a department whose type is 医技科室 or 手术科室 keeps the type combo locked
		// even when value is true.
		if (!"addflag".equals(formstate) && ("医技科室".equals(dbcombobox1.getSelectedItem().getText()) || "手术科室".equals(dbcombobox1.getSelectedItem().getText())))
		{
			dbcombobox1.setEnabled(false);
		}
		else
		{
			dbcombobox1.setEnabled(value);
		}
		dbcombobox2.setEnabled(value);
		dbcombobox3.setEnabled(value);
		dbedit6.setEnabled(value);
		dbedit7.setEnabled(value);
		dbedit8.setEnabled(value);
		dbedit9.setEnabled(value);
		dbedit10.setEnabled(value);
	}
	
	@Override
	public void modalFunction(int flag, Object para)
	{
		// Flag 1 closes the window; flag 100 starts another new row and clears saveflag so an
		// unsaved new row is removed again on close.
		if (flag == 1)
		{
			this.close();
		}
		else if (flag == 100)
		{
			this.insertNewContent();
			this.setWinParams("saveflag", "false");
		}
	}
	
	private void panelBarAction(String command)
	{
		if ("save".equals(command))
		{
			saveAction();
		}
	}
	
	private void saveAction()
	{
		// Validation stops at the first failing check and shows its message in the label, leaving
		// the grid uncommitted.
		Object formstate = this.getWinParams("formstate").toString();
		if (!formstate.equals("addflag") && !formstate.equals("editflag"))
		{
			this.setLabelShow("提示:非新增或编辑状态不允许保存!");
			return;
		}
		String dbedit1Str = dbedit1.getText();
		if (Delphi.isNullString(dbedit1Str))
		{
			this.setLabelShow("提示:科室编码不允许为空!");
			return;
		}
		String dbedit2Str = dbedit2.getText();
		if (Delphi.isNullString(dbedit2Str))
		{
			this.setLabelShow("提示:科室名称不允许为空!");
			return;
		}
		int dbcombobox1Select = dbcombobox1.getSelectedIndex();
		if (dbcombobox1Select <= 0)
		{
			this.setLabelShow("提示:科室类型必须选择!");
			return;
		}
		int dbcombobox2Select = dbcombobox2.getSelectedIndex();
		// Unlike the type combo, the group combo has no blank entry, so only index -1 (nothing
		// selected) fails here.
		if (dbcombobox2Select < 0)
		{
			this.setLabelShow("提示:科室组必须选择!");
			return;
		}
		String dbedit6Str = dbedit6.getText();
		if (Delphi.isNullString(dbedit6Str))
		{
			this.setLabelShow("提示:助记码不允许为空!");
			return;
		}
		DxDataGrid dbgridmaster = (DxDataGrid) this.getWinParams("dbgridmaster");
		// The grid's data manager is registered for logging before either commit.
		OpenMainLog.registerLogDao(dbgridmaster.getDataObjectManager()); // 日志
		if (formstate.equals("addflag"))
		{
			if (dbgridmaster.commit())
			{
				this.setWinParams("saveflag", "true");
				// The codes 100 and 1 passed here are the flags modalFunction handles: 100 adds
				// another row, 1 closes.
				dlg.messageDlg("提示:新增保存成功!是否继续增加?", 2, 100, 1);
			}
			else
			{
				this.setLabelShow("提示:新增保存失败!");
			}
		}
		else if (formstate.equals("editflag"))
		{
			boolean hasChange = false;
			hasChange = false;
			// DPTCODE is compared with its originally loaded value; only a changed code triggers
			// the reference checks below.
			if (!dbgridmaster.getOrignColumnValueAsString("DPTCODE").equals(dbgridmaster.getColumnValueAsString("DPTCODE")))
			{
				hasChange = true;
			}
			if (hasChange)
			{
				// Counts MAIN_USERS rows whose MRKS equals this row's DPTID for the current
				// company; a count above 0 restores the original DPTCODE and aborts the save.
				DxNormalDataManager sqldao = new DxNormalDataManager("select count(*) num from MAIN_USERS where MRKS=? and COMPANYID=?");
				sqldao.declareParameter(Types.VARCHAR);
				sqldao.declareParameter(Types.VARCHAR);
				
				sqldao.setNormalParameters(new Object[]
				{ dbgridmaster.getColumnValueAsString("DPTID"), OpenMainUtil.getCurCompanyID() });
				
				sqldao.reload();
				if (sqldao.getColumnValueAsInt("num") > 0)
				{
					this.setLabelShow("当前修改行有用户表表关联，DPTCODE字段不允许修改");
					dbgridmaster.setColumnValue("DPTCODE", dbgridmaster.getOrignColumnValueAsString("DPTCODE"));
					return;
				}
			}
			hasChange = false;
			if (!dbgridmaster.getOrignColumnValueAsString("DPTCODE").equals(dbgridmaster.getColumnValueAsString("DPTCODE")))
			{
				hasChange = true;
			}
			if (hasChange)
			{
				// The second check counts MAIN_USERSDLKS rows with DELETEFLAG 0 whose KSBM equals
				// the row's DPTID; it also restores the original code and aborts on any match.
				DxNormalDataManager sqldao = new DxNormalDataManager("select count(*) num from MAIN_USERSDLKS where DELETEFLAG=0 and KSBM=? and COMPANYID=?");
				sqldao.declareParameter(Types.VARCHAR);
				sqldao.declareParameter(Types.VARCHAR);
				
				sqldao.setNormalParameters(new Object[]
				{ dbgridmaster.getColumnValueAsString("DPTID"), OpenMainUtil.getCurCompanyID() });
				
				sqldao.reload();
				if (sqldao.getColumnValueAsInt("num") > 0)
				{
					this.setLabelShow("当前修改行有登录科室表关联，DPTCODE字段不允许修改");
					dbgridmaster.setColumnValue("DPTCODE", dbgridmaster.getOrignColumnValueAsString("DPTCODE"));
					return;
				}
			}
			
			// Edit mode shows a label message instead of a dialog, so the window stays open after
			// saving.
			if (dbgridmaster.commit())
			{
				this.setWinParams("saveflag", "true");
				this.setLabelShow("提示:编辑保存成功!");
			}
			else
			{
				this.setLabelShow("提示:编辑保存失败!");
			}
		}
		else
		{
			this.setLabelShow("提示:非新增,编辑状态不允许进行保存操作!");
		}
	}
	
	private void insertsetBillno()
	{
		// ********************************是否允许修改单据号*****************
		if (CreateBillNo.isBillUpdate(this.getWinParams("formid").toString(), this.getWinParams("companyid").toString()) == 0)
		{
			dbedit1.setEnabled(false);
		}
		else
		{
			dbedit1.setEnabled(true);
		}
		// **************************设置单据号*****************************
		if (CreateBillNo.setBillNo(this.getWinParams("formid").toString(), this.getWinParams("companyid").toString()).equals("true"))
		{
			// The generated code is built for the DPTCODE column of MAIN_DEPARTMENT, scoped by
			// form id and company id.
			dbedit1.setText(CreateBillNo.getBillNo(this.getWinParams("formid").toString(), "MAIN_DEPARTMENT", "DPTCODE", this.getWinParams("companyid").toString()));
		}
		else
		{
			this.setLabelShow(CreateBillNo.setBillNo(this.getWinParams("formid").toString(), this.getWinParams("companyid").toString()));
		}
	}
	
	/**
	 * Edit mode only reapplies the lock on the code field; no new number is generated.
	 */
	private void editsetBillno()
	{
		// ********************************是否允许修改单据号*****************
		if (CreateBillNo.isBillUpdate(this.getWinParams("formid").toString(), this.getWinParams("companyid").toString()) == 0)
		{
			dbedit1.setEnabled(false);
		}
		else
		{
			dbedit1.setEnabled(true);
		}
	}
	
	private void closeAction()
	{
		String formstate = (String) this.getWinParams("formstate");
		// saveflag is "true" only after a successful commit, so any other value means unsaved
		// changes to discard.
		if (!"true".equals(this.getWinParams("saveflag")))
		{
			DxDataGrid dbgridmaster = (DxDataGrid) this.getWinParams("dbgridmaster");
			if ("addflag".equals(formstate))
			{
				// In add mode the appended row is deleted before rollback so the calling grid does
				// not keep an empty record.
				dbgridmaster.delete();
			}
			dbgridmaster.rollback();
		}
	}
	
	private void dbedit2Action()
	{
		String text = dbedit2.getText();
		// The mnemonic is derived from the initial letters of the name and overwrites whatever
		// dbedit6 held.
		String zjm = GetCh2SpellBusi.getBeginCharacter(text);
		dbedit6.setText(zjm);
	}
	
	@Override
	protected void initEvent()
	{
		super.initEvent();
		// closeAction runs on every window close, whether from the panel bar, modalFunction or the
		// window frame.
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent event)
			{
				YljgDepartmentManagerEdit.this.closeAction();
			}
		});
		dbedit2.addActionListener(new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent event)
			{
				YljgDepartmentManagerEdit.this.dbedit2Action();
			}
		});
		
		// The text button on the name field regenerates the mnemonic the same way as the field's
		// own action.
		dbedit2.addTextButtonActionListener(new DxTextButtonActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent event)
			{
				YljgDepartmentManagerEdit.this.dbedit2Action();
			}
		});
		panelBar.addActionListener(new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent event)
			{
				YljgDepartmentManagerEdit.this.panelBarAction(event.getActionCommand());
			}
		});
	}
	
}
