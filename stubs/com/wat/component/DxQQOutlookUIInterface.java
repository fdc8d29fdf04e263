/*
 * Stand-in for the framework's source of an outlook bar's menu: a list of DxQQOutlookBarOneLevel.
 */
package com.wat.component;

import java.util.List;

public interface DxQQOutlookUIInterface {
	List getUIInfo();
}
