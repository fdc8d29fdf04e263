package com.renvaDex.util;

/**
 * 唯一编号生成: unique, increasing long ids (milliseconds since 2020 in the high bits, then a
 * sequence within the millisecond).
 */
public class SnowIdUtils {
	private static final long EPOCH = 1577836800000L;
	private static final int SEQUENCE_BITS = 12;
	private static long lastTime = -1;
	private static long sequence;

	public static synchronized long uniqueLong() {
		long now = System.currentTimeMillis();
		if (now < lastTime) {
			now = lastTime;
		}
		if (now == lastTime) {
			sequence = (sequence + 1) & ((1 << SEQUENCE_BITS) - 1);
			if (sequence == 0) {
				now = lastTime + 1;
			}
		} else {
			sequence = 0;
		}
		lastTime = now;
		return ((now - EPOCH) << SEQUENCE_BITS) | sequence;
	}
}
