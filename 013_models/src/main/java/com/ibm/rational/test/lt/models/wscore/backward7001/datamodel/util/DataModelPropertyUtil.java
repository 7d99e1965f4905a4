/*
 * Looks up a property value by name in a list of SimpleProperty objects and returns the first
 * match's value.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.util;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.Iterator;
import java.util.List;

public final class DataModelPropertyUtil {
	
	
	private DataModelPropertyUtil() {
		// do nothing
	}

	public static String getPropertyValue(String name, List props) {
		SimpleProperty property = getPropertyNamed(name, props);
		return property != null ? property.getValue() : null;
	}

	/**
	 * Scans the list in order, so with duplicate names the earliest entry wins. An empty list or
	 * no match gives null, and name must not be null because equals is called on it.
	 */
	private static SimpleProperty getPropertyNamed(String name, List props) {
		for (Iterator iter = props.iterator(); iter.hasNext();) {
			SimpleProperty property = (SimpleProperty) iter.next();
			if (name.equals(property.getName())) {
				return property;
			}
		}
		return null;
	}

}
