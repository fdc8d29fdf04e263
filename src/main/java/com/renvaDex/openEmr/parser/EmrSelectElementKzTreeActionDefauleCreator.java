/*
 * Fallback that kzTreeAction uses for codes other than EMR.08.01.01 and EMR.90.00.01; its create()
 * returns null, so callers must handle a missing data manager.
 */
package com.renvaDex.openEmr.parser;

import com.wat.core.component.WatForm;
import com.wat.core.dal.DxAbstractDataManager;

public class EmrSelectElementKzTreeActionDefauleCreator extends EmrSelectElementKzTreeActionCreator {
	private WatForm form = null;
	private String activerecord = null;

	public EmrSelectElementKzTreeActionDefauleCreator(WatForm form, String activerecord) {
		this.form = form;
		this.activerecord = activerecord;
	}

	@Override
	public DxAbstractDataManager create() {
		return null;
	}
}
