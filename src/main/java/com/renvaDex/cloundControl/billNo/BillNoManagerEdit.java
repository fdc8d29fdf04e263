/*
 * Edits one serial-number coding rule: a master row in a grid passed in through the "dbgridmaster"
 * window parameter, plus the detail grid dbgrid1 that lists the rule's parts. beforeShowLoad reads
 * the "formstate" parameter and then either inserts a new master row, stamps the editor on the
 * current row, or locks the form for viewing, and it loads the details for the master's BILL_ID.
 * The menu handlers add, delete and browse detail rows, switch into edit mode, and save. Saving
 * validates the details and commits both grids in one transaction, then sets "saveflag" to "true".
 * The handlers share state through the window parameters formstate, saveflag, dbgridmaster,
 * companyid and formid, and closing an unsaved add removes the master row again.
 */
package com.renvaDex.cloundControl.billNo;

import com.renvaDex.util.OpenMainLog;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxDataCheckBox;
import com.wat.component.DxLabel;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.WindowAdapter;
import com.wat.core.component.event.WindowEvent;
import com.wat.core.component.menu.DxMenu;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.core.dal.DxTransactionController;
import com.wat.core.dal.transaction.TransactionStatus;
import com.wat.core.dal.transaction.support.AbstractTransactionCallback;
import com.wat.delphi.util.Delphi;
import com.wat.delphi.util.SequenceUtil;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.regex.Pattern;

/**
 * <p>
 * 系统模块名称:主数据模块
 * </p>
 *
 * <p>
 * 编码规则表名称:编辑
 * </p>
 *
 * <p>
 * 说明：序列号的编码规则
 * </p>
 */
public class BillNoManagerEdit extends WatSDIWindow{
	private DxLabel label5;
	private DxLabel label1;
	/**
	 * Rule name; on save it must not be blank and must not match another rule's name in the same
	 * company.
	 */
	private DxCoolDataTextField bill_name;
	private DxMenu n2;
	private DxMenu n3;
	private DxMenu n1;
	private DxMenu n7;
	private DxMenu n8;
	private DxMenu n9;
	private DxMenu n10;
	private DxMenu n11;
	private DxMenu n12;
	private DxMenu n21;
	private DxDataCheckBox bill_update;
	/**
	 * Function number bound to the master row; on save it is checked so that a company has one
	 * rule per function number.
	 */
	private DxCoolDataTextField bill_funnumber;
	/**
	 * Detail grid holding one rule part per row (BILLDE_TYPE, BillDe_Value) linked to the master
	 * by BillMa_ID.
	 */
	private DxDataGrid dbgrid1;
	private DxMenu n81;
	private DxMenu n91;

	public static BillNoManagerEdit newWindow() {
		// Creates the window through WatForm by this class's name and casts the result back.
		return (BillNoManagerEdit) WatForm.newWindow(BillNoManagerEdit.class.getName());
	}

	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	public void customerInitUI() {
		super.customerInitUI();
		n21.setCloseWindow();
	}

	public void windowCreate() {
	}

	public void beforeShowLoad() {
		super.beforeShowLoad();
		centerWindow();

		// Three states are handled: "addflag", "editflag", and any other value, which means
		// view-only.
		Object formstate = getWinParams("formstate");

		//主数据模块
		 DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
		DxNormalDataManager dao = (DxNormalDataManager) dbgridmaster.getDataObjectManager();
		// Registers the master grid's data manager at index 0 of the form's XML controls, so the
		// bound fields read and write the master row.
		setXmlControlDao(0, dao);

		String companyid = (String) getWinParams("companyid");

		if (formstate.equals("addflag")) {
			setWindowEnable(true);
			setTitle(getWinParams("formtitle") + "——新增");
			setWinParams("saveflag", "false");
			// The new master key comes from the MAIN_BILLNO sequence. The row is appended and made
			// current with absolute(), so the following setColumnValue calls without a row index
			// fill that new row.
			long id = SequenceUtil.getNextId("MAIN_BILLNO");
			dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount()));
			dbgridmaster.setColumnValue("Bill_ID", Long.valueOf(id));
			dbgridmaster.setColumnValue("Bill_FunNumber", getWinParams("parentnode")); //模块功能号
			dbgridmaster.setColumnValue("Bill_Update", "1");
			dbgridmaster.setColumnValue("Bill_Reserved", "0");
            dbgridmaster.setColumnValue("Bill_Type","0");
			dbgridmaster.setColumnValue("Builder", OpenMainUtil.getCurUserAccount());
			dbgridmaster.setColumnValue("BuildDate", new Timestamp(System.currentTimeMillis()));
			dbgridmaster.setColumnValue("COMPANYID", companyid);
		} else if (formstate.equals("editflag")) {
			setWindowEnable(true);
			setTitle(getWinParams("formtitle") + "——编辑");
			setWinParams("saveflag", "false");
			// In edit mode only the modifier and modify time are stamped on the current master
			// row; nothing is saved until the save handler (n12) runs.
			dbgridmaster.setColumnValue("Modifys", OpenMainUtil.getCurUserAccount());
			dbgridmaster.setColumnValue("ModifysDate", new Timestamp(System.currentTimeMillis()));
		} else { //其他状态一律为查看,全部禁用
			setTitle(getWinParams("formtitle") + "——查看");
			setWindowEnable(false);
		}

		//明细信息
		dbgrid1.setParameters(new Object[] { dbgridmaster.getColumnValueAsInt("BILL_ID"), companyid });
		dbgrid1.reload();
	}

	public void modalFunction(int flag, Object para) {
	}

	protected void initEvent() {
		super.initEvent();
		// Each menu item is wired to its handler here, and the window-closed event is wired to
		// closeAction at the end.
		n12.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				n12Action(); //保存
			}
		});

		n1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				n1Action(); //新增
			}
		});

		n2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				n2Action(); //编辑
			}
		});

		n3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				n3Action(); //删除
			}
		});
		n7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				n7Action(); //第一条
			}
		});

		n8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				n8Action(); //上一条
			}
		});

		n9.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				n9Action(); //下一条
			}
		});

		n81.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				n81Action(); //上一页
			}
		});

		n91.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				n91Action(); //下一页
			}
		});

		n10.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				n10Action(); //最后一条
			}
		});

		n11.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				n11Action(); //帮助
			}
		});

		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent event) {
				closeAction();
			}
		});
	}

	private void n11Action() {
		// Two gates are checked: the function must be enabled for this form id (a value other than
		// "0") and the user's authority value must be nonzero. n1, n2 and n3 repeat the same check
		// for Add, Edit and Delete.
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Help").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Help") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
	}

	private void n10Action() {
		// The navigation handlers only move the detail grid's cursor or page; they do not touch
		// the master row.
		dbgrid1.last();
	}

	private void n9Action() {
		dbgrid1.next();
	}

	private void n8Action() {
		dbgrid1.prior();
	}

	private void n81Action() {
		dbgrid1.priorPage();
	}

	private void n91Action() {
		dbgrid1.nextPage();
	}

	private void n7Action() {
		dbgrid1.first();
	}

	private void n3Action() {
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Delete").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Delete") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		// A selected row of -1 means no detail row is selected, so nothing is deleted.
		if (dbgrid1.getSelectedRow() != -1) {
			dbgrid1.delete(dbgrid1.getSelectedRow());
		} else {
			dlg.messageDlg("提示:当前未选中任何行数据,不允许操作!");
		}
	}

	private void n2Action() {
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Edit").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Edit") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}

		Object formstate = getWinParams("formstate");
		// While adding or editing, switching to edit is refused until the last save has set
		// saveflag to "true".
		if (formstate.equals("addflag") || formstate.equals("editflag")) {
			Object saveflag = getWinParams("saveflag");
			if (saveflag.equals("false")) {
				dlg.messageDlg("提示:当前单据未保存状态,不允许操作!");
				return;
			}
		}

		DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");

		setWindowEnable(true);
		setTitle(getWinParams("formtitle") + "——编辑");
		// Sets the state to editflag and saveflag to "false", so a later close or edit request
		// treats the row as unsaved.
		setWinParams("formstate", "editflag");
		setWinParams("saveflag", "false");
		dbgridmaster.setColumnValue("Modifys", OpenMainUtil.getCurUserAccount());
		dbgridmaster.setColumnValue("ModifysDate", new Timestamp(System.currentTimeMillis()));
	}

	private void n12Action() {
		Object result = ""; //用于后台事务处理结果
		//判断当前状态,如果不是新增或编辑状态禁止保存
		Object formstate = getWinParams("formstate").toString();
		if (!(formstate.equals("addflag") || formstate.equals("editflag"))) {
			dlg.messageDlg("提示:非新增或编辑状态不允许保存!");
			return;
		}

		DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
		String currnumber = bill_name.getText();
		if ((currnumber == null) || ("".equals(currnumber.trim()))) { //判断当前所录入的规则名称是否为空格
			dlg.messageDlg("提示:规则名称不允许为空!");
			return;
		}

		// A rule must have between 1 and 5 detail rows.
		int row = dbgrid1.getRowCount();
		if (row <= 0) {
			dlg.messageDlg("提示:编码规则设置明细不允许为空!");
			return;
		}

		//判断编码规则的明细种类不能超过5种
		if (row > 5) {
			dlg.messageDlg("提示:编码规则设置明细不允许超过5种!");
			return;
		}

		// k counts serial-number rows, and tempstr joins all trimmed values so the combined length
		// can be checked after the loop.
		int k = 0;
		String tempstr = "";
		for (int i = 0; i < dbgrid1.getRowCount(); i++) {
			String typeid = dbgrid1.getColumnValueAsString(i, "BILLDE_TYPE").trim();
			String values = dbgrid1.getColumnValueAsString(i, "BillDe_Value").trim();
			if ((typeid == null) || ("".equals(typeid.trim()))) {
				dlg.messageDlg("提示:编码规则类别不允许为空!");
				return;
			}

			if ((values == null) || ("".equals(values.trim()))) {
				dlg.messageDlg("提示:编码规则值不允许为空!");
				return;
			}

			//编码类别为自定义类别的时候,值不允许为业务单号专用的日期格式.
			if (typeid.equals("0")) {
				if (Delphi.isRightDateTime(values)) {
					dlg.messageDlg("提示:编码规则类别为自定义的时,编码值不允许出现和日期类别一样的格式!");
					return;
				}
				if (values.indexOf("_") >= 0) {
					dlg.messageDlg("提示:编码规则类别为自定义时编码值不允许含_符号!");
					return;
				}
			}

			//编码类别为日期格式是,必须为正确的日期格式.
			if (typeid.equals("1")) {
				if (!Delphi.isRightDateTime(values)) {
					dlg.messageDlg("提示:编码规则类别为日期格式时,编码值必须合法!");
					return;
				}
			}

			//编码类别为流水号,必须为数字类型.
			if (typeid.equals("2")) {
				// "[0-9]*" accepts digit-only values, so "0001" passes and "00A1" is rejected. An
				// empty value was already refused above.
				Pattern pattern = Pattern.compile("[0-9]*");
				if (!pattern.matcher(values).matches()) {
					dlg.messageDlg("提示:编码规则类别为流水号时候,编码值必须为数字类型!例如:0001");
					return;
				}
				k++; //累积
			}

			if (typeid.equals("3")) { //公司单号,不能含_号.
				if (Delphi.isRightDateTime(values)) {
					dlg.messageDlg("提示:编码规则类别为公司单号的时,编码值不允许出现和日期类别一样的格式!");
					return;
				}

				if (values.indexOf("_") >= 0) {
					dlg.messageDlg("提示:编码规则类别为公司单号时编码值不允许含_符号!");
					return;
				}
			}

			//回写去除空格后的类别和值
			tempstr += values; //拼串
			// Writes the trimmed type and value back into the row, so the commit stores them
			// without spaces.
			dbgrid1.setColumnValue(i, "BILLDE_TYPE", typeid);
			dbgrid1.setColumnValue(i, "BillDe_Value", values);
		}
		// For example, the values "AB", "yyyyMMdd" and "0001" join to 14 characters and pass. The
		// joined length must stay at 49 or less.
		if (tempstr.length() >= 50) { //判断合并后编码的长度
			dlg.messageDlg("提示:编码合并后长度太长,系统不允许超过50位!");
			return;
		}

		// There must be exactly one serial-number row (k == 1), and the check below also requires
		// it to be the last row. Types 0,1,2 pass; types 2,0 fail.
		if (k == 0) {
			dlg.messageDlg("提示:编码规则类别必须有一项为流水号!");
			return;
		}

		if (k > 1) {
			dlg.messageDlg("提示:编码规则类别中流水号只能设置一次!");
			return;
		}

		if (!dbgrid1.getColumnValueAsString(dbgrid1.getRowCount() - 1, "BILLDE_TYPE").equals("2")) {
			dlg.messageDlg("提示:流水号编码规则必须放在最后一行!");
			return;
		}

		//判断编码规则名称是否重复
		String companyid = (String) getWinParams("companyid");
		// Excluding the rule's own Bill_ID lets an edit keep its current name while still blocking
		// a name used by another rule in the same company.
		DxNormalDataManager viewnumdao = new DxNormalDataManager("Select COMPANYID from MAIN_BILLNO where Bill_Name=? and Bill_ID<>? and COMPANYID=?");
		viewnumdao.setNormalParameters(new Object[] { currnumber, dbgridmaster.getColumnValueAsString("Bill_ID"), companyid });
		viewnumdao.declareParameter(Types.VARCHAR); //define param 1's type
		viewnumdao.declareParameter(Types.INTEGER); //define param 2's type
		viewnumdao.declareParameter(Types.VARCHAR); //define param 3's type
		viewnumdao.reload();
		if (viewnumdao.getRowCount() > 0) {
			dlg.messageDlg("提示:编码规则名称不允许重复!");
			return;
		}

		//判断当前编码规则所属模块功能号,是否已有编码规则
		DxNormalDataManager viewfuncdao = new DxNormalDataManager("Select COMPANYID from MAIN_BILLNO where  BILL_FUNNUMBER=? and Bill_ID<>? and COMPANYID=?");
		// Same exclusion applies here, so each function number can own only one rule per company.
		viewfuncdao.setNormalParameters(new Object[] { bill_funnumber.getText(), dbgridmaster.getColumnValueAsString("Bill_ID"), companyid });
		viewfuncdao.declareParameter(Types.VARCHAR); //define param 1's type
		viewfuncdao.declareParameter(Types.INTEGER); //define param 2's type
		viewfuncdao.declareParameter(Types.VARCHAR); //define param 3's type
		viewfuncdao.reload();
		if (viewfuncdao.getRowCount() > 0) {
			dlg.messageDlg("提示:每个模块编码规则只允许设置1次,不允许重复!");
			return;
		}

		//加入事务处理
		DxTransactionController trans = new DxTransactionController();
		result = trans.execute(new AbstractTransactionCallback() {
			// Exception flag 1 reports a master save failure and flag 2 a detail save failure; any
			// other flag returns false.
			public boolean doInException() {
				int flag = getExceptionFlag();
				if (flag == 1) {
					dlg.messageDlg("主表信息保存失败!");
					return true;
				} else if (flag == 2) {
					dlg.messageDlg("明细信息保存失败!");
					return true;
				}
				return false;
			}

			public Object doInTransaction(TransactionStatus status) {
				// Both data managers are registered with the controller so the master and detail
				// commits run in the same transaction.
				trans.registerDataManager(dbgridmaster.getDataObjectManager()); // 注册主数据集
				trans.registerDataManager(dbgrid1.getDataObjectManager()); // 注册明细数据集
				String result = "";
				//根据之前状态判断处理方式
				Object formstate = getWinParams("formstate").toString();
				if (formstate.equals("addflag")) { //如果是新增状态
					if (!dbgridmaster.commit()) {
						setExceptionFlag(1);
					}

					if (!dbgrid1.commit()) {
						setExceptionFlag(2);
					}

					result = "ok";
				} else if (formstate.equals("editflag")) { //如果是编辑状态
					if (!dbgridmaster.commit()) {
						setExceptionFlag(1);
					}

					if (!dbgrid1.commit()) {
						setExceptionFlag(2);
					}

					result = "ok";
				} else {
					result = "cantsave";
				}
				return result;
			}
		});

		// On "ok", saveflag becomes "true", which stops closeAction from deleting the row and lets
		// the edit handler (n2) proceed. An entry is also written to the log.
		if ("ok".equals(result)) { //事务处理成功
			if (formstate.equals("addflag")) { //如果是新增状态
				setWinParams("saveflag", "true");
				//插入日志表
				OpenMainLog.insertLog(this.getClass().getName(), "新增编码规则操作:" + bill_name.getText());
				dlg.messageDlg("提示:新增保存成功!");
			} else if (formstate.equals("editflag")) { //如果是编辑状态
				setWinParams("saveflag", "true");
				dlg.messageDlg("提示:编辑保存成功!");
				//插入日志表
				OpenMainLog.insertLog(this.getClass().getName(), "编辑编码规则操作:" + bill_name.getText());
			} else {
				dlg.messageDlg("提示:非新增,编辑状态不允许进行保存操作!");
			}
		} else if ("cantsave".equals(result)) {
			dlg.messageDlg("提示:非新增,编辑状态不允许进行保存操作!");
		} else {
			// Any other result, including one after an exception, is reported as a generic save
			// failure.
			dlg.messageDlg("保存失败");
		}
	}

	private void n1Action() {
		if (OpenMainUtil.getFunctionValue((String) getWinParams("formid"), "Add").equals("0")) {
			dlg.messageDlg("提示:当前模块未开通该功能项,不允许操作!");
			return;
		}
		if (OpenMainUtil.getUserAuthorityValues((String) getWinParams("formid"), "Add") == 0) {
			dlg.messageDlg("提示:你没有该功能项权限,不允许操作!");
			return;
		}
		Object formstate = getWinParams("formstate");
		// Detail rows are added only in add or edit state. Each gets an id from the
		// MAIN_BILLDETAILNO sequence, the master's Bill_ID as BillMa_ID, and type "0" (custom) by
		// default.
		if (formstate.equals("addflag") || formstate.equals("editflag")) {
			DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster");
			String companyid = (String) getWinParams("companyid");
			long id = SequenceUtil.getNextId("MAIN_BILLDETAILNO");
			dbgrid1.absolute(dbgrid1.insertRow(dbgrid1.getRowCount()));
			dbgrid1.setColumnValue("BillDe_ID", Long.valueOf(id));
			dbgrid1.setColumnValue("BillMa_ID", Integer.valueOf(dbgridmaster.getColumnValueAsInt("Bill_ID")));
			dbgrid1.setColumnValue("BillDe_Type", "0");
			dbgrid1.setColumnValue("COMPANYID", companyid);
		}
	}

	private void closeAction() {
		// Closing in add state without saveflag "true" deletes the master grid's selected row,
		// which is the row inserted in beforeShowLoad if the selection has not moved.
		String result = getWinParams("formstate").toString(); //记载当前状态
		//判断当前状态,如果是新增状态,且未保存,则点击关闭按钮时,删除当前主表数据.
		if ("addflag".equals(result)) {
			if (!"true".equals(getWinParams("saveflag"))) {
				DxDataGrid dbgridmaster = (DxDataGrid) getWinParams("dbgridmaster"); //删除当前的数据行
				dbgridmaster.delete(dbgridmaster.getSelectedRow());
			}
		}
	}

	//设置控件状态为可编辑或不可编辑的状态
	private void setWindowEnable(boolean value) {
		// Only the name field and the update checkbox are switched; the function-number field and
		// the detail grid are not changed here.
		bill_name.setEnabled(value);
		bill_update.setEnabled(value);
	}
}
