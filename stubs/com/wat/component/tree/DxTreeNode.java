/*
 * Stand-in for the framework's tree node: a text and a value, children and a parent, and a flag
 * the code uses for its own marks. Its expanded state and icons are not shown, so not kept.
 */
package com.wat.component.tree;

import java.util.Vector;

public class DxTreeNode {
	private final String text;
	private final Object value;
	private final Vector children = new Vector();
	private DxTreeNode parent;
	private String flag;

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
	}

	public void setLeafIcon(int icon) {
	}

	public void setExpandedIcon(int icon) {
	}

	public void setCollapsedIcon(int icon) {
	}
}
