/*
 * Stand-in for the framework's description of a named DAO declared in a DAO XML (a global DAO
 * file or a form's layout): its name, its fields with their types and tables from the result-set
 * metadata of its query, the tables it reads, and its parameters (the java.sql.Types of the
 * query's "?", from the parameter metadata).
 */
package com.wat.core.config;

import com.wat.core.dal.DxDaoDefinition;
import com.wat.core.dal.DxDataBase;

import org.dom4j.Element;

import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DaoXmlDescrition {
	private final String name;
	private final List fields;
	private final String[] tables;
	private final List params;

	public DaoXmlDescrition(String name, List fields, String[] tables, List params) {
		this.name = name;
		this.fields = fields;
		this.tables = tables;
		this.params = params;
	}

	/** The descriptions of <dao> elements, by name. */
	public static Map<String, DaoXmlDescrition> of(List<?> daos) {
		Map<String, DaoXmlDescrition> map = new LinkedHashMap<>();
		for (Object o : daos) {
			DaoXmlDescrition d = of(DxDaoDefinition.of((Element) o));
			map.put(d.getName(), d);
		}
		return map;
	}

	/** Reads the query's metadata from the database without running it. */
	public static DaoXmlDescrition of(DxDaoDefinition def) {
		List<DaoXmlField> fields = new ArrayList<>();
		Set<String> tables = new LinkedHashSet<>();
		List<Integer> params = new ArrayList<>();
		if (def.table != null && !def.table.trim().isEmpty()) {
			tables.add(def.table.trim().toUpperCase());
		}
		try (PreparedStatement ps = DxDataBase.getInstance().getConnection().prepareStatement(def.sql)) {
			ResultSetMetaData md = ps.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String t = md.getTableName(i);
				String[] own = t == null || t.isEmpty() ? tables.stream().limit(1).toArray(String[]::new) : new String[] { t };
				if (t != null && !t.isEmpty()) {
					tables.add(t);
				}
				fields.add(new DaoXmlField(md.getColumnLabel(i), md.getColumnType(i), own, false));
			}
			ParameterMetaData pm = ps.getParameterMetaData();
			for (int i = 1; i <= pm.getParameterCount(); i++) {
				int type;
				try {
					type = pm.getParameterType(i);
				} catch (SQLException e) {
					type = Types.VARCHAR;
				}
				params.add(type);
			}
		} catch (SQLException e) {
			throw new IllegalStateException("cannot describe DAO " + def.id + ": " + e.getMessage(), e);
		}
		return new DaoXmlDescrition(def.id, fields, tables.toArray(new String[0]), params);
	}

	public String getName() {
		return name;
	}

	/** The DaoXmlField of each result column, in order. */
	public List getFields() {
		return fields;
	}

	public String[] getTables() {
		return tables.clone();
	}

	public List getParams() {
		return params;
	}
}
