/*
 * Shows a String[] value as its items joined by commas with no spaces, so {"a","b"} gives "a,b"; a
 * null array gives "".
 */
package com.ibm.rational.testrt.properties;

abstract public class QAPropertyListBox extends QAProperty{
  public QAPropertyListBox(String tag) {
        super(tag);
  }

  public String displayValue() {
      String[] l = (String[])value();
      String ret = "";
      if (l != null) {
        for (int i = 0; i < l.length; i++) {
            ret += l[i];
            if (i+1 < l.length) ret += ",";
        }
        return ret ;
      }
      return ret;
  }
}
