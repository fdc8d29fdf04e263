/*
 * Stand-in for the framework's panel of function tiles: clicking a tile fires the action
 * listeners with the tile's function id.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;
import com.wat.core.container.WatConsoleException;

import java.util.ArrayList;
import java.util.List;

public class DxFunctionPanel extends WatComponent {
	private final List<FunctionData> functions = new ArrayList<>();

	public static class FunctionData {
		private String functionId;
		private String title;
		private String icon;

		public void setFunctionId(String functionId) {
			this.functionId = functionId;
		}

		public String getFunctionId() {
			return functionId;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getIcon() {
			return icon;
		}
	}

	public void addFunction(FunctionData fd) {
		functions.add(fd);
	}

	public void removeAllFunction() {
		functions.clear();
	}

	public void setFunctionWidth(int width) {
	}

	public void setFunctionHeight(int height) {
	}

	public void setFunctionImgWidth(int width) {
	}

	public void setFunctionImgHeight(int height) {
	}

	public void setPaddingTop(int padding) {
	}

	public void setFunctionBkColor(String color) {
	}

	@Override
	public void consoleClick(String command) {
		checkUsable();
		for (FunctionData f : functions) {
			if (f.getFunctionId().equals(command) || f.getTitle().equals(command)) {
				fireAction(f.getFunctionId());
				return;
			}
		}
		throw new WatConsoleException(id + " has no tile " + command);
	}

	@Override
	public String describe() {
		StringBuilder sb = new StringBuilder(id + " DxFunctionPanel" + state());
		for (FunctionData f : functions) {
			sb.append("\n  ").append(f.getFunctionId()).append(" ").append(f.getTitle());
		}
		return sb.toString();
	}
}
