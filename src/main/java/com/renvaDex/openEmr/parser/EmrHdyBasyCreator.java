/*
 * Fills the editor's report parameters from maingrid's column values. It first loads three
 * dictionaries: hospitals, then departments and wards filtered by the row's choscode. It then goes
 * through the columns in order, mapping codes through those dictionaries or fixed value maps,
 * splitting dates into parts, and setting many keys to empty strings or literals.
 */
package com.renvaDex.openEmr.parser;

import com.wat.component.DxEMREditor;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;

public class EmrHdyBasyCreator extends EmrHdyValueParserCreator {

	/**
	 * Constructor-supplied collaborators: editor receives every parameter, maingrid supplies every
	 * column value, and form scopes the department and ward dictionaries.
	 */
	private DxEMREditor editor = null;
	private String hoscode = null;
	private WatForm form = null;
	private String activerecord = null;
	private DxDataGrid maingrid = null;
	private DxDataGrid recordgrid = null;
	
	public EmrHdyBasyCreator(DxEMREditor editor, String hoscode, WatForm form, String activerecord, DxDataGrid maingrid,
			DxDataGrid recordgrid) {
		this.editor = editor;
		this.hoscode = hoscode;
		this.form = form;
		this.activerecord = activerecord;
		this.maingrid = maingrid;
		this.recordgrid = recordgrid;
	}

	@Override
	public void createHdyValue() {
		// The hospital dictionary is loaded without a form, unlike the two below, as a
		// cHosName/CHOSCODE dictionary that the yljg lookup uses further down.
		DxNormalDataManager hosdao = DaoCreator.getNormalDao("hospitaldic");
        hosdao.reloadByDictionary("cHosName", "CHOSCODE");
		// yljg holds the raw hospital code here and must be passed as the query parameter for the
		// department and ward dictionaries before it is overwritten with its dictionary value.
		String yljg=maingrid.getColumnValueAsString("choscode");
		DxNormalDataManager keshitree = DaoCreator.getNormalDao(form,"keshitree");
		keshitree.setNormalParameters(new Object[] { yljg });
		keshitree.reloadByDictionary("名称", "ID");
		DxNormalDataManager bfdao = DaoCreator.getNormalDao(form,"bingfangdao");
		bfdao.setNormalParameters(new Object[] { yljg });
		bfdao.reloadByDictionary("名称", "ID");

		// From here yljg holds the looked-up value rather than the code, so it cannot serve as a
		// query parameter after this step.
		yljg = hosdao.getDicValue(yljg);
		editor.addReportParam("yljg", yljg);

		// Keys set to empty strings or literals, here and below, take nothing from the grid and
		// are added on every call with that fixed content.
		editor.addReportParam("zzjgdm", "");

		// patient type mapped to the payment method code
		String brlx = maingrid.getColumnValueAsString("病人类型");
		// For example, 病人类型 "1" becomes "3", "2" becomes "1", and any other value, including an
		// empty string, becomes "7".
		if (brlx.equals("1")) {
			brlx = "3";
		} else if (brlx.equals("2")) {
			brlx = "1";
		} else {
			brlx = "7";
		}
		editor.addReportParam("ylfffs", brlx);

		editor.addReportParam("jkkh", maingrid.getColumnValueAsString("卡编码"));

		editor.addReportParam("zycs", "1");

		editor.addReportParam("bah", maingrid.getColumnValueAsString("MRNO"));

		editor.addReportParam("name", maingrid.getColumnValueAsString("病人姓名"));
		
		String sex = maingrid.getColumnValueAsString("病人性别");
		// 男 maps to "1", 女 to "2", and anything else, including an empty value, to "3".
		if (sex.equals("男")) {
			sex = "1";
		} else if (sex.equals("女")) {
			sex = "2";
		} else {
			sex = "3";
		}
		editor.addReportParam("sex", sex);
		// birth date split into year, month and day
		String csrq = Delphi.getDateStr(maingrid.getColumnValueAsLong("出生日期"));
		// Only a 10-character string is split, taking characters 0–3, 5–6 and 8–9 as year, month
		// and day; with any other length none of csrqn, csrqy or csrqr is added.
		if (10 == csrq.length()) {
			editor.addReportParam("csrqn", csrq.substring(0, 4));
			editor.addReportParam("csrqy", csrq.substring(5, 7));
			editor.addReportParam("csrqr", csrq.substring(8, 10));
		}
		
		editor.addReportParam("age", maingrid.getColumnValueAsString("病人年龄年"));
		
		
		// gj is always the literal 中国, not a grid value.
		editor.addReportParam("gj", "中国");
		
		editor.addReportParam("yeage", maingrid.getColumnValueAsString("病人年龄月"));

		editor.addReportParam("ssecstz", "");

		editor.addReportParam("sserytz", "");

		editor.addReportParam("csdsheng", "");

		editor.addReportParam("csdshi","");

		// 地址县 feeds both csdxian and jgshi, and 家庭地址 feeds xzzxian, hkdzxian and lxrdz; the
		// remaining address parts stay empty.
		editor.addReportParam("csdxian", maingrid.getColumnValueAsString("地址县"));

		editor.addReportParam("jgsheng", "");

		editor.addReportParam("jgshi", maingrid.getColumnValueAsString("地址县"));

		editor.addReportParam("mz", "");

		editor.addReportParam("sfz", maingrid.getColumnValueAsString("有效证件号码"));

		editor.addReportParam("zy", maingrid.getColumnValueAsString("职业"));

		editor.addReportParam("hy", maingrid.getColumnValueAsString("婚姻状况"));

		editor.addReportParam("xzzsheng", "");

		editor.addReportParam("xzzshi", "");

		editor.addReportParam("xzzxian", maingrid.getColumnValueAsString("家庭地址"));

		// 联系电话 is reused for phone, dwdh and lxrdh.
		editor.addReportParam("phone", maingrid.getColumnValueAsString("联系电话"));

		editor.addReportParam("xzzyb", "");

		editor.addReportParam("hkdzsheng", "");

		editor.addReportParam("hkdzshi", "");

		editor.addReportParam("hkdzxian", maingrid.getColumnValueAsString("家庭地址"));

		editor.addReportParam("hkdzyb", "");

		editor.addReportParam("gzdw", maingrid.getColumnValueAsString("工作单位"));

		editor.addReportParam("dwdh", maingrid.getColumnValueAsString("联系电话"));

		editor.addReportParam("dwyb", "");

		editor.addReportParam("lxrxm", maingrid.getColumnValueAsString("联系人"));

		editor.addReportParam("lxrgx", "");
		
		editor.addReportParam("lxrdz", maingrid.getColumnValueAsString("家庭地址"));

		editor.addReportParam("lxrdh", maingrid.getColumnValueAsString("联系电话"));

		editor.addReportParam("rytj", "");

		String rysj = maingrid.getColumnValueAsString("登记时间");
		// 登记时间 is split only when non-empty, and then needs at least 13 characters: positions 0–3,
		// 5–6 and 8–9 give year, month and day, and substring(11, 13) gives the hour, otherwise
		// substring throws StringIndexOutOfBoundsException.
		if (rysj != null && !rysj.equals("")) {
			editor.addReportParam("rysjn", rysj.substring(0, 4));
			editor.addReportParam("rysjy", rysj.substring(5, 7));
			editor.addReportParam("rysjr", rysj.substring(8, 10));
			editor.addReportParam("rysjs", rysj.substring(11, 13));
		}

		String ryks = maingrid.getColumnValueAsString("入院科室");
		// Department and ward codes are translated through the keshitree and bingfangdao
		// dictionaries loaded above for this hospital, so those loads must run first.
		ryks = keshitree.getDicValue(ryks);
		editor.addReportParam("rykb", ryks);

		String rybf = maingrid.getColumnValueAsString("入院病区");
		rybf = bfdao.getDicValue(rybf);
		editor.addReportParam("rybf", rybf);

		editor.addReportParam("zkkb", "");
		
		String cysj = maingrid.getColumnValueAsString("出院时间");
		// 出院时间 gets the same null/empty check and 13-character layout as 登记时间; when it is empty,
		// the four cysj keys are not added.
		if (cysj != null && !cysj.equals("")) {
			editor.addReportParam("cysjn", cysj.substring(0, 4));
			editor.addReportParam("cysjy", cysj.substring(5, 7));
			editor.addReportParam("cysjr", cysj.substring(8, 10));
			editor.addReportParam("cysjs", cysj.substring(11, 13));
		}
		
		String cyks = maingrid.getColumnValueAsString("出院科室");
		cyks= keshitree.getDicValue(cyks);
		editor.addReportParam("cykb", cyks);
		
		String cybf = maingrid.getColumnValueAsString("出院病区");
		cybf= bfdao.getDicValue(cybf);
		editor.addReportParam("cybf", cybf);
		editor.addReportParam("zyts", "");
		// mzzd and mzzdbm both take the 门急诊诊断 column unchanged.
		editor.addReportParam("mzzd", maingrid.getColumnValueAsString("门急诊诊断"));
		editor.addReportParam("mzzdbm", maingrid.getColumnValueAsString("门急诊诊断"));
		
		// The image parameter and the yjs keys below are fixed literals, the same for every
		// record.
		editor.addImageparam("yx1", "/images/wygl/疾病管理-1.gif");
		editor.addReportParam("yjsccnl", "14");
		editor.addReportParam("yjsjq", "14～28");
		editor.addReportParam("yjszq", "14～28");
		editor.addReportParam("yjsjjnl", "2013-4-3");
		editor.addReportParam("yjstype", "1");
	}

}
