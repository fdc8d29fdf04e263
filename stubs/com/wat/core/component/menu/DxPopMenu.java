/*
 * Stand-in for the framework's pop-up menu; its entries are the DxMenuItem controls of the
 * form, clicked on their own.
 */
package com.wat.core.component.menu;

import com.wat.core.component.WatComponent;

public class DxPopMenu extends WatComponent {
}
