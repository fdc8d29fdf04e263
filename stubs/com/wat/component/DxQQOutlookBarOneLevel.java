/*
 * Stand-in for the framework's first menu level of the outlook bar.
 */
package com.wat.component;

import java.util.ArrayList;
import java.util.List;

public class DxQQOutlookBarOneLevel {
	private final String id;
	private final String name;
	private final List<DxQQOutlookBarTwoLevel> children = new ArrayList<>();

	public DxQQOutlookBarOneLevel(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() { return id; }
	public String getName() { return name; }
	public void setBkimg(String bkimg) { }
	public void addTwoLevel(DxQQOutlookBarTwoLevel two) { children.add(two); }
	public List<DxQQOutlookBarTwoLevel> getTwoLevels() { return children; }
}
