/*
 * Stand-in for the framework's outlook bar: the menu tree of one module, from a
 * DxQQOutlookUIInterface. Each function entry is put into the function-info map as
 * id -> [name, icon]; clicking an entry fires the action listeners with its id.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;
import com.wat.core.container.WatConsoleException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DxQQOutlookBar extends WatComponent {
	private List levels = new ArrayList();
	private Map functionInfoResultMap;

	public void setFunctionInfoResultMap(Map map) {
		this.functionInfoResultMap = map;
	}

	public void setOutlookUI(DxQQOutlookUIInterface ui) {
		levels = ui.getUIInfo();
		if (functionInfoResultMap != null) {
			for (DxQQOutlookBarThreeLevel t : functions()) {
				List info = new ArrayList();
				info.add(t.getName());
				info.add(t.getImage());
				functionInfoResultMap.put(t.getId(), info);
			}
		}
	}

	public void setNotifyControl(Object control) {
	}

	private List<DxQQOutlookBarThreeLevel> functions() {
		List<DxQQOutlookBarThreeLevel> list = new ArrayList<>();
		for (Object o : levels) {
			for (DxQQOutlookBarTwoLevel two : ((DxQQOutlookBarOneLevel) o).getTwoLevels()) {
				list.addAll(two.getThreeLevels());
			}
		}
		return list;
	}

	@Override
	public void consoleClick(String command) {
		for (DxQQOutlookBarThreeLevel t : functions()) {
			if (t.getId().equals(command) || t.getName().equals(command)) {
				fireAction(t.getId());
				return;
			}
		}
		throw new WatConsoleException(id + " has no function " + command);
	}

	@Override
	public String describe() {
		StringBuilder sb = new StringBuilder(id + " DxQQOutlookBar");
		for (Object o : levels) {
			DxQQOutlookBarOneLevel one = (DxQQOutlookBarOneLevel) o;
			sb.append("\n  ").append(one.getId()).append(" ").append(one.getName());
			for (DxQQOutlookBarTwoLevel two : one.getTwoLevels()) {
				sb.append("\n    ").append(two.getId()).append(" ").append(two.getName());
				for (DxQQOutlookBarThreeLevel t : two.getThreeLevels()) {
					sb.append("\n      ").append(t.getId()).append(" ").append(t.getName());
				}
			}
		}
		return sb.toString();
	}
}
