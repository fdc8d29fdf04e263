/*
 * Keeps usage weights of keywords for the current company and user, with one named data manager
 * per kind of keyword, and uses them to rank other data sets. reloadMemory refills all ten stores
 * and their weight dictionaries. putMemory raises a keyword's weight or adds the keyword with
 * weight 1, and commitMemory writes back changed stores. processMemroy copies weights into a
 * caller's data set by keyword and sorts it with the highest weight first. putMemory, commitMemory
 * and processMemroy reach the stores through getMemoryDao, which maps a TYPE_ constant to one
 * store.
 */
package com.renvaDex.util;

import com.wat.core.component.AppInstance;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.core.util.MathUtil;
import com.wat.delphi.util.Delphi;
import com.wat.delphi.util.SequenceUtil;

public class OpenMainMemoryUtil {

	/**
	 * These values 0 to 9 pick a store in getMemoryDao and are written to the TYPE column of new
	 * rows, so renumbering them changes stored data.
	 */
	public final static int TYPE_ZS = 0;

	public final static int TYPE_ICD = 1;

	public final static int TYPE_LIS = 2;

	public final static int TYPE_YP = 3;

	public final static int TYPE_XM = 4;

	public final static int TYPE_JYCF = 5;

	public final static int TYPE_YF = 6;
	
	public final static int TYPE_PC = 7;
	
	public final static int TYPE_RIS = 8;
	
	public final static int TYPE_SJ = 9;
	
	/**
	 * 从数据库重新加载
	 */
	public static void reloadMemory() {
		DxNormalDataManager yszsmemorydao = DaoCreator.getNormalDao(
				AppInstance.getInstance(), "yszsmemorydao");

		DxNormalDataManager ysjbmemorydao = DaoCreator.getNormalDao(
				AppInstance.getInstance(), "ysjbmemorydao");

		DxNormalDataManager yslismemorydao = DaoCreator.getNormalDao(
				AppInstance.getInstance(), "yslismemorydao");

		DxNormalDataManager ysypmemorydao = DaoCreator.getNormalDao(
				AppInstance.getInstance(), "ysypmemorydao");

		DxNormalDataManager ysxmmemorydao = DaoCreator.getNormalDao(
				AppInstance.getInstance(), "ysxmmemorydao");

		DxNormalDataManager ysjycfmemorydao = DaoCreator.getNormalDao(
				AppInstance.getInstance(), "ysjycfmemorydao");
		
		DxNormalDataManager ysyfmemorydao = DaoCreator.getNormalDao(
				AppInstance.getInstance(), "ysyfmemorydao");
		
		DxNormalDataManager yspcmemorydao = DaoCreator.getNormalDao(
				AppInstance.getInstance(), "yspcmemorydao");
		
		DxNormalDataManager ysrismemorydao = DaoCreator.getNormalDao(
				AppInstance.getInstance(), "ysrismemorydao");
		
		DxNormalDataManager yssjmemorydao = DaoCreator.getNormalDao(
				AppInstance.getInstance(), "yssjmemorydao");

		// 重新加载
		yszsmemorydao.setNormalParameters(new Object[]{OpenMainUtil.getCurCompanyID(),OpenMainUtil.getCurUserAccount()});
		// The weight and keyword columns go in the same order that putMemory gives putDicMap. A
		// reload and later updates therefore feed one dictionary, which processMemroy reads by
		// keyword.
		yszsmemorydao.reloadByDictionary("权重", "关键字");
		// Every store takes the current company id, then the user account, as its query
		// parameters.
		ysjbmemorydao.setNormalParameters(new Object[]{OpenMainUtil.getCurCompanyID(),OpenMainUtil.getCurUserAccount()});
		ysjbmemorydao.reloadByDictionary("权重", "关键字");
		yslismemorydao.setNormalParameters(new Object[]{OpenMainUtil.getCurCompanyID(),OpenMainUtil.getCurUserAccount()});
		yslismemorydao.reloadByDictionary("权重", "关键字");
		ysypmemorydao.setNormalParameters(new Object[]{OpenMainUtil.getCurCompanyID(),OpenMainUtil.getCurUserAccount()});
		ysypmemorydao.reloadByDictionary("权重", "关键字");
		ysxmmemorydao.setNormalParameters(new Object[]{OpenMainUtil.getCurCompanyID(),OpenMainUtil.getCurUserAccount()});
		ysxmmemorydao.reloadByDictionary("权重", "关键字");
		ysjycfmemorydao.setNormalParameters(new Object[]{OpenMainUtil.getCurCompanyID(),OpenMainUtil.getCurUserAccount()});
		ysjycfmemorydao.reloadByDictionary("权重", "关键字");
		ysyfmemorydao.setNormalParameters(new Object[]{OpenMainUtil.getCurCompanyID(),OpenMainUtil.getCurUserAccount()});
		ysyfmemorydao.reloadByDictionary("权重", "关键字");
		yspcmemorydao.setNormalParameters(new Object[]{OpenMainUtil.getCurCompanyID(),OpenMainUtil.getCurUserAccount()});
		yspcmemorydao.reloadByDictionary("权重", "关键字");
		ysrismemorydao.setNormalParameters(new Object[]{OpenMainUtil.getCurCompanyID(),OpenMainUtil.getCurUserAccount()});
		ysrismemorydao.reloadByDictionary("权重", "关键字");
		yssjmemorydao.setNormalParameters(new Object[]{OpenMainUtil.getCurCompanyID(),OpenMainUtil.getCurUserAccount()});
		yssjmemorydao.reloadByDictionary("权重", "关键字");
	}
	
	/**
	 * 根据类型获取指定加载好的数据仓库
	 */
	public static DxDataManager getMemoryDao(int type) {
		if(type == TYPE_ZS) {
			DxNormalDataManager yszsmemorydao = DaoCreator.getNormalDao(
					AppInstance.getInstance(), "yszsmemorydao");
			// Only this store is loaded on demand. The other types are returned without a load
			// check, so they hold rows only after reloadMemory or another load.
			if(!yszsmemorydao.isAlreadyLoad()) {
				yszsmemorydao.reload();
			}
			return yszsmemorydao;
		} else if(type == TYPE_ICD) {
			DxNormalDataManager ysjbmemorydao = DaoCreator.getNormalDao(
					AppInstance.getInstance(), "ysjbmemorydao");
			return ysjbmemorydao;
		} else if(type == TYPE_LIS) {
			DxNormalDataManager yslismemorydao = DaoCreator.getNormalDao(
					AppInstance.getInstance(), "yslismemorydao");
			return yslismemorydao;
		} else if(type == TYPE_YP) {
			DxNormalDataManager ysypmemorydao = DaoCreator.getNormalDao(
					AppInstance.getInstance(), "ysypmemorydao");
			return ysypmemorydao;
		} else if(type == TYPE_XM) {
			DxNormalDataManager ysxmmemorydao = DaoCreator.getNormalDao(
					AppInstance.getInstance(), "ysxmmemorydao");
			return ysxmmemorydao;
		} else if(type == TYPE_JYCF) {
			DxNormalDataManager ysjycfmemorydao = DaoCreator.getNormalDao(
					AppInstance.getInstance(), "ysjycfmemorydao");
			return ysjycfmemorydao;
		} else if(type == TYPE_YF) {
			DxNormalDataManager ysyfmemorydao = DaoCreator.getNormalDao(
					AppInstance.getInstance(), "ysyfmemorydao");
			return ysyfmemorydao;
		} else if(type == TYPE_PC) {
			DxNormalDataManager yspcmemorydao = DaoCreator.getNormalDao(
					AppInstance.getInstance(), "yspcmemorydao");
			return yspcmemorydao;
		} else if(type == TYPE_RIS) {
			DxNormalDataManager ysrismemorydao = DaoCreator.getNormalDao(
					AppInstance.getInstance(), "ysrismemorydao");
			return ysrismemorydao;
		} else if(type == TYPE_SJ) {
			DxNormalDataManager yssjmemorydao = DaoCreator.getNormalDao(
					AppInstance.getInstance(), "yssjmemorydao");
			return yssjmemorydao;
		}
		
		// Any type outside 0 to 9 returns null, and putMemory or processMemroy then fail with a
		// NullPointerException on first use.
		return null;
	}
	
	/**
	 * 按行将关键字更新到仓库
	 */
	public static void putMemory(int type,String gjz) {
		
		// Keywords rejected by Delphi.isNullString leave every store untouched.
		if(Delphi.isNullString(gjz)) {
			return;
		}
		DxDataManager memorydao = getMemoryDao(type);
		// local makes the matching row current, and the one-argument column calls then act on that
		// row. Its weight grows by one as a string sum, so "4" becomes "5".
		if(memorydao.local("关键字", gjz)) {
			memorydao.setColumnValue("权重",MathUtil.add(memorydao.getColumnValueAsString("权重"),"1"));
		} else {
			// A new row is appended after the last one, made current, then filled: an id from the
			// named Oracle sequence, weight "1", and the owner company and account.
			memorydao.absolute(memorydao.insert(memorydao.getRowCount()));
			memorydao.setColumnValue("PKEY",SequenceUtil.getOracleNextSequenceId("SEQUENCE_HIS_PUB_MEDSERUSEMEMO")+"");
			memorydao.setColumnValue("TYPE",type+"");
			memorydao.setColumnValue("关键字",gjz);
			memorydao.setColumnValue("权重","1");
			memorydao.setColumnValue("CHOSCODE",OpenMainUtil.getCurCompanyID());
			memorydao.setColumnValue("ACCOUNT",OpenMainUtil.getCurUserAccount());
		}
		// Both branches leave the touched row current, so the dictionary entry is refreshed from
		// that row's weight and keyword.
		memorydao.putDicMap(memorydao.getColumnValueAsString("权重"), memorydao.getColumnValueAsString("关键字"));
	}
	
	/**
	 * 提交仓库
	 */
	public static void commitMemory() {
		// Each of the ten stores is checked in turn and committed only when it holds unsaved
		// changes.
		DxDataManager memorydao = getMemoryDao(TYPE_ZS);
		if(memorydao.hasDataChanged()) {
			memorydao.commit(1);
		}
		memorydao = getMemoryDao(TYPE_ICD);
		if(memorydao.hasDataChanged()) {
			memorydao.commit(1);
		}
		memorydao = getMemoryDao(TYPE_LIS);
		if(memorydao.hasDataChanged()) {
			memorydao.commit(1);
		}
		memorydao = getMemoryDao(TYPE_YP);
		if(memorydao.hasDataChanged()) {
			memorydao.commit(1);
		}
		memorydao = getMemoryDao(TYPE_XM);
		if(memorydao.hasDataChanged()) {
			memorydao.commit(1);
		}
		memorydao = getMemoryDao(TYPE_JYCF);
		if(memorydao.hasDataChanged()) {
			memorydao.commit(1);
		}
		memorydao = getMemoryDao(TYPE_YF);
		if(memorydao.hasDataChanged()) {
			memorydao.commit(1);
		}
		memorydao = getMemoryDao(TYPE_PC);
		if(memorydao.hasDataChanged()) {
			memorydao.commit(1);
		}
		memorydao = getMemoryDao(TYPE_RIS);
		if(memorydao.hasDataChanged()) {
			memorydao.commit(1);
		}
		memorydao = getMemoryDao(TYPE_SJ);
		if(memorydao.hasDataChanged()) {
			memorydao.commit(1);
		}
	}
	
	public static void processMemroy(int type,DxDataManager dao,String gjzColumn,String qzColumn) {
		// An empty ordering makes the sort use qz descending alone.
		processMemroy(type, dao, gjzColumn, qzColumn, "");
	}
	
	public static void processMemroy(int type,DxDataManager dao,String gjzColumn,String qzColumn,String orderByStr) {
		DxDataManager ysxmmemorydao = getMemoryDao(type);
		for(int i = 0;i < dao.getRowCount();i++){
			String gjz = dao.getColumnValueAsString(i, gjzColumn);
			if("J11.101".equals(gjz)){
				System.out.println("");
			}
			// Keywords with no dictionary entry keep the weight the row already had.
			if(ysxmmemorydao.hasDicValue(gjz)) {
				dao.setColumnValue(i, qzColumn, ysxmmemorydao.getDicValue(gjz));
			}
		}
		if("".equals(orderByStr)){
			// The sort always uses the column named qz, whatever qzColumn names, so weights copied
			// into another column do not affect order.
			dao.setSort(" qz desc");
		}else{
			// The extra ordering breaks ties on weight, so "mc asc" gives " qz desc,mc asc".
			dao.setSort(" qz desc,"+orderByStr);
		}
		dao.sort();
	}
	
	public static void processMemroy(int type,DxDataManager dao,String gjzColumn,String qzColumn,String orderByStr,boolean isSort) {
		DxDataManager ysxmmemorydao = getMemoryDao(type);
		for(int i = 0;i < dao.getRowCount();i++){
			String gjz = dao.getColumnValueAsString(i, gjzColumn);
			if(ysxmmemorydao.hasDicValue(gjz)) {
				dao.setColumnValue(i, qzColumn, ysxmmemorydao.getDicValue(gjz));
			}
		}
		// With isSort false the weights are copied but row order is left as it was.
		if(isSort){
			if("".equals(orderByStr)){
				dao.setSort(" qz desc");
			}else{
				dao.setSort(" qz desc,"+orderByStr);
			}
			dao.sort();
		}
	}

}
