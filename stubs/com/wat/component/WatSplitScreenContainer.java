/*
 * Stand-in for the framework's split-screen page (a second browser screen showing a form);
 * there is no second screen here, so the request is only reported.
 */
package com.wat.component;

import com.wat.core.container.WatCenterServer;

public class WatSplitScreenContainer {
	private static final WatSplitScreenContainer instance = new WatSplitScreenContainer();

	public static WatSplitScreenContainer getInstance() {
		return instance;
	}

	public void processSplitScreen(String code) {
		WatCenterServer.print("split screen " + code);
	}
}
