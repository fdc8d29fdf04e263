/*
 * Stand-in for the framework's frame, a bordered container; nothing of its own to do.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;

public class DxFrame extends WatComponent {
}
