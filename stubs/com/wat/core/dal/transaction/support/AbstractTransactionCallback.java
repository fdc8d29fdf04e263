/*
 * Stand-in for the framework's transaction call-back: doInTransaction runs in one database
 * transaction; a thrown exception or a set exception flag rolls it back and calls doInException.
 */
package com.wat.core.dal.transaction.support;

import com.wat.core.dal.transaction.TransactionStatus;

public abstract class AbstractTransactionCallback {
	private int exceptionFlag;

	public abstract Object doInTransaction(TransactionStatus status);

	public boolean doInException() {
		return false;
	}

	public void setExceptionFlag(int flag) {
		this.exceptionFlag = flag;
	}

	public int getExceptionFlag() {
		return exceptionFlag;
	}
}
