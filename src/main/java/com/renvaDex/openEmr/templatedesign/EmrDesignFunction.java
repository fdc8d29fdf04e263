/*
 * Turns template-design menu commands, and the values that design dialogs hand back, into edits on
 * a DxEMREditor. action takes a command string and either edits the editor at once or opens a
 * modal window tagged with a numeric flag. emrfunction switches on those same flags, such as
 * 10000, 10003, 10030, and 10029 from the blank-template prompt, and unpacks para (usually a
 * String array) into editor calls. createNewDocument applies a fixed default page setup with no
 * rendering.
 */
package com.renvaDex.openEmr.templatedesign;

import com.renvaDex.openEmr.designwindow.EmrGdbtWindow2;
import com.renvaDex.openEmr.designwindow.EmrHdyWindow;
import com.renvaDex.openEmr.designwindow.EmrImageWindow;
import com.renvaDex.openEmr.parser.DxEmrContentParser;
import com.renvaDex.openEmr.parser.DxEmrElement;
import com.wat.component.DxEMREditor;
import com.wat.core.component.WatForm;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;

public class EmrDesignFunction {

	// 点击菜单，生成内容
	public static boolean action(String command, WatForm win, DxEMREditor editor ) {
		boolean result=false;

		if ("d_gdbt".equals(command)) {
			EmrGdbtWindow2 form = EmrGdbtWindow2.newWindow();
			form.setWindow(win);
			// The same number selects the setDesignGdbt branch in emrfunction, which reads three
			// strings from para.
			form.setFlag(10000);
			form.setWinParams("selecttext", editor.getSelectText());
			form.showAsModal();
			result=true;
		} else if ("d_hdy".equals(command)) {
			EmrHdyWindow form = EmrHdyWindow.newWindow();
			form.setWindow(win);
			// Flag 10003 matches the emrfunction branch that calls the four-argument setDesignHdy
			// with three parsed booleans.
			form.setFlag(10003);
			form.setWinParams("selecttext", editor.getSelectText());
			form.showAsModal();
			result=true;
		} else if ("d_inputbox".equals(command)) {
			editor.setInputBox();
			result=true;
		} else if ("d_inputunerline".equals(command)) {
			editor.setInputUnderLine(editor.getSelectText());
			result=true;
		} else if ("d_img".equals(command)) {// 插入图片
			EmrImageWindow form = EmrImageWindow.newWindow();
			form.setWindow(win);
			form.setFlag(10030);
			// Unlike the two windows above, this one receives the editor itself rather than the
			// selected text; flag 10030 matches the setDesignImg branch in emrfunction.
			form.setWinParams("editor", editor);
			form.showAsModal();
			result=true;
		} else if ("d_fyf".equals(command)) {// 设置去分页符
			editor.setDesignFyf();
			result=true;
		} else if ("d_spc".equals(command)) {// 设置去分拆
			editor.setDesignSpc();
			result=true;
		} else if ("d_checkbox".equals(command)) {
			editor.setDesignCheckBox();
			result=true;
		} else if ("d_pagenumber".equals(command)) {
			editor.setDesignPageNumber(100, 20);
			result=true;
		}else if ("d_barcode".equals(command)) {
			editor.setDesignCheckBox();
			result=true;
		}else if ("relation".equals(command)) {
			// Only type and subtype decide the result: it is true when type is s1 or s2 and
			// subtype is t3, and false otherwise.
			String emrtype=editor.getEMRType();
			String emrsuntype=editor.getEMRSunType();
			editor.getEMRZskid();
			editor.getEMRId();
			editor.getSelectText();
			editor.getZsdId();
			if("s1".equals(emrtype)||"s2".equals(emrtype))
			{
				if("t3".equals(emrsuntype))
				{
					result=true;
				}
			}
		}else if ("openblank".equals(command)) {// 打开空白模板
			// The dialog carries flag 10029, and the emrfunction branch for that flag opens the
			// page-setup window in "new" mode.
			win.dlg.messageDlg("确定重新生成新的空白电子病历模板", 2, 10029, 0);
			result=true;
		}else if ("returngjc".equals(command)) {// 替换关键词
			editor.getEMRType();
			String emrsuntype=editor.getEMRSunType();
			editor.getEMRZskid();
			String emrid=editor.getEMRId();
			String type=editor.getZsdId();
			String emrvalue=editor.getEMRValue();
			String emrgjctype=editor.getEMRVisibleType();
			// setDesignGjcHf is called only when the subtype is t10.
			if("t10".equals(emrsuntype))
			{
				editor.setDesignGjcHf(emrid,emrvalue,type,emrgjctype);
				result=true;
			}
			result=true;
		}else if ("d_datatable".equals(command)) {
			editor.setDesignDatatable();
			result=true;
		}else if ("emrdataelement".equals(command)) {// 弹出可选表头
			String emrid=editor.getEMRId();
			String emrzskid=editor.getEMRZskid();
			String emrzsdid=editor.getZsdId();
			String emrvalue=editor.getEMRValue();
			String emrtype=editor.getEMRType();
			String emrsuntype=editor.getEMRSunType();
			// ZsdId must split on '&' into exactly two parts; if it is null, empty or any other
			// count, nothing is sent to the editor. For example, "base&x" loads the select-item
			// DAO filtered by emrzskid.
			if(emrzsdid!=null&&!"".equals(emrzsdid)){
				String[] strs=emrzsdid.split("&");
				if(strs.length==2){
					DxNormalDataManager emrdao=null;
					//说明是自定义的选项
					if("base".equals(strs[0])){
						emrdao=DaoCreator.getNormalDao("emrelementselectitemdao");
						emrdao.setNormalParameters(new Object[] {emrzskid});
						emrdao.reload();
					}else{//这是知识点自带的选项
						// If the first part is not "base", it must split on '@' into exactly two
						// pieces to load the standard-range DAO. Otherwise emrdao stays null and
						// is still passed to sendEmrDataElement.
						String temp=strs[0];
						String[] tempstr=temp.split("@");
						if(tempstr.length==2){
							emrdao=DaoCreator.getNormalDao("emrstdrangedao");
							emrdao.setNormalParameters(new Object[] {emrzskid});
							emrdao.reload();
						}
					}
					editor.sendEmrDataElement(emrdao,emrtype,emrsuntype,emrzskid,emrvalue,emrid);
					
				}
			}
		}else{
			// Covers commands built with a prefix. String.replace removes every occurrence of the
			// prefix text, not only a leading one.
			int index=command.indexOf("emrhdy|");
			if(index>=0){//设置后带有集合
				command=command.replace("emrhdy|", "");
				// For "emrhdy|a|b", the remainder "a|b" splits in two and b is passed before a.
				// For any other count, such as "emrhdy|x" or "emrhdy|a|b|c", the whole remainder
				// goes to the four-argument overload.
				String[] strs=command.split("[\\|]");
				if(strs.length==2){
					editor.setDesignHdy(strs[1], strs[0], false, false,false);
				}else{
					editor.setDesignHdy(command, false, false, false);
				}
			}else{
				// These two checks do not exclude each other: both run in turn, and the gjcclick
				// check sees the string already stripped of "emrdatacolumn|".
				index=command.indexOf("emrdatacolumn|");
				if(index>=0){//设置表格的
					command=command.replace("emrdatacolumn|", "");
					editor.setDesignDataColumn(command, false, false, false);
				}
				index=command.indexOf("gjcclick|");
				if(index>=0){//设置关键词替换
					command=command.replace("gjcclick|", "");
					// "gjcclick|k@watgjc@v" yields k and v. Without exactly two parts nothing is
					// set, and split drops trailing empty parts, so "k@watgjc@" gives one part.
					String[] strs=command.split("@watgjc@");
					if(strs.length==2){
						editor.setDesignGjc(strs[0], strs[1], false);
					}
				}
			}
		}
		return result;
	}

	// 弹窗传值后生成内容
	public static boolean emrfunction(int flag, Object para, DxEMREditor editor,WatForm win) {
		boolean result=false;
		if (flag==10000) {
			String[] ps = (String[]) para;
			editor.setDesignGdbt(ps[0],ps[1],ps[2]);
			result=true;
		} else if (flag==10002) {
			editor.setDesignCancle();
			result=true;
		} else if (flag == 10003) {
			String[] ps = (String[]) para;
			editor.setDesignHdy(ps[0], Boolean.parseBoolean(ps[1]), Boolean.parseBoolean(ps[2]),Boolean.parseBoolean(ps[3]));
			result=true;
		}else if (flag==10004) {
			String[] ps = (String[]) para;
			editor.setDesignGdwb(ps[0],ps[1],ps[2]);
			result=true;
		} else if (flag == 10005) {
			String[] ps = (String[]) para;
			editor.setDesignSingleSelect(ps[0],Boolean.parseBoolean(ps[1]),ps[2],ps[3]);
			result=true;
		} else if (flag == 10006) {
			String[] ps = (String[]) para;
			editor.setDesignMultiSelect(ps[0], Boolean.parseBoolean(ps[1]),ps[2],ps[3]);
			result=true;
		} else if (flag == 10007) {
			String[] ps = (String[]) para;
			editor.setDesignHasnoSelect(ps[0], Boolean.parseBoolean(ps[1]),ps[2],ps[3]);
			result=true;
		} else if (flag == 10008) {
			String[] ps = (String[]) para;
			// The first two entries are passed swapped, ps[1] before ps[0], and the 10009 and
			// 10010 branches do the same.
			editor.setDesignGdbtProperty(ps[1], ps[0],ps[2],ps[3]);
			result=true;
		} else if (flag == 10009) {
			String[] ps = (String[]) para;
			editor.setDesignGdwbProperty(ps[1], ps[0],ps[2],ps[3]);
			result=true;
		} else if (flag == 10010) {
			String[] ps = (String[]) para;
			editor.setDesignHdyProperty(ps[1], ps[0],Boolean.parseBoolean(ps[2]),Boolean.parseBoolean(ps[3]),Boolean.parseBoolean(ps[4]));
			result=true;
		} else if (flag == 10011) {//按子类型设置单选、多选或无选项选择器的属性
			String[] ps = (String[]) para;
			String emrtype=ps[3];
			String emrsuntype=ps[4];
			String emrid=ps[5];
			String emrzsdid=ps[6];
			// The subtype picks the single-select, multi-select or no-option property setter; any
			// other subtype changes nothing but still returns true.
			if("t1".equals(emrsuntype)){
				editor.setDesignSingleSelectProperty(ps[0],Boolean.parseBoolean(ps[1]),ps[2],emrzsdid,emrid);
			}else if("t2".equals(emrsuntype)){
				editor.setDesignMultiSelectProperty(ps[0],Boolean.parseBoolean(ps[1]),ps[2],emrzsdid,emrid);
			}else if("t3".equals(emrsuntype)){
				editor.setDesignHasnoSelectProperty(ps[0],Boolean.parseBoolean(ps[1]),ps[2],emrzsdid,emrid);
			}
			result=true;
		} else if (flag == 10012) {// 设置subunmenu，一般是点击后生成的
			String[] ps = (String[]) para;
			String emrkey=ps[0];
			String emrvalue=ps[1];
			String emrid=ps[2];
			editor.setEditorSelect(emrkey, emrvalue,emrid);
			result=true;
		}else if (flag == 10013) {// 设置subunmenu，一般是点击后生成的
			String[] ps = (String[]) para;
			String emrkey=ps[0];
			String emrvalue=ps[1];
			String emrid=ps[2];
			editor.setEditorSelectcaninput(emrkey, emrvalue,emrid);
			result=true;
		}else if (flag == 10014) {// 设置subunmenu，一般是点击后生成的
			String[] ps = (String[]) para;
			String emrkey=ps[0];
			String emrvalue=ps[1];
			String emrid=ps[2];
			editor.setEditorSelect(emrkey, emrvalue,emrid);
		}else if (flag == 10015) {// 设置subunmenu，一般是点击后生成的
			String[] ps = (String[]) para;
			String emrkey=ps[0];
			String emrvalue=ps[1];
			String emrid=ps[2];
			editor.setEditorSelectcaninput(emrkey, emrvalue,emrid);
			result=true;
		}else if (flag == 10016) {// 设置subunmenu，一般是点击后生成的
			String[] ps = (String[]) para;
			String emrkey=ps[0];
			String emrvalue=ps[1];
			String emrid=ps[2];
			editor.setEditorSelect(emrkey, emrvalue,emrid);
			result=true;
		}else if (flag == 10017) {// 设置subunmenu，一般是点击后生成的
			String[] ps = (String[]) para;
			String emrkey=ps[0];
			String emrvalue=ps[1];
			String emrid=ps[2];
			editor.setEditorSelectcaninput(emrkey, emrvalue,emrid);
			result=true;
		}else if(flag==10018){//设置纸张格式
			// para is an '&'-joined string of width, height, line height, left, right, top and
			// bottom padding and letter spacing, with an optional ninth value for setPortrait,
			// which otherwise gets -1. For example, "210&297&1.5&10&10&10&10&0" gives r = -1.
			// Fewer than eight parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
			// throws NumberFormatException.
			String[] ps=para.toString().split("&");
			String width=ps[0];
			String height=ps[1];
			String lineheight=ps[2];
			String paddingleft=ps[3];
			String paddingright=ps[4];
			String paddingtop=ps[5];
			String paddingbottom=ps[6];
			String letterSpace=ps[7];
			int r = -1;
			if(ps.length>=9){
				r=Integer.parseInt(ps[8]);
			}
			
			editor.setPageHeight(Integer.parseInt(height));
			editor.setPageWidth(Integer.parseInt(width));
			editor.setLineHeight(Float.parseFloat(lineheight));
			editor.setLetterSpacing(Float.parseFloat(letterSpace));
			editor.setPagePadding(Float.parseFloat(paddingleft),Float.parseFloat(paddingright),Float.parseFloat(paddingtop),Float.parseFloat(paddingbottom));
			editor.setPortrait(r);
			// After the settings, this branch also calls createNewContent and renderEmr, which the
			// otherwise identical 10019 branch does not.
			editor.createNewContent();
			editor.renderEmr();
			result=true;
		}else if(flag==10019){//设置纸张格式
			String[] ps=para.toString().split("&");
			String width=ps[0];
			String height=ps[1];
			String lineheight=ps[2];
			String paddingleft=ps[3];
			String paddingright=ps[4];
			String paddingtop=ps[5];
			String paddingbottom=ps[6];
			String letterSpace=ps[7];
			int r = -1;
			if(ps.length>=9){
				r=Integer.parseInt(ps[8]);
			}
			
			editor.setPageHeight(Integer.parseInt(height));
			editor.setPageWidth(Integer.parseInt(width));
			editor.setLineHeight(Float.parseFloat(lineheight));
			editor.setLetterSpacing(Float.parseFloat(letterSpace));
			editor.setPagePadding(Float.parseFloat(paddingleft),Float.parseFloat(paddingright),Float.parseFloat(paddingtop),Float.parseFloat(paddingbottom));
			editor.setPortrait(r);
			result=true;
		}else if (flag==10020) {
			String[] ps = (String[]) para;
			String zskid=ps[0];
			String zsdid=ps[1];
			String name=ps[2];
			editor.setDesignTimeSelect(name,zskid,zsdid);
			result=true;
		} else if (flag == 10021) {
			String[] ps = (String[]) para;
			String zskid=ps[0];
			String zsdid=ps[1];
			String name=ps[2];
			String emrid=ps[3];
			editor.setDesignTimeProperty(name,zskid,zsdid,emrid);
			result=true;
		} else if (flag == 10022) {
			String[] ps = (String[]) para;
			String zskid=ps[0];
			String zsdid=ps[1];
			String name=ps[2];
			editor.setDesignNumberSelect(name,zskid,zsdid);
			result=true;
		} else if (flag == 10023) {
			String[] ps = (String[]) para;
			String zskid=ps[0];
			String zsdid=ps[1];
			String name=ps[2];
			String emrid=ps[3];
			editor.setDesignNumberProperty(name,zskid,zsdid,emrid);
			result=true;
		} else if (flag == 10024) {
			String[] ps = (String[]) para;
			String zskid=ps[0];
			String zsdid=ps[1];
			String name=ps[2];
			editor.setDesignCharSelect(name,zskid,zsdid);
			result=true;
		} else if (flag == 10025) {
			String[] ps = (String[]) para;
			String zskid=ps[0];
			String zsdid=ps[1];
			String name=ps[2];
			String emrid=ps[3];
			editor.setDesignCharProperty(name,zskid,zsdid,emrid);
			result=true;
		}else if (flag == 10026) {// 设置subunmenu，一般是点击后生成的,时间选择点击后设置自身元素点击模板事件
			String[] ps = (String[]) para;
			String emrkey=ps[0];
			String emrvalue=ps[1];
			String emrid=ps[2];
			editor.setEditorSelect(emrkey, emrvalue,emrid);
			result=true;
		}else if (flag == 10027) {// 设置subunmenu，一般是点击后生成的，数值选择
			String[] ps = (String[]) para;
			String emrkey=ps[0];
			String emrvalue=ps[1];
			String emrid=ps[2];
			editor.setEditorSelect(emrkey, emrvalue,emrid);
			result=true;
		}else if (flag == 10028) {// 设置subunmenu，一般是点击后生成的,字符选择点击后设置自身元素点击模板事件
			String[] ps = (String[]) para;
			String emrkey=ps[0];
			String emrvalue=ps[1];
			String emrid=ps[2];
			editor.setEditorSelect(emrkey, emrvalue,emrid);
			result=true;
		}else if(flag==10029){//打开空白信息
			// Flag 10018 routes the page-setup result to the branch that also calls
			// createNewContent and renderEmr.
			EmrPageSetupWindow form = EmrPageSetupWindow.newWindow();
			form.setWinParams("type", "new");
			form.setWindow(win);
			form.setFlag(10018);
			form.showAsModal();
		}else if(flag==10030){//设置图片向导
			String[] ps=(String[]) para;
			// The fourth entry is optional: if it is missing or null, v stays false.
			// Boolean.valueOf yields true only for "true", ignoring case.
			boolean v=false;
			if(ps.length>=4){
				if(ps[3]!=null){
					v=Boolean.valueOf(ps[3]);
				}
			}
			editor.setDesignImg(Integer.parseInt(ps[0]), Integer.parseInt(ps[1]), ps[2],v);
			result=true;
		}else if(flag==10031){//设置图片属性
			String[] ps=(String[]) para;
			boolean v=false;
			int watleft=0;
			int wattop=0;
			// ps[1] and ps[2] are parsed in every case. ps[4] sets v only when it is present and
			// not null, and the offsets come from ps[5] and ps[6] only with at least seven entries
			// that each pass Delphi.isInteger; otherwise they stay 0.
			if(ps.length>=5){
				if(ps[4]!=null){
					v=Boolean.valueOf(ps[4]);
				}
				if(ps.length>=7){
					if(Delphi.isInteger(ps[5]))
					{
						watleft=Integer.parseInt(ps[5]);
					}
					if(Delphi.isInteger(ps[6]))
					{
						wattop=Integer.parseInt(ps[6]);
					}
				}
			}
			editor.setDesignImgProperty(Integer.parseInt(ps[1]), Integer.parseInt(ps[2]), ps[3], ps[0], v,watleft,wattop);
			result=true;
		}else if (flag == 10032) {
			String[] ps = (String[]) para;
			editor.setEditorYjs(ps[0],ps[1],ps[2],ps[3],ps[4],ps[5]);
			result=true;
		}else if(flag==10033){
			// The current EMR text is parsed to see whether a section-begin element already exists
			// for the id in para. If one does, the user gets a message and this path inserts no
			// second one.
			DxEmrContentParser parser=new DxEmrContentParser(editor.getEmrText());
			parser.beginParser();
			boolean haselement=parser.hasSectionBeginElememt(para.toString());
			if(haselement){
				win.dlg.messageDlg("已存在绑定此知识点的段落起始符");
			}else{
				editor.setDesignSectionBegin(para.toString());
			}
			result=true;
		}
		else if(flag==10034){//设置段落结束符
			String[] ps = (String[]) para;
			editor.setDesignSectionEnd(ps[0], ps[1]);
		}
		else if(flag==10035){
			String[] ps = (String[]) para;
			DxEmrContentParser parser=new DxEmrContentParser(editor.getEmrText());
			parser.beginParser();
			boolean haselement=parser.hasSectionBeginElememt(ps[0]);
			if(haselement){
				win.dlg.messageDlg("已存在绑定此知识点的段落起始符");
			}else{
				// With no duplicate, the section-end element is looked up by ps[1], and endid
				// stays empty when none is found.
				DxEmrElement element=parser.findSectionEndElementByEmrid(ps[1]);
				String endid="";
				if(element!=null){
					endid=element.getId();
				}
				editor.setDesignSectionBeginProperty(ps[0], ps[1],endid);
			}
		}
		else if(flag==10036){//点击关键词设置
			String[] ps = (String[]) para;
			editor.setDesignGjcProperty(ps[0], ps[1],ps[2],ps[3]);
		}
		else if(flag==10037){
			String[] ps = (String[]) para;
			editor.setQcgsContent(ps[0], ps[1],ps[2],ps[3],ps[4]);
			result=true;
		}else if(flag==10038){
			String[] ps=(String[])para;
			// The offsets and size default to the string "0" and are taken from ps[5], ps[6],
			// ps[1] and ps[2] only when there are at least seven entries; ps[0], ps[3] and ps[4]
			// are read every time.
			String watleft="0";
			String wattop="0";
			String width="0";
			String height="0";
			if(ps.length>=7){
				watleft=ps[5];
				wattop=ps[6];
				width=ps[1];
				height=ps[2];
			}
			editor.setDesignPageNumberProperty(width,height,watleft, wattop, ps[3], ps[4], ps[0]);
			result=true;
		}
		return result;
	}

	/**
	 * Applies the same values the page-setup string "210&297&1.5&10&10&10&10&0" would, but calls
	 * no setPortrait, createNewContent or renderEmr.
	 */
	public static void createNewDocument(DxEMREditor editor) {
		String width="210";
		String height="297";
		String lineheight="1.5";
		String paddingleft="10";
		String paddingright="10";
		String paddingtop="10";
		String paddingbottom="10";
		String letterSpace="0";

		editor.setPageHeight(Integer.parseInt(height));
		editor.setPageWidth(Integer.parseInt(width));
		editor.setLineHeight(Float.parseFloat(lineheight));
		editor.setLetterSpacing(Float.parseFloat(letterSpace));
		editor.setPagePadding(Float.parseFloat(paddingleft),Float.parseFloat(paddingright),Float.parseFloat(paddingtop),Float.parseFloat(paddingbottom));
	}
}
