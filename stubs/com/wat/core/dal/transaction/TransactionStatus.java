/*
 * Stand-in for the framework's transaction status handed to doInTransaction.
 */
package com.wat.core.dal.transaction;

public class TransactionStatus {
}
