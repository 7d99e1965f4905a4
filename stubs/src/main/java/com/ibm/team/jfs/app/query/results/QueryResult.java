// Stand-in for the team server (a host program) whose application pieces 359 holds: a result of a
// query: its bindings by name.
package com.ibm.team.jfs.app.query.results;

import java.util.Map;

public class QueryResult {

	private final Map<String, Binding> bindings;

	public QueryResult(Map<String, Binding> bindings) {
		this.bindings = bindings;
	}

	public Map<String, Binding> getBindings() {
		return bindings;
	}

	/** A binding's value. */
	public static class Binding {
		private final String value;

		public Binding(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
