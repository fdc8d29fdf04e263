/*
 * Stand-in for the framework's data cache: results of the DAOs declared with cache="true",
 * kept until one of their tables is released.
 */
package com.wat.core.dal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DxCacheDataBase {
	private static class Entry {
		String[] tables;
		List<String> cols;
		List<Integer> types;
		List<Object[]> data;
	}

	private final Map<String, Entry> entries = new LinkedHashMap<>();

	synchronized List<Object[]> query(String[] tables, String text, Object[] params, int[] types, List<String> cols,
			List<Integer> colTypes) {
		String k = text + "\u0000" + Arrays.deepToString(params);
		Entry e = entries.get(k);
		if (e == null) {
			e = new Entry();
			e.tables = tables;
			e.cols = new ArrayList<>();
			e.types = new ArrayList<>();
			e.data = DxDataManager.runQuery(text, params, types, e.cols, e.types);
			entries.put(k, e);
		}
		cols.addAll(e.cols);
		colTypes.addAll(e.types);
		List<Object[]> copy = new ArrayList<>();
		for (Object[] row : e.data) {
			copy.add(row.clone());
		}
		return copy;
	}

	synchronized void clear() {
		entries.clear();
	}

	/** Drops the cached results that read any of these tables. */
	public synchronized void releaseNotifyByDataBase(String[] tables) {
		for (Iterator<Entry> it = entries.values().iterator(); it.hasNext();) {
			Entry e = it.next();
			for (String t : tables) {
				if (Arrays.asList(e.tables).contains(t.trim().toUpperCase())) {
					it.remove();
					break;
				}
			}
		}
	}
}
