/*
 * Base for the per-record creators: subclasses implement createCDAHdyValue and use the static
 * helpers, which run a relative XPath from a node to read trimmed element text or an attribute.
 */
package com.renvaDex.openEmr.parser;

import org.dom4j.Node;

public abstract class EmrCDAHdyValueParserCreator {

	public EmrCDAHdyValueParserCreator() {
		
	}
	
	public abstract void createCDAHdyValue();
	
	/**
	 * 获取某节点下的内容,不存在时,返回null,存在时返回TRIM后的TEXT
	 * @param node
	 * @param path
	 * @return
	 */
	public static String getNodeText(Node node, String path) {
		Node n = node.selectSingleNode(path);
		if (n == null) {
			return null;
		}
		return n.getText().trim();
	}
	
	/**
	 * 获取某节点下的某个属性的值
	 * @param node
	 * @param attribute
	 * @return
	 */
	public static String getNodeAttrube(Node node, String path, String attribute) {
		Node n = node.selectSingleNode(path);
		if (n == null) {
			return null;
		}
		// Not trimmed; empty when the attribute is absent.
		return n.valueOf("@" + attribute);
	}
}
