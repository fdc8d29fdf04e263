/*
 * Drains the shared database-log queue into the log table as one batch. When the queue has
 * entries, the DAO is reloaded. Then one row is inserted for each dequeued DBLogInfo, keyed by
 * SnowIdUtils.uniqueLong. All the rows are committed together at the end. An empty queue leaves
 * the DAO untouched. The DAO is created once for each instance.
 */
package com.renvaDex.util;

import com.wat.component.DxThreadOperate;
import com.wat.component.json.JSONObject;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxDataManager;
import com.wat.core.lang.ConcurrentLinkedQueueDataBaseLog;
import com.wat.core.lang.DBLogInfo;

import java.util.Map;

/**
 * 自动保存日志到数据库中
 */
public class AutoSaveDBLogThread implements DxThreadOperate {

	/**
	 * 数据库日志对应的DAO
	 */
	private DxDataManager mainLogDao = DaoCreator.getNormalDao("mainLogDao");

	/**
	 * 线程启动方法
	 */
	public void start() {
		// 如果数据库日志队列不为空
		if (!ConcurrentLinkedQueueDataBaseLog.isEmpty()) {
			mainLogDao.reload();
			// The queue is re-checked on every pass, so entries other threads add during the drain
			// are saved under the same commit.
			while (!ConcurrentLinkedQueueDataBaseLog.isEmpty()) {
				// 从日志队列获取一条日志
				DBLogInfo info = ConcurrentLinkedQueueDataBaseLog.getLog();
				// 保存日志到数据库日志表
				mainLogDao.absoluteInSert();
				mainLogDao.setColumnValue("PKEY", Long.valueOf(SnowIdUtils.uniqueLong()));
				mainLogDao.setColumnValue("BUILDDATE", info.getBuildDate());
				mainLogDao.setColumnValue("BUILDER", info.getBuilder());
				mainLogDao.setColumnValue("CLASSNAME", info.getClassName());
				mainLogDao.setColumnValue("COMPANYID", info.getCompanyid());
				Map logMap = info.getLogMap();
				// A non-null log map is stored as its JSON text in LOG; otherwise the plain log
				// string is stored.
				if (logMap != null) {
					JSONObject jsonObj = new JSONObject(logMap);
					String str = jsonObj.toString();
					mainLogDao.setColumnValue("LOG",str);
				}else {
					mainLogDao.setColumnValue("LOG", info.getLog());
				}
				mainLogDao.setColumnValue("LOGIP", info.getLogIp());
				mainLogDao.setColumnValue("TABLENAME", info.getTableName());
				mainLogDao.setColumnValue("DMLTYPE", info.getDmlType());
				mainLogDao.setColumnValue("TRANSSTATE", info.getTransstate());
				mainLogDao.setColumnValue("SUCCESSSTATE", info.getSuccessstate());
			}
			// 日志数据提交
			mainLogDao.commit();
		}
	}

}
