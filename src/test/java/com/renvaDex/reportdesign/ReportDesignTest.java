/*
 * Drives the report-template windows through ConsoleSession commands. It checks the console's
 * printout, the dialogs it answers, the rows in MAIN_REPORTTEMPLET, MAIN_REPORTPARAMETER and
 * MAIN_REPORTMENU, and the files written under the work directory. Most tests start from
 * openManager and addAndDesign, which leave one designed template for report 000000 with its file
 * on the file server and the designer open. Later steps rely on that state, so the commands must
 * run in the order given. Previewing and printing write files that printed reads back.
 */
package com.renvaDex.reportdesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.reportdesign.basic.ReportDesignUtil;
import com.renvaDex.test.ConsoleSession;
import com.wat.component.DxEMRShow;
import com.wat.component.DxLodopPrinter;
import com.wat.core.component.AppInstance;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;

/**
 * Report templates: browse, create and design, preview and print, properties and delete, printing a
 * record, report menus and their parameters, importing another template's layout.
 */
public class ReportDesignTest {

	/** Logs in to the cloud and opens the template manager on report 000000. */
	private static ConsoleSession openManager() throws Exception {
		// Report 000000 is row 0 of dbgrid2; selecting it lists that report's templates in
		// dbgrid1, where the tests add theirs.
		ConsoleSession s = ConsoleSession.open("0000", "01", "01040101");
		s.run("select ReportTemplateManagerWindow dbgrid2 0");
		return s;
	}

	/** Adds a template and designs it: a title macro, a macro of the sum, a data table of departments. */
	private static String addAndDesign(ConsoleSession s) {
		// Adding a template and saving its properties opens the designer. A JGMC title, a RYSL合计
		// macro and a table of DPTNAME and RYSL (formatted 0.0) are placed, and the save dialog is
		// answered; the printout of the whole run is returned.
		return s.run("click ReportTemplateManagerWindow dbgrid1 add", "click ReportTemplateProperty panelBar save", "answer ok",
				"select ReportTemplateDesignWindow treeview1 JGMC", "click ReportTemplateDesignWindow editor d_hdy",
				"set EmrHdyWindow edit1 RYSL合计", "click EmrHdyWindow button1",
				"select ReportTemplateDesignWindow treeview2 DPTNAME", "select ReportTemplateDesignWindow treeview2 RYSL",
				"set ReportNumberFormatWindow edit1 0.0", "click ReportNumberFormatWindow button1",
				"click ReportTemplateDesignWindow editor save", "answer ok");
	}

	private static String filePath(ConsoleSession s) throws Exception {
		// The query has no condition, so it is called only while the table holds the single
		// template the test added.
		return (String) s.value("select FILEPATH from MAIN_REPORTTEMPLET");
	}

	private static String printed(String out, String kind) throws Exception {
		// ConsoleSession.file finds the file of this kind ("preview" or "print") named in the
		// output, which is then read whole.
		return Files.readString(ConsoleSession.file(out, kind));
	}

	@Test
	public void templatesAreListedByInstitutionAndReport() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			// Seeds a second report and four templates: one each for the cloud's report 000000,
			// the hospital's report 000000 and the cloud's other report, plus a deleted cloud
			// template. Only the first should list under the cloud.
			s.update("insert into MAIN_REPORTNO (REPORTKEY, REPORTNAME) values ('000001', '其它报表')");
			s.update("insert into MAIN_REPORTTEMPLET (TEMPLATEKEY, REPORTKEY, TEMPLATENAME, ISSHOW, COMPANYID) values (1, '000000', '云平台模板', '1', '0000'), (2, '000000', '医院模板', '0', 'YLJG0002'), (3, '000001', '其它模板', '0', '0000')");
			s.update("insert into MAIN_REPORTTEMPLET (TEMPLATEKEY, REPORTKEY, TEMPLATENAME, DELFLAG, COMPANYID) values (4, '000000', '已删除', '1', '0000')");
			s.login("0000");
			s.openMenu("01", "01040101");
			String out = s.run("show ReportTemplateManagerWindow");
			assertTrue(out.contains("> 0 云平台模板 | 启用"), "listed on opening: " + out);
			out = s.run("select ReportTemplateManagerWindow dbgrid2 0", "show ReportTemplateManagerWindow");
			assertTrue(out.contains("报表模板管理---云平台") && out.contains("> 0 云平台模板 | 启用"), out);
			assertFalse(out.contains("医院模板") || out.contains("其它模板") || out.contains("已删除"), out);
			out = s.run("select ReportTemplateManagerWindow treeview1 YLJG0002", "show ReportTemplateManagerWindow");
			// Selecting the hospital node retitles the window and lists its template, shown as 停用
			// for ISSHOW 0.
			assertTrue(out.contains("报表模板管理---第一人民医院") && out.contains("> 0 医院模板 | 停用"), out);
			out = s.run("select ReportTemplateManagerWindow treeview1 医疗机构", "click ReportTemplateManagerWindow dbgrid1 add");
			// Adding under the 医疗机构 node, which is not an institution, is refused.
			assertTrue(out.contains("dialog: 请先选择机构节点"), out);
		}
	}

	@Test
	public void aNewTemplateIsDesignedSavedAndShownAgain() throws Exception {
		try (ConsoleSession s = openManager()) {
			// The event ids are seeded for the picker used later in this test.
			s.update("insert into ELEMR_EVENTACTION (RKEY, EVENTID) values (1, '鉴别诊断'), (2, '诊疗计划')");
			String out = s.run("click ReportTemplateManagerWindow dbgrid1 add", "click ReportTemplateProperty panelBar save",
					"answer ok", "show ReportTemplateDesignWindow");
			assertTrue(out.contains("open ReportTemplateDesignWindow \"报表模板设计器----科室人员统计表\""), out);
			// Each field is listed with a number after &; 4, 93 and 12 are the java.sql.Types
			// codes for INTEGER, TIMESTAMP and VARCHAR.
			assertTrue(out.contains("RYSL [RYSL&4]") && out.contains("ZBSJ [ZBSJ&93]") && out.contains("DPTNAME [DPTNAME&12]"), out);
			// Saving the properties writes the template's file to the file server before any
			// design is done.
			assertTrue(Files.isRegularFile(s.workDir.resolve("fileserver").resolve(filePath(s))), "saved at once");
			// a new blank page of A4 landscape
			out = s.run("click ReportTemplateDesignWindow editor openblank", "answer yes", "select EmrPageSetupWindow combobox1 A4",
					"set EmrPageSetupWindow radiogroup1 横向", "show EmrPageSetupWindow", "click EmrPageSetupWindow button1");
			// Landscape A4 swaps the sides, showing a width of 297 and a height of 210.
			assertTrue(out.contains("edit1 DxCoolTextField \"297\"") && out.contains("edit2 DxCoolTextField \"210\""), out);
			// Each outlook element is inserted once, so its markup can be found in the source
			// checked below.
			for (String e : new String[] { "d_datatable", "d_fyf", "d_spc", "d_inputbox", "d_inputunerline", "d_checkbox", "d_pagenumber" }) {
				s.run("click ReportTemplateDesignWindow outlookBar " + e);
			}
			// ZBSJ gets the format yyyy-MM-dd, kept in its watvalue as ZBSJ*yyyy-MM-dd, and
			// BUILDDATE is confirmed without a format.
			s.run("select ReportTemplateDesignWindow treeview1 JGMC", "select ReportTemplateDesignWindow treeview1 ZBSJ",
					"set ReportDateFormatWindow edit1 yyyy-MM-dd", "click ReportDateFormatWindow button1",
					"select ReportTemplateDesignWindow treeview2 BUILDDATE", "click ReportDateFormatWindow button1");
			out = s.run("select ReportTemplateDesignWindow treeview1 元素变量", "answer ok", "click ReportTemplateDesignWindow outlookBar d_img",
					"set EmrImageWindow edit1 yx1", "set EmrImageWindow edit2 0", "click EmrImageWindow button1", "answer ok",
					"set EmrImageWindow edit2 120", "click EmrImageWindow button1");
			// Picking the 元素变量 node itself is refused, and an image width of 0 is rejected before
			// 120 is accepted.
			assertTrue(out.contains("dialog: 请选择元素变量") && out.contains("dialog: 图像宽度是需要大于0的整数像素"), out);
			// a fixed title with an event id picked from the list (filtered by its start)
			out = s.run("set ReportTemplateDesignWindow editor 诊断", "click ReportTemplateDesignWindow editor d_gdbt",
					"set EmrGdbtWindow2 checkbox1 true", "click EmrGdbtWindow2 button1", "answer ok", "click EmrGdbtWindow2 edit2",
					"set EmrEventActionSelectWindow edit1 鉴", "show EmrEventActionSelectWindow", "click EmrEventActionSelectWindow button1",
					"show EmrGdbtWindow2", "click EmrGdbtWindow2 button1");
			// Confirming with the event-id box checked but no id picked is refused. The picker,
			// filtered by 鉴, lists one row, and choosing it puts 鉴别诊断 in edit2.
			assertTrue(out.contains("dialog: 请选择事件标识") && out.contains("rows=1") && out.contains("edit2 DxCoolTextField \"鉴别诊断\""), out);
			s.run("click ReportTemplateDesignWindow editor d_hdy", "set EmrHdyWindow edit1 制表人", "set EmrHdyWindow checkbox2 true",
					"click EmrHdyWindow button1");
			// nshow opens the source viewer; each fragment below must appear in what it prints.
			out = s.run("click ReportTemplateDesignWindow nshow", "show EmrInfoShowWindow", "click EmrInfoShowWindow n1");
			for (String v : new String[] { "wattype=\"datatable\"", "watvalue=\"BUILDDATE\"", "watvalue=\"ZBSJ*yyyy-MM-dd\"",
					"watvalue=\"yx1\" src=\"yx1\" watwidth=\"120\"", "page-break-after", "<hr>", "class=\"inputbox\"", "<u>",
					"type=\"checkbox\"", "wattype=\"pagenumber\"", "watsuntype=\"s3\"", "wateventid=\"鉴别诊断\"", "wateditable=\"true\"", "[制表人]" }) {
				assertTrue(out.contains(v), v + " in " + out);
			}
			// the page setup shows the page as set, and keeps it
			out = s.run("click ReportTemplateDesignWindow n2", "show EmrPageSetupWindow", "set EmrPageSetupWindow edit3 2",
					"click EmrPageSetupWindow button1", "click ReportTemplateDesignWindow editor save", "close ReportTemplateDesignWindow");
			// The page setup still reads A4 and radio index 0 before the save, and the save's
			// dialog is answered at the start of the next run.
			assertTrue(out.contains("combobox1 DxComboBox \"A4\"") && out.contains("radiogroup1 DxRadioGroup 0"), out);
			assertTrue(out.contains("dialog: 保存模板成功"), out);
			// Double-clicking row 0 reopens the saved template, so the checks below read what was
			// loaded back, including edit3 now shown as 2.0.
			out = s.run("answer ok", "dblclick ReportTemplateManagerWindow dbgrid1 0", "click ReportTemplateDesignWindow nshow",
					"show EmrInfoShowWindow", "close EmrInfoShowWindow", "click ReportTemplateDesignWindow n2", "show EmrPageSetupWindow");
			assertTrue(out.contains("wateventid=\"鉴别诊断\"") && out.contains("[制表人]"), out);
			assertTrue(out.contains("edit1 DxCoolTextField \"297\"") && out.contains("edit3 DxCoolTextField \"2.0\""), out);
		}
	}

	@Test
	public void aDesignIsPreviewedAndPrinted() throws Exception {
		try (ConsoleSession s = openManager()) {
			addAndDesign(s);
			// margins entered as top 5, bottom 6, left 7, right 8
			String out = s.run("click ReportTemplateDesignWindow n2", "set EmrPageSetupWindow edit6 5", "set EmrPageSetupWindow edit7 6",
					"set EmrPageSetupWindow edit4 7", "set EmrPageSetupWindow edit5 8", "click EmrPageSetupWindow button1",
					"click ReportTemplateDesignWindow n4", "click ReportTemplatePreviewWindow n2", "click ReportTemplatePreviewWindow n3");
			assertTrue(printed(out, "preview").contains("[RYSL合计]"), out);
			// The preview's CSS margin lists top, right, bottom and left, so 5, 8, 6, 7 becomes
			// 5.0mm 8.0mm 6.0mm 7.0mm.
			assertTrue(printed(out, "preview").contains("margin: 5.0mm 8.0mm 6.0mm 7.0mm"), out);
			// The printed design keeps the macro unfilled, with the 0.0 format after * in its
			// watvalue.
			assertTrue(printed(out, "print").contains("watvalue=\"RYSL*0.0\">[RYSL]"), out);
		}
	}

	@Test
	public void propertiesAreEditedAndATemplateIsEnabledOnlyWithItsFileThenDeleted() throws Exception {
		try (ConsoleSession s = openManager()) {
			String out = s.run("click ReportTemplateManagerWindow dbgrid1 add", "set ReportTemplateProperty templetNameEdit 未保存",
					"close ReportTemplateProperty", "show ReportTemplateManagerWindow");
			assertFalse(out.contains("未保存"), "closing without saving drops the row");
			addAndDesign(s);
			s.run("close ReportTemplateDesignWindow");
			// The template's file is deleted so that enabling the template must fail.
			Files.delete(s.workDir.resolve("fileserver").resolve(filePath(s)));
			out = s.run("click ReportTemplateManagerWindow dbgrid1 sx", "set ReportTemplateProperty isshowCheckbox true", "answer ok",
					"show ReportTemplateProperty");
			// Enabling is refused with a dialog, and the checkbox goes back to false.
			assertTrue(out.contains("dialog: 模板文件还未生成") && out.contains("isshowCheckbox DxDataCheckBox false"), out);
			// Reopening and saving the design writes the file again, after which n3's property
			// edit can enable the template.
			s.run("close ReportTemplateProperty", "dblclick ReportTemplateManagerWindow dbgrid1 0", "click ReportTemplateDesignWindow editor save",
					"answer ok", "close ReportTemplateDesignWindow");
			out = s.run("click ReportTemplateManagerWindow n3", "set ReportTemplateProperty templetNameEdit 科室人员表",
					"set ReportTemplateProperty isshowCheckbox true", "click ReportTemplateProperty panelBar save", "answer ok",
					"show ReportTemplateManagerWindow");
			assertTrue(out.contains("> 0 科室人员表 | 启用"), out);
			assertEquals("1", s.value("select ISSHOW from MAIN_REPORTTEMPLET where TEMPLATENAME = '科室人员表'"));
			out = s.run("click ReportTemplateManagerWindow dbgrid1 delete", "answer yes", "answer ok", "show ReportTemplateManagerWindow",
					"click ReportTemplateManagerWindow n4");
			// After the deletion the list is empty, so n4 finds nothing to delete and asks for a
			// selection.
			assertTrue(out.contains("dialog: 删除成功") && out.contains("rows=0") && out.contains("dialog: 请选择需要删除的模板"), out);
			// The row stays in the table with DELFLAG 1 and the deleting account in DELUSR.
			assertEquals("admin", s.value("select DELUSR from MAIN_REPORTTEMPLET where DELFLAG = '1'"));
		}
	}

	@Test
	public void aRecordIsPrintedWithAChosenTemplate() throws Exception {
		try (ConsoleSession s = openManager()) {
			addAndDesign(s);
			s.run("close ReportTemplateDesignWindow");
			// Every template is enabled so the print picker lists the designed one.
			s.update("update MAIN_REPORTTEMPLET set ISSHOW = '1'");
			// a business form prints its record (the hospital) and its lines (its departments)
			DxNormalDataManager master = DaoCreator.getNormalDao("reportyljgdao");
			master.reload();
			master.setFilter(" PKEY = 'YLJG0002'");
			// The master is narrowed to the hospital YLJG0002, and the detail to that hospital's
			// departments.
			master.filterAbsolute();
			DxNormalDataManager detail = DaoCreator.getNormalDao("reportdepartmentdao");
			detail.reload();
			detail.setFilter(" COMPANYID = 'YLJG0002'");
			detail.filter();
			ReportTemplatePrintSelectWindow w = ReportTemplatePrintSelectWindow.newWindow();
			w.setWindow(AppInstance.getInstance().getWindowManager().findWindow(ReportTemplateManagerWindow.class.getName()));
			// The window parameters give the report type, the viewer and printer to use, the two
			// data managers and preview mode; showAsModal then lists the enabled templates.
			w.setWinParams("activerecord", ReportDesignUtil.ReportKeyType.HIS000000);
			w.setWinParams("editor", new DxEMRShow());
			w.setWinParams("lodop", new DxLodopPrinter());
			w.setWinParams("printmasterddao", master);
			w.setWinParams("printdetaildao", detail);
			w.setWinParams("printflag", ReportDesignUtil.PrintFlag.Preview);
			w.showAsModal();
			String out = s.run("show ReportTemplatePrintSelectWindow", "click ReportTemplatePrintSelectWindow button1");
			assertTrue(out.contains("> 0 科室人员统计表") && out.contains("close ReportTemplatePrintSelectWindow"), out);
			String doc = printed(out, "preview");
			assertTrue(doc.contains("watvalue=\"JGMC\" watjm=\"false\" wateditable=\"false\" watreplace=\"false\">第一人民医院<"), doc);
			// The RYSL合计 macro shows 2, and a line's RYSL appears as 1.0 through the 0.0 format.
			assertTrue(doc.contains(">2</span>"), "the sum of the lines' RYSL: " + doc);
			assertTrue(doc.contains(">内科</td>") && doc.contains(">外科</td>") && doc.contains(">1.0</td>"), doc);
		}
	}

	@Test
	public void reportMenusAndTheirParametersAreKept() throws Exception {
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01040102")) {
			// n1 with no menu selected asks for a menu code. n7 opens ReportMenuAddWindow, which
			// refuses a missing name and closes once R001 has one.
			String out = s.run("click ReportParametersManager n1", "answer ok", "click ReportParametersManager n7",
					"set ReportMenuAddWindow dbedit1 R001", "click ReportMenuAddWindow button1", "answer ok",
					"set ReportMenuAddWindow dbedit2 科室统计", "click ReportMenuAddWindow button1");
			assertTrue(out.contains("dialog: 请选择菜单编码") && out.contains("dialog: 请输入报表菜单权限名称")
					&& out.contains("close ReportMenuAddWindow"), out);
			// A second R001 is refused as a duplicate. Under R001, parameters are added with n1
			// and saved with n3, which names row 1 while its name is blank. The data column is
			// added with n4 and saved with n6, and n2 deletes the selected parameter, 结束日期, after
			// two answers.
			out = s.run("click ReportParametersManager n7", "set ReportMenuAddWindow dbedit1 R001", "set ReportMenuAddWindow dbedit2 x",
					"click ReportMenuAddWindow button1", "answer ok", "close ReportMenuAddWindow", "select ReportParametersManager dbgrid1 0",
					"click ReportParametersManager n1", "click ReportParametersManager n3", "answer ok",
					"cell ReportParametersManager dbgrid2 0 NAME 开始日期", "cell ReportParametersManager dbgrid2 0 VALUE ksrq",
					"click ReportParametersManager n1", "cell ReportParametersManager dbgrid2 1 NAME 结束日期",
					"cell ReportParametersManager dbgrid2 1 VALUE jsrq", "click ReportParametersManager n3", "answer ok",
					"click ReportParametersManager n4", "cell ReportParametersManager dbgrid3 0 NAME 科室名称",
					"cell ReportParametersManager dbgrid3 0 VALUE DPTNAME", "click ReportParametersManager n6", "answer ok",
					"click ReportParametersManager n2", "answer ok", "answer ok", "show ReportParametersManager");
			assertTrue(out.contains("dialog: 输入报表菜单权限ID重复") && out.contains("dialog: 第[1行]参数名称为空"), out);
			assertTrue(out.contains("dialog: 参数保存成功") && out.contains("dialog: 数据列字段保存成功"), out);
			assertTrue(out.contains("> 0 开始日期 | ksrq") && !out.contains("结束日期 | jsrq") && out.contains("> 0 科室名称 | DPTNAME"), out);
			// The deleted parameter's row is kept, with ISDELETE set to 1.
			assertEquals("1", s.value("select ISDELETE from MAIN_REPORTPARAMETER where NAME = '结束日期'"));
			// The saving account is stored as BUILDER.
			assertEquals("admin", s.value("select BUILDER from MAIN_REPORTPARAMETER where PARAMETERTYPE = '1' and ACTIVEID = 'R001'"));
			// with three rows, deleting the first keeps the selection on the row that moved up
			out = s.run("click ReportParametersManager n1", "cell ReportParametersManager dbgrid2 1 NAME 截止日期",
					"cell ReportParametersManager dbgrid2 1 VALUE jzrq", "click ReportParametersManager n1",
					"cell ReportParametersManager dbgrid2 2 NAME 科室", "cell ReportParametersManager dbgrid2 2 VALUE ks",
					"click ReportParametersManager n3", "answer ok", "select ReportParametersManager dbgrid2 0",
					"click ReportParametersManager n2", "answer ok", "answer ok", "show ReportParametersManager");
			assertTrue(out.contains("> 0 截止日期 | jzrq") && !out.contains("开始日期 | ksrq"), out);
			// n8 refuses to delete R001, which has parameters, but deletes the new empty R002 by
			// setting DELFLAG to 1 and dropping it from the list.
			out = s.run("click ReportParametersManager n8", "answer yes", "answer ok", "click ReportParametersManager n7",
					"set ReportMenuAddWindow dbedit1 R002", "set ReportMenuAddWindow dbedit2 空报表", "click ReportMenuAddWindow button1",
					"select ReportParametersManager dbgrid1 1", "click ReportParametersManager n8", "answer yes", "answer ok",
					"show ReportParametersManager");
			assertTrue(out.contains("dialog: 当前权限已经有报表参数设置，不能够删除") && out.contains("dialog: 删除成功"), out);
			assertFalse(out.contains("R002 | 空报表"), out);
			assertEquals("1", s.value("select DELFLAG from MAIN_REPORTMENU where BILL_FUNNUMBER = 'R002'"));
		}
	}

	@Test
	public void anotherTemplatesLayoutIsImportedIntoTheDesigner() throws Exception {
		try (ConsoleSession s = openManager()) {
			addAndDesign(s);
			s.run("close ReportTemplateDesignWindow", "click ReportTemplateManagerWindow dbgrid1 add",
					"click ReportTemplateProperty panelBar save", "answer ok");
			// A third template points at a file that does not exist.
			s.update("insert into MAIN_REPORTTEMPLET (TEMPLATEKEY, REPORTKEY, TEMPLATENAME, FILEPATH, COMPANYID) values (1, '000000', '无文件', 'file/none.xml', '0000')");
			// the designer's "open" picks another template (not its own) and imports its file
			String out = s.run("click ReportTemplateDesignWindow editor open", "show ReportTemplateSelectWindow",
					"click ReportTemplateSelectWindow button1", "answer ok",
					"select ReportTemplateSelectWindow dbgrid1 1", "click ReportTemplateSelectWindow button1",
					"click ReportTemplateDesignWindow nshow", "show EmrInfoShowWindow");
			// The picker lists two templates and leaves out the one open in the designer. The
			// first pick, the template without a file, is refused; row 1 imports the first design,
			// whose [RYSL合计] then shows in the source.
			assertTrue(out.contains("rows=2") && out.contains("dialog: 模板文件还未生成，不能够导入"), out);
			assertTrue(out.contains("close ReportTemplateSelectWindow") && out.contains("[RYSL合计]"), out);
		}
	}
}
