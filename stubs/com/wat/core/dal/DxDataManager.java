/*
 * Stand-in for the framework's data manager type that forms and grids pass around.
 */
package com.wat.core.dal;

public class DxDataManager extends DxAbstractDataManager {
	public DxDataManager() {
	}

	public DxDataManager(DxDaoDefinition def) {
		super(def);
	}
}
