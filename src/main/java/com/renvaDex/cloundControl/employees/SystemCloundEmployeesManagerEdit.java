/*
 * Edits one employee row of a grid handed in by the caller, together with the system-user record
 * linked to that employee. beforeShowLoad reads the window parameters (formstate, customerid,
 * customername, dbgridmaster, formtitle), builds the organization tree and prepares the master row
 * for add, edit or view. It then loads or creates the user row through createSystemUser. Saving
 * always goes through button4Action, which validates the inputs and commits the user dataset and
 * the master grid together. The photo, signature, department and authority child windows call back
 * into modalFunction by flag number. The window parameters idcheck, accheck and saveflag are
 * shared state: they decide whether uniqueness checks run and whether closing the window discards
 * a new row.
 */
package com.renvaDex.cloundControl.employees;

import com.renvaDex.cloundControl.authority.CumUserAuthorityManagerEdit;
import com.renvaDex.util.FileUpdateWindow;
import com.renvaDex.util.FlashPhotoWindow;
import com.renvaDex.util.GetCh2SpellBusi;
import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxDataCheckBox;
import com.wat.component.DxDataDateTimePick;
import com.wat.component.DxDataLookUpComboBox;
import com.wat.component.DxDataTextArea;
import com.wat.component.DxFrame;
import com.wat.component.DxImage;
import com.wat.component.DxImageList;
import com.wat.component.DxLabel;
import com.wat.component.DxPanel;
import com.wat.component.DxPanelBar;
import com.wat.component.DxTabSheet;
import com.wat.component.DxTreeView;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.component.coolcomponent.DxCoolDataTextField;
import com.wat.component.coolcomponent.DxCoolTab;
import com.wat.component.coolcomponent.DxCoolTextField;
import com.wat.component.datagrid.DxDataGrid;
import com.wat.component.tree.DxTreeNode;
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
import com.wat.delphi.util.WatHttpClientUtil;

import java.sql.Timestamp;
import java.util.List;

/**
 * 人员信息编辑窗口，同时维护人员对应的系统用户
 */
public class SystemCloundEmployeesManagerEdit extends WatSDIWindow{
    /**
     * Tab index 0 is selected before focusing dbedit2, and index 1 before focusing dbedit8, so the
     * fields' placement on the tabs is tied to those indexes.
     */
    private DxCoolTab pagecontrol1; 
    private DxTabSheet tabsheet1;
    private DxPanel panel1;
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
    private DxImage image2; 
    /**
     * Holds the employee name: it must be non-empty to save, and its action fills dbedit5 with the
     * name's initial letters.
     */
    private DxCoolDataTextField dbedit1; 
    private DxDataLookUpComboBox dblookupcombobox1; 
    private DxPanel panel2;
    private DxImage image1; 
    private DxCoolButton button1; 
    private DxCoolButton button2; 
    /**
     * Holds the ID number: it is checked for uniqueness on save while idcheck is "1", and its
     * action derives the birthday into dblookupcombobox3 and the sex into dblookupcombobox1.
     */
    private DxCoolDataTextField dbedit2; 
    private DxDataLookUpComboBox dblookupcombobox2; 
    private DxDataDateTimePick dblookupcombobox3; 
    private DxDataLookUpComboBox dblookupcombobox4; 
    private DxDataLookUpComboBox dblookupcombobox5; 
    private DxCoolDataTextField dbedit3; 
    private DxCoolDataTextField dbedit4; 
    private DxCoolDataTextField dbedit5; 
    private DxDataLookUpComboBox dblookupcombobox6; 
    private DxDataLookUpComboBox dbedit6; 
    private DxCoolDataTextField dbedit7; 
    private DxCoolButton button3; 
    private DxFrame groupbox1; 
    private DxDataTextArea dbmemo1; 
    private DxFrame groupbox2; 
    private DxDataTextArea dbmemo2; 
    private DxTabSheet tabsheet2;
    private DxFrame groupbox3; 
    private DxPanel panel3;
    private DxLabel label16;
    private DxLabel label17;
    private DxLabel label18;
    /**
     * Holds the user account: it is disabled once the loaded user row already has an account, and
     * checked for uniqueness on save only while accheck is "1".
     */
    private DxCoolDataTextField dbedit8; 
    private DxCoolDataTextField dbedit9; 
    /**
     * Unlike dbedit9, this confirmation field is not data-bound, so it is filled from dbedit9 when
     * editing or viewing; otherwise the password comparison on save would fail for an unchanged
     * password.
     */
    private DxCoolTextField dbedit10; 
    /**
     * Organization tree whose selected node decides which company the system user is loaded for
     * and saved under.
     */
    private DxTreeView treeview1; 
    /**
     * If this combo has no selection after the department list is refreshed, the user's MRKS value
     * is cleared in modalFunction flag 101.
     */
    private DxDataLookUpComboBox dblookupcombobox7; 
    private DxDataLookUpComboBox dblookupcombobox13; 
    private DxDataLookUpComboBox dblookupcombobox14; 
    private DxDataLookUpComboBox dblookupcombobox15; 
    private DxDataLookUpComboBox dblookupcombobox16; 
    private DxCoolDataTextField dblookupcombobox17; 
    private DxCoolDataTextField dbedit11; 
    private DxDataCheckBox dbcheckbox1; 
    private DxDataCheckBox dbcheckbox2; 
    private DxDataCheckBox dbcheckbox3; 
    private DxDataCheckBox dbcheckbox4; 
    private DxDataCheckBox dbcheckbox5; 
    private DxDataCheckBox dbcheckbox6; 
    private DxDataCheckBox dbcheckbox7; 
    private DxDataCheckBox dbcheckbox8; 
    private DxDataCheckBox dbcheckbox9; 
    private DxCoolButton button4; 
    private DxCoolButton button5; 
    private DxPanelBar panelBar8;
    
    public static SystemCloundEmployeesManagerEdit newWindow(){
       return (SystemCloundEmployeesManagerEdit)WatForm.newWindow(SystemCloundEmployeesManagerEdit.class.getName());
    }
    
    
    public void initUI(){
       super.initUI(); 
       this.customerInitUI();
    }
         
    public void customerInitUI(){
        super.customerInitUI();
        // button5 only closes the window; cleanup of an unsaved new row happens in the
        // windowClosed listener through closeAction.
        this.button5.setCloseWindow();
        
        //树节点图片
        DxImageList imageList = new DxImageList();
        imageList.addImage("/images/treeview/endnode.gif");
        imageList.addImage("/images/treeview/endnode_share.gif");
        imageList.addImage("/images/treeview/file_folder.gif");
        imageList.addImage("/images/treeview/iEdit.gif");
        imageList.addImage("/images/treeview/inbox1.gif");
        imageList.addImage("/images/treeview/inbox.gif");
        // The icon indexes passed to setLeafIcon, setExpandedIcon and setCollapsedIcon in
        // createTree refer to positions in this list, so adding or reordering images changes which
        // icons the tree shows.
        this.treeview1.setImageList(imageList);
        this.treeview1.setShowRoot(true); 
    }
    
    public void windowCreate(){
    }
    /**
     * 动作执行前加载方法
     */
    public void beforeShowLoad(){
        // Runs once before the window is shown; every parameter read here must have been set by
        // the opener, since nothing below checks for missing values.
        super.beforeShowLoad();
        
        this.centerWindow();
        //初始化图片控件图片路径
        image1.setFileServer(OpenMainUtil.getFileServer());
       
        Object formstate=this.getWinParams("formstate");
        //集团ID
        String customerid = (String) this.getWinParams("customerid");
        //人员主表数据集
        DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");
        //主表数据管理
        DxNormalDataManager dao = (DxNormalDataManager)dbgridmaster.getDataObjectManager();
        // Registers the master grid's data manager with the form as index 1 before any row is
        // inserted or read below.
        this.setXmlControlDao(1, dao);
        //初始化机构树
        this.createTree();
        
        // Defaults to skipping the ID uniqueness check; only the add branch turns it on.
        this.setWinParams("idcheck", "0");
        //处理界面显示
        if(formstate.equals("addflag")){
            this.setTitle(this.getWinParams("formtitle")+"——新增");
            this.setWinParams("saveflag", "false");
            this.setWinParams("idcheck", "1");
            //新建主表记录
            dbgridmaster.absolute(dbgridmaster.insertRow(dbgridmaster.getRowCount()));
            dbgridmaster.setColumnValue("EMPID", RandomGUID.makeToString());
            //生成人员信息
            dbgridmaster.setColumnValue("Builder", OpenMainUtil.getCurUserAccount());
            dbgridmaster.setColumnValue("BuildDate", new Timestamp(System.currentTimeMillis()));
            // Both JLJG and GLJG start as the group ID from the opener.
            dbgridmaster.setColumnValue("JLJG", customerid);
            dbgridmaster.setColumnValue("GLJG", customerid);
            //初始化人员照片显示
            this.image1.setImage("images/openmain/base/kbphoto.jpg");
            
            this.dbedit1.setFocus();
        }else if(formstate.equals("editflag")){
            this.setTitle(this.getWinParams("formtitle")+"——编辑");
            this.setWinParams("saveflag", "false");
            
            // The modifier and modify time are written into the row as soon as the window opens in
            // edit mode, before anything is saved.
            dbgridmaster.setColumnValue("Modifys", OpenMainUtil.getCurUserAccount());
            dbgridmaster.setColumnValue("ModifysDate", new Timestamp(System.currentTimeMillis()));
            this.image1.setImage(dbgridmaster.getColumnValueAsString("PHOTO"));
            this.image2.setImage(dbgridmaster.getColumnValueAsString("SIGNIMG"));
            
            this.dbedit10.setText(this.dbedit9.getText());
        }else{
            this.setTitle(this.getWinParams("formtitle")+"——查看");
            this.dbedit10.setText(this.dbedit9.getText());
            //初始化人员照片显示
            this.image1.setImage(dbgridmaster.getColumnValueAsString("PHOTO"));
            this.image2.setImage(dbgridmaster.getColumnValueAsString("SIGNIMG"));
        }
        
        //初始化系统用户
        createSystemUser();
        
        // An empty account means a new login: it stays editable and is checked for uniqueness on
        // save. An existing account is locked and not rechecked.
        String acc = dbedit8.getText();
        if(Delphi.isNullString(acc)){
            this.setWinParams("accheck", "1");
        }else{
            dbedit8.setEnabled(false);
            this.setWinParams("accheck", "0");
        }
    }
    /**
     * 初始化系统用户
     */
    private void createSystemUser(){
        String customerid = (String) this.getWinParams("customerid");
        //人员主表数据集
        DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");
        //人员ID
        String empid=dbgridmaster.getColumnValueAsString("EMPID");
        //系统用户数据集
        DxNormalDataManager systemuserdao = (DxNormalDataManager) DaoCreator.getNormalDao(this, "systemuserdao");
        //初始化系统用户
        DxTreeNode node = this.treeview1.getSelectedNode();
        // With no selection, or with the artificial top node selected, the tree falls back to the
        // node whose value is the group's customerid, the first-level node built by createTree.
        if(node==null||node.isRoot()){
            node=treeview1.findTreeNodeByValue(customerid);
        } 
        // The local customerid is replaced by the selected node's value, so choosing a subordinate
        // organization makes that organization's ID the user's COMPANYID and query parameter.
        customerid=node.getValue().toString();
        systemuserdao.setNormalParameters(new Object[]{customerid,empid});
        systemuserdao.reload();
        // When no user matches this company and employee, a new row is inserted and filled but not
        // committed here; it is stored only when button4Action runs transCommit.
        if(systemuserdao.getRowCount()<=0){
            //新建系统用户记录
            systemuserdao.absolute(systemuserdao.insert(systemuserdao.getRowCount()));
            //生成用户信息
            systemuserdao.setColumnValue("USERID", RandomGUID.makeToString());
            systemuserdao.setColumnValue("Builder", OpenMainUtil.getCurUserAccount());
            systemuserdao.setColumnValue("BuildDate", new Timestamp(System.currentTimeMillis()));
            systemuserdao.setColumnValue("COMPANYID", customerid);
            systemuserdao.setColumnValue("EMPID", empid);
        } 
        
        //刷新人员科室
        DxNormalDataManager userdlksdao = (DxNormalDataManager) DaoCreator.getNormalDao(this, "userdlksdao");
        // The department list is reloaded with the same company and the employee ID read back from
        // the user row, so it matches whichever user row was just loaded or created.
        userdlksdao.setNormalParameters(new Object[]{customerid, systemuserdao.getColumnValue("EMPID")});
        userdlksdao.reload();
    }
    /**
     * 创建机构树
     */
    private void createTree(){
        // The top node only groups the organizations; its value is its caption, and the selection
        // handlers treat it like having no selection.
        DxTreeNode rootNode = new DxTreeNode("所辖及医共体管理单位","所辖及医共体管理单位");
        DxTreeView treeview1 = (DxTreeView)this.getXmlControl("treeview1");
        rootNode.setExpanded(true);
        rootNode.setLeafIcon(3);
        rootNode.setExpandedIcon(4);
        rootNode.setCollapsedIcon(3);
        treeview1.setRoot(rootNode);
        
        //当前账号的单位ID
        String customerid = (String) this.getWinParams("customerid");
        //去除名称前缀
        String customername = (String) this.getWinParams("customername");
        // Strips a prefix separated by a colon, e.g. "A:Clinic" becomes "Clinic". A name with no
        // colon, or with more than one, is used unchanged.
        String[] names=customername.split(":");
        if(names.length==2){
            customername=names[1];
        }
        
        DxTreeNode rootNode1=null;
        //第一层机构
        rootNode1=new DxTreeNode(customername,customerid);
        rootNode1.setFlag("1");
        rootNode1.setLeafIcon(3);
        rootNode1.setExpandedIcon(3);
        rootNode1.setCollapsedIcon(3);
        rootNode1.setExpanded(true);
        rootNode.add(rootNode1);
        
        //查询符合条件数据
        DxNormalDataManager yltManagerHosDao = (DxNormalDataManager) DaoCreator.getNormalDao(this, "yltManagerHosDao");
        // Loads the organizations under this customerid; each row supplies its ID in column pkey
        // and its display name in jgmc.
        yltManagerHosDao.setNormalParameters(new Object[]{customerid});
        yltManagerHosDao.reload();
        
        //下级机构
        for(int i=0;i<yltManagerHosDao.getRowCount();i++){
            String COMPANYID = yltManagerHosDao.getColumnValueAsString(i, "pkey");
            String chosname = yltManagerHosDao.getColumnValueAsString(i, "jgmc");
            DxTreeNode rootNode2 = new DxTreeNode(chosname,COMPANYID);
            rootNode2.setFlag("1");
            rootNode2.setLeafIcon(3);
            rootNode2.setExpandedIcon(3);
            rootNode2.setCollapsedIcon(3);
            rootNode2.setExpanded(true);
            rootNode1.add(rootNode2);
        }
        // Preselecting the company node means createSystemUser first loads the user under the
        // group itself.
        treeview1.setSelectedNode(rootNode1);
    }
    /**
     * Callback used by the child windows opened here, and by the dialog in button4Action; flag
     * identifies the caller and para carries its result, whose shape depends on the flag.
     */
    public void modalFunction(int flag, Object para) {
        //上传照片
        if(flag==1){
            String photo = para+"";
            String[] rtr=photo.split("&");
            String purl=rtr[1];
            System.out.println(purl);
            if(purl.indexOf("http://")!=-1){
                purl=purl.substring(OpenMainUtil.getFileServer().length());
            }
            System.out.println(purl);
            //刷新图片
            if(!"".equals(purl)){
                this.image1.setImage(purl);
                //人员主表数据集
                DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");
                String oldphoto=dbgridmaster.getColumnValueAsString("PHOTO");
                dbgridmaster.setColumnValue("PHOTO", purl);
                //保存照片到人员信息中
                boolean saved=this.button4Action(true);
                //删除原来的照片
                if(saved&&!Delphi.isNullString(oldphoto)){
                    WatHttpClientUtil.deleteFile(oldphoto,true);
                }
            }
            //上传照片文件
        }else if(flag==2){
            // For flags 2 and 3, para is an array of lists, and the first item of the second list
            // is the stored file path.
            List[] p = (List[]) para;

            String purl=p[1].get(0).toString();
            //刷新图片
            this.image1.setImage(purl);
            //人员主表数据集
            DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");
            String oldphoto=dbgridmaster.getColumnValueAsString("PHOTO");
            
            dbgridmaster.setColumnValue("PHOTO", purl);
            // Saves silently, then shows its own upload message instead of the generic save
            // message.
            boolean saved=this.button4Action(false);
            if(saved){
              this.dlg.messageDlg("成功上传照片文件");  
            }
            //删除原来的照片
            if(saved&&!Delphi.isNullString(oldphoto)){
                try {
                    WatHttpClientUtil.deleteFile(oldphoto,true);
                } catch (Exception e) {
                    //删除失败时忽略
                }
            }
        }else if(flag==3){
            List[] p = (List[]) para;

            String purl=p[1].get(0).toString();
            //刷新图片
            this.image2.setImage(purl);
            //人员主表数据集
            DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");
            String oldphoto=dbgridmaster.getColumnValueAsString("SIGNIMG");
            
            // Same flow as flag 2, but for the signature image and the SIGNIMG column.
            dbgridmaster.setColumnValue("SIGNIMG", purl);
            boolean saved=this.button4Action(false);
            if(saved){
              this.dlg.messageDlg("成功上传照片文件");  
            }
            //删除原来的签字图片
            if(saved&&!Delphi.isNullString(oldphoto)){
                try {
                    WatHttpClientUtil.deleteFile(oldphoto,true);
                } catch (Exception e) {
                    //删除失败时忽略
                }
            }
        }else if(flag==4){
            // Flags 4 and 5 match the numbers passed with the button captions of the duplicate-ID
            // dialog in button4Action.
            this.pagecontrol1.setSelectedIndex(0);
            this.dbedit2.setFocus();
        }else if(flag==5){
            this.dlg.messageDlg("请联系客服人员");
        }else if(flag==101){
            // Flag 101 comes from the department window opened in panelBar8Action; the department
            // list is reloaded for the current user's company and employee.
            DxNormalDataManager systemuserdao = (DxNormalDataManager) DaoCreator.getNormalDao(this, "systemuserdao");
            //刷新人员科室
            DxNormalDataManager userdlksdao = (DxNormalDataManager) DaoCreator.getNormalDao(this, "userdlksdao");
            userdlksdao.setNormalParameters(new Object[]{systemuserdao.getColumnValue("COMPANYID"), systemuserdao.getColumnValue("empid")});
            userdlksdao.reload();
            // If the stored default department MRKS is no longer among the choices, it is cleared
            // and committed at once, outside the save transaction in button4Action.
            if(this.dblookupcombobox7.getSelectedIndex()<0&&!Delphi.isNullString(systemuserdao.getColumnValueAsString("MRKS"))){
               systemuserdao.setColumnValue("MRKS", "");
               systemuserdao.commit();
            }
        }    
    }
    /**
     * 换图片
     */
    private void button1Action(){
        FlashPhotoWindow form=(FlashPhotoWindow)FlashPhotoWindow.newWindow();
        String customerid = (String) this.getWinParams("customerid");
        // This path starts with a slash, unlike the paths button2Action and button3Action pass to
        // FileUpdateWindow; the result returns through modalFunction flag 1.
        form.setWinParams("filepath", "/file/"+customerid+"/employees/photo/");
        form.setWinParams("type", "1");
        form.setWinParams("isAutoClose","true");
        form.setWindow(this);
        form.setFlag(1);
        form.showAsModal();
    }
    /**
     * 上传图片
     */
    private void button2Action(){
        // The chosen photo returns through modalFunction flag 2; mul set to "false" passes
        // single-file mode to the upload window.
        FileUpdateWindow form=(FileUpdateWindow)FileUpdateWindow.newWindow();
        form.setWindow(this);
        form.setFlag(2);
        String customerid = (String) this.getWinParams("customerid");
        form.setWinParams("filepath", customerid+"/employees/photo/");
        form.setWinParams("mul", "false");
        form.showAsModal();
    }
    /**
     * 上传签字
     */
    private void button3Action(){
        // Same as the photo upload, but into the sign folder and returning through flag 3.
        FileUpdateWindow form=(FileUpdateWindow)FileUpdateWindow.newWindow();
        form.setWindow(this);
        form.setFlag(3);
        String customerid = (String) this.getWinParams("customerid");
        form.setWinParams("filepath", customerid+"/employees/sign/");
        form.setWinParams("mul", "false");
        form.showAsModal();
    }
    /**
     * 保存
     */
    private boolean button4Action(boolean flag){
        //人员主表数据集
        DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");
        //系统用户数据集
        DxNormalDataManager systemuserdao = (DxNormalDataManager) DaoCreator.getNormalDao(this, "systemuserdao");
        
        // Checks run in order: name, password match, ID uniqueness, account uniqueness. The first
        // failure shows a message and returns false before anything is committed.
        String name=dbedit1.getText();
        if(Delphi.isNullString(name)){
            dlg.messageDlg("人员姓名不能够为空");
            return false;
        }
        String password=dbedit9.getText();
        String password2=dbedit10.getText();
        // If either password field returns null, the comparison is skipped.
        if(password!=null&&password2!=null&&!password.equals(password2)){
            dlg.messageDlg("两次输入密码不一致");
            return false;
        }
        
        String id=this.dbedit2.getText();
        //证件号码校验唯一
        if(!Delphi.isNullString(id)&&"1".equals(this.getWinParams("idcheck"))){
            // A result of 1 from getCheckUnique on MAIN_EMPLOYEES.IDENTITYID is treated as the ID
            // already being registered.
            int ichk=OpenMainUtil.getCheckUnique( new String[]{"IDENTITYID"}, new String[]{id}, "", "MAIN_EMPLOYEES", "");
            if(ichk==1){
                dlg.messageDlg("该证件号码【 "+id+"】已经注册！请【重新输入】或【申请找回】帐号","应用提示消息","申请找回",5,"重新输入",0,"重新输入",4);
                
                return false;
            }
        }
        
        String acc=this.dbedit8.getText();
        if(!Delphi.isNullString(acc)&&"1".equals(this.getWinParams("accheck"))){
            // The account is checked against USERACCOUNT in MAIN_EMPLOYEES, and the check runs
            // only while accheck is "1".
            int ichk=OpenMainUtil.getCheckUnique( new String[]{"USERACCOUNT"}, new String[]{acc}, "", "MAIN_EMPLOYEES", "");
            if(ichk==1){
                dlg.messageDlg("该账号【 "+acc+"】已经被注册！请重新输入!" );
                //切换到账号界面
                this.pagecontrol1.setSelectedIndex(1);
                this.dbedit8.setFocus();
                return false;
            }
        }
        
        // Commits the system-user dataset and the master grid together; only the result "ok"
        // counts as success, and any other value returns false.
        Object result = Delphi.transCommit(new DxNormalDataManager[] {systemuserdao}, new DxDataGrid[] { dbgridmaster}, this,"保存人员信息失败");
        if ("ok".equals(result)) {
            // Setting saveflag to "true" stops closeAction from deleting the new row. Resetting
            // idcheck and accheck means later saves in this window skip both uniqueness checks, so
            // the record's own stored values are not reported as duplicates.
            this.setWinParams("saveflag", "true");
            if("1".equals(this.getWinParams("idcheck"))){
                this.setWinParams("idcheck","0");
            }
            if("1".equals(this.getWinParams("accheck"))){
                this.setWinParams("accheck","0");
            }
            // flag only controls the success message; callers that show their own message pass
            // false.
            if(flag){
                dlg.messageDlg("保存成功");
            }
            return true;
        }else{
            return false;
        }
    }
    /**
     * 设置人员权限
     */
    private void button6Action(){
        //集团ID
        String customerid = (String) this.getWinParams("customerid");
        
        //取选中机构
        DxTreeNode node = this.treeview1.getSelectedNode();
        // Uses the same fallback as createSystemUser, so the authority window receives the company
        // the user row belongs to.
        if(node==null||node.isRoot()){
            node=treeview1.findTreeNodeByValue(customerid);
        }
        //保存后调用权限设置窗口
        if(this.button4Action(false)){
            
            String COMPANYID = node.getValue().toString();
            
            //系统用户数据集
            DxNormalDataManager systemuserdao = (DxNormalDataManager) DaoCreator.getNormalDao(this, "systemuserdao");
         
            CumUserAuthorityManagerEdit form=(CumUserAuthorityManagerEdit)CumUserAuthorityManagerEdit.newWindow();
            form.setWinParams("formstate","editflag");
            form.setWinParams("formid",this.getWinParams("formid"));
            form.setWinParams("formtitle",this.getWinParams("formtitle"));
            // customerid for the child window is the selected organization's ID, not the group ID
            // this window was opened with.
            form.setWinParams("customerid",COMPANYID);
            
            DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");
            form.setWinParams("dbgridmaster",dbgridmaster);
            form.setWinParams("systemuserdao",systemuserdao);
            
            form.showAsModal(); 
        }
    }
    /**
     * 关闭窗口
     */
    private void closeAction(){
        // In add mode with no successful save, the grid's selected row, the one beforeShowLoad
        // inserted and positioned on, is deleted so no empty record is left in the caller's grid.
        String result=this.getWinParams("formstate").toString();
        if("addflag".equals(result)&&!"true".equals(this.getWinParams("saveflag"))){
            DxDataGrid dbgridmaster = (DxDataGrid) this.getWinParams("dbgridmaster");
            dbgridmaster.delete(dbgridmaster.getSelectedRow());
        }
    }
    /**
     * 选中树
     */
    private void treeview1Action(){
        // Clicking the top node or clearing the selection snaps back to the company node, so the
        // user row is never loaded for the artificial root.
        DxTreeNode node = this.treeview1.getSelectedNode();
        if(node==null||node.isRoot()){
            //当前账号的单位ID
            String customerid = (String) this.getWinParams("customerid");
            node=treeview1.findTreeNodeByValue(customerid);
            treeview1.setSelectedNode(node);
        }
        
        // Saves before switching organizations. The result is ignored, so createSystemUser reloads
        // the user row even when validation or the commit fails.
        button4Action(false);
        //人员信息刷新
        createSystemUser();
    }
    /**
     * 拼音带入
     */
    private void dbedit1Action(){
        // Fills the code field dbedit5 from the first letters of each character's pinyin, e.g. a
        // two-character name yields two letters.
        String name = this.dbedit1.getText();
        if(name!=null){
            //拼音码
            String pym = GetCh2SpellBusi.getBeginCharacter(name);
             
            this.dbedit5.setText(pym);
        }
    }
    /**
     * 根据证件号码带入生日和性别
     */
    private void dbedit2Action(){
        String id=this.dbedit2.getText();
        
        if(id!=null){
            // A birthday of 0 means none could be derived from the ID, and the date field is left
            // as it is.
            long birthday= Delphi.getBrithdayByID(id);
            
            if(birthday!=0){
                
                this.dblookupcombobox3.setTime(birthday);
            }
            
            int sex=Delphi.getSexByID(id);
            // Only a sex value of 1 selects female; any other result, including one from an
            // unparseable ID, selects male.
            if(sex==1){
                this.dblookupcombobox1.setSelectedIndexByText("女");
            }else{
                this.dblookupcombobox1.setSelectedIndexByText("男");
            }
        }
        
    }
    private void panelBar8Action(String command){
        // "zdks" opens the department assignment window, which reports back through modalFunction
        // flag 101, and "szqx" saves and opens the authority window; other commands do nothing.
        if("zdks".equals(command)){
            //系统用户数据集
            DxNormalDataManager systemuserdao = (DxNormalDataManager) DaoCreator.getNormalDao(this, "systemuserdao");
            
            SystemUserDepartmentManageWindow form=(SystemUserDepartmentManageWindow)SystemUserDepartmentManageWindow.newWindow();
            DxDataGrid dbgridmaster = (DxDataGrid)this.getWinParams("dbgridmaster");
            form.setWinParams("empid", dbgridmaster.getColumnValueAsString("EMPID"));
            form.setWinParams("customerid", systemuserdao.getColumnValueAsString("COMPANYID"));
            
            form.setWindow(this);
            form.setFlag(101);
            
            form.showAsModal();
        }else if("szqx".equals(command)){
            this.button6Action();
        }
    }
    
    /**
     * Wires the buttons, the tree, the name and ID fields, and window closing to the private
     * handlers above.
     */
    protected void initEvent(){
        super.initEvent();
        
        panelBar8.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent arg0){
               panelBar8Action(arg0.getActionCommand());
            }
        });
        
        //换图片
        button1.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionevent){
               button1Action();
            }
        });
        
        //上传图片
        button2.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionevent){
               button2Action();
            }
        });
        //上传签字
        button3.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionevent){
               button3Action();
            }
        });
        //保存
        button4.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionevent){
               // The save button is the only caller that passes true, so only a direct save shows
               // the success message.
               button4Action(true);
            }
        });

        //添加窗口关闭监听
        this.addWindowListener(new WindowAdapter() {
            // windowClosed always runs closeAction, whichever way the window was closed.
            public void windowClosed(WindowEvent arg0){
                closeAction();
            }
        });
        //选中树
        treeview1.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionevent){
               treeview1Action();
            }
        });
        //人员姓名
        dbedit1.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionevent){
               dbedit1Action();
            }
        });
        //证件号码
        dbedit2.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionevent){
               dbedit2Action();
            }
        });
    }
}
