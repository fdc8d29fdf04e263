/*
 * Looks up the shared database cache and hands the given table names to its
 * releaseNotifyByDataBase.
 */
package com.renvaDex.rmi.impl;

import com.renvaDex.rmi.CacheTrigger;
import com.wat.core.dal.DxCacheDataBase;
import com.wat.core.dal.DxDataBaseCacheFactory;

/**
 * 缓存触发器类 监听
 */
public class CacheTriggerImpl implements CacheTrigger {
	public void cacheExpired(String[] table) {
		DxCacheDataBase cache = (DxCacheDataBase) DxDataBaseCacheFactory
				.getCache(true);
		cache.releaseNotifyByDataBase(table);
	}

}
