package com.ibm.rational.test.lt.provider.util;

import org.eclipse.osgi.util.NLS;

/**
 * The base of the log message catalogs: a catalog's public static String fields are loaded, by
 * initializeMessages (NLS's), from the properties bundle of the catalog's name, and bound with bind.
 */
public abstract class NLS4Log extends NLS {

	protected NLS4Log() {
	}
}
