/*
 * Stand-in for the framework's GUID maker: random GUIDs as 32 upper-case hex digits.
 */
package com.wat.delphi.util;

import java.util.UUID;

public class RandomGUID {
	public static String make() {
		return makeToString();
	}

	public static String makeToString() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
