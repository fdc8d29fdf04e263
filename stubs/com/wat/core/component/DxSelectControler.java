/*
 * Stand-in for the framework's query controller: <dxselectcontroler id="s1"> with one
 * <s ctrid col ctrtype coltype isvalue isperc bjgx/> per condition. reloadBySelect keeps the rows
 * of the DAO's query whose column compares (bjgx, "=" by default; isperc or bjgx="like":
 * contains) with the value of the control; an empty control adds no condition.
 */
package com.wat.core.component;

import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;

public class DxSelectControler extends WatComponent {
	private final List<Element> conditions = new ArrayList<>();

	@Override
	protected void configure(Element e) {
		for (Object o : e.elements("s")) {
			conditions.add((Element) o);
		}
	}

	/** The where text over the query's columns, with its values added to the list. */
	public String buildCondition(List<Object> values) {
		List<String> parts = new ArrayList<>();
		for (Element s : conditions) {
			WatComponent c = form.getXmlControl(s.attributeValue("ctrid"));
			if (c == null) {
				continue;
			}
			String v = c.getConditionValue("true".equals(s.attributeValue("isvalue")));
			if (v == null || v.trim().isEmpty()) {
				continue;
			}
			String col = s.attributeValue("col");
			String op = s.attributeValue("bjgx");
			if ("true".equals(s.attributeValue("isperc")) || "like".equalsIgnoreCase(op)) {
				parts.add(col + " like ?");
				values.add("%" + v.trim() + "%");
			} else {
				parts.add(col + " " + (op == null || op.isEmpty() ? "=" : op) + " ?");
				values.add(v.trim());
			}
		}
		return String.join(" and ", parts);
	}

	@Override
	public String describe() {
		return id + " DxSelectControler " + conditions.size() + " conditions";
	}
}
