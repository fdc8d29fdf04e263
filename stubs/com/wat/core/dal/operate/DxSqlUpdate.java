/*
 * Stand-in for the framework's SQL statement object: runs an insert, update or delete with
 * parameters in the open transaction and releases its tables from the data cache.
 */
package com.wat.core.dal.operate;

import com.wat.core.dal.DxDataBase;
import com.wat.core.dal.DxDataBaseCacheFactory;
import com.wat.core.dal.DxCacheDataBase;
import com.wat.core.dal.jdbc.core.SqlParameter;

import java.util.ArrayList;
import java.util.List;

public class DxSqlUpdate {
	private final DxDataBase db;
	private final String sql;
	private final String[] tables;
	private final List<Integer> types = new ArrayList<>();

	public DxSqlUpdate(DxDataBase db, String sql, String[] tables) {
		this.db = db;
		this.sql = sql;
		this.tables = tables;
	}

	public void declareParameter(SqlParameter p) {
		types.add(p.getType());
	}

	public int update() {
		return update(new Object[0]);
	}

	public int update(Object[] params) {
		int[] t = null;
		if (!types.isEmpty()) {
			t = new int[types.size()];
			for (int i = 0; i < t.length; i++) {
				t[i] = types.get(i);
			}
		}
		try {
			int n = db.executeUpdate(sql, params, t);
			if (tables != null) {
				((DxCacheDataBase) DxDataBaseCacheFactory.getCache(true)).releaseNotifyByDataBase(tables);
			}
			return n;
		} catch (java.sql.SQLException e) {
			throw new RuntimeException(sql + ": " + e.getMessage(), e);
		}
	}
}
