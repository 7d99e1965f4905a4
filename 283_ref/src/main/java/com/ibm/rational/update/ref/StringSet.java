/*
 * Holds an ordered list of strings parsed from comma-separated text and writes it back in that
 * form. Parsing splits on commas and trims each token. add skips a string already present, remove
 * drops the first exact match, and getString joins the entries with bare commas.
 */
package com.ibm.rational.update.ref;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Convenience Class for handling product names represented as a comma separated list of Strings as a single
 * string.
 */
public class StringSet {

	private static final String DELIM = ",";

	private Vector sarray = null;

	public StringSet(String str) {
		sarray = new Vector();
		parseString(str);
	}

	private void parseString(String str) {
		// StringTokenizer skips empty tokens, so "" gives an empty set and "a,,b" gives two
		// entries.
		StringTokenizer st = new StringTokenizer(str, DELIM);
		while (st.hasMoreTokens()) {
			sarray.add(st.nextToken().trim());
		}
	}

	public void add(String str) {
		if (!hasString(str)) {
			sarray.add(str);
		}
	}

	public boolean hasString(String str) {
		boolean ret = false;
		Iterator iter = sarray.iterator();
		while (iter.hasNext()) {
			String element = (String) iter.next();
			if (element.compareTo(str) == 0) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public String getString() {
		String str = new String();
		for (int i = 0; i < sarray.size(); i++) {
            str += (String) sarray.get(i);
            // The delimiter goes only between entries, so ["a","b"] gives "a,b".
            if ((i+1) < sarray.size()) {
				str += DELIM;
			}
		}
		return str;
	}

	public int count() {
		return sarray.size();
	}

    public Vector getStringVector(){
        // Returns the internal list itself, so changes made through it alter this set.
        return sarray;
    }
    
	public void remove(String product) {
		if (hasString(product)) {
			int index = -1;
			for (int i = 0; i < sarray.size(); i++) {
				String p = (String)sarray.elementAt(i);
				if (p.compareTo(product) == 0) {
					index = i;
					break;
				}
			}
			if (index != -1){
                sarray.remove(index);
			}
		}
	}
}
