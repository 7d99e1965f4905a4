// JScrib, the report writer's document model (the program's own): the styles of a document or a viewer, by name.
package com.ibm.rational.jscrib.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DStyleRegistry implements Iterable<IDStyle> {
	private final Map<String, IDStyle> styles = new LinkedHashMap<String, IDStyle>();

	/** Adds the style, replacing the one of its name. */
	public void putStyle(IDStyle style) {
		styles.put(style.getName(), style);
	}

	/** @return the style of the name, null when there is none */
	public IDStyle getStyle(String name) {
		return styles.get(name);
	}

	public Iterator<IDStyle> iterator() {
		return styles.values().iterator();
	}

	public int size() {
		return styles.size();
	}
}
