/*
 * Dispatches on the activerecord code for tree setup and the tree action. A null code is treated
 * as an empty string. EMR.08.01.01 and EMR.90.00.01 take empty branches, and every other code goes
 * to the default creators. With the creators shown, createKzTree changes nothing and kzTreeAction
 * returns null for any code.
 */
package com.renvaDex.openEmr.parser;

import com.wat.component.DxTreeView;
import com.wat.core.component.WatForm;
import com.wat.core.dal.DxAbstractDataManager;

public class EmrSelectElementProcessFactory {

	private EmrSelectElementProcessFactory() {
	}

	public static void createKzTree(WatForm form, String activerecord, DxTreeView treeview1) {
		EmrSelectElementCreateKzTreeCreator createKzTreeCreator = null;
		// Turning null into an empty string sends a missing code to the default branch.
		if (activerecord == null) {
			activerecord = "";
		}
		if (("EMR.08.01.01").equals(activerecord)) {
		} else if ("EMR.90.00.01".equals(activerecord)) {

		} else {
			createKzTreeCreator = new EmrSelectElementCreateKzTreeDefauleCreator(form, activerecord, treeview1);
			createKzTreeCreator.create();
		}
	}

	public static DxAbstractDataManager kzTreeAction(WatForm form, String activerecord) {
		if (activerecord == null) {
			activerecord = "";
		}
		DxAbstractDataManager dao = null;
		EmrSelectElementKzTreeActionCreator actionCreater = null;
		if (("EMR.08.01.01").equals(activerecord)) {

		} else if ("EMR.90.00.01".equals(activerecord)) {

		} else {
			actionCreater = new EmrSelectElementKzTreeActionDefauleCreator(form, activerecord);
			dao = actionCreater.create();
		}
		return dao;
	}

}
