/*
 * Stand-in for the framework's abstract data manager: the base of the SQL and static data
 * managers. The rows, values, commits, filters and sorts are those of DxDataManager.
 */
package com.wat.core.dal;

public abstract class DxAbstractDataManager extends DxDataManager {
	protected DxAbstractDataManager() {
	}

	protected DxAbstractDataManager(DxDaoDefinition def) {
		super(def);
	}
}
