package com.ibm.rhapsody.simulink;

/**
 * Encodes text for the MATLAB script that the integrator writes, where it stands as the format of
 * sprintf('...'): quotes are doubled for the MATLAB string, backslashes and percent signs are escaped
 * for sprintf, and line breaks and tabs become the escapes that sprintf turns back into them.
 */
public class Encoder {

	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			switch (c) {
			case '\'':
				sb.append("''");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '%':
				sb.append("%%");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
