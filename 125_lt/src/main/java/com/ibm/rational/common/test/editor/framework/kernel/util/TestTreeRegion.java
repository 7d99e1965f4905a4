package com.ibm.rational.common.test.editor.framework.kernel.util;

import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.swt.graphics.Color;

/**
 * A region of a test's tree: a named, numbered set of elements (such as the part of a test to
 * split out), shown in the tree in its colour with its prefix.
 */
public abstract class TestTreeRegion extends LinkedHashSet<Object> {

	private static final long serialVersionUID = 1L;

	private final String m_name;
	private int m_number;

	public TestTreeRegion(String name, List<?> elements, int number) {
		m_name = name;
		m_number = number;
		if (elements != null)
			addAll(elements);
	}

	public int getNumber() {
		return m_number;
	}

	public void setNumber(int number) {
		m_number = number;
	}

	/** @return the name of the region, as shown in menus */
	public String getDescription() {
		return m_name;
	}

	/** @return the background of the region's elements in the tree */
	public abstract Color getColor();

	/** @return the prefix of the region's elements' labels */
	public abstract String getPrefix();

	public boolean equals(Object o) {
		return this == o;
	}

	public int hashCode() {
		return System.identityHashCode(this);
	}
}
