package com.renvaDex.util;

import com.wat.core.component.AppInstance;
import com.wat.core.component.WatWebContainerForm;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 当前登录信息及权限: the logged-in account, institution, department and rights of the session.
 * During log-in, before setParam stores the account and company, they are read from the rows of
 * the session DAOs employeedao and logonDao.
 */
public class OpenMainUtil {

	private static final String[] RIGHT_DAOS = { "nocomgroupnouserdao", "nocomgroupuserdao", "comgroupnouserdao",
			"comgroupuserdao" };

	/**
	 * MD5 of the UTF-8 text as 32 lower-case hex digits.
	 */
	public static String Md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getCurUserAccount() {
		return getCurUserAccount(AppInstance.getInstance());
	}

	public static String getCurUserAccount(AppInstance ai) {
		if (ai.getAccount() != null) {
			return ai.getAccount();
		}
		return DaoCreator.getNormalDao(ai, "employeedao").getColumnValueAsString("USERACCOUNT");
	}

	public static String getCurCompanyID() {
		return getCurCompanyID(AppInstance.getInstance());
	}

	public static String getCurCompanyID(AppInstance ai) {
		if (ai.getCompanyId() != null) {
			return ai.getCompanyId();
		}
		return DaoCreator.getNormalDao(ai, "logonDao").getColumnValueAsString("companyid");
	}

	public static String getCurCompanyName() {
		return companyDao().getColumnValueAsString("JGMC");
	}

	/**
	 * 上级机构
	 */
	public static String getCurSJComPanyId() {
		return companyDao().getColumnValueAsString("SJPKEY");
	}

	private static DxNormalDataManager companyDao() {
		return DaoCreator.getNormalDao(AppInstance.getInstance(), "yljginfodao");
	}

	/**
	 * "0": the institution's functions are granted to it directly; else through the function
	 * groups it bought.
	 */
	public static String getCompanyAuthorityType(String companyid) {
		DxNormalDataManager dao = DaoCreator.getNormalDao("yljginfodao");
		dao.setNormalParameters(new Object[] { companyid });
		dao.reload();
		return dao.getColumnValueAsString("SysComPerFlag");
	}

	/**
	 * The user's right of that kind (Look, Add, Edit, Delete, Post, Print, Return, Help, Spac1..5)
	 * on a function, from the rights loaded at log-in; 0 when none.
	 */
	public static int getUserAuthorityValues(String funcNo, String kind) {
		AppInstance ai = AppInstance.getInstance();
		for (String name : RIGHT_DAOS) {
			DxNormalDataManager dao = DaoCreator.getNormalDao(ai, name);
			if (dao.isAlreadyLoad()) {
				String v = dao.getDicValueAsString(funcNo, column(kind));
				return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
			}
		}
		return 0;
	}

	/**
	 * Whether the function offers that kind of operation: its SysFun_&lt;kind&gt;Value, "0" when it
	 * does not or the function is unknown.
	 */
	public static String getFunctionValue(String funcNo, String kind) {
		DxNormalDataManager dao = DaoCreator.getNormalDao(AppInstance.getInstance(), "functionvaluedao");
		if (!dao.isAlreadyLoad()) {
			dao.reloadByDictionary(new String[] { "SYSFUNNAME_CN" }, "SYSFUNNUMBER");
		}
		String v = dao.getDicValueAsString(funcNo, column(kind));
		return v.isEmpty() ? "0" : v;
	}

	private static String column(String kind) {
		if (kind.startsWith("Spac")) {
			return "SysFun_SpacValue" + kind.substring(4);
		}
		return "SysFun_" + kind + "Value";
	}

	public static WatWebContainerForm getWebContainer() {
		return (WatWebContainerForm) AppInstance.getInstance().getAttribute("container");
	}

	public static String getFileServer() {
		return (String) AppInstance.getInstance().getAttribute("fileserverip");
	}

	/**
	 * The logged-in employee (EMPID).
	 */
	public static String getCurUserMPIID() {
		return DaoCreator.getNormalDao(AppInstance.getInstance(), "employeedao").getColumnValueAsString("EMPID");
	}

	/**
	 * The system user (USERID) of the logged-in employee in the current institution.
	 */
	public static String getCurUserId() {
		DxNormalDataManager logonDao = DaoCreator.getNormalDao(AppInstance.getInstance(), "logonDao");
		int row = logonDao.find("companyid", getCurCompanyID());
		return logonDao.getColumnValueAsString(row, "USERID");
	}

	public static String getCurUserName() {
		return DaoCreator.getNormalDao(AppInstance.getInstance(), "employeedao").getColumnValueAsString("NAME");
	}

	public static String getCurUserPassword() {
		return DaoCreator.getNormalDao(AppInstance.getInstance(), "employeedao").getColumnValueAsString("USERPASSWORD")
				.trim();
	}

	public static void setCurKs(String ksbm) {
		AppInstance.getInstance().setAttribute("curks", ksbm);
	}

	/**
	 * The current department; before one is set, the user's default department in the institution.
	 */
	public static String getCurKs() {
		String ks = (String) AppInstance.getInstance().getAttribute("curks");
		if (ks != null) {
			return ks;
		}
		DxNormalDataManager logonDao = DaoCreator.getNormalDao(AppInstance.getInstance(), "logonDao");
		return logonDao.getColumnValueAsString(logonDao.find("companyid", getCurCompanyID()), "MRKS");
	}

	public static String getCurKsName() {
		DxNormalDataManager dao = new DxNormalDataManager("select DPTNAME from MAIN_DEPARTMENT where DPTID = ?");
		dao.setNormalParameters(new Object[] { getCurKs() });
		dao.reload();
		return dao.getColumnValueAsString("DPTNAME");
	}

	/**
	 * 1 when the table has a row whose columns hold these values, else 0. The callers pass "" for
	 * the third and fifth arguments.
	 */
	public static int getCheckUnique(String[] columns, String[] values, String keyColumn, String table,
			String keyValue) {
		StringBuilder sql = new StringBuilder("select count(*) num from ").append(table).append(" where 1=1");
		for (String column : columns) {
			sql.append(" and ").append(column).append(" = ?");
		}
		DxNormalDataManager dao = new DxNormalDataManager(sql.toString());
		dao.setNormalParameters(values);
		dao.reload();
		return dao.getColumnValueAsInt("num") > 0 ? 1 : 0;
	}
}
