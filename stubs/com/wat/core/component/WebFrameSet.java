/*
 * Stand-in for the framework's frame set of the page: each cell shows a form.
 */
package com.wat.core.component;

import java.util.ArrayList;
import java.util.List;

public class WebFrameSet {
	private final List<WatForm> forms = new ArrayList<>();

	public WebFrameSet(String width, String height) {
	}

	public void setWebForm(int row, int column, WatForm form) {
		forms.add(form);
		form.show();
	}

	List<WatForm> getForms() {
		return forms;
	}
}
