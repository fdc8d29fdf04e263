/*
 * Builds the text of a generated form from designer data: XML layout fragments for query bars,
 * data grids and panel bars, and Java source fragments such as listeners, action methods, DAO
 * creation and save code, mostly by reading named templates through WatCreateFormTemplateReader
 * and replacing placeholders like @id@. Per-form state lives in the form's window params:
 * "controls" holds one counter per control type that numbers every generated id, "menufunction"
 * maps each bar id to its commands, "controldic" and "controllds" collect dic and lds values, and
 * "selects" holds query condition objects. The XML builders must run before createJavaBl,
 * createJavaMethod, getControlsDicStr and getControlsLdsStr, which read those maps, and
 * createPanelBarXml writes CTRID back into mapper rows that the later createPanelBar* methods
 * read. Each mapper is a cursor that must be moved with absolute(i) before its getters are used.
 */
package com.renvaDex.design.util;

import com.renvaDex.design.mapper.DataGridCellDaoMapper;
import com.renvaDex.design.mapper.DbgridEventDaoMapper;
import com.renvaDex.design.mapper.DbgridHeadActionDaoMapper;
import com.renvaDex.design.mapper.FunctionCellDaoMapper;
import com.renvaDex.design.mapper.PanelBarCellDaoMapper;
import com.renvaDex.design.mapper.SelectCellDaoMapper;
import com.renvaDex.design.windowCellDesignWindow;
import com.wat.component.datagrid.DxDataGridComboBoxCell;
import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.config.DaoXmlDescrition;
import com.wat.core.config.DaoXmlField;
import com.wat.core.config.DxConfigCache;
import com.wat.core.container.WatCenterServer;
import com.wat.delphi.util.Delphi;
import com.wat.extend.design.WatCreateFormTemplateReader;
import com.wat.extend.design.createform.WatCreateControlObj;
import com.wat.extend.design.createform.WatSelectObject;
import com.wat.extend.design.property.QuanjuDsInitHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DesignUtil {

	/**
	 * Maps the menu titles used in the designer to the command names written into the generated
	 * code. Two different close titles both map to "close", so a bar may end up with that command
	 * under either title.
	 */
	private static final Map menutmp = new HashMap();
	static {
		menutmp.put("刷新", "refresh");
		menutmp.put("删除", "delete");
		menutmp.put("修改", "edit");
		menutmp.put("新增", "insert");
		menutmp.put("提交", "commit");
		menutmp.put("查询", "select");
		menutmp.put("导出", "export");
		menutmp.put("打印预览", "preview");
		menutmp.put("打印", "print");
		menutmp.put("关闭窗体", "close");
		menutmp.put("关闭", "close");
		menutmp.put("查看", "look");
		menutmp.put("重置", "reset");
	}

	/**
	 * Image paths keyed by both command names and titles, so a lookup works whether the caller
	 * holds a title (createPanelBarXml) or a command code (the head actions in createDataGridXml).
	 * "add" and "save" have no title entry but share the icons of insert and commit.
	 */
	private static final Map menuImgtmp = new HashMap();
	static {
		menuImgtmp.put("refresh", "/resources/normal/refresh.png");
		menuImgtmp.put("delete", "/resources/normal/delete.png");
		menuImgtmp.put("edit", "/resources/normal/edit.png");
		menuImgtmp.put("insert", "/resources/normal/add.png");
		menuImgtmp.put("add", "/resources/normal/add.png");
		menuImgtmp.put("commit", "/resources/normal/save.png");
		menuImgtmp.put("save", "/resources/normal/save.png");
		menuImgtmp.put("select", "/resources/normal/query.png");
		menuImgtmp.put("export", "/resources/normal/export.png");
		menuImgtmp.put("preview", "/resources/normal/preview.png");
		menuImgtmp.put("print", "/resources/normal/print.png");
		menuImgtmp.put("close", "/resources/normal/close.png");
		menuImgtmp.put("look", "/resources/normal/look.png");
		menuImgtmp.put("reset", "/resources/normal/reset.png");

		menuImgtmp.put("刷新", "/resources/normal/refresh.png");
		menuImgtmp.put("删除", "/resources/normal/delete.png");
		menuImgtmp.put("修改", "/resources/normal/edit.png");
		menuImgtmp.put("新增", "/resources/normal/add.png");
		menuImgtmp.put("提交", "/resources/normal/save.png");
		menuImgtmp.put("查询", "/resources/normal/query.png");
		menuImgtmp.put("导出", "/resources/normal/export.png");
		menuImgtmp.put("打印预览", "/resources/normal/preview.png");
		menuImgtmp.put("打印", "/resources/normal/print.png");
		menuImgtmp.put("关闭窗体", "/resources/normal/close.png");
		menuImgtmp.put("关闭", "/resources/normal/close.png");
		menuImgtmp.put("查看", "/resources/normal/look.png");
		menuImgtmp.put("重置", "/resources/normal/reset.png");
	}

	/**
	 * Refills a grid combo cell with the field names of the DAO description found in the form's
	 * map, using each name as both value and text. An empty daoName or a DAO missing from the map
	 * returns without clearing, so the cell keeps its old items in those cases.
	 */
	public static void loadDataColumnInCell(String daoName, DxDataGridComboBoxCell cell, windowCellDesignWindow form) {
		if (Delphi.isNullString(daoName) == false) {
			Map daoXmlDesMap = form.getDaoXmlDesMap();
			DaoXmlDescrition dxd = (DaoXmlDescrition) daoXmlDesMap.get(daoName);
			if (dxd != null) {
				cell.clear();
				List fields = dxd.getFields();
				for (int i = 0; i < fields.size(); i++) {
					DaoXmlField field = (DaoXmlField) fields.get(i);
					// Auto-created fields are left out of the list.
					if (field.isAutoCreate() == false) {
						cell.addItem(field.getFieldName(), field.getFieldName());
					}
				}
			}
		}
	}

	/**
	 * Creates the per-form command map on first use and stores it back, so every caller shares one
	 * live instance. A LinkedHashMap keeps bars in registration order, which is the order
	 * createJavaMethod emits their listeners and dispatch code.
	 */
	public static Map getMenuFunction(WatForm form) {
		Map menufunction = (Map) form.getWinParams("menufunction");
		if (menufunction == null) {
			menufunction = new LinkedHashMap();
			form.setWinParams("menufunction", menufunction);
		}
		return menufunction;
	}

	/**
	 * Empties the map but keeps the instance, so references already handed out stay valid; does
	 * nothing if no map was ever created.
	 */
	public static void clearMenuFunction(WatForm form) {
		Map menufunction = (Map) form.getWinParams("menufunction");
		if (menufunction != null) {
			menufunction.clear();
		}
	}

	/**
	 * Hands out the next number for a control type, kept per form as text. The first call for a
	 * type returns 1 and stores "1"; a second call reads "1", returns 2 and stores "2".
	 * createJavaBl later declares fields 1..n from these stored maxima, so every generated id must
	 * take its number from here or the declarations will not match the ids.
	 */
	public static int getControlsNo(WatForm form, String controlName) {
		Map controls = (Map) form.getWinParams("controls");
		if (controls == null) {
			controls = new HashMap();
			form.setWinParams("controls", controls);
		}
		int no = 1;
		if (controls.containsKey(controlName)) {
			no = Integer.parseInt(controls.get(controlName).toString()) + 1;
		}
		controls.put(controlName, no + "");
		return no;
	}

	/**
	 * Returns the live counter map, creating and storing an empty one first if needed.
	 */
	public static Map getControls(WatForm form) {
		Map controls = (Map) form.getWinParams("controls");
		if (controls == null) {
			controls = new HashMap();
			form.setWinParams("controls", controls);
		}
		return controls;
	}

	/**
	 * Resets numbering for the form; without it ids for a new layout continue from the previous
	 * counts.
	 */
	public static void clearControlsNo(WatForm form) {
		Map controls = (Map) form.getWinParams("controls");
		if (controls != null) {
			controls.clear();
		}
	}

	/**
	 * Per-form set of dic values, stored with key equal to value so repeated values collapse to
	 * one entry; getControlsDicStr iterates the keys.
	 */
	public static Map getControlDic(WatForm form) {
		Map controls = (Map) form.getWinParams("controldic");
		if (controls == null) {
			controls = new HashMap();
			form.setWinParams("controldic", controls);
		}
		return controls;
	}

	public static void clearControlDic(WatForm form) {
		Map controls = (Map) form.getWinParams("controldic");
		if (controls != null) {
			controls.clear();
		}
	}

	/**
	 * Per-form set of lds values kept the same way; getControlsLdsStr reads it and skips any that
	 * are also in the dic map.
	 */
	public static Map getControlLds(WatForm form) {
		Map controls = (Map) form.getWinParams("controllds");
		if (controls == null) {
			controls = new HashMap();
			form.setWinParams("controllds", controls);
		}
		return controls;
	}

	public static void clearControlLds(WatForm form) {
		Map controls = (Map) form.getWinParams("controllds");
		if (controls != null) {
			controls.clear();
		}
	}
	

	/**
	 * Scans all fields and returns the type of the last one whose name equals column exactly
	 * (case-sensitive), turned into text by string concatenation. Returns "" when nothing matches;
	 * dxd must not be null since its fields are read at once.
	 */
	public static String findColumntype(String column,DaoXmlDescrition  dxd){
		List fields = dxd.getFields();
		String columntype = "";
		for (int i = 0; i < fields.size(); i++) {
			DaoXmlField field = (DaoXmlField) fields.get(i);
			if (field.getFieldName().equals(column)) {
				columntype = field.getType()+"";
			}
		}
		return columntype;
	}

	// 创建查询条件对象;
	public static List createSelectObj(WatForm form, SelectCellDaoMapper selectCellDaoMapper,DaoXmlDescrition dxd) {
		// Any list stored earlier is emptied before being replaced, so code still holding the old
		// list sees it empty rather than stale.
		List selects = (List) form.getWinParams("selects");
		if (selects != null) {
			selects.clear();
		}
		selects = new ArrayList();

		// One WatSelectObject per mapper row, in row order; that order decides the grid position
		// in createSelectXml and the order of conditions in createSelectcontrolXml.
		for (int i = 0; i < selectCellDaoMapper.getRowCount(); i++) {
			WatSelectObject select = new WatSelectObject();
			selectCellDaoMapper.absolute(i);
			String name = selectCellDaoMapper.getTITLE();
			String data = selectCellDaoMapper.getDAOCOLUMN();
			select.setTitle(name);
			select.setColumn(data);
			select.setGx(selectCellDaoMapper.getBJGX());
			select.setIsbutton(selectCellDaoMapper.getBUTTON());
			select.setKjkd(selectCellDaoMapper.getKD());
			select.setKjtype(selectCellDaoMapper.getTYPE());
			select.setPer(selectCellDaoMapper.getBFH());
			select.setIsvalue(selectCellDaoMapper.getISVALUE());
			// The column type comes from the DAO description, so dxd has to describe the DAO whose
			// columns the rows name.
			select.setColumntype(findColumntype(data,dxd));
			selects.add(select);
		}
		// Saved on the form so createSelectXml, createSelectcontrolXml and the reset action in
		// createJavaMethod can find the same objects; their ctrid is filled in later by
		// createSelectXml.
		form.setWinParams("selects", selects);
		return selects;
	}
	

	/**
	 * Returns null until createSelectObj has stored a list for this form.
	 */
	public static List getSelectObj(WatForm form) {
		List selects = (List) form.getWinParams("selects");
		return selects;
	}

	// 创建selects标签;
	public static String createSelectXml(WatForm form, List selects, int scols) {
		// Lays the conditions out scols per row, one DxPanelBar per row. An empty or null list
		// returns "" without consuming any control numbers; scols must be positive.
		if (selects == null || selects.size() == 0) {
			return "";
		}
		// Ceiling division of the item count by the column count: 5 conditions with scols 3 give
		// mod 2 and srows 2.
		int mod = selects.size() % scols;
		int srows = selects.size() / scols;
		if (mod > 0) {
			srows++;
		}
		String str = "";

		for (int i = 0; i < srows; i++) {
			str += WatCreateFormTemplateReader.getSeparate(8) + "<row height=\"40\" unit=\"px\">\n";
			str += WatCreateFormTemplateReader.getSeparate(12) + "<col>\n";
			// Top border only on the first row and bottom border on every row but the last, so two
			// adjacent bars are divided by a single line. With one row the bar gets a top border
			// only.
			String borderTop = "";
			String borderBottom = "";
			if (i == 0) {
				borderTop = "border-top=\"1px solid #b8ced7\"";
			}
			if (i < srows - 1) {
				borderBottom = "border-bottom=\"1px solid #b8ced7\"";
			}
			// Every row takes a fresh bar number, so ids are panelBar<n> in creation order across
			// the whole form.
			String id = "panelBar" + getControlsNo(form, "DxPanelBar");
			str += WatCreateFormTemplateReader.getSeparate(16) + "<DxPanelBar id=\"" + id + "\" " + borderBottom + " "
					+ borderTop + "  size=\"100,38\" unit=\"%\">\n";
			for (int j = 0; j < scols; j++) {
				// Flat index of the condition in this cell; cells past the end of the list on the
				// last row are skipped. Example: 5 items, scols 3, row 1, column 2 gives index 5,
				// which is skipped.
				int index = i * scols + j;
				if (index <= selects.size() - 1) {
					WatSelectObject select = (WatSelectObject) selects.get(index);
					str += WatCreateFormTemplateReader.getSeparate(18) + "<item align=\"left\">\n";
					String title = select.getTitle();
					str += WatCreateFormTemplateReader.getSeparate(22) + "<DxLabel id=\"label"
							+ getControlsNo(form, "DxLabel") + "\"  size=\"96,13\"  title=\"" + title + "\"/>\n";
					String kjtype = select.getKjtype();
					String controlName = WatCreateControlObj.getControlName(kjtype);
					// The counter is keyed by the control type, not by the prefix, so each type
					// has its own numbering and the id is the type's prefix plus that number.
					String ctrid = controlName + getControlsNo(form, kjtype);
					str += WatCreateFormTemplateReader.getSeparate(22) + "<" + kjtype + " id=\"" + ctrid + "\" size=\""
							+ select.getKjkd() + ",28\" />\n";
					// Remembers the generated id so the selectcontroler XML and the reset code
					// refer to the same control.
					select.setCtrid(ctrid);
					str += WatCreateFormTemplateReader.getSeparate(18) + "</item>\n";
				}
			}
			// The query and reset buttons go only into the last row's bar, and both commands are
			// registered under that bar's id so createJavaMethod generates their dispatch and
			// action methods.
			if (i == srows - 1) {
				List itemList = new ArrayList();
				str += WatCreateFormTemplateReader.getSeparate(18) + "<item align=\"left\" command=\""
						+ menutmp.get("查询") + "\" image=\"" + menuImgtmp.get("查询")
						+ "\" title=\"查询\" type=\"button\"/>\n";
				str += WatCreateFormTemplateReader.getSeparate(18) + "<item align=\"left\" command=\""
						+ menutmp.get("重置") + "\" image=\"" + menuImgtmp.get("重置")
						+ "\" title=\"重置\" type=\"button\"/>\n";
				itemList.add(menutmp.get("查询"));
				itemList.add(menutmp.get("重置"));
				getMenuFunction(form).put(id, itemList);
			}
			str += WatCreateFormTemplateReader.getSeparate(16) + "</DxPanelBar>\n";
			str += WatCreateFormTemplateReader.getSeparate(12) + "</col>\n";
			str += WatCreateFormTemplateReader.getSeparate(8) + "</row>\n";
		}
		return str;
	}

	// 创建DxDataGrid标签;
	public static String[] createDataGridXml(WatForm form, DaoXmlDescrition dxd, String daoType, String rqType,
			String title, DataGridCellDaoMapper dataGridCellDaoMapper, DbgridEventDaoMapper dbgridEventDaoMapper,
			DbgridHeadActionDaoMapper dbgridHeadActionDaoMapper,FunctionCellDaoMapper functionCellDaoMapper) {
		// Only the sysds and windows DAO types bind the grid with a ds attribute; for any other
		// type the grid is emitted without one.
		String ds = "";
		if ("sysds".equals(daoType) || "windows".equals(daoType)) {
			ds = "ds=\"" + dxd.getName() + "\"";
		}
		String str = "";
		String controlEvent = "";
		String controlAction = "";
		// The wrapper opened here and the one closed after the grid use the same three tests, so
		// an rqType other than these emits the grid bare.
		if ("DxTitlePanel".equals(rqType)) {
			str += WatCreateFormTemplateReader.getSeparate(8) + "<DxTitlePanel id=\"titlePanel"
					+ getControlsNo(form, "DxTitlePanel") + "\" text-align=\"left\" title=\"" + title
					+ "\" size=\"100,100\" unit=\"%,%\">\n";
		} else if ("DxPanel".equals(rqType)) {
			str += WatCreateFormTemplateReader.getSeparate(8) + "<DxPanel id=\"panel" + getControlsNo(form, "DxPanel")
					+ "\" size=\"100,100\" title=\"" + title + "\" unit=\"%,%\">\n";
		} else if ("DxFrame".equals(rqType)) {
			str += WatCreateFormTemplateReader.getSeparate(8) + "<DxFrame id=\"frame" + getControlsNo(form, "DxFrame")
					+ "\" size=\"100,100\" title=\"" + title + "\" unit=\"%,%\">\n";
		}

		// The grid id is also written into the function mapper so createDataGridBeforeShowLoad can
		// put it into the grid creation template.
		String ctrId = "dbgrid" + getControlsNo(form, "DxDataGrid");
		functionCellDaoMapper.setCTRID(ctrId);
		str += WatCreateFormTemplateReader.getSeparate(12) + "<DxDataGrid " + ds + " id=\"" + ctrId
				+ "\" showfoot=\"false\" size=\"100,100\" unit=\"%,%\">\n";
		// A calculated serial number column always comes first, before the configured columns.
		str += WatCreateFormTemplateReader.getSeparate(16) + "<column   calc=\"true\" fieldname=\"no\" type=\"SERIALNUMBER_CELL\" align=\"center\" width=\"40\">序号</column>\n";
		for (int i = 0; i < dataGridCellDaoMapper.getRowCount(); i++) {
			dataGridCellDaoMapper.absolute(i);
			str += WatCreateFormTemplateReader.getSeparate(16);
			boolean calc = dataGridCellDaoMapper.isCALC();
			String dcalc = "";
			if (calc) {
				dcalc = "calc=\"true\"";
			}

			String dataColumn = dataGridCellDaoMapper.getDAOCOLUMN(); // 字段;
			String type = dataGridCellDaoMapper.getTYPE();
			String dtype = "";
			// Type-specific attributes and code are added only when the type is non-empty; the
			// type names are compared ignoring case.
			if (!"".equals(type)) {
				dtype = "type=\"" + type + "\"";
				// 如果是日期时间,则增加日期格式;
				if ("DATETIMESHOW_CELL".equalsIgnoreCase(type)) {
					dtype += " datetimetype=\"datetime\"";
					// 如果是文本输入框,则增加按钮及字段事件;
				} else if ("TEXTEDIT_CELL".equalsIgnoreCase(type)) {
					if (dataGridCellDaoMapper.isBUTTON()) {
						// The text-button listener is added at most once per grid: it is skipped
						// when the grid-level TEXTBUTTON flag will add the same templates in
						// createDataGridEvent, and when an earlier button column already added it.
						// Two button columns therefore yield one listener and one action.
						String[] actions = getDataGridTextButtonStr(ctrId);
						if (dbgridEventDaoMapper.isTEXTBUTTON() == false && controlEvent.indexOf(actions[0]) < 0) {
							controlEvent += actions[0];
							controlAction += actions[1];
						}
					}
					// Column events are added per column, with the column name in the template, so
					// each event-enabled text column gets its own listener and action.
					if (dataGridCellDaoMapper.isCOLUMNEVENT()) {
						String[] actions = getDataGridTextActionStr(ctrId, dataColumn);
						controlEvent += actions[0];
						controlAction += actions[1];
					}
				// 如果是POPGridText,则增加过滤属性;
				}else if ("POPGRIDTEXT_CELL".equalsIgnoreCase(type)) {
					// Pop-grid text cells get a fixed set of filter flags, all false, plus their
					// own listener and action filled with the column name.
					dtype += " beginpop=\"false\" popbutton=\"false\" onlyoneautoset=\"false\" inputautoinvalue=\"false\" chinese=\"false\" typewriting=\"false\" showdetail=\"false\" instantsearch=\"false\" ";
					String[] actions = getDataGridPopGridText(ctrId, dataColumn);
					controlEvent += actions[0];
					controlAction += actions[1];
				}
			}

			String align = dataGridCellDaoMapper.getALIGN();
			String dalign = "";
			if (!"".equals(align)) {
				dalign = "align=\"" + align + "\"";
			}

			boolean sort = dataGridCellDaoMapper.isSORT();
			String dsort = "";
			if (sort) {
				dsort = "sort=\"true\"";
			}

			String footexp = dataGridCellDaoMapper.getFOOTEXP();
			String dfootexp = "";
			if (!"".equals(footexp)) {
				dfootexp = "footexp=\"" + footexp + "\"";
			}

			// A non-empty lds is recorded on the form before being turned into an attribute; an
			// empty value is concatenated as it came from the mapper.
			String lds = dataGridCellDaoMapper.getLDS();
			if (Delphi.isNullString(lds) == false) {
				getControlLds(form).put(lds, lds);
				lds = "lds=\"" + lds + "\"";
			}

			String dic = dataGridCellDaoMapper.getDIC();
			if (Delphi.isNullString(dic) == false) {
				getControlDic(form).put(dic, dic);
				dic = "dic=\"" + dic + "\"";
			}

			String name = dataGridCellDaoMapper.getTITLE();
			// Every configured column gets the fixed width 120; attributes left empty above simply
			// add blank spacing.
			str += "<column  " + dcalc + " fieldname=\"" + dataColumn + "\" " + dtype + " " + dalign + " " + dsort
					+ " " + dfootexp + " " + lds + " " + dic + " width=\"120\">" + name + "</column>\n";
		}

		str += WatCreateFormTemplateReader.getSeparate(12);
		str += "</DxDataGrid>\n";

		if ("DxTitlePanel".equals(rqType)) {
			str += WatCreateFormTemplateReader.getSeparate(8) + "</DxTitlePanel>\n";
		} else if ("DxPanel".equals(rqType)) {
			str += WatCreateFormTemplateReader.getSeparate(8) + "</DxPanel>\n";
		} else if ("DxFrame".equals(rqType)) {
			str += WatCreateFormTemplateReader.getSeparate(8) + "</DxFrame>\n";
		}
		
		// Grid-level events come after the column-derived code; the third part is the customer UI
		// code, which starts the fourth returned string.
		String[] events = createDataGridEvent(ctrId, dbgridEventDaoMapper);
		controlEvent += events[0];
		controlAction += events[1];
		String customerui = events[2] + "\n";
		
		// With any head actions, builds a setHeadPageActions call whose entries read
		// code:name:image with an optional :align. Example: code "add", name Add, no image or
		// align gives "add:Add:/resources/normal/add.png".
		if(dbgridHeadActionDaoMapper.getRowCount()>0){
			customerui += WatCreateFormTemplateReader.getSeparate(8) + ctrId + ".setHeadPageActions(new String[]{";
		}
		for (int i = 0; i < dbgridHeadActionDaoMapper.getRowCount(); i++) {
			dbgridHeadActionDaoMapper.absolute(i);
			String name = dbgridHeadActionDaoMapper.getFUNCTIONNAME();
			String bm = dbgridHeadActionDaoMapper.getFUNCTIONBM();
			String img = dbgridHeadActionDaoMapper.getFUNCTIONIMG();
			String align = dbgridHeadActionDaoMapper.getALIGN();
			// With no image configured the icon is looked up by code; an unmapped code
			// concatenates a null lookup, giving the text "null".
			if(Delphi.isNullString(img)){
				img = menuImgtmp.get(bm)+"";
			}
			if(Delphi.isNullString(align)==false){
				align = ":" + align;
			}
			customerui += "\"" + bm + ":" + name +":" + img + align +"\"";
			// Commas go between entries only, so the array literal never ends with a trailing
			// comma.
			if(i<dbgridHeadActionDaoMapper.getRowCount()-1){
				customerui += ",";
			}
		}
		if(dbgridHeadActionDaoMapper.getRowCount()>0){
			customerui += "});\n";
			
			// The head-page listener and one action per code are generated only when there is at
			// least one head action.
			events = getDataGridHeadButtonAction(ctrId, dbgridHeadActionDaoMapper,dataGridCellDaoMapper);
			controlEvent += events[0];
			controlAction += events[1];
		}
		// Returns layout XML, listener code, action code and customer UI code, in that order.
		return new String[] { str, controlEvent, controlAction, customerui };
	}

	public static String[] createDataGridEvent(String ctrId, DbgridEventDaoMapper dbgridEventDaoMapper) {
		String controlEvent = "";
		String controlAction = "";
		String customerui = "";
		// 行颜色,BKCOLOR
		if (dbgridEventDaoMapper.isBKCOLOR()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridRowColorListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;
		}
		// 底部行,BOTTOMLINE
		if (dbgridEventDaoMapper.isBOTTOMLINE()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridBottomLineListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;

		}
		// 计算,CALC
		if (dbgridEventDaoMapper.isCALC()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridCalcListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;

			tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridCalcAction");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlAction += tempStr;
		}
		// 单击,CLICK
		if (dbgridEventDaoMapper.isCLICK()) {

			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridClickListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;

			tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridClickAction");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlAction += tempStr;
		}
		// 颜色,COLOR
		if (dbgridEventDaoMapper.isCOLOR()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridCellColorListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;
		}

		// 字段改变,COLUMNCHANGE
		if (dbgridEventDaoMapper.isCOLUMNCHANGE()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridColumnChangeListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;

			tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridColumnChangeAction");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlAction += tempStr;
		}
		
		// 双击,DBLCLICK
		if (dbgridEventDaoMapper.isDBLCLICK()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridDBLClickListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;

			tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridDBLClickAction");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlAction += tempStr;

		}
		// 有效,ENABLED
		if (dbgridEventDaoMapper.isENABLED()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridEnabledListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;

			tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridEnabledAction");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlAction += tempStr;

		}
		// 脚注动作,FOOTACTION
		if (dbgridEventDaoMapper.isFOOTACTION()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridFootListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;

			tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridFootAction");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlAction += tempStr;

		}
		// 脚注改变,FOOTCHANGE
		if (dbgridEventDaoMapper.isFOOTCHANGE()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridFootChangeListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;

			tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridFootChangeAction");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlAction += tempStr;

		}
		// 脚注分页,FOOTPAGE
		if (dbgridEventDaoMapper.isFOOTPAGE()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridFootPageButtonListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;

			tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridFootPageButtonAction");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlAction += tempStr;

		}
		// HTML显示,HTMLDISPLAY
		if (dbgridEventDaoMapper.isHTMLDISPLAY()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridHtmlDisplayListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;
		}
		// 操作事件,OPERATE
		if (dbgridEventDaoMapper.isOPERATE()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridOperateChangeListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;

			tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridOperateChangeAction");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlAction += tempStr;
		}
		// 重新加载,RELOAD
		if (dbgridEventDaoMapper.isRELOAD()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridReloadListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;

			tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridReloadAction");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlAction += tempStr;
		}
		// 按钮单击,TEXTBUTTON
		if (dbgridEventDaoMapper.isTEXTBUTTON()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridTextButtonListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;

			tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridTextButtonAction");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlAction += tempStr;

		}
		// 鼠标提示,TOOPTIP
		if (dbgridEventDaoMapper.isTOOPTIP()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridTooltipListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;

		}

		// customerui函数,KEYMOUSE
		if (dbgridEventDaoMapper.isKEYMOUSE()) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridKeyMouseListener");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlEvent += tempStr;

			tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridKeyMouseAction");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			controlAction += tempStr;

			tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_DataGridKeyMouseUI");
			tempStr = tempStr.replaceAll("@id@", ctrId);
			customerui += tempStr;
		}

		return new String[] { controlEvent, controlAction, customerui };
	}

	// 创建panelBarXml标签;
	public static String[] createPanelBarXml(WatForm form, String rqType, int scols, String name,
			PanelBarCellDaoMapper panelBarCellDaoMapper, String designType) {
		// Builds a grid of panel bars from the mapper rows and returns layout XML, listener code
		// and action code. The container size is written as @tsize@ and replaced at the end by the
		// width of the widest row and the summed row heights.
		String str = "";
		String controlEvent = "";
		String controlAction = "";
		if ("DxTitlePanel".equals(rqType)) {
			str += WatCreateFormTemplateReader.getSeparate(8) + "<DxTitlePanel id=\"titlePanel"
					+ getControlsNo(form, "DxTitlePanel") + "\" text-align=\"left\" title=\"" + name +"\" size=\"@tsize@\">\n";
		} else if ("DxPanel".equals(rqType)) {
			str += WatCreateFormTemplateReader.getSeparate(8) + "<DxPanel id=\"panel" + getControlsNo(form, "DxPanel")
					+ "\" title=\"" + name + "\" size=\"@tsize@\">\n";
		} else if ("DxFrame".equals(rqType)) {
			str += WatCreateFormTemplateReader.getSeparate(8) + "<DxFrame id=\"frame" + getControlsNo(form, "DxFrame")
					+ "\" title=\"" + name + "\" size=\"@tsize@\">\n";
		}

		// Makes sure the command map exists for the form even when no button is generated.
		getMenuFunction(form);

		int srows = 0;
		int cols = 0;// 每一行的列;
		// The first pass only counts rows. AUTORETURN starts a new row with its item, and otherwise
		// an item that finds scols items in its row starts the next. Example with scols 3 and four
		// rows without AUTORETURN: the fourth item makes srows 1 and cols 1, and the tail check
		// makes srows 2.
		for (int i = 0; i < panelBarCellDaoMapper.getRowCount(); i++) {
			panelBarCellDaoMapper.absolute(i);
			boolean autoReturn = panelBarCellDaoMapper.isAUTORETURN();
			if(autoReturn){
				srows++;
				cols = 1;
			}else{
				cols++;
				if(cols > scols){
					srows++;
					cols = 1;
				}
			}
		}
		if(cols>0){
			srows++;
		}
		
		// The second pass places row indices, as text, into a grid sized by the first pass; unused
		// cells stay null.
		String[][] controls = new String[srows][scols];
		cols = 0;
		srows = 0;
		for (int i = 0; i < panelBarCellDaoMapper.getRowCount(); i++) {
			panelBarCellDaoMapper.absolute(i);
			boolean autoReturn = panelBarCellDaoMapper.isAUTORETURN();
			
			// AUTORETURN advances the row before placing, so an AUTORETURN on the very first row
			// leaves row 0 empty; the first pass counted that row too. Example: a single
			// AUTORETURN row gives two rows, with index 0 in controls[1][0] and an empty bar for
			// row 0.
			if(autoReturn){
				srows++;
				cols = 0;
				controls[srows][cols] = i+"";
				cols++;
			}else{
				// Otherwise items fill the current row up to scols and the next one starts a new
				// row at column 0.
				if(cols < scols){
					controls[srows][cols] = i+"";
					cols++;
				}else{
					srows++;
					cols = 0;
					controls[srows][cols] = i+"";
					cols++;
				}
			}
		}
		
		int windowwidth = 0;
		int windowheight = 0;
		
		// 判断每一列label的宽度;
		Map labelWidthMap = new HashMap();
		// Finds the widest label per column position: each title length from Delphi.getTextCount,
		// with &nbsp; removed, times 6 px, keeping the maximum per column. Example: titles of 4
		// and 6 characters in column 1 give 36, so both labels there get width 36.
		for(int i=0;i<controls.length;i++){
			for(int j=0;j<controls[i].length;j++){
				String index = controls[i][j];
				if(Delphi.isNullString(index)){continue;}
				// Empty cells and out-of-range indices are skipped in both the width scan and the
				// layout below.
				if(Integer.parseInt(index)>panelBarCellDaoMapper.getRowCount()-1){continue;}
				panelBarCellDaoMapper.absolute(Integer.parseInt(index));
				String title = panelBarCellDaoMapper.getTITLE();
				int count = Delphi.getTextCount(title.trim().replaceAll("&nbsp;", ""));
				int width = count * 6;
				if (labelWidthMap.containsKey(j + "")) {
					if (Double.parseDouble(labelWidthMap.get(j + "").toString()) < width) {
						labelWidthMap.put(j + "", width + "");
					}
				} else {
					labelWidthMap.put(j + "", width + "");
				}
			}
		}
		
		// Each grid row, empty ones included, gets its own 38 px high bar with a fresh bar id.
		str += WatCreateFormTemplateReader.getSeparate(12) + "<Grid size=\"100,100\" unit=\"%,%\">\n";
		for(int i=0;i<controls.length;i++){
			String id = "panelBar" + getControlsNo(form, "DxPanelBar");
			str += WatCreateFormTemplateReader.getSeparate(16)
					+ "<row height=\"38\" location=\"0,0\" size=\"0,0\" unit=\"px\">\n";
			str += WatCreateFormTemplateReader.getSeparate(20) + "<col>\n";
			str += WatCreateFormTemplateReader.getSeparate(24) + "<DxPanelBar id=\"" + id + "\" split=\"false\"  size=\"100,38\" tabindex=\"0\" unit=\"%\"> \n";
			windowheight += 38;
			
			int tempWidth = 0;
			for(int j=0;j<controls[i].length;j++){
				String temp = controls[i][j];
				if(Delphi.isNullString(temp)){
					continue;
				}
				int index = Integer.parseInt(temp);
				if(index>panelBarCellDaoMapper.getRowCount()-1){
					continue;
				}
				panelBarCellDaoMapper.absolute(index);
				boolean isAutoExtend = panelBarCellDaoMapper.isAUTOEXTEND();
				String autoExtendStr = "";
				if(isAutoExtend){
					autoExtendStr = " autoExtend=\"true\" ";
				}else{
					autoExtendStr = " autoExtend=\"false\" ";
				}
				String kjtype = panelBarCellDaoMapper.getCTRTYPE();
				// 如果是panelBarButton;
				if ("DxPanelBarButton".equalsIgnoreCase(kjtype)) {
					// A button uses the mapped command when its title is known and the title
					// itself otherwise, and that command is added to this bar's list in the
					// command map. Its width counts only its own title, not the column maximum.
					String title = panelBarCellDaoMapper.getTITLE();
					str += WatCreateFormTemplateReader.getSeparate(28) + "<item align=\"left\" command=\"" + (menutmp.containsKey(title) ? menutmp.get(title) : title) + "\" image=\"" + menuImgtmp.get(title) + "\"  color=\"#ffffff\" bkcolor=\"#009900\"  title=\"" + title + "\" type=\"button\"/>\n";
					List itemList = (List) getMenuFunction(form).get(id);
					if (itemList == null) {
						itemList = new ArrayList();
						getMenuFunction(form).put(id, itemList);
					}
					if (menutmp.containsKey(title)) {
						itemList.add(menutmp.get(title));
					} else {
						itemList.add(title);
					}
					int count = Delphi.getTextCount(title.trim().replaceAll("&nbsp;", ""));
					int width = count * 6;
					tempWidth += width;
				} else {
					str += WatCreateFormTemplateReader.getSeparate(28) + "<item align=\"left\" " + autoExtendStr + ">\n";
					String title = panelBarCellDaoMapper.getTITLE();
					int count = Delphi.getTextCount(title.trim().replaceAll("&nbsp;", ""));
					int width = count * 6;
					// Labels take the column's widest width so labels in the same column line up,
					// and the same width counts toward the row width.
					if (labelWidthMap.containsKey(j + "")) {
						width = Integer.parseInt(labelWidthMap.get(j + "").toString());
					}
					str += WatCreateFormTemplateReader.getSeparate(32) + "<DxLabel id=\"label"
							+ getControlsNo(form, "DxLabel") + "\"  size=\"" + width
							+ ",13\"  title=\"" + title + "\"/>\n";
					boolean jzxg = panelBarCellDaoMapper.isJZXG();
					String controlName = WatCreateControlObj.getControlName(kjtype);
					String ctrid = controlName + getControlsNo(form, kjtype);
					// Value type "2" puts ":" before the ds binding. Example: column code, DAO d1,
					// type "2" gives ds=":code@d1".
					String isvalue = panelBarCellDaoMapper.getCTRTVALUETYPE();
					tempWidth += width;
					// 显示值还是数据值;
					String ds = "";
					if ("2".equals(isvalue)) {
						ds += ":";
					}
					// 文本框是否带按钮;
					boolean isbutton = panelBarCellDaoMapper.isBUTTON();
					// A text button adds the attribute plus the control's button event and action.
					String buttonStr = "";
					if (isbutton) {
						buttonStr = " hasbutton=\"true\" ";
						String[] actions = getControlTextButtonStr(ctrid);
						controlEvent += actions[0];
						controlAction += actions[1];
					}
					// 自动生成ID的控件不可编辑;
					boolean isxl = panelBarCellDaoMapper.isXL();
					// Controls flagged XL, and those flagged JZXG below, are emitted disabled;
					// createPanelBarEnable leaves both kinds out of its setEnabled lines.
					String xlStr = "";
					if (isxl) {
						xlStr = " enabled=\"false\" ";
					}
					if (Delphi.isNullString(panelBarCellDaoMapper.getDAOCOLUMN()) == false) {
						ds = " ds=\"" + ds + panelBarCellDaoMapper.getDAOCOLUMN() + "@"
								+ panelBarCellDaoMapper.getDAONAME() + "\"";
					}
					String lds = panelBarCellDaoMapper.getLDS();
					if (Delphi.isNullString(lds) == false) {
						getControlLds(form).put(lds, lds);
						lds = "lds=\"" + lds + "\"";
					}
					String dic = panelBarCellDaoMapper.getDIC();
					if (Delphi.isNullString(dic) == false) {
						getControlDic(form).put(dic, dic);
						dic = "dic=\"" + dic + "\"";
					}

					// 控件事件 start
					boolean hasAction = panelBarCellDaoMapper.isACTION();
					// Per-control events come from getControlActionStr, which returns empty
					// strings for types it does not list.
					if (hasAction) {
						String[] actions = getControlActionStr(kjtype, ctrid);
						controlEvent += actions[0];
						controlAction += actions[1];
					}
					// 控件事件 end
					String enabledStr = "";
					if (jzxg) {
						enabledStr = " enabled=\"false\" ";
					}
					// Check boxes are written with fixed 0 and 1 values and date pickers with type
					// datetime; every other type gets the plain form. Type names are compared
					// ignoring case.
					if ("dxdatacheckbox".equalsIgnoreCase(kjtype)) {
						str += WatCreateFormTemplateReader.getSeparate(32) + "<" + kjtype + " id=\"" + ctrid + "\" "
								+ enabledStr + " " + xlStr + " uncheckvalue=\"0\" checkvalue=\"1\" " + lds + " " + dic
								+ " " + ds + " " + buttonStr + " size=\"" + panelBarCellDaoMapper.getCTRWIDTH()
								+ ",28\" />\n";
					} else if ("dxcheckbox".equalsIgnoreCase(kjtype)) {
						str += WatCreateFormTemplateReader.getSeparate(32) + "<" + kjtype + " id=\"" + ctrid + "\" "
								+ enabledStr + " " + xlStr + " uncheckvalue=\"0\" checkvalue=\"1\"  " + lds + " " + dic
								+ " " + ds + " " + buttonStr + " size=\"" + panelBarCellDaoMapper.getCTRWIDTH()
								+ ",28\" />\n";
					} else if("DxDataDateTimePick".equalsIgnoreCase(kjtype)){
						str += WatCreateFormTemplateReader.getSeparate(32) + "<" + kjtype + " id=\"" + ctrid + "\" "
								+ enabledStr + " " + xlStr + " " + lds + " " + dic
								+ " " + ds + " " + buttonStr + " type=\"datetime\" size=\"" + panelBarCellDaoMapper.getCTRWIDTH()
								+ ",28\" />\n";
					} else if("DxDateTimePick".equalsIgnoreCase(kjtype)){
						str += WatCreateFormTemplateReader.getSeparate(32) + "<" + kjtype + " id=\"" + ctrid + "\" "
								+ enabledStr + " " + xlStr + " " + lds + " " + dic
								+ " " + ds + " " + buttonStr + " type=\"datetime\" size=\"" + panelBarCellDaoMapper.getCTRWIDTH()
								+ ",28\" />\n";
					} else {
						str += WatCreateFormTemplateReader.getSeparate(32) + "<" + kjtype + " id=\"" + ctrid + "\" "
								+ enabledStr + " " + xlStr + " " + lds + " " + dic + " " + ds + " " + buttonStr
								+ " size=\"" + panelBarCellDaoMapper.getCTRWIDTH() + ",28\" />\n";
					}
					// Every non-button item ends with a 15 px marker label, a red star when input
					// is required and blank otherwise, and 35 px is added to the row width either
					// way.
					boolean bxsr = panelBarCellDaoMapper.isBXSR();
					if (bxsr) {
						str += WatCreateFormTemplateReader.getSeparate(32) + "<DxLabel id=\"label" + getControlsNo(form, "DxLabel") + "\"  size=\"15,13\"  title=\"*\" color=\"255,0,0\"/>\n";
						tempWidth += 35;
					}else{
						str += WatCreateFormTemplateReader.getSeparate(32) + "<DxLabel id=\"label" + getControlsNo(form, "DxLabel") + "\"  size=\"15,13\"  title=\"\" color=\"255,0,0\"/>\n";
						tempWidth += 35;
					}
					// The configured control width must be integer text or parsing throws.
					tempWidth += Integer.parseInt(panelBarCellDaoMapper.getCTRWIDTH());
					str += WatCreateFormTemplateReader.getSeparate(28) + "</item>\n";
					// Writes the generated id back to the current mapper row;
					// createPanelBarBeforeShowLoad, createPanelBarSaveBxsr, createPanelBarEnable,
					// createPanelBarInsertNewContent and createPanelBarInsertBillNo read it, so
					// they must run after this method.
					panelBarCellDaoMapper.setCTRID(ctrid);
				}
			}
			// The window width is the widest row, not the sum of rows.
			if(tempWidth>windowwidth){
				windowwidth = tempWidth;
			}
			str += WatCreateFormTemplateReader.getSeparate(24) + "</DxPanelBar>\n";
			str += WatCreateFormTemplateReader.getSeparate(20) + "</col>\n";
			str += WatCreateFormTemplateReader.getSeparate(16) + "</row>\n";
		}
		str += WatCreateFormTemplateReader.getSeparate(12) + "</Grid>\n";
		
		if ("DxTitlePanel".equals(rqType)) {
			// A title panel adds 28 px for its title: three rows in a DxTitlePanel give a height
			// of 3*38+28 = 142.
			windowheight += 28;
			str += WatCreateFormTemplateReader.getSeparate(8) + "</DxTitlePanel>\n";
		} else if ("DxPanel".equals(rqType)) {
			str += WatCreateFormTemplateReader.getSeparate(8) + "</DxPanel>\n";
		} else if ("DxFrame".equals(rqType)) {
			str += WatCreateFormTemplateReader.getSeparate(8) + "</DxFrame>\n";
		}
		
		// replaceAll swaps every @tsize@, though at most one container is opened above.
		String size = windowwidth+","+windowheight;
		str = str.replaceAll("@tsize@", size);
		return new String[] { str, controlEvent, controlAction };
	}

	// 创建panelBarXml中beforeShowLoad标签;
	public static String[] createPanelBarBeforeShowLoad(WatForm form, PanelBarCellDaoMapper panelBarCellDaoMapper,
			Set daoNameSet) {
		// Emits DAO create and modify code once per distinct non-empty DAO name, adding each name
		// to the caller's set; names already in the set are skipped, so sharing the set across
		// calls avoids duplicate declarations.
		String daoCreate = "";
		String daoModify = "";
		String editsetBillno = "";

		String tmp = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_WindowCellDaoCreate");
		String tmp2 = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_WindowCellDaoModify");
		for (int i = 0; i < panelBarCellDaoMapper.getRowCount(); i++) {
			panelBarCellDaoMapper.absolute(i);
			String daoName = panelBarCellDaoMapper.getDAONAME();
			if (daoNameSet.contains(daoName) == false) {
				if (Delphi.isNullString(daoName) == false) {
					daoNameSet.add(daoName);
					daoCreate += tmp.replaceAll("@daoName@", daoName);
					daoModify += tmp2.replaceAll("@daoName@", daoName);
				}
			}
		}
		// For every row flagged DH, emits a call to editsetBillnoFor followed by the row's CTRID,
		// so createPanelBarXml must have set the ids first.
		for (int i = 0; i < panelBarCellDaoMapper.getRowCount(); i++) {
			panelBarCellDaoMapper.absolute(i);
			boolean isDh = panelBarCellDaoMapper.isDH();
			if(isDh){
				String ctrid = panelBarCellDaoMapper.getCTRID();
				editsetBillno += WatCreateFormTemplateReader.getSeparate(12) + "editsetBillnoFor"+ctrid+"(billno);\n";
			}
		}
		return new String[] { daoCreate, daoModify, editsetBillno };
	}

	public static String[] createPanelBarSaveBxsr(WatForm form, PanelBarCellDaoMapper panelBarCellDaoMapper,
			Set daoNameSet, Set dbgridDaoNameSet) {
		for (int i = 0; i < panelBarCellDaoMapper.getRowCount(); i++) {
			panelBarCellDaoMapper.absolute(i);
			String daoName = panelBarCellDaoMapper.getDAONAME();
			if (dbgridDaoNameSet.contains(daoName) == false) {
				if (daoNameSet.contains(daoName) == false) {
					if (Delphi.isNullString(daoName) == false) {
						daoNameSet.add(daoName);
					}
				}
			}
		}

		String bxsrStr = "";
		for (int i = 0; i < panelBarCellDaoMapper.getRowCount(); i++) {
			panelBarCellDaoMapper.absolute(i);
			String ctrid = panelBarCellDaoMapper.getCTRID();
			boolean isBxsr = panelBarCellDaoMapper.isBXSR();
			if (isBxsr) {
				String ctrtype = panelBarCellDaoMapper.getCTRTYPE();
				String titleName = panelBarCellDaoMapper.getTITLE();
				if ("DxCoolDataTextField".equalsIgnoreCase(ctrtype) ||
					"DxCoolTextField".equalsIgnoreCase(ctrtype)) {
					String str = WatCreateFormTemplateReader.xmlTemplateReader("Template_BxsrTextField");
					str = str.replaceAll("@id@", ctrid);
					str = str.replaceAll("@name@", titleName);
					bxsrStr += str;
				}else if ("DxDataComboBox".equalsIgnoreCase(ctrtype) 
						||"DxDataLookUpComboBox".equalsIgnoreCase(ctrtype)
						||"DxComboBox".equalsIgnoreCase(ctrtype)) {
					String str = WatCreateFormTemplateReader.xmlTemplateReader("Template_BxsrCombobox");
					str = str.replaceAll("@id@", ctrid);
					str = str.replaceAll("@name@", titleName);
					bxsrStr += str;
				}else if ("DxPopGridText".equalsIgnoreCase(ctrtype)) {
					String str = WatCreateFormTemplateReader.xmlTemplateReader("Template_BxsrPopGridText");
					str = str.replaceAll("@id@", ctrid);
					str = str.replaceAll("@name@", titleName);
					bxsrStr += str;
				}else if ("DxDataDateTimePick".equalsIgnoreCase(ctrtype) 
					|| "DxDataCalendar".equalsIgnoreCase(ctrtype)
					|| "DxDateTimePick".equalsIgnoreCase(ctrtype)
					|| "DxCalendar".equalsIgnoreCase(ctrtype)) {
				String str = WatCreateFormTemplateReader.xmlTemplateReader("Template_BxsrDatetimepick");
				str = str.replaceAll("@id@", ctrid);
				str = str.replaceAll("@name@", titleName);
				bxsrStr += str;
			}
			}
		}
		return new String[] { bxsrStr };
	}

	/**
	 * Builds the registerLogDao call. With two or more managers in total it writes an array
	 * literal: panel DAOs by name, grid DAOs through getDataObjectManager(). Example: {a} and {g}
	 * give new DxDataManager[]{a,g.getDataObjectManager()}.
	 */
	public static String[] createPanelBarSaveDMLLog(WatForm form, Set daoNameSet, Set dbgridSet) {

		String dmlLog = "";
		String temp = "";
		if (daoNameSet.size() + dbgridSet.size() > 1) {
			temp = "new DxDataManager[]{";
			Iterator ite;
			String daoName;
			boolean flag = false;
			ite = daoNameSet.iterator();
			while (ite.hasNext()) {
				daoName = ite.next().toString();
				temp += daoName;
				if (ite.hasNext()) {
					temp += ",";
				}
				flag = true;
			}

			ite = dbgridSet.iterator();
			while (ite.hasNext()) {
				daoName = ite.next().toString();
				// The flag inserts exactly one comma between the last panel DAO and the first grid
				// DAO, and only when panel DAOs were written.
				if (flag) {
					temp += ",";
					flag = false;
				}
				temp += daoName + ".getDataObjectManager()";
				if (ite.hasNext()) {
					temp += ",";
				}
			}
			temp += "}";
		} else {
			// With at most one manager in total the argument is that single name, or empty when
			// both sets are empty.
			Iterator ite;
			String daoName;
			ite = daoNameSet.iterator();
			while (ite.hasNext()) {
				daoName = ite.next().toString();
				temp = daoName;
			}

			ite = dbgridSet.iterator();
			while (ite.hasNext()) {
				daoName = ite.next().toString();
				temp = daoName + ".getDataObjectManager()";
			}
		}

		dmlLog += WatCreateFormTemplateReader.getSeparate(8) + "OpenMainLog.registerLogDao(" + temp + ");\n";

		return new String[] { dmlLog };
	}

	/**
	 * Builds the start of the save code. Two or more managers commit together through
	 * Delphi.transCommit and test for "ok"; a single one calls commit() and tests the boolean. The
	 * text always ends inside an open if block, so whatever is appended after it must supply the
	 * closing brace.
	 */
	public static String[] createPanelBarSaveAction(WatForm form, Set daoNameSet, Set dbgridSet) {
		String dmlAction = "";
		String temp = "";
		if (daoNameSet.size() + dbgridSet.size() > 1) {
			temp = "new DxDataManager[]{";
			Iterator ite;
			String daoName;
			boolean flag = false;
			ite = daoNameSet.iterator();
			while (ite.hasNext()) {
				daoName = ite.next().toString();
				temp += daoName;
				if (ite.hasNext()) {
					temp += ",";
				}
				flag = true;
			}

			ite = dbgridSet.iterator();
			while (ite.hasNext()) {
				daoName = ite.next().toString();
				if (flag) {
					temp += ",";
					flag = false;
				}
				temp += daoName + ".getDataObjectManager()";
				if (ite.hasNext()) {
					temp += ",";
				}
			}
			temp += "}";
			dmlAction += WatCreateFormTemplateReader.getSeparate(12) + "Object result = Delphi.transCommit(" + temp
					+ ", this, \"保存失败\");\n";
			dmlAction += WatCreateFormTemplateReader.getSeparate(12) + "if(\"ok\".equals(result)){\n";
		} else {
			Iterator ite;
			String daoName = "";
			ite = daoNameSet.iterator();
			while (ite.hasNext()) {
				daoName = ite.next().toString();
			}

			ite = dbgridSet.iterator();
			while (ite.hasNext()) {
				daoName = ite.next().toString();
			}

			// Only the last name seen is used, which is the only name when the sets hold one entry
			// between them.
			dmlAction += WatCreateFormTemplateReader.getSeparate(12) + "boolean result = " + daoName
					+ ".commit();\n";
			dmlAction += WatCreateFormTemplateReader.getSeparate(12) + "if(result){\n";
		}

		return new String[] { dmlAction };
	}

	/**
	 * One DxNormalDataManager declaration per DAO name, in the set's iteration order.
	 */
	public static String[] createPanelBarSaveDaoCreate(WatForm form, Set daoNameSet) {
		String daoCreate = "";

		Iterator ite = daoNameSet.iterator();
		while (ite.hasNext()) {
			String daoName = ite.next().toString();
			daoCreate += WatCreateFormTemplateReader.getSeparate(8) + "DxNormalDataManager " + daoName
					+ " = (DxNormalDataManager)DaoCreator.getNormalDao(this,\"" + daoName + "\");\n";
		}
		return new String[] { daoCreate };
	}

	/**
	 * Emits setEnabled(value) lines only for rows that have a generated id and are neither XL nor
	 * JZXG, so the generated code toggles only controls that can be edited.
	 */
	public static String[] createPanelBarEnable(WatForm form, PanelBarCellDaoMapper panelBarCellDaoMapper) {
		String windowEnabled = "";
		for (int i = 0; i < panelBarCellDaoMapper.getRowCount(); i++) {
			panelBarCellDaoMapper.absolute(i);
			String ctrid = panelBarCellDaoMapper.getCTRID();
			boolean isxl = panelBarCellDaoMapper.isXL();
			boolean jzxg = panelBarCellDaoMapper.isJZXG();
			if (Delphi.isNullString(ctrid) == false) {
				if (isxl == false) {
					if (jzxg == false) {
						windowEnabled += WatCreateFormTemplateReader.getSeparate(10) + ctrid
								+ ".setEnabled(value);\n";
					}
				}
			}
		}
		return new String[] { windowEnabled };
	}

	public static String[] createPanelBarInsertNewContent(WatForm form, PanelBarCellDaoMapper panelBarCellDaoMapper,
			Set daoNameSet) {

		String insertNewContent = "";

		String tmp = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_WindowCellInsertNewContent_");
		for (int i = 0; i < panelBarCellDaoMapper.getRowCount(); i++) {
			panelBarCellDaoMapper.absolute(i);
			String daoName = panelBarCellDaoMapper.getDAONAME();
			if (daoNameSet.contains(daoName) == false) {
				if (Delphi.isNullString(daoName) == false) {
					daoNameSet.add(daoName);
					String insert = tmp.replaceAll("@daoName@", daoName);
					String xlkeyStr = "";
					String setXlstr = "";
					// Scanning can start at row i because rows before it belong to other DAOs,
					// this being the DAO's first row.
					for (int k = i; k < panelBarCellDaoMapper.getRowCount(); k++) {
						panelBarCellDaoMapper.absolute(k);
						String ctrid = panelBarCellDaoMapper.getCTRID();

						// 自动生成长整型ID;
						if (daoName.equals(panelBarCellDaoMapper.getDAONAME()) && panelBarCellDaoMapper.isXL()) {
							// Example: ctrid "text3" produces "long text3id=SnowIdUtils.uniqueLong();"
							// and later sets the configured DAO column from that variable.
							if (xlkeyStr.length() > 0) {
								xlkeyStr += "\n";
								setXlstr += "\n";
							}
							xlkeyStr += WatCreateFormTemplateReader.getSeparate(8) + "long " + ctrid + "id=SnowIdUtils.uniqueLong();";
							setXlstr += WatCreateFormTemplateReader.getSeparate(8) + daoName + ".setColumnValue(\"" + panelBarCellDaoMapper.getDAOCOLUMN() + "\"," + ctrid + "id);";
						}
					}
					// With no XL rows for the DAO both placeholders are replaced with "".
					insert = insert.replaceAll("@xl@", xlkeyStr);
					insert = insert.replaceAll("@setxl@", setXlstr);

					insertNewContent += insert;
				}
			}
		}

		boolean hasBillno = false;
		// Only the first DH row counts because of the break, and replaceAll puts its call into
		// every DAO block; with no DH row the placeholder is removed.
		for (int i = 0; i < panelBarCellDaoMapper.getRowCount(); i++) {
			panelBarCellDaoMapper.absolute(i);
			String daoName = panelBarCellDaoMapper.getDAONAME();
			String ctrid = panelBarCellDaoMapper.getCTRID();
			String insert = "";
			if (panelBarCellDaoMapper.isDH()) {
				insertNewContent = insertNewContent.replaceAll("@insertsetBillno@", WatCreateFormTemplateReader.getSeparate(8) + "insertsetBillnoFor"+ctrid+"(billno);\n");
				hasBillno = true;
				break;
			}
		}
		if(hasBillno == false){
			insertNewContent = insertNewContent.replaceAll("@insertsetBillno@", "");
		}
		return new String[] { insertNewContent };
	}

	/**
	 * For each DH row fills the bill number template with the row's id, its DAO column and the
	 * first table of the matching field.
	 */
	public static String[] createPanelBarInsertBillNo(WatForm form, PanelBarCellDaoMapper panelBarCellDaoMapper,
			Set daoNameSet, Map daoXmlDesMap) {

		String insertBillNo = "";

		String tmp = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_WindowCellInsertBillNo");

		// dxd is not reset per row: a row whose DAO is not in the map reuses the description found
		// for an earlier row.
		DaoXmlDescrition dxd = null;
		for (int i = 0; i < panelBarCellDaoMapper.getRowCount(); i++) {
			panelBarCellDaoMapper.absolute(i);
			String daoName = panelBarCellDaoMapper.getDAONAME();
			if (daoXmlDesMap.containsKey(daoName)) {
				dxd = (DaoXmlDescrition) daoXmlDesMap.get(daoName);
			}
			String billnoStr = "";

			boolean isDh = panelBarCellDaoMapper.isDH();
			if (isDh && dxd != null) {

				List fields = dxd.getFields();
				String tablestrs = "";
				String xlkey = panelBarCellDaoMapper.getDAOCOLUMN();
				if (fields != null && fields.size() > 0) {
					for (int j = 0; j < fields.size(); j++) {
						DaoXmlField field = (DaoXmlField) fields.get(j);
						String name = field.getFieldName();
						// Field names match the column ignoring case; when none matches or the
						// field lists no tables, @table@ becomes "".
						if (xlkey.equalsIgnoreCase(name)) {
							String[] tablestr = field.getTables();
							if (tablestr != null && tablestr.length > 0) {
								tablestrs = tablestr[0];
							}
						}
					}
				}
				String ctrid = panelBarCellDaoMapper.getCTRID();
				billnoStr = tmp.replaceAll("@ctrid@", ctrid);
				billnoStr = billnoStr.replaceAll("@table@", tablestrs);
				billnoStr = billnoStr.replaceAll("@column@", xlkey);
			}

			insertBillNo += billnoStr;
		}
		return new String[] { insertBillNo };
	}

	/**
	 * Reads the function mapper's current row without moving it, the row whose CTRID
	 * createDataGridXml set. Returns one empty string when the DAO name is empty or already in the
	 * set; otherwise adds it and fills the grid creation template with the grid id.
	 */
	public static String[] createDataGridBeforeShowLoad(WatForm form, FunctionCellDaoMapper functionCellDaoMapper,
			Set daoNameSet) {
		String daoName = functionCellDaoMapper.getDAONAME();
		if (daoNameSet.contains(daoName) == false) {
			if (Delphi.isNullString(daoName) == false) {
				daoNameSet.add(daoName);
				String ctrid = functionCellDaoMapper.getCTRID();
				String daoCreate = "";
				String tmp = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
						"Template_WindowCellDataGridCreate");
				daoCreate = tmp.replaceAll("@ctrid@", ctrid);
				return new String[] { daoCreate };
			}
		}
		return new String[] { "" };
	}

	// 创建javabl标签;
	public static String createJavaBl(WatForm form, String xmltmp) {
		// Declares one private field per generated control: for each counter n it writes fields 1
		// through n with the type's prefix, and only for types WatCreateControlObj knows. Example:
		// a type whose counter holds "3" gives three fields numbered 1 to 3, matching every id the
		// counters handed out.
		Map controls = getControls(form);
		String str = "";
		if (controls != null) {
			String initstr = "";
			for (Iterator ite = controls.entrySet().iterator(); ite.hasNext();) {
				Map.Entry entry = (Map.Entry) ite.next();
				String controlname = entry.getKey().toString();
				int xh = Integer.parseInt(entry.getValue().toString());
				for (int i = 1; i <= xh; i++) {
					if (WatCreateControlObj.hasControlName(controlname)) {
						str += WatCreateFormTemplateReader.getSeparate(4);
						str += "private " + controlname + " " + WatCreateControlObj.getControlName(controlname) + i
								+ ";\n";
					}
				}
			}
		}
		// The declarations replace @bl@ in the template, or it becomes "" when no field applies.
		xmltmp = xmltmp.replaceAll("@bl@", str);
		return xmltmp;
	}

	public static String createJavaMethod(WatForm form, String lm, String xmltmp) {
		// 创建javamethod标签;
		Map menufunction = getMenuFunction(form);
		if (menufunction != null) {
			StringBuffer sbf = new StringBuffer();
			// Templates are read once before the loop and copied per bar.
			String inittemp = WatCreateFormTemplateReader.xmlTemplateReader("com.wat.extend.design",
					"Template_AddPanelBarActionListener");
			boolean hasPrint = false;
			String panelBarActionStr = WatCreateFormTemplateReader.xmlTemplateReader("com.wat.extend.design",
					"Template_PanelBarAction");
			String actionStr = "";
			String methodinit = "";
			for (Iterator ite = menufunction.entrySet().iterator(); ite.hasNext();) {
				Map.Entry entry = (Map.Entry) ite.next();
				String id = entry.getKey().toString();
				List itemList = (List) entry.getValue();
				// Each bar id gets a listener registration, even when its command list is empty.
				methodinit += inittemp.replaceAll("@id@", id) + "\n";
				String pbActionStr = WatCreateFormTemplateReader.getSeparate(4) + panelBarActionStr;

				if (itemList.size() > 0) {
					String barActionStr = "";
					for (int i = 0; i < itemList.size(); i++) {
						String action = itemList.get(i).toString();
						// Builds the dispatch chain, leaving close out. Example: bar panelBar2
						// with select and reset gives if("select".equals(command)) calling
						// panelBar2selectAction(), then else if for reset.
						if (!"close".equalsIgnoreCase(action)) {
							if (Delphi.isNullString(barActionStr)) {
								barActionStr += WatCreateFormTemplateReader.getSeparate(8) + "if(\"" + action
										+ "\".equals(command)) {\n";
							} else {
								barActionStr += "else if(\"" + action + "\".equals(command)) {\n";
							}
							barActionStr += WatCreateFormTemplateReader.getSeparate(12) + id + action
									+ "Action();\n";
							barActionStr += WatCreateFormTemplateReader.getSeparate(8) + "}";
						}
					}
					pbActionStr = pbActionStr.replaceAll("@id@", id);
					pbActionStr = pbActionStr.replaceAll("@action@", barActionStr);
					actionStr += pbActionStr + "\n";

					// Known commands use their templates, with @id@ replaced by bar id plus
					// command so the method names match the dispatch calls; unknown commands get
					// an empty method with that name.
					for (int i = 0; i < itemList.size(); i++) {
						String action = itemList.get(i).toString();
						String panelBarAction = "";
						if ("insert".equals(action)) {
							String tempStr = "";
							tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.wat.extend.design",
									"Template_InsertAction");
							tempStr = tempStr.replaceAll("@id@", id + action);
							tempStr = tempStr.replaceAll("@formname@", lm);
							panelBarAction = tempStr;
						} else if ("edit".equals(action)) {
							String tempStr = "";
							tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.wat.extend.design",
									"Template_EditAction");
							tempStr = tempStr.replaceAll("@id@", id + action);
							tempStr = tempStr.replaceAll("@formname@", lm);
							panelBarAction = tempStr;
						} else if ("look".equals(action)) {
							String tempStr = "";
							tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.wat.extend.design",
									"Template_LookAction");
							tempStr = tempStr.replaceAll("@id@", id + action);
							tempStr = tempStr.replaceAll("@formname@", lm);
							panelBarAction = tempStr;
						} else if ("delete".equals(action)) {
							String tempStr = "";
							tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.wat.extend.design",
									"Template_DeleteAction");
							tempStr = tempStr.replaceAll("@id@", id + action);
							tempStr = tempStr.replaceAll("@formname@", lm);

							// Delete actions embed the physical delete template in place of
							// @delete@.
							String deleteStr = WatCreateFormTemplateReader.xmlTemplateReader("com.wat.extend.design",
									"Template_PhysicsDeleteAction");
							tempStr = tempStr.replaceAll("@delete@", deleteStr);
							panelBarAction = tempStr;
						} else if ("refresh".equals(action)) {
							String tempStr = "";
							tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.wat.extend.design",
									"Template_RefreshAction");
							tempStr = tempStr.replaceAll("@id@", id + action);
							panelBarAction = tempStr;
						} else if ("commit".equals(action)) {
							String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.wat.extend.design",
									"Template_CommitAction");
							tempStr = tempStr.replaceAll("@id@", id + action);
							panelBarAction = tempStr;
						} else if ("select".equals(action)) {
							String tempStr = "";
							tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.wat.extend.design",
									"Template_SelectAction");
							tempStr = tempStr.replaceAll("@id@", id + action);
							panelBarAction = tempStr;
						} else if ("export".equals(action)) {
							String tempStr = "";
							tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.wat.extend.design",
									"Template_ExportAction");
							tempStr = tempStr.replaceAll("@id@", id + action);
							panelBarAction = tempStr;
						} else if ("print".equals(action)) {
							String tempStr = "";
							tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.wat.extend.design",
									"Template_PrintAction");
							tempStr = tempStr.replaceAll("@id@", id + action);
							panelBarAction = tempStr;
							hasPrint = true;
						} else if ("preview".equals(action)) {
							String tempStr = "";
							tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.wat.extend.design",
									"Template_PreviewAction");
							tempStr = tempStr.replaceAll("@id@", id + action);
							panelBarAction = tempStr;
							hasPrint = true;
						} else if ("reset".equals(action)) {
							String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.wat.extend.design",
									"Template_ResetAction");
							tempStr = tempStr.replaceAll("@id@", id + action);
							// The reset body clears every stored query control by type: text
							// fields cleared, combos set to index -1, date controls set to time 0,
							// pop-grid text cleared in both text and value. Other types add
							// nothing.
							List selects = getSelectObj(form);
							String resetStr = "";
							if (selects != null && selects.size() > 0) {
								for (int j = 0; j < selects.size(); j++) {
									WatSelectObject select = (WatSelectObject) selects.get(j);
									String kjtype = select.getKjtype();
									String ctrid = select.getCtrid();
									if ("DxCoolTextField".equalsIgnoreCase(kjtype) || "DxCoolDataTextField".equalsIgnoreCase(kjtype)) {
										resetStr += WatCreateFormTemplateReader.getSeparate(8) + ctrid + ".setText(\"\");\n";
									} else if ("DxComboBox".equalsIgnoreCase(kjtype)
											|| "DxDataComboBox".equalsIgnoreCase(kjtype)
											|| "DxDataLookUpComboBox".equalsIgnoreCase(kjtype)) {
										resetStr += WatCreateFormTemplateReader.getSeparate(8) + ctrid + ".setSelectedIndex(-1);\n";
									} else if ("DxCalendar".equalsIgnoreCase(kjtype) || "DxDateTimePick".equalsIgnoreCase(kjtype) || "DxDataDateTimePick".equalsIgnoreCase(kjtype) || "DxDataCalendar".equalsIgnoreCase(kjtype)) {
										resetStr += WatCreateFormTemplateReader.getSeparate(8) + ctrid + ".setTime(0);\n";
									} else if ("DxPopGridText".equalsIgnoreCase(kjtype)) {
										resetStr += WatCreateFormTemplateReader.getSeparate(8) + ctrid + ".setText(\"\");\n";
										resetStr += WatCreateFormTemplateReader.getSeparate(8) + ctrid + ".setValue(\"\");\n";
									}
								}
							}
							tempStr = tempStr.replaceAll("@reset@", resetStr);
							panelBarAction = tempStr;
							// Print, preview and reset all set hasPrint, so the shared print
							// function is appended once after all bars.
							hasPrint = true;
						} else if ("close".equals(action)) {
							// close generates no method; it fills @close@ with a setCloseWindow
							// call on the bar, and a later close overwrites nothing since the
							// placeholder is then gone.
							panelBarAction = WatCreateFormTemplateReader.getSeparate(8) + id
									+ ".setCloseWindow(\"close\");\n";
							xmltmp = xmltmp.replaceAll("@close@", panelBarAction);
							panelBarAction = "";
						} else {
							panelBarAction = WatCreateFormTemplateReader.getSeparate(4) + "private void " + id
									+ action + "Action(){\n";
							panelBarAction += WatCreateFormTemplateReader.getSeparate(4) + "}\n";
						}
						actionStr += panelBarAction + "\n\n";
					}
				}
			}
			if (hasPrint) {
				String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.wat.extend.design",
						"Template_PrintFunctionAction");
				actionStr += tempStr + "\n\n";
			}
			xmltmp = xmltmp.replaceAll("@methodinit@", methodinit);
			xmltmp = xmltmp.replaceAll("@bb@", actionStr);
		} else {
			StringBuffer sbf = new StringBuffer();
			sbf.append(xmltmp);
			int begin = xmltmp.indexOf("@mmbb@");
			int end = xmltmp.indexOf("@mmbe@");
			sbf.replace(begin, end + 6, " ");
			xmltmp = sbf.toString();
			xmltmp = xmltmp.replaceAll("@methodinit@", "");
		}
		// Clears a leftover @close@ when no bar has a close command.
		xmltmp = xmltmp.replaceAll("@close@", "");
		return xmltmp;
	}

	/**
	 * Returns the grid template text from the design template package.
	 */
	public static String getGridTemplate() {
		String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_Grid");
		return tempStr;
	}

	/**
	 * Returns the DIV grid template text from the same package.
	 */
	public static String getDIVGridTemplate() {
		String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_DIVGrid");
		return tempStr;
	}

	/**
	 * Control types in the first list share the normal event and action templates; DxPopGridText
	 * uses the normal event with its own action; any other type returns two empty strings. Type
	 * names are compared ignoring case.
	 */
	public static String[] getControlActionStr(String kjtype, String ctrid) {
		String controlEvent = "";
		String controlAction = "";

		if ("DxCoolDataTextField".equalsIgnoreCase(kjtype) || "DxCoolTextField".equalsIgnoreCase(kjtype)
				|| "DxDataLookUpComboBox".equalsIgnoreCase(kjtype)
				|| "DxDataComboBox".equalsIgnoreCase(kjtype)
				|| "DxDataDateTimePick".equalsIgnoreCase(kjtype)
				|| "DxDateTimePick".equalsIgnoreCase(kjtype)
				|| "DxDataCalendar".equalsIgnoreCase(kjtype)
				|| "DxCalendar".equalsIgnoreCase(kjtype)
				|| "DxLabel".equalsIgnoreCase(kjtype)
				|| "DxDataLabel".equalsIgnoreCase(kjtype)
				|| "DxDataCheckBox".equalsIgnoreCase(kjtype)
				|| "DxCheckBox".equalsIgnoreCase(kjtype)
				|| "DxDataRadioGroup".equalsIgnoreCase(kjtype)
				|| "DxRadioGroup".equalsIgnoreCase(kjtype)
				|| "DxCoolButton".equalsIgnoreCase(kjtype)
				|| "DxComboBox".equalsIgnoreCase(kjtype)) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_NormalControlEvent");
			tempStr = tempStr.replaceAll("@id@", ctrid);
			controlEvent = tempStr;

			tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_NormalControlAction");
			tempStr = tempStr.replaceAll("@id@", ctrid);
			controlAction = tempStr;

		} else if ("DxPopGridText".equalsIgnoreCase(kjtype)) {
			String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_NormalControlEvent");
			tempStr = tempStr.replaceAll("@id@", ctrid);
			controlEvent = tempStr;

			tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
					"Template_PopGridTextAction");
			tempStr = tempStr.replaceAll("@id@", ctrid);
			controlAction = tempStr;
		}
		return new String[] { controlEvent, controlAction };
	}

	/**
	 * Pairs the text-button event and action templates for a panel control id.
	 */
	public static String[] getControlTextButtonStr(String ctrid) {
		String controlEvent = "";
		String controlAction = "";
		String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_ControlTextButtonEvent");
		tempStr = tempStr.replaceAll("@id@", ctrid);
		controlEvent = tempStr;

		tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_ControlTextButtonAction");
		tempStr = tempStr.replaceAll("@id@", ctrid);
		controlAction = tempStr;

		return new String[] { controlEvent, controlAction };
	}

	/**
	 * Uses the same two templates as the grid TEXTBUTTON flag, which is why createDataGridXml
	 * skips the per-column copy when that flag is set.
	 */
	public static String[] getDataGridTextButtonStr(String ctrid) {
		String controlEvent = "";
		String controlAction = "";
		String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_DataGridTextButtonListener");
		tempStr = tempStr.replaceAll("@id@", ctrid);
		controlEvent = tempStr;

		tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_DataGridTextButtonAction");
		tempStr = tempStr.replaceAll("@id@", ctrid);
		controlAction = tempStr;

		return new String[] { controlEvent, controlAction };
	}

	/**
	 * Column event templates get both the grid id and the column name, so each column has its own
	 * method names.
	 */
	public static String[] getDataGridTextActionStr(String ctrid,String columnName) {
		String controlEvent = "";
		String controlAction = "";
		String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_DataGridTextCellListener");
		tempStr = tempStr.replaceAll("@id@", ctrid);
		tempStr = tempStr.replaceAll("@columname@", columnName);
		controlEvent = tempStr;

		tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_DataGridTextCellAction");
		tempStr = tempStr.replaceAll("@id@", ctrid);
		tempStr = tempStr.replaceAll("@columname@", columnName);
		controlAction = tempStr;

		return new String[] { controlEvent, controlAction };
	}

	/**
	 * Like the column event, but with the pop-grid text templates.
	 */
	public static String[] getDataGridPopGridText(String ctrid,String columnName) {
		String controlEvent = "";
		String controlAction = "";
		String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_DataGridPopGridTextListener");
		tempStr = tempStr.replaceAll("@id@", ctrid);
		tempStr = tempStr.replaceAll("@columname@", columnName);
		controlEvent = tempStr;

		tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_DataGridPopGridTextAction");
		tempStr = tempStr.replaceAll("@id@", ctrid);
		tempStr = tempStr.replaceAll("@columname@", columnName);
		controlAction = tempStr;

		return new String[] { controlEvent, controlAction };
	}
	
	/**
	 * Builds one head-page listener and one dispatch action for the grid's head buttons, then one
	 * action per button code in row order.
	 */
	public static String[] getDataGridHeadButtonAction(String ctrId,DbgridHeadActionDaoMapper dbgridHeadActionDaoMapper,DataGridCellDaoMapper dataGridCellDaoMapper) {
		String controlEvent = "";
		String controlAction = "";
		String tempStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_DataGridHeadPageListener");
		tempStr = tempStr.replaceAll("@id@", ctrId);
		controlEvent += tempStr;
		// 按钮事件,BUTTONACTION
		String buttonActionStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_DataGridHeadPageButtonAction");
		String headPageActionStr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_DataGridHeadPageAction");
		headPageActionStr = headPageActionStr.replaceAll("@id@", ctrId);
		
		String barActionStr = "";
		for (int i = 0; i < dbgridHeadActionDaoMapper.getRowCount(); i++) {
			dbgridHeadActionDaoMapper.absolute(i);
			String bm = dbgridHeadActionDaoMapper.getFUNCTIONBM();
			// The first row opens the chain with if and later rows add else if, each calling grid
			// id plus code plus "Action()".
			if (i == 0) {
				barActionStr += WatCreateFormTemplateReader.getSeparate(8) + "if(\"" + bm
						+ "\".equals(command)) {\n";
			} else {
				barActionStr += "else if(\"" + bm + "\".equals(command)) {\n";
			}
			barActionStr += WatCreateFormTemplateReader.getSeparate(12) + ctrId+bm + "Action();\n";
			barActionStr += WatCreateFormTemplateReader.getSeparate(8) + "}";
		}
		headPageActionStr = headPageActionStr.replaceAll("@action@", barActionStr);
		
		String tmpstr = "";

		controlAction += headPageActionStr + "\n";
		for (int i = 0; i < dbgridHeadActionDaoMapper.getRowCount(); i++) {
			dbgridHeadActionDaoMapper.absolute(i);
			String bm = dbgridHeadActionDaoMapper.getFUNCTIONBM();
			String actionStr = "";
			// add and insert share the add template, and delete, save and refresh have their own,
			// matched ignoring case; any other code gets the generic button action named grid id
			// plus code.
			if("add".equalsIgnoreCase(bm)){
				tmpstr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
						"Template_DataGridAddAction");
				actionStr = tmpstr.replaceAll("@id@", ctrId);
				actionStr = actionStr.replaceAll("@bm@", bm);
				controlAction += actionStr + "\n";

			}else if("delete".equalsIgnoreCase(bm)){
				tmpstr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
						"Template_DataGridDeleteAction");
				actionStr = tmpstr.replaceAll("@id@", ctrId);
				actionStr = actionStr.replaceAll("@bm@", bm);
				controlAction += actionStr + "\n";

			}else if("save".equalsIgnoreCase(bm)){
				tmpstr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
						"Template_DataGridSaveAction");
				actionStr = tmpstr.replaceAll("@id@", ctrId);
				actionStr = actionStr.replaceAll("@bm@", bm);
				// Save actions embed the null checks for the columns flagged BYXWK.
				actionStr = actionStr.replaceAll("@savenull@", getDataGridSaveNullStr(ctrId,dataGridCellDaoMapper));
				controlAction += actionStr + "\n";

			}else if("refresh".equalsIgnoreCase(bm)){
				tmpstr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
						"Template_DataGridRefreshAction");
				actionStr = tmpstr.replaceAll("@id@", ctrId);
				actionStr = actionStr.replaceAll("@bm@", bm);
				controlAction += actionStr + "\n";

			}else if("insert".equalsIgnoreCase(bm)){
				tmpstr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
						"Template_DataGridAddAction");
				actionStr = tmpstr.replaceAll("@id@", ctrId);
				actionStr = actionStr.replaceAll("@bm@", bm);
				controlAction += actionStr + "\n";

			}else{
				controlAction += buttonActionStr.replaceAll("@id@", ctrId+bm) + "\n";
			}
		}

		return new String[] { controlEvent, controlAction };
	}
	
	/**
	 * For every row flagged BYXWK, fills the null-check template with the grid id, the lower-cased
	 * column name and the title, one check per line; returns "" when no row is flagged.
	 */
	public static String getDataGridSaveNullStr(String ctrId,DataGridCellDaoMapper dataGridCellDaoMapper){
		
		String str = "";
		String tmpstr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_DataGridSaveNullPdAction");
		for(int i=0;i<dataGridCellDaoMapper.getRowCount();i++){
			dataGridCellDaoMapper.absolute(i);
			boolean isnull = dataGridCellDaoMapper.isBYXWK();
			if(isnull){
				String datacolumn = dataGridCellDaoMapper.getDAOCOLUMN().toLowerCase();//字段名转换为小写;
				String title = dataGridCellDaoMapper.getTITLE();
				String pdStr = tmpstr.replaceAll("@id@", ctrId);
				pdStr = pdStr.replaceAll("@columnname@", datacolumn);
				pdStr = pdStr.replaceAll("@title@", title);
				str +=pdStr+"\n";
			}
			
		}
		return str;
	}
	/**
	 * dicds字符串,用于生成控件reloadbydictionary;
	 */
	public static String getControlsDicStr(WatForm form) {
		// Emits reload-by-dictionary code for each collected dic value whose DAO has parameters.
		String str = "";
		// If the sysds attribute is missing, each configured dao_path resource is read through the
		// servlet context and passed to QuanjuDsInitHelper.init, then the attribute is read again;
		// lookup exceptions are swallowed and the map falls back to empty.
		Map sysdaoMap = (HashMap) AppInstance.getInstance().getAttribute("sysds");
		if (sysdaoMap == null) {
			InputStream is = null;
			List daopath = (List) DxConfigCache.getConfigObject("dao_path"); 
			for (int i = 0; i < daopath.size(); i++) {
				String path = daopath.get(i).toString();
				try {
					WatCenterServer servlet = AppInstance.getInstance().getInstancePeer().getCenterServlet();
					is = servlet.getServletContext().getResourceAsStream(path);
				} catch (Exception ex) {
				}
				if (is != null) {
					QuanjuDsInitHelper.init(is);
				}
			}
			sysdaoMap = (HashMap) AppInstance.getInstance().getAttribute("sysds");
		}
		if (sysdaoMap == null) {
			sysdaoMap = new HashMap();
		}
		Map windowdaoMap = (HashMap) AppInstance.getInstance().getAttribute("windowds");
		if (windowdaoMap == null) {
			windowdaoMap = new HashMap();
		}
		String tmpstr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_DicReloadByDictionary");
		Map dicMap = getControlDic(form);
		DaoXmlDescrition dxd = null;
		for (Iterator ite = dicMap.entrySet().iterator(); ite.hasNext();) {
			Map.Entry entry = (Map.Entry) ite.next();
			String dic = entry.getKey().toString();
			String[] paras = getDicPara(dic);
			String key = paras[0];
			String value = paras[1];
			String dao = paras[2];
			dxd = null;
			// sysds is checked before windowds, so a name in both uses the sysds description.
			if (sysdaoMap.containsKey(dao)) {
				dxd = (DaoXmlDescrition) sysdaoMap.get(dao);
			} else if (windowdaoMap.containsKey(dao)) {
				dxd = (DaoXmlDescrition) windowdaoMap.get(dao);
			}
			// DAOs without parameters, or not found in either map, produce no code.
			if(dxd!=null && dxd.getParams()!=null && dxd.getParams().size()>0){
				String actionStr = tmpstr.replaceAll("@dao@", dao);
				actionStr = actionStr.replaceAll("@key@", key);
				actionStr = actionStr.replaceAll("@value@", value);
				str += actionStr + "\n";
			}
		}

		return str;
	}

	/**
	 * ldsds字符串,用于生成控件reloadbyreload;
	 */
	public static String getControlsLdsStr(WatForm form) {
		// Same loading and lookup as getControlsDicStr, but over the lds values with the reload
		// template.
		String str = "";
		Map sysdaoMap = (HashMap) AppInstance.getInstance().getAttribute("sysds");
		if (sysdaoMap == null) {
			InputStream is = null;
			List daopath = (List) DxConfigCache.getConfigObject("dao_path"); 
			for (int i = 0; i < daopath.size(); i++) {
				String path = daopath.get(i).toString();
				try {
					WatCenterServer servlet = AppInstance.getInstance().getInstancePeer().getCenterServlet();
					is = servlet.getServletContext().getResourceAsStream(path);
				} catch (Exception ex) {
				}
				if (is != null) {
					QuanjuDsInitHelper.init(is);
				}
			}
			sysdaoMap = (HashMap) AppInstance.getInstance().getAttribute("sysds");
		}
		if (sysdaoMap == null) {
			sysdaoMap = new HashMap();
		}
		Map windowdaoMap = (HashMap) AppInstance.getInstance().getAttribute("windowds");
		if (windowdaoMap == null) {
			windowdaoMap = new HashMap();
		}
		String tmpstr = WatCreateFormTemplateReader.xmlTemplateReader("com.renvaDex.design.template",
				"Template_DicReloadByReload");
		Map ldsMap = getControlLds(form);
		Map dicMap = getControlDic(form);
		DaoXmlDescrition dxd = null;
		for (Iterator ite = ldsMap.entrySet().iterator(); ite.hasNext();) {
			Map.Entry entry = (Map.Entry) ite.next();
			String dic = entry.getKey().toString();
			// lds values that are also dic values are skipped, since getControlsDicStr already
			// generates code for them.
			if(dicMap.containsKey(dic)){
				continue;
			}
			String[] paras = getDicPara(dic);
			String key = paras[0];
			String value = paras[1];
			String dao = paras[2];
			dxd = null;
			if (sysdaoMap.containsKey(dao)) {
				dxd = (DaoXmlDescrition) sysdaoMap.get(dao);
			} else if (windowdaoMap.containsKey(dao)) {
				dxd = (DaoXmlDescrition) windowdaoMap.get(dao);
			}
			if(dxd!=null && dxd.getParams()!=null && dxd.getParams().size()>0){
				String actionStr = tmpstr.replaceAll("@dao@", dao);
				actionStr = actionStr.replaceAll("@key@", key);
				actionStr = actionStr.replaceAll("@value@", value);
				str += actionStr + "\n";
			}
		}
		return str;
	}

	/**
	 * Splits a value of the form value:key@dao into key, value and dao. Example: "name:id@dept"
	 * gives key "id", value "name", dao "dept".
	 */
	public static String[] getDicPara(String dic) {
		String key = "";
		String value = "";
		String dao = "";

		// Anything else stays empty: a string without exactly one "@" gives three empty parts, and
		// a left side without exactly one ":" leaves key and value empty while keeping dao.
		String[] strs = dic.split("@");
		if (strs.length == 2) {
			dao = strs[1];
			String[] keys = strs[0].split(":");
			if (keys.length == 2) {
				key = keys[1];
				value = keys[0];
			}
		}
		return new String[] { key, value, dao };
	}

	/**
	 * 创建选择条件;
	 */
	public static String createSelectcontrolXml(WatForm form, List selects) {
		// The counter is used even when there are no conditions, in which case "" is returned.
		String str = "";
		String ctrId = "s"+getControlsNo(form, "dxselectcontroler");
		if (selects != null && selects.size() > 0) {
			str += WatCreateFormTemplateReader.getSeparate(4) + "<dxselectcontroler id=\"" + ctrId + "\">\n";
			for (int i = 0; i < selects.size(); i++) {
				WatSelectObject so = (WatSelectObject) selects.get(i);
				str += WatCreateFormTemplateReader.getSeparate(8);
				String isvalue = so.getIsvalue();
				// Value type "2" and percent flag "1" become true attributes; other values leave
				// them out.
				if ("2".equals(isvalue)) {
					isvalue = "isvalue=\"true\"";
				} else {
					isvalue = "";
				}

				String isperc = so.getPer();
				if ("1".equals(isperc)) {
					isperc = "isperc=\"true\"";
				} else {
					isperc = "";
				}

				String bjgx = so.getGx();
				// lt and lt= are escaped to &lt; and &lt;= so the XML stays valid; any other
				// relation is written as given.
				if ("lt".equals(bjgx)) {
					bjgx = "&lt;";
				} else if ("lt=".equals(bjgx)) {
					bjgx = "&lt;=";
				}

				str += "<s ctrid=\"" + so.getCtrid() + "\" col=\"" + so.getColumn() + "\" ctrtype=\"" + so.getKjtype()
						+ "\" coltype=\""+so.getColumntype() +"\" " + isvalue + " " + isperc + " bjgx=\"" + bjgx
						+ "\"/>\n";
			}
			str += WatCreateFormTemplateReader.getSeparate(4);
			str += "</dxselectcontroler>\n";
			return str;
		}
		return str;
	}

	/**
	 * Maps a dotted XML name to a file under the application's WEB-INF/src folder using backslash
	 * separators. Example: "a.b.form.xml" gives className "a.b.form" and path <real
	 * path>\a\b\form.xml.
	 */
	public static String getFilePathByXmlPath(String xmlPath) {
		String path = AppInstance.getInstance().getRealPath("/WEB-INF/src/");
		// replace is literal and removes every ".xml" in the name, not only a trailing one.
		String className = xmlPath.replace(".xml", "");
		// "\\\\" in a replaceAll replacement is one literal backslash, so each dot becomes a
		// single separator.
		path = path + "\\" + className.replaceAll("[.]", "\\\\") + ".xml";
		return path;
	}
}
