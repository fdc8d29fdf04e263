/*
 * Stand-in for the framework's data grid. It wraps a data manager (the layout's ds="dao", or one
 * set in code) and hands its row and column calls on to it; the selected row is the manager's
 * current row. It adds layout columns, calc columns (values kept per row, filled by the calc
 * listeners), head buttons, and the grid events the console fires. Editing a cell fires the
 * column-change listeners; when columns of the layout say columnchange="true", only those do.
 * Export writes an .xls file under the folder of the setting export_dir ("export").
 */
package com.wat.component.datagrid;

import com.wat.component.DxPrinter;
import com.wat.component.datagrid.event.DataGridCalcFieldListener;
import com.wat.component.datagrid.event.DataGridCellEnabledListener;
import com.wat.component.datagrid.event.DxDataGridColumnChangeListener;
import com.wat.component.datagrid.event.DxDblCellFocusListener;
import com.wat.component.datagrid.event.DxHeadPageButtonActionListener;
import com.wat.component.datagrid.event.DxHtmlCallListener;
import com.wat.component.datagrid.event.DxSelectRowListener;
import com.wat.component.datagrid.event.DxTextButtonActionListener;
import com.wat.core.component.DxSelectControler;
import com.wat.core.component.WatComponent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DxConfigCache;
import com.wat.core.container.WatCenterServer;
import com.wat.core.container.WatConsoleException;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.core.dal.DxRow;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.dom4j.Element;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class DxDataGrid extends WatComponent {
	private static final int PAGE = 20;

	private final List<DxDataGridColumn> columns = new ArrayList<>();
	private final List<String> changeColumns = new ArrayList<>();
	private final Map<DxRow, Map<String, Object>> calcValues = new IdentityHashMap<>();
	private final List<String> headActions = new ArrayList<>();
	private final List<ActionListener> selectRowListeners = new ArrayList<>();
	private final List<ActionListener> headListeners = new ArrayList<>();
	private final List<ActionListener> dblListeners = new ArrayList<>();
	private final List<ActionListener> textButtonListeners = new ArrayList<>();
	private final List<ActionListener> htmlListeners = new ArrayList<>();
	private final List<ActionListener> columnChangeListeners = new ArrayList<>();
	private final List<DataGridCalcFieldListener> calcListeners = new ArrayList<>();
	private final List<DataGridCellEnabledListener> cellEnabledListeners = new ArrayList<>();
	private boolean calculating;

	@Override
	protected void configure(Element e) {
		super.configure(e);
		for (Object o : e.elements("column")) {
			Element c = (Element) o;
			String type = c.attributeValue("type", "");
			DxDataGridCell cell;
			if (type.toUpperCase().startsWith("CHECKBOX")) {
				cell = new DxDataGridCheckBoxCell();
			} else if (type.toUpperCase().startsWith("COMBOBOX")) {
				cell = new DxDataGridComboBoxCell();
			} else if (type.toUpperCase().startsWith("DICTIONARY")) {
				cell = new DxDataGridDictionaryLabelCell();
			} else if (type.toUpperCase().startsWith("POPGRIDTEXT")) {
				cell = new DxDataGridPopGridTextCell();
			} else {
				cell = new DxDataGridCell();
			}
			cell.init(this, c);
			if ("true".equals(c.attributeValue("columnchange"))) {
				changeColumns.add(c.attributeValue("fieldname").toUpperCase());
			}
			columns.add(new DxDataGridColumn(c.attributeValue("fieldname"), c.getTextTrim(), type,
					"true".equals(c.attributeValue("calc")), cell));
		}
	}

	@Override
	public void setDataSource(DxDataManager dm) {
		setDataObjectManager(dm);
	}

	// ------------------------------------------------------------ the data manager

	public DxDataManager getDataObjectManager() {
		return dataSource;
	}

	public void setDataObjectManager(DxDataManager dm) {
		this.dataSource = dm;
		calcValues.clear();
	}

	private DxDataManager dm() {
		if (dataSource == null) {
			throw new IllegalStateException("grid " + id + " has no data manager");
		}
		return dataSource;
	}

	public void notifyDataChange() {
		calcValues.clear();
	}

	public void setParameters(Object[] params) {
		dm().setNormalParameters(params);
	}

	public void setParameters() {
		dm().setNormalParameters(new Object[0]);
	}

	public void reload() {
		dm().reload();
		calcValues.clear();
	}

	public void reloadBySelect(DxSelectControler sc) {
		dm().reloadBySelect(sc);
		calcValues.clear();
	}

	public int getRowCount() {
		return dataSource == null ? 0 : dataSource.getRowCount();
	}

	public int getSelectedRow() {
		return dataSource == null ? -1 : dataSource.getCurrentRow();
	}

	/** Selects a row as a click does: it becomes current and the select-row listeners run. */
	public void setSelectedRow(int row) {
		if (dm().absolute(row) != null) {
			fire(this, selectRowListeners, "selectrow");
		}
	}

	public DxRow absolute(int row) {
		return dm().absolute(row);
	}

	public DxRow absoluteInSert() {
		return dm().absoluteInSert();
	}

	public int insertRow(int row) {
		return dm().insert(row);
	}

	public void delete() {
		dm().delete();
	}

	public void delete(int row) {
		dm().delete(row);
	}

	public void deleteAll() {
		dm().deleteAll();
	}

	public boolean commit() {
		return dm().commit();
	}

	public void rollback() {
		dm().rollback();
	}

	public boolean hasDataChanged() {
		return dataSource != null && dataSource.hasDataChanged();
	}

	public boolean isRowChange(int row) {
		DxRow r = dm().getRow(row);
		return r != null && dm().isRowChanged(row);
	}

	public Object getColumnValue(int row, String column) {
		return dm().getColumnValue(row, column);
	}

	public String getColumnValueAsString(String column) {
		return dm().getColumnValueAsString(column);
	}

	public String getColumnValueAsString(int row, String column) {
		return dm().getColumnValueAsString(row, column);
	}

	public int getColumnValueAsInt(String column) {
		return dm().getColumnValueAsInt(column);
	}

	public int getColumnValueAsInt(int row, String column) {
		return dm().getColumnValueAsInt(row, column);
	}

	public long getColumnValueAsLong(String column) {
		return dm().getColumnValueAsLong(column);
	}

	public String getOrignColumnValueAsString(String column) {
		return dm().getOrignColumnValueAsString(column);
	}

	public void setColumnValue(String column, Object value) {
		dm().setColumnValue(column, value);
	}

	public void setColumnValue(int row, String column, Object value) {
		dm().setColumnValue(row, column, value);
	}

	public int find(String column, Object value) {
		return dm().find(column, value);
	}

	public boolean local(String column, Object value) {
		return dm().local(column, value);
	}

	/** Makes current the first row whose column contains the value. */
	public boolean localByLike(String column, String value) {
		for (int i = 0; i < getRowCount(); i++) {
			if (getColumnValueAsString(i, column).contains(value)) {
				dm().absolute(i);
				return true;
			}
		}
		return false;
	}

	/** Makes current the first row where any of the columns equals its value. */
	public boolean localForOr(String[] columns, Object[] values) {
		for (int i = 0; i < getRowCount(); i++) {
			for (int j = 0; j < columns.length; j++) {
				if (getColumnValueAsString(i, columns[j]).equals(String.valueOf(values[j]))) {
					dm().absolute(i);
					return true;
				}
			}
		}
		return false;
	}

	public void setSort(String sort) {
		dm().setSort(sort);
	}

	public void sort() {
		dm().sort();
	}

	public void setFilter(String filter) {
		dm().setFilter(filter);
	}

	public void filter() {
		dm().filter();
	}

	public void filterAbsolute() {
		dm().filterAbsolute();
	}

	public void first() {
		setSelectedRow(0);
	}

	public void last() {
		setSelectedRow(getRowCount() - 1);
	}

	public void next() {
		if (getSelectedRow() + 1 < getRowCount()) {
			setSelectedRow(getSelectedRow() + 1);
		}
	}

	public void prior() {
		if (getSelectedRow() > 0) {
			setSelectedRow(getSelectedRow() - 1);
		}
	}

	public void nextPage() {
		if (getRowCount() > 0) {
			setSelectedRow(Math.min(getRowCount() - 1, getSelectedRow() + PAGE));
		}
	}

	public void priorPage() {
		if (getRowCount() > 0) {
			setSelectedRow(Math.max(0, getSelectedRow() - PAGE));
		}
	}

	// ------------------------------------------------------------ columns and calc fields

	public DxDataGridColumn getColumn(String fieldName) {
		for (DxDataGridColumn c : columns) {
			if (c.fieldName != null && c.fieldName.equalsIgnoreCase(fieldName)) {
				return c;
			}
		}
		return null;
	}

	public DxDataGridColumn getColumn(int index) {
		return columns.get(index);
	}

	private Map<String, Object> calcOf(int row) {
		DxRow r = dm().getRow(row);
		if (r == null) {
			return new HashMap<>();
		}
		Map<String, Object> m = calcValues.get(r);
		if (m == null) {
			m = new HashMap<>();
			calcValues.put(r, m);
			if (!calculating) {
				calculating = true;
				try {
					for (DataGridCalcFieldListener l : new ArrayList<>(calcListeners)) {
						l.calcField(row);
					}
				} finally {
					calculating = false;
				}
			}
		}
		return m;
	}

	public void setCalcFieldValue(int row, String column, Object value) {
		calcOf(row).put(column.toUpperCase(), value);
	}

	public void setCalcFieldValue(String column, Object value) {
		setCalcFieldValue(getSelectedRow(), column, value);
	}

	public Object getCalcFieldValue(int row, String column) {
		return calcOf(row).get(column.toUpperCase());
	}

	public Object getCalcFieldValue(String column) {
		return getCalcFieldValue(getSelectedRow(), column);
	}

	// ------------------------------------------------------------ look and listeners

	/** Head buttons, each "command:title:icon[:right]". */
	public void setHeadPageActions(String[] actions) {
		headActions.clear();
		for (String a : actions) {
			String[] p = a.split(":");
			headActions.add(p[0] + ":" + (p.length > 1 ? p[1] : p[0]));
		}
	}

	public void setCloseWindow(String command) {
		this.closeCommand = command;
	}

	public void setPopMenu(Object menu) {
	}

	public void setNotifyControl(Object control) {
	}

	public void setAutoExpandColumnWidth(boolean auto) {
	}

	public String getRenderFormId() {
		return form.getClass().getSimpleName();
	}

	public String getRenderComponentId() {
		return id;
	}

	public void addSelectRowListener(DxSelectRowListener l) {
		selectRowListeners.add(l);
	}

	public void addHeadPageButtonActionListener(DxHeadPageButtonActionListener l) {
		headListeners.add(l);
	}

	public void addDblCellFocusListener(DxDblCellFocusListener l) {
		dblListeners.add(l);
	}

	public void addTextButtonActionListener(DxTextButtonActionListener l) {
		textButtonListeners.add(l);
	}

	public void addHtmlCallListener(DxHtmlCallListener l) {
		htmlListeners.add(l);
	}

	public void addColumnChangeListener(DxDataGridColumnChangeListener l) {
		columnChangeListeners.add(l);
	}

	public void addDataGridCalcFieldListener(DataGridCalcFieldListener l) {
		calcListeners.add(l);
	}

	public void addDataGridCellEnabledListener(DataGridCellEnabledListener l) {
		cellEnabledListeners.add(l);
	}

	// ------------------------------------------------------------ export

	private List<String> shownColumns() {
		List<String> list = new ArrayList<>();
		for (DxDataGridColumn c : columns) {
			if (c.fieldName != null && !"SERIALNUMBER_CELL".equalsIgnoreCase(c.type)) {
				list.add(c.fieldName);
			}
		}
		if (list.isEmpty() && dataSource != null) {
			for (int i = 0; i < dataSource.getColumnCount(); i++) {
				list.add(dataSource.getColumnName(i));
			}
		}
		return list;
	}

	private String title(String field) {
		DxDataGridColumn c = getColumn(field);
		return c == null || c.title.isEmpty() ? field : c.title;
	}

	private String cellText(int row, String field) {
		DxDataGridColumn c = getColumn(field);
		Object v = c != null && c.calc ? getCalcFieldValue(row, field) : getColumnValue(row, field);
		String s = c == null ? DxDataManager.asString(v) : c.cell.display(v);
		return s.replaceAll("<[^>]*>", "").trim();
	}

	/** Writes the rows to an .xls workbook and reports its path. */
	public void exportExcelByXls(String title) {
		String dir = DxConfigCache.getConfig("export_dir");
		File folder = new File(dir.isEmpty() ? "export" : dir);
		folder.mkdirs();
		File f = new File(folder, (title == null ? id : title).replaceAll("[\\\\/:*?\"<>|]", "_") + "-"
				+ System.currentTimeMillis() + ".xls");
		List<String> cols = shownColumns();
		try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(f)) {
			Sheet sheet = wb.createSheet("Sheet1");
			Row head = sheet.createRow(0);
			for (int j = 0; j < cols.size(); j++) {
				head.createCell(j).setCellValue(title(cols.get(j)));
			}
			for (int i = 0; i < getRowCount(); i++) {
				Row r = sheet.createRow(i + 1);
				for (int j = 0; j < cols.size(); j++) {
					r.createCell(j).setCellValue(cellText(i, cols.get(j)));
				}
			}
			wb.write(out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException("cannot write " + f + ": " + e.getMessage(), e);
		}
		WatCenterServer.print("export: " + f.getPath());
	}

	/** A report holding the rows as an HTML table under the title. */
	public String exportPrintTemplate(String title) {
		List<String> cols = shownColumns();
		StringBuilder sb = new StringBuilder("<h1>").append(title).append("</h1><table><tr>");
		for (String c : cols) {
			sb.append("<th>").append(title(c)).append("</th>");
		}
		sb.append("</tr>");
		for (int i = 0; i < getRowCount(); i++) {
			sb.append("<tr>");
			for (String c : cols) {
				sb.append("<td>").append(cellText(i, c)).append("</td>");
			}
			sb.append("</tr>");
		}
		sb.append("</table>");
		return "<report><template><![CDATA[" + sb + "]]></template></report>";
	}

	// ------------------------------------------------------------ console

	@Override
	public String describe() {
		List<String> cols = shownColumns();
		StringBuilder sb = new StringBuilder(id + " DxDataGrid rows=" + getRowCount() + state());
		if (!headActions.isEmpty()) {
			sb.append(" buttons=").append(String.join(",", headActions));
		}
		sb.append("\n    ").append(String.join(" | ", cols));
		for (int i = 0; i < getRowCount(); i++) {
			sb.append('\n').append(i == getSelectedRow() ? "> " : "  ").append(i).append(' ');
			List<String> vals = new ArrayList<>();
			for (String c : cols) {
				vals.add(cellText(i, c));
			}
			sb.append(String.join(" | ", vals));
		}
		return sb.toString();
	}

	@Override
	public void consoleSelect(String value) {
		int row = row(value);
		setSelectedRow(row);
	}

	@Override
	public void consoleClick(String command) {
		checkUsable();
		if (closes(command)) {
			form.close();
			return;
		}
		for (String a : headActions) {
			if (a.startsWith(command + ":")) {
				fire(this, headListeners, command);
				return;
			}
		}
		if (command != null && command.matches("\\d+") && !textButtonListeners.isEmpty()) {
			fire(this, textButtonListeners, command);
			return;
		}
		throw new WatConsoleException(id + " has no button " + command);
	}

	@Override
	public void consoleDblClick(int row) {
		setSelectedRow(row(String.valueOf(row)));
		fire(this, dblListeners, "dblclick");
	}

	@Override
	public void consoleCell(int row, String column, String value) {
		checkUsable();
		row(String.valueOf(row));
		DxDataGridColumn c = getColumn(column);
		int colIndex = c == null ? -1 : columns.indexOf(c);
		for (DataGridCellEnabledListener l : cellEnabledListeners) {
			if (!l.fieldEnabled(row, colIndex)) {
				throw new WatConsoleException("cell " + column + " of row " + row + " cannot be edited");
			}
		}
		dm().absolute(row);
		if (c != null && c.calc) {
			setCalcFieldValue(row, column, value);
		} else {
			setColumnValue(row, column, value);
		}
		if (c != null && c.cell instanceof DxDataGridCheckBoxCell) {
			fire(c.cell, c.cell.actionListeners, column);
		}
		if (changeColumns.isEmpty() || changeColumns.contains(column.toUpperCase())) {
			fire(this, columnChangeListeners, column);
		}
	}

	@Override
	public void consoleHtml(int row, String command) {
		setSelectedRow(row(String.valueOf(row)));
		fire(this, htmlListeners, command);
	}

	private int row(String value) {
		int row;
		try {
			row = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new WatConsoleException("not a row number: " + value);
		}
		if (row < 0 || row >= getRowCount()) {
			throw new WatConsoleException(id + " has no row " + row);
		}
		return row;
	}
}
