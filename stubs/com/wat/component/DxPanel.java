/*
 * Stand-in for the framework's panel: a container; nothing of its own to do.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;

public class DxPanel extends WatComponent {
}
