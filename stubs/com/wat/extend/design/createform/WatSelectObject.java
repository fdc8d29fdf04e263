/*
 * Stand-in for the framework designer's description of one query condition: its title, the
 * DAO column, the comparison (gx), whether its control has a button, the control's width and
 * type, whether it matches a part (per), whether it compares the data value, the column's type
 * and the control's id.
 */
package com.wat.extend.design.createform;

public class WatSelectObject {
	private String title;
	private String column;
	private String gx;
	private String isbutton;
	private String kjkd;
	private String kjtype;
	private String per;
	private String isvalue;
	private String columntype;
	private String ctrid;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getGx() {
		return gx;
	}

	public void setGx(String gx) {
		this.gx = gx;
	}

	public void setIsbutton(String isbutton) {
		this.isbutton = isbutton;
	}

	public String getKjkd() {
		return kjkd;
	}

	public void setKjkd(String kjkd) {
		this.kjkd = kjkd;
	}

	public String getKjtype() {
		return kjtype;
	}

	public void setKjtype(String kjtype) {
		this.kjtype = kjtype;
	}

	public String getPer() {
		return per;
	}

	public void setPer(String per) {
		this.per = per;
	}

	public String getIsvalue() {
		return isvalue;
	}

	public void setIsvalue(String isvalue) {
		this.isvalue = isvalue;
	}

	public String getColumntype() {
		return columntype;
	}

	public void setColumntype(String columntype) {
		this.columntype = columntype;
	}

	public String getCtrid() {
		return ctrid;
	}

	public void setCtrid(String ctrid) {
		this.ctrid = ctrid;
	}
}
