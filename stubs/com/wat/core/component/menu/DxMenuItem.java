/*
 * Stand-in for the framework's pop-up menu entry: a title; a click fires its action listeners.
 */
package com.wat.core.component.menu;

public class DxMenuItem extends DxMenu {
}
