package com.ibm.rational.test.lt.kernel.runner;

/**
 * Interface to be implemented by agents. This interface offers methods meant to be
 * called from the agent only.
 *
 */
public interface IRatlRunner
{
   // -- Run-time parameters.      
   public static final String DEFAULT_HISTORY_CACHE_FILE   = "historyCache.tmp"; //$NON-NLS-1$
   public static final String RPT_RUNNER_PDLOG_LEVEL       = "rptRunnerPDLogLevel";  //$NON-NLS-1$    
   public static final String RPT_RUNNER_HEARTBEAT_TIMEOUT = "rptRunnerHeartBeatTimeout";  //$NON-NLS-1$  
   public static final String RPT_SAVE_TEMP_FILES          = "rptSaveTempFiles"; //$NON-NLS-1$
   //-- History data and statistics.
   public static final String RPT_USE_STATISTICS           = "rptUseStatistics";    //$NON-NLS-1$ 
   public static final String RPT_USE_HISTORY              = "rptUseHistory"; //$NON-NLS-1$  
   public static final String RPT_USE_HISTORY_CACHE        = "rptUseHistoryCache";   //$NON-NLS-1$
   public static final String RPT_HISTORY_CACHE_FILE       = "rptExecutionHistoryCacheFile"; //$NON-NLS-1$
   public static final String RPT_HISTORY_CACHE_LEVEL      = "rptHistoryCacheLevel";   //$NON-NLS-1$
   public static final String RPT_REALTIME_HISTORY         = "rptRealTimeHistory";    //$NON-NLS-1$
   public static final String RPT_USE_HISTORY_ANNOTATION   = "rptUseHistoryAnnotation";  //$NON-NLS-1$
   public static final String RPT_ANNOTATION_FILE_SIZE_LIMIT = "rptAnnotationFileSizeLimit"; //$NON-NLS-1$
   public static final String RPT_LOAD_HISTORY             = "rptLoadHistory"; //$NON-NLS-1$
   public static final String RPT_AUTOLOAD_HISTORY         = "auto"; //$NON-NLS-1$
   public static final String RPT_STATISTICS_FILE          = "rptStatisticsFile";    //$NON-NLS-1$
   public static final String RPT_TESTLOG_FILE             = "rptTestLogFile";    //$NON-NLS-1$
   public static final String RPT_STATISTICS_PERIOD        = "rptStatisticsPeriod"; //$NON-NLS-1$ 
   public static final String RPT_SERIALTESTLOG            = "rptSerialTestLog"; //$NON-NLS-1$
   public static final String RPT_TESTLOG_MONITOR          = "rptTestLogMonitor"; //$NON-NLS-1$
   //-- Heartbeat.
   public static final String RPT_HEARTBEAT_PERIOD         = "rptHeartBeatInterval";  //$NON-NLS-1$ 
   //-- Echo the agent's console.
   public static final String RPT_RUNNER_ECHO              = "rptRunnerEcho"; //$NON-NLS-1$
   //-- Use command messages from PC to run-time. 
   public static final String RPT_USE_COMMAND_EVENT        = "rptUseCommandEvent";  //$NON-NLS-1$
   // -- Wait time on exit (wait this time for agent to terminate)
   public static final String RPT_EXIT_WAIT                = "rptExitWaitTime";  //$NON-NLS-1$
   // -- Locale of the runtime 
   public static final String RPT_LOCALE                   = "rptLocale"; //$NON-NLS-1$
   // -- Interval between keep-alive messages 
   public static final String RPT_KEEP_ALIVE_INTERVAL      = "rptKeepAliveInterval"; //$NON-NLS-1$
   // -- Do not save the test logs 
   public static final String RPT_DISABLE_TEST_LOG         = "rptDisableTestLog"; //$NON-NLS-1$
   // -- Enable CT Remote Data Provider
   public static final String RPT_ENABLE_CTRDP             = "rptEnableCtrdp"; //$NON-NLS-1$
   // -- Report server time 
   public static final String RPT_REPORT_NET_SERVER_TIME   = "rptReportNetServerTime";          //$NON-NLS-1$
   public static final String RPT_REPORT_NET_SERVER_TIME_DEFAULT = "true";                      //$NON-NLS-1$
   
   // -- RTCP
   public static final String RTCP_SECURITY_TOKEN          = "RTCP_SECURITY_TOKEN"; //$NON-NLS-1$

   // -- Default value of parameters.
   static final int HEARTBEAT_INTERVAL       = 10000;   //-- Default heartbeat interval in ms.
   static final int HEARTBEAT_MINIMUM        =  2000;   //-- Smallest allowed value for this interval in ms.
   static final int HEARTBEAT_TIMEOUT        = 120000;  //-- Default timeout for the reception of heartbeats in ms.
   static final int STOP_EASY                = 30000;
   static final int STOP_HARD                = 1;
   static final int EXIT_WAIT                = 30000;   //-- Default wait time on exit.
   static final int KEEP_ALIVE_INTERVAL                    = 15;
   
   static final String HEARTRATE             = "HEARTBEAT";   //-- Tag for heartbeat log entry.
   static final String REMOVE                = "REMOVE";      //-- Tag for remove log event.
   static final String FORBIDDEN             = "FORBIDDEN";
   
   /**
    * Notification sent by a client when it joins a runtime.
    *
    * @param name VuClient name of the VU client that requested the arrival.
    */
   void sendArrival (String name);
   
   /**
    * Send to the master a notification that a client is exiting.
    *
    * @param name VuClient name of the exiting VU client.
    */
   void sendStop (String name);

   /**
    * Request for a heartbeat from the master.
    */
   void requestHeartBeat ();
    
   /**
    * Sends a custom command to the master for handling.
    * 
    * @param cmd Command to send.
    */
   void executeCustomCommand (String cmd);

   /**
    * @return A String reporting the status of this agent. 
    */
   String status ();
   
   /**
    * Send a notification to the RPT console.
    *
    * @param xx Exception to report.
	 */
	void reportException (Throwable xx);
    
   /**
    * Send a notification to the RPT console.
    *
    * @param msg Text of the message to send.
 	 */
	void log (String msg);

    /**
	 * Send a notification to the RPT console.
	 *
	 * @param xx Exception to report.
	 */
	void log (Throwable xx);
    
   /**
    * Send a remote service call.
    *
    * @param obj The object.
 	 */
	void sendRemoteServiceCall (String obj);
}
