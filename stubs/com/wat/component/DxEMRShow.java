/*
 * Stand-in for the framework's EMR viewer, which shows and prints an EMR or report template.
 * The template is the editor's document: page settings and header, body and footer HTML, kept
 * as <emr width height lineheight letterspacing padding portrait><header/><content/><footer/></emr>
 * (HTML that is no such document is taken as the body). It comes from setResource, or from a file
 * named by setEmrPath (on the file server with setUseFileServer(true), else on the web
 * application). renderEmr fills the template: a macro element (wattype static, watsuntype s2)
 * whose watvalue is "name" or "name*format" shows the report parameter of that name, and the
 * row of data columns (wattype datacolumn) of the n-th data table (wattype datatable) is
 * repeated for each row given by addRowData(rows, n). Nothing is shown; the LODOP printer
 * writes the rendered document out.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;
import com.wat.core.dal.DxDataManager;
import com.wat.delphi.util.WatHttpClientUtil;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DxEMRShow extends WatComponent {
	protected int pageWidth = 210;
	protected int pageHeight = 297;
	protected float lineHeight = 1.5f;
	protected float letterSpacing;
	protected float[] pagePadding = { 10, 10, 10, 10 };
	protected int portrait = -1;
	protected String header = "";
	protected String content = "";
	protected String footer = "";
	protected String emrPath;
	protected boolean useFileServer;
	protected final Map<String, Object> reportParams = new LinkedHashMap<>();
	protected final Map<String, String> imageParams = new LinkedHashMap<>();
	private final Map<Integer, DxDataManager> rowData = new HashMap<>();
	private String resource;

	public void setUseFileServer(boolean useFileServer) {
		this.useFileServer = useFileServer;
	}

	public void setEmrPath(String path) {
		this.emrPath = path;
		this.resource = null;
	}

	/** The template's text itself, instead of a file. */
	public void setResource(String resource) {
		this.resource = resource;
		this.emrPath = null;
	}

	public void addReportParam(String name, Object value) {
		reportParams.put(name, value);
	}

	/** The rows that fill the data table with the index. */
	public void addRowData(DxDataManager rows, int table) {
		rowData.put(table, rows);
	}

	/** Reads the template and fills it; the two flags are kept by the real viewer, not used here. */
	public void renderEmr(boolean print, boolean edit) {
		load();
		header = fill(header);
		content = fill(content);
		footer = fill(footer);
	}

	public String getPrinterEmrHeaderContent() {
		return header;
	}

	public String getPrinterEmrContent() {
		return content;
	}

	public String getPrinterEmrFooterContent() {
		return footer;
	}

	public int getPageHeight() {
		return pageHeight;
	}

	/** The page paddings in millimetres, in the order given to setPagePadding. */
	public float[] getPagePadding() {
		return pagePadding.clone();
	}

	// ------------------------------------------------------------ the document

	/** Reads the template from the resource or the file, if one was given. */
	protected void load() {
		String text = resource;
		if (text == null && emrPath != null && !emrPath.trim().isEmpty()) {
			File f = WatHttpClientUtil.getLocalFile(emrPath, useFileServer);
			if (f == null || !f.isFile()) {
				throw new IllegalStateException("no template file " + emrPath);
			}
			try {
				text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + emrPath + ": " + e.getMessage(), e);
			}
		}
		if (text != null || emrPath != null) {
			readDocument(text == null ? "" : text);
		}
	}

	private void readDocument(String text) {
		header = "";
		content = text;
		footer = "";
		if (!text.trim().startsWith("<?xml") && !text.trim().startsWith("<emr")) {
			return;
		}
		try {
			org.dom4j.Element root = DocumentHelper.parseText(text.trim()).getRootElement();
			if (!"emr".equals(root.getName())) {
				return;
			}
			pageWidth = Integer.parseInt(root.attributeValue("width", String.valueOf(pageWidth)));
			pageHeight = Integer.parseInt(root.attributeValue("height", String.valueOf(pageHeight)));
			lineHeight = Float.parseFloat(root.attributeValue("lineheight", String.valueOf(lineHeight)));
			letterSpacing = Float.parseFloat(root.attributeValue("letterspacing", String.valueOf(letterSpacing)));
			portrait = Integer.parseInt(root.attributeValue("portrait", String.valueOf(portrait)));
			String[] p = root.attributeValue("padding", "10,10,10,10").split(",");
			for (int i = 0; i < 4 && i < p.length; i++) {
				pagePadding[i] = Float.parseFloat(p[i].trim());
			}
			header = root.elementText("header") == null ? "" : root.elementText("header");
			content = root.elementText("content") == null ? "" : root.elementText("content");
			footer = root.elementText("footer") == null ? "" : root.elementText("footer");
		} catch (DocumentException | NumberFormatException e) {
			throw new IllegalStateException("bad EMR document: " + e.getMessage(), e);
		}
	}

	/** The document as it is saved. */
	protected String document() {
		Document doc = DocumentHelper.createDocument();
		org.dom4j.Element root = doc.addElement("emr");
		root.addAttribute("width", String.valueOf(pageWidth));
		root.addAttribute("height", String.valueOf(pageHeight));
		root.addAttribute("lineheight", String.valueOf(lineHeight));
		root.addAttribute("letterspacing", String.valueOf(letterSpacing));
		root.addAttribute("padding", pagePadding[0] + "," + pagePadding[1] + "," + pagePadding[2] + "," + pagePadding[3]);
		root.addAttribute("portrait", String.valueOf(portrait));
		root.addElement("header").addText(header);
		root.addElement("content").addText(content);
		root.addElement("footer").addText(footer);
		return doc.asXML();
	}

	/** The rendered document as a whole HTML page, with the printer's script, for the printers. */
	String printPage(String script, int orientation) {
		String size = pageWidth + "mm " + pageHeight + "mm" + (orientation == 0 ? " landscape" : orientation == 1 ? " portrait" : "");
		StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><style>@page { size: ")
				.append(size).append("; margin: ").append(pagePadding[2]).append("mm ").append(pagePadding[1]).append("mm ")
				.append(pagePadding[3]).append("mm ").append(pagePadding[0]).append("mm } body { line-height: ")
				.append(lineHeight).append("; letter-spacing: ").append(letterSpacing).append("px }</style></head><body>\n")
				.append("<div class=\"header\">").append(header).append("</div>\n")
				.append("<div class=\"content\">").append(content).append("</div>\n")
				.append("<div class=\"footer\">").append(footer).append("</div>\n");
		if (script != null && !script.isEmpty()) {
			sb.append("<script type=\"text/x-lodop\">\n").append(script).append("</script>\n");
		}
		return sb.append("</body></html>\n").toString();
	}

	/** Puts the report parameters, images and data rows into the template's elements. */
	protected String fill(String html) {
		if (html.isEmpty() || (reportParams.isEmpty() && imageParams.isEmpty() && rowData.isEmpty())) {
			return html;
		}
		org.jsoup.nodes.Document doc = Jsoup.parseBodyFragment(html);
		for (Element e : doc.select("[watflag=true][wattype=static][watsuntype=s2]")) {
			String[] nf = nameAndFormat(e.attr("watvalue"));
			if (reportParams.containsKey(nf[0])) {
				e.text(format(reportParams.get(nf[0]), nf[1]));
			}
		}
		for (Element e : doc.select("img[watflag=true][wattype=img]")) {
			if (imageParams.containsKey(e.attr("watvalue"))) {
				e.attr("src", imageParams.get(e.attr("watvalue")));
			}
		}
		Elements tables = doc.select("table[wattype=datatable]");
		for (Map.Entry<Integer, DxDataManager> en : rowData.entrySet()) {
			Element row = en.getKey() < tables.size() ? tables.get(en.getKey()).selectFirst("tr:has([wattype=datacolumn])") : null;
			if (row == null) {
				continue;
			}
			DxDataManager dm = en.getValue();
			Element last = row;
			for (int r = 0; r < dm.getRowCount(); r++) {
				Element copy = row.clone();
				for (Element c : copy.select("[wattype=datacolumn]")) {
					String[] nf = nameAndFormat(c.attr("watvalue"));
					c.text(format(dm.getColumnValue(r, nf[0]), nf[1]));
				}
				last.after(copy);
				last = copy;
			}
			row.remove();
		}
		return doc.body().html();
	}

	private static String[] nameAndFormat(String value) {
		int i = value.indexOf('*');
		return i < 0 ? new String[] { value, "" } : new String[] { value.substring(0, i), value.substring(i + 1) };
	}

	/** The value as text, with a date pattern (yyyy-MM-dd) or a number pattern (0.00) when given. */
	static String format(Object value, String pattern) {
		String s = DxDataManager.asString(value);
		if (pattern.isEmpty() || s.trim().isEmpty()) {
			return s;
		}
		try {
			if (pattern.matches(".*[yMdHhms].*")) {
				java.util.Date d = value instanceof java.util.Date ? (java.util.Date) value
						: Timestamp.valueOf(s.trim().length() == 10 ? s.trim() + " 00:00:00" : s.trim());
				return new SimpleDateFormat(pattern).format(d);
			}
			return new DecimalFormat(pattern).format(value instanceof Number ? value : new BigDecimal(s.trim()));
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	@Override
	public String describe() {
		String text = Jsoup.parseBodyFragment(content).text();
		return id + " " + getClass().getSimpleName() + (emrPath == null ? "" : " " + emrPath) + " \""
				+ (text.length() > 80 ? text.substring(0, 80) + "..." : text) + "\"" + state();
	}
}
