/*
 * Builds the three-level outlook menu for one branch. It reloads "sysfunctiondao" with
 * parentMenuId + "%" as its parameter, and it keeps only rows the user has "Look" authority for,
 * taking each row's level from sysfun_flag. The tree is built in one pass over the rows in the
 * order the dao returns them. For a child to attach, it must follow its parent, with no other
 * parent of the same level in between.
 */
package com.renvaDex.main;

import com.renvaDex.util.OpenMainUtil;
import com.wat.component.DxQQOutlookBarOneLevel;
import com.wat.component.DxQQOutlookBarThreeLevel;
import com.wat.component.DxQQOutlookBarTwoLevel;
import com.wat.component.DxQQOutlookUIInterface;
import com.wat.core.component.AppInstance;
import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;

import java.util.ArrayList;
import java.util.List;

public class MainQQFunctionUIInfo implements DxQQOutlookUIInterface {
	private String parentMenuId;

	public MainQQFunctionUIInfo(String parentMenuId) {
		super();
		this.parentMenuId = parentMenuId;
	}

	@SuppressWarnings("unchecked")
	public java.util.List getUIInfo() {
		List chatInfo = new ArrayList();
		// 左侧菜单
		DxNormalDataManager griddao = DaoCreator
				.getNormalDao("sysfunctiondao");
		griddao.setNormalParameters(new Object[] { parentMenuId + "%" });
		griddao.reloadByDictionary("SYSFUNNAME_CN", "SYSFUNNUMBER");
		DxQQOutlookBarOneLevel oneparent = null;
		DxQQOutlookBarOneLevel one = null;
		DxQQOutlookBarTwoLevel two = null;
		DxQQOutlookBarTwoLevel twoparent = null;
		String name = null;
		String value = null;
		String superrg = null;
		String image = null;
		String level = null;
		// oneparent and twoparent hold the open level-1 and level-2 nodes. A level-2 node is
		// attached to its level-1 only when the next level-2 or level-1 starts, or when the loop
		// ends.
		for (int i = 0; i < griddao.getRowCount(); i++) {
			name = griddao.getColumnValueAsString(i, "SYSFUNNAME_CN");
			value = griddao.getColumnValueAsString(i, "SYSFUNNUMBER");
			superrg = griddao.getColumnValueAsString(i, "SYSFUN_PARENT");
			level = griddao.getColumnValueAsString(i, "sysfun_flag");
			image = griddao.getColumnValueAsString(i, "SYSFUN_REMARK");
			if (Delphi.isNullString(image)) {
				image = "/images/newimage/默认功能.png";
			}
			boolean re = false;
			if (OpenMainUtil.getUserAuthorityValues(value, "Look") > 0) {
				re = true;
			}
			// "C000-F099" stays hidden outside design mode, even with authority.
			if ("C000-F099".equals(value) && !AppInstance.isDesign()) {
				// 非设计模式下隐藏指定的功能
				re = false;
			}
			if (re) {
				// A new level-1 first moves the pending level-2 into the previous level-1, and
				// that level-1 into the result. It then clears twoparent.
				if ("1".equals(level)) {
					if (oneparent != null) {
						if (twoparent != null) {
							oneparent.addTwoLevel(twoparent);
						}
						chatInfo.add(oneparent);
					}
					// 一级
					one = new DxQQOutlookBarOneLevel(value, name);
					// The background image is chosen by id, and unlisted ids get normal.png.
					if ("F000".equals(value)) {
						one.setBkimg("/images/wygl/new/oa.png");
					} else if ("F002".equals(value)) {
						one.setBkimg("/images/wygl/new/setup.png");
					} else if ("F003".equals(value)) {
						one.setBkimg("/images/wygl/new/kc.png");
					} else if ("F004".equals(value)) {
						one.setBkimg("/images/wygl/new/kc.png");
					} else if ("F005".equals(value)) {
						one.setBkimg("/images/wygl/new/sales.png");
					} else if ("F006".equals(value)) {
						one.setBkimg("/images/wygl/new/sales.png");
					} else if ("F007".equals(value)) {
						one.setBkimg("/images/wygl/new/cw.png");
					} else if ("F008".equals(value)) {
						one.setBkimg("/images/wygl/new/cw.png");
					} else {
						one.setBkimg("/images/wygl/new/normal.png");
					}
					oneparent = one;
					twoparent = null;
				} else if ("2".equals(level)) {
					// 二级
					two = new DxQQOutlookBarTwoLevel(value, name);
					if (oneparent != null) {
						// A level-2 row is kept only if SYSFUN_PARENT equals the open level-1's
						// id; otherwise it is dropped and twoparent is unchanged. For example,
						// with "F002" open, a level-2 row whose parent is "F003" is skipped.
						if (oneparent.getId().equals(superrg)) {
							if (twoparent != null) {
								oneparent.addTwoLevel(twoparent);
							}
							twoparent = two; // 新的父菜单
						}
					}
				} else if ("3".equals(level)) {
					// 三级
					DxQQOutlookBarThreeLevel t = new DxQQOutlookBarThreeLevel(value, name, image);
					if (twoparent != null) {
						// A level-3 row is attached only when its parent is the open level-2's id;
						// otherwise it is dropped.
						if (twoparent.getId().equals(superrg)) {
							twoparent.addThreeLevel(t);
						}
					}
				}
			}
		}
		// Flushes the last open level-2 and level-1, which the loop never reaches.
		if (oneparent != null) {
			if (twoparent != null) {
				oneparent.addTwoLevel(twoparent);
			}
			chatInfo.add(oneparent);
		}
		return chatInfo;
	}
}
