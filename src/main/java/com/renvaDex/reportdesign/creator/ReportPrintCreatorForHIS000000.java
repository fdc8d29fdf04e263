/*
 * Builds a report from whatever columns the master data manager has, then renders it and either
 * previews or prints it according to an enum flag. Each column of the master's current row becomes
 * a report parameter under its field name. Columns with type code 8 or 4 also get a name + "合计"
 * parameter, which holds the sum of the same-named column in the detail manager. The detail rows
 * are then added to the report.
 */
package com.renvaDex.reportdesign.creator;

import com.renvaDex.reportdesign.basic.ReportDesignUtil;
import com.wat.component.DxEMRShow;
import com.wat.component.DxLodopPrinter;
import com.wat.core.component.WatForm;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxField;

public class ReportPrintCreatorForHIS000000 extends ReportPrintCreator {
	private DxEMRShow emrshow;
	private String choscode;
	private WatForm form;
	private ReportDesignUtil.ReportKeyType activeRecordType;
	private DxDataManager maindao;
	private DxDataManager recorddao;
	private ReportDesignUtil.PrintFlag printflag;
	private DxLodopPrinter lodop;

	public ReportPrintCreatorForHIS000000(DxEMRShow emrshow,
			DxLodopPrinter lodop, String choscode, WatForm form,
			ReportDesignUtil.ReportKeyType activeRecordType, DxDataManager maindao,
			DxDataManager recorddao, ReportDesignUtil.PrintFlag printflag) {
		this.emrshow = emrshow;
		this.choscode = choscode;
		this.form = form;
		this.activeRecordType = activeRecordType;
		this.maindao = maindao;
		this.recorddao = recorddao;
		this.lodop = lodop;
		this.printflag = printflag;
	}

	@Override
	public void createPrint() {
		for (int i = 0; i < maindao.getColumnCount(); i++) {
			DxField field = maindao.getField(maindao.getColumnName(i));
			// 字段名称
			String name = field.getFieldName();
			// 字段类型
			int type = field.getFieldType();
			emrshow.addReportParam(name, maindao.getColumnValue(name));

			// The type is compared as text, so this is the same as type == 8 || type == 4.
			// Example: a type-8 field AMOUNT yields parameters AMOUNT and AMOUNT合计.
			if ("8".equals(String.valueOf(type))
					|| "4".equals(String.valueOf(type))) {
				emrshow.addReportParam(name + "合计", recorddao
						.getSumColumnValue(name));
			}
		}
		// 明细
		emrshow.addRowData(recorddao, 0);
		emrshow.renderEmr(true, false);
		// Since this compares with ==, a flag that is neither Preview nor Print, including null,
		// leaves the report rendered but not output.
		if (printflag == ReportDesignUtil.PrintFlag.Preview) {
			lodop.PREVIEW_EMR(emrshow);
		} else if (printflag == ReportDesignUtil.PrintFlag.Print) {
			lodop.PRINT_EMR(emrshow);
		}
	}
}
