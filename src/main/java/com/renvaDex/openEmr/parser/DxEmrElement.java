/*
 * Plain holder for one EMR element read from HTML, with its attributes kept as strings, a
 * file-server flag and the jsoup Element it came from. DxEmrPrintUtil reads the wat* geometry and
 * page-number fields of the elements DxEmrContentParser finds, and uses them to place page numbers
 * when printing.
 */
package com.renvaDex.openEmr.parser;

import org.jsoup.nodes.Element;

/**
 * 病历元素对象
 */
public class DxEmrElement {

    private String id;              //元素编号

    private String emrid;           //病历标识
    private String emrtype;         //元素主类型
    private String emrsuntype;      //元素子类型
    private String emrzskid;        //知识库ID
    private String emrvalue;        //选择代码值
    private String emrbdzsd;        //病案知识点
    private String emrtext;         //文本内容
    /**
     * Defaults to an empty string, unlike the other String fields, which stay null until set.
     */
    private String emrcontent = ""; //元素html内容
    private boolean emrfileserver = false;

    /**
     * DxEmrPrintUtil uses these four only when all of them pass Delphi.isNumber. It appends mm to
     * each, so they are millimetre values held as text.
     */
    private String watleft;          //左边距
    private String wattop;           //顶部
    private String watwidth;         //宽度
    private String watheight;        //高度

    /**
     * In DxEmrPrintUtil, watpntype 1 to 4 selects one of four page-number texts and watpnalign 2
     * to 4 becomes LODOP Alignment 1 to 3. Any other value gives empty text or no alignment line.
     */
    private String watpntype;        //页码类型
    private String watpnalign;       //页码位置


    /*原始的Element*/
    private Element element;




    /**********************getter*******************************/
    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    /***********************encap getter and setter*************************/
    public String getEmrid() {
        return emrid;
    }

    public void setEmrid(String emrid) {
        this.emrid = emrid;
    }

    public String getEmrtype() {
        return emrtype;
    }

    public void setEmrtype(String emrtype) {
        this.emrtype = emrtype;
    }

    public String getEmrsuntype() {
        return emrsuntype;
    }

    public void setEmrsuntype(String emrsuntype) {
        this.emrsuntype = emrsuntype;
    }

    public String getEmrzskid() {
        return emrzskid;
    }

    public void setEmrzskid(String emrzskid) {
        this.emrzskid = emrzskid;
    }

    public String getEmrvalue() {
        return emrvalue;
    }

    public void setEmrvalue(String emrvalue) {
        this.emrvalue = emrvalue;
    }

    public String getEmrbdzsd() {
        return emrbdzsd;
    }

    public void setEmrbdzsd(String emrbdzsd) {
        this.emrbdzsd = emrbdzsd;
    }

    public String getEmrtext() {
        return emrtext;
    }

    public void setEmrtext(String emrtext) {
        this.emrtext = emrtext;
    }

    public String getEmrcontent() {
        // Content that is a single non-breaking space (U+00A0) is treated as empty. The field
        // itself is reset, so later reads also return an empty string.
        if(emrcontent!=null&&"\u00a0".equals(emrcontent)){
            emrcontent = "";
        }
        return emrcontent;
    }

    public void setEmrcontent(String emrcontent) {
        this.emrcontent = emrcontent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isEmrfileserver() {
        return emrfileserver;
    }

    public void setEmrfileserver(boolean emrfileserver) {
        this.emrfileserver = emrfileserver;
    }

    public String getWatleft() {
        return watleft;
    }

    public void setWatleft(String watleft) {
        this.watleft = watleft;
    }

    public String getWattop() {
        return wattop;
    }

    public void setWattop(String wattop) {
        this.wattop = wattop;
    }

    public String getWatwidth() {
        return watwidth;
    }

    public void setWatwidth(String watwidth) {
        this.watwidth = watwidth;
    }

    public String getWatheight() {
        return watheight;
    }

    public void setWatheight(String watheight) {
        this.watheight = watheight;
    }

    public String getWatpntype() {
        return watpntype;
    }

    public void setWatpntype(String watpntype) {
        this.watpntype = watpntype;
    }

    public String getWatpnalign() {
        return watpnalign;
    }

    public void setWatpnalign(String watpnalign) {
        this.watpnalign = watpnalign;
    }
}
