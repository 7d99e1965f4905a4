/*
 * Keeps a map from combo labels to integers and shows the current Integer value as a label that
 * maps to it.
 */
package com.ibm.rational.testrt.properties;

import java.util.HashMap;
import java.util.Map;

abstract public class QAPropertyComboInt extends QAProperty {

	private Map<String, Integer>       _content;
	
      public QAPropertyComboInt(String tag) {
	   super(tag);
}



  public void insertItem(String t , int data) {
	  // The map is created on the first insert, so content() returns null until insertItem has run
	  // once.
	  if (_content == null) _content = new HashMap<String, Integer>();
	  // Inserting an existing label replaces its number.
	  _content.put(t, new Integer(data));
  }

  public Map<String, Integer>  content() {
      return _content;
  }

  public String displayValue() {
	  Integer val = (Integer) value();
	  
	  if (_content != null && val != null) {
		// HashMap order is unspecified, so when two labels share a number, which one is shown is
		// not fixed.
		for (Map.Entry<String, Integer> e : _content.entrySet()) {
			if (e.getValue().intValue() == val.intValue()) {
				return e.getKey();
			}
		}
		return MSGProperties.Property_NoValue;
	  }
	  return MSGProperties.Property_NoValue;
  }
  
}
