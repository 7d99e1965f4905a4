package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

/** Reads JSON objects and arrays from UTF-8 streams, which stay open (read to their end), and escapes text for JSON strings. */
public final class JSONEncodingUtils {

	private JSONEncodingUtils() {
	}

	/**
	 * The text of the stream, without the commas that end the last member of an object or array:
	 * the project's writers (the web UI data files) end each member with one.
	 */
	private static Reader reader(InputStream in) throws IOException {
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder(text.length());
		boolean inString = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (inString) {
				if (c == '\\' && i + 1 < text.length())
					sb.append(c).append(text.charAt(++i));
				else {
					inString = c != '"';
					sb.append(c);
				}
				continue;
			}
			if (c == ',') {
				int j = i + 1;
				while (j < text.length() && Character.isWhitespace(text.charAt(j)))
					j++;
				if (j < text.length() && (text.charAt(j) == '}' || text.charAt(j) == ']'))
					continue;
			}
			inString = c == '"';
			sb.append(c);
		}
		return new StringReader(sb.toString());
	}

	public static JSONObject getJsonObject(InputStream in) throws IOException {
		return JSONObject.parse(reader(in));
	}

	public static JSONObject getJsonObject(String json) throws IOException {
		return JSONObject.parse(new java.io.StringReader(json));
	}

	public static JSONArray getJsonArray(InputStream in) throws IOException {
		Object o = JSONObject.parseAny(reader(in));
		if (o instanceof JSONArray)
			return (JSONArray) o;
		throw new IOException("Not a JSON array"); //$NON-NLS-1$
	}

	/** The text as the inside of a JSON string: quotes, backslashes and control characters escaped. */
	public static String escapeString(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
				case '"': sb.append("\\\""); break; //$NON-NLS-1$
				case '\\': sb.append("\\\\"); break; //$NON-NLS-1$
				case '\n': sb.append("\\n"); break; //$NON-NLS-1$
				case '\r': sb.append("\\r"); break; //$NON-NLS-1$
				case '\t': sb.append("\\t"); break; //$NON-NLS-1$
				case '\b': sb.append("\\b"); break; //$NON-NLS-1$
				case '\f': sb.append("\\f"); break; //$NON-NLS-1$
				default:
					if (c < 0x20)
						sb.append(String.format("\\u%04x", (int) c)); //$NON-NLS-1$
					else
						sb.append(c);
			}
		}
		return sb.toString();
	}
}
