/*
 * Stand-in for the framework's factory of the data cache.
 */
package com.wat.core.dal;

import java.util.List;

public class DxDataBaseCacheFactory {
	private static final DxCacheDataBase cache = new DxCacheDataBase();

	public static Object getCache(boolean create) {
		return cache;
	}

	static DxCacheDataBase cache() {
		return cache;
	}

	static List<Object[]> query(String[] tables, String text, Object[] params, int[] types, List<String> cols,
			List<Integer> colTypes) {
		if (tables == null) {
			return DxDataManager.runQuery(text, params, types, cols, colTypes);
		}
		return cache.query(tables, text, params, types, cols, colTypes);
	}
}
