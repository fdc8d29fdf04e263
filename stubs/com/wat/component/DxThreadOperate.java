/*
 * Stand-in for the framework's background task: the host calls start() now and then.
 */
package com.wat.component;

public interface DxThreadOperate {
	void start();
}
