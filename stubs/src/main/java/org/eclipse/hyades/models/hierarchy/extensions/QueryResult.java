// Stand-in for the Hyades/TPTP hierarchy's query result: its entries.
package org.eclipse.hyades.models.hierarchy.extensions;

import java.util.List;

public class QueryResult {
	private final List<ResultEntry> entries;

	public QueryResult(List<ResultEntry> entries) {
		this.entries = entries;
	}

	public List<ResultEntry> getResultEntries() {
		return entries;
	}
}
