/*
 * Picks a print builder by report key type and runs it. HIS000000 is the only key with a case.
 * Every other key takes the default branch, leaves the builder null and returns without printing.
 * The private constructor keeps the class static-only.
 */
package com.renvaDex.reportdesign.creator;

import com.renvaDex.reportdesign.basic.ReportDesignUtil;
import com.wat.component.DxEMRShow;
import com.wat.component.DxLodopPrinter;
import com.wat.core.component.WatForm;
import com.wat.core.dal.DxDataManager;

/**
 * 报表打印加载工厂
 */
public class ReportPrintFactory {

	/**
	 * 私有化构造器
	 */
	private ReportPrintFactory() {
	}

	/**
	 * 执行打印
	 * 
	 * @param dxEMRShow
	 * @param dxLodpPrinter
	 * @param strChoscode
	 * @param watForm
	 * @param activeRecordType
	 * @param printFlag
	 */
	public static void processPrint(DxEMRShow dxEMRShow,
			DxLodopPrinter dxLodpPrinter, String strChoscode, WatForm watForm,
			ReportDesignUtil.ReportKeyType activeRecordType, DxDataManager daoMain,
			DxDataManager daoRecord, ReportDesignUtil.PrintFlag printFlag) {
		ReportPrintCreator elReportPrintCreator = null;
		// A null activeRecordType makes this switch throw NullPointerException.
		switch (activeRecordType) {
		case HIS000000:
			elReportPrintCreator = new ReportPrintCreatorForHIS000000(
					dxEMRShow, dxLodpPrinter, strChoscode, watForm,
					activeRecordType, daoMain, daoRecord, printFlag);
			break;
		default:
			break;
		}

		if (elReportPrintCreator != null) {
			elReportPrintCreator.createPrint();
		}
	}

}
