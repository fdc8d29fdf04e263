package com.renvaDex.rmi;

/**
 * 缓存触发器 缓存更新接口类 服务器方接口
 */
public interface CacheTrigger {
	/**
	 * Receives the names of tables whose cached data must be released.
	 */
	public void cacheExpired(String[] table);
}
