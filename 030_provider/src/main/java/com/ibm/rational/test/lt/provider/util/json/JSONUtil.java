/*
 * Two recursive walks over parsed trees. strValue renders a tree as text: objects as {"name" :
 * value, ...} followed by a newline, Object[] arrays in brackets, Strings quoted, expression nodes
 * by their str form and null as null. toJavaClasses rebuilds a tree with each wrapper node
 * replaced by its toJava result and copies arrays and objects into new ones.
 */
package com.ibm.rational.test.lt.provider.util.json;

import com.ibm.rational.test.lt.provider.util.json.stx.AbstractExpr;
import com.ibm.rational.test.lt.provider.util.json.stx.AbstractJavaWrapper;

public class JSONUtil {

     /** 
      * Returns a string representation of an Object
      */
     public static String strValue(Object value) {
    	 StringBuilder sb = new StringBuilder();
    	 strValue(value, "", sb);
    	 return sb.toString();
     }

     /**
      * The indent string is passed down unchanged at every level.
      */
     private static void strValue(Object value, String indent, StringBuilder sb) {
	     if (value instanceof JSONObject) {
	    	JSONObject jo = (JSONObject) value;
	    	JSONPair pairs[] = jo.getPairs();
	    	sb.append(indent + "{");
	        if (pairs != null) {
	    		int i = 0;
	    		for (JSONPair pair : pairs) {
	    			// The counter puts ", " before every member except the first.
	    			if (i > 0) {
	    				sb.append(", ");
	    			}
	        		sb.append(indent + "\"" + pair.getName() + "\" : ");
	        		Object pv = pair.getValue();
	        		strValue(pv, indent, sb);
	        		i++;
	    		}
	    	}
	    	// Every object, nested ones included, ends with a newline after its closing brace.
	    	sb.append(indent + "}" + "\n");
		 }
		 else if (value instanceof Object[]) {
			 sb.append("[");
			 int j = 0;
			 for (Object o : ((Object[]) value)) {
				 if (j > 0) {
					 sb.append(", ");
				 }
				 strValue(o, indent, sb);
				 j++;
			 }
            sb.append("]");
		 }
		 else if (value instanceof String) {
             sb.append("\"" + value + "\"");
         }
         else if (value instanceof AbstractExpr) {
             sb.append(((AbstractExpr) value).str());
         }
         else if (value == null) {
             sb.append("null");
         }
		 else {
			 sb.append(value.toString());
         }
     }

     /** 
      *  This method transforms the AST value into its Java equivalent
      */
     protected static Object toJavaClasses(Object o) {
    	 // Null, wrappers, Object[], JSONObject and Integer are handled; anything else, such as a
    	 // plain String, raises an Error naming its class.
    	 if (o == null) {
    		 return null;
    	 }
    	 else if (o instanceof AbstractJavaWrapper) {
    		AbstractJavaWrapper class_w = (AbstractJavaWrapper) o;
    		return class_w.toJava();
    	 }
    	 else if (o instanceof Object[]) {
    		Object[] ary = (Object[]) o;
    		Object[] c = new Object[ary.length];
    		for (int i = 0; i < ary.length; i++) {
    			c[i] = toJavaClasses(ary[i]);
    		}
    		return c;
    	 }
    	 else if (o instanceof JSONObject) {
    		JSONObject jo = (JSONObject) o;
    		JSONPair[] pairs = jo.getPairs();
    		JSONPair[] np = new JSONPair[pairs.length];
    		for (int i = 0; i < pairs.length; i++) {
    			Object nv = toJavaClasses(pairs[i].getValue());
    			// Rebuilt pairs use the two-argument constructor, and the new object uses the one
    			// without offsets, so all their offsets are -1.
    			np[i] = new JSONPair(pairs[i].getName(), nv);
    		}
    		return new JSONObject(np);
    	 }
    	 else {
    		 if (o instanceof Integer) {
    			 return o;
    		 }
    	 }
    	 throw new Error("unhandled class: " + o.getClass());
     }
}
