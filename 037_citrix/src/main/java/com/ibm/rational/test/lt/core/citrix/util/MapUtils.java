package com.ibm.rational.test.lt.core.citrix.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The session's other options as one line: "name,value" pairs joined by ';', as the option
 * table of the recorder pages writes them.
 */
public class MapUtils {

	public static String hashToString(Map map) {
		if (map == null) {
			return ""; //$NON-NLS-1$
		}
		StringBuffer buf = new StringBuffer();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (buf.length() > 0) {
				buf.append(';');
			}
			buf.append(e.getKey()).append(',').append(e.getValue());
		}
		return buf.toString();
	}

	/**
	 * Entries without a value are dropped; a repeated name keeps its last value.
	 */
	public static Map<String, String> stringToHash(String line) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (line == null || line.length() == 0) {
			return map;
		}
		String[] entries = line.split(";"); //$NON-NLS-1$
		for (int i = 0; i < entries.length; i++) {
			String[] pair = entries[i].split(",", 2); //$NON-NLS-1$
			if (pair.length == 2) {
				map.put(pair[0], pair[1]);
			}
		}
		return map;
	}
}
