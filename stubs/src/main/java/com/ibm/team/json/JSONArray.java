// Stand-in for the team server's JSON array (com.ibm.team.json.JSONArray): a list of values that
// writes itself as JSON text.
package com.ibm.team.json;

import java.util.ArrayList;

public class JSONArray extends ArrayList<Object> {
	private static final long serialVersionUID = 1L;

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
