/*
 * Stand-in for the framework designer's reader of another form's DAOs: it reads the <dao>
 * entries of the form's layout file (filePath; when there is no such file, the layout on the
 * class path named by xmlPath, "a.b.Form.xml") into the session attribute "otherds", a HashMap of
 * the layout's file name ("Form.xml") to a HashMap of DAO name to DaoXmlDescrition. An entry
 * already there is read again only when reload is true.
 */
package com.wat.extend.design.property;

import com.wat.core.component.AppInstance;
import com.wat.core.config.DaoXmlDescrition;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public class WindowDsInitHelper {
	public static void init(String filePath, boolean reload, String xmlPath) {
		String path = filePath.replace('\\', '/');
		String key = path.substring(path.lastIndexOf('/') + 1);
		AppInstance ai = AppInstance.getInstance();
		HashMap otherds = (HashMap) ai.getAttribute("otherds");
		if (otherds == null) {
			otherds = new HashMap();
			ai.setAttribute("otherds", otherds);
		}
		if (otherds.containsKey(key) && !reload) {
			return;
		}
		try {
			Document doc;
			File f = new File(path);
			if (f.isFile()) {
				doc = new SAXReader().read(f);
			} else {
				String name = xmlPath.endsWith(".xml") ? xmlPath.substring(0, xmlPath.length() - 4) : xmlPath;
				try (InputStream in = WindowDsInitHelper.class.getResourceAsStream("/" + name.replace('.', '/') + ".xml")) {
					if (in == null) {
						throw new IllegalStateException("no layout " + filePath);
					}
					doc = new SAXReader().read(in);
				}
			}
			otherds.put(key, new HashMap(DaoXmlDescrition.of(doc.getRootElement().selectNodes("//dao"))));
		} catch (IllegalStateException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read layout " + filePath + ": " + e.getMessage(), e);
		}
	}
}
