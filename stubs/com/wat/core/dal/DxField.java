/*
 * Stand-in for the framework's column description of a data manager.
 */
package com.wat.core.dal;

public class DxField {
	private final String name;
	private final int type;

	public DxField(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getFieldName() {
		return name;
	}

	/** The java.sql.Types code of the column. */
	public int getFieldType() {
		return type;
	}
}
