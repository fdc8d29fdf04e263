/*
 * Stand-in for the framework's link label: a text that can be clicked.
 */
package com.wat.component;

public class DxHrefLabel extends DxLabel {
}
