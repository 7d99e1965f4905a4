package com.ibm.team.jfs.app.auth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JAuth's Authorization headers: "jauth name=value, name=value", a value possibly in double quotes.
 */
public class JAuthUtil {
	private static final String SCHEME = Identity.SCHEME_JAUTH;

	private static boolean isJAuth(String header) {
		String trimmed = header.trim();
		return trimmed.regionMatches(true, 0, SCHEME, 0, SCHEME.length())
				&& (trimmed.length() == SCHEME.length() || Character.isWhitespace(trimmed.charAt(SCHEME.length())));
	}

	/** Whether one of the headers is a JAuth one. */
	public static boolean isJAuthAuthorization(String[] headers) {
		for (String header : headers)
			if (isJAuth(header))
				return true;
		return false;
	}

	/** The parameters of the JAuth headers, each name with its values in the order given. */
	public static Map<String, String[]> parseJAuthHeaders(String[] headers) {
		Map<String, List<String>> values = new HashMap<String, List<String>>();
		for (String header : headers) {
			if (!isJAuth(header))
				continue;
			for (String parameter : header.trim().substring(SCHEME.length()).split("[,\\s]+")) { //$NON-NLS-1$
				int equals = parameter.indexOf('=');
				if (equals <= 0)
					continue;
				String value = parameter.substring(equals + 1);
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) //$NON-NLS-1$ //$NON-NLS-2$
					value = value.substring(1, value.length() - 1);
				values.computeIfAbsent(parameter.substring(0, equals), name -> new ArrayList<String>()).add(value);
			}
		}
		Map<String, String[]> parsed = new HashMap<String, String[]>();
		values.forEach((name, list) -> parsed.put(name, list.toArray(new String[0])));
		return parsed;
	}
}
