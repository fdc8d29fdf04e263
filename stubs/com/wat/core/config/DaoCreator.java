/*
 * Stand-in for the framework's DAO factory. Named DAOs are declared in XML: form DAOs in the
 * form's layout, global DAOs in the files listed under the setting dao_path.
 * getNormalDao(form, name) gives the form's instance, getNormalDao(AppInstance, name) one
 * instance per session, getNormalDao(name) a new instance on each call.
 */
package com.wat.core.config;

import com.wat.core.component.AppInstance;
import com.wat.core.component.WatForm;
import com.wat.core.dal.DxDaoDefinition;
import com.wat.core.dal.DxNormalDataManager;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DaoCreator {
	private static Map<String, DxDaoDefinition> globals;
	private static final Map<String, String> fileOfDao = new LinkedHashMap<>();

	private static synchronized Map<String, DxDaoDefinition> globals() {
		if (globals == null) {
			Map<String, DxDaoDefinition> map = new LinkedHashMap<>();
			Object paths = DxConfigCache.getConfigObject("dao_path");
			if (paths instanceof List) {
				for (Object p : (List) paths) {
					readFile(p.toString(), map);
				}
			}
			globals = map;
		}
		return globals;
	}

	private static void readFile(String path, Map<String, DxDaoDefinition> map) {
		try (InputStream in = DaoCreator.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path)) {
			if (in == null) {
				throw new IllegalStateException("DAO file not found: " + path);
			}
			Document doc = new SAXReader().read(in);
			for (Object o : doc.getRootElement().elements("dao")) {
				DxDaoDefinition d = DxDaoDefinition.of((Element) o);
				map.put(d.id, d);
				fileOfDao.put(d.id, path);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read DAO file " + path + ": " + e.getMessage(), e);
		}
	}

	/** The global DAO files, as listed under dao_path. */
	public static List getDsResourceFile() {
		List list = new ArrayList();
		Object paths = DxConfigCache.getConfigObject("dao_path");
		if (paths instanceof List) {
			list.addAll((List) paths);
		}
		return list;
	}

	/** Reads one global DAO file again, so changed declarations take effect; false on failure. */
	public static synchronized boolean rebuildDsResource(String path) {
		if (!getDsResourceFile().contains(path)) {
			return false;
		}
		Map<String, DxDaoDefinition> map = new LinkedHashMap<>(globals());
		for (Map.Entry<String, String> e : new LinkedHashMap<>(fileOfDao).entrySet()) {
			if (e.getValue().equals(path)) {
				map.remove(e.getKey());
				fileOfDao.remove(e.getKey());
			}
		}
		try {
			readFile(path, map);
		} catch (IllegalStateException e) {
			return false;
		}
		globals = map;
		return true;
	}

	public static DxDaoDefinition getDefinition(String name) {
		DxDaoDefinition d = globals().get(name);
		if (d == null) {
			throw new IllegalArgumentException("no global DAO named " + name);
		}
		return d;
	}

	public static DxNormalDataManager getNormalDao(String name) {
		return new DxNormalDataManager(getDefinition(name));
	}

	public static DxNormalDataManager getNormalDao(AppInstance ai, String name) {
		return ai.getSessionDao(name);
	}

	public static DxNormalDataManager getNormalDao(WatForm form, String name) {
		return form.getFormDao(name);
	}
}
