package com.renvaDex.util;

import com.wat.component.DxPanelBar;
import com.wat.component.DxTreeView;
import com.wat.component.tree.DxTreeNode;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 行政区划选择: the regions as a tree under "86"; confirm returns {name, code} to the opener.
 */
public class XzqhSelectWindow extends WatSDIWindow
{
	private static final int[] LEVELS = { 9, 6, 4, 2 };

	private DxTreeView treeview1;
	private DxPanelBar panelBar1;

	public static XzqhSelectWindow newWindow()
	{
		return (XzqhSelectWindow) WatForm.newWindow(XzqhSelectWindow.class.getName());
	}

	public void initUI()
	{
		super.initUI();

		customerInitUI();
	}

	public void customerInitUI()
	{
		super.customerInitUI();

		panelBar1.setCloseWindow("close");
	}

	public void beforeShowLoad()
	{
		super.beforeShowLoad();

		centerWindow();
		createTree();
	}

	// A region hangs under its longest prefix of length 9, 6, 4 or 2 that is a region, else under
	// the root; the codes come sorted, so a superior is always there before its regions.
	private void createTree()
	{
		DxNormalDataManager xzqhdao = DaoCreator.getNormalDao(this, "xzqhdao");
		xzqhdao.reloadByDictionary("MC", "BM");
		DxTreeNode rootNode = new DxTreeNode(xzqhdao.getDicValue("86"), "86");
		rootNode.setExpanded(true);
		treeview1.setRoot(rootNode);

		Map<String, DxTreeNode> nodes = new HashMap<String, DxTreeNode>();
		xzqhdao.beforeFirst();
		while (xzqhdao.hasNext())
		{
			xzqhdao.next();
			String code = xzqhdao.getColumnValueAsString("BM");
			if ("86".equals(code))
			{
				continue;
			}
			DxTreeNode parent = rootNode;
			for (int len : LEVELS)
			{
				if (len < code.length() && nodes.containsKey(code.substring(0, len)))
				{
					parent = nodes.get(code.substring(0, len));
					break;
				}
			}
			DxTreeNode node = new DxTreeNode(xzqhdao.getColumnValueAsString("MC"), code);
			parent.add(node);
			nodes.put(code, node);
		}

		// The opener's current region is selected, with its superiors expanded.
		DxTreeNode current = nodes.get(getWinParams("value"));
		treeview1.setSelectedNode(current);
		for (DxTreeNode n = current; n != null; n = n.getParent())
		{
			n.setExpanded(true);
		}
	}

	private void confirmAction()
	{
		DxTreeNode node = treeview1.getSelectedNode();
		if (node == null || node.isRoot())
		{
			setLabelShow("请选择行政区划");
			return;
		}
		this.doModalCallbackAction(new String[] { node.getText(), node.getValue().toString() });
		this.close();
	}

	// 事件==============================================================
	protected void initEvent()
	{
		super.initEvent();

		panelBar1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				if ("confirm".equals(actionevent.getActionCommand()))
				{
					confirmAction();
				}
			}
		});
	}
}
