/*
 * Builds the data for an outlook-style side bar: one top-level group holding one second-level
 * group with eight report elements. Each element has an id, a caption and the same icon path.
 * getUIInfo builds a new list on every call.
 */
package com.renvaDex.reportdesign;

import com.wat.component.DxQQOutlookBarOneLevel;
import com.wat.component.DxQQOutlookBarThreeLevel;
import com.wat.component.DxQQOutlookBarTwoLevel;
import com.wat.component.DxQQOutlookUIInterface;

import java.util.ArrayList;
import java.util.List;

public class ReportElementFunctionUIInfo implements DxQQOutlookUIInterface{

	/**
	 * The returned list always has exactly one entry, the top-level group, filled by
	 * procesBaseInfo before it is added.
	 */
	public List getUIInfo() {
		List chatInfo = new ArrayList();
		DxQQOutlookBarOneLevel oneLevel = new DxQQOutlookBarOneLevel("baseelement","基本元素");
		this.procesBaseInfo(oneLevel);
		chatInfo.add(oneLevel);
		return chatInfo;
	}
	
	/**
	 * The eight entries are added in the order they are listed here. The second-level group is
	 * attached to oneLevel only after all of them are in.
	 */
	public void procesBaseInfo(DxQQOutlookBarOneLevel oneLevel){
		DxQQOutlookBarTwoLevel twoLevel = new DxQQOutlookBarTwoLevel("baseone","基本元素");
		
		DxQQOutlookBarThreeLevel threeLevel = new DxQQOutlookBarThreeLevel("d_datatable","数据表格","/images/wygl/new/base[1].gif");
		twoLevel.addThreeLevel(threeLevel);
		
		threeLevel = new DxQQOutlookBarThreeLevel("d_img","图像","/images/wygl/new/base[1].gif");
		twoLevel.addThreeLevel(threeLevel);
		
		threeLevel = new DxQQOutlookBarThreeLevel("d_fyf","分页符","/images/wygl/new/base[1].gif");
		twoLevel.addThreeLevel(threeLevel);
		
		threeLevel = new DxQQOutlookBarThreeLevel("d_spc","水平尺","/images/wygl/new/base[1].gif");
		twoLevel.addThreeLevel(threeLevel);
		
		threeLevel = new DxQQOutlookBarThreeLevel("d_inputbox","输入方框","/images/wygl/new/base[1].gif");
		twoLevel.addThreeLevel(threeLevel);
		
		threeLevel = new DxQQOutlookBarThreeLevel("d_inputunerline","输入下划线","/images/wygl/new/base[1].gif");
		twoLevel.addThreeLevel(threeLevel);
		
		threeLevel = new DxQQOutlookBarThreeLevel("d_checkbox","单选框","/images/wygl/new/base[1].gif");
		twoLevel.addThreeLevel(threeLevel);
		
		threeLevel = new DxQQOutlookBarThreeLevel("d_pagenumber","页码框","/images/wygl/new/base[1].gif");
		twoLevel.addThreeLevel(threeLevel);
		
		oneLevel.addTwoLevel(twoLevel);
	}
}
