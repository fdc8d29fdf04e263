/*
 * Prints or previews an EMR page through LODOP with page numbers added. getPageNumberInfo parses
 * the editor's header, body and footer print content, finds the page-number elements in each and
 * turns them into LODOP script text. printEmr and previewEmr pass that text, with the editor, to
 * PRINT_EMR or PREVIEW_EMR, and the two-argument overloads pass a portrait value of -1. The three
 * sections share one StringBuffer, so their items appear in header, body, footer order. A section
 * with no usable elements adds nothing, and with none at all the script is an empty string.
 */
package com.renvaDex.openEmr.parser;

import com.wat.component.DxEMRShow;
import com.wat.component.DxLodopPrinter;
import com.wat.core.util.MathUtil;
import com.wat.delphi.util.Delphi;

import java.util.List;

public class DxEmrPrintUtil {

    public static void printEmr(DxEMRShow editor,DxLodopPrinter lodop){
        printEmr(editor,lodop,-1);
    }

    public static void printEmr(DxEMRShow editor,DxLodopPrinter lodop,int portrait){
        // The script is rebuilt from the editor's current content on every call rather than
        // cached.
        String sbf = getPageNumberInfo(editor,lodop);
        lodop.PRINT_EMR(editor,false,sbf.toString(),portrait);
    }

    public static void previewEmr(DxEMRShow editor,DxLodopPrinter lodop){
        previewEmr(editor,lodop,-1);
    }

    public static void previewEmr(DxEMRShow editor,DxLodopPrinter lodop,int portrait){
        String sbf = getPageNumberInfo(editor,lodop);
        lodop.PREVIEW_EMR(editor,false,sbf.toString(),portrait);
    }

    /**
     * Each of the three passes has the same shape. They differ only in where the text is placed,
     * whether it is also added straight to lodop, and its ItemType. An element is skipped unless
     * wattop, watleft, watwidth and watheight all pass Delphi.isNumber.
     */
    public static String getPageNumberInfo(DxEMRShow editor,DxLodopPrinter lodop){

        /*
	     * 直接使用页码位置信息，增加页码
	     */
        DxEmrContentParser emrParser = new DxEmrContentParser(editor.getPrinterEmrHeaderContent());
        emrParser.beginParser();
        List<DxEmrElement> elements = emrParser.findAllPageNumberElements();
        // padd is read once and shared by all three passes. Index 0 is added to the left of header
        // and footer items, index 2 feeds the body top offset and index 3 the footer top offset.
        float[] padd = editor.getPagePadding();
        StringBuffer sbf = new StringBuffer();
        if(elements != null && elements.size() > 0){
            for(int i=0;i<elements.size();i++){
                DxEmrElement element = elements.get(i);
                String watleft = element.getWatleft();
                String wattop = element.getWattop();
                String watwidth = element.getWatwidth();
                String watheight = element.getWatheight();
                if(Delphi.isNumber(watleft)&&
                        Delphi.isNumber(wattop)&&
                        Delphi.isNumber(watwidth)&&
                        Delphi.isNumber(watheight)){
                    String watpntype  = element.getWatpntype();
                    String watpnalign = element.getWatpnalign();
                    String showtext = "";
                    // watpntype picks the text: 1 gives "#", 2 "第#页", 3 "第#页 共&页", and 4
                    // "第#页/共&页". Any other value leaves the text empty, but the item is still
                    // emitted.
                    if("1".equals(watpntype)){
                        showtext = "#";
                    }else if("2".equals(watpntype)){
                        showtext = "第#页";
                    }else if("3".equals(watpntype)){
                        showtext = "第#页 共&页";
                    }else if("4".equals(watpntype)){
                        showtext = "第#页/共&页";
                    }
                    // Only the header pass adds its item to lodop directly as well as appending
                    // the matching script line to sbf; the body and footer passes only append. Top
                    // is wattop as is, and left is watleft plus padd[0], so watleft 10 with
                    // padd[0] 20 gives 30mm.
                    lodop.ADD_PRINT_TEXT(wattop+"mm",MathUtil.add(watleft, padd[0])+"mm",watwidth+"mm",watheight+"mm",showtext+"");
                    sbf.append(lodop.Get_ADD_PRINT_TEXT(wattop+"mm",MathUtil.add(watleft, padd[0])+"mm",watwidth+"mm",watheight+"mm",showtext+""));
                    sbf.append("LODOP.SET_PRINT_STYLEA(0,\"ItemType\",3);\n");
                    sbf.append("LODOP.SET_PRINT_STYLEA(0,\"Horient\",0);\n");
                    sbf.append("LODOP.SET_PRINT_STYLEA(0,\"FontName\",\"宋体\");\n");
                    // watpntype 2, 3 and 4 map to Alignment 1, 2 and 3 in this order; any other
                    // value writes no Alignment line.
                    if("2".equals(watpnalign)){
                        sbf.append("LODOP.SET_PRINT_STYLEA(0,\"Alignment\",1);\n");
                    }else if("3".equals(watpnalign)){
                        sbf.append("LODOP.SET_PRINT_STYLEA(0,\"Alignment\",2);\n");
                    }else if("4".equals(watpnalign)){
                        sbf.append("LODOP.SET_PRINT_STYLEA(0,\"Alignment\",3);\n");
                    }
                    sbf.append("LODOP.SET_PRINT_STYLEA(0,\"FontSize\",\"10.500000000000\");\n");
                }
            }
        }
        //增加页码
        emrParser = new DxEmrContentParser(editor.getPrinterEmrContent());
        emrParser.beginParser();
        elements = emrParser.findAllPageNumberElements();
        if(elements != null && elements.size() > 0){
            for(int i=0;i<elements.size();i++){
                DxEmrElement element = elements.get(i);
                String watleft = element.getWatleft();
                String wattop = element.getWattop();
                String watwidth = element.getWatwidth();
                String watheight = element.getWatheight();
                if(Delphi.isNumber(watleft)&&
                        Delphi.isNumber(wattop)&&
                        Delphi.isNumber(watwidth)&&
                        Delphi.isNumber(watheight)){
                    String watpntype  = element.getWatpntype();
                    String watpnalign = element.getWatpnalign();
                    String showtext = "";
                    if("1".equals(watpntype)){
                        showtext = "#";
                    }else if("2".equals(watpntype)){
                        showtext = "第#页";
                    }else if("3".equals(watpntype)){
                        showtext = "第#页 共&页";
                    }else if("4".equals(watpntype)){
                        showtext = "第#页/共&页";
                    }
                    // Body items keep watleft unchanged and are moved down by padd[2] + 2. With
                    // padd[2] of 10 the offset is 12, so wattop 5 is placed at 17mm.
                    sbf.append(lodop.Get_ADD_PRINT_TEXT((MathUtil.add(wattop, (padd[2] + 2))+"")+"mm", watleft+"mm",watwidth+"mm",watheight+"mm",showtext+""));
                    sbf.append("LODOP.SET_PRINT_STYLEA(0,\"ItemType\",3);\n");
                    sbf.append("LODOP.SET_PRINT_STYLEA(0,\"Horient\",0);\n");
                    sbf.append("LODOP.SET_PRINT_STYLEA(0,\"FontName\",\"宋体\");\n");
                    if("2".equals(watpnalign)){
                        sbf.append("LODOP.SET_PRINT_STYLEA(0,\"Alignment\",1);\n");
                    }else if("3".equals(watpnalign)){
                        sbf.append("LODOP.SET_PRINT_STYLEA(0,\"Alignment\",2);\n");
                    }else if("4".equals(watpnalign)){
                        sbf.append("LODOP.SET_PRINT_STYLEA(0,\"Alignment\",3);\n");
                    }
                    sbf.append("LODOP.SET_PRINT_STYLEA(0,\"FontSize\",\"10.500000000000\");\n");
                }
            }
        }
        // Footer pass, with the same element handling as the header and body, but each item is
        // placed relative to the page height.
        emrParser = new DxEmrContentParser(editor.getPrinterEmrFooterContent());
        emrParser.beginParser();
        elements = emrParser.findAllPageNumberElements();
        if(elements != null && elements.size() > 0){
            for(int i=0;i<elements.size();i++){
                DxEmrElement element = elements.get(i);
                String watleft = element.getWatleft();
                String wattop = element.getWattop();
                String watwidth = element.getWatwidth();
                String watheight = element.getWatheight();
                if(Delphi.isNumber(watleft)&&
                        Delphi.isNumber(wattop)&&
                        Delphi.isNumber(watwidth)&&
                        Delphi.isNumber(watheight)){
                    String watpntype  = element.getWatpntype();
                    String watpnalign = element.getWatpnalign();
                    String showtext = "";
                    if("1".equals(watpntype)){
                        showtext = "#";
                    }else if("2".equals(watpntype)){
                        showtext = "第#页";
                    }else if("3".equals(watpntype)){
                        showtext = "第#页 共&页";
                    }else if("4".equals(watpntype)){
                        showtext = "第#页/共&页";
                    }
                    // The top offset is the page height minus padd[3] minus 3. For example, 297 −
                    // 20 − 3 = 274, so wattop 5 lands at 279mm. Left adds padd[0], as in the
                    // header.
                    sbf.append(lodop.Get_ADD_PRINT_TEXT((MathUtil.add(wattop, editor.getPageHeight() - padd[3] - 3)+"")+"mm",MathUtil.add(watleft, padd[0])+"mm",watwidth+"mm",watheight+"mm",showtext+""));
                    sbf.append("LODOP.SET_PRINT_STYLEA(0,\"ItemType\",2);\n");
                    sbf.append("LODOP.SET_PRINT_STYLEA(0,\"Horient\",0);\n");
                    sbf.append("LODOP.SET_PRINT_STYLEA(0,\"FontName\",\"宋体\");\n");
                    if("2".equals(watpnalign)){
                        sbf.append("LODOP.SET_PRINT_STYLEA(0,\"Alignment\",1);\n");
                    }else if("3".equals(watpnalign)){
                        sbf.append("LODOP.SET_PRINT_STYLEA(0,\"Alignment\",2);\n");
                    }else if("4".equals(watpnalign)){
                        sbf.append("LODOP.SET_PRINT_STYLEA(0,\"Alignment\",3);\n");
                    }
                    sbf.append("LODOP.SET_PRINT_STYLEA(0,\"FontSize\",\"10.500000000000\");\n");
                }
            }
        }
        return sbf.toString();
    }

}
