/*
 * Fills the editor's report parameters from a parsed clinical document by looking up a few fixed
 * nodes and reading their children. Each node is found with an absolute XPath that takes the first
 * match. The blocks run in order: organization, patient details, representor, residence code, the
 * main entry's fields and histories, then the physical exam. A block whose node is missing writes
 * none of its keys, while a missing child still writes its key with null. The physical exam block
 * also strips unit suffixes from vitals and joins the body-system findings into one
 * comma-separated physicalexam value.
 */
package com.renvaDex.openEmr.parser;

import com.wat.component.DxEMRShow;

import org.dom4j.Document;
import org.dom4j.Node;

public class EmrCDAHdyEMR_09_00_01Creator extends EmrCDAHdyValueParserCreator {

	private DxEMRShow editor = null; 
	
	private String activerecord = null;
	
	private Document doc = null;

	public EmrCDAHdyEMR_09_00_01Creator(DxEMRShow editor, String activerecord, Document doc) {
		this.editor = editor;
		this.activerecord = activerecord;
		this.doc = doc;
	}
	
	@Override
	public void createCDAHdyValue() {
		// Unlike the other creators shown, which use the key yljg, this one writes the org text
		// under the key org.
		Node node = this.doc.selectSingleNode("//ClinicalDocument");
		if (node != null) {
			String org = this.getNodeText(node, "./org");
			this.editor.addReportParam("org", org);
		}
		// Each patient child is read as trimmed text. Keys are the lowercase forms of the element
		// names (birthAdd becomes birthadd, birthDate becomes birthdate), and the report side must
		// use those exact keys.
		node = this.doc.selectSingleNode("//ClinicalDocument/recordTarget/patient");
		if (node != null) {
			String name = this.getNodeText(node, "./name");
			this.editor.addReportParam("name", name);
			String sex = this.getNodeText(node, "./sex");
			this.editor.addReportParam("sex", sex);
			String nation = this.getNodeText(node, "./nation");
			this.editor.addReportParam("nation", nation);
			String work = this.getNodeText(node, "./work");
			this.editor.addReportParam("work", work);
			String birthAdd = this.getNodeText(node, "./birthAdd");
			this.editor.addReportParam("birthadd", birthAdd);
			String birthDate = this.getNodeText(node, "./birthDate");
			this.editor.addReportParam("birthdate", birthDate);
			String age = this.getNodeText(node, "./age");
			this.editor.addReportParam("age", age);
			String marriage = this.getNodeText(node, "./marriage");
			this.editor.addReportParam("marriage", marriage);
			String address = this.getNodeText(node, "./address");
			this.editor.addReportParam("address", address);
			String organization = this.getNodeText(node, "./organization");
			this.editor.addReportParam("organization", organization);
		}
		// The representor's type and name are written with a representor prefix so they do not
		// share the plain name key used for the patient.
		node = this.doc.selectSingleNode("//ClinicalDocument/representor");
		if (node != null) {
			String type = this.getNodeText(node, "./type");
			this.editor.addReportParam("representortype", type);
			String name = this.getNodeText(node, "./name");
			this.editor.addReportParam("representorname", name);
		}
		// The code text is read from the residence element nested under the entry, not from the
		// entry itself.
		node = this.doc.selectSingleNode("//ClinicalDocument/component/section/entry/residence");
		if (node != null) {
			String code = this.getNodeText(node, "./code");
			this.editor.addReportParam("code", code);
		}
		node = this.doc.selectSingleNode("//ClinicalDocument/component/section/entry");
		if (node != null) {
			// The admission time comes from the value attribute of inTime, not from its text. The
			// result is null when inTime is absent and empty when inTime has no value attribute.
			String inTime = this.getNodeAttrube(node, "./inTime", "value");
			this.editor.addReportParam("intime", inTime);
			String inDept = this.getNodeText(node, "./inDept");
			this.editor.addReportParam("indept", inDept);
			String bed = this.getNodeText(node, "./bed");
			this.editor.addReportParam("bed", bed);
			String cc = this.getNodeText(node, "./cc");
			this.editor.addReportParam("cc", cc);
			String currentDisease = this.getNodeText(node, "./currentDisease");
			this.editor.addReportParam("currentdisease", currentDisease);
			String diseaseHistory = this.getNodeText(node, "./diseaseHistory");
			this.editor.addReportParam("diseasehistory", diseaseHistory);
			String personalHistory = this.getNodeText(node, "./personalHistory");
			this.editor.addReportParam("personalhistory", personalHistory);
			String marriageHistory = this.getNodeText(node, "./marriageHistory");
			this.editor.addReportParam("marriagehistory", marriageHistory);
			String mensesHistory = this.getNodeText(node, "./mensesHistory");
			this.editor.addReportParam("menseshistory", mensesHistory);
			String familyHistory = this.getNodeText(node, "./familyHistory");
			this.editor.addReportParam("familyhistory", familyHistory);
			// This writes the raw entry diastolicPressure text, units included. The physicalExam
			// block later calls addReportParam again under the same key with the unit-stripped
			// exam value whenever that node exists.
			String diastolicPressure = this.getNodeText(node, "./diastolicPressure");
			this.editor.addReportParam("diastolicpressure", diastolicPressure);
			String spec = this.getNodeText(node, "./spec");
			this.editor.addReportParam("spec", spec);
			String accessoryExam = this.getNodeText(node, "./accessoryExam");
			this.editor.addReportParam("accessoryexam", accessoryExam);
		}
		
		// Vitals and findings are read from the physicalExam child of the same first entry path.
		node = this.doc.selectSingleNode("//ClinicalDocument/component/section/entry/physicalExam");
		if (node != null) {
			String temperature = this.getNodeText(node, "./temperature");
			// The null and empty checks keep replaceAll from running on a null. The suffix is
			// removed anywhere in the text, so 36.5℃ becomes 36.5 and 80次/分 becomes 80.
			if (temperature != null && !"".equals(temperature)) {
				temperature = temperature.replaceAll("℃", "");
			}
			this.editor.addReportParam("temperature", temperature);
			String pulse = this.getNodeText(node, "./pulse");
			if (pulse != null && !"".equals(pulse)) {
				pulse = pulse.replaceAll("次/分", "");
			}
			this.editor.addReportParam("pulse", pulse);
			// Respiration is passed through as read, with no suffix stripped.
			String respiration = this.getNodeText(node, "./respiration");
			this.editor.addReportParam("respiration", respiration);
			String systolicPressure = this.getNodeText(node, "./systolicPressure");
			if (systolicPressure != null && !"".equals(systolicPressure)) {
				// 120mmHg becomes 120. The diastolic value below is cleaned the same way.
				systolicPressure = systolicPressure.replaceAll("mmHg", "");
			}
			this.editor.addReportParam("systolicpressure", systolicPressure);
			String diastolicPressure = this.getNodeText(node, "./diastolicPressure");
			if (diastolicPressure != null && !"".equals(diastolicPressure)) {
				diastolicPressure = diastolicPressure.replaceAll("mmHg", "");
			}
			this.editor.addReportParam("diastolicpressure", diastolicPressure);
			// ybzk collects the findings for each non-blank body system in the fixed order status,
			// skin, lymph, head, neck, chest, lung, heart, peripheralVessels, abdomen, genitalia,
			// anus, acantha and neural. The flag records whether anything has been added yet, so a
			// comma goes only between items. For example, status normal, skin blank and lymph no
			// swelling give normal,no swelling.
			String ybzk = "";
			boolean flag = false;
			
			String status = this.getNodeText(node, "./status");
			// getNodeText already trims, so a whitespace-only element arrives as an empty string
			// and is skipped like a missing one.
			if (status != null && !"".equals(status.trim())) {
				ybzk += status;
				flag = true;
			}
			
			String skin = this.getNodeText(node, "./skin");
			if (skin != null && !"".equals(skin.trim())) {
				if (flag) {
					ybzk += "," + skin;
				}
				else {
					ybzk += skin;
					flag = true;
				}
			}
			String lymph = this.getNodeText(node, "./lymph");
			if (lymph != null && !"".equals(lymph.trim())) {
				if (flag) {
					ybzk += "," + lymph;
				}
				else {
					ybzk += lymph;
					flag = true;
				}
			}
			String head = this.getNodeText(node, "./head");
			if (head != null && !"".equals(head.trim())) {
				if (flag) {
					ybzk += "," + head;
				}
				else {
					ybzk += head;
					flag = true;
				}
			}
			String neck = this.getNodeText(node, "./neck");
			if (neck != null && !"".equals(neck.trim())) {
				if (flag) {
					ybzk += "," + neck;
				}
				else {
					ybzk += neck;
					flag = true;
				}
			}
			String chest = this.getNodeText(node, "./chest");
			if (chest != null && !"".equals(chest.trim())) {
				if (flag) {
					ybzk += "," + chest;
				}
				else {
					ybzk += chest;
					flag = true;
				}
			}
			String lung = this.getNodeText(node, "./lung");
			if (lung != null && !"".equals(lung.trim())) {
				if (flag) {
					ybzk += "," + lung;
				}
				else {
					ybzk += lung;
					flag = true;
				}
			}
			String heart = this.getNodeText(node, "./heart");
			if (heart != null && !"".equals(heart.trim())) {
				if (flag) {
					ybzk += "," + heart;
				}
				else {
					ybzk += heart;
					flag = true;
				}
			}
			String peripheralVessels = this.getNodeText(node, "./peripheralVessels");
			if (peripheralVessels != null && !"".equals(peripheralVessels.trim())) {
				if (flag) {
					ybzk += "," + peripheralVessels;
				}
				else {
					ybzk += peripheralVessels;
					flag = true;
				}
			}
			String abdomen = this.getNodeText(node, "./abdomen");
			if (abdomen != null && !"".equals(abdomen.trim())) {
				if (flag) {
					ybzk += "," + abdomen;
				}
				else {
					ybzk += abdomen;
					flag = true;
				}
			}
			String genitalia = this.getNodeText(node, "./genitalia");
			if (genitalia != null && !"".equals(genitalia.trim())) {
				if (flag) {
					ybzk += "," + genitalia;
				}
				else {
					ybzk += genitalia;
					flag = true;
				}
			}
			String anus = this.getNodeText(node, "./anus");
			if (anus != null && !"".equals(anus.trim())) {
				if (flag) {
					ybzk += "," + anus;
				}
				else {
					ybzk += anus;
					flag = true;
				}
			}
			String acantha = this.getNodeText(node, "./acantha");
			if (acantha != null && !"".equals(acantha.trim())) {
				if (flag) {
					ybzk += "," + acantha;
				}
				else {
					ybzk += acantha;
					flag = true;
				}
			}
			String neural = this.getNodeText(node, "./neural");
			if (neural != null && !"".equals(neural.trim())) {
				if (flag) {
					ybzk += "," + neural;
				}
				else {
					ybzk += neural;
					flag = true;
				}
			}
			// When every section is missing or blank, physicalexam is sent as an empty string, not
			// null.
			this.editor.addReportParam("physicalexam", ybzk);
		}
	}
}
