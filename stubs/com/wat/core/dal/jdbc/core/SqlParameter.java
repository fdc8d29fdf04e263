/*
 * Stand-in for the framework's declared SQL parameter type.
 */
package com.wat.core.dal.jdbc.core;

public class SqlParameter {
	private final int type;

	public SqlParameter(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
