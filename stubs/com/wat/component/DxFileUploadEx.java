/*
 * Stand-in for the framework's file-upload box. There is no browser here: the console's set
 * takes the paths of files on this machine (separated by ";"), copies each to the file server
 * as <file_upload_path>/<file path>/<GUID>.<extension> and fires the action listeners. The
 * shown names are the files' own names, the true names the stored ones.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;
import com.wat.core.config.DxConfigCache;
import com.wat.core.container.WatConsoleException;
import com.wat.delphi.util.WatHttpClientUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DxFileUploadEx extends WatComponent {
	private String filePath = "";
	private final List<String> showNames = new ArrayList<>();
	private final List<String> trueNames = new ArrayList<>();

	public void setFilePath(String filePath) {
		this.filePath = filePath == null ? "" : filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public List getShowFileNameList() {
		return new ArrayList<>(showNames);
	}

	public List getTrueFileNameList() {
		return new ArrayList<>(trueNames);
	}

	/** The stored name of the first uploaded file, "" before an upload. */
	public String getTrueFileName() {
		return trueNames.isEmpty() ? "" : trueNames.get(0);
	}

	@Override
	public void consoleSet(String value) {
		checkUsable();
		showNames.clear();
		trueNames.clear();
		for (String path : value.split(";")) {
			File src = new File(path.trim());
			if (!src.isFile()) {
				throw new WatConsoleException("no file " + path.trim());
			}
			String trueName;
			try {
				trueName = WatHttpClientUtil.copyToFileServer(src, DxConfigCache.getConfig("file_upload_path") + "/" + filePath, "");
			} catch (IOException e) {
				throw new WatConsoleException("cannot upload " + path.trim() + ": " + e.getMessage());
			}
			if (trueName == null) {
				throw new WatConsoleException("bad upload folder " + filePath);
			}
			showNames.add(src.getName());
			trueNames.add(trueName);
		}
		fireAction(id);
	}

	@Override
	public String describe() {
		return id + " DxFileUploadEx \"" + filePath + "\" " + showNames + state();
	}
}
