/*
 * Converts text to spellings using a map from single characters to spelling strings, read from the
 * cnspell.txt resource next to the class. Both converters walk the input one char at a time. A
 * mapped char gives its spelling, unmapped ASCII letters and digits pass through, anything else is
 * dropped, and the result is upper-cased. getBeginCharacter keeps the first letter of each
 * spelling, and getCharacter keeps the whole spelling.
 */
package com.renvaDex.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class GetCh2SpellBusi {

  private static byte[] lock = new byte[1];
  private static Map map = new HashMap();

  static {
    init();
  }

  private static void init() {

    InputStream is = GetCh2SpellBusi.class.getResourceAsStream("./cnspell.txt");

    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      for (int k; (k = is.read(buf)) != -1; ) {
        bos.write(buf, 0, k);
      }
      byte[] bs = bos.toByteArray();
      // The first decoded character is dropped, and the rest is read as repeated entries of the
      // form spelling{chars}.
      String str = new String(bs, "utf-8").substring(1);

      int i = 0, j = 0;

      // Each pass reads one entry. From l=0, "ab{XY}cd{Z}" maps X and Y to "ab" and moves l to 6,
      // and the next pass maps Z to "cd".
      for (int l = 0; l >= 0 && l < str.length(); ) {
        i = str.indexOf("{", l);
        j = str.indexOf("}", i);

        String spell = str.substring(l, i);

        String ch = str.substring(i + 1, j);

        for (int n = 0; n < ch.length(); n++) {
          // A char listed under several spellings keeps the last one read.
          map.put(ch.substring(n, n + 1), spell);
        }

        l = j + 1;
      }
    }
    catch (Exception e) {
      // A failed load leaves the map partly filled or empty, and the converters reload only while
      // it is empty.
      e.printStackTrace();
    }
    finally {
      try {
        if (is != null) is.close();
      } catch (Exception e) {
      }
    }
  }

  public static String getBeginCharacter(String oriStr) {
    synchronized (lock) { if(map.size() == 0) init(); }
    if (oriStr == null || oriStr.length() == 0) return "";
    StringBuffer sp = new StringBuffer(oriStr.length());
    char c;
    String s = null;

    for (int i = 0; i < oriStr.length(); i++) {
      c = oriStr.charAt(i);
      s = (String) map.get(oriStr.substring(i, i + 1));
      if (s == null && ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))) {
        sp.append(new String(new char[]{c}).toLowerCase());
      } else if(s == null && (c >= '0' && c <= '9')){
        sp.append(new String(new char[]{c}).toLowerCase());
      } else {
        sp.append(s == null ? "" : s.substring(0, 1));
      }
    }

    return sp.toString().toUpperCase();
  }
  
  
  /**
   * 获取所有的拼音，针对音码转换
   */
  public static String getCharacter(String oriStr) {
	    synchronized (lock) { if(map.size() == 0) init(); }
	    if (oriStr == null || oriStr.length() == 0) return "";
	    StringBuffer sp = new StringBuffer(oriStr.length());
	    char c;
	    String s = null;

	    for (int i = 0; i < oriStr.length(); i++) {
	      c = oriStr.charAt(i);
	      s = (String) map.get(oriStr.substring(i, i + 1));
	      if (s == null && ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))) {
	        sp.append(new String(new char[]{c}).toLowerCase());
	      } else if(s == null && (c >= '0' && c <= '9')){
	        sp.append(new String(new char[]{c}).toLowerCase());
	      } else {
	        sp.append(s == null ? "" : s);
	      }
	    }

	    return sp.toString().toUpperCase();
	  }

  public static void main(String[] args) {
    GetCh2SpellBusi gcs = new GetCh2SpellBusi();
    String test = "其它费";

    System.out.println(gcs.getCharacter(test));
  }
}
