/*
 * Stand-in for the framework designer's choice of a list or dictionary source: the display
 * column (name), the key column (value) and the DAO (dsName), written as "name:value@dsName".
 */
package com.wat.extend.design.property;

public class DsDto {
	private final String name;
	private final String value;
	private final String dsName;

	public DsDto(String name, String value, String dsName) {
		this.name = name;
		this.value = value;
		this.dsName = dsName;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getDsName() {
		return dsName;
	}
}
