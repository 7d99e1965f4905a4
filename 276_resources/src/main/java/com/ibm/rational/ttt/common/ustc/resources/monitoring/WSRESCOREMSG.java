/*
 * Each public static String is filled by NLS from its matching key in the WSRESCOREMSG bundle when
 * the class loads; VERIFY_WS_TESTS names ProjectMonitorUtil's job.
 */
package com.ibm.rational.ttt.common.ustc.resources.monitoring;

import org.eclipse.osgi.util.NLS;

public class WSRESCOREMSG extends NLS {
	static {NLS.initializeMessages(
			"com.ibm.rational.ttt.common.ustc.resources.monitoring.WSRESCOREMSG",WSRESCOREMSG.class);} //$NON-NLS-1$			


	//General
	public static String VERIFY_WS_TESTS;	
	public static String SETUP_RESOURCE_LISTEN, VERIFY_WS_MODELS, ADD_NEW_WSDL_MODEL, UPDATE_WSDL_MODEL;
	
	
	//Errors Message
	public static String ERROR_MESSAGE_DUPLICATED_ADD;
	
}
