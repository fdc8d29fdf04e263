/*
 * Stand-in for the framework's second menu level of the outlook bar.
 */
package com.wat.component;

import java.util.ArrayList;
import java.util.List;

public class DxQQOutlookBarTwoLevel {
	private final String id;
	private final String name;
	private final List<DxQQOutlookBarThreeLevel> children = new ArrayList<>();

	public DxQQOutlookBarTwoLevel(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() { return id; }
	public String getName() { return name; }
	public void addThreeLevel(DxQQOutlookBarThreeLevel three) { children.add(three); }
	public List<DxQQOutlookBarThreeLevel> getThreeLevels() { return children; }
}
