// Stand-in for the team repository's JSON array (com.ibm.team.repository.common.json.JSONArray): a list of values that
// writes itself as JSON text.
package com.ibm.team.repository.common.json;

import java.util.ArrayList;

public class JSONArray extends ArrayList<Object> {
	private static final long serialVersionUID = 1L;

	public JSONArray() {
	}

	public JSONArray(int initialCapacity) {
		super(initialCapacity);
	}

	@Override
	public String toString() {
		JSONObject holder = new JSONObject();
		holder.put("", this);
		String s = holder.toString();
		return s.substring(4, s.length() - 1);
	}
}
