/*
 * Stand-in for the framework's printer: there is no printer here, so what it would print or
 * preview is written to a file under the folder of the setting print_dir ("print") and the path
 * is printed.
 */
package com.wat.component;

import com.wat.core.component.WatComponent;
import com.wat.core.config.DxConfigCache;
import com.wat.core.container.WatCenterServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DxPrinter extends WatComponent {
	private static int count;

	public void print(DxStatisticsReport report) {
		write("print", report.getDocument());
	}

	public void printPreview(DxStatisticsReport report) {
		write("preview", report.getDocument());
	}

	/** Writes a document to the print folder and reports its path. */
	public static File write(String kind, String document) {
		String dir = DxConfigCache.getConfig("print_dir");
		File folder = new File(dir.isEmpty() ? "print" : dir);
		folder.mkdirs();
		File f;
		synchronized (DxPrinter.class) {
			f = new File(folder, kind + "-" + System.currentTimeMillis() + "-" + (++count) + ".html");
		}
		try {
			Files.write(f.toPath(), document.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("cannot write " + f + ": " + e.getMessage(), e);
		}
		WatCenterServer.print(kind + ": " + f.getPath());
		return f;
	}
}
