/*
 * Shows the login screen, passes the typed account and password to OpenMainLoginModule, and closes
 * itself once login completes. The image4 click, a registered key on the password field and
 * loginButton all run the same button1Action. When the module opens the company picker instead,
 * this window stays open. The picker then calls modalFunction with flag 1, which finishes login
 * for the chosen company and either closes the window or shows the returned message.
 */
package com.renvaDex.main;

import com.wat.component.DxCookie;
import com.wat.component.DxHrefLabel;
import com.wat.component.DxImage;
import com.wat.component.DxLabel;
import com.wat.component.DxPanel;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.event.KeyDownActionEvent;
import com.wat.core.component.event.KeyDownActionListener;
import com.wat.core.config.DxConfigCache;

public class OpenMainLoginWindow extends WatSDIWindow {
    
  	private DxPanel panel1;
    private DxImage image1;
    private DxLabel label1;
    private DxLabel label2;
    private DxLabel label3;
    private DxImage image2;
    private DxImage image3;
    private DxImage image4;
    private DxCoolTextField edit1;
    private DxCoolTextField edit2;
    private DxPanel panel2;
    private DxHrefLabel href;
    private DxCookie cookie;
    private DxCoolButton loginButton;

    public OpenMainLoginWindow() {
    }

    public static OpenMainLoginWindow newWindow(){
        return (OpenMainLoginWindow)WatForm.newWindow(OpenMainLoginWindow.class.getName());
    }
	public void initUI() {
		super.initUI();
		this.customerInitUI();
	}
	public void customerInitUI() {
		super.customerInitUI();
		// The account field remembers its last value in a cookie named "name".
		edit1.setCookieEnabled(true);
		edit1.setCookieName("name");
        setWindowBorderStyle(0);
        setBKImage("/images/openmain/login/logindesktop.png");
        // Key code 13 (Enter) is registered so the key-down listener set in initEvent submits the
        // form.
        edit2.registerKeyEventCode(13);
        edit2.setPassword(true);
	}
	public void windowCreate() {
	}
	public void beforeShowLoad(){
		super.beforeShowLoad();
        // The title is read from configuration before each showing of the window.
        label1.setText(DxConfigCache.getConfig("titletext"));
	}
	
	/**
	 * Reached when the company picker returns, with para as the chosen company id. It goes
	 * straight to loginAction(String), so the password and logonDao lookups from login are not
	 * repeated.
	 */
	public void modalFunction(int flag,Object para){
		if(flag==1){
			OpenMainLoginModule logiModule=new OpenMainLoginModule();
			String result=logiModule.loginAction(para.toString());
			if("".equals(result)){
				close();
			}else{
				dlg.messageDlg(result);
			}
		}
	}

    private void button1Action() {
        // A null password becomes empty, so login compares it unhashed. An empty account is
        // rejected before any database access.
        String userid = edit1.getText();
        String password = edit2.getText();
        if(password == null) {
            password = "";
        }
        if(userid == null || "".equals(userid)) {
            dlg.messageDlg("请输入用户帐户");
            edit1.setFocus();
            return;
        }
        {
        	OpenMainLoginModule logiModule=new OpenMainLoginModule();
        	// isCheck true enforces the password check. The empty companyid and ksbm leave the
        	// company choice to the stored default or to the picker.
        	String result=logiModule.login(userid, password,true,"",this,"");
        	// An empty result closes the window, while "showSelect" keeps it open until
        	// modalFunction completes the login.
        	if("".equals(result)||"showSelect".equals(result)){
        		if("showSelect".equals(result)){
        			// 已弹出机构选择框，登录窗口保持打开
        		}else{
        			//登录成功，关闭登录窗口
	        		close();
        		}
        	}else{
        		dlg.messageDlg(result);
        	}
        }
    }

	/**
	 * All three triggers call button1Action. The key listener reacts to the codes registered in
	 * customerInitUI.
	 */
	protected void initEvent() {
		super.initEvent();
		image4.addActionListener(new ActionListener(){
		
			public void actionPerformed(ActionEvent actionevent) {
				button1Action();
			}
		
		});
		edit2.addKeyDownActionListener(new KeyDownActionListener(){
			
			public void keyDownActionPerformed(KeyDownActionEvent keyDownActionEvent) {
				button1Action();
			}
		
		});
		loginButton.addActionListener(new ActionListener(){
		
			public void actionPerformed(ActionEvent actionevent) {
				button1Action();
			}
		
		});
	}

}
