/*
 * Stand-in for the framework's id sequences: named counters kept in the table WAT_SEQUENCE
 * (NAME, NEXTID) of the database; a name not yet there starts at 1.
 */
package com.wat.delphi.util;

import com.wat.core.dal.DxDataBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class SequenceUtil {
	public static synchronized long getNextId(String name) {
		String key = name.toUpperCase();
		try {
			return DxDataBase.getInstance().inTransaction(() -> {
				long next = 1;
				try (PreparedStatement ps = DxDataBase.getInstance().getConnection()
						.prepareStatement("select NEXTID from WAT_SEQUENCE where NAME = ? for update")) {
					ps.setString(1, key);
					try (ResultSet rs = ps.executeQuery()) {
						if (rs.next()) {
							next = rs.getLong(1);
							DxDataBase.getInstance().executeUpdate("update WAT_SEQUENCE set NEXTID = ? where NAME = ?",
									new Object[] { next + 1, key }, null);
							return next;
						}
					}
				}
				DxDataBase.getInstance().executeUpdate("insert into WAT_SEQUENCE (NAME, NEXTID) values (?, ?)",
						new Object[] { key, next + 1 }, null);
				return next;
			});
		} catch (Exception e) {
			throw new IllegalStateException("sequence " + name + ": " + e.getMessage(), e);
		}
	}

	public static long getOracleNextSequenceId(String name) {
		return getNextId(name);
	}
}
