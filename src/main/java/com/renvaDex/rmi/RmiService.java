package com.renvaDex.rmi;

/**
 * 缓存触发器 远程服务  RMI即时通讯 远程对象
 */
public interface RmiService {
	/**
	 * 得到CacheTrigger类
	 * 
	 */
	public CacheTrigger getCacheTrigger();
}
