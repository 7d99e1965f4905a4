package com.ibm.rational.test.lt.recorder.ws.testgen.datacorrelation;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.ArrayList;

/**
 * This class is a helper class which analyzes a cookie string and parse out
 * the values for each individual cookie in the cookie string.
*/
public class WSCookieString {

	private ArrayList valueList = new ArrayList();
	private ArrayList idList = new ArrayList();
	private ArrayList offsetList = new ArrayList();
	private int curindex;
	
	public WSCookieString(SimpleProperty cookie) {
		String refString = null;
		// For a request cookie the name and '=' are put in front so the first part parses as
		// name=value; later offsets subtract that prefix again.
		final String opt_cookieHeader = cookie.getName() + '=';
		String[] cookiePartsArray = null;
		final boolean is_serverReturnedCookie = cookie.getName()
				.equalsIgnoreCase("Set-Cookie"); //$NON-NLS-1$
		if (is_serverReturnedCookie)
			refString = cookie.getValue();
		else
			refString = (opt_cookieHeader + cookie.getValue());
		cookiePartsArray = refString.split(";"); //$NON-NLS-1$
		curindex = 0;
		int offset = 0;
		for (int i = 0; i < cookiePartsArray.length; i++) {
			final String part = cookiePartsArray[i];
			final int idx = part.indexOf('=');
			// Parts with no name, no '=' or an empty value are skipped, but their length still
			// counts toward the offset of later parts.
			if ((idx > 0) & (idx + 1 < part.length())) {
				idList.add(part.substring(0, idx));
				valueList.add(part.substring(idx + 1));
				if (is_serverReturnedCookie)
					offsetList.add(new Integer(offset));
				else
					offsetList.add(new Integer(offset
							- opt_cookieHeader.length()));
			}
			// Example for Set-Cookie "a=1; b=2": parts "a=1" at offset 0 and " b=2" at offset 4,
			// whose id keeps the leading space.
			offset += part.length() + 1; // ";"
		}
	}
	
	
	// a token value cannot have whitespace in it. However, if you just do the parsing by splitting the ; you will get extraneous whitespace
	// which needs to be filtered out
	public void removeWhiteSpace(){
		// Only spaces are removed, not tabs; ids and offsets stay as parsed.
		final StringBuffer newStr = new StringBuffer();
		for (int i=0; i<valueList.size(); i++){
			newStr.setLength(0);
			String tmp = (String)valueList.get(i);
			for (int j=0; j<tmp.length(); j++){
				if (tmp.charAt(j) != ' ')
					newStr.append(tmp.charAt(j));
			}
			valueList.set(i, newStr.toString());
		}
	}

	public void start() {
		curindex = 0;
	}

	public boolean hasNext() {
		if (curindex < valueList.size())
			return true;
		else
			return false;
	}

	/**
	 * Returns the current value, then advances; getId, getValue and getOffset read the current
	 * entry without advancing.
	 */
	public String next() {
		if (curindex < valueList.size()) {
			return (String) valueList.get(curindex++);
		} else
			return null;
	}

	public String getValue() {
		if (curindex < valueList.size()) {
			return (String) valueList.get(curindex);
		} else
			return null;
	}

	public String getId() {
		if (curindex < idList.size()) {
			return (String) idList.get(curindex);
		} else
			return null;
	}

	/**
	 * -1 once every entry has been read.
	 */
	public int getOffset() {
		if (curindex < offsetList.size()) {
			return ((Integer) offsetList.get(curindex)).intValue();
		} else
			return -1;
	}

	public boolean isNull() {
		if (valueList == null || valueList.size() == 0)
			return true;
		else
			return false;
	}
}
