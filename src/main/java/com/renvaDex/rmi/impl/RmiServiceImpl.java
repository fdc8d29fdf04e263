/*
 * Every getCacheTrigger call returns the single CacheTriggerImpl held by this instance.
 */
package com.renvaDex.rmi.impl;

import com.renvaDex.rmi.CacheTrigger;
import com.renvaDex.rmi.RmiService;

public class RmiServiceImpl implements RmiService {
	private CacheTriggerImpl cti = new CacheTriggerImpl();

	public CacheTrigger getCacheTrigger() {
		return cti;
	}
}
