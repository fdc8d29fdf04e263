/*
 * Edits the design of one function cell. The cell is identified by the window params "windowpkey"
 * and "functionCellPkey", which filter the "cellDao" record and three grids. dbgrid1 holds column
 * rows that map to DAO fields, dbgrid2 always ends up with at least one row, and dbgrid3 is a
 * reorderable list. Modal pickers report back through modalFunction using flags 110, 120 and 121.
 * The parent window, cast to windowCellDesignWindow, supplies the DAO description map and a map of
 * open cell forms. Save commits the cell record and all three grids in one transaction.
 */
package com.renvaDex.design;

import com.renvaDex.design.util.DesignUtil;
import com.renvaDex.util.SnowIdUtils;
import com.wat.component.DxDataComboBox;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.datagrid.DxDataGridComboBoxCell;
import com.wat.component.datagrid.DxDataGridPopGridTextCell;
import com.wat.component.datagrid.event.DxDataGridColumnChangeListener;
import com.wat.component.datagrid.event.DxHeadPageButtonActionListener;
import com.wat.component.datagrid.event.DxTextButtonActionListener;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatWebForm;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.WindowAdapter;
import com.wat.core.component.event.WindowEvent;
import com.wat.core.config.DaoCreator;
import com.wat.core.config.DaoXmlDescrition;
import com.wat.core.config.DaoXmlField;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;
import com.wat.extend.design.property.DsDto;
import com.wat.extend.design.property.SetupQjDsDetailWindow;

import java.util.List;
import java.util.Map;

public class FunctionCellDesignDataGrid extends WatWebForm {
	private DxDataGrid dbgrid1;
	private DxPanelBar panelBar1;
	private DxCoolDataTextField dbedit1;
	private DxDataComboBox dbcombobox1;
	private DxDataComboBox dbcombobox2;
	private DxLabel label1;
	private DxLabel label2;
	private DxLabel label3;
	private DxDataGrid dbgrid2;
	private DxDataGrid dbgrid3;

	public static FunctionCellDesignDataGrid newWindow() {
		return (FunctionCellDesignDataGrid) WatForm.newWindow(FunctionCellDesignDataGrid.class
				.getName());
	}

	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	public void customerInitUI() {
		super.customerInitUI();
		// Each entry is "command:label:icon"; the leading command token is the string that
		// dbgrid1HeadPageAction compares against.
		dbgrid1.setHeadPageActions(new String[] {
				"add:新增行:/resources/normal/add.png",
				"insert:插入行:/resources/normal/add.png",
				"input:数据源载入行:/resources/normal/edit.png",
				"delete:删除行:/resources/normal/delete.png",
				"up:上移行:/resources/normal/add.png",
				"down:下移行:/resources/normal/delete.png",
				"refresh:刷新:/resources/normal/refresh.png" });

		// dbgrid3 gets no "insert" or "input" entries, matching the commands dbgrid3HeadPageAction
		// handles.
		dbgrid3.setHeadPageActions(new String[] {
				"add:新增行:/resources/normal/add.png",
				"delete:删除行:/resources/normal/delete.png",
				"up:上移行:/resources/normal/add.png",
				"down:下移行:/resources/normal/delete.png",
				"refresh:刷新:/resources/normal/refresh.png" });

	}

	public void beforeShowLoad() {
		super.beforeShowLoad();
		String functionPkey = (String) this.getWinParams("functionCellPkey");
		String windowPkey = (String) this.getWinParams("windowpkey");
		// The cell record loads before the grids because its daoName fills the DAOCOLUMN choices
		// further down; every query here takes the parameters in the order windowPkey,
		// functionPkey.
		DxNormalDataManager cellDao = DaoCreator.getNormalDao(this, "cellDao");
		cellDao.setNormalParameters(new Object[] { windowPkey, functionPkey });
		cellDao.reload();
		dbgrid1.setParameters(new Object[] { windowPkey, functionPkey });
		dbgrid1.reload();
		String daoName = cellDao.getColumnValueAsString("daoName");
		windowCellDesignWindow form = (windowCellDesignWindow) this.getWindow();
		DxDataGridComboBoxCell cell = (DxDataGridComboBoxCell) dbgrid1
				.getColumn("DAOCOLUMN").getCellRender();
		// Fills the DAOCOLUMN combo with the fields of the cell's current DAO, using the parent
		// window's descriptions.
		DesignUtil.loadDataColumnInCell(daoName, cell, form);
		dbgrid2.setParameters(new Object[] { windowPkey, functionPkey });
		dbgrid2.reload();
		// A new cell has no dbgrid2 row yet, so one is appended and keyed here, which leaves a row
		// to edit and save.
		if (dbgrid2.getRowCount() == 0) {
			dbgrid2.absolute(dbgrid2.insertRow(dbgrid2.getRowCount()));
			dbgrid2.setColumnValue("pkey", SnowIdUtils.uniqueLong());
			dbgrid2.setColumnValue("windowpkey", windowPkey);
			dbgrid2.setColumnValue("functionpkey", functionPkey);
		}
		dbgrid3.setParameters(new Object[] { windowPkey, functionPkey });
		dbgrid3.reload();
	}

	/**
	 * Callback from modal children. Flag 110 carries a DAO name from SelectDaoCellDesignWindow.
	 * Flags 120 and 121 carry a DsDto from SetupQjDsDetailWindow for the "lds" and "dic" columns.
	 * Any other flag is ignored.
	 */
	public void modalFunction(int flag, Object para) {
		if (flag == 110) {
			this.inputRowByDao((String) para);
		} else if (flag == 120) {
			DsDto dd = (DsDto) para;
			// Writes into the current dbgrid1 row as "name:value@dsName"; for example, name "a",
			// value "b" and dsName "c" become "a:b@c".
			dbgrid1.setColumnValue("lds", dd.getName() + ":" + dd.getValue()
					+ "@" + dd.getDsName());
		} else if (flag == 121) {
			DsDto dd = (DsDto) para;
			dbgrid1.setColumnValue("dic", dd.getName() + ":" + dd.getValue()
					+ "@" + dd.getDsName());
		}
	}

	/**
	 * Does nothing when the name has no entry in the parent's description map. Otherwise it
	 * replaces the DAOCOLUMN items and appends one row per non-auto-create field.
	 */
	private void inputRowByDao(String daoName) {
		windowCellDesignWindow form = (windowCellDesignWindow) this.getWindow();
		Map daoXmlDesMap = form.getDaoXmlDesMap();
		DaoXmlDescrition dxd = (DaoXmlDescrition) daoXmlDesMap.get(daoName);
		if (dxd != null) {
			List fields = dxd.getFields();
			DxDataGridComboBoxCell cell = (DxDataGridComboBoxCell) dbgrid1
					.getColumn("DAOCOLUMN").getCellRender();
			// The combo items are rebuilt from scratch, so only the chosen DAO's fields stay
			// selectable.
			cell.clear();
			DxNormalDataManager cellDao = DaoCreator.getNormalDao(this,
					"cellDao");
			// Records the chosen DAO on the cell record so it is saved with the rows.
			cellDao.setColumnValue("daoname", daoName);
			for (int i = 0; i < fields.size(); i++) {
				DaoXmlField field = (DaoXmlField) fields.get(i);
				if (!field.isAutoCreate()) {
					// Each added row becomes current, so the next setColumnValue fills that new
					// row.
					this.functionRowAddAction();
					dbgrid1.setColumnValue("DAOCOLUMN", field.getFieldName());
					cell.addItem(field.getFieldName(), field.getFieldName());
				}
			}
			// Renumbers XH once after all rows are appended.
			this.processXh();
		}
	}

	private void panelBar1Action(String command) {
		if ("save".equals(command)) {
			panelBar1SaveAction();
		}
	}

	private void panelBar1SaveAction() {
		DxNormalDataManager cellDao = DaoCreator.getNormalDao(this, "cellDao");
		// The cell record and the three grid managers go through one transCommit call; a result of
		// "ok" counts as success and anything else as failure.
		Object result = Delphi.transCommit(new DxDataManager[] { cellDao,
				dbgrid1.getDataObjectManager(), dbgrid2.getDataObjectManager(),
				dbgrid3.getDataObjectManager() }, this, "保存失败");
		if ("ok".equals(result)) {
			this.setLabelShow("提示:保存设计信息成功");
		} else {
			this.setLabelShow("提示:保存设计信息失败");
		}
	}

	/**
	 * Only add and insert renumber XH afterwards; delete leaves gaps in XH until the next
	 * renumbering.
	 */
	private void dbgrid1HeadPageAction(String command) {
		if ("add".equals(command)) {
			functionRowAddAction();
			this.processXh();
		} else if ("insert".equals(command)) {
			functionRowInsertAction();
			this.processXh();
		} else if ("input".equals(command)) {
			functionRowInputAction();
		} else if ("delete".equals(command)) {
			functionRowDeleteAction();
		} else if ("refresh".equals(command)) {
			functionRowRefreshAction();
		} else if ("up".equals(command)) {
			functionRowUpAction();
		} else if ("down".equals(command)) {
			functionRowDownAction();
		}
	}

	private void functionRowAddAction() {
		String functionPkey = (String) this.getWinParams("functionCellPkey");
		String windowPkey = (String) this.getWinParams("windowpkey");
		// Appends at the end and makes the new row current before filling its keys.
		dbgrid1.absolute(dbgrid1.insertRow(dbgrid1.getRowCount()));
		dbgrid1.setColumnValue("PKEY", SnowIdUtils.uniqueLong());
		dbgrid1.setColumnValue("windowpkey", windowPkey);
		dbgrid1.setColumnValue("functionpkey", functionPkey);
		// XH is read after the insert, so it equals the new row's index: with 3 rows, the appended
		// row gets 3.
		dbgrid1.setColumnValue("XH", dbgrid1.getRowCount() - 1);
	}

	private void processXh() {
		for (int i = 0; i < dbgrid1.getRowCount(); i++) {
			// XH is rewritten as the 0-based position in text form, so after any insert the values
			// run "0".."n-1" in display order.
			dbgrid1.setColumnValue(i, "XH", new StringBuilder().append(i)
					.toString());
		}
	}

	private void functionRowUpAction() {
		// A negative selected row means nothing is selected.
		if (dbgrid1.getSelectedRow() < 0) {
			this.setLabelShow("请选择需要移动的行");
			return;
		}
		if (dbgrid1.getSelectedRow() == 0) {
			this.setLabelShow("当前行已经在最上面");
			return;
		}
		// Renumbers every row first so that swapping just two values gives a consistent order.
		for (int i = 0; i < dbgrid1.getRowCount(); i++) {
			dbgrid1.setColumnValue(i, "xh", new StringBuilder().append(i)
					.toString());
		}
		int index = dbgrid1.getSelectedRow();
		if (index > 0) {
			// Swaps with the row above. With rows xh 0..3 and row 2 selected, row 2 gets "1" and
			// row 1 gets "2".
			dbgrid1.setColumnValue("xh", new StringBuilder().append(index - 1)
					.toString());
			dbgrid1.setColumnValue(index - 1, "xh", new StringBuilder().append(
					index).toString());
		}
		// Re-sorting by xh moves the rows; local then selects the moved row by its new xh, here
		// "1".
		dbgrid1.setSort("xh asc");
		dbgrid1.sort();
		dbgrid1.local("xh", new StringBuilder().append(index - 1).toString());
	}

	private void functionRowDownAction() {
		if (dbgrid1.getSelectedRow() < 0) {
			this.setLabelShow("请选择需要移动的行");
			return;
		}
		if (dbgrid1.getSelectedRow() == dbgrid1.getRowCount() - 1) {
			this.setLabelShow("当前行已经在最下面");
			return;
		}
		// Same renumber-then-swap approach as moving up, pairing the row with the one below.
		for (int i = 0; i < dbgrid1.getRowCount(); i++) {
			dbgrid1.setColumnValue(i, "xh", new StringBuilder().append(i)
					.toString());
		}
		int index = dbgrid1.getSelectedRow();
		if (index < dbgrid1.getRowCount() - 1) {
			dbgrid1.setColumnValue("xh", new StringBuilder().append(index + 1)
					.toString());
			dbgrid1.setColumnValue(index + 1, "xh", new StringBuilder().append(
					index).toString());
		}
		dbgrid1.setSort("xh asc");
		dbgrid1.sort();
		// Re-selects the moved row by its new xh, index + 1.
		dbgrid1.local("xh", new StringBuilder().append(index + 1).toString());
	}

	private void functionRowInsertAction() {
		String functionPkey = (String) this.getWinParams("functionCellPkey");
		String windowPkey = (String) this.getWinParams("windowpkey");
		// Inserts just below the selected row; with no selection (-1) the insert index becomes 0.
		int insertIndex = dbgrid1.getSelectedRow();
		insertIndex++;
		dbgrid1.absolute(dbgrid1.insertRow(insertIndex));
		dbgrid1.setColumnValue("PKEY", SnowIdUtils.uniqueLong());
		dbgrid1.setColumnValue("windowpkey", windowPkey);
		dbgrid1.setColumnValue("functionpkey", functionPkey);
		// Provisional XH only; dbgrid1HeadPageAction calls processXh next. With 5 rows and row 1
		// selected, the new row sits at 2, gets 5 here, then 2.
		dbgrid1.setColumnValue("XH", dbgrid1.getRowCount() - 1);
	}

	private void functionRowInputAction() {
		String windowPkey = (String) this.getWinParams("windowpkey");
		SelectDaoCellDesignWindow form = SelectDaoCellDesignWindow
				.newWindow();
		form.setWinParams("windowpkey", windowPkey);
		form.setWindow(this);
		// Flag 110 makes the picker's reply arrive in modalFunction, which calls inputRowByDao
		// with the DAO name.
		form.setFlag(110);
		form.showAsModal();
	}

	private void functionRowDeleteAction() {
		if (dbgrid1.getSelectedRow() < 0) {
			this.setLabelShow("提示:请选择需要删除的行");
			return;
		}
		// Deletes the current row.
		dbgrid1.delete();
	}

	private void functionRowRefreshAction() {
		dbgrid1.reload();
	}

	private void closeAction() {
		((windowCellDesignWindow) this.getWindow())
				.getFunctionCellDesignWindowMap().remove(
						this.getWinParams("functionCellPkey"));
	}

	/**
	 * Runs on every column-change event of dbgrid1 without checking which column changed. It
	 * blanks DAOCOLUMN and sets DAOTYPE from the current row's daoname.
	 */
	private void dbgrid1DaoNameAction() {
		String daoname = dbgrid1.getColumnValueAsString("daoname");
		dbgrid1.setColumnValue("DAOCOLUMN", "");
		dbgrid1.setColumnValue("DAOTYPE", this.findDaoType(daoname));
	}

	private String findDaoType(String daoName) {
		String daoType = "";
		// The grid listing DAOs is passed in as the window param "daoGrid"; a negative find result
		// means no match, and the type stays "".
		DxDataGrid daoGrid = (DxDataGrid) this.getWinParams("daoGrid");
		int index = daoGrid.find("DAONAME", daoName);
		if (index >= 0) {
			daoType = daoGrid.getColumnValueAsString(index, "DAOTYPE");
		}
		return daoType;
	}

	private void loadDaoColumnName(String command) {
		DxDataGridPopGridTextCell cell = (DxDataGridPopGridTextCell) dbgrid1
				.getColumn("DAOCOLUMN").getCellRender();
		// Only a null command triggers a rebuild, which replaces the popup list's rows with the
		// non-auto-create fields of the current row's DAO.
		if (command == null) {
			windowCellDesignWindow form = (windowCellDesignWindow) this
					.getWindow();
			String daoname = dbgrid1.getColumnValueAsString("daoname");
			Map daoXmlDesMap = form.getDaoXmlDesMap();
			DaoXmlDescrition dxd = (DaoXmlDescrition) daoXmlDesMap.get(daoname);
			DxDataManager columnDao = cell.getListSource();
			// Reloads and then deletes all rows so the list starts empty. An unknown daoname
			// leaves it empty.
			columnDao.reload();
			columnDao.deleteAll();
			if (dxd != null) {
				List fields = dxd.getFields();
				for (int i = 0; i < fields.size(); i++) {
					DaoXmlField field = (DaoXmlField) fields.get(i);
					if (!field.isAutoCreate()) {
						columnDao.absolute(columnDao.insert(columnDao
								.getRowCount()));
						columnDao.setColumnValue("columnName", field
								.getFieldName());
					}
				}
			}
			// Pushes the rebuilt rows into the popup cell without querying again.
			cell.loadListSourceNoLoad();
		}
	}

	private void dbgrid1TextButtonAction(String command) {
		// The command is read as a 1-based column number, so "3" selects column index 2; a
		// non-numeric command throws NumberFormatException.
		String fieldName = dbgrid1.getColumn(Integer.parseInt(command) - 1)
				.getFieldName();
		if ("lds".equalsIgnoreCase(fieldName)) {
			SetupQjDsDetailWindow form = SetupQjDsDetailWindow.newWindow();
			form.setWindow(this);
			// Flag 120 routes the picked "lds" data source back through modalFunction; flag 121
			// below does the same for "dic".
			form.setFlag(120);
			form.setWinParams("type", "sys");
			form.setWinParams("daotype", "lds");
			form.showAsModal();
		} else if ("dic".equalsIgnoreCase(fieldName)) {
			SetupQjDsDetailWindow form = SetupQjDsDetailWindow.newWindow();
			form.setWindow(this);
			form.setFlag(121);
			form.setWinParams("type", "sys");
			form.setWinParams("daotype", "dic");
			form.showAsModal();
		}
	}

	private void dbgrid3HeadPageAction(String command) {
		if ("add".equals(command)) {
			dbgrid3AddAction();
		} else if ("delete".equals(command)) {
			dbgrid3DeleteAction();
		} else if ("refresh".equals(command)) {
			dbgrid3RefreshAction();
		} else if ("up".equals(command)) {
			dbgrid3UpAction();
		} else if ("down".equals(command)) {
			dbgrid3DownAction();
		}
	}

	private void dbgrid3AddAction() {
		String functionPkey = (String) this.getWinParams("functionCellPkey");
		String windowPkey = (String) this.getWinParams("windowpkey");
		// Appends and fills keys like functionRowAddAction; XH is the new row's index, and no
		// renumbering follows.
		dbgrid3.absolute(dbgrid3.insertRow(dbgrid3.getRowCount()));
		dbgrid3.setColumnValue("pkey", SnowIdUtils.uniqueLong());
		dbgrid3.setColumnValue("windowpkey", windowPkey);
		dbgrid3.setColumnValue("functionpkey", functionPkey);
		dbgrid3.setColumnValue("XH", dbgrid3.getRowCount() - 1);
	}

	private void dbgrid3DeleteAction() {
		// A negative selected row means nothing is selected, so nothing is deleted.
		if (dbgrid3.getSelectedRow() < 0) {
			this.setLabelShow("提示:请选择需要删除的行");
			return;
		}
		dbgrid3.delete();
	}

	private void dbgrid3RefreshAction() {
		dbgrid3.reload();
	}

	/**
	 * 向上移动一行。
	 */
	private void dbgrid3UpAction() {
		if (dbgrid3.getSelectedRow() < 0) {
			this.setLabelShow("请选择需要移动的行");
			return;
		}
		if (dbgrid3.getSelectedRow() == 0) {
			this.setLabelShow("当前行已经在最上面");
			return;
		}
		// Renumbers every row before the swap, as in functionRowUpAction, so the two swapped
		// values stay distinct.
		for (int i = 0; i < dbgrid3.getRowCount(); i++) {
			dbgrid3.setColumnValue(i, "xh", new StringBuilder().append(i)
					.toString());
		}
		int index = dbgrid3.getSelectedRow();
		if (index > 0) {
			dbgrid3.setColumnValue("xh", new StringBuilder().append(index - 1)
					.toString());
			dbgrid3.setColumnValue(index - 1, "xh", new StringBuilder().append(
					index).toString());
		}
		dbgrid3.setSort("xh asc");
		dbgrid3.sort();
		// After sorting, re-selects the moved row by its new xh.
		dbgrid3.local("xh", new StringBuilder().append(index - 1).toString());
	}

	/**
	 * 向下移动一行
	 */
	private void dbgrid3DownAction() {
		if (dbgrid3.getSelectedRow() < 0) {
			this.setLabelShow("请选择需要移动的行");
			return;
		}
		if (dbgrid3.getSelectedRow() == dbgrid3.getRowCount() - 1) {
			this.setLabelShow("当前行已经在最下面");
			return;
		}
		// Renumbers before swapping with the next row.
		for (int i = 0; i < dbgrid3.getRowCount(); i++) {
			dbgrid3.setColumnValue(i, "xh", new StringBuilder().append(i)
					.toString());
		}
		int index = dbgrid3.getSelectedRow();
		if (index < dbgrid3.getRowCount() - 1) {
			dbgrid3.setColumnValue("xh", new StringBuilder().append(index + 1)
					.toString());
			dbgrid3.setColumnValue(index + 1, "xh", new StringBuilder().append(
					index).toString());
		}
		dbgrid3.setSort("xh asc");
		dbgrid3.sort();
		// After sorting, re-selects the moved row at its new xh, index + 1.
		dbgrid3.local("xh", new StringBuilder().append(index + 1).toString());
	}

	protected void initEvent() {
		super.initEvent();
		// Closing the window removes this form from the parent's map through closeAction.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent event) {
				FunctionCellDesignDataGrid.this.closeAction();
			}
		});
		panelBar1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FunctionCellDesignDataGrid.this.panelBar1Action(e
						.getActionCommand());
			}
		});
		dbgrid1.addHeadPageButtonActionListener(new DxHeadPageButtonActionListener() {
			public void actionPerformed(ActionEvent event) {
				FunctionCellDesignDataGrid.this
						.dbgrid1HeadPageAction(event.getActionCommand());
			}
		});
		// This listener does not filter by column, so any change in dbgrid1 resets DAOCOLUMN.
		dbgrid1.addColumnChangeListener(new DxDataGridColumnChangeListener() {
			public void actionPerformed(ActionEvent event) {
				FunctionCellDesignDataGrid.this.dbgrid1DaoNameAction();
			}
		});
		// The text-button command is the clicked column's 1-based number, which
		// dbgrid1TextButtonAction relies on.
		dbgrid1.addTextButtonActionListener(new DxTextButtonActionListener() {
			public void actionPerformed(ActionEvent event) {
				FunctionCellDesignDataGrid.this.dbgrid1TextButtonAction(event
						.getActionCommand());
			}
		});
		dbgrid3.addHeadPageButtonActionListener(new DxHeadPageButtonActionListener() {
			public void actionPerformed(ActionEvent event) {
				FunctionCellDesignDataGrid.this
						.dbgrid3HeadPageAction(event.getActionCommand());
			}
		});
	}
}
