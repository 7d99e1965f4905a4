/*
 * Holds the socket recorder's constants: recorder ids, configuration keys with their defaults, and
 * the client-kind ids. Its one method maps a client-kind id to its position in CLIENT_KIND_IDS.
 * The position-based lookup ties the *_INDEX constants to the array's order.
 */
package com.ibm.rational.test.lt.recorder.socket.core;

public final class SckRecorderCst {

	public final static String CONFIG_PARAMS_SEPARATOR = "<"; //$NON-NLS-1$
	public final static String CONFIG_PARAM_ENTRY = ">"; //$NON-NLS-1$
	

	public static final String MESSAGES_PARAM_SEPARATOR = "#"; //$NON-NLS-1$

	
	public static final String SCK_API_RECORDER_ID = "com.ibm.rational.test.lt.recorder.socket.ApiWrapper";  //$NON-NLS-1$
	public static final String SCK_API_NEW_RECORDER_ID = "com.ibm.rational.test.lt.recorder.socket.socketRecorder";  //$NON-NLS-1$
	public static final String SCK_LOCAL_ADDRESS = "SCK_LOCAL_ADDRESS"; //$NON-NLS-1$
	public static final String SCK_API_AGENT_PORT = "SCK_API_AGENT_PORT"; //$NON-NLS-1$
	public static final int DEFAULT_SCK_API_AGENT_PORT = 1092;
	
	public static final String SCK_API_CLIENT_KIND = "SCK_API_CLIENT_KIND"; //$NON-NLS-1$	
	public static final String SCK_CLIENT_KIND_EXTERNAL_APPLICATION = "SCK_CLIENT_KIND_EXTERNAL_APPLICATION"; //$NON-NLS-1$
	/**
	 * Each *_INDEX value equals its id's position in CLIENT_KIND_IDS, which is what
	 * getClientKindIndex returns, so the two must change together.
	 */
	public static final int SCK_CLIENT_KIND_EXTERNAL_APPLICATION_INDEX = 0;
	public static final String SCK_CLIENT_KIND_JAVA_LAUNCH_CONFIGURATION = "SCK_CLIENT_KIND_JAVA_LAUNCH_CONFIGURATION"; //$NON-NLS-1$
	public static final int SCK_CLIENT_KIND_JAVA_LAUNCH_CONFIGURATION_INDEX = 1;
	public static final String SCK_CLIENT_KIND_MANUAL_LAUNCH = "SCK_CLIENT_KIND_MANUAL_LAUNCH"; //$NON-NLS-1$
	public static final int SCK_CLIENT_KIND_MANUAL_LAUNCH_INDEX = 2;
	
	public static final String SCK_CLIENT_RECORDER_KIND = "SCK_CLIENT_RECORDER_KIND"; //$NON-NLS-1$
	/**
	 * Hook kinds use their own numbering; 0 and 1 overlap the client-kind indexes, so the two sets
	 * of ints must not be mixed.
	 */
	public static final int SCK_CLIENT_DYNAMIC_HOOK = 0;
	public static final int SCK_CLIENT_STATIC_HOOK = 1;
	
	
	
	/**
	 * Order matters: getClientKindIndex(SCK_CLIENT_KIND_MANUAL_LAUNCH) finds it at position 2,
	 * matching SCK_CLIENT_KIND_MANUAL_LAUNCH_INDEX.
	 */
	public static final String [] CLIENT_KIND_IDS = {
		SCK_CLIENT_KIND_EXTERNAL_APPLICATION,
		SCK_CLIENT_KIND_JAVA_LAUNCH_CONFIGURATION,
		SCK_CLIENT_KIND_MANUAL_LAUNCH
	};
	
	/**
	 * Linear scan calling equals on each array entry, so a null or unknown id matches nothing and
	 * falls through to -1.
	 */
	public static int getClientKindIndex(String id) {
		for (int i =  0;  i < CLIENT_KIND_IDS.length; i++){
			if (CLIENT_KIND_IDS[i].equals(id))
				return i;
		}	
		// Callers must check for -1 before using the result as an index.
		return -1;
	}
	
	public static final String SCK_API_PROTOCOL_NAME = "SCK_API_PROTOCOL_NAME"; //$NON-NLS-1$	
	public static final String SCK_API_TERMINATE_ON_EXIT = "SCK_API_TERMINATE_ON_EXIT"; //$NON-NLS-1$
	public static final boolean DEFAULT_SCK_API_TERMINATE_ON_EXIT = true;	
	public static final String SCK_API_PROGRAM_LOCATION = "SCK_API_PROGRAM_LOCATION"; //$NON-NLS-1$
	public static final String SCK_API_WORKING_DIRECTORY = "SCK_API_WORKING_DIRECTORY"; //$NON-NLS-1$
	/**
	 * The stored key string is "SCK_API_ARGUMENTS", not the constant's own name, so saved settings
	 * must use that shorter string.
	 */
	public static final String SCK_API_PROGRAM_ARGUMENTS = "SCK_API_ARGUMENTS"; //$NON-NLS-1$
	public static final String SCK_API_USE_CONSOLE = "SCK_API_USE_CONSOLE"; //$NON-NLS-1$
	public static final boolean DEFAULT_SCK_API_USE_CONSOLE = true;	
	

	
	public static final String SCK_API_LAUNCH_CONFIG = "SCK_API_LAUNCH_CONFIG"; //$NON-NLS-1$
	
	public static final String COMMON_PRIVACY_PAGE = "COMMON_PRIVACY_PAGE"; //$NON-NLS-1$
	
	public static final String USE_DETOUR_CREATE_PROCESS = "useDetourCreateProcess"; //$NON-NLS-1$
}
