/*
 * Stores and reads fluent values as EventProperty entries on a TypedEvent, marking them with a
 * private type string so they can be told apart from other properties. addProperty appends one
 * entry. extractProperty returns the value of the first marked entry with the given key.
 * hasFluentProperties reports whether any marked entry exists.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.TypedEvent;

public final class RPTCoreFluentPropertiesUtils {

	/**
	 * Keys for a data pool action's subject, column and value properties; lookups match them by
	 * string equality.
	 */
	public final static String FLUENT_PROPERTY_DPACT_SUBJECT = "FLUENT_PROPERTY_DPACT_SUBJECT";
	public final static String FLUENT_PROPERTY_DPACT_COLUMN = "FLUENT_PROPERTY_DPACT_COLUMN";
	public final static String FLUENT_PROPERTY_DPACT_VALUE = "FLUENT_PROPERTY_DPACT_NAME";

	/**
	 * Type tag set on every property that addProperty creates; extractProperty and hasProperty
	 * skip entries without it.
	 */
	static final String FLUENT_TYPE_VALUE = "com.ibm.rational.test.lt.kernel.fluent.properties";

	/**
	 * Appends without checking for an existing key. A duplicate key therefore adds a second entry,
	 * and extractProperty keeps returning the earlier one.
	 */
	public static EventProperty addProperty(TypedEvent event, String key, String value) {
		EventProperty property = new EventProperty();
		property.setName(key);
		property.setType(FLUENT_TYPE_VALUE);
		property.setValue(value);
		event.getProperties().add(property);
		return property;
	}

	/**
	 * Scans in list order and returns the first marked entry whose name equals key, so key must
	 * not be null. Returns an empty string when nothing matches, so a missing key and an empty
	 * value look the same.
	 */
	public static String extractProperty(TypedEvent event, String key) {
		for (Object o : event.getProperties()) {
			if (o instanceof EventProperty) {
				EventProperty property = (EventProperty) o;
				if (FLUENT_TYPE_VALUE.equals(property.getType())) {
					if (key.equals(property.getName())) {
						return property.getValue();
					}
				}
			}
		}
		return "";
	}

	/**
	 * Returns true on the first marked entry, whatever its key.
	 */
	private static boolean hasProperty(TypedEvent event) {
		for (Object o : event.getProperties()) {
			if (o instanceof EventProperty) {
				EventProperty property = (EventProperty) o;
				if (FLUENT_TYPE_VALUE.equals(property.getType())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A null event counts as having no fluent properties instead of failing.
	 */
	public static boolean hasFluentProperties(TypedEvent event) {
		return event == null ? false : RPTCoreFluentPropertiesUtils.hasProperty(event);
	}
}
