/*
 * Converts text to codes with the same per-char rules as the spelling converter. Here the
 * char-to-code map is built from the rows of the "wbpydao" data set, keyed by each row's "jt"
 * value with its "sw" value. getBeginCharacter keeps the first letter of each code and
 * getCharacter the whole code, both upper-cased.
 */
package com.renvaDex.util;

import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxNormalDataManager;

import java.util.HashMap;
import java.util.Map;

public class GetWubiBusi {

  private static byte[] lock = new byte[1];
  private static Map map = new HashMap();

  static {
    init();
  }

  private static void init() {

	  DxNormalDataManager wbpydao = DaoCreator.getNormalDao("wbpydao");
	  // Rows are fetched before copying. Keys longer than one char are stored but never found,
	  // since lookups use single-char keys.
	  wbpydao.reload();
	  for(int i=0;i<wbpydao.getRowCount();i++){
		  map.put(wbpydao.getColumnValueAsString(i,"jt"), wbpydao.getColumnValueAsString(i, "sw"));
	  }
   }

  public static String getBeginCharacter(String oriStr) {
    // The empty check and the reload run under the lock, so two callers that find the map empty
    // cannot both reload it at once.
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
        // An empty code adds nothing instead of failing on substring(0, 1).
        sp.append(s == null ? "" : s.length() == 0 ? "" : s.substring(0, 1));
      }
    }

    return sp.toString().toUpperCase();
  }
  
  
  /**
   * 获取每个字的完整编码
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

	    // Creating an instance runs the static load on the main thread before the two threads
	    // start calling getBeginCharacter at the same time on the same input.
	    new GetWubiBusi();
	    Thread t1 = new Thread(){
	    	public void run(){
	    	    for(int i=0;i<100000;i++){
	    	    	getBeginCharacter("B 1超费");
	    	    }			
    		    System.out.println("t1 over");

	    	}
	    };
	    Thread t2 = new Thread(){
	    	public void run(){
	    	    for(int i=0;i<100000;i++){
	    	    	getBeginCharacter("B 1超费");
	    	    }
    		    System.out.println("t2 over");

	    	}
	    };
	    t1.start();
	    t2.start();
  }
}
