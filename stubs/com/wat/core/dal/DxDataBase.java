/*
 * Stand-in for the framework's data layer: the one JDBC connection of this program (H2), the
 * ambient transaction that commits and DxSqlUpdate join, and table metadata for writing rows.
 */
package com.wat.core.dal;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DxDataBase {
	private static DxDataBase instance;
	private final Connection connection;
	private final Map<String, Map<String, Integer>> tableColumns = new HashMap<>();
	private final Map<String, List<String>> tableKeys = new HashMap<>();
	private int transactionDepth;
	private final List<Runnable> afterCommit = new ArrayList<>();

	private DxDataBase(Connection connection) {
		this.connection = connection;
	}

	public static synchronized DxDataBase open(String url) throws SQLException {
		Connection c = DriverManager.getConnection(url, "sa", "");
		c.setAutoCommit(true);
		try (Statement st = c.createStatement()) {
			// the framework's database took VALUE as a column name (report parameters have one)
			st.execute("SET NON_KEYWORDS VALUE");
		}
		instance = new DxDataBase(c);
		// a program started again in this process reads its new database, not the old cache
		DxDataBaseCacheFactory.cache().clear();
		return instance;
	}

	public static DxDataBase getInstance() {
		if (instance == null) {
			throw new IllegalStateException("the database is not open");
		}
		return instance;
	}

	public Connection getConnection() {
		return connection;
	}

	public void close() {
		try {
			connection.close();
		} catch (SQLException e) {
			// closing at the end of the program
		}
	}

	/** Runs a script of statements separated by ";" at the end of a line. */
	public void runScript(InputStream in) throws Exception {
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		try (Statement st = connection.createStatement()) {
			for (String line : text.split("\n")) {
				String t = line.trim();
				if (sb.length() == 0 && (t.isEmpty() || t.startsWith("--"))) {
					continue;
				}
				sb.append(line).append('\n');
				if (t.endsWith(";")) {
					String sql = sb.toString().trim();
					st.execute(sql.substring(0, sql.length() - 1));
					sb.setLength(0);
				}
			}
		}
		tableColumns.clear();
		tableKeys.clear();
	}

	/** Column name (upper case) to java.sql.Types of a table; empty when there is no such table. */
	public synchronized Map<String, Integer> columnsOf(String table) throws SQLException {
		String t = table.toUpperCase();
		Map<String, Integer> cols = tableColumns.get(t);
		if (cols == null) {
			cols = new LinkedHashMap<>();
			DatabaseMetaData md = connection.getMetaData();
			try (ResultSet rs = md.getColumns(null, null, t, null)) {
				while (rs.next()) {
					cols.put(rs.getString("COLUMN_NAME").toUpperCase(), rs.getInt("DATA_TYPE"));
				}
			}
			tableColumns.put(t, cols);
		}
		return cols;
	}

	public synchronized List<String> primaryKeyOf(String table) throws SQLException {
		String t = table.toUpperCase();
		List<String> keys = tableKeys.get(t);
		if (keys == null) {
			keys = new ArrayList<>();
			try (ResultSet rs = connection.getMetaData().getPrimaryKeys(null, null, t)) {
				while (rs.next()) {
					keys.add(rs.getString("COLUMN_NAME").toUpperCase());
				}
			}
			tableKeys.put(t, keys);
		}
		return keys;
	}

	public int executeUpdate(String sql, Object[] params, int[] types) throws SQLException {
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			bind(ps, params, types);
			return ps.executeUpdate();
		}
	}

	static void bind(PreparedStatement ps, Object[] params, int[] types) throws SQLException {
		if (params == null) {
			return;
		}
		for (int i = 0; i < params.length; i++) {
			Object v = params[i];
			if (v instanceof java.util.Date && !(v instanceof java.sql.Timestamp) && !(v instanceof java.sql.Date)) {
				v = new java.sql.Timestamp(((java.util.Date) v).getTime());
			}
			if (v == null || "".equals(v)) {
				// the framework's database took an empty string for null
				ps.setNull(i + 1, types != null && i < types.length && types[i] != 0 ? types[i] : java.sql.Types.VARCHAR);
			} else {
				// the database converts the value to the column's type
				ps.setObject(i + 1, v);
			}
		}
	}

	/** Runs work in the ambient transaction: joins one that is open, else opens and ends its own. */
	public synchronized <T> T inTransaction(SqlWork<T> work) throws Exception {
		boolean outer = transactionDepth == 0;
		if (outer) {
			connection.setAutoCommit(false);
		}
		transactionDepth++;
		try {
			T result = work.run();
			transactionDepth--;
			if (outer) {
				connection.commit();
				connection.setAutoCommit(true);
				runAfterCommit(true);
			}
			return result;
		} catch (Exception e) {
			transactionDepth--;
			if (outer) {
				connection.rollback();
				connection.setAutoCommit(true);
				runAfterCommit(false);
			}
			throw e;
		}
	}

	/** Runs once the outermost transaction has committed; dropped when it rolls back. */
	public synchronized void afterCommit(Runnable r) {
		if (transactionDepth == 0) {
			r.run();
		} else {
			afterCommit.add(r);
		}
	}

	private void runAfterCommit(boolean committed) {
		List<Runnable> list = new ArrayList<>(afterCommit);
		afterCommit.clear();
		if (committed) {
			for (Runnable r : list) {
				r.run();
			}
		}
	}

	public interface SqlWork<T> {
		T run() throws Exception;
	}
}
