/*
 * Fallback that EmrSelectElementProcessFactory.createKzTree uses for codes other than EMR.08.01.01
 * and EMR.90.00.01. It keeps the form, code and tree view, and its create() leaves the tree view
 * untouched.
 */
package com.renvaDex.openEmr.parser;

import com.wat.component.DxTreeView;
import com.wat.core.component.WatForm;

public class EmrSelectElementCreateKzTreeDefauleCreator extends EmrSelectElementCreateKzTreeCreator {
    private WatForm form = null;
    private String activerecord = null;
    private DxTreeView treeview1 = null;

    public EmrSelectElementCreateKzTreeDefauleCreator(WatForm form, String activerecord, DxTreeView treeview1) {
	this.form = form;
	this.activerecord = activerecord;
	this.treeview1 = treeview1;

    }

    @Override
    public void create() {
    }

}
