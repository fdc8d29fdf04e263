/*
 * Drives the Mapper generator window, which loads the columns of a DAO into a grid and writes a
 * typed Java class under fileserver/WEB-INF/src in the session's work directory. Generating needs,
 * in that order of checks, a package, a loaded DAO, and a class name, which loading the DAO fills
 * in as the DAO name plus "Mapper". Each written file is then checked with DesignTest.compile. A
 * global DAO is picked from a list, while a DAO of another window is found through that window's
 * XML.
 */
package com.renvaDex.cloundControl.design.daoMapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.design.DesignTest;
import com.renvaDex.test.ConsoleSession;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The Mapper generator: a typed class over a global DAO or a DAO of another window.
 */
public class DaoMapperTest {

	@Test
	public void aMapperOfAGlobalDaoIsWrittenAndCompilesAndOverwritingAsksFirst() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			// The column comment shows up as the memo of TITLE in the grid and in the generated
			// setter's comment.
			s.update("comment on column DESIGN_PANELBARCELL.TITLE is '标题'");
			s.login("0000");
			s.openMenu("01", "01050103");
			assertTrue(s.run("click DaoCreateMapperForm panelBar1 mapper").contains("label: 请输入生成包名"));
			// The package and name are set but no DAO is loaded yet, so generating stops at the
			// second check.
			String out = s.run("set DaoCreateMapperForm edit1 com.demo.mapper", "set DaoCreateMapperForm edit2 Early",
					"click DaoCreateMapperForm panelBar1 mapper");
			assertTrue(out.contains("label: 请先装载数据对象"), out);
			out = s.run("click DaoCreateMapperForm panelBar1 global",
					"set SetupDataGriddsSelectWindow combobox1 panelBarCellDao", "click SetupDataGriddsSelectWindow button1",
					"show DaoCreateMapperForm");
			assertTrue(out.contains("edit2 DxCoolTextField \"PanelBarCellDaoMapper\""), out);
			// Grid rows print the select flag, column, SQL type, Java type and memo.
			assertTrue(out.contains("1 | TITLE | Types.VARCHAR | string | 标题") && out.contains("1 | XH | Types.INTEGER | int |"), out);
			// Row 21 is CTRID, so unticking it leaves its accessors out of the class, and row 3
			// gets a memo of its own.
			out = s.run("cell DaoCreateMapperForm dbgrid1 21 select 0", "set DaoCreateMapperForm edit1 com.demo.mapper",
					"cell DaoCreateMapperForm dbgrid1 3 memo 序号$1", "click DaoCreateMapperForm panelBar1 mapper");
			assertTrue(out.contains("label: 生成Mapper类成功"), out);
			Path file = s.workDir.resolve("fileserver/WEB-INF/src/com/demo/mapper/PanelBarCellDaoMapper.java");
			String java = Files.readString(file);
			assertTrue(java.contains("序号$1"), java);
			assertTrue(java.contains("DaoCreator.getNormalDao(\"panelBarCellDao\")") && java.contains("设置 标题 字段值"), java);
			// Boolean columns get an is-prefixed getter instead of a get-prefixed one.
			assertTrue(java.contains("public String getTITLE()") && java.contains("public boolean isAUTORETURN()"), java);
			assertFalse(java.contains("CTRID"), java);
			assertEquals("", DesignTest.compile(file));

			// Ticking CTRID again and answering no to the overwrite prompt leaves the earlier
			// file, still without CTRID, on disk.
			out = s.run("set DaoCreateMapperForm edit2 Other", "click DaoCreateMapperForm panelBar1 mapper",
					"set DaoCreateMapperForm edit2 PanelBarCellDaoMapper", "cell DaoCreateMapperForm dbgrid1 21 select 1",
					"click DaoCreateMapperForm panelBar1 mapper", "answer no");
			assertTrue(out.contains("dialog: 已经存在Mapper类文件，确定进行覆盖"), out);
			assertFalse(Files.readString(file).contains("CTRID"));
			out = s.run("click DaoCreateMapperForm panelBar1 mapper", "answer yes");
			assertTrue(out.contains("label: 生成Mapper类成功"), out);
			assertTrue(Files.readString(file).contains("public String getCTRID()"));
		}
	}

	@Test
	public void aMapperOfAnotherWindowsDaoIsWritten() throws Exception {
		// open logs in and opens the menu in one call.
		try (ConsoleSession s = ConsoleSession.open("0000", "01", "01050103")) {
			// The window branch reads a window's XML by name and offers its DAOs as "file:dao"
			// entries; picking windowdao names the class WindowdaoMapper.
			String out = s.run("click DaoCreateMapperForm panelBar1 window", "answer yes",
					"set OtherWindowDsInputWindow edit1 com.renvaDex.design.windowCellDesignWindow.xml",
					"click OtherWindowDsInputWindow button1",
					"set SelectWindowXmlNameWindow combobox1 windowCellDesignWindow.xml:windowdao",
					"click SelectWindowXmlNameWindow button1", "set DaoCreateMapperForm edit1 com.demo",
					"click DaoCreateMapperForm panelBar1 mapper", "show DaoCreateMapperForm");
			assertTrue(out.contains("label: 生成Mapper类成功") && out.contains("edit2 DxCoolTextField \"WindowdaoMapper\""), out);
			assertEquals("", DesignTest.compile(s.workDir.resolve("fileserver/WEB-INF/src/com/demo/WindowdaoMapper.java")));
		}
	}
}
