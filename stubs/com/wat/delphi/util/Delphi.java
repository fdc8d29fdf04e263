/*
 * Stand-in for the framework's utility functions: text checks, number padding, date formats
 * for numbering rules, ID-card fields, and committing several data managers in one transaction.
 */
package com.wat.delphi.util;

import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.dal.DxDataBase;
import com.wat.core.dal.DxDataManager;

import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Delphi {
	public static boolean isNullString(String s) {
		return s == null || s.trim().isEmpty() || "null".equals(s.trim());
	}

	public static boolean isNumber(String s) {
		if (s == null || s.trim().isEmpty()) {
			return false;
		}
		try {
			new java.math.BigDecimal(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isInteger(String s) {
		return s != null && s.trim().matches("[+-]?\\d+");
	}

	/** Whether the text is a date-time pattern for numbering rules, such as yyyyMMdd. */
	public static boolean isRightDateTime(String s) {
		if (s == null || !s.matches("[yMdHms]+") || !s.contains("y") && !s.contains("M") && !s.contains("d")) {
			return false;
		}
		try {
			new SimpleDateFormat(s);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** The date of a time in milliseconds as yyyy-MM-dd; "" for 0 (no date). */
	public static String getDateStr(long millis) {
		return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	/** The date-time of a time in milliseconds as yyyy-MM-dd HH:mm:ss; "" for 0 (no date). */
	public static String getDateTimeStr(long millis) {
		return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** The current date-time written with the pattern. */
	public static String returnRightDateTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** The number padded on the left with pad to the length, e.g. (7, 4, "0") gives "0007". */
	public static String toDefiniteLengthString(long n, int length, String pad) {
		StringBuilder sb = new StringBuilder(String.valueOf(n));
		while (sb.length() < length) {
			sb.insert(0, pad);
		}
		return sb.toString();
	}

	public static String toDefiniteLengthString(int n, int length, String pad) {
		return toDefiniteLengthString((long) n, length, pad);
	}

	/** Display width in half-width units: a Chinese character counts two. */
	public static int getTextCount(String s) {
		int n = 0;
		for (char c : s.toCharArray()) {
			n += c < 0x80 ? 1 : 2;
		}
		return n;
	}

	public static String initcap(String s) {
		return s == null || s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	public static String sqlType2JavaType(int type) {
		switch (type) {
		case Types.BIT:
		case Types.BOOLEAN:
			return "boolean";
		case Types.TINYINT:
			return "byte";
		case Types.SMALLINT:
			return "short";
		case Types.INTEGER:
			return "int";
		case Types.BIGINT:
			return "long";
		case Types.REAL:
		case Types.FLOAT:
			return "float";
		case Types.DOUBLE:
		case Types.DECIMAL:
		case Types.NUMERIC:
			return "double";
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return "date";
		default:
			return "string";
		}
	}

	/** The birthday of an 18- or 15-digit ID number in milliseconds, or 0. */
	public static long getBrithdayByID(String id) {
		String d;
		if (id != null && id.trim().length() == 18) {
			d = id.trim().substring(6, 14);
		} else if (id != null && id.trim().length() == 15) {
			d = "19" + id.trim().substring(6, 12);
		} else {
			return 0;
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
			f.setLenient(false);
			return f.parse(d).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 1 for a woman, 0 for a man (odd sequence digit), -1 for an unreadable ID number. */
	public static int getSexByID(String id) {
		if (id == null) {
			return -1;
		}
		String s = id.trim();
		char c;
		if (s.length() == 18) {
			c = s.charAt(16);
		} else if (s.length() == 15) {
			c = s.charAt(14);
		} else {
			return -1;
		}
		if (!Character.isDigit(c)) {
			return -1;
		}
		return (c - '0') % 2 == 0 ? 1 : 0;
	}

	/** Commits the managers in one transaction: "ok", or the message when it fails. */
	public static Object transCommit(DxDataManager[] managers, WatForm form, String message) {
		List<DxDataManager> list = new ArrayList<>(java.util.Arrays.asList(managers));
		return commitAll(list, message);
	}

	public static Object transCommit(DxDataManager[] managers, DxDataGrid[] grids, WatForm form, String message) {
		List<DxDataManager> list = new ArrayList<>(java.util.Arrays.asList(managers));
		for (DxDataGrid g : grids) {
			list.add(g.getDataObjectManager());
		}
		return commitAll(list, message);
	}

	private static Object commitAll(List<DxDataManager> list, String message) {
		try {
			DxDataBase.getInstance().inTransaction(() -> {
				for (DxDataManager dm : list) {
					if (dm != null && !dm.commit()) {
						throw new IllegalStateException(message);
					}
				}
				return null;
			});
			return "ok";
		} catch (Exception e) {
			return message;
		}
	}
}
