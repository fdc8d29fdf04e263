/*
 * Queues audit records for database writing and switches logging on for data managers. insertLog
 * stamps each record with an id from SnowIdUtils, the client IP, the current time, and the user
 * account and company of the given instance. The two-argument form uses the current AppInstance.
 */
package com.renvaDex.util;

import com.wat.core.component.AppInstance;
import com.wat.core.dal.DxDataManager;
import com.wat.core.lang.ConcurrentLinkedQueueDataBaseLog;
import com.wat.core.lang.DBLogInfo;

import java.sql.Timestamp;

public class OpenMainLog {

	public static void insertLog(AppInstance instance,String className,String content) {
		DBLogInfo log = new DBLogInfo();
		log.setPkey(SnowIdUtils.uniqueLong()+"");
		log.setLogIp(instance.getRemoteIP());
		log.setBuildDate(new Timestamp(System.currentTimeMillis()));
		log.setBuilder(OpenMainUtil.getCurUserAccount(instance));
		log.setClassName(className);
		log.setCompanyid(OpenMainUtil.getCurCompanyID(instance));
		log.setLog(content);

		// Every record built here gets the same DML type.
		log.setDmlType("普通");

		ConcurrentLinkedQueueDataBaseLog.addLog(log);
	}
	
	public static void insertLog(String className,String content) {
		insertLog(AppInstance.getInstance(), className, content);
	}
	
	public static void registerLogDao(DxDataManager dao){
		dao.setLogEnabled(true);
	}
	
	public static void registerLogDao(DxDataManager[] daos){
		for(int i = 0;i < daos.length;i++){
			daos[i].setLogEnabled(true);
		}
	}
}
