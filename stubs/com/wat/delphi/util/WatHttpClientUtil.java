/*
 * Stand-in for the framework's file-server client. The file server is the folder named by the
 * setting file_root: a path on the file server, or a URL under the file-server address (the
 * session attribute fileserverip), is a path under that folder. A path on the web application
 * (fileServer false) is one under the setting web_root.
 */
package com.wat.delphi.util;

import com.wat.core.component.AppInstance;
import com.wat.core.config.DxConfigCache;
import com.wat.core.container.WatCenterServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class WatHttpClientUtil {
	public static boolean isFileExists(String path, boolean fileServer) {
		File f = getLocalFile(path, fileServer);
		return f != null && f.isFile();
	}

	public static boolean deleteFile(String path, boolean fileServer) {
		File f = getLocalFile(path, fileServer);
		return f != null && f.isFile() && f.delete();
	}

	/** The file on this machine for a path, or null for a URL elsewhere or a path leaving the folder. */
	public static File getLocalFile(String path, boolean fileServer) {
		if (path == null || path.trim().isEmpty()) {
			return null;
		}
		String p = path.trim().replace('\\', '/');
		if (p.matches("(?i)[a-z][a-z0-9+.-]*://.*")) {
			AppInstance ai = AppInstance.peekInstance();
			Object server = ai == null ? null : ai.getAttribute("fileserverip");
			if (!fileServer || server == null || !p.startsWith(server.toString())) {
				return null;
			}
			p = p.substring(server.toString().length());
		}
		while (p.startsWith("/")) {
			p = p.substring(1);
		}
		File root = fileServer ? fileRoot() : WatCenterServer.current().getWebRoot();
		try {
			File f = new File(root, p).getCanonicalFile();
			String r = root.getCanonicalPath();
			return f.getPath().equals(r) || f.getPath().startsWith(r + File.separator) ? f : null;
		} catch (IOException e) {
			return null;
		}
	}

	private static File fileRoot() {
		String name = DxConfigCache.getConfig("file_root");
		return new File(name.isEmpty() ? "fileserver" : name);
	}

	/**
	 * Copies a file of this machine to the file server as <folder><GUID><its extension>, or
	 * noExtension for a file without one. Returns the stored name, or null when the folder is not
	 * on the file server.
	 */
	public static String copyToFileServer(File src, String folder, String noExtension) throws IOException {
		String name = src.getName();
		String stored = RandomGUID.makeToString() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : noExtension);
		File dest = getLocalFile(folder + stored, true);
		if (dest == null) {
			return null;
		}
		dest.getParentFile().mkdirs();
		Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return stored;
	}
}
