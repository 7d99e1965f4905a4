// Stand-in for the Hyades/TPTP agent controller string type; a new one holds no characters.
package org.eclipse.hyades.internal.execution.local.common;

public class RAString {
	private final String data;

	public RAString() {
		this("");
	}

	public RAString(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return data;
	}
}
