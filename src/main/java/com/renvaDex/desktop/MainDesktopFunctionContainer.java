/*
 * Keeps per-user caches of frequently used desktop functions in two static maps, both keyed by
 * company id and account through cacheKey. container holds commanfunctiondao rows and memory holds
 * commonfunctionmemorydao rows. The getters load a dao on first use, store it with putIfAbsent,
 * and turn its rows into display objects for DxFunctionContainer. The add, update, fix and delete
 * methods change cached rows in place. Changes reach the database only through commit calls in
 * addCommonFunction, clearCommonFunction, saveCommonFunction and saveAllCommonFunction. Every
 * access to a cached dao holds that dao's monitor, because the maps hand the same instance to all
 * callers.
 */
package com.renvaDex.desktop;

import com.wat.component.DxFunctionContainer;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxDataManager;
import com.wat.core.render.ComponentStyle;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each map holds one DxDataManager per cacheKey. clearAllCommonFunctionCache empties container but
 * not memory.
 */
public class MainDesktopFunctionContainer {
	// 用户常用功能容器
	private static Map container = new ConcurrentHashMap();

	// 内存拖出桌面区
	private static Map memory = new ConcurrentHashMap();

	private static String cacheKey(String companyid, String userAccount) {
		// The length prefix keeps apart keys that plain concatenation would merge. Company "1"
		// with account "23admin" gives "1:123admin", while company "12" with "3admin" gives
		// "2:123admin". A null company id gives "null" followed by the account, with no prefix.
		return (companyid == null ? "" : companyid.length() + ":") + companyid + userAccount;
	}


	public static List getCommonFunction(String companyid, String userAccount) {
		
		// Length-prefixed company id followed by the account, e.g. "01" and "admin" give "2:01admin".
		String key = cacheKey(companyid, userAccount);

		List result = new ArrayList();

		DxDataManager dao = null;


		// 有缓存，从缓存中取出
		if (container.containsKey(key)) {
			dao = (DxDataManager) container.get(key);

			// A cached dao may have been changed by the add or fix methods, so it is sorted again:
			// fixed rows first, then by descending qz. A freshly loaded dao skips this step and
			// keeps its load order.
			synchronized (dao) {
				dao.setSort("isfixed desc,qz desc");
				dao.sort();
			}
		} else {

			dao = (DxDataManager) DaoCreator
					.getNormalDao("commanfunctiondao");

			dao.setNormalParameters(new Object[] { companyid, userAccount });

			dao.reload();

			// 保留在缓存中，方便后续使用
			DxDataManager cached = (DxDataManager) container.putIfAbsent(key, dao);
			if (cached != null) {
				dao = cached;
			}

		}

		synchronized (dao) {
			String functionid;
			String name;
			String icon;
			int candelete;
			int isfixed;
			
			for (int i = 0; i < dao.getRowCount(); i++) {
				functionid = dao.getColumnValueAsString(i, "FUNCTIONID");
				candelete = dao.getColumnValueAsInt(i, "CANDELETE");
				isfixed = dao.getColumnValueAsInt(i, "ISFIXED");
				name = dao.getColumnValueAsString(i, "NAME");
				icon = dao.getColumnValueAsString(i, "icon");

				DxFunctionContainer.IFunctionData function = new DxFunctionContainer.IFunctionData();
				// The two flags have opposite senses: CANDELETE 0 means the entry can be deleted,
				// while ISFIXED 0 means it is not fixed.
				function.setCanDelete(candelete == 0 ? true : false);
				function.setFixed(isfixed == 0 ? false : true);
				function.setFunctionId(functionid);
				function.setTitle(name);
				function.setIcon(ComponentStyle.getImageRenderURL(icon));

				result.add(function);
			}
			// The list holds newly built IFunctionData objects, so a caller can change the list
			// without touching the cached rows.
			return result;
		}

	}

	/**
	 * 取得放到桌面以后的功能
	 * 
	 * @param companyid
	 * @param userAccount
	 * @return
	 */
	
	public static List getCommonFunctionMemory(String companyid, String userAccount) {
		// Works the same way as getCommonFunction, but against the memory map. It builds
		// IMemoryData entries, which carry no delete flag.
		String key = cacheKey(companyid, userAccount);

		List result = new ArrayList();

		DxDataManager dao = null;

		// 有缓存，从缓存中取出
		if (memory.containsKey(key)) {
			dao = (DxDataManager) memory.get(key);

			synchronized (dao) {
				dao.setSort("isfixed desc,qz desc");
				dao.sort();
			}
		} else {

			dao = (DxDataManager) DaoCreator
					.getNormalDao("commonfunctionmemorydao");

			dao.setNormalParameters(new Object[] { companyid, userAccount });

			dao.reload();

			// 保留在缓存中，方便后续使用
			DxDataManager cached = (DxDataManager) memory.putIfAbsent(key, dao);
			if (cached != null) {
				dao = cached;
			}

		}

		synchronized (dao) {
			String functionid;
			String name;
			String icon;
			int isfixed;

			for (int i = 0; i < dao.getRowCount(); i++) {
				isfixed = dao.getColumnValueAsInt(i, "ISFIXED");
				functionid = dao.getColumnValueAsString(i, "FUNCTIONID");
				name = dao.getColumnValueAsString(i, "NAME");
				icon = dao.getColumnValueAsString(i, "icon");

				DxFunctionContainer.IMemoryData memorydata = new DxFunctionContainer.IMemoryData();
				memorydata.setFixed(isfixed == 0 ? false : true);
				memorydata.setFunctionId(functionid);
				memorydata.setTitle(name);
				memorydata.setIcon(ComponentStyle.getImageRenderURL(icon));
				
				result.add(memorydata);
			}
			return result;
		}

	}

	/**
	 * 添加一个常用功能
	 * 
	 * @param companyid
	 *            机构编码
	 * @param userAccount
	 *            用户账号
	 * @param functionid
	 *            功能编码
	 * @param ip
	 *            用户操作时IP
	 */
	public static void addCommonFunction(String companyid, String userAccount,
			String functionid, String name, String icon, String ip) {
		
		String key = cacheKey(companyid, userAccount);
		
		DxDataManager dao = null;


		// 有缓存，从缓存中取出
		if (container.containsKey(key)) {
			dao = (DxDataManager) container.get(key);

		} else {

			dao = (DxDataManager) DaoCreator
					.getNormalDao("commanfunctiondao");

			dao.setNormalParameters(new Object[] { companyid, userAccount });

			dao.reload();

			// 保留在缓存中，方便后续使用
			DxDataManager cached = (DxDataManager) container.putIfAbsent(key, dao);
			if (cached != null) {
				dao = cached;
			}

		}

		synchronized (dao) {
		
			// 有过此功能
			if (dao.local("functionid", functionid)) {
				dao.setColumnValue("qz", dao.getColumnValueAsInt("qz") + 1);
				dao.setColumnValue("LASTUSERTIME", new Timestamp(System.currentTimeMillis()));
				dao.setColumnValue("LASTUSERIP", ip);
				dao.setColumnValue("ICON", icon);
			} else {
				// 没有此功能，新增
				dao.absolute(dao.insert(dao.getRowCount()));
				dao.setColumnValue("FUNCTIONID", functionid);
				dao.setColumnValue("USERACCOUNT", userAccount);
				dao.setColumnValue("companyid", companyid);
				dao.setColumnValue("CANDELETE", "0");
				dao.setColumnValue("ISFIXED", "0");
				dao.setColumnValue("NAME", name);
				dao.setColumnValue("ICON", icon);
				dao.setColumnValue("QZ", "1");
				dao.setColumnValue("LASTUSERTIME", new Timestamp(System.currentTimeMillis()));
				dao.setColumnValue("LASTUSERIP", ip);
			}
		}
		
		DxDataManager memorydao = null;


		// 有缓存，从缓存中取出
		if (memory.containsKey(key)) {
			memorydao = (DxDataManager) memory.get(key);

		} else {

			memorydao = (DxDataManager) DaoCreator
					.getNormalDao("commonfunctionmemorydao");

			memorydao.setNormalParameters(new Object[] { companyid, userAccount });

			memorydao.reload();

			// 保留在缓存中，方便后续使用
			DxDataManager cached = (DxDataManager) memory.putIfAbsent(key, memorydao);
			if (cached != null) {
				memorydao = cached;
			}

		}

		synchronized (memorydao) {
		
			// 有过此功能
			if (memorydao.local("functionid", functionid)) {
				memorydao.setColumnValue("qz", memorydao.getColumnValueAsInt("qz") + 1);
			} else {
				// 没有此功能，新增
				memorydao.absolute(memorydao.insert(memorydao.getRowCount()));
				memorydao.setColumnValue("FUNCTIONID", functionid);
				memorydao.setColumnValue("USERACCOUNT", userAccount);
				memorydao.setColumnValue("companyid", companyid);
				memorydao.setColumnValue("ISFIXED", "0");
				memorydao.setColumnValue("NAME", name);
				memorydao.setColumnValue("ICON", icon);
				memorydao.setColumnValue("QZ", "1");

				// Unlike the container row above, a new memory row is committed at once.
				memorydao.commit(1);
			}
		}
	}

	/**
	 * 使用了一次功能，更新权值
	 * 
	 * @param companyid
	 *            机构编码
	 * @param userAccount
	 *            用户账号
	 * @param functionid
	 *            功能编码
	 * @param ip
	 *            用户操作时IP
	 */
	public static void updateCommonFunction(String companyid,
			String userAccount, String functionid, String ip) {
		
		String key = cacheKey(companyid, userAccount);
		
		DxDataManager dao = null;


		// 有缓存，从缓存中取出
		if (container.containsKey(key)) {
			// Nothing is loaded when the key is not cached. A call made before any getter or add
			// for this user changes nothing.
			dao = (DxDataManager) container.get(key);
			
			synchronized (dao) {
				
				// 有过此功能
				if (dao.local("functionid", functionid)) {
					dao.setColumnValue("qz", dao.getColumnValueAsInt("qz") + 1);
					dao.setColumnValue("LASTUSERTIME", new Timestamp(System.currentTimeMillis()));
					dao.setColumnValue("LASTUSERIP", ip);
				} 
			}

		}
		
		
		DxDataManager memorydao = null;


		// 有缓存，从缓存中取出
		if (memory.containsKey(key)) {
			memorydao = (DxDataManager) memory.get(key);

			synchronized (memorydao) {
			
				// 有过此功能
				if (memorydao.local("functionid", functionid)) {
					memorydao.setColumnValue("qz", memorydao.getColumnValueAsInt("qz") + 1);
				} 
			}

		}
	}
	
	/**
	 * 固定拖出
	 * @param companyid
	 * @param userAccount
	 * @param functionid
	 * @param isfixed
	 */
	public static void fixedCommonFunction(String companyid,
			String userAccount, String functionid, String isfixed) {
		String key = cacheKey(companyid, userAccount);
		
		DxDataManager dao = null;
		
		// 有缓存，从缓存中取出
		if (container.containsKey(key)) {
			dao = (DxDataManager) container.get(key);
			
			synchronized (dao) {
				
				// 有过此功能
				if (dao.local("functionid", functionid)) {
					// Only the exact string "true" fixes the entry. Any other value, including
					// null or "TRUE", stores "0".
					dao.setColumnValue("isfixed", "true".equals(isfixed) ? "1" : "0");
				}
			}

		}

		DxDataManager memorydao = null;
		
		// 有缓存，从缓存中取出
		if (memory.containsKey(key)) {
			memorydao = (DxDataManager) memory.get(key);
			
			synchronized (memorydao) {
				
				// 有过此功能
				if (memorydao.local("functionid", functionid)) {
					memorydao.setColumnValue("isfixed", "true".equals(isfixed) ? "1" : "0");
				}
			}

		}

	}

	/**
	 * 删除常用功能
	 * 
	 * @param companyid
	 *            机构编码
	 * @param userAccount
	 *            用户账号
	 * @param functionid
	 *            功能编码
	 */
	public static void deleteCommonFunction(String companyid,
			String userAccount, String functionid) {
		String key = cacheKey(companyid, userAccount);
		
		DxDataManager dao = null;


		// 有缓存，从缓存中取出
		if (container.containsKey(key)) {
			dao = (DxDataManager) container.get(key);
			
			synchronized (dao) {
				
				// 有过此功能
				if (dao.local("functionid", functionid)) {
					// Only the container row is removed. A matching row in memory stays as it is,
					// and nothing is committed until a save call.
					dao.delete();
				}
			}

		}
	}


	/**
	 * 清空常用功能
	 * 
	 * @param companyid
	 *            机构编码
	 * @param userAccount
	 *            用户账号
	 */
	public static void clearCommonFunction(String companyid, String userAccount) {
		String key = cacheKey(companyid, userAccount);
		
		DxDataManager dao = null;


		// 有缓存，从缓存中取出
		if (container.containsKey(key)) {
			dao = (DxDataManager) container.get(key);
			
			synchronized (dao) {
				dao.deleteAll();
				
				// Unlike the other change methods, clearing is committed at once.
				dao.commit(1,false);
			}
			

			
		}
	}

	/**
	 * 保存常用功能的数据
	 * 
	 * @param companyid
	 *            机构编码
	 * @param userAccount
	 *            用户账号
	 */
	public static void saveCommonFunction(String companyid, String userAccount) {
		String key = cacheKey(companyid, userAccount);
		
		DxDataManager dao = null;


		// 有缓存，从缓存中取出
		if (container.containsKey(key)) {
			dao = (DxDataManager) container.get(key);
			
			synchronized (dao) {
				dao.commit(1,false);
			}
			

			
		}
	}
	
	/**
	 * 保存所有的常用功能
	 */
	public static void saveAllCommonFunction(){
		DxDataManager dao = null;
		
		// 有缓存，从缓存中取出
		Iterator ite = container.entrySet().iterator();
		Map.Entry entry;
		// Iterating a ConcurrentHashMap does not fail on concurrent puts. Entries added while this
		// loop runs may or may not be committed.
		while (ite.hasNext()) {
			entry = (Map.Entry)ite.next();
			
			dao = (DxDataManager) entry.getValue();
			
			synchronized (dao) {
				dao.commit(1,false);
			}
			

		}
		
		DxDataManager memorydao = null;
		
		// 有缓存，从缓存中取出
		Iterator ite1 = memory.entrySet().iterator();
		while (ite1.hasNext()) {
			entry = (Map.Entry)ite1.next();
			
			memorydao = (DxDataManager) entry.getValue();
			
			synchronized (memorydao) {
				memorydao.commit(1,false);
			}
			

		}
	}

	/**
	 * 清空所有的常用功能缓存，数据中的保存
	 */
	public static void clearAllCommonFunctionCache(){
		// Only the container map is emptied, and memory entries are kept. Changes to the dropped
		// daos that no save call has committed are no longer reachable from this class.
		container.clear();
	}
}
