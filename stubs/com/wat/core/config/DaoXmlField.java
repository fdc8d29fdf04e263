/*
 * Stand-in for the framework's description of one result column of a named DAO: its name, its
 * java.sql.Types code and the tables it comes from.
 */
package com.wat.core.config;

public class DaoXmlField {
	private final String fieldName;
	private final int type;
	private final String[] tables;
	private final boolean autoCreate;

	public DaoXmlField(String fieldName, int type, String[] tables, boolean autoCreate) {
		this.fieldName = fieldName;
		this.type = type;
		this.tables = tables;
		this.autoCreate = autoCreate;
	}

	public String getFieldName() {
		return fieldName;
	}

	public int getType() {
		return type;
	}

	public String[] getTables() {
		return tables.clone();
	}

	/** Whether the framework adds the field itself (no column of the query); never so here. */
	public boolean isAutoCreate() {
		return autoCreate;
	}
}
