package com.ibm.rational.test.lt.runtime.ws.cst;

/**
 * Default values and system property keys for the proxy recorder and the Axis recorder data
 * receiver.
 */
public class WSRuntimeCst {

	/**
	 * Default port used by the HTTP proxy recorder.
	 */
	public static final int DEFAULT_PROXY_RECORDER_PORT = 1080;

	/**
	 * Default socket timeout (msecs) used by the HTTP proxy recorder.
	 */
	public static final int DEFAULT_PROXY_RECORDER_TIMEOUT = 30000; // 30 sec

	/**
     * SOAP/Axis protocol recorder
     */ 
    public static final String AXIS_RECORDER_PROPERTY_BASE = "com.ibm.rational.test.lt.recorder.ws.axis";
    
    /**
     * Optional host for AxisExporter data receiver
     */
    public static final String AXIS_RECORDER_HOST_PROPERTY_NAME = AXIS_RECORDER_PROPERTY_BASE + ".recorderAgentHost";
    /**
     * Every Axis recorder property key is the base name plus a suffix, so changing the base
     * renames all of them.
     */
    public static final String DEFAULT_AXIS_RECEIVER_HOST = "localhost";
    
    /**
     * Optional TCP port for AxisExporter data receiver
     */
     public static final String AXIS_RECORDER_PORT_PROPERTY_NAME = AXIS_RECORDER_PROPERTY_BASE + ".recorderAgentPort";
     /**
      * Paired with AXIS_RECORDER_PORT_PROPERTY_NAME; differs from the proxy recorder default of
      * 1080.
      */
     public static final int DEFAULT_AXIS_RECEIVER_PORT = 1092;

     /**
      * Optional timeout for acknowledge response received from TCP socket
      */
     public static final String AXIS_RECORDER_ACK_TIMEOUT_PROPERTY_NAME = AXIS_RECORDER_PROPERTY_BASE + ".recorderAckTimeout";
     /**
      * No unit is stated here, unlike DEFAULT_PROXY_RECORDER_TIMEOUT, which is in milliseconds.
      */
     public static final int DEFAULT_RECORDER_ACK_TIMEOUT = 10000;

     /**
      * Optional property to terminate the recorder data sender thread even if data is remaining to be sent
      */
     public static final String AXIS_RECORDER_TERMINATE_ON_EXIT_PROPERTY_NAME = AXIS_RECORDER_PROPERTY_BASE + ".recorderTerminateOnExit";
     // The data sender of the engine will be terminated as soon as possible.
     public static final boolean DEFAULT_AXIS_TERMINATE_ON_EXIT = true;

}
