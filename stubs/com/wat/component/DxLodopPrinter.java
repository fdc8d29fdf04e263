/*
 * Stand-in for the framework's LODOP (C-Lodop) print plug-in. There is no printer here: PRINT_EMR
 * and PREVIEW_EMR write the rendered EMR document, with the LODOP script of the items added by
 * ADD_PRINT_TEXT and the script given, to a file (DxPrinter.write) and print its path.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;

public class DxLodopPrinter extends WatComponent {
	private final StringBuilder items = new StringBuilder();

	public void PRINT_EMR(DxEMRShow show) {
		PRINT_EMR(show, false, "", -1);
	}

	public void PREVIEW_EMR(DxEMRShow show) {
		PREVIEW_EMR(show, false, "", -1);
	}

	/** Prints with a LODOP script; portrait 1, landscape 0, -1 as the document says. */
	public void PRINT_EMR(DxEMRShow show, boolean flag, String script, int portrait) {
		out("print", show, script, portrait);
	}

	public void PREVIEW_EMR(DxEMRShow show, boolean flag, String script, int portrait) {
		out("preview", show, script, portrait);
	}

	private void out(String kind, DxEMRShow show, String script, int portrait) {
		String s = items + (script == null ? "" : script);
		items.setLength(0);
		DxPrinter.write(kind, show.printPage(s, portrait));
	}

	/** Adds a text item to the next print job. */
	public void ADD_PRINT_TEXT(String top, String left, String width, String height, String text) {
		items.append(Get_ADD_PRINT_TEXT(top, left, width, height, text));
	}

	/** The LODOP script line that adds a text item. */
	public String Get_ADD_PRINT_TEXT(String top, String left, String width, String height, String text) {
		return "LODOP.ADD_PRINT_TEXT(" + quote(top) + "," + quote(left) + "," + quote(width) + "," + quote(height) + ","
				+ quote(text) + ");\n";
	}

	private static String quote(String s) {
		return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
	}
}
