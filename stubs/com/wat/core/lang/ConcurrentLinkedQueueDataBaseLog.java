/*
 * Stand-in for the framework's queue of log records waiting for the log writer thread.
 */
package com.wat.core.lang;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ConcurrentLinkedQueueDataBaseLog {
	private static final ConcurrentLinkedQueue<DBLogInfo> queue = new ConcurrentLinkedQueue<>();

	public static void addLog(DBLogInfo info) {
		queue.add(info);
	}

	public static boolean isEmpty() {
		return queue.isEmpty();
	}

	public static DBLogInfo getLog() {
		return queue.poll();
	}
}
