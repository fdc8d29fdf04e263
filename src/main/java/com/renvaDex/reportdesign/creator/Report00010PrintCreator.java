/*
 * Fills a DxEMRShow report from two loaded data managers, then renders it and sends it to the
 * Lodop printer. Four fixed header parameters come from the master manager's current row, and the
 * detail manager supplies the rows. The constructor only stores its arguments, so both managers
 * must hold their data before createPrint is called.
 */
package com.renvaDex.reportdesign.creator;

import com.wat.component.DxEMRShow;
import com.wat.component.DxLodopPrinter;
import com.wat.core.component.WatForm;
import com.wat.core.dal.DxDataManager;

public class Report00010PrintCreator extends ReportPrintCreator {
	private DxEMRShow emrshow;
	private String choscode;
	private WatForm form;
	private String activerecord;
	private DxDataManager printmasterddao;
	private DxDataManager printdetaildao;
	private String printflag;
	private DxLodopPrinter lodop;

	public Report00010PrintCreator(DxEMRShow emrshow, DxLodopPrinter lodop,
			String choscode, WatForm form, String activerecord,
			DxDataManager maindao, DxDataManager recorddao, String printflag) {
		this.emrshow = emrshow;
		this.choscode = choscode;
		this.form = form;
		this.activerecord = activerecord;
		this.printmasterddao = maindao;
		this.printdetaildao = recorddao;
		this.lodop = lodop;
		this.printflag = printflag;
	}

	@Override
	public void createPrint() {
		emrshow.addReportParam("制表人", printmasterddao
				.getColumnValueAsString("制表人"));
		emrshow.addReportParam("制表时间", printmasterddao.getColumnValue("制表时间"));
		emrshow.addReportParam("开始日期", printmasterddao.getColumnValue("开始日期"));
		emrshow.addReportParam("结束日期", printmasterddao.getColumnValue("结束日期"));
		emrshow.addRowData(printdetaildao, 0);
		emrshow.renderEmr(true, false);
		// Flag "0" previews and "1" prints; any other string renders without output, and a null
		// flag throws NullPointerException at this equals call.
		if (printflag.equals("0")) {
			lodop.PREVIEW_EMR(emrshow);
		} else if (printflag.equals("1")) {
			lodop.PRINT_EMR(emrshow);
		}
	}

}
