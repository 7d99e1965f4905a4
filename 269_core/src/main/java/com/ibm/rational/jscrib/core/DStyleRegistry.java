// JScrib, the report writer's document model (the program's own): the styles of a document or a
// viewer, in the order they are put; several may share a name.
package com.ibm.rational.jscrib.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DStyleRegistry implements Iterable<IDStyle> {
	private final List<IDStyle> styles = new ArrayList<IDStyle>();

	public void putStyle(IDStyle style) {
		styles.add(style);
	}

	/** @return the styles of the name, in order */
	public List<IDStyle> getStyles(String name) {
		List<IDStyle> ret = new ArrayList<IDStyle>();
		for (IDStyle s : styles) {
			if (name == null ? s.getName() == null : name.equals(s.getName())) {
				ret.add(s);
			}
		}
		return ret;
	}

	/** @return the first style of the name, null when there is none */
	public IDStyle getFirstStyle(String name) {
		List<IDStyle> l = getStyles(name);
		return l.isEmpty() ? null : l.get(0);
	}

	public Iterator<IDStyle> iterator() {
		return styles.iterator();
	}
}
