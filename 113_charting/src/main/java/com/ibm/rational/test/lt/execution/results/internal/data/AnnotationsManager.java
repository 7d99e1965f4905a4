package com.ibm.rational.test.lt.execution.results.internal.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The annotations of a run: values noted under a name (its status, ...), in the order noted.
 */
public class AnnotationsManager {
	private final Map<String, List<String>> annotations = new HashMap<String, List<String>>();

	public synchronized void addValue(String name, String value) {
		List<String> values = annotations.get(name);
		if (values == null)
			annotations.put(name, values = new ArrayList<String>());
		values.add(value);
	}

	/** Notes the value under the name unless it is noted there already. */
	public synchronized void addUniqueValueToAnnotation(String name, String value) {
		List<String> values = annotations.get(name);
		if (values == null || !values.contains(value))
			addValue(name, value);
	}

	/** The first value noted under the name, or null. */
	public synchronized String getFirstValue(String name) {
		List<String> values = annotations.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}
}
