/*
 * Hosts a report-template designer built around an EMR editor, with two trees listing fields from
 * parameter and data-column data managers. beforeShowLoad reads window params to load or create
 * the template, optionally saves it, and then fills both trees. Menu, toolbar, tree and editor
 * events are wired in initEvent to private handlers. Most commands go to EmrDesignFunction first,
 * and only unhandled ones fall through to local branches. Child windows opened with
 * setWindow(this) and a flag report back through modalFunction, where flag 300 inserts a field
 * command into the editor.
 */
package com.renvaDex.reportdesign;

import com.renvaDex.openEmr.templatedesign.EmrDesignFunction;
import com.renvaDex.openEmr.templatedesign.EmrInfoShowWindow;
import com.renvaDex.openEmr.templatedesign.EmrPageSetupWindow;
import com.wat.component.DxEMREditor;
import com.wat.component.DxImageList;
import com.wat.component.DxQQOutlookBar;
import com.wat.component.DxTabSheet;
import com.wat.component.DxTreeView;
import com.wat.component.coolcomponent.DxCoolTab;
import com.wat.component.tree.DxTreeNode;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.component.menu.DxMenu;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxField;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.WatHttpClientUtil;

public class ReportTemplateDesignWindow extends WatSDIWindow {
	private DxCoolTab pagecontrol1;

	private DxTabSheet tabsheet2;

	private DxQQOutlookBar outlookBar;

	private DxEMREditor editor;

	private DxMenu n1;

	private DxMenu n2;
	
	private DxMenu n4;
	
	private DxMenu nshow;
	
	/**
	 * treeview1 holds parameter fields whose nodes are flagged "hong", and treeview2 holds data
	 * columns flagged "data"; each action handler accepts only its own flag.
	 */
	private DxTreeView treeview1,treeview2;
	
	/**
	 * Builds the window through WatForm's class-name factory and casts the result.
	 */
	public static ReportTemplateDesignWindow newWindow(){
		return (ReportTemplateDesignWindow) WatForm.newWindow(ReportTemplateDesignWindow.class.getName());
	}
	
	public void initUI(){
		super.initUI();
		customerInitUI();
	}
	
	/**
	 * Both trees share one image list, so the icon indexes set on nodes refer to the same images.
	 * The editor is the notify control of the outlook bar and both trees. setShowRoot(false) here
	 * is later switched back to true when the trees are filled.
	 */
	public void customerInitUI(){
		super.customerInitUI();
		pagecontrol1.setTabPlacement(2);
		n1.setCloseWindow();
		editor.setEMRStyle(1);
		editor.setHasOpenBlankButton(true);
		editor.setHasOpenButton(true);
		outlookBar.setNotifyControl(editor);

		DxImageList imageList = new DxImageList();
		imageList.addImage("/images/treeview/endnode.gif");
		imageList.addImage("/images/treeview/endnode_share.gif");
		imageList.addImage("/images/treeview/file_folder.gif");
		imageList.addImage("/images/treeview/iEdit.gif");
		imageList.addImage("/images/treeview/inbox1.gif");
		imageList.addImage("/images/treeview/inbox.gif");
		treeview1.setImageList(imageList);
		treeview1.setShowRoot(false);
		treeview2.setImageList(imageList);
		treeview2.setShowRoot(false);
		
		treeview1.setNotifyControl(editor);
		treeview2.setNotifyControl(editor);
	}
	
	public void windowCreate(){
		
	}
	
	/**
	 * The order matters: the editor is activated with "reportkey" before any content is rendered,
	 * and the trees are built last from the "paramcolumndao" and "datacolumndao" params. If no
	 * file exists at "path", a new document is created instead of rendering, so a missing file
	 * never fails the load.
	 */
	public void beforeShowLoad(){
		super.beforeShowLoad();
		editor.setUseFileServer(true);
		this.setTitle("报表模板设计器----"+this.getWinParams("templetname"));
		ReportElementFunctionUIInfo info = new ReportElementFunctionUIInfo();
		outlookBar.setOutlookUI(info);
		editor.setEmrActive(this.getWinParams("reportkey").toString());
		String path=this.getWinParams("path").toString();
		boolean readflag=true;
		if(!WatHttpClientUtil.isFileExists(path,true)){
			readflag=false;
		}
		if(readflag){
			editor.setEmrPath(path);
			editor.renderEmr();
		}else{
			EmrDesignFunction.createNewDocument(editor);
		}		
		// The save runs with flag false, so it shows no message either way; it still writes only
		// when "cansave" allows it.
		if("new".equals(this.getWinParams("type"))){
			this.saveDocument(false);
		}
		this.createParamColumnTree();
		this.createDataColumnTree();
	}
	
	/**
	 * Reloads the named data manager and adds one leaf per column under a fixed root. With zero
	 * columns, only the root appears.
	 */
	private void createParamColumnTree(){
		DxTreeNode rootNode=new DxTreeNode("元素变量","元素变量");
		rootNode.setExpanded(true);
		rootNode.setLeafIcon(3);
		rootNode.setExpandedIcon(4);
		rootNode.setCollapsedIcon(3);
		treeview1.setRoot(rootNode);		
		treeview1.setShowRoot(true);
		DxNormalDataManager paramcolumndao=DaoCreator.getNormalDao(this, (String)this.getWinParams("paramcolumndao"));
		paramcolumndao.reload();
		for(int i=0;i<paramcolumndao.getColumnCount();i++){
			DxField field=paramcolumndao.getField(paramcolumndao.getColumnName(i));
			String name=field.getFieldName();
			int type=field.getFieldType();
			// The node value packs name and type as "name&type"; for example, a field "amount" of
			// type 8 becomes "amount&8", which the tree action handlers split again.
			DxTreeNode node=new DxTreeNode(name,name+"&"+type);
			node.setFlag("hong");
			node.setLeafIcon(3);
			node.setExpandedIcon(2);
			node.setCollapsedIcon(1);
			rootNode.add(node);
		}	
	}
	
	private void createDataColumnTree(){
		DxTreeNode rootNode=new DxTreeNode("数据列变量","数据列变量");
		rootNode.setExpanded(true);
		rootNode.setLeafIcon(3);
		rootNode.setExpandedIcon(4);
		rootNode.setCollapsedIcon(3);
		treeview2.setRoot(rootNode);	
		treeview2.setShowRoot(true);
		DxNormalDataManager datacolumndao=DaoCreator.getNormalDao(this, (String)this.getWinParams("datacolumndao"));
		datacolumndao.reload();
		for(int i=0;i<datacolumndao.getColumnCount();i++){
			DxField field=datacolumndao.getField(datacolumndao.getColumnName(i));
			String name=field.getFieldName();
			int type=field.getFieldType();
			DxTreeNode node=new DxTreeNode(name,name+"&"+type);
			node.setFlag("data");
			node.setLeafIcon(3);
			node.setExpandedIcon(2);
			node.setCollapsedIcon(1);
			rootNode.add(node);
		}	
	}
	
	/**
	 * EmrDesignFunction.emrfunction gets the first chance at every flag, and only when it returns
	 * false are 10, 100 and 300 handled here. Flag 10 loads an existing file and ignores a blank
	 * path. Flag 100 creates blank content for a blank path, then renders and silently saves. Flag
	 * 300 passes a "kind|name" command such as "emrhdy|amount" to EmrDesignFunction.action.
	 */
	public void modalFunction(int flag,Object para){
		if(!EmrDesignFunction.emrfunction(flag, para, editor,this)){
			if(flag==10){
				String filepath = "";
				if(!("".equals(para.toString().trim()))){
					filepath=para.toString().trim();
				}
				// A path that is set but missing on the file server stops with a message and
				// leaves the current content untouched.
				if(!"".equals(filepath)){
					if(!WatHttpClientUtil.isFileExists(filepath,true)){
						dlg.messageDlg("导入模板文件异常，导入失败");
						return;
					}
					editor.setEmrPath(filepath);
					editor.renderEmr();
				}
			}else if(flag== 100){
				String filepath = "";
				if(!("".equals(para.toString().trim()))){
					filepath=para.toString().trim();
				}
				if(!"".equals(filepath)){
					if(!WatHttpClientUtil.isFileExists(filepath,true)){
						dlg.messageDlg("导入模板文件异常，导入失败");
						return;
					}
					editor.setEmrPath(filepath);
				}else{
					editor.createNewContent();
				}
				// The render runs for both the loaded file and the new blank content, before the
				// save writes it to "path".
				editor.renderEmr();
				this.saveDocument(false);
			}else if(flag== 300){
				EmrDesignFunction.action(para.toString(),this,editor);
			}
		}
	}
	
	private void barAction(String id){
		EmrDesignFunction.action(id,this,editor);
	}
	
	/**
	 * Writes to "path" only when the "cansave" param equals the String "true". The flag only
	 * controls whether the success or refusal message is shown.
	 */
	private void saveDocument(boolean flag){
		if("true".equals(this.getWinParams("cansave"))){
			String path=this.getWinParams("path").toString();
			editor.saveEmrContent(path);
			if(flag){
				dlg.messageDlg("保存模板成功");
			}
			return ;
		}
		if(flag){
			dlg.messageDlg("当前帐号不能保存此模板");
		}
	}

	/**
	 * Only commands that EmrDesignFunction.action does not handle reach here. "open" shows the
	 * template selector with flag 10, matching the flag-10 branch of modalFunction, and passes
	 * "mbid" through.
	 */
	private void editorAction(String command){
		if(!EmrDesignFunction.action(command,this,editor)){
			if("save".equals(command)){
				this.saveDocument(true);
			}else if("open".equals(command)){
				ReportTemplateSelectWindow form=ReportTemplateSelectWindow.newWindow();
				form.setWindow(this);
				form.setFlag(10);
				form.setWinParams("mbid", this.getWinParams("mbid"));
				form.showAsModal();
			}else{
				
			}
		}
	}
	
	private void emrEventAction(String actionid){
		
	}
	
	/**
	 * The page-setup window receives the editor object itself. Flag 10019 has no local branch in
	 * modalFunction, so only EmrDesignFunction.emrfunction could act on it.
	 */
	private void n2Action(){
		EmrPageSetupWindow form=EmrPageSetupWindow.newWindow();
		form.setWinParams("type", "setup");
		form.setWinParams("editor", editor);
		form.setWindow(this);
		form.setFlag(10019);
		form.showAsModal();
	}
	
	/**
	 * Passes a snapshot of the current editor content plus the company params. No setWindow call
	 * is made, so this preview does not report back through modalFunction.
	 */
	private void n4Action(){
		ReportTemplatePreviewWindow form=ReportTemplatePreviewWindow.newWindow();
		form.setWinParams("emrcontent", editor.getEmrContent());
		form.setWinParams("companyid", this.getWinParams("companyid"));
		form.setWinParams("companynumber", this.getWinParams("companynumber"));
		form.showAsModal();
	}
	
	private void nshowAction(){
		EmrInfoShowWindow form = EmrInfoShowWindow.newWindow();
		form.setWindow(this);
		form.setWinParams("content", editor.getEmrText());
		form.showAsModal();
	}
	
	/**
	 * Selecting the root or any node without the "hong" flag shows a prompt. The value is split on
	 * "&", so a name that itself contains "&" gives more than two parts and the error message. For
	 * example, "amount&8" opens the number-format window with hongtype "emrhdy" and flag 300, and
	 * "title&12" inserts "emrhdy|title" at once. Type codes not matched by any branch do nothing.
	 */
	private void treeview1Action(){
		DxTreeNode node=treeview1.getSelectedNode();
		if(node!=null){
			Object flag=node.getFlag();
			if(!"hong".equals(flag)){
				dlg.messageDlg("请选择元素变量");
				return;
			}
			String nodeValue=node.getValue().toString();
			String arr[]=nodeValue.split("&");
			if(arr.length==2){
				  if("1".equals(arr[1])||"12".equals(arr[1])){//文本类型，调用插入域函数
					  this.modalFunction(300, "emrhdy|"+arr[0]);
				  }else if("8".equals(arr[1])||"4".equals(arr[1])){//数字
					  ReportNumberFormatWindow form = ReportNumberFormatWindow.newWindow();
						form.setWindow(this);
						form.setFlag(300);
					  form.setWinParams("hongtype", "emrhdy");
					  form.setWinParams("value", arr[0]);
					  form.showAsModal();
				  }else if("91".equals(arr[1])||"92".equals(arr[1])||"93".equals(arr[1])){//日期对象
					  ReportDateFormatWindow form = ReportDateFormatWindow.newWindow();
						form.setWindow(this);
						form.setFlag(300);
					  form.setWinParams("hongtype", "emrhdy");
					  form.setWinParams("value", arr[0]);
					  form.showAsModal();
				  }else if("3".equals(arr[1])){//图片对象
					 this.modalFunction(300, "emrhdyimage|"+arr[0]);
				  }
			}else{
				dlg.messageDlg("参数异常");
			}
		}
	}
	
	/**
	 * Works like treeview1Action but requires the "data" flag and uses the "emrdatacolumn" kind.
	 * It has no image branch, so a type of 3 here does nothing.
	 */
	private void treeview2Action(){
		DxTreeNode node=treeview2.getSelectedNode();
		if(node!=null){
			Object flag=node.getFlag();
			if(!"data".equals(flag)){
				dlg.messageDlg("请选择数据列变量");
				return;
			}
			String nodeValue=node.getValue().toString();
			String arr[]=nodeValue.split("&");
			if(arr.length==2){
				  if("1".equals(arr[1])||"12".equals(arr[1])){//文本类型，调用插入域函数
					  this.modalFunction(300, "emrdatacolumn|"+arr[0]);
				  }else if("8".equals(arr[1])||"4".equals(arr[1])){//数字
					  ReportNumberFormatWindow form = ReportNumberFormatWindow.newWindow();
						form.setWindow(this);
						form.setFlag(300);
					  form.setWinParams("hongtype", "emrdatacolumn");
					  form.setWinParams("value", arr[0]);
					  form.showAsModal();
				  }else if("91".equals(arr[1])||"92".equals(arr[1])||"93".equals(arr[1])){//日期
					  ReportDateFormatWindow form = ReportDateFormatWindow.newWindow();
						form.setWindow(this);
						form.setFlag(300);
					  form.setWinParams("hongtype", "emrdatacolumn");
					  form.setWinParams("value", arr[0]);
					  form.showAsModal();
				  }
			}else{
				dlg.messageDlg("参数异常");
			}
		}
	}
	
	/**
	 * Outlook-bar commands go straight to EmrDesignFunction.action, and its return value is
	 * ignored. Editor commands go through editorAction so that save and open can fall back to
	 * local handling.
	 */
	protected void initEvent(){
		super.initEvent();
		outlookBar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				String id = (String) actionevent.getActionCommand();
				System.out.println("qxid:" + id);
				barAction(id);
			}
		});

		editor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				editorAction(actionevent.getActionCommand());
			}
		});

		n2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				n2Action();
			}
		});
		
		n4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				n4Action();
			}
		});
		
		nshow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				nshowAction();
			}
		});
		
		treeview1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				treeview1Action();
			}
		});
		
		treeview2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				treeview2Action();
			}
		});
	}
}
