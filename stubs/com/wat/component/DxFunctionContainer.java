/*
 * Stand-in for the framework's container of common functions; the project uses its item types.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;

public class DxFunctionContainer extends WatComponent {
	public static class IFunctionData {
		private String functionId;
		private String title;
		private String icon;
		private boolean canDelete;
		private boolean fixed;

		public String getFunctionId() { return functionId; }
		public void setFunctionId(String functionId) { this.functionId = functionId; }
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
		public String getIcon() { return icon; }
		public void setIcon(String icon) { this.icon = icon; }
		public boolean isCanDelete() { return canDelete; }
		public void setCanDelete(boolean canDelete) { this.canDelete = canDelete; }
		public boolean isFixed() { return fixed; }
		public void setFixed(boolean fixed) { this.fixed = fixed; }
	}

	public static class IMemoryData {
		private String functionId;
		private String title;
		private String icon;
		private boolean fixed;

		public String getFunctionId() { return functionId; }
		public void setFunctionId(String functionId) { this.functionId = functionId; }
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
		public String getIcon() { return icon; }
		public void setIcon(String icon) { this.icon = icon; }
		public boolean isFixed() { return fixed; }
		public void setFixed(boolean fixed) { this.fixed = fixed; }
	}
}
