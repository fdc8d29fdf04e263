/*
 * Stand-in for the framework designer's reader of a global DAO file: it adds a description
 * (DaoXmlDescrition) of each <dao> of the file to the session attribute "sysds" (a HashMap of
 * DAO name to description).
 */
package com.wat.extend.design.property;

import com.wat.core.component.AppInstance;
import com.wat.core.config.DaoXmlDescrition;

import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class QuanjuDsInitHelper {
	public static void init(InputStream in) {
		List<?> daos;
		try (InputStream is = in) {
			daos = new SAXReader().read(is).getRootElement().elements("dao");
		} catch (DocumentException | IOException e) {
			throw new IllegalStateException("cannot read a DAO file: " + e.getMessage(), e);
		}
		AppInstance ai = AppInstance.getInstance();
		HashMap sysds = (HashMap) ai.getAttribute("sysds");
		if (sysds == null) {
			sysds = new HashMap();
			ai.setAttribute("sysds", sysds);
		}
		sysds.putAll(DaoXmlDescrition.of(daos));
	}
}
