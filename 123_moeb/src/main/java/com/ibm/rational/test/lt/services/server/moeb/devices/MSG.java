/*
 * Holds localized message texts. The static block fills each public static field from the bundle
 * named after this class.
 */
package com.ibm.rational.test.lt.services.server.moeb.devices;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS
{
	public static String GET_DEVICE_LIST_ERROR;
	public static String REMOVE_DEVICE_ERROR;
	public static String ERROR_DELETE;
	
	static
	{
		NLS.initializeMessages(MSG.class.getName(),MSG.class);
	}
}
