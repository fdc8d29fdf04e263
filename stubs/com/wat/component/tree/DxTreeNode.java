/*
 * Stand-in for the framework's tree node: a text and a value, children and a parent, a flag the
 * code uses for its own marks, and icons (positions in the tree's image list, kept, not shown).
 */
package com.wat.component.tree;

import java.util.Vector;

public class DxTreeNode {
	private final String text;
	private final Object value;
	private final Vector children = new Vector();
	private DxTreeNode parent;
	private String flag;
	private boolean expanded;
	private int leafIcon = -1;
	private int expandedIcon = -1;
	private int collapsedIcon = -1;

	public DxTreeNode(String text, Object value) {
		this.text = text == null ? "" : text;
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public Object getValue() {
		return value;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}

	public void add(DxTreeNode child) {
		if (child.parent != null) {
			child.parent.children.remove(child);
		}
		child.parent = this;
		children.add(child);
	}

	public void removeAllChildren() {
		for (Object o : children) {
			((DxTreeNode) o).parent = null;
		}
		children.clear();
	}

	public Vector getChildren() {
		return children;
	}

	public int getChildCount() {
		return children.size();
	}

	public DxTreeNode getChildAt(int i) {
		return (DxTreeNode) children.get(i);
	}

	public DxTreeNode getParent() {
		return parent;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setLeafIcon(int icon) {
		this.leafIcon = icon;
	}

	public void setExpandedIcon(int icon) {
		this.expandedIcon = icon;
	}

	public void setCollapsedIcon(int icon) {
		this.collapsedIcon = icon;
	}
}
