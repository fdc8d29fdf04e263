/*
 * Stand-in for the framework's SQL data manager: a named DAO from a layout or a DAO file, or a
 * query given in code.
 */
package com.wat.core.dal;

public class DxNormalDataManager extends DxAbstractDataManager {
	public DxNormalDataManager(DxDaoDefinition def) {
		super(def);
	}

	public DxNormalDataManager(String sql) {
		this.sql = sql;
		this.orignSql = sql;
	}
}
