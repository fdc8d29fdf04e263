/*
 * Generates bill numbers from numbering rules set per function and per organisation. The rule
 * header comes from functionbilldao, keyed by function and organisation, and its ordered detail
 * rows come from functionbilldetaildao, keyed by BILL_ID and organisation. setBillNo validates the
 * rules and getBillNo builds a LIKE pattern from them, reads the current maximum from the target
 * table and returns the next number. getNoBillno returns only the pattern's fixed prefix, while
 * getMaxno ignores the rules and works from a prefix and width the caller supplies. Literal values
 * put into the built SQL go through escapeSql.
 */
package com.renvaDex.util;

import com.wat.core.component.AppInstance;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.core.util.MathUtil;
import com.wat.delphi.util.Delphi;

/**
 * 单据编号生成格式公用类
 */
public class CreateBillNo {
	
	
	/**
	 * 判断当前功能当前机构是否启用了单据编号功能
	 * 
	 * @param function
	 *            当前功能
	 * @param getUserCompanyID
	 *            当前机构标识
	 * @return
	 */
	public static int isBillUpdate(String function, String getUserCompanyID) {
		// 得到当前机构有哪些单据设置功能
		DxNormalDataManager viewfuncdao = DaoCreator.getNormalDao(AppInstance
				.getInstance(), "functionbilldao");
		viewfuncdao
				.setNormalParameters(new Object[] { function, getUserCompanyID });
		viewfuncdao.reload();
		// Returns Bill_Update from the DAO's current row after the reload.
		return viewfuncdao.getColumnValueAsInt("Bill_Update");
	}
	/**
	 * 设置单据编号规则是否成功
	 * 
	 * @param function
	 *            功能编号
	 * @return "true" 可以生成单据号码 否则不能生成单据号码
	 */
	public static String setBillNo(String function, String getUserCompanyID) {
		// 得到当前机构有哪些单据设置功能
		DxNormalDataManager viewfuncdao = DaoCreator.getNormalDao(AppInstance
				.getInstance(), "functionbilldao");
		viewfuncdao
				.setNormalParameters(new Object[] { function, getUserCompanyID });
		viewfuncdao.reload();
		// Returns "true" only when there is exactly one header, one to five detail rows, and a
		// last detail of BILLDE_TYPE "2". Every other case returns a message string, so callers
		// must compare the result with "true".
		if (viewfuncdao.getRowCount() > 1) {
			return "提示:每个模块编码规则只允许设置1种,请通知相关人员重新设置该模块编码规则!";
		}
		if (viewfuncdao.getRowCount() <= 0) {
			return "提示:该模块没有设置编码规则,请通知相关人员设置该模块编码规则!";
		}
		// 得到当前功能编码规则明细表
		DxNormalDataManager viewfuncdetaildao = DaoCreator.getNormalDao(
				AppInstance.getInstance(), "functionbilldetaildao");
		// The detail rows are keyed by the single header's BILL_ID and the same organisation.
		viewfuncdetaildao.setNormalParameters(new Object[] {
				viewfuncdao.getColumnValueAsString("BILL_ID"),
				getUserCompanyID });
		viewfuncdetaildao.reload();
		if (viewfuncdetaildao.getRowCount() <= 0) {
			return "提示:该模块编码规则不存在规则明细,请通知相关人员设置该模块编码规则明细!";
		}
		if (viewfuncdetaildao.getRowCount() > 5) {
			return "提示:该模块编码规则明细不允许超过5种,请通知相关人员设置该模块编码规则明细!";
		}
		// 判断当前单据明细中最后一行必须是流水号的种类
		if (!viewfuncdetaildao.getColumnValueAsString(
				viewfuncdetaildao.getRowCount() - 1, "BILLDE_TYPE").equals("2")) {
			return "提示:该模块编码规则明细中流水号编码规则必须放在最后一行,请通知相关人员设置该模块编码规则明细!";
		}
		return "true";
	}
	/**
	 * 根据管理机构查询该机构机构单据编码生成规则
	 * @param function  模块标识
	 * @param tablename 查询表名
	 * @param filedname 查询字段
	 * @param gzyljg 管理机构
	 * @return 单据号
	 */
	public static String getBillNo(String function,String tablename,String filedname ,String gzyljg){
		// gzyljg is used both for the rule lookup and as the companyid filter.
		return getBillNo(function, tablename, filedname, gzyljg, gzyljg);
	}
	/**
	 * 根据机构查询该机构单据编码生成规则
	 * 
	 * @param function
	 *            功能编号 tablename 查询表名 filedname
	 *            对应查询表单据号码字段 gzyljg 管理机构 yljg 机构标识
	 * @return 最大号码字符串,请结合相应的数据表相应列的长度使用。
	 *
	 */
	public static String getBillNo(String function,String tablename,String filedname ,String gzyljg,String yljg) {
		//判断当前单据编码生成规则设置是否合理
		if(setBillNo(function, gzyljg).equals("true")){
			//得到当前机构当前功能对应单据设置规则 
			DxNormalDataManager viewfuncdao = DaoCreator.getNormalDao(AppInstance
					.getInstance(), "functionbilldao");
			// This re-queries the header setBillNo has just validated, so exactly one header row
			// is present.
			viewfuncdao.setNormalParameters(new Object[] { function, gzyljg });
			viewfuncdao.reload();
			// 得到当前功能编码规则明细表
			DxNormalDataManager viewfuncdetaildao = DaoCreator.getNormalDao(
					AppInstance.getInstance(), "functionbilldetaildao");
			viewfuncdetaildao
					.setNormalParameters(new Object[] {
							viewfuncdao.getColumnValueAsString("BILL_ID"),
							gzyljg });
			viewfuncdetaildao.reload();
			// serial becomes the width of the type-2 value. setBillNo guarantees the last row is
			// type 2, so the fixed parts all come before the underscores.
			int serial=0;
			StringBuffer billnostr=new StringBuffer("");
			// Builds a LIKE pattern. Types 0 and 3 append their value, type 1 appends
			// Delphi.returnRightDateTime of its value, and type 2 appends one underscore per
			// character of its value; other types are skipped. Example: "BX" then "0000" gives
			// "BX____", with a serial width of 4.
			for(int i=0;i<viewfuncdetaildao.getRowCount();i++){
				String billtype=viewfuncdetaildao.getColumnValueAsString(i, "BILLDE_TYPE");
				String billvalue=viewfuncdetaildao.getColumnValueAsString(i, "BILLDE_VALUE");
				if(billtype.equals("0")){
					billnostr.append(billvalue);
				}else if(billtype.equals("1")){
					billnostr.append(Delphi.returnRightDateTime(billvalue));
				}else if(billtype.equals("2")){
					// If several type-2 rows exist, each one adds underscores, but the last one's
					// length sets the width.
					serial=billvalue.length();
					for(int j=0;j<billvalue.length();j++){
						billnostr.append("_");
					}
				}else if(billtype.equals("3")){
					billnostr.append(billvalue);
				}
			}
			// A blank field name, table name or gzyljg returns the string "false", unlike the null
			// returned when the rules are rejected.
			if(filedname==null||"".equals(filedname.trim())){
				return "false";
			}
			if(tablename==null||"".equals(tablename.trim())){
				return "false";
			}
			if(gzyljg==null||"".equals(gzyljg.trim())){
				return "false";
			}
			/**
			 * 以下代码用于查询最大的流水号码
			 */
			String selectstr="select max("+filedname+") as biillno from "+tablename +" where "+filedname+" like '"+escapeSql(billnostr.toString())+"' and  companyid='"+escapeSql(yljg)+"' ";
			// Each underscore matches exactly one character in LIKE, so only existing numbers with
			// the same fixed parts and the same serial length for this companyid are considered.
			DxNormalDataManager viewnumdao=new DxNormalDataManager(selectstr);
			viewnumdao.reload();
			// first and last bound the serial run. The same positions in the old number hold its
			// serial, e.g. pattern "BX____" gives first 2, last 5.
			int first=billnostr.indexOf("_");
			int last=billnostr.lastIndexOf("_");
			// With no existing number, the result is the fixed prefix before first plus 1
			// formatted by toDefiniteLengthString to width serial with "0" fill.
			if(viewnumdao.getColumnValueAsString("biillno")==null||"".equals(viewnumdao.getColumnValueAsString("biillno").trim())){
				//如果最大流水号为空,就从1开始
				return billnostr.substring(0, first).toString()+Delphi.toDefiniteLengthString(1L,serial,"0");
			}else{
				String oldbillno=viewnumdao.getColumnValueAsString("biillno");
				// Example: old "BX0041" with first 2 and last 5 gives "0041", which parses to 41,
				// so the next serial is 42.
				String temp=oldbillno.substring(first,last+1);
				if(!Delphi.isNumber(temp)){
					//如果得到的流水号码不是数字,返回null
					return null;
				}
				int oldint=Integer.valueOf(temp);
				int newint=oldint+1;
				return billnostr.substring(0, first).toString()+Delphi.toDefiniteLengthString(newint,serial,"0");
			}
			
			
		}else{
			// null marks rules that failed setBillNo.
			return null;
		}
	}
	/**
	 * 
	 * 
	 * @param function
	 *            功能编号 tablename 查询表名 filedname
	 *            对应查询表单据号码字段 gzyljg 管理机构
	 * @return 单据号码前缀
	 *
	 */
	public static String getNoBillno(String function,String tablename,String filedname ,String gzyljg){
		// gzyljg serves as both organisation arguments, as in getBillNo.
		return getNoBillno(function, tablename, filedname, gzyljg, gzyljg);
	}
	/**
	 * 根据机构查询该机构单据编码生成规则
	 * 
	 * @param function
	 *            功能编号 tablename 查询表名 filedname
	 *            对应查询表单据号码字段 gzyljg 管理机构 yljg 机构标识
	 * @return 单据号码前缀
	 *
	 */
	public static String getNoBillno(String function,String tablename,String filedname ,String gzyljg,String yljg) {
		//判断当前单据编码生成规则设置是否合理
		if(setBillNo(function, gzyljg).equals("true")){
			//得到当前机构当前功能对应单据设置规则 
			DxNormalDataManager viewfuncdao = DaoCreator.getNormalDao(AppInstance
					.getInstance(), "functionbilldao");
			viewfuncdao.setNormalParameters(new Object[] { function, gzyljg });
			viewfuncdao.reload();
			// 得到当前功能编码规则明细表
			DxNormalDataManager viewfuncdetaildao = DaoCreator.getNormalDao(
					AppInstance.getInstance(), "functionbilldetaildao");
			viewfuncdetaildao
					.setNormalParameters(new Object[] {
							viewfuncdao.getColumnValueAsString("BILL_ID"),
							gzyljg });
			viewfuncdetaildao.reload();
			int serial=0;
			StringBuffer billnostr=new StringBuffer("");
			for(int i=0;i<viewfuncdetaildao.getRowCount();i++){
				String billtype=viewfuncdetaildao.getColumnValueAsString(i, "BILLDE_TYPE");
				String billvalue=viewfuncdetaildao.getColumnValueAsString(i, "BILLDE_VALUE");
				if(billtype.equals("0")){
					billnostr.append(billvalue);
				}else if(billtype.equals("1")){
					billnostr.append(Delphi.returnRightDateTime(billvalue));
				}else {
					if(billtype.equals("2")){
						serial=billvalue.length();
						for(int j=0;j<billvalue.length();j++){
							billnostr.append("_");
						}
					}else if(billtype.equals("3")){
						billnostr.append(billvalue);
					}
					
				}
			}
			if(filedname==null||"".equals(filedname.trim())){
				return "false";
			}
			if(tablename==null||"".equals(tablename.trim())){
				return "false";
			}
			// In this overload the blank check is on yljg.
			if(yljg==null||"".equals(yljg.trim())){
				return "false";
			}
			/**
			 * 以下代码用于查询最大的流水号码
			 */
			String selectstr="select max("+filedname+") as biillno from "+tablename +" where "+filedname+" like '"+escapeSql(billnostr.toString())+"' and  choscode='"+escapeSql(yljg)+"' ";
			DxNormalDataManager viewnumdao=new DxNormalDataManager(selectstr);
			viewnumdao.reload();
			int first=billnostr.indexOf("_");
			int last=billnostr.lastIndexOf("_");
			// Returns the fixed part before the first underscore, e.g. "BX" for pattern "BX____".
			return billnostr.substring(0, first).toString();
			
			
		}else{
			return null;
		}
	}	
	/**
	 * 通过机构来获取最大编号（位数不够补0）
	 * 
	 * @param qz
	 *            前缀
	 * @param serial
	 *            自定义位数
	 * @param tablename
	 *            表名称
	 * @param filedname
	 *            编号字段名称
	 * @param choscode
	 *            机构标识
	 * @return 返回最大编号（前缀+补0后的编号）
	 */
	public static String getMaxno(String qz,int serial,String tablename,String filedname ,String choscode){
		// The WHERE clause is built from whichever of qz and choscode are non-blank, joined with
		// and when both are present.
		String ls = "";
		int len = serial ;
		// The padding width is the serial width.
		if(!Delphi.isNullString(qz)){
			// The trailing % matches anything after the prefix, so the maximum is taken over all
			// numbers starting with qz.
			ls = filedname +" like '"+ escapeSql(qz) +"%'" ;
		}
		if(!Delphi.isNullString(choscode)){
			if(ls.length()>0){
				ls = ls + " and choscode ='"+ escapeSql(choscode) +"'" ;
			}else{
				ls = "choscode ='"+ escapeSql(choscode) +"'" ;
			}
		}
		String selectstr="select max("+filedname+") as maxno from "+tablename +" where "+ ls ;
		DxNormalDataManager viewnumdao=new DxNormalDataManager(selectstr);
		viewnumdao.reload();
		
		String maxno = viewnumdao.getColumnValueAsString("maxno");
		int num = 1;
		// A blank maximum, or a tail that is not numeric, keeps num at 1.
		if(!Delphi.isNullString(maxno)){
			//去除前缀
			if(maxno.length()>=len){
				// Keeps the last len characters, e.g. "RK0041" with len 4 gives "0041". A maximum
				// shorter than len is checked whole.
				maxno = maxno.substring(maxno.length()-len,maxno.length());
			}
			if(Delphi.isNumber(maxno)){
				 //加1
				num = Integer.parseInt(MathUtil.add(maxno,"1")); 
			}
		}
		// String.format pads num with leading zeros to len digits, e.g. qz "RK", len 4, num 42
		// gives "RK0042". A num with more digits is printed in full.
		return qz + String.format("%0"+len+"d",num);
	}
	
	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling single quotes keeps the value inside its quoted literal. null passes through
		// and is concatenated as the text null.
		return value == null ? null : value.replace("'", "''");
	}

}
