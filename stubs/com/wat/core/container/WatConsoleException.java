/*
 * Stand-in: a console command that cannot be carried out; the console prints its message.
 */
package com.wat.core.container;

public class WatConsoleException extends RuntimeException {
	public WatConsoleException(String message) {
		super(message);
	}
}
