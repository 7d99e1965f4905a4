/*
 * Keeps a map from combo labels to stored strings and shows the current value as a label whose
 * string equals it.
 */
package com.ibm.rational.testrt.properties;

import java.util.HashMap;
import java.util.Map;

abstract public class QAPropertyComboString extends QAProperty {

	private Map<String,String>       _content;
	
	  public QAPropertyComboString(String tag) {
	   super(tag);
}



  public void insertItem(String t , String data) {
	  // Created on the first insert, so content() is null until then, and displayValue shows the
	  // no-value label.
	  if (_content == null) _content = new HashMap<String, String>();
	  _content.put(t, data);
  }

  public Map<String, String>  content() {
      return _content;
  }

  public String displayValue() {
	  Map<String, String> cv = content();
	  if (cv != null) { 
	    for (Map.Entry<String, String> e : cv.entrySet()) {
	        // When value() is null, no entry is equal to it and the no-value label results. If
	        // several labels share a string, HashMap order decides which one is shown.
	        if (e.getValue().equals(value())) {
	          return e.getKey();
	        }
	    }
	    return MSGProperties.Property_NoValue;
	  }
	  return MSGProperties.Property_NoValue;
  }
	
}
