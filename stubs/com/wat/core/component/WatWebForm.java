/*
 * Stand-in for the framework's web form: a form shown in a frame or a tab of the container.
 */
package com.wat.core.component;

public abstract class WatWebForm extends WatForm {
}
