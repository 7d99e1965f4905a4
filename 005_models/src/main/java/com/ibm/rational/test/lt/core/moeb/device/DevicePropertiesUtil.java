/*
 * Turns a device's property JSON into named categories of name/value properties. The caller gets
 * an empty list rather than null when the text is null, empty or fails to read.
 */
package com.ibm.rational.test.lt.core.moeb.device;

import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The properties that a device reports, by category, kept as JSON text:
 * {@code {"device": {"id": "...", "model": "..."}, "screen": {...}}}.
 */
public final class DevicePropertiesUtil {

	public static class Property {
		public String name;
		public String value;
	}

	public static class PropertyCategory {
		public String name;
		public List<Property> properties;
	}

	private DevicePropertiesUtil() {
	}

	/** The categories of the text; none for a missing or unreadable text. */
	public static List<PropertyCategory> parseProperties(String properties) {
		List<PropertyCategory> categories = new ArrayList<PropertyCategory>();
		if (properties == null || properties.isEmpty())
			return categories;
		JSONObject json;
		try {
			json = JSONObject.parse(new StringReader(properties));
		} catch (IOException e) {
			return categories;
		}
		for (Map.Entry<String, Object> c : json.entrySet()) {
			PropertyCategory category = new PropertyCategory();
			category.name = c.getKey();
			category.properties = new ArrayList<Property>();
			// A category whose value is not an object is still listed, with no properties; for
			// example, {"a": 5} gives category "a" with an empty list.
			if (c.getValue() instanceof Map) {
				for (Map.Entry<?, ?> p : ((Map<?, ?>) c.getValue()).entrySet()) {
					Property property = new Property();
					property.name = (String) p.getKey();
					// Numbers, booleans and nested values are kept as their toString text, and a
					// JSON null stays null.
					property.value = p.getValue() == null ? null : p.getValue().toString();
					category.properties.add(property);
				}
			}
			categories.add(category);
		}
		return categories;
	}
}
