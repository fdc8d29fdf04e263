/*
 * Stand-in for the framework's log record, queued for the log writer.
 */
package com.wat.core.lang;

import java.sql.Timestamp;
import java.util.Map;

public class DBLogInfo {
	private String pkey;
	private String logIp;
	private Timestamp buildDate;
	private String builder;
	private String className;
	private String companyid;
	private String log;
	private Map logMap;
	private String tableName;
	private String dmlType;
	private String transstate;
	private String successstate;

	public String getPkey() { return pkey; }
	public void setPkey(String pkey) { this.pkey = pkey; }
	public String getLogIp() { return logIp; }
	public void setLogIp(String logIp) { this.logIp = logIp; }
	public Timestamp getBuildDate() { return buildDate; }
	public void setBuildDate(Timestamp buildDate) { this.buildDate = buildDate; }
	public String getBuilder() { return builder; }
	public void setBuilder(String builder) { this.builder = builder; }
	public String getClassName() { return className; }
	public void setClassName(String className) { this.className = className; }
	public String getCompanyid() { return companyid; }
	public void setCompanyid(String companyid) { this.companyid = companyid; }
	public String getLog() { return log; }
	public void setLog(String log) { this.log = log; }
	public Map getLogMap() { return logMap; }
	public void setLogMap(Map logMap) { this.logMap = logMap; }
	public String getTableName() { return tableName; }
	public void setTableName(String tableName) { this.tableName = tableName; }
	public String getDmlType() { return dmlType; }
	public void setDmlType(String dmlType) { this.dmlType = dmlType; }
	public String getTransstate() { return transstate; }
	public void setTransstate(String transstate) { this.transstate = transstate; }
	public String getSuccessstate() { return successstate; }
	public void setSuccessstate(String successstate) { this.successstate = successstate; }
}
