/*
 * Groups two enums: PrintFlag, with three print modes, and ReportKeyType, which pairs a report
 * module code with a name and a memo. ReportKeyType builds two static maps on first lookup, one
 * from code to name and one from code to constant. Those maps back getHmDic, getHm and findByCode.
 */
package com.renvaDex.reportdesign.basic;

import java.util.HashMap;

public class ReportDesignUtil {
	
	public static enum PrintFlag {
	    Print(), Preview(), Normal();

	    private PrintFlag() {
	    }
	}
	
	public static enum ReportKeyType {
		HIS000000("000000", "未定义模块样式", ""),
		建卡("C070-F000-S001-T001", "建卡", "");

		private final String code;
		private final String name;
		private final String memo;
		/**
		 * Both maps stay null until the first static lookup and are filled together, so each one
		 * always holds every constant.
		 */
		private static HashMap<String, String> hmDic = null;
		private static HashMap<String, ReportKeyType> hmObj = null;

		private ReportKeyType(String code, String name, String memo) {
			this.code = code;
			this.name = name;
			this.memo = memo;
		}

		public String getCode() {
			return this.code;
		}

		public String getName() {
			return this.name;
		}

		public String getMemo() {
			return this.memo;
		}

		// Lazily builds the code-to-name and code-to-constant lookup maps
		private static void createHmDicAndHmObj() {
			if ((hmDic == null) || (hmObj == null)) {
				hmDic = new HashMap();
				hmObj = new HashMap();
				for (ReportKeyType art : values()) {
					hmDic.put(art.getCode(), art.getName());
					hmObj.put(art.getCode(), art);
				}
			}
		}

		/**
		 * Returns the shared map itself, not a copy, so changes made by a caller affect every
		 * later lookup.
		 */
		public static HashMap<String, String> getHmDic() {
			createHmDicAndHmObj();
			return hmDic;
		}

		public static HashMap<String, ReportKeyType> getHm() {
			createHmDicAndHmObj();
			return hmObj;
		}

		/**
		 * findByCode("C070-F000-S001-T001") returns 建卡. Any unknown code, null included, returns
		 * HIS000000 instead of null.
		 */
		public static ReportKeyType findByCode(String code) {
			createHmDicAndHmObj();
			if (hmObj.containsKey(code)) {
				return (ReportKeyType) hmObj.get(code);
			}
			return HIS000000;
		}

		/**
		 * Joins code, name and memo with ":", so an empty memo leaves a trailing colon.
		 */
		public String toString() {
			return new StringBuilder().append(this.code).append(":").append(this.name).append(":").append(this.memo)
					.toString();
		}
	}
}
