/*
 * Dialog that adds one row to a data grid passed in as the "dbgrid" param. On show it hands the
 * grid's data manager to its controls and appends an empty row. Save checks the ID and name, fills
 * bookkeeping columns and commits. When the window closes, the appended row is deleted unless the
 * commit succeeded, and the "saveflag" param carries that state from button1Action to closeAction.
 */
package com.renvaDex.reportdesign;

import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxLabel;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.WindowAdapter;
import com.wat.core.component.event.WindowEvent;
import com.wat.core.dal.DxDataManager;

import java.sql.Timestamp;

public class ReportMenuAddWindow extends WatSDIWindow {

	private DxLabel label1;
	private DxLabel label2;
	private DxCoolDataTextField dbedit1;
	private DxCoolDataTextField dbedit2;
	private DxCoolButton button1;
	private DxCoolButton button2;

	public static ReportMenuAddWindow newWindow() {
		return (ReportMenuAddWindow) WatForm.newWindow(ReportMenuAddWindow.class
				.getName());
	}

	public void initUI() {
		super.initUI();
		this.customerInitUI();
		//关闭按钮 关闭窗口
		this.button2.setCloseWindow();
	}

	public void customerInitUI() {
		super.customerInitUI();
	}

	public void windowCreate() {

	}

	public void beforeShowLoad() {
		super.beforeShowLoad();
		this.centerWindow();
		DxDataGrid dbgrid = (DxDataGrid)this.getWinParams("dbgrid");//传递过来的
		DxDataManager dao = dbgrid.getDataObjectManager();//获取数据库对像
		this.setXmlControlDao(0,dao);//自定义控件 设置数据库
		//因为是第一次进入直接建立一行空数据让录入
		dbgrid.absolute(dbgrid.insertRow(dbgrid.getRowCount()));
		// Stays "false" until a commit succeeds; closeAction reads it to decide whether to remove
		// the appended row.
		this.setWinParams("saveflag", "false");
	}

	public void modalFunction(int flag, Object para) {
	}

	private void button1Action() {
		String qxid = this.dbedit1.getText();
		if(qxid==null||"".equals(qxid.trim())){
			this.dlg.messageDlg("请输入报表菜单权限ID");
			return;
		}
		DxDataGrid dbgrid = (DxDataGrid)this.getWinParams("dbgrid");//传递过来的
		// A match on the last row is accepted because that is the row appended in beforeShowLoad.
		// A match on any other row is reported as a duplicate.
		int index = dbgrid.find("BILL_FUNNUMBER",qxid);//是否在表格中有相同的（防止主键重复的）
		if(index>=0){
			if(index!=dbgrid.getRowCount()-1){//不是最新的行（也就是点击添加时创建的行）
				this.dlg.messageDlg("输入报表菜单权限ID重复");
				return;
			}
		}
		String qxname = this.dbedit2.getText();
		if(qxname==null||"".equals(qxname.trim())){
			this.dlg.messageDlg("请输入报表菜单权限名称");
			return;
		}
		dbgrid.setColumnValue("BUILDER", OpenMainUtil.getCurUserAccount());//填充职员
		dbgrid.setColumnValue("BUILDDATE",new Timestamp(System.currentTimeMillis()));//填充建立时间
		dbgrid.setColumnValue("FLAG","0");//填充标识
		dbgrid.setColumnValue("CHOSCODE","1");
		// On failure the window stays open and saveflag stays "false", so closing later deletes
		// the unsaved row.
		if(dbgrid.commit()){//保存到数据库
			this.setWinParams("saveflag", "true");//保存成功
			this.close();
		}else{
			this.dlg.messageDlg("保存失败");
		}
	}

	private void closeAction() {
		// delete acts on the current row, which is expected to still be the one appended in
		// beforeShowLoad.
		if("false".equals(this.getWinParams("saveflag"))){//标识没有保存成功就删除
			DxDataGrid dbgrid = (DxDataGrid)this.getWinParams("dbgrid");//传递过来的表格
			dbgrid.delete();	//删除当前的(也就是当前添加的那一行)
		}
	}
	protected void initEvent() {
		super.initEvent();
		this.button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				button1Action();
			}
		});
		// Any close of the window runs closeAction; after a successful save, saveflag is "true",
		// so the row is kept.
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				closeAction();
			}
		});
	}
}
