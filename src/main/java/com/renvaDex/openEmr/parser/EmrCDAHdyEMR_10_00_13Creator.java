/*
 * Fills the editor's report parameters from a parsed clinical document with a series of blocks.
 * Each block selects the first node on a fixed absolute path and reads trimmed child text or a
 * value attribute. The blocks cover organization, patient details, residence code, the resident
 * and in-charge doctors, and the main entry's dates, diagnoses, course and outcome. A missing node
 * skips its whole block, and a missing child writes null for its key. The residentDoctor node is
 * looked up twice, so its name ends up under two keys.
 */
package com.renvaDex.openEmr.parser;

import com.wat.component.DxEMRShow;

import org.dom4j.Document;
import org.dom4j.Node;

public class EmrCDAHdyEMR_10_00_13Creator extends EmrCDAHdyValueParserCreator {

	private DxEMRShow editor = null; 
	
	private String activerecord = null;
	
	private Document doc = null;

	public EmrCDAHdyEMR_10_00_13Creator(DxEMRShow editor, String activerecord, Document doc) {
		this.editor = editor;
		this.activerecord = activerecord;
		this.doc = doc;
	}
	
	@Override
	public void createCDAHdyValue() {
		// Here the organization goes in under the key org, not yljg.
		Node node = this.doc.selectSingleNode("//ClinicalDocument");
		if (node != null) {
			String org = this.getNodeText(node, "./org");
			this.editor.addReportParam("org", org);
		}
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
		// The resident doctor fills the representortype and representorname keys. These are the
		// same keys that the 09.00.01 creator fills from a representor element.
		node = this.doc.selectSingleNode("//ClinicalDocument/residentDoctor");
		if (node != null) {
			String type = this.getNodeText(node, "./type");
			this.editor.addReportParam("representortype", type);
			String name = this.getNodeText(node, "./name");
			this.editor.addReportParam("representorname", name);
		}
		node = this.doc.selectSingleNode("//ClinicalDocument/component/section/entry/residence");
		if (node != null) {
			String code = this.getNodeText(node, "./code");
			this.editor.addReportParam("code", code);
		}
		// The same residentDoctor node is selected again. Its time value attribute and its name,
		// already sent as representorname, are written under residentdoctor-prefixed keys.
		node = this.doc.selectSingleNode("//ClinicalDocument/residentDoctor");
		if (node != null) {
			String time = this.getNodeAttrube(node, "./time", "value");
			this.editor.addReportParam("residentdoctortime", time);
			String name = this.getNodeText(node, "./name");
			this.editor.addReportParam("residentdoctorname", name);
		}
		// The in-charge doctor is read the same way, with keys prefixed inchargedoctor.
		node = this.doc.selectSingleNode("//ClinicalDocument/inChargeDoctor");
		if (node != null) {
			String time = this.getNodeAttrube(node, "./time", "value");
			this.editor.addReportParam("inchargedoctortime", time);
			String name = this.getNodeText(node, "./name");
			this.editor.addReportParam("inchargedoctorname", name);
		}
		node = this.doc.selectSingleNode("//ClinicalDocument/component/section/entry");
		if (node != null) {
			// Admission and discharge times come from the value attributes of inTime and outTime.
			// Each is null when its element is absent and empty when it has no value attribute.
			// inHospitalDay is read as text and sent without being checked against them.
			String inTime = this.getNodeAttrube(node, "./inTime", "value");
			this.editor.addReportParam("intime", inTime);
			String outTime = this.getNodeAttrube(node, "./outTime", "value");
			this.editor.addReportParam("outtime", outTime);
			String inHospitalDay = this.getNodeText(node, "./inHospitalDay");
			this.editor.addReportParam("inhospitalday", inHospitalDay);
			String inDept = this.getNodeText(node, "./inDept");
			this.editor.addReportParam("indept", inDept);
			String bed = this.getNodeText(node, "./bed");
			this.editor.addReportParam("bed", bed);
			String inDiagnosis = this.getNodeText(node, "./inDiagnosis");
			this.editor.addReportParam("indiagnosis", inDiagnosis);
			String outDiagnosis = this.getNodeText(node, "./outDiagnosis");
			this.editor.addReportParam("outdiagnosis", outDiagnosis);
			String inCondition = this.getNodeText(node, "./inCondition");
			this.editor.addReportParam("incondition", inCondition);
			String remedialCourse = this.getNodeText(node, "./remedialCourse");
			this.editor.addReportParam("remedialcourse", remedialCourse);
			String outCondition = this.getNodeText(node, "./outCondition");
			this.editor.addReportParam("outcondition", outCondition);
			String outOrder = this.getNodeText(node, "./outOrder");
			this.editor.addReportParam("outorder", outOrder);
			String remedialResult = this.getNodeText(node, "./remedialResult");
			this.editor.addReportParam("remedialresult", remedialResult);
		}
	}
}
