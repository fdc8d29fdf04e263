/*
 * Abstract base; each subclass's createPrint fills and outputs one report.
 */
package com.renvaDex.reportdesign.creator;

public abstract class ReportPrintCreator {

	/**
	 * 创建打印
	 */
	public abstract void createPrint();

}
