// JScrib, the report writer's document model (the program's own): the named properties of an item (keys such as
// "P_MAX.DAxis.core.jscrib").
package com.ibm.rational.jscrib.core;

import java.util.HashMap;
import java.util.Map;

public class DProperties {
	private final Map<String, Object> values = new HashMap<String, Object>();

	public void store(String key, Object value) {
		values.put(key, value);
	}

	/** @return the value stored under the key, null when there is none */
	public Object get(String key) {
		return values.get(key);
	}

	/** @return the value stored under the key, else the default value */
	public int get(String key, int defaultValue) {
		Object v = values.get(key);
		return v instanceof Number ? ((Number) v).intValue() : defaultValue;
	}

	public double get(String key, double defaultValue) {
		Object v = values.get(key);
		return v instanceof Number ? ((Number) v).doubleValue() : defaultValue;
	}

	public float get(String key, float defaultValue) {
		Object v = values.get(key);
		return v instanceof Number ? ((Number) v).floatValue() : defaultValue;
	}

	public boolean get(String key, boolean defaultValue) {
		Object v = values.get(key);
		return v instanceof Boolean ? ((Boolean) v).booleanValue() : defaultValue;
	}

	public String get(String key, String defaultValue) {
		Object v = values.get(key);
		return v != null ? v.toString() : defaultValue;
	}
}
