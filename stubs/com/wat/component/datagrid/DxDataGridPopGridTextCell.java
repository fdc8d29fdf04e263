/*
 * Stand-in for the framework's text cell with a pop-up list: the list's rows come from the DAO
 * named by the column's listds attribute, or from rows added in code.
 */
package com.wat.component.datagrid;

import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxStaticDataManager;

import org.dom4j.Element;

public class DxDataGridPopGridTextCell extends DxDataGridCell {
	private DxDataManager listSource;

	@Override
	void init(DxDataGrid grid, Element column) {
		super.init(grid, column);
		String ds = column.attributeValue("listds");
		if (ds != null) {
			listSource = grid.getForm().getFormDao(ds);
		} else {
			DxStaticDataManager sdm = new DxStaticDataManager();
			sdm.load(new String[0], new int[0]);
			listSource = sdm;
		}
	}

	public DxDataManager getListSource() {
		return listSource;
	}

	public void loadListSourceNoLoad() {
	}
}
