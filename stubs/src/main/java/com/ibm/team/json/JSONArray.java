// Stand-in for the team server's JSON array (com.ibm.team.json.JSONArray): a list of values that
// writes itself as JSON text. Its elements are untyped (a raw list), as the library's callers take them.
package com.ibm.team.json;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class JSONArray extends ArrayList implements IJSONSerializable {
	private static final long serialVersionUID = 1L;

	/** The JSON array that the reader holds. */
	public static JSONArray parse(Reader reader) throws IOException {
		Object parsed = JSONObject.parseAny(reader);
		if (!(parsed instanceof JSONArray))
			throw new IOException("not a JSON array"); //$NON-NLS-1$
		return (JSONArray) parsed;
	}

	public void serialize(Writer writer) throws IOException {
		writer.write(toString());
		writer.flush();
	}

	@Override
	public String toString() {
		JSONObject holder = new JSONObject();
		holder.put("", this);
		String s = holder.toString();
		return s.substring(4, s.length() - 1);
	}

	/** The JSON text, indented on several lines when asked. */
	public String toString(boolean indent) {
		String compact = toString();
		return indent ? new com.google.gson.GsonBuilder().setPrettyPrinting().serializeNulls().create()
				.toJson(com.google.gson.JsonParser.parseString(compact)) : compact;
	}
}
