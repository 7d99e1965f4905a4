/*
 * Stores and reads string properties on TypedEvent objects, tagging each with a fixed type so that
 * only properties added here are seen. addProperty appends to the event's property list;
 * extractProperty and hasFluentProperties scan that list and ignore entries that are not
 * EventProperty or carry another type.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.TypedEvent;

public final class RPTCoreCisternaFluentPropertiesUtils {

	public static final String FLUENT_PROPERTY_DPACT_SUBJECT = "FLUENT_PROPERTY_DPACT_SUBJECT";
	public static final String FLUENT_PROPERTY_DPACT_COLUMN = "FLUENT_PROPERTY_DPACT_COLUMN";
	public static final String FLUENT_PROPERTY_DPACT_VALUE = "FLUENT_PROPERTY_DPACT_NAME";
	static final String FLUENT_TYPE_VALUE = "com.ibm.rational.test.lt.kernel.fluent.properties";

	/**
	 * Appends without checking for an existing name, so adding the same name twice keeps both
	 * entries.
	 */
	public static EventProperty addProperty(final TypedEvent event, final String name, final String value) {
		final EventProperty property = new EventProperty();
		property.setName(name);
		property.setType(FLUENT_TYPE_VALUE);
		property.setValue(value);
		event.getProperties().add(property);
		return property;
	}

	/**
	 * Returns the value of the first matching entry; if "x" was added as "a" then "b", the result
	 * is "a". An absent property gives "", the same as a stored empty value.
	 */
	public static String extractProperty(final TypedEvent event, final String name) {
		for (final Object o : event.getProperties()) {
			if (o instanceof EventProperty) {
				final EventProperty prop = (EventProperty) o;
				if (FLUENT_TYPE_VALUE.equals(prop.getType())) {
					if (name.equals(prop.getName())) {
						return prop.getValue();
					}
				}
			}
		}
		return "";
	}

	private static boolean hasProperty(final TypedEvent event) {
		for (final Object o : event.getProperties()) {
			if (o instanceof EventProperty) {
				final EventProperty prop = (EventProperty) o;
				if (FLUENT_TYPE_VALUE.equals(prop.getType())) {
					return true;
				}
			}
		}

		return false;
	}

	public static boolean hasFluentProperties(final TypedEvent ev) {
		// Null-safe wrapper: a null event has no fluent properties.
		if (ev == null) {
			return false;
		}

		return hasProperty(ev);
	}

}
