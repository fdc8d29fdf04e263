/*
 * Stand-in for the framework designer's template reader and file writer. A template is the text
 * resource <package path>/<name>.txt on the class path (UTF-8); a name without a package is one
 * of the framework's, in com.wat.extend.design. Generated files go under the web application's
 * source folder, AppInstance.getRealPath("/WEB-INF/src/"), as <package path>/<class>.<extension>.
 */
package com.wat.extend.design;

import com.wat.core.component.AppInstance;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class WatCreateFormTemplateReader {
	public static String xmlTemplateReader(String name) {
		return xmlTemplateReader("com.wat.extend.design", name);
	}

	public static String xmlTemplateReader(String pkg, String name) {
		String path = "/" + pkg.replace('.', '/') + "/" + name + ".txt";
		try (InputStream in = WatCreateFormTemplateReader.class.getResourceAsStream(path)) {
			if (in == null) {
				throw new IllegalStateException("no template " + path);
			}
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read template " + path + ": " + e.getMessage(), e);
		}
	}

	/** n spaces, for indenting generated text. */
	public static String getSeparate(int n) {
		return " ".repeat(Math.max(0, n));
	}

	public static boolean isFileExists(String pkg, String cls, String ext) {
		return file(pkg, cls, ext).isFile();
	}

	/** Writes a generated file; false when it cannot be written. */
	public static boolean createFile(String pkg, String cls, String ext, String text) {
		File f = file(pkg, cls, ext);
		try {
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static File file(String pkg, String cls, String ext) {
		File root = new File(AppInstance.getInstance().getRealPath("/WEB-INF/src/"));
		return new File(new File(root, pkg.trim().replace('.', File.separatorChar)), cls.trim() + "." + ext);
	}
}
