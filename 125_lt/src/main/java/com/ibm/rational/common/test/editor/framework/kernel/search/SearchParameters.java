package com.ibm.rational.common.test.editor.framework.kernel.search;

import java.util.HashMap;
import java.util.Map;

/**
 * The options of a search, by name: the search page's controls write them, the comparators read
 * them. An option never set reads false (or 0).
 */
public class SearchParameters {

	private final Map<String, Object> m_values = new HashMap<String, Object>();

	public boolean getBoolean(String name) {
		Object value = m_values.get(name);
		return value instanceof Boolean && ((Boolean)value).booleanValue();
	}

	public void setBoolean(String name, boolean value) {
		m_values.put(name, Boolean.valueOf(value));
	}

	public int getInteger(String name) {
		Object value = m_values.get(name);
		return value instanceof Integer ? ((Integer)value).intValue() : 0;
	}

	public void setInteger(String name, int value) {
		m_values.put(name, Integer.valueOf(value));
	}
}
