/*
 * Stand-in for the framework's tree: a root node and a selected node. The console's select
 * picks a node by value or text, makes it selected and fires the action listeners, as a click
 * does; show prints the nodes indented, with ">" on the selected one.
 */
package com.wat.component;

import com.wat.component.tree.DxTreeNode;
import com.wat.core.component.WatComponent;
import com.wat.core.container.WatConsoleException;

public class DxTreeView extends WatComponent {
	private DxTreeNode root;
	private DxTreeNode selected;
	private DxImageList imageList;
	private boolean showRoot = true;

	public void setRoot(DxTreeNode root) {
		this.root = root;
		this.selected = null;
	}

	public DxTreeNode getRoot() {
		return root;
	}

	public DxTreeNode getSelectedNode() {
		return selected;
	}

	public void setSelectedNode(DxTreeNode node) {
		this.selected = node;
	}

	public void setImageList(DxImageList imageList) {
		this.imageList = imageList;
	}

	public void setShowRoot(boolean showRoot) {
		this.showRoot = showRoot;
	}

	/** The control that the tree's nodes are dragged into; there is no dragging here. */
	public void setNotifyControl(Object control) {
	}

	/** The first node, in depth-first order from the root, whose value equals the given one. */
	public DxTreeNode findTreeNodeByValue(Object value) {
		return find(root, value == null ? null : value.toString(), false);
	}

	private static DxTreeNode find(DxTreeNode node, String key, boolean byText) {
		if (node == null || key == null) {
			return null;
		}
		String v = byText ? node.getText() : String.valueOf(node.getValue());
		if (key.equals(v)) {
			return node;
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			DxTreeNode n = find(node.getChildAt(i), key, byText);
			if (n != null) {
				return n;
			}
		}
		return null;
	}

	@Override
	public void consoleSelect(String value) {
		checkUsable();
		DxTreeNode n = find(root, value, false);
		if (n == null) {
			n = find(root, value, true);
		}
		if (n == null || (n == root && !showRoot)) {
			throw new WatConsoleException(id + " has no node " + value);
		}
		selected = n;
		fireAction(id);
	}

	@Override
	public String describe() {
		StringBuilder sb = new StringBuilder(id + " DxTreeView" + state());
		if (root != null) {
			append(sb, root, 1);
		}
		return sb.toString();
	}

	private void append(StringBuilder sb, DxTreeNode node, int depth) {
		sb.append('\n').append(node == selected ? "> " : "  ");
		for (int i = 1; i < depth; i++) {
			sb.append("  ");
		}
		sb.append(node.getText()).append(" [").append(node.getValue()).append(']');
		for (int i = 0; i < node.getChildCount(); i++) {
			append(sb, node.getChildAt(i), depth + 1);
		}
	}
}
