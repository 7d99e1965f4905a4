/*
 * Supplies a list-based resource bundle whose key table is empty.
 */
package com.ibm.rational.test.lt.testgen.core;

import java.util.ListResourceBundle;

/**
 * Testgen plugin resources.
 * 
 */
@SuppressWarnings("nls")
public class TestgenPluginResources extends ListResourceBundle {

	public Object[][] getContents() {
		return contents;
	}
	/**
	 * With no entries, a lookup through this bundle alone throws MissingResourceException.
	 */
	static final Object[][] contents = new Object[][] {
	};

}
