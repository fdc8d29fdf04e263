/*
 * Stand-in for the framework's settings: wat.properties from the class path, overridden by the
 * file named with -Dwat.config=FILE. dao_path is a comma-separated list, returned as a List.
 */
package com.wat.core.config;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DxConfigCache {
	private static Properties config;

	public static synchronized void load(Properties overrides) {
		Properties p = new Properties();
		try (InputStream in = DxConfigCache.class.getResourceAsStream("/wat.properties")) {
			if (in != null) {
				p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
			String file = System.getProperty("wat.config");
			if (file != null) {
				try (InputStream f = new FileInputStream(file)) {
					p.load(new InputStreamReader(f, StandardCharsets.UTF_8));
				}
			}
		} catch (java.io.IOException e) {
			throw new RuntimeException("cannot read the settings: " + e.getMessage(), e);
		}
		if (overrides != null) {
			p.putAll(overrides);
		}
		config = p;
	}

	private static Properties config() {
		if (config == null) {
			load(null);
		}
		return config;
	}

	public static String getConfig(String key) {
		return config().getProperty(key, "");
	}

	public static Object getConfigObject(String key) {
		String v = config().getProperty(key);
		if (v == null) {
			return null;
		}
		if ("dao_path".equals(key)) {
			List<String> list = new ArrayList<>();
			for (String s : v.split(",")) {
				if (!s.trim().isEmpty()) {
					list.add(s.trim());
				}
			}
			return list;
		}
		return v;
	}
}
