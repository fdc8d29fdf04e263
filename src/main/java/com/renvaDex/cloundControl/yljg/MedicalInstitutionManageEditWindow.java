/*
 * Drives a form window that adds, edits or views one record held by the "mainYljgDao" data
 * manager, with the mode taken from the "formstate" window parameter in beforeShowLoad. Two
 * text-button fields open modal select windows, and those windows return their choice through
 * modalFunction with flag 1 or 110. Saving first runs permission and required-field checks, then
 * asks for confirmation, and that answer also comes back through modalFunction, with flag 100, to
 * commit. The window parameters "formstate", "PKEY", "clound", "formid" and "saveflag" are the
 * state shared between these steps, and a successful save makes the close handler return the
 * record key to the caller.
 */
package com.renvaDex.cloundControl.yljg;

import com.renvaDex.util.OpenMainUtil;
import com.renvaDex.util.XzqhSelectWindow;
import com.wat.component.DxDataDateTimePick;
import com.wat.component.DxDataLookUpComboBox;
import com.wat.component.DxLabel;
import com.wat.component.DxPanelBar;
import com.wat.component.DxTabSheet;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.coolcomponent.DxCoolTab;
import com.wat.component.datagrid.event.DxTextButtonActionListener;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.WindowAdapter;
import com.wat.core.component.event.WindowEvent;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;
import com.wat.delphi.util.RandomGUID;

/**
 * Every field below is read but never assigned in this class, so each must already be set before
 * initUI, customerInitUI, beforeShowLoad or initEvent use it.
 */
public class MedicalInstitutionManageEditWindow extends WatSDIWindow {

  private DxCoolTab pagecontrol1;

  private DxTabSheet tabsheet1;



  private DxLabel label1;

  private DxLabel label2;

  private DxLabel label3;

  private DxLabel label4;

  private DxLabel label5;

  private DxLabel label6;

  private DxLabel label7;

  private DxLabel label8;

  private DxLabel label9;

  private DxLabel label10;

  private DxLabel label11;

  private DxLabel label12;

  private DxLabel label13;

  private DxLabel label14;

  private DxLabel label15;

  private DxLabel label16;

  private DxLabel label17;

  private DxLabel label18;

  private DxLabel label19;

  private DxLabel label20;

  private DxLabel label21;

  private DxLabel label22;

  private DxLabel label23;

  private DxLabel label24;

  private DxLabel label25;

  private DxLabel label26;

  private DxCoolDataTextField dbedit1;

  private DxCoolDataTextField dbedit2;

  private DxCoolDataTextField dbedit3;

  private DxCoolDataTextField dbedit4;

  private DxCoolDataTextField dbedit5;

  private DxCoolDataTextField dbedit6;

  private DxCoolDataTextField dbedit7;

  private DxCoolDataTextField dbedit8;

  private DxCoolDataTextField dbedit9;

  private DxCoolDataTextField dbedit10;

  private DxCoolDataTextField dbedit11;

  private DxCoolDataTextField dbedit12;

  private DxCoolDataTextField dbedit13;

  private DxDataLookUpComboBox dblookupcombobox1;

  private DxDataLookUpComboBox dblookupcombobox2;

  private DxDataLookUpComboBox dblookupcombobox3;

  private DxDataDateTimePick datetimepicker1;

  private DxCoolDataTextField dbedit14;

  private DxCoolDataTextField dbedit15;

  private DxCoolDataTextField dbedit16;

  private DxCoolDataTextField dbedit17;

  private DxDataLookUpComboBox dblookupcombobox4;

  private DxDataLookUpComboBox dblookupcombobox5;

  private DxDataLookUpComboBox dblookupcombobox6;

  private DxDataLookUpComboBox dblookupcombobox7;

  private DxCoolDataTextField dbedit18;

  private DxTabSheet tabsheet2;

  private DxLabel label27;

  private DxLabel label28;

  private DxCoolDataTextField dbedit19;

  private DxDataLookUpComboBox dblookupcombobox8;

  private DxPanelBar panelBar1;

  private DxPanelBar panelBar2;

  private DxPanelBar panelBar3;

  private DxPanelBar panelBar4;

  private DxPanelBar panelBar5;

  private DxPanelBar panelBar6;

  private DxPanelBar panelBar7;

  private DxPanelBar panelBar8;

  private DxPanelBar panelBar9;

  private DxPanelBar panelBar10;

  private DxPanelBar panelBar11;

  private DxPanelBar panelBar12;

  private DxPanelBar panelBar13;

  /**
   * Builds the window through the framework factory by class name and casts the result, so the
   * registered form must really be this class.
   */
  public static MedicalInstitutionManageEditWindow newWindow() {
    return (MedicalInstitutionManageEditWindow) WatForm.newWindow(MedicalInstitutionManageEditWindow.class.getName());
  }

  public void initUI() {
    super.initUI();
    customerInitUI();

  }

  public void customerInitUI() {
    super.customerInitUI();
    panelBar1.setCloseWindow("close");
    pagecontrol1.setTabPlacement(2);
  }

  public void windowCreate() {
  }

  /**
   * Runs before the window is shown and loads the record for the current mode; an unrecognised
   * formstate sets no title, reloads nothing and leaves field enabling untouched.
   */
  public void beforeShowLoad() {
    super.beforeShowLoad();
    centerWindow();
    String formstate = (String) getWinParams("formstate");
    DxNormalDataManager mainYljgDao = DaoCreator.getNormalDao(this,
        "mainYljgDao");
    DxNormalDataManager xzqhdic = DaoCreator.getNormalDao(this,
        "xzqhdic");
    // Fills the "xzqhdic" dictionary that modalFunction later queries with getDicValue, so it must
    // load before any region selection comes back.
    xzqhdic.reloadByDictionary("MC", "BM");
    String companyid = (String) getWinParams("PKEY");
    if ("addflag".equals(formstate)) {
      this.setTitle("\u65b0\u589e\u533b\u7597\u673a\u6784");
      // Reloading with an empty parameter gives the data set a query result, then a new row is
      // inserted after the last one and made current; with 0 rows loaded, insert(0) is called and
      // the cursor moves to the index it returns.
      mainYljgDao.setNormalParameters(new Object[] {""});
      mainYljgDao.reload();
      mainYljgDao.absolute(mainYljgDao.insert(mainYljgDao.getRowCount()));
      // The fresh GUID in dbedit1 becomes the record key, which is later sent as "PKEY" to the
      // select window and handed back to the caller by closeAction.
      dbedit1.setText(RandomGUID.makeToString());
      this.setWindowEnable(true);
    } else if ("editflag".equals(formstate)) {
      this.setTitle("\u7f16\u8f91\u533b\u7597\u673a\u6784");
      // An empty "PKEY" falls back to the current company id, so edit and look modes always query
      // with some key.
      if (Delphi.isNullString(companyid)) {
        companyid = OpenMainUtil.getCurCompanyID();
      }
      mainYljgDao.setNormalParameters(new Object[] {companyid});
      mainYljgDao.reload();
      this.setWindowEnable(true);
    } else if ("lookflag".equals(formstate)) {
      this.setTitle("\u67e5\u770b\u533b\u7597\u673a\u6784");
      if (Delphi.isNullString(companyid)) {
        companyid = OpenMainUtil.getCurCompanyID();
      }
      mainYljgDao.setNormalParameters(new Object[] {companyid});
      mainYljgDao.reload();
      // Look mode disables the editable fields and hides the save button through setWindowEnable.
      this.setWindowEnable(false);
    }
    // Only the exact string "true" shows panelBar13; the same flag also skips the permission
    // checks in saveAction.
    if ("true".equals(getWinParams("clound"))){
    	panelBar13.setVisible(true);
    }else{
    	panelBar13.setVisible(false);
    }
  }

  /**
   * Receives results from the modal windows this one opens: flag 1 from the region select window,
   * 100 from the save confirmation, 110 from the institution select window.
   */
  public void modalFunction(int flag, Object para) {
    if (flag == 1) {
      DxNormalDataManager xzqhdic = DaoCreator.getNormalDao(this,
          "xzqhdic");
      // params[0] is shown as text and params[1] is the code stored as the value.
      String[] params = (String[]) para;
      String xzqh = params[1];
      dbedit7.setText(params[0]);
      dbedit7.setValue(xzqh);
      // All five level fields are cleared first so that a shorter code does not leave deeper
      // levels from an earlier choice.
      dbedit8.setText("");
      dbedit9.setText("");
      dbedit10.setText("");
      dbedit11.setText("");
      dbedit12.setText("");
      // Each level uses a code prefix of length 2, 4, 6, 9 or 12; for a 9-character code, dbedit8
      // to dbedit11 get lookups of its first 2, 4, 6 and 9 characters, and dbedit12 stays empty.
      if (xzqh.length() >= 2) {
        dbedit8.setText(xzqhdic.getDicValue(xzqh.substring(0, 2)));
      }
      if (xzqh.length() >= 4) {
        dbedit9.setText(xzqhdic.getDicValue(xzqh.substring(0, 4)));
      }
      if (xzqh.length() >= 6) {
        dbedit10.setText(xzqhdic.getDicValue(xzqh.substring(0, 6)));
      }
      if (xzqh.length() >= 9) {
        dbedit11.setText(xzqhdic.getDicValue(xzqh.substring(0, 9)));
      }
      if (xzqh.length() >= 12) {
        dbedit12.setText(xzqhdic.getDicValue(xzqh.substring(0, 12)));
      }
    } else if (flag == 100) {
      // Reached only when the confirmation dialog raised in saveAction reports back with flag 100.
      this.doSaveAction();
    } else if (flag == 110) {
      String[] params = (String[]) para;
      String pkey = params[0];
      String name = params[1];
      // The selected key goes into the value and the name into the displayed text.
      dbedit18.setValue(pkey);
      dbedit18.setText(name);
    }
  }

  private void panelBarAction(String command) {
    if ("save".equals(command)) {
      this.saveAction();
    }
  }

  /**
   * Runs the checks in a fixed order and stops at the first failure, so that at most one message
   * is shown per attempt.
   */
  private void saveAction() {
	  
	  if(!"true".equals(getWinParams("clound"))){
		     // Outside "clound" mode, a function value of "0" or a user authority of 0 for the
		     // "Post" item of the current "formid" blocks the save.
		     if(OpenMainUtil.getFunctionValue((String)getWinParams("formid"), "Post").equals("0")){
		    	 dlg.messageDlg("\u63d0\u793a:\u5f53\u524d\u6a21\u5757\u672a\u5f00\u901a\u8be5\u529f\u80fd\u9879,\u4e0d\u5141\u8bb8\u64cd\u4f5c!");
		       return;
		     }
		     if(OpenMainUtil.getUserAuthorityValues((String)getWinParams("formid"), "Post")==0){
		    	 dlg.messageDlg("\u63d0\u793a:\u4f60\u6ca1\u6709\u8be5\u529f\u80fd\u9879\u6743\u9650,\u4e0d\u5141\u8bb8\u64cd\u4f5c!");
		       return;
		     }
	  }
	  
    // Saving is allowed only in add or edit mode, matching the modes in which beforeShowLoad
    // enables the fields.
    Object formstate = getWinParams("formstate").toString();
    if (!formstate.equals("addflag") && !formstate.equals("editflag")) {
      dlg.messageDlg("\u63d0\u793a:\u975e\u65b0\u589e\u6216\u7f16\u8f91\u72b6\u6001\u4e0d\u5141\u8bb8\u4fdd\u5b58!");
      return;
    }
    // Required checks cover the name in dbedit4, the region code in dbedit7 and a selection in
    // lookup boxes 1 to 3 and 5 to 8; a selected index below 0 means nothing is chosen.
    String text = dbedit4.getText();
    if (Delphi.isNullString(text)) {
      this.setLabelShow("\u8bf7\u8f93\u5165\u673a\u6784\u540d\u79f0\uff01");
      return;
    }
    text = dbedit7.getValue();
    if (Delphi.isNullString(text)) {
      this.setLabelShow("\u8bf7\u9009\u62e9\u673a\u6784\u6240\u5c5e\u533a\u57df\uff01");
      return;
    }
    if (dblookupcombobox1.getSelectedIndex() < 0) {
      this.setLabelShow("\u8bf7\u9009\u62e9\u673a\u6784\u7ecf\u6d4e\u7c7b\u578b\uff01");
      return;
    }
    if (dblookupcombobox2.getSelectedIndex() < 0) {
      this.setLabelShow("\u8bf7\u9009\u62e9\u673a\u6784\u7c7b\u522b\uff01");
      return;
    }
    if (dblookupcombobox3.getSelectedIndex() < 0) {
      this.setLabelShow("\u8bf7\u9009\u62e9\u673a\u6784\u5206\u7c7b\uff01");
      return;
    }
    if (dblookupcombobox5.getSelectedIndex() < 0) {
      this.setLabelShow("\u8bf7\u9009\u62e9\u673a\u6784\u7b49\u6b21\uff01");
      return;
    }
    if (dblookupcombobox6.getSelectedIndex() < 0) {
      this.setLabelShow("\u8bf7\u9009\u62e9\u673a\u6784\u7ea7\u522b\uff01");
      return;
    }
    if (dblookupcombobox7.getSelectedIndex() < 0) {
      this.setLabelShow("\u8bf7\u9009\u62e9\u662f\u5426\u5b9a\u70b9\u673a\u6784\uff01");
      return;
    }
    if (dblookupcombobox8.getSelectedIndex() < 0) {
      this.setLabelShow("\u8bf7\u9009\u62e9\u673a\u6784\u5f53\u524d\u72b6\u6001\uff01");
      return;
    }
    // confirmation answer comes back through modalFunction with flag 100
    dlg.messageDlg("\u786e\u5b9a\u4fdd\u5b58", 2, 100, 0);
  }

  /**
   * Commits the pending row and sets "saveflag" only on success, which closeAction reads when the
   * window closes.
   */
  private void doSaveAction() {
    DxNormalDataManager mainYljgDao = DaoCreator.getNormalDao(this,
        "mainYljgDao");
    if (mainYljgDao.commit()) {
      this.setWinParams("saveflag", "true");
      this.setLabelShow("\u4fdd\u5b58\u6210\u529f");
    } else {
      this.setLabelShow("\u4fdd\u5b58\u5931\u8d25");
    }
  }

  /**
   * Opens the institution select window only in add or edit mode, passing this record's key as
   * "PKEY", and its result returns with flag 110.
   */
  private void dbedit18ButtonAction() {
    String formstate = (String) getWinParams("formstate");
    if (!formstate.equals("addflag") && !formstate.equals("editflag"))
      return;
    MedicalInstitutionSelectWindow form = MedicalInstitutionSelectWindow.newWindow();
    form.setWindow(this);
    form.setFlag(110);
    form.setWinParams("PKEY", dbedit1.getText());
    form.showAsModal();
  }

  /**
   * Opens the region select window with the current code as its starting value, and its result
   * returns with flag 1.
   */
  private void dbedit7ButtonAction() {
    String formstate = (String) getWinParams("formstate");
    if (!formstate.equals("addflag") && !formstate.equals("editflag"))
      return;
    XzqhSelectWindow form = XzqhSelectWindow.newWindow();
    form.setWindow(this);
    form.setWinParams("value", dbedit7.getValue());
    form.setFlag(1);
    form.showAsModal();
  }

  /**
   * Returns the record key to the calling window only if a commit succeeded at some point while
   * this window was open.
   */
  private void closeAction() {
    if ("true".equals(getWinParams("saveflag"))) {
      doModalCallbackAction(dbedit1.getText());
    }
  }

  /**
   * dbedit1, dbedit7 to dbedit12 and dbedit18 are not toggled here; dbedit7 and dbedit18 get their
   * values from select windows that check formstate themselves.
   */
  private void setWindowEnable(boolean value) {
    dbedit2.setEnabled(value);
    dbedit3.setEnabled(value);
    dbedit4.setEnabled(value);
    dbedit5.setEnabled(value);
    dbedit6.setEnabled(value);
    dbedit13.setEnabled(value);
    dbedit14.setEnabled(value);
    dbedit15.setEnabled(value);
    dbedit16.setEnabled(value);
    dbedit17.setEnabled(value);
    dbedit19.setEnabled(value);
    dblookupcombobox1.setEnabled(value);
    dblookupcombobox2.setEnabled(value);
    dblookupcombobox3.setEnabled(value);
    dblookupcombobox4.setEnabled(value);
    dblookupcombobox5.setEnabled(value);
    dblookupcombobox6.setEnabled(value);
    dblookupcombobox7.setEnabled(value);
    dblookupcombobox8.setEnabled(value);
    datetimepicker1.setEnabled(value);
    panelBar1.setPanelButtonVisible("save", value);
  }

  /**
   * Wires the close, text-button and panel-bar events to the private handlers above.
   */
  protected void initEvent() {
    super.initEvent();
    this.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        closeAction();
      }
    });

    dbedit18.addTextButtonActionListener(new DxTextButtonActionListener() {
      public void actionPerformed(ActionEvent e) {
        dbedit18ButtonAction();
      }
    });

    dbedit7.addTextButtonActionListener(new DxTextButtonActionListener() {
      public void actionPerformed(ActionEvent e) {
        dbedit7ButtonAction();
      }
    });

    // Only the "save" command is handled here; panelBarAction ignores every other command.
    panelBar1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        panelBarAction(e.getActionCommand());
      }
    });
  }
}
