// Stand-in for the process advisor's contexts read from a resource bundle: the value of a key is the
// query of the context of that id.
package com.ibm.process.context;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ProcessContextBundle {
	/** @return the context of the key of the bundle, null when the bundle has no such key */
	public static IProcessContext getContext(ResourceBundle bundle, final String key) {
		final String query;
		try {
			query = bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
		return new IProcessContext() {
			public String getId() {
				return key;
			}

			public String getQuery() {
				return query;
			}
		};
	}
}
