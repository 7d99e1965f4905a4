package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.model.datatypes.ReqAttributeType;
import com.ibm.rational.testrt.util.ReqAttributeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * One requirement attribute kept in preferences: a name and a type, persisted as "name@type"
 * entries joined by ';'.
 */
public class ReqAttributePrefItem {
		private String attr_name;
		private ReqAttributeType attr_type;
		
		public ReqAttributePrefItem (String _name, ReqAttributeType _type) {
				this.attr_name = _name;
				this.attr_type = _type;
		}		
		
		public String getName() {
			return this.attr_name;
		}
		public void setName(String _name) {
				this.attr_name = _name; 
		}
		
		public String getTypeString() {
			return ReqAttributeUtil.GetTypeName(this.attr_type);
		}
		
	    /*
	     * returns the pointed type name if the type is a pointer
	     * returns null otherwise
	     */
		public static String getPointedType(String type_pointer) {
			// Trims before and after removing the trailing '*', so "int *" yields "int", while "*"
			// alone or text without a trailing '*' yields null.
			String s = type_pointer.trim();
			if (s.length() > 0 && s.charAt(s.length() - 1) == '*') {
				s = s.substring(0, s.length() - 1);
				s = s.trim();
				if (s.length() == 0) return null;
				return s;
			}
			else return null;
		}
		
		/*
		 * encodes an collection of ReqAttributePrefItem to a string format suitable to save in prefs
		 */
		public static String encode(Collection<ReqAttributePrefItem> list) {
			if (list == null) return null;
			StringBuilder sb = new StringBuilder();
			Iterator<ReqAttributePrefItem> it = list.iterator();
			while (it.hasNext()) {
				ReqAttributePrefItem te = it.next();
				// Names must not hold '@', since decode splits on it; decode rejoins a ';' inside a name.
				sb.append(te.getName());
				sb.append('@');
				sb.append(ReqAttributeUtil.GetTypeName(te.attr_type));
				sb.append(';');
			}
			// Drops the trailing ';' so entries are only separated, e.g. "a@x;b@y". An empty
			// collection encodes to "".
			if (sb.length() > 0)
				sb.deleteCharAt(sb.length() - 1);
			return sb.toString();			
		}
		
		/*
		 * decodes an input string  to an ArrayList<ReqAttributePrefItem> 
		 */
		public static ArrayList<ReqAttributePrefItem> decode (String str) {
				ArrayList<ReqAttributePrefItem> attributes = new ArrayList<ReqAttributePrefItem>();
				if ((str == null) || str.isEmpty ())  return attributes;	
				// split drops trailing empty strings, so a trailing ';' adds no entry.
				String [] attrs = str.split (";");
				String pending = null;
				
				for (int i = 0; i < attrs.length; i++) {						
						// A piece without '@' is part of a name holding ';' and is joined to the next piece.
						String entry = (pending == null) ? attrs[i] : pending + ";" + attrs[i];
						if (entry.indexOf ('@') < 0) { pending = entry; continue; }
						pending = null;
						String [] attr = entry.split ("@");
						// A type name that matches none of the known names falls back to STRING.
						ReqAttributeType type = ReqAttributeType.STRING;
						if (attr[1].equals(ReqAttributeUtil.GetTypeName (ReqAttributeType.BOOLEAN)))
								type = ReqAttributeType.BOOLEAN;
						else if (attr[1].equals(ReqAttributeUtil.GetTypeName (ReqAttributeType.INTEGER)))
								type = ReqAttributeType.INTEGER;
						else if (attr[1].equals(ReqAttributeUtil.GetTypeName (ReqAttributeType.REAL)))
								type = ReqAttributeType.REAL;
						else if (attr[1].equals(ReqAttributeUtil.GetTypeName (ReqAttributeType.STRING)))
								type = ReqAttributeType.STRING;					
			
						attributes.add (new ReqAttributePrefItem (attr[0], type));
				}
				return attributes;
		}
		
		public void setType(ReqAttributeType _type) {
				this.attr_type = _type;					
		}
		public ReqAttributeType getType() {
				return this.attr_type;
		}
}
