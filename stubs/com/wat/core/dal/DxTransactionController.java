/*
 * Stand-in for the framework's transaction controller: runs a call-back on one database
 * transaction with the data managers and DxSqlUpdates registered to it.
 */
package com.wat.core.dal;

import com.wat.core.dal.transaction.TransactionStatus;
import com.wat.core.dal.transaction.support.AbstractTransactionCallback;

import java.util.ArrayList;
import java.util.List;

public class DxTransactionController {
	private final List<DxDataManager> managers = new ArrayList<>();

	public void registerDataManager(DxDataManager dm) {
		managers.add(dm);
	}

	public DxDataBase getDataSource() {
		return DxDataBase.getInstance();
	}

	/** Returns what doInTransaction returned, or null when the transaction was rolled back. */
	public Object execute(AbstractTransactionCallback callback) {
		TransactionStatus status = new TransactionStatus();
		try {
			return DxDataBase.getInstance().inTransaction(() -> {
				Object result = callback.doInTransaction(status);
				if (callback.getExceptionFlag() != 0 || status.isRollbackOnly()) {
					throw new RolledBack();
				}
				return result;
			});
		} catch (Exception e) {
			if (!(e instanceof RolledBack)) {
				e.printStackTrace();
				if (callback.getExceptionFlag() == 0) {
					callback.setExceptionFlag(-1);
				}
			}
			callback.doInException();
			return null;
		}
	}

	private static class RolledBack extends Exception {
	}
}
