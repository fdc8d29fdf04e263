/*
 * Stand-in for the framework's Excel reader, on Apache POI (.xls, and .xlsx with poi-ooxml).
 * A row becomes a map of the keys of cellMap ("column index" -> key) to the cells' text; rows
 * before startRow (0-based) and rows with no text are skipped.
 */
package com.wat.core.util;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExcelUtil {
	/** Each sheet's name to the list of its rows. */
	public static Map readExcel(String path, int startRow, Map cellMap) {
		Map result = new LinkedHashMap();
		try (Workbook wb = WorkbookFactory.create(new File(path), null, true)) {
			for (int i = 0; i < wb.getNumberOfSheets(); i++) {
				result.put(wb.getSheetName(i), readSheet(wb.getSheetAt(i), startRow, cellMap));
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read workbook " + path + ": " + e.getMessage(), e);
		}
		return result;
	}

	/** The rows of the first sheet, or of all sheets one after the other when allSheets. */
	public static List readExcel(String path, boolean allSheets, int startRow, Map cellMap) {
		List result = new ArrayList();
		try (Workbook wb = WorkbookFactory.create(new File(path), null, true)) {
			for (int i = 0; i < (allSheets ? wb.getNumberOfSheets() : Math.min(1, wb.getNumberOfSheets())); i++) {
				result.addAll(readSheet(wb.getSheetAt(i), startRow, cellMap));
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read workbook " + path + ": " + e.getMessage(), e);
		}
		return result;
	}

	private static List readSheet(Sheet sheet, int startRow, Map cellMap) {
		DataFormatter fmt = new DataFormatter();
		List rows = new ArrayList();
		for (int r = Math.max(startRow, 0); r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			Map values = new HashMap();
			boolean any = false;
			for (Object o : cellMap.entrySet()) {
				Map.Entry e = (Map.Entry) o;
				String text = fmt.formatCellValue(row.getCell(Integer.parseInt(e.getKey().toString()))).trim();
				values.put(e.getValue(), text);
				any |= !text.isEmpty();
			}
			if (any) {
				rows.add(values);
			}
		}
		return rows;
	}
}
