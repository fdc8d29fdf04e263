/*
 * Stand-in for the framework's EMR (WYSIWYG) template editor. It keeps the document (see
 * DxEMRShow) and does nothing visual: each design call appends an element at the end of the body,
 * with watflag="true" and the wattype/watsuntype of its kind (static s1 fixed text, s2 macro, s3
 * fixed title; s1/s2 t1..t8 selects, time, number, text, sections; t10 keyword; img; yjs; qcgs;
 * pagenumber; datatable/datacolumn), a new watid and the values given as wat* attributes; the
 * ...Property calls change the element with the watid given, or the current one. The current
 * element is the last one added, or the one the console's select picks (by watid or text); the
 * getEMR... getters read it. The console's set appends a paragraph of text and selects it; click
 * fires the action listeners with a command, as the editor's buttons do ("save", "open",
 * "openblank", ...). renderEmr reads the file of setEmrPath and fills in the report parameters.
 */
package com.wat.component;

import com.wat.core.container.WatConsoleException;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.RandomGUID;
import com.wat.delphi.util.WatHttpClientUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.nodes.TextNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DxEMREditor extends DxEMRShow {
	private String current = "";
	private String selectText = "";
	private String emrActive;
	private int style;
	private boolean hasOpenBlankButton;
	private boolean hasOpenButton;
	private DxNormalDataManager dataElementItems;

	// ------------------------------------------------------------ look and document

	public void setEMRStyle(int style) {
		this.style = style;
	}

	public void setHasOpenBlankButton(boolean has) {
		this.hasOpenBlankButton = has;
	}

	public void setHasOpenButton(boolean has) {
		this.hasOpenButton = has;
	}

	/** The key of the record (report) being edited. */
	public void setEmrActive(String key) {
		this.emrActive = key;
	}

	/** Reads the document of setEmrPath, if any, and fills in the report parameters and images. */
	public void renderEmr() {
		renderEmr(false, true);
	}

	/** An empty document with the current page settings. */
	public void createNewContent() {
		setEmrPath(null);
		header = "";
		content = "";
		footer = "";
		current = "";
	}

	public void saveEmrContent(String path) {
		File f = WatHttpClientUtil.getLocalFile(path, useFileServer);
		if (f == null) {
			throw new IllegalStateException("cannot save to " + path);
		}
		try {
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), getEmrContent().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("cannot save " + path + ": " + e.getMessage(), e);
		}
	}

	/** The whole document as it is saved. */
	public String getEmrContent() {
		return document();
	}

	/** The body's HTML. */
	public String getEmrText() {
		return content;
	}

	public void addImageparam(String name, String path) {
		imageParams.put(name, path);
	}

	public void setPageWidth(int width) {
		pageWidth = width;
	}

	public int getPageWidth() {
		return pageWidth;
	}

	public void setPageHeight(int height) {
		pageHeight = height;
	}

	public void setLineHeight(float lineHeight) {
		this.lineHeight = lineHeight;
	}

	public float getLineHeight() {
		return lineHeight;
	}

	public void setLetterSpacing(float letterSpacing) {
		this.letterSpacing = letterSpacing;
	}

	public float getLetterSpacing() {
		return letterSpacing;
	}

	public void setPagePadding(float p1, float p2, float p3, float p4) {
		pagePadding = new float[] { p1, p2, p3, p4 };
	}

	/** 1 portrait, 0 landscape, -1 not set. */
	public void setPortrait(int portrait) {
		this.portrait = portrait;
	}

	public int getPortrait() {
		return portrait;
	}

	// ------------------------------------------------------------ the current element

	public String getSelectText() {
		return selectText;
	}

	public String getEMRId() {
		return attr("watid");
	}

	public String getEMRType() {
		return attr("wattype");
	}

	public String getEMRSunType() {
		return attr("watsuntype");
	}

	public String getEMRZskid() {
		return attr("watzskid");
	}

	public String getEMRValue() {
		return attr("watvalue");
	}

	public String getZsdId() {
		return attr("watzsdid");
	}

	public String getEMRVisibleType() {
		return attr("watvisibletype");
	}

	private String attr(String name) {
		Element e = find(Jsoup.parseBodyFragment(content), current);
		return e == null ? "" : e.attr(name);
	}

	private static Element find(Document doc, String emrid) {
		return emrid == null || emrid.isEmpty() ? null : doc.selectFirst("[watid=" + cssString(emrid) + "]");
	}

	private static String cssString(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	// ------------------------------------------------------------ plain content

	public void setInputText(String text) {
		append("<span>" + Entities.escape(text == null ? "" : text) + "</span>");
	}

	public void setInputBox() {
		append("<span class=\"inputbox\" style=\"border:1px solid #000\">&nbsp;&nbsp;&nbsp;&nbsp;</span>");
	}

	public void setInputUnderLine(String text) {
		append("<u>" + (text == null || text.isEmpty() ? "&nbsp;&nbsp;&nbsp;&nbsp;" : Entities.escape(text)) + "</u>");
	}

	/** A page break. */
	public void setDesignFyf() {
		append("<div style=\"page-break-after:always\"></div>");
	}

	/** A horizontal ruler. */
	public void setDesignSpc() {
		append("<hr/>");
	}

	public void setDesignCheckBox() {
		append("<input type=\"checkbox\"/>");
	}

	private void append(String html) {
		content = content + html;
	}

	// ------------------------------------------------------------ designed elements

	/** Appends an element and makes it the current one; attrs are name, value pairs. */
	private void insert(String tag, String type, String suntype, String text, String... attrs) {
		Document doc = Jsoup.parseBodyFragment(content);
		String emrid = RandomGUID.makeToString();
		Element e = doc.body().appendElement(tag).attr("watflag", "true").attr("wattype", type)
				.attr("watsuntype", suntype).attr("watid", emrid).attr("id", emrid);
		for (int i = 0; i + 1 < attrs.length; i += 2) {
			e.attr(attrs[i], attrs[i + 1] == null ? "" : attrs[i + 1]);
		}
		if (text != null) {
			e.text(text);
		}
		content = doc.body().html();
		current = emrid;
	}

	/** Changes the element with the watid (the current one when empty); a null text is kept. */
	private void update(String emrid, String text, String... attrs) {
		Document doc = Jsoup.parseBodyFragment(content);
		Element e = find(doc, emrid == null || emrid.isEmpty() ? current : emrid);
		if (e == null) {
			return;
		}
		for (int i = 0; i + 1 < attrs.length; i += 2) {
			e.attr(attrs[i], attrs[i + 1] == null ? "" : attrs[i + 1]);
		}
		if (text != null) {
			e.text(text);
		}
		content = doc.body().html();
		current = e.attr("watid");
	}

	/** Makes the current element plain text again. */
	public void setDesignCancle() {
		Document doc = Jsoup.parseBodyFragment(content);
		Element e = find(doc, current);
		if (e != null) {
			e.before(new TextNode(e.text()));
			e.remove();
			content = doc.body().html();
		}
		current = "";
	}

	/** A fixed title (static s3): its name, "display" or "hidden", and its event action. */
	public void setDesignGdbt(String name, String visibleType, String actionId) {
		insert("span", "static", "s3", name, "watvalue", name, "watvisibletype", visibleType, "wateventid", actionId);
	}

	public void setDesignGdbtProperty(String name, String value, String visibleType, String actionId) {
		update("", name, "watvalue", value, "watvisibletype", visibleType, "wateventid", actionId);
	}

	/** A fixed text (static s1). */
	public void setDesignGdwb(String name, String value, String zsdid) {
		insert("span", "static", "s1", name, "watvalue", value, "watzsdid", zsdid);
	}

	public void setDesignGdwbProperty(String name, String value, String zsdid, String emrid) {
		update(emrid, name, "watvalue", value, "watzsdid", zsdid);
	}

	/** A macro field (static s2) of a value "name" or "name*format", shown as [name]. */
	public void setDesignHdy(String value, boolean jm, boolean edit, boolean replace) {
		setDesignHdy(value, null, jm, edit, replace);
	}

	public void setDesignHdy(String value, String text, boolean jm, boolean edit, boolean replace) {
		String name = value.contains("*") ? value.substring(0, value.indexOf('*')) : value;
		insert("span", "static", "s2", text == null ? "[" + name + "]" : text, "watvalue", value, "watjm", String.valueOf(jm),
				"wateditable", String.valueOf(edit), "watreplace", String.valueOf(replace));
	}

	public void setDesignHdyProperty(String value, String text, boolean jm, boolean edit, boolean replace) {
		update("", text, "watvalue", value, "watjm", String.valueOf(jm), "wateditable", String.valueOf(edit), "watreplace",
				String.valueOf(replace));
	}

	/** A data table whose first row takes the data columns. */
	public void setDesignDatatable() {
		insert("table", "datatable", "datatable", null, "border", "1");
		Document doc = Jsoup.parseBodyFragment(content);
		find(doc, current).appendElement("tbody").appendElement("tr");
		content = doc.body().html();
	}

	/** A data column ("name" or "name*format") in the last data table (made when there is none). */
	public void setDesignDataColumn(String column, boolean jm, boolean edit, boolean replace) {
		if (Jsoup.parseBodyFragment(content).select("table[wattype=datatable]").isEmpty()) {
			setDesignDatatable();
		}
		Document doc = Jsoup.parseBodyFragment(content);
		Element row = doc.select("table[wattype=datatable]").last().selectFirst("tr");
		String emrid = RandomGUID.makeToString();
		String name = column.contains("*") ? column.substring(0, column.indexOf('*')) : column;
		row.appendElement("td").attr("watflag", "true").attr("wattype", "datacolumn").attr("watsuntype", "datacolumn")
				.attr("watid", emrid).attr("id", emrid).attr("watvalue", column).text("[" + name + "]");
		content = doc.body().html();
		current = emrid;
	}

	public void setDesignImg(int width, int height, String image, boolean fileServer) {
		insert("img", "img", "img", null, "watvalue", image, "src", image, "watwidth", String.valueOf(width), "watheight",
				String.valueOf(height), "watfileserver", String.valueOf(fileServer));
	}

	public void setDesignImgProperty(int width, int height, String image, String emrid, boolean fileServer, int left, int top) {
		update(emrid, null, "watvalue", image, "src", image, "watwidth", String.valueOf(width), "watheight",
				String.valueOf(height), "watfileserver", String.valueOf(fileServer), "watleft", String.valueOf(left), "wattop",
				String.valueOf(top));
	}

	/** A page-number box of a size in millimetres, at the page's top left, as "第#页". */
	public void setDesignPageNumber(int width, int height) {
		insert("span", "pagenumber", "pagenumber", "第#页", "watleft", "0", "wattop", "0", "watwidth", String.valueOf(width),
				"watheight", String.valueOf(height), "watpntype", "2", "watpnalign", "1");
	}

	public void setDesignPageNumberProperty(String width, String height, String left, String top, String pnType,
			String pnAlign, String emrid) {
		update(emrid, null, "watwidth", width, "watheight", height, "watleft", left, "wattop", top, "watpntype", pnType,
				"watpnalign", pnAlign);
	}

	/** A single select (t1); canInput makes it s2 (the user may type), else s1. */
	public void setDesignSingleSelect(String name, boolean canInput, String zskid, String zsdid) {
		insert("span", canInput ? "s2" : "s1", "t1", name, "watzskid", zskid, "watzsdid", zsdid);
	}

	public void setDesignSingleSelectProperty(String name, boolean canInput, String zskid, String zsdid, String emrid) {
		update(emrid, name, "wattype", canInput ? "s2" : "s1", "watzskid", zskid, "watzsdid", zsdid);
	}

	public void setDesignMultiSelect(String name, boolean canInput, String zskid, String zsdid) {
		insert("span", canInput ? "s2" : "s1", "t2", name, "watzskid", zskid, "watzsdid", zsdid);
	}

	public void setDesignMultiSelectProperty(String name, boolean canInput, String zskid, String zsdid, String emrid) {
		update(emrid, name, "wattype", canInput ? "s2" : "s1", "watzskid", zskid, "watzsdid", zsdid);
	}

	/** A yes/no select (t3). */
	public void setDesignHasnoSelect(String name, boolean canInput, String zskid, String zsdid) {
		insert("span", canInput ? "s2" : "s1", "t3", name, "watzskid", zskid, "watzsdid", zsdid);
	}

	public void setDesignHasnoSelectProperty(String name, boolean canInput, String zskid, String zsdid, String emrid) {
		update(emrid, name, "wattype", canInput ? "s2" : "s1", "watzskid", zskid, "watzsdid", zsdid);
	}

	public void setDesignTimeSelect(String name, String zskid, String zsdid) {
		insert("span", "s1", "t4", name, "watzskid", zskid, "watzsdid", zsdid);
	}

	public void setDesignTimeProperty(String name, String zskid, String zsdid, String emrid) {
		update(emrid, name, "watzskid", zskid, "watzsdid", zsdid);
	}

	public void setDesignNumberSelect(String name, String zskid, String zsdid) {
		insert("span", "s1", "t5", name, "watzskid", zskid, "watzsdid", zsdid);
	}

	public void setDesignNumberProperty(String name, String zskid, String zsdid, String emrid) {
		update(emrid, name, "watzskid", zskid, "watzsdid", zsdid);
	}

	/** A formatted text (t6). */
	public void setDesignCharSelect(String name, String zskid, String zsdid) {
		insert("span", "s1", "t6", name, "watzskid", zskid, "watzsdid", zsdid);
	}

	public void setDesignCharProperty(String name, String zskid, String zsdid, String emrid) {
		update(emrid, name, "watzskid", zskid, "watzsdid", zsdid);
	}

	/** The begin (t7) of a section bound to a knowledge point. */
	public void setDesignSectionBegin(String zsdid) {
		insert("span", "s1", "t7", "[", "watzsdid", zsdid);
	}

	public void setDesignSectionBeginProperty(String zsdid, String emrid, String endId) {
		update(emrid, null, "watzsdid", zsdid, "watendid", endId);
	}

	/** The end (t8) of the section whose begin has the watid. */
	public void setDesignSectionEnd(String zsdid, String beginId) {
		insert("span", "s1", "t8", "]", "watzsdid", zsdid, "watid", beginId);
		current = beginId;
	}

	/** A keyword (t10) with its replacement. */
	public void setDesignGjc(String text, String value, boolean hidden) {
		insert("span", "s1", "t10", text, "watvalue", value, "watvisibletype", hidden ? "hidden" : "display");
	}

	/** Puts a keyword back to its replacement. */
	public void setDesignGjcHf(String emrid, String value, String zsdid, String visibleType) {
		update(emrid, null, "watvalue", value, "watzsdid", zsdid, "watvisibletype", visibleType);
	}

	public void setDesignGjcProperty(String text, String value, String visibleType, String emrid) {
		update(emrid, text, "watvalue", value, "watvisibletype", visibleType);
	}

	/** The choice of a select element: its code and text. */
	public void setEditorSelect(String key, String value, String emrid) {
		update(emrid, value, "watvalue", key);
	}

	public void setEditorSelectcaninput(String key, String value, String emrid) {
		update(emrid, value, "watvalue", key);
	}

	/** A menstrual-history table (yjs) with its four cells and display type. */
	public void setEditorYjs(String emrid, String ccnl, String jq, String zq, String jjnl, String type) {
		Document doc = table(emrid, "yjs");
		Element row = find(doc, current).attr("watyjstype", type == null ? "" : type).appendElement("tbody")
				.appendElement("tr").attr("id", "yjstable");
		row.appendElement("td").attr("id", "yjsccnl").text(ccnl == null ? "" : ccnl);
		row.appendElement("td").attr("id", "yjsjq").text(jq == null ? "" : jq);
		row.appendElement("td").attr("id", "yjszq").text(zq == null ? "" : zq);
		row.appendElement("td").attr("id", "yjsjjnl").text(jjnl == null ? "" : jjnl);
		content = doc.body().html();
	}

	/** A four-cell (qcgs) table: left up, right up, left down, right down. */
	public void setQcgsContent(String emrid, String lu, String ru, String ld, String rd) {
		Document doc = table(emrid, "qcgs");
		Element body = find(doc, current).appendElement("tbody");
		Element up = body.appendElement("tr").attr("id", "qcgstable");
		up.appendElement("td").attr("id", "qclu").text(lu == null ? "" : lu);
		up.appendElement("td").attr("id", "qcru").text(ru == null ? "" : ru);
		Element down = body.appendElement("tr");
		down.appendElement("td").attr("id", "qcld").text(ld == null ? "" : ld);
		down.appendElement("td").attr("id", "qcrd").text(rd == null ? "" : rd);
		content = doc.body().html();
	}

	/** The document with the table element of the watid emptied, or with a new one; it becomes current. */
	private Document table(String emrid, String type) {
		if (find(Jsoup.parseBodyFragment(content), emrid) == null) {
			insert("table", type, type, null);
		} else {
			current = emrid;
		}
		Document doc = Jsoup.parseBodyFragment(content);
		find(doc, current).empty();
		return doc;
	}

	/** The option list of the current select element, as the editor's pop-up would show it; kept. */
	public void sendEmrDataElement(DxNormalDataManager items, String type, String suntype, String zskid, String value,
			String emrid) {
		this.dataElementItems = items;
	}

	// ------------------------------------------------------------ console

	@Override
	public void consoleSet(String value) {
		checkUsable();
		Document doc = Jsoup.parseBodyFragment(content);
		doc.body().appendElement("p").text(value);
		content = doc.body().html();
		selectText = value;
	}

	@Override
	public void consoleSelect(String value) {
		checkUsable();
		Document doc = Jsoup.parseBodyFragment(content);
		Element e = find(doc, value);
		if (e == null) {
			for (Element x : doc.select("[watflag=true]")) {
				if (x.text().equals(value)) {
					e = x;
					break;
				}
			}
		}
		if (e == null) {
			throw new WatConsoleException(id + " has no element " + value);
		}
		current = e.attr("watid");
		selectText = e.text();
	}
}
