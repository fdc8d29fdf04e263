/*
 * Window that hosts a file uploader rooted at the "filepath" window parameter. Before it is shown,
 * it centres itself and points the uploader at that path. Each upload action sends the modal
 * callback two lists: display names, and full stored paths. modalFunction closes the window,
 * returning null for result 1, or the uploader's path plus its true file name for result 2.
 */
package com.renvaDex.util;

import com.wat.component.DxFileUploadEx;
import com.wat.component.coolcomponent.DxCoolButton;
import com.wat.core.component.WatForm;
import com.wat.core.component.WatSDIWindow;
import com.wat.core.component.event.ActionEvent;
import com.wat.core.component.event.ActionListener;
import com.wat.core.config.DxConfigCache;

import java.util.List;

/**
 * 文件列表及上传窗体
 */
public class FileUpdateWindow extends WatSDIWindow {
	private DxFileUploadEx edit1;
	private DxCoolButton button1;

	public static FileUpdateWindow newWindow() {
		return (FileUpdateWindow) WatForm
				.newWindow(FileUpdateWindow.class.getName());
	}

	public void initUI() {
		super.initUI();
		customerInitUI();
	}

	public void customerInitUI() {
		super.customerInitUI();
		button1.setCloseWindow();
	}

	public void windowCreate() {
	}

	public void beforeShowLoad() {
		super.beforeShowLoad();
		centerWindow();
		// The "filepath" parameter must be set before showing; if it is missing, toString throws
		// NullPointerException.
		String path = getWinParams("filepath").toString();
		edit1.setFilePath(path);
	}

	/**
	 * 根据当前界面内容计算得到相应的模态对话框的返回值，并关闭窗体。
	 */
	public void modalFunction(int windowReturn, Object para) {
		if (windowReturn == 1) {
			this.doModalCallbackAction(null);
			close();
		} else if (windowReturn == 2) {
			this.doModalCallbackAction(edit1.getFilePath()
					+ edit1.getTrueFileName());
			close();
		}
	}

	private void edit1Action() {
		List shownames = edit1.getShowFileNameList();
		List truenames = edit1.getTrueFileNameList();
		String path = "";
		Object filepath = getWinParams("filepath");
		// Rewrites truenames in place with no separator between filepath and name, e.g. config
		// "/up", filepath "a/" and "x.doc" give "/up/a/x.doc".
		for (int i = 0; i < truenames.size(); i++) {
			path = DxConfigCache.getConfig("file_upload_path") + "/"
					+ filepath + truenames.get(i);
			truenames.set(i, path);
		}
		this.doModalCallbackAction(new List[] { shownames, truenames });
	}

	protected void initEvent() {
		super.initEvent();
		// Every action event from the uploader sends the current name lists to the modal callback.
		edit1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				FileUpdateWindow.this.edit1Action();
			}
		});
		
	}
}
