/*
 * Stand-in for the framework's entry class: main runs when a session starts and after a
 * log-off, exit when the session ends.
 */
package com.wat.core.component;

import java.util.Map;

public abstract class MainEntry {
	public abstract void main(AppInstance ai, Map args);

	public abstract void exit(AppInstance ai);
}
