/*
 * Stand-in for the framework's data-aware check box: it shows and writes its DAO column of the
 * current row, checkvalue ("1") when ticked and uncheckvalue ("0") when not.
 */
package com.wat.component;

import org.dom4j.Element;

public class DxDataCheckBox extends DxCheckBox {
	private String checkValue = "1";
	private String uncheckValue = "0";

	@Override
	protected void configure(Element e) {
		super.configure(e);
		if (e.attributeValue("checkvalue") != null) {
			checkValue = e.attributeValue("checkvalue");
		}
		if (e.attributeValue("uncheckvalue") != null) {
			uncheckValue = e.attributeValue("uncheckvalue");
		}
	}

	@Override
	public boolean isSelected() {
		return isBound() ? checkValue.equals(boundText()) : selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		if (isBound()) {
			setBoundValue(selected ? checkValue : uncheckValue);
		}
	}
}
