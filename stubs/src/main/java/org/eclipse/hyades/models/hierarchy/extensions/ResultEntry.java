// Stand-in for the Hyades/TPTP hierarchy's query result entry: the objects found.
package org.eclipse.hyades.models.hierarchy.extensions;

public class ResultEntry {
	private final Object value;

	public ResultEntry(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
