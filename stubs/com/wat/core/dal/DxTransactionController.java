/*
 * Stand-in for the framework's transaction controller: runs a call-back on one database
 * transaction; the data managers' commits and the DxSqlUpdates in it join that transaction.
 */
package com.wat.core.dal;

import com.wat.core.dal.transaction.TransactionStatus;
import com.wat.core.dal.transaction.support.AbstractTransactionCallback;

public class DxTransactionController {
	/** Nothing to do: a data manager that commits inside execute commits in its transaction. */
	public void registerDataManager(DxDataManager dm) {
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
				if (callback.getExceptionFlag() != 0) {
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
