/*
 * Finds a property's value by name in a list of Property objects, returning an empty string when
 * no entry matches.
 */
package com.ibm.rational.test.lt.server.fs.util;

import com.ibm.rational.test.lt.server.fs.model.Property;

import java.util.List;

public class PropertyUtil {

	public static final String LOCAL_FILE_NAME="local_file_name";

	public static String getPropertyValue(
				final List<Property> list, final String propName) {
			Property[] array = list.toArray(new Property[]{});
			for(Property p: array) {
				// The first matching name wins, so later duplicates are ignored.
				if(propName.equals(p.getName())) {
					return p.getValue();
				}
		}
		return "";
	}

}
