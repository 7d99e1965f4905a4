// Stand-in for the team repository's JSON array (com.ibm.team.repository.common.json.JSONArray): a list of values that
// writes itself as JSON text.
package com.ibm.team.repository.common.json;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class JSONArray extends ArrayList<Object> {
	private static final long serialVersionUID = 1L;

	public JSONArray() {
	}

	public JSONArray(int initialCapacity) {
		super(initialCapacity);
	}

	/** The array of a JSON text (objects in it as JSONObject, arrays as JSONArray). */
	public static JSONArray parse(Reader reader) throws IOException {
		try {
			return (JSONArray) JSONObject.convert(JsonParser.parseReader(reader).getAsJsonArray());
		} catch (JsonParseException | IllegalStateException e) {
			throw new IOException(e);
		}
	}

	@Override
	public String toString() {
		JSONObject holder = new JSONObject();
		holder.put("", this);
		String s = holder.toString();
		return s.substring(4, s.length() - 1);
	}
}
