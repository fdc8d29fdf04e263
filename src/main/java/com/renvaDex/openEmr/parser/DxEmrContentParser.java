/*
 * Parses template HTML with jsoup into a registry of DxEmrElement objects, grouped first by the
 * wattype attribute and then by watsuntype, each group in the order its entries were registered.
 * beginParser fills the registry in three steps: each static s3 element gathers the text of the
 * plain elements that follow it, every other flagged element that is not itself a del tag is
 * registered with its own attributes, and each s1/t7 begin paired by watid with an s1/t8 end gets
 * the text found between them. getSonTemplateText instead registers flagged elements, rewrites
 * their watid and id attributes, and returns the changed HTML. The find methods all read the
 * registry, so they find nothing until one of those two methods has run; the yjs and qcgs lookups
 * also read the parsed document.
 */
package com.renvaDex.openEmr.parser;

import com.wat.delphi.util.RandomGUID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DxEmrContentParser {

	/**
	 * Raw HTML given to the constructor; beginParser replaces null with an empty string, and its
	 * section step parses this string a second time.
	 */
	private String emrcontent;

	/**
	 * Two-level registry: wattype value to (watsuntype value to list of DxEmrElement).
	 * LinkedHashMap keeps first-seen order of types and subtypes, and each list keeps the order
	 * putEmrElement was called in. Entries accumulate across parse calls, since nothing in this
	 * class clears them.
	 */
	private Map emrElements = new LinkedHashMap();

	/**
	 * Tree from the latest beginParser or getSonTemplateText call; registered entries point at
	 * elements of this tree, so attribute changes made through them appear in getHtmlContent.
	 */
	private Document doc;

	public DxEmrContentParser(String emrcontent) {
		this.emrcontent = emrcontent;
	}

	/**
	 * Serialises the current doc, including any watid and id rewrites; doc is null until a parse
	 * method runs, so calling this first throws NullPointerException.
	 */
	public String getHtmlContent() {
		return doc.toString();
	}

	/**
	 * Must run before the find methods. Jsoup.parse of an empty string still yields an
	 * html/head/body skeleton, so an empty template gives an empty registry rather than an error.
	 */
	public void beginParser() {
		if (emrcontent == null)
			emrcontent = "";
		doc = Jsoup.parse(emrcontent);
		// getAllElements walks the tree in document order, parents before descendants, which lets
		// temp and array group the plain elements following each static s3 element. Example: s3 A,
		// p "foo", p "bar", s3 B, p "baz" registers A with content "foobar" and B with content
		// "baz".
		Elements es = doc.getAllElements();
		Element temp = null;
		// array holds the plain elements seen since the current s3 element; temp is that s3
		// element, null until the first one is met.
		List array = new ArrayList();
		for (int i = 0; i < es.size(); i++) {
			Element e = es.get(i);
			if ("true".equals(e.attr("watflag"))) {
				String wattype = e.attr("wattype");
				if ("static".equals(wattype)) {
					String watsuntype = e.attr("watsuntype");
					if ("s3".equals(watsuntype)) {
						// The first s3 element only opens a group; its entry is written when the
						// next s3 element arrives or after the loop ends.
						if (temp == null)
							temp = e;
						else {
							if (temp != e) {
								// 设置上一菜单内内容
								String str = "";
								// Texts are joined with no separator, so "foo" and "bar" become
								// "foobar".
								for (int j = 0; j < array.size(); j++) {
									Element s = (Element) array.get(j);
									String t = s.attr("watsuntype");
									if (!"s3".equals(t)) {
										str += s.text();
									}
								}
								// Entry for the previous group's s3 element: its text is the
								// element's own text, its content the gathered text of the group.
								DxEmrElement emrelement = new DxEmrElement();
								emrelement.setEmrid(temp.attr("watid"));
								emrelement.setId(temp.attr("id"));
								emrelement.setEmrtype(temp.attr("wattype"));
								emrelement.setEmrsuntype(temp
										.attr("watsuntype"));
								emrelement.setEmrzskid(temp.attr("watzskid"));
								emrelement.setEmrvalue(temp.attr("watvalue"));
								emrelement.setEmrbdzsd(temp.attr("watzsdid"));
								emrelement.setEmrtext(temp.text());
								emrelement.setEmrcontent(str.toString());
								emrelement.setElement(temp);
								putEmrElement(emrelement);
								// Clearing array before moving temp keeps the next group from
								// inheriting this group's text.
								array.clear();
								temp = e;
							}
						}
					}
				}
			} else {
				// 没有watflag,验证嵌套关系
				if (temp != null) // 在静态多选开始时temp=null,不执行
				{
					// jsoup select also matches the element itself, so an element that is or
					// contains an s3 element is left out; this keeps containers such as body from
					// absorbing text that belongs to several groups.
					Elements suns = e.select("[watsuntype=s3]");
					if (suns.size() == 0) // 不包含同类
					{
						// Because ancestors come first in the walk, a descendant of an element
						// already gathered is skipped, so its text is not counted twice.
						if (!alreadyAdd(array, e))
							array.add(e);
					}
				}
			}

		}
		// Flushes the last open group, which has no following s3 element to trigger it; this entry
		// also copies the position, size and pn attributes.
		if (temp != null) {
			// 设置上一菜单内内容
			String str = "";
			for (int j = 0; j < array.size(); j++) {
				Element s = (Element) array.get(j);
				String t = s.attr("watsuntype");
				if (!"s3".equals(t)) {
					str += s.text();
				}
			}
			DxEmrElement emrelement = new DxEmrElement();
			emrelement.setEmrid(temp.attr("watid"));
			emrelement.setEmrtype(temp.attr("wattype"));
			emrelement.setEmrsuntype(temp.attr("watsuntype"));
			emrelement.setEmrzskid(temp.attr("watzskid"));
			emrelement.setEmrvalue(temp.attr("watvalue"));
			emrelement.setEmrbdzsd(temp.attr("watzsdid"));
			emrelement.setWatleft(temp.attr("watleft"));
			emrelement.setWattop(temp.attr("wattop"));
			emrelement.setWatwidth(temp.attr("watwidth"));
			emrelement.setWatheight(temp.attr("watheight"));
			emrelement.setWatpntype(temp.attr("watpntype"));
			emrelement.setWatpnalign(temp.attr("watpnalign"));
			emrelement.setId(temp.attr("id"));
			emrelement.setEmrtext(temp.text());
			emrelement.setEmrcontent(str.toString());
			emrelement.setElement(temp);
			putEmrElement(emrelement);
		}

		// 解析 watflag
		es = doc.select("[watflag=true]");
		for (int i = 0; i < es.size(); i++) {
			Element e = es.get(i);
			String emrtype = e.attr("wattype");
			String emrsuntype = e.attr("watsuntype");
			if (e.tagName().equalsIgnoreCase("del")
					|| ("static".equals(emrtype) && "s3".equals(emrsuntype)))
				continue; // 被修订的，静态多选，不解析
			// Text is the element's own text plus the own text of each direct child that is not a
			// del; deeper text is left out. Example: <span>a<b>b<i>c</i></b></span> gives "ab".
			String text = e.ownText();
			Elements elements = e.children();
			for (int num = 0; num < elements.size(); num++) {
				Element child = elements.get(num);
				if (!child.tagName().equalsIgnoreCase("del"))// 跳过被修订的子元素
					text += child.ownText();
			}
			DxEmrElement emrelement = new DxEmrElement();
			emrelement.setEmrid(e.attr("watid"));
			emrelement.setEmrtype(e.attr("wattype"));
			emrelement.setEmrsuntype(e.attr("watsuntype"));
			emrelement.setEmrzskid(e.attr("watzskid"));
			emrelement.setEmrvalue(e.attr("watvalue"));
			emrelement.setEmrbdzsd(e.attr("watzsdid"));
			emrelement.setWatleft(e.attr("watleft"));
			emrelement.setWattop(e.attr("wattop"));
			emrelement.setWatwidth(e.attr("watwidth"));
			emrelement.setWatheight(e.attr("watheight"));
			emrelement.setWatpntype(e.attr("watpntype"));
			emrelement.setWatpnalign(e.attr("watpnalign"));
			// 是否文件服务器图片
			emrelement.setEmrfileserver((e.attr("watfileserver") == null ? false
					: Boolean.valueOf(e.attr("watfileserver"))));
			
			emrelement.setId(e.attr("id"));
			emrelement.setEmrtext(text);
			emrelement.setElement(e);
			putEmrElement(emrelement);

			// Logs each registered flagged element to standard output.
			System.out.println("wattype=" + e.attr("wattype") + ",watsuntype="
					+ e.attr("watsuntype") + ",watzskid=" + e.attr("watzskid")
					+ ",watzsdid=" + e.attr("watzsdid") + ",watvalue="
					+ e.attr("watvalue"));

		}
		// Null when no s1/t7 element was registered, in which case no section text is computed.
		List sectionbeginlist = findAllSectionElement();
		if (sectionbeginlist != null) {
			// A fresh parse of the same HTML, so the marker text written below never reaches doc
			// or the registered elements.
			Document tempdoc = Jsoup.parse(emrcontent);
			// 给所有扩展区域添加开始标记和结尾标记
			for (int i = 0; i < sectionbeginlist.size(); i++) {
				DxEmrElement emrelement = (DxEmrElement) sectionbeginlist
						.get(i);
				String emrid = emrelement.getEmrid();
				String zsd = emrelement.getEmrbdzsd();
				String bid = emrelement.getId();
				// Only begins whose watid matches a registered s1/t8 end get markers, and both
				// need a non-empty id because lookup in tempdoc is by the id attribute.
				DxEmrElement endelement = findSectionEndElementByEmrid(emrid);
				if (endelement != null) {
					String eid = endelement.getId();
					if (bid != null && !"".equals(bid)) {
						if (eid != null && !"".equals(eid)) {
							Element begin = tempdoc.getElementById(bid);
							Element end = tempdoc.getElementById(eid);
							if (begin != null) {
								// Setting text replaces all children of the begin and end elements
								// with markers such as "@Zbegin@" and "@Zend@" for watzsdid Z, so
								// their own text drops out of the section content.
								begin.text("@" + zsd + "begin@");
							}
							if (end != null) {
								end.text("@" + zsd + "end@");
							}
						} else {
							System.out.println("eid================null");
						}
					} else {
						System.out.println("bid================null");
					}
				}
			}
			// Removing del elements before taking text keeps revised-away text out of every
			// section's content.
			Elements tempes = tempdoc.getElementsByTag("del");
			for (int i = 0; i < tempes.size(); i++) {
				Element t = tempes.get(i);
				t.remove();
			}
			// One flattened text of the whole tempdoc, with jsoup's whitespace normalisation,
			// shared by all sections below.
			String content = tempdoc.text();
			for (int i = 0; i < sectionbeginlist.size(); i++) {
				DxEmrElement emrelement = (DxEmrElement) sectionbeginlist
						.get(i);
				String emrid = emrelement.getEmrid();
				String zsd = emrelement.getEmrbdzsd();
				DxEmrElement endelement = findSectionEndElementByEmrid(emrid);
				if (endelement != null) {
					String begin = "@" + zsd + "begin@";
					String end = "@" + zsd + "end@";
					// indexOf finds the first occurrence, so two sections with the same watzsdid
					// both read the first pair of markers. A missing end marker gives endindex -1,
					// and an end before its begin also fails the check below.
					int index = content.indexOf(begin);
					int endindex = content.indexOf(end);
					if (index >= 0 && index <= endindex) {
						// Example: "Intro @Zbegin@ cough fever @Zend@ end" yields " cough fever ",
						// which replaceSectionInfo trims to "cough fever".
						String soninfo = content.substring(
								index + begin.length(), endindex);
						emrelement.setEmrcontent(replaceSectionInfo(
								sectionbeginlist, soninfo, emrelement));
					}
				}
			}
		}
	}

	public String getSonTemplateText() {
		// Returns "" for null or empty input without touching doc or the registry.
		if (emrcontent == null || "".equals(emrcontent))
			return "";
		// Replaces doc, so getHtmlContent afterwards shows the rewritten HTML.
		doc = Jsoup.parse(emrcontent);
		Elements es = doc.getAllElements();
		// Unlike beginParser, every flagged element is registered here, del and static s3 ones
		// included, with text from e.text().
		es = doc.select("[watflag=true]");
		for (int i = 0; i < es.size(); i++) {
			Element e = es.get(i);
			DxEmrElement emrelement = new DxEmrElement();
			emrelement.setEmrid(e.attr("watid"));
			emrelement.setEmrtype(e.attr("wattype"));
			emrelement.setEmrsuntype(e.attr("watsuntype"));
			emrelement.setEmrzskid(e.attr("watzskid"));
			emrelement.setEmrvalue(e.attr("watvalue"));
			emrelement.setEmrbdzsd(e.attr("watzsdid"));
			emrelement.setWatleft(e.attr("watleft"));
			emrelement.setWattop(e.attr("wattop"));
			emrelement.setWatwidth(e.attr("watwidth"));
			emrelement.setWatheight(e.attr("watheight"));
			emrelement.setWatpntype(e.attr("watpntype"));
			emrelement.setWatpnalign(e.attr("watpnalign"));

			emrelement.setId(e.attr("id"));
			emrelement.setEmrtext(e.text());
			emrelement.setElement(e);
			putEmrElement(emrelement);
		}
		// Also returns entries from any earlier parse on this instance, whose elements belong to
		// an older tree.
		List allelements = getAllEmrelement();
		for (int i = 0; i < allelements.size(); i++) {
			DxEmrElement emrelement = (DxEmrElement) allelements.get(i);
			String wattype = emrelement.getEmrtype();
			String watsuntype = emrelement.getEmrsuntype();
			// Section begins (s1/t7) and ends (s1/t8) are left to the loop below, which keeps each
			// pair linked.
			if ("s1".equals(wattype) && ("t7".equals(watsuntype) || "t8".equals(watsuntype))) {
				continue;
			}
			// Both watid and id get the same new value from RandomGUID.makeToString.
			String id = RandomGUID.makeToString();
			Element e = emrelement.getElement();
			e.attr("watid", id);
			e.attr("id", id);
		}

		List sectionbeginlist = findAllSectionElement();
		if (sectionbeginlist != null) {
			for (int i = 0; i < sectionbeginlist.size(); i++) {
				DxEmrElement emrelement = (DxEmrElement) sectionbeginlist
						.get(i);
				// The entry still holds the watid read at parse time, since only DOM attributes
				// are rewritten, so the end can still be found by that value.
				String emrid = emrelement.getEmrid();
				String id = RandomGUID.makeToString();
				Element e = emrelement.getElement();
				e.attr("watid", id);
				e.attr("id", id);
				// Limited to ends in the current doc so an end registered by an earlier parse is
				// not rewritten.
				DxEmrElement endelement = findSectionEndElementInDoc(emrid);
				if (endelement != null) {
					String eid = RandomGUID.makeToString();
					// The end's watid takes the begin's new value so the pair stays matched by
					// watid, while its id gets a separate value so begin and end ids differ.
					endelement.getElement().attr("watid", id);
					endelement.getElement().attr("id", eid);
				}
			}
		}
		return doc.html();

	}

	private DxEmrElement findSectionEndElementInDoc(String emrid) {
		// Only an end whose element belongs to the current doc is returned.
		List suntypeList = findAllSectionEndElement();
		if (suntypeList != null) {
			for (int i = 0; i < suntypeList.size(); i++) {
				DxEmrElement element = (DxEmrElement) suntypeList.get(i);
				// Compares the tree by identity, so an end from another parse of the same HTML
				// does not count; the first match in registration order is returned.
				if (emrid.equals(element.getEmrid())
						&& element.getElement().ownerDocument() == doc) {
					return element;
				}
			}
		}
		return null;
	}

	private String replaceSectionInfo(List sectionbeginlist, String content,
			DxEmrElement fatherelElement) {
		for (int i = 0; i < sectionbeginlist.size(); i++) {
			DxEmrElement emrelement = (DxEmrElement) sectionbeginlist.get(i);
			if (emrelement == fatherelElement)
				continue;
			String emrid = emrelement.getEmrid();
			String zsd = emrelement.getEmrbdzsd();
			DxEmrElement endelement = findSectionEndElementByEmrid(emrid);
			if (endelement != null) {
				String begin = "@" + zsd + "begin@";
				String end = "@" + zsd + "end@";
				content = content.replace(begin, "");
				content = content.replace(end, "");
			}
		}
		content = content.trim();
		content = content.replaceAll("\u00a0", "");
		content = content.replaceAll("\n", "");
		content = content.replaceAll("\t", "");
		return content;
	}

	/**
	 * Adds e to every list in sectionMap unless that list already holds e or an ancestor of it.
	 */
	private void putSectionMap(Map sectionMap, Element e) {
		for (Iterator ite = sectionMap.entrySet().iterator(); ite.hasNext();) {
			Map.Entry entry = (Map.Entry) ite.next();
			List list = (List) entry.getValue();
			if (!alreadyAdd(list, e)) {
				list.add(e);
			}
		}
	}

	/**
	 * True when some s1/t7 section begin has watzsdid equal to text; false when none are
	 * registered.
	 */
	public boolean hasSectionBeginElememt(String text) {
		boolean result = false;
		String emrtype = "s1";
		String emrsuntype = "t7";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String zsd = element.getEmrbdzsd();
					if (zsd.equals(text)) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the first section begin in registration order with no s1/t8 end sharing its watid,
	 * or null when every begin has an end.
	 */
	public DxEmrElement findSectionBeginElement() {
		DxEmrElement result = null;
		String emrtype = "s1";
		String emrsuntype = "t7";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrid = element.getEmrid();
					if (!HasSectionEnd(typeMap, emrid)) {
						result = element;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 获取扩展区域的结尾对象
	 * 
	 * @param emrid
	 * @return
	 */
	public DxEmrElement findSectionEndElementByEmrid(String emrid) {
		// Does not check which tree the end belongs to, unlike findSectionEndElementInDoc; emrid
		// must be non-null, and the first match wins.
		DxEmrElement result = null;
		String emrtype = "s1";
		String emrsuntype = "t8";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String tempemrid = element.getEmrid();
					if (emrid.equals(tempemrid)) {
						result = element;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Linear scan of the t8 list in the given type map for an end whose watid equals femrid.
	 */
	private boolean HasSectionEnd(Map typeMap, String femrid) {
		if (typeMap.containsKey("t8")) {
			List suntypeList = (List) typeMap
					.get("t8");
			for (int i = 0; i < suntypeList.size(); i++) {
				DxEmrElement element = (DxEmrElement) suntypeList.get(i);
				String emrid = element.getEmrid();
				if (emrid.equals(femrid)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Creates the type map and subtype list on first use, then appends; an element registered
	 * twice appears twice.
	 */
	private void putEmrElement(DxEmrElement element) {
		String emrtype = element.getEmrtype();
		String emrsuntype = element.getEmrsuntype();
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				suntypeList.add(element);
			} else {
				List suntypeList = new ArrayList();
				suntypeList.add(element);
				typeMap.put(emrsuntype, suntypeList);
			}
		} else {
			Map typeMap = new LinkedHashMap();
			emrElements.put(emrtype, typeMap);
			List suntypeList = new ArrayList();
			suntypeList.add(element);
			typeMap.put(emrsuntype, suntypeList);
		}
	}

	/**
	 * 获取模板中的所有element对象
	 * 
	 * @return
	 */
	public List getAllEmrelement() {
		// Flattens the registry in type, subtype, then registration order into a new list holding
		// the same DxEmrElement objects.
		List result = new ArrayList();
		for (Iterator ite = this.emrElements.entrySet().iterator(); ite
				.hasNext();) {
			Map.Entry entry = (Map.Entry) ite.next();
			Map typeMap = (Map) entry.getValue();
			for (Iterator mite = typeMap.entrySet().iterator(); mite.hasNext();) {
				Map.Entry mentry = (Map.Entry) mite.next();
				List suntypeList = (List) mentry.getValue();
				if (suntypeList != null) {
					for (int k = 0; k < suntypeList.size(); k++) {
						result.add(suntypeList.get(k));
					}
				}

			}
		}
		return result;
	}

	/**
	 * 解析静态菜单 感光板条
	 * 
	 * @param key
	 * @return
	 */
	public DxEmrElement findGdbtElement(String key) {
		// First static s3 entry whose watvalue equals key; key must be non-null since key.equals
		// is called on it.
		DxEmrElement result = null;
		String emrtype = "static";
		String emrsuntype = "s3";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrvalue();
					if (key.equals(emrvalue)) {
						result = element;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the registry's own list, not a copy, or null when absent; adding to it changes what
	 * later lookups see.
	 */
	public List findAllGdbtElement() {
		List result = null;
		String emrtype = "static";
		String emrsuntype = "s3";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				result = suntypeList;
			}
		}
		return result;
	}

	/**
	 * 解析静态菜单 科室诊断
	 * 
	 * @param key
	 * @return
	 */
	public DxEmrElement findKthysElement(String key) {
		// First static s4 entry whose watvalue equals key.
		DxEmrElement result = null;
		String emrtype = "static";
		String emrsuntype = "s4";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrvalue();
					if (key.equals(emrvalue)) {
						result = element;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 返回所有科室诊断
	 * 
	 * @return
	 */
	public List findAllKthysElement() {
		// Registry's own static s4 list, or null when none was registered.
		List result = null;
		String emrtype = "static";
		String emrsuntype = "s4";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				result = suntypeList;
			}
		}
		return result;
	}

	/**
	 * 解析静态菜单 患者病史
	 * 
	 * @param key
	 * @return
	 */
	public DxEmrElement findHdyElement(String key) {
		// Searches s2 then s4, and the s4 loop overwrites result, so when both lists match the s4
		// entry is returned; within one list the first match wins.
		DxEmrElement result = null;
		String emrtype = "static";
		String emrsuntype = "s2";
		String emrsuntype2 = "s4";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrvalue();
					if (key.equals(emrvalue)) {
						result = element;
						break;
					}
				}
			}
			if (typeMap.containsKey(emrsuntype2)) {
				List suntypeList = (List) typeMap.get(emrsuntype2);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrvalue();
					if (key.equals(emrvalue)) {
						result = element;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * watid of the entry chosen by findHdyElement, or null when nothing matches.
	 */
	public String findHdyEmrid(String key) {
		String result = null;
		DxEmrElement element = findHdyElement(key);
		if (element != null) {
			result = element.getEmrid();
		}
		return result;
	}
	/**
	 * Never null: an empty array when nothing matches, otherwise the watids in findHdyElements
	 * order.
	 */
	public String[] findHdyEmrids(String key) {
		List list=findHdyElements(key);
		String result[]=new String[0];
		if(list.size()>0)
		{
			result=new String[list.size()];
			for(int i=0;i<list.size();i++)
			{
				DxEmrElement element = (DxEmrElement)list.get(i);
				result[i]=element.getEmrid();
			}
		}
		return result;
	}
	/**
	 * Every match, s2 entries before s4 ones, in a new list that is empty when none match.
	 */
	public List findHdyElements(String key) {
		List list=new ArrayList();
		String emrtype = "static";
		String emrsuntype = "s2";
		String emrsuntype2 = "s4";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrvalue();
					if (key.equals(emrvalue)) {
						list.add(element);						
					}
				}
			}
			if (typeMap.containsKey(emrsuntype2)) {
				List suntypeList = (List) typeMap.get(emrsuntype2);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrvalue();
					if (key.equals(emrvalue)) {
						list.add(element);
					}
				}
			}
		}
		return list;
	}
	/**
	 * 返回所有患者病史
	 * 
	 * @return
	 */
	public List findAllHdyElement() {
		// New list of all static s2 then s4 entries; empty, not null, when none exist.
		List result = new ArrayList();
		String emrtype = "static";
		String emrsuntype = "s2";
		String emrsuntype2 = "s4";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					result.add(suntypeList.get(i));
				}
			}
			if (typeMap.containsKey(emrsuntype2)) {
				List suntypeList = (List) typeMap.get(emrsuntype2);
				for (int i = 0; i < suntypeList.size(); i++) {
					result.add(suntypeList.get(i));
				}
			}
		}
		return result;
	}

	/**
	 * 解析静态菜单 图片
	 * 
	 * @param key
	 * @return
	 */
	public DxEmrElement findImageElement(String key) {
		// First img entry whose watvalue equals key.
		DxEmrElement result = null;
		String emrtype = "img";
		String emrsuntype = "img";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrvalue();
					if (key.equals(emrvalue)) {
						result = element;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 解析 yjs 元素，值由 yjstable 中各单元格文本以 & 连接而成
	 * 
	 * @return
	 */
	public DxEmrElement findYjsElement() {
		// Each yjs entry's value is rebuilt from the first element with id yjstable in doc: the
		// texts of yjsccnl, yjsjq, yjszq and yjsjjnl, each followed by "&", then the entry's
		// watyjstype. Example: cells 12, 5, 28, 50 and type 1 give "12&5&28&50&1".
		DxEmrElement result = null;
		String emrtype = "yjs";
		String emrsuntype = "yjs";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String value = "";
					String yjstype = element.getElement().attr("watyjstype");
					Elements es = doc.select("[id=yjstable]");
					// Without a yjstable the stored value stays as parsed; a missing cell is
					// simply omitted, shifting later fields left, so no yjsjq gives "12&28&50&1".
					if (es.size() > 0) {
						Element e = es.get(0);
						Elements yjsccnls = e.select("[id=yjsccnl]");
						if (yjsccnls.size() > 0) {
							value += yjsccnls.get(0).text() + "&";
						}
						Elements yjsjqs = e.select("[id=yjsjq]");
						if (yjsjqs.size() > 0) {
							value += yjsjqs.get(0).text() + "&";
						}
						Elements yjszqs = e.select("[id=yjszq]");
						if (yjszqs.size() > 0) {
							value += yjszqs.get(0).text() + "&";
						}
						Elements yjsjjnls = e.select("[id=yjsjjnl]");
						if (yjsjjnls.size() > 0) {
							value += yjsjjnls.get(0).text() + "&";
						}
						value += yjstype;
						element.setEmrvalue(value);
					}
					// No break, so the last yjs entry is returned; every entry gets the same cell
					// texts but its own watyjstype.
					result = element;
				}
			}
		}
		return result;
	}

	/**
	 * 解析 qcgs 元素，值由 qcgstable 中各单元格文本以 & 连接而成
	 * 
	 * @return
	 */
	public List findAllQcgssElement() {
		// Every qcgs entry gets the same value from the first qcgstable in doc: qclu, qcru, qcld
		// and qcrd texts joined by "&", e.g. "a&b&c&d"; a missing qcrd leaves a trailing "&". The
		// returned list is new and holds all qcgs entries.
		List elemtList=new ArrayList();
	    String emrtype = "qcgs";
		String emrsuntype = "qcgs";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String value = "";
					Elements es = doc.select("[id=qcgstable]");
					if (es.size() > 0) {
						Element e = es.get(0);
						Elements qclu = e.select("[id=qclu]");
						if (qclu.size() > 0) {
							value += qclu.get(0).text() + "&";
						}
						Elements qcru = e.select("[id=qcru]");
						if (qcru.size() > 0) {
							value += qcru.get(0).text() + "&";
						}
						Elements qcld = e.select("[id=qcld]");
						if (qcld.size() > 0) {
							value += qcld.get(0).text() + "&";
						}
						Elements qcrd = e.select("[id=qcrd]");
						if (qcrd.size() > 0) {
							value += qcrd.get(0).text();
						}						
						element.setEmrvalue(value);
					}
					elemtList.add(element);
				}
			}
		}
		return elemtList;
	}
	
	/**
	 * 返回值等于key的所有图片
	 * 
	 * @return
	 */
	public List findImageElements(String key) {
		// All img entries whose watvalue equals key, in registration order; an empty list when
		// none.
		List list=new ArrayList();
		String emrtype = "img";
		String emrsuntype = "img";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrvalue();
					if (key.equals(emrvalue)) {
						list.add(element);
					}
				}
			}
		}
		return list;
	}
	/**
	 * Never null: an empty array when no image matches.
	 */
	public String[] findImageEmrids(String key) {
		List list=findImageElements(key);
		String result[]=new String[0];
		if(list.size()>0)
		{
			result=new String[list.size()];
			for(int i=0;i<list.size();i++)
			{
				DxEmrElement element = (DxEmrElement)list.get(i);
				result[i]=element.getEmrid();
			}
		}
		return result;
	}
	/**
	 * watid of the first matching image, or null.
	 */
	public String findImageEmrid(String key) {
		String result = null;
		DxEmrElement element = findImageElement(key);
		if (element != null) {
			result = element.getEmrid();
		}
		return result;
	}
	/**
	 * 返回所有图片
	 * 
	 * @return
	 */
	public List findAllImageElement() {
		// Registry's own img list, or null when none was registered.
		List result = null;
		String emrtype = "img";
		String emrsuntype = "img";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				result = suntypeList;
			}
		}
		return result;
	}

	/**
	 * 解析静态菜单 感光文本
	 * 
	 * @param key
	 * @return
	 */
	public DxEmrElement findGdwbElement(String key) {
		// First static s1 entry whose watvalue equals key.
		DxEmrElement result = null;
		String emrtype = "static";
		String emrsuntype = "s1";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrvalue();
					if (key.equals(emrvalue)) {
						result = element;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Registry's own static s1 list, or null.
	 */
	public List findAllGdwbElement() {
		List result = null;
		String emrtype = "static";
		String emrsuntype = "s1";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				result = suntypeList;
			}
		}
		return result;
	}

	/**
	 * 解析单选菜单
	 * 
	 * @param key
	 * @param canInput
	 * @return
	 */
	public DxEmrElement findSingleSelectElement(String key, boolean canInput) {
		// canInput picks type s2, otherwise s1, with subtype t1. A match needs watzsdid to split
		// on "&" into exactly two parts, the second equal to key: "abc&fever" matches key "fever",
		// "fever" or "a&b&c" never match, and "abc&" gives one part because split drops trailing
		// empty strings.
		DxEmrElement result = null;
		String emrtype = "s2";
		if (!canInput)
			emrtype = "s1";
		String emrsuntype = "t1";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrbdzsd();
					if (emrvalue == null)
						emrvalue = "";
					String[] strs = emrvalue.split("&");
					if (strs.length == 2 && key.equals(strs[1])) {
						result = element;
						break;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 解析单选菜单，按完整的知识点值匹配
	 * */
	public DxEmrElement findSingleSelectElement_new(String key, boolean canInput) {
		// Same lists as findSingleSelectElement, but the whole watzsdid must equal key, so key
		// "abc&fever" matches where "fever" does not.
		DxEmrElement result = null;
		String emrtype = "s2";
		if (!canInput)
			emrtype = "s1";
		String emrsuntype = "t1";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrbdzsd();
					if (emrvalue == null)
						emrvalue = "";
					emrvalue.split("&");
					if (key.equals(emrvalue)) {
						result = element;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 查找扩展区域
	 * 
	 * @param key
	 * @return
	 */
	public DxEmrElement findSectionElement(String key) {
		// First s1/t7 section begin whose watzsdid equals key.
		DxEmrElement result = null;
		String emrtype = "s1";
		String emrsuntype = "t7";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrbdzsd();
					if (key.equals(emrvalue)) {
						result = element;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Registry's own s1/t7 list, or null; beginParser relies on that null to skip section
	 * processing.
	 */
	public List findAllSectionElement() {
		List result = null;
		String emrtype = "s1";
		String emrsuntype = "t7";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				result = suntypeList;
			}
		}
		return result;
	}

	/**
	 * Registry's own s1/t8 list, or null.
	 */
	public List findAllSectionEndElement() {
		List result = null;
		String emrtype = "s1";
		String emrsuntype = "t8";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				result = suntypeList;
			}
		}
		return result;
	}

	/**
	 * Registry's own t1 list under s2 or s1 as chosen by canInput, or null.
	 */
	public List findAllSingleSelectElement(boolean canInput) {
		List result = null;
		String emrtype = "s2";
		if (!canInput)
			emrtype = "s1";
		String emrsuntype = "t1";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				result = suntypeList;
			}
		}
		return result;
	}

	/**
	 * 解析多选菜单
	 * 
	 * @param key
	 * @param canInput
	 * @return
	 */
	public DxEmrElement findMultiSelectElement(String key, boolean canInput) {
		// Subtype t2 under s2 or s1, matched with the same two-part watzsdid rule as
		// findSingleSelectElement.
		DxEmrElement result = null;
		String emrtype = "s2";
		if (!canInput)
			emrtype = "s1";
		String emrsuntype = "t2";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrbdzsd();
					if (emrvalue == null)
						emrvalue = "";
					String[] strs = emrvalue.split("&");
					if (strs.length == 2 && key.equals(strs[1])) {
						result = element;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 解析全部多选菜单
	 * 
	 * @param canInput
	 * @return
	 */
	public List findAllMultiSelectElement(boolean canInput) {
		// Registry's own t2 list under the chosen type, or null.
		List result = null;
		String emrtype = "s2";
		if (!canInput)
			emrtype = "s1";
		String emrsuntype = "t2";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				result = suntypeList;
			}
		}
		return result;
	}

	/**
	 * 解析是非选择菜单
	 * 
	 * @param key
	 * @param canInput
	 * @return
	 */
	public DxEmrElement findYesNoSelectElement(String key, boolean canInput) {
		// Subtype t3, matched with the same two-part watzsdid rule as findSingleSelectElement.
		DxEmrElement result = null;
		String emrtype = "s2";
		if (!canInput)
			emrtype = "s1";
		String emrsuntype = "t3";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrbdzsd();
					if (emrvalue == null)
						emrvalue = "";
					String[] strs = emrvalue.split("&");
					if (strs.length == 2 && key.equals(strs[1])) {
						result = element;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Registry's own t3 list under the chosen type, or null.
	 */
	public List findYesNoSelectElement(boolean canInput) {
		List result = null;
		String emrtype = "s2";
		if (!canInput)
			emrtype = "s1";
		String emrsuntype = "t3";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				result = suntypeList;
			}
		}
		return result;
	}

	/**
	 * 解析时间菜单
	 * 
	 * @param key
	 * @return
	 */
	public DxEmrElement findTimeElement(String key) {
		// s1/t4 entries matched on the whole watzsdid; no canInput choice and no splitting here.
		DxEmrElement result = null;
		String emrtype = "s1";
		String emrsuntype = "t4";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrbdzsd();
					if (key.equals(emrvalue)) {
						result = element;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Registry's own s1/t4 list, or null.
	 */
	public List findAllTimeElement() {
		List result = null;
		String emrtype = "s1";
		String emrsuntype = "t4";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				result = suntypeList;
			}
		}
		return result;
	}

	/**
	 * 解析数字菜单
	 * 
	 * @param key
	 * @return
	 */
	public DxEmrElement findNumberElement(String key) {
		// s1/t5 entries matched on the whole watzsdid.
		DxEmrElement result = null;
		String emrtype = "s1";
		String emrsuntype = "t5";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrbdzsd();
					if (key.equals(emrvalue)) {
						result = element;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Registry's own s1/t5 list, or null.
	 */
	public List findAllNumberElement() {
		List result = null;
		String emrtype = "s1";
		String emrsuntype = "t5";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				result = suntypeList;
			}
		}
		return result;
	}

	/**
	 * 解析格式字符串菜单
	 * 
	 * @param key
	 * @return
	 */
	public DxEmrElement findFormatStringElement(String key) {
		// s1/t6 entries matched on the whole watzsdid.
		DxEmrElement result = null;
		String emrtype = "s1";
		String emrsuntype = "t6";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				for (int i = 0; i < suntypeList.size(); i++) {
					DxEmrElement element = (DxEmrElement) suntypeList.get(i);
					String emrvalue = element.getEmrbdzsd();
					if (key.equals(emrvalue)) {
						result = element;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Registry's own s1/t6 list, or null.
	 */
	public List findAllFormatStringElement() {
		List result = null;
		String emrtype = "s1";
		String emrsuntype = "t6";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			if (typeMap.containsKey(emrsuntype)) {
				List suntypeList = (List) typeMap.get(emrsuntype);
				result = suntypeList;
			}
		}
		return result;
	}

	/**
	 * True when e is any element in list or a descendant of one, stopping at the first hit.
	 */
	private boolean alreadyAdd(List list, Element e) {
		boolean result = false;
		for (int i = 0; i < list.size(); i++) {
			Element parent = (Element) list.get(i);
			result = elementContainer(parent, e);
			if (result)
				break;
		}
		return result;
	}

	/**
	 * Depth-first search of parent's subtree comparing by identity, so an equal-looking element
	 * from another parse is not found.
	 */
	private boolean elementContainer(Element parent, Element e) {
		boolean result = false;

		if (parent == e) {
			result = true;
		} else {
			Elements es = parent.children();
			for (int i = 0; i < es.size(); i++) {
				Element son = es.get(i);
				if (son == e) {
					result = true;
					break;
				}
				result = elementContainer(son, e);
				if (result)
					break;
			}
		}

		return result;
	}

	/**
	 * A new empty list when no pagenumber type was registered, otherwise the registry's own list;
	 * if the type exists without a pagenumber subtype, typeMap.get yields null and that null is
	 * returned.
	 */
	public List findAllPageNumberElements(){
		List list = new ArrayList();
		String emrtype="pagenumber";
		String emrsuntype="pagenumber";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			List suntypeList = (List) typeMap.get(emrsuntype);
			list = suntypeList;
		}
		return list;
	}

	/**
	 * Same rules as findAllPageNumberElements, for the barcode type and subtype.
	 */
	public List findAllBarCodeElements(){
		List list = new ArrayList();
		String emrtype="barcode";
		String emrsuntype="barcode";
		if (emrElements.containsKey(emrtype)) {
			Map typeMap = (Map) emrElements.get(emrtype);
			List suntypeList = (List) typeMap.get(emrsuntype);
			list = suntypeList;
		}
		return list;
	}
}
