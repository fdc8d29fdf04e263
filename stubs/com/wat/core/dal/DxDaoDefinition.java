/*
 * Stand-in: one named DAO as declared in a layout or a global DAO file:
 * <dao id="griddao" table="MAIN_DEPARTMENT" key="DPTID" cache="false">select ... where COMPANYID=?</dao>
 */
package com.wat.core.dal;

import org.dom4j.Element;

public class DxDaoDefinition {
	public final String id;
	public final String table;
	public final String key;
	public final String sql;
	public final boolean cache;

	public DxDaoDefinition(String id, String table, String key, String sql, boolean cache) {
		this.id = id;
		this.table = table;
		this.key = key;
		this.sql = sql;
		this.cache = cache;
	}

	public static DxDaoDefinition of(Element e) {
		return new DxDaoDefinition(e.attributeValue("id"), e.attributeValue("table"), e.attributeValue("key"),
				e.getTextTrim(), "true".equals(e.attributeValue("cache")));
	}
}
