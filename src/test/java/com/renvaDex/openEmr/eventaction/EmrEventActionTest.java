/*
 * Runs EmrActionFactory on a shown EmrHostForm, and runs the event-id maintenance window, through
 * ConsoleSession commands. doAction with the id 鉴别诊断 opens a picker over ELEMR_EVENTACTION whose
 * choice lands in the editor, while another id opens nothing. The maintenance test adds, fills,
 * deletes and saves ids in the grid, then reads the table.
 */
package com.renvaDex.openEmr.eventaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvaDex.openEmr.EmrHostForm;
import com.renvaDex.test.ConsoleSession;

import org.junit.jupiter.api.Test;

/**
 * Element events run from an EMR writing form, and the maintenance of the event ids.
 */
public class EmrEventActionTest {

	@Test
	public void anElementsEventWritesTheChosenValueIntoTheEditor() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			// The ids are seeded before login so the picker has rows to list.
			s.update("insert into ELEMR_EVENTACTION (RKEY, EVENTID) values (1, '诊疗计划'), (2, '鉴别诊断')");
			s.login("YLJG0002");
			EmrHostForm host = EmrHostForm.newWindow();
			host.show();
			host.eventid = "鉴别诊断";
			EmrActionFactory.doAction(host.editor, "YLJG0002", host, host.eventid, host.maingrid, host.recordgrid);
			// button1 takes the picker's selected row, 鉴别诊断, closes the picker and writes that id
			// into the editor as a span.
			String out = s.run("show EmrEventActionSelectWindow", "click EmrEventActionSelectWindow button1");
			assertTrue(out.contains("> 1 鉴别诊断") && out.contains("close EmrEventActionSelectWindow"), out);
			assertTrue(host.editor.getEmrText().contains("<span>鉴别诊断</span>"), host.editor.getEmrText());
			// any other event id takes the default action: nothing opens, nothing is written
			host.eventid = "诊疗计划";
			EmrActionFactory.doAction(host.editor, "YLJG0002", host, host.eventid, host.maingrid, host.recordgrid);
			// eventFunction with flag 20001 and the value 计划 still returns true for this id, yet
			// writes nothing.
			assertTrue(EmrActionFactory.eventFunction(host.eventid, 20001, "计划", host.editor, "YLJG0002", host, host.maingrid, host.recordgrid));
			assertFalse(s.run("windows").contains("EmrEventActionSelectWindow"));
			assertFalse(host.editor.getEmrText().contains("计划"), host.editor.getEmrText());
		}
	}

	@Test
	public void eventIdsAreAddedDeletedAndSavedWithoutBlankOnes() throws Exception {
		try (ConsoleSession s = ConsoleSession.start()) {
			s.login("0000");
			// Three rows are added and only the first and third filled; saving drops the blank
			// second one, so the grid shows two rows numbered 1 and 3.
			String out = s.openMenu("01", "01040103") + s.run("click EmrEventActionIDManageWindow button1",
					"cell EmrEventActionIDManageWindow dbgrid1 0 EVENTID 鉴别诊断", "click EmrEventActionIDManageWindow button1",
					"click EmrEventActionIDManageWindow button1", "cell EmrEventActionIDManageWindow dbgrid1 2 EVENTID 诊疗计划",
					"click EmrEventActionIDManageWindow button3", "answer ok", "show EmrEventActionIDManageWindow");
			assertTrue(out.contains("open EmrEventActionIDManageWindow \"事件标识管理\"") && out.contains("dialog: 保存成功"), out);
			assertTrue(out.contains("rows=2") && out.contains("0 1 | 鉴别诊断") && out.contains("1 3 | 诊疗计划"), out);
			// Deleting the first row and saving again leaves 诊疗计划 alone in the table.
			s.run("select EmrEventActionIDManageWindow dbgrid1 0", "click EmrEventActionIDManageWindow button2",
					"click EmrEventActionIDManageWindow button3", "answer ok");
			assertEquals("诊疗计划", s.value("select listagg(EVENTID, ',') from ELEMR_EVENTACTION"));
		}
	}
}
