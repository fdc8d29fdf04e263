/*
 * Stand-in for the framework's decimal arithmetic on numbers held as text.
 */
package com.wat.core.util;

import java.math.BigDecimal;

public class MathUtil {
	/** The sum as text; an empty operand counts as 0. */
	public static String add(String a, String b) {
		BigDecimal x = new BigDecimal(a == null || a.trim().isEmpty() ? "0" : a.trim());
		BigDecimal y = new BigDecimal(b == null || b.trim().isEmpty() ? "0" : b.trim());
		BigDecimal sum = x.add(y);
		return sum.signum() == 0 ? "0" : sum.stripTrailingZeros().toPlainString();
	}

	public static String add(String a, float b) {
		return add(a, Float.toString(b));
	}
}
