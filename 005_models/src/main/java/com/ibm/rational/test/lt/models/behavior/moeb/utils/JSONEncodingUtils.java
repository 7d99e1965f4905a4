package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/** Reads JSON objects and arrays from UTF-8 streams, which stay open, and escapes text for JSON strings. */
public final class JSONEncodingUtils {

	private JSONEncodingUtils() {
	}

	private static Reader reader(InputStream in) {
		return new InputStreamReader(in, StandardCharsets.UTF_8) {
			@Override
			public void close() {
				// the caller closes its stream, an entry of a zip among others
			}
		};
	}

	public static JSONObject getJsonObject(InputStream in) throws IOException {
		return JSONObject.parse(reader(in));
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
