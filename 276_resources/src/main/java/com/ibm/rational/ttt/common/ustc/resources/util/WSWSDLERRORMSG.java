/*
 * Exposes WSDL error texts as static strings loaded from a message bundle.
 */
package com.ibm.rational.ttt.common.ustc.resources.util;

import org.eclipse.osgi.util.NLS;

public class WSWSDLERRORMSG extends NLS 
{	
	static {
		// Fills each field from the bundle entry whose key equals its name.
		initializeMessages(WSWSDLERRORMSG.class.getName(), WSWSDLERRORMSG.class);
	}
	
		
		public static String ERROR_WSDL_EXCEPTION_ON_PARSING;	
		public static String ERROR_WSDL_NO_BINDING;
		public static String ERROR_WSDL_BO_PORT;
		public static String ERROR;

		
}
