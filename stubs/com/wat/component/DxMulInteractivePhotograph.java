/*
 * Stand-in for the framework's camera panel. There is no camera here: the console's set takes
 * the path of an image file on this machine as the photo taken, stores it on the file server as
 * <file path>/<GUID>.<extension>, sets the return info "<type>&<file-server address><file
 * path><name>" and fires the action listeners.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;
import com.wat.core.container.WatConsoleException;
import com.wat.delphi.util.WatHttpClientUtil;

import java.io.File;
import java.io.IOException;

public class DxMulInteractivePhotograph extends WatComponent {
	private String fileServer = "";
	private String filePath = "";
	private String device = "";
	private String type = "";
	private String returnInfo = "";

	public void setFileServer(String fileServer) {
		this.fileServer = fileServer == null ? "" : fileServer;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath == null ? "" : filePath;
	}

	/** Starts the camera of a device for photos of a type. */
	public void renderPhotograph(String device, String type) {
		this.device = device;
		this.type = type;
	}

	public String getReturnInfo() {
		return returnInfo;
	}

	@Override
	public void consoleSet(String value) {
		checkUsable();
		File src = new File(value.trim());
		if (!src.isFile()) {
			throw new WatConsoleException("no file " + value.trim());
		}
		String name;
		try {
			name = WatHttpClientUtil.copyToFileServer(src, filePath, ".jpg");
		} catch (IOException e) {
			throw new WatConsoleException("cannot store the photo: " + e.getMessage());
		}
		if (name == null) {
			throw new WatConsoleException("bad photo folder " + filePath);
		}
		returnInfo = type + "&" + fileServer + filePath + name;
		fireAction(id);
	}

	@Override
	public String describe() {
		return id + " DxMulInteractivePhotograph " + device + " \"" + returnInfo + "\"" + state();
	}
}
