/*
 * Stand-in for the framework's data manager: the rows of one SQL query on H2, a current row,
 * pending inserts, updates and deletes written by commit() to the DAO's table by its key in
 * one transaction, filters and sorts on the loaded rows, and a key-to-row dictionary.
 */
package com.wat.core.dal;

import com.wat.core.component.DxSelectControler;
import com.wat.core.lang.ConcurrentLinkedQueueDataBaseLog;
import com.wat.core.lang.DBLogInfo;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class DxDataManager {
	protected String sql;
	protected String orignSql;
	protected String table;
	protected String key;
	protected boolean cacheable;
	protected Object[] parameters = new Object[0];
	protected List<Integer> declaredTypes = new ArrayList<>();

	protected final List<String> columns = new ArrayList<>();
	protected final Map<String, Integer> columnIndex = new HashMap<>();
	protected final List<Integer> columnTypes = new ArrayList<>();
	protected List<DxRow> allRows = new ArrayList<>();
	protected List<DxRow> rows = new ArrayList<>();
	protected List<DxRow> baseline = new ArrayList<>();
	protected final List<DxRow> deleted = new ArrayList<>();
	protected int current = -1;
	protected boolean loaded;
	protected boolean logEnabled;
	protected String filterText = "";
	protected String sortText = "";
	protected String[] dicColumns;
	protected Map<String, Object> dicValues;
	protected Map<String, DxRow> dicRows;
	private String where = "";
	private List<Object> whereValues = new ArrayList<>();

	protected DxDataManager() {
	}

	protected DxDataManager(DxDaoDefinition def) {
		this.sql = def.sql;
		this.orignSql = def.sql;
		this.table = def.table;
		this.key = def.key;
		this.cacheable = def.cache;
	}

	// ---------------------------------------------------------------- loading

	public void setNormalParameters(Object[] params) {
		this.parameters = params == null ? new Object[0] : params;
	}

	public void declareParameter(int type) {
		declaredTypes.add(type);
	}

	public void declareParameter(com.wat.core.dal.jdbc.core.SqlParameter p) {
		declaredTypes.add(p.getType());
	}

	public String getOrignSql() {
		return orignSql;
	}

	/** Sets the query text when given one; clearParameters drops the declared parameter types. */
	public void setSelect(String select, boolean clearParameters, boolean unused) {
		if (select != null && !"".equals(select)) {
			this.sql = select;
		}
		if (clearParameters) {
			declaredTypes.clear();
		}
	}

	public void reload() {
		reloadNoAbsolute();
		current = rows.isEmpty() ? -1 : 0;
	}

	public void reload(Object[] params) {
		setNormalParameters(params);
		reload();
	}

	public void reloadNoAbsolute() {
		where = "";
		whereValues.clear();
		load();
	}

	public void reloadBySelect(DxSelectControler sc) {
		List<Object> values = new ArrayList<>();
		where = sc == null ? "" : sc.buildCondition(values);
		whereValues = values;
		load();
		current = rows.isEmpty() ? -1 : 0;
	}

	public void reloadByDictionary(String valueColumn, String keyColumn) {
		reloadByDictionary(new String[] { valueColumn }, keyColumn);
	}

	public void reloadByDictionary(String[] valueColumns, String keyColumn) {
		reload();
		buildDictionary(valueColumns, keyColumn);
	}

	public void reloadByDictionaryNoAbsolute(String valueColumn, String keyColumn) {
		reloadByDictionaryNoAbsolute(new String[] { valueColumn }, keyColumn);
	}

	public void reloadByDictionaryNoAbsolute(String[] valueColumns, String keyColumn) {
		reloadNoAbsolute();
		buildDictionary(valueColumns, keyColumn);
	}

	protected void load() {
		if (sql == null) {
			loaded = true;
			return;
		}
		String text = sql;
		List<Object> params = new ArrayList<>(Arrays.asList(parameters));
		int[] types = null;
		if (!declaredTypes.isEmpty()) {
			types = new int[declaredTypes.size()];
			for (int i = 0; i < types.length; i++) {
				types[i] = declaredTypes.get(i);
			}
		}
		if (!"".equals(where)) {
			text = "select * from (" + sql + ") dx_select where " + where;
			params.addAll(whereValues);
		}
		List<String> cols = new ArrayList<>();
		List<Integer> colTypes = new ArrayList<>();
		List<Object[]> data = DxDataBaseCacheFactory.query(cacheable ? tablesOfQuery() : null, text, params.toArray(),
				types, cols, colTypes);
		columns.clear();
		columnIndex.clear();
		columnTypes.clear();
		for (int i = 0; i < cols.size(); i++) {
			addColumn(cols.get(i), colTypes.get(i));
		}
		allRows = new ArrayList<>();
		for (Object[] values : data) {
			DxRow r = new DxRow(columns.size());
			System.arraycopy(values, 0, r.values, 0, values.length);
			r.accept();
			allRows.add(r);
		}
		baseline = new ArrayList<>(allRows);
		deleted.clear();
		rows = allRows;
		filterText = "";
		loaded = true;
		dicValues = null;
		dicRows = null;
		current = -1;
	}

	/** Runs a query and reads all of its rows. Used by the data cache. */
	static List<Object[]> runQuery(String text, Object[] params, int[] types, List<String> cols, List<Integer> colTypes) {
		try {
			PreparedStatement ps = DxDataBase.getInstance().getConnection().prepareStatement(text);
			try {
				DxDataBase.bind(ps, params, types);
				List<Object[]> data = new ArrayList<>();
				try (ResultSet rs = ps.executeQuery()) {
					ResultSetMetaData md = rs.getMetaData();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						cols.add(md.getColumnLabel(i));
						colTypes.add(md.getColumnType(i));
					}
					while (rs.next()) {
						Object[] values = new Object[md.getColumnCount()];
						for (int i = 0; i < values.length; i++) {
							Object v = rs.getObject(i + 1);
							if (v instanceof Clob) {
								Clob c = (Clob) v;
								v = c.getSubString(1, (int) c.length());
							}
							values[i] = v;
						}
						data.add(values);
					}
				}
				return data;
			} finally {
				ps.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("query failed: " + text + " " + Arrays.toString(params) + ": " + e.getMessage(), e);
		}
	}

	public String[] tablesOfQuery() {
		List<String> t = new ArrayList<>();
		if (table != null) {
			t.add(table.toUpperCase());
		}
		if (sql != null) {
			Matcher m = Pattern.compile("(?i)\\b(?:from|join)\\s+([A-Za-z_][A-Za-z0-9_]*)").matcher(sql);
			while (m.find()) {
				String name = m.group(1).toUpperCase();
				if (!t.contains(name)) {
					t.add(name);
				}
			}
		}
		return t.toArray(new String[0]);
	}

	public boolean isAlreadyLoad() {
		return loaded;
	}

	// ---------------------------------------------------------------- columns

	protected int addColumn(String name, int type) {
		columns.add(name);
		columnTypes.add(type);
		int idx = columns.size() - 1;
		columnIndex.putIfAbsent(name.toUpperCase(), idx);
		return idx;
	}

	protected int indexOf(String column) {
		if (column == null) {
			return -1;
		}
		Integer i = columnIndex.get(column.trim().toUpperCase());
		return i == null ? -1 : i;
	}

	String valueOf(DxRow row, String column) {
		return asString(row.getColumnValue(indexOf(column)));
	}

	public int getColumnCount() {
		return columns.size();
	}

	public String getColumnName(int i) {
		return columns.get(i);
	}

	public DxField getField(String name) {
		int i = indexOf(name);
		return i < 0 ? null : new DxField(columns.get(i), columnTypes.get(i));
	}

	// ---------------------------------------------------------------- rows and values

	public int getRowCount() {
		return rows.size();
	}

	public int getCurrentRow() {
		return current;
	}

	public DxRow absolute(int i) {
		if (i < 0 || i >= rows.size()) {
			current = rows.isEmpty() ? -1 : current;
			return null;
		}
		current = i;
		return rows.get(i);
	}

	public DxRow getRow(int i) {
		return i >= 0 && i < rows.size() ? rows.get(i) : null;
	}

	public void beforeFirst() {
		current = -1;
	}

	public boolean hasNext() {
		return current + 1 < rows.size();
	}

	public DxRow next() {
		return absolute(current + 1);
	}

	public DxRow first() {
		return absolute(0);
	}

	public DxRow last() {
		return absolute(rows.size() - 1);
	}

	public DxRow prior() {
		return current > 0 ? absolute(current - 1) : getRow(current);
	}

	public Object getColumnValue(String column) {
		return getColumnValue(current, column);
	}

	public Object getColumnValue(int row, String column) {
		DxRow r = getRow(row);
		return r == null ? null : r.getColumnValue(indexOf(column));
	}

	public Object getColumnValue(int column) {
		DxRow r = getRow(current);
		return r == null ? null : r.getColumnValue(column);
	}

	public String getColumnValueAsString(String column) {
		return asString(getColumnValue(current, column));
	}

	public String getColumnValueAsString(int row, String column) {
		return asString(getColumnValue(row, column));
	}

	public String getColumnValueAsString(int column) {
		return asString(getColumnValue(column));
	}

	public int getColumnValueAsInt(String column) {
		return (int) asDouble(getColumnValue(current, column));
	}

	public int getColumnValueAsInt(int row, String column) {
		return (int) asDouble(getColumnValue(row, column));
	}

	public long getColumnValueAsLong(String column) {
		return asLong(getColumnValue(current, column));
	}

	public long getColumnValueAsLong(int row, String column) {
		return asLong(getColumnValue(row, column));
	}

	public double getColumnValueAsDouble(String column) {
		return asDouble(getColumnValue(current, column));
	}

	public double getColumnValueAsDouble(int row, String column) {
		return asDouble(getColumnValue(row, column));
	}

	public String getOrignColumnValueAsString(String column) {
		return getOrignColumnValueAsString(current, column);
	}

	public String getOrignColumnValueAsString(int row, String column) {
		DxRow r = getRow(row);
		int i = indexOf(column);
		return r == null || i < 0 || i >= r.orign.length ? "" : asString(r.orign[i]);
	}

	public double getSumColumnValue(String column) {
		double sum = 0;
		for (int i = 0; i < rows.size(); i++) {
			sum += getColumnValueAsDouble(i, column);
		}
		return sum;
	}

	public void setColumnValue(String column, Object value) {
		setColumnValue(current, column, value);
	}

	public void setColumnValue(int row, String column, Object value) {
		DxRow r = getRow(row);
		if (r == null) {
			return;
		}
		int i = indexOf(column);
		if (i < 0) {
			i = addColumn(column.trim(), Types.VARCHAR);
		}
		r.setColumnValue(i, value);
	}

	public int insert(int index) {
		DxRow r = new DxRow(columns.size());
		r.state = DxRow.INSERTED;
		int at = Math.max(0, Math.min(index, rows.size()));
		if (rows != allRows) {
			int allAt = at < rows.size() ? allRows.indexOf(rows.get(at)) : allRows.size();
			allRows.add(allAt, r);
		}
		rows.add(at, r);
		if (current >= at) {
			current++;
		}
		return at;
	}

	public int insertRow(int index) {
		return insert(index);
	}

	public DxRow absoluteInSert() {
		return absolute(insert(rows.size()));
	}

	/** Deletes the current row; returns the row that is current then (-1 when none). */
	public int delete() {
		return delete(current);
	}

	public int delete(int index) {
		DxRow r = getRow(index);
		if (r == null) {
			return current;
		}
		rows.remove(index);
		if (rows != allRows) {
			allRows.remove(r);
		}
		if (r.state != DxRow.INSERTED) {
			deleted.add(r);
		}
		if (dicRows != null) {
			dicRows.values().remove(r);
		}
		if (current >= rows.size()) {
			current = rows.size() - 1;
		} else if (index < current) {
			current--;
		}
		return current;
	}

	public void deleteAll() {
		while (!rows.isEmpty()) {
			delete(rows.size() - 1);
		}
		current = -1;
	}

	public boolean local(String column, Object value) {
		int i = find(column, value);
		if (i >= 0) {
			current = i;
			return true;
		}
		return false;
	}

	public int find(String column, Object value) {
		String v = value == null ? "" : asString(value);
		int c = indexOf(column);
		boolean numeric = value instanceof Number || (c >= 0 && isNumericType(columnTypes.get(c)));
		for (int i = 0; i < rows.size(); i++) {
			String s = getColumnValueAsString(i, column);
			if (numeric ? compareValues(s, v) == 0 : s.equals(v)) {
				return i;
			}
		}
		return -1;
	}

	public boolean isRowChanged(int row) {
		DxRow r = getRow(row);
		return r != null && r.state != DxRow.UNCHANGED;
	}

	public boolean hasDataChanged() {
		if (!deleted.isEmpty()) {
			return true;
		}
		for (DxRow r : allRows) {
			if (r.state != DxRow.UNCHANGED) {
				return true;
			}
		}
		return false;
	}

	public void setLogEnabled(boolean enabled) {
		this.logEnabled = enabled;
	}

	// ---------------------------------------------------------------- filters and sorts

	public void setFilter(String filter) {
		this.filterText = filter == null ? "" : filter;
	}

	public void filter() {
		if (filterText.trim().isEmpty()) {
			rows = allRows;
		} else {
			DxFilterExpression f = new DxFilterExpression(filterText);
			List<DxRow> list = new ArrayList<>();
			for (DxRow r : allRows) {
				if (f.test(this, r)) {
					list.add(r);
				}
			}
			rows = list;
		}
		if (current >= rows.size()) {
			current = rows.size() - 1;
		}
	}

	public void filterAbsolute() {
		filter();
		current = rows.isEmpty() ? -1 : 0;
	}

	public void setSort(String sort) {
		this.sortText = sort == null ? "" : sort;
	}

	public void sort() {
		if (sortText.trim().isEmpty()) {
			return;
		}
		DxRow cur = getRow(current);
		Comparator<DxRow> cmp = null;
		for (String part : sortText.split(",")) {
			String[] w = part.trim().split("\\s+");
			String col = w[0];
			boolean desc = w.length > 1 && "desc".equalsIgnoreCase(w[1]);
			Comparator<DxRow> c = (a, b) -> compareValues(valueOf(a, col), valueOf(b, col));
			if (desc) {
				c = c.reversed();
			}
			cmp = cmp == null ? c : cmp.thenComparing(c);
		}
		allRows.sort(cmp);
		if (rows != allRows) {
			rows.sort(cmp);
		}
		current = cur == null ? current : rows.indexOf(cur);
	}

	// ---------------------------------------------------------------- dictionary

	protected void buildDictionary(String[] valueColumns, String keyColumn) {
		dicColumns = valueColumns;
		dicValues = new LinkedHashMap<>();
		dicRows = new LinkedHashMap<>();
		for (DxRow r : allRows) {
			String k = valueOf(r, keyColumn);
			if (!dicRows.containsKey(k)) {
				dicRows.put(k, r);
				dicValues.put(k, r.getColumnValue(indexOf(valueColumns[0])));
			}
		}
	}

	public boolean hasDicValue(Object key) {
		return dicValues != null && key != null && dicValues.containsKey(asString(key));
	}

	public String getDicValue(Object key) {
		if (!hasDicValue(key)) {
			return "";
		}
		return asString(dicValues.get(asString(key)));
	}

	public String getDicValueAsString(Object key, String column) {
		if (!hasDicValue(key)) {
			return "";
		}
		String k = asString(key);
		if (dicColumns != null && dicColumns.length > 0 && dicColumns[0].equalsIgnoreCase(column)) {
			return asString(dicValues.get(k));
		}
		DxRow r = dicRows.get(k);
		return r == null ? "" : valueOf(r, column);
	}

	public void putDicMap(Object value, Object key) {
		if (dicValues == null) {
			dicValues = new LinkedHashMap<>();
			dicRows = new LinkedHashMap<>();
		}
		dicValues.put(asString(key), value);
	}

	// ---------------------------------------------------------------- commit and rollback

	public boolean commit() {
		try {
			DxDataBase.getInstance().inTransaction(() -> {
				write();
				return null;
			});
			return true;
		} catch (Exception e) {
			System.err.println("commit failed: " + e.getMessage());
			return false;
		}
	}

	public boolean commit(int mode) {
		return commit();
	}

	public boolean commit(int mode, boolean showMessage) {
		return commit();
	}

	public void rollback() {
		List<DxRow> restored = new ArrayList<>();
		for (DxRow r : baseline) {
			r.values = r.orign.clone();
			r.state = DxRow.UNCHANGED;
			restored.add(r);
		}
		DxRow cur = getRow(current);
		allRows = restored;
		rows = allRows;
		deleted.clear();
		if (!filterText.trim().isEmpty()) {
			filter();
		}
		int i = cur == null ? -1 : rows.indexOf(cur);
		current = i >= 0 ? i : (rows.isEmpty() ? -1 : Math.min(Math.max(current, 0), rows.size() - 1));
	}

	/** Writes the pending changes in the open transaction; they are accepted once it commits. */
	protected void write() throws Exception {
		if (!hasDataChanged()) {
			return;
		}
		String t = table;
		if (t == null) {
			String[] ts = tablesOfQuery();
			if (ts.length == 0) {
				throw new IllegalStateException("no table to write to");
			}
			t = ts[0];
		}
		DxDataBase db = DxDataBase.getInstance();
		Map<String, Integer> tableCols = db.columnsOf(t);
		List<String> keys = new ArrayList<>();
		if (key != null && !key.trim().isEmpty()) {
			for (String k : key.split(",")) {
				keys.add(k.trim().toUpperCase());
			}
		} else {
			keys.addAll(db.primaryKeyOf(t));
		}
		final String tableName = t;
		List<DxRow> done = new ArrayList<>();
		for (DxRow r : deleted) {
			db.executeUpdate("delete from " + t + " where " + keyWhere(keys), keyValues(r.orign, keys), null);
			log(tableName, "delete", keys, r.orign);
		}
		for (DxRow r : allRows) {
			if (r.state == DxRow.INSERTED) {
				insertRow(db, t, tableCols, keys, r);
				log(tableName, "insert", keys, r.values);
				done.add(r);
			} else if (r.state == DxRow.UPDATED) {
				List<String> set = new ArrayList<>();
				List<Object> vals = new ArrayList<>();
				for (int i = 0; i < columns.size(); i++) {
					String c = columns.get(i).toUpperCase();
					if (!tableCols.containsKey(c) || indexOf(c) != i) {
						continue;
					}
					Object v = i < r.values.length ? r.values[i] : null;
					Object o = i < r.orign.length ? r.orign[i] : null;
					if (!asString(v).equals(asString(o)) || (v == null) != (o == null)) {
						set.add(c + "=?");
						vals.add(v);
					}
				}
				if (!set.isEmpty()) {
					vals.addAll(Arrays.asList(keyValues(r.orign, keys)));
					db.executeUpdate("update " + t + " set " + String.join(",", set) + " where " + keyWhere(keys),
							vals.toArray(), null);
					log(tableName, "update", keys, r.values);
				}
				done.add(r);
			}
		}
		List<DxRow> gone = new ArrayList<>(deleted);
		db.afterCommit(() -> {
			for (DxRow r : done) {
				r.accept();
			}
			deleted.removeAll(gone);
			baseline = new ArrayList<>(allRows);
		});
		DxDataBaseCacheFactory.cache().releaseNotifyByDataBase(new String[] { tableName.toUpperCase() });
	}

	private void insertRow(DxDataBase db, String t, Map<String, Integer> tableCols, List<String> keys, DxRow r)
			throws Exception {
		List<String> names = new ArrayList<>();
		List<Object> vals = new ArrayList<>();
		for (int i = 0; i < columns.size(); i++) {
			String c = columns.get(i).toUpperCase();
			Object v = i < r.values.length ? r.values[i] : null;
			if (tableCols.containsKey(c) && indexOf(c) == i && v != null) {
				names.add(c);
				vals.add(v);
			}
		}
		String text = "insert into " + t + " (" + String.join(",", names) + ") values ("
				+ String.join(",", java.util.Collections.nCopies(names.size(), "?")) + ")";
		try (PreparedStatement ps = db.getConnection().prepareStatement(text, Statement.RETURN_GENERATED_KEYS)) {
			DxDataBase.bind(ps, vals.toArray(), null);
			ps.executeUpdate();
			if (keys.size() == 1 && indexOf(keys.get(0)) >= 0 && r.getColumnValue(indexOf(keys.get(0))) == null) {
				try (ResultSet rs = ps.getGeneratedKeys()) {
					if (rs.next()) {
						r.values[indexOf(keys.get(0))] = rs.getObject(1);
					}
				}
			}
		}
	}

	private String keyWhere(List<String> keys) {
		if (keys.isEmpty()) {
			throw new IllegalStateException("no key to write by");
		}
		List<String> parts = new ArrayList<>();
		for (String k : keys) {
			parts.add(k + "=?");
		}
		return String.join(" and ", parts);
	}

	private Object[] keyValues(Object[] values, List<String> keys) {
		Object[] out = new Object[keys.size()];
		for (int i = 0; i < keys.size(); i++) {
			int idx = indexOf(keys.get(i));
			if (idx < 0) {
				throw new IllegalStateException("key column " + keys.get(i) + " is not in the query");
			}
			out[i] = idx < values.length ? values[idx] : null;
		}
		return out;
	}

	private void log(String t, String dml, List<String> keys, Object[] values) {
		if (!logEnabled) {
			return;
		}
		DBLogInfo info = new DBLogInfo();
		info.setBuildDate(new Timestamp(System.currentTimeMillis()));
		info.setTableName(t);
		info.setDmlType(dml);
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			int idx = indexOf(k);
			sb.append(k).append('=').append(idx >= 0 && idx < values.length ? asString(values[idx]) : "").append(' ');
		}
		info.setLog(sb.toString().trim());
		info.setTransstate("1");
		info.setSuccessstate("1");
		com.wat.core.component.AppInstance ai = com.wat.core.component.AppInstance.peekInstance();
		if (ai != null) {
			info.setBuilder(ai.getAccount());
			info.setCompanyid(ai.getCompanyId());
			info.setLogIp(ai.getRemoteIP());
		}
		ConcurrentLinkedQueueDataBaseLog.addLog(info);
	}

	// ---------------------------------------------------------------- value helpers

	public static String asString(Object v) {
		if (v == null) {
			return "";
		}
		if (v instanceof String) {
			return (String) v;
		}
		if (v instanceof java.sql.Date) {
			return v.toString();
		}
		if (v instanceof java.util.Date) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((java.util.Date) v);
		}
		if (v instanceof java.time.LocalDateTime) {
			return asString(Timestamp.valueOf((java.time.LocalDateTime) v));
		}
		if (v instanceof BigDecimal) {
			BigDecimal b = (BigDecimal) v;
			return b.signum() == 0 ? "0" : b.stripTrailingZeros().toPlainString();
		}
		if (v instanceof Double || v instanceof Float) {
			double d = ((Number) v).doubleValue();
			if (d == Math.rint(d) && !Double.isInfinite(d)) {
				return String.valueOf((long) d);
			}
			return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
		}
		if (v instanceof Boolean) {
			return ((Boolean) v) ? "1" : "0";
		}
		return v.toString();
	}

	static boolean isNumericType(int t) {
		return t == Types.INTEGER || t == Types.BIGINT || t == Types.SMALLINT || t == Types.TINYINT
				|| t == Types.DECIMAL || t == Types.NUMERIC || t == Types.DOUBLE || t == Types.FLOAT || t == Types.REAL;
	}

	static double asDouble(Object v) {
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		String s = asString(v).trim();
		if (s.isEmpty()) {
			return 0;
		}
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static long asLong(Object v) {
		if (v instanceof java.util.Date) {
			return ((java.util.Date) v).getTime();
		}
		if (v instanceof Number) {
			return ((Number) v).longValue();
		}
		String s = asString(v).trim();
		try {
			return s.isEmpty() ? 0 : new BigDecimal(s).longValue();
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Compares two values as numbers when both are numbers, else as text. */
	static int compareValues(String a, String b) {
		try {
			if (!a.trim().isEmpty() && !b.trim().isEmpty()) {
				return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim()));
			}
		} catch (NumberFormatException e) {
			// not both numbers
		}
		return a.compareTo(b);
	}
}
