/*
 * Constants shared by the socket recorder: delimiter strings for configuration and message text,
 * parameter keys with their default values, and the client-kind identifiers. Each client-kind
 * index constant equals the position of its identifier in CLIENT_KIND_IDS, which
 * getClientKindIndex searches to turn a stored kind string back into that index.
 */
package com.ibm.rational.test.lt.recorder.socket.core;

public final class SckRecorderCst {

	/**
	 * <p>
	 * Configuration file delimiter
	 * </p>  
	 */
	public final static String CONFIG_PARAMS_SEPARATOR = "<"; //$NON-NLS-1$
	public final static String CONFIG_PARAM_ENTRY = ">"; //$NON-NLS-1$
	public final static String MESSAGES_PARAM_SEPARATOR = "#"; //$NON-NLS-1$
	
	/**
	 * <p>
	 * Recorder ID
	 * </p>  
	 */
	public final static String SCK_API_RECORDER_ID = "com.ibm.rational.test.lt.recorder.socket.ApiWrapper"; //$NON-NLS-1$

	
	/**
	 * <p>
	 * Parameter keys
	 * </p>  
	 */
  public final static String SCK_LOCAL_ADDRESS = "SCK_LOCAL_ADDRESS"; //$NON-NLS-1$
	public final static String SCK_API_AGENT_PORT = "SCK_API_AGENT_PORT"; //$NON-NLS-1$
	public final static int DEFAULT_SCK_API_AGENT_PORT = 1092;
  public final static String SCK_API_CLIENT_KIND = "SCK_API_CLIENT_KIND"; //$NON-NLS-1$
  public final static String SCK_CLIENT_KIND_EXTERNAL_APPLICATION = "SCK_CLIENT_KIND_EXTERNAL_APPLICATION"; //$NON-NLS-1$
  /**
   * The three client-kind indices 0, 1 and 2 must stay equal to the positions of the matching
   * identifiers in CLIENT_KIND_IDS.
   */
  public final static int SCK_CLIENT_KIND_EXTERNAL_APPLICATION_INDEX = 0;
  public final static String SCK_CLIENT_KIND_JAVA_LAUNCH_CONFIGURATION = "SCK_CLIENT_KIND_JAVA_LAUNCH_CONFIGURATION"; //$NON-NLS-1$
  public final static int SCK_CLIENT_KIND_JAVA_LAUNCH_CONFIGURATION_INDEX = 1;
  public final static String SCK_CLIENT_KIND_MANUAL_LAUNCH = "SCK_CLIENT_KIND_MANUAL_LAUNCH"; //$NON-NLS-1$
  public final static int SCK_CLIENT_KIND_MANUAL_LAUNCH_INDEX = 2;
  public final static String SCK_CLIENT_RECORDER_KIND = "SCK_CLIENT_RECORDER_KIND"; //$NON-NLS-1$
  /**
   * These recorder-kind values form a separate set from the client-kind indices, even though both
   * start at 0.
   */
  public final static int SCK_CLIENT_DYNAMIC_HOOK = 0;
  public final static int SCK_CLIENT_STATIC_HOOK = 1;

  /**
   * Reordering this array changes the result of getClientKindIndex and breaks its match with the
   * *_INDEX constants.
   */
  public final static String[] CLIENT_KIND_IDS = {   
    SCK_CLIENT_KIND_EXTERNAL_APPLICATION,
    SCK_CLIENT_KIND_JAVA_LAUNCH_CONFIGURATION,
    SCK_CLIENT_KIND_MANUAL_LAUNCH
  };
  
  /**
   * Scans the array in order and calls equals on each element, so a null kind returns -1 without
   * an exception; for example "SCK_CLIENT_KIND_MANUAL_LAUNCH" gives 2 and any unknown string gives
   * -1.
   */
  public static int getClientKindIndex (String kind) {
    for (int i = 0; i < CLIENT_KIND_IDS.length; i++) {
      if (CLIENT_KIND_IDS[i].equals(kind)) {
        return i;
      }
    }
    
    return -1;
  }

	public final static String SCK_API_TERMINATE_ON_EXIT = "SCK_API_TERMINATE_ON_EXIT"; //$NON-NLS-1$
  public final static boolean DEFAULT_SCK_API_TERMINATE_ON_EXIT = true;

  public final static String SCK_API_PROGRAM_LOCATION = "SCK_API_PROGRAM_LOCATION"; //$NON-NLS-1$
  public final static String SCK_API_WORKING_DIRECTORY = "SCK_API_WORKING_DIRECTORY"; //$NON-NLS-1$
  /**
   * The key value stored in the configuration is "SCK_API_ARGUMENTS", not the constant's name.
   */
  public final static String SCK_API_PROGRAM_ARGUMENTS = "SCK_API_ARGUMENTS"; //$NON-NLS-1$
  public final static String SCK_API_USE_CONSOLE = "SCK_API_USE_CONSOLE"; //$NON-NLS-1$
  public final static boolean DEFAULT_SCK_API_USE_CONSOLE = true;

  public final static String SCK_API_LAUNCH_CONFIG = "SCK_API_LAUNCH_CONFIG"; //$NON-NLS-1$

  public final static String COMMON_PRIVACY_PAGE = "COMMON_PRIVACY_PAGE";
}
