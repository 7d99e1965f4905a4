package com.ibm.rational.test.lt.kernel.logging;

import com.ibm.rational.test.lt.kernel.services.stats.IVerificationPointCounter;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint;

import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.VerdictEvent;

/**
 * The data logging interface.
 * 
 * <p>
 * This interface provides the API for recording test data (log messages, execution
 * history events, verdicts and verification points) and for querying the configured
 * log, history and statistics levels.
 * </p>
 * 
 * @see com.ibm.rational.test.lt.kernel.logging.IWriter
 */
public interface IKLog {

    /** Log everything. */
    public static final int LOG_ALL = 0;

    /** Log finest detail. */
    public static final int LOG_FINEST = 11;

    /** Log finer detail. */
    public static final int LOG_FINER = 13;

    /** Log fine detail. */
    public static final int LOG_FINE = 15;

    /** Log configuration data. */
    public static final int LOG_CONFIG = 17;

    /** Log informational messages. */
    public static final int LOG_INFO = 19;

    /** Log warnings. */
    public static final int LOG_WARNING = 49;

    /** Log severe messages. */
    public static final int LOG_SEVERE = 69;

    /** Log nothing. */
    public static final int LOG_NONE = 70;

    /** Do not log execution history. */
    public static final int HISTORY_NONE = 0;

    /** Log schedule information. */
    public static final int HISTORY_SCHEDULE = 20;

    /** Log page information. */
    public static final int HISTORY_PAGES = 40;

    /** Log request information. */
    public static final int HISTORY_REQUESTS = 60;

    /** Log all history. */
    public static final int HISTORY_ALL = 80;

    /** Do not log statistics. */
    public static final int STATISTIC_NONE = 0;

    /** Log page statistics. */
    public static final int STATISTIC_PAGES = 40;

    /** Log all statistics. */
    public static final int STATISTIC_ALL = 100;

    /**
	 * Returns the local logging level. The log level reflects the level at which log 
	 * messages are recorded to the log. The valid values for this attribute 
	 * are:
	 * 
	 * <ul>
	 * <li><code>LOG_ALL</code> - Log everything.</li>
	 * <li><code>LOG_FINEST</code> - Log finest detail.</li>
	 * <li><code>LOG_FINER</code> - Log finer detail.</li>
	 * <li><code>LOG_FINE</code> - Log fine detail.</li>
	 * <li><code>LOG_CONFIG</code> - Log configuration data.</li>
	 * <li><code>LOG_INFO</code> - Log informational messages.</li>
	 * <li><code>LOG_WARNING</code> - Log warnings.</li>
	 * <li><code>LOG_SEVERE</code> - Log severe messages.</li>
	 * <li><code>LOG_NONE</code> - Log nothing.</li>
	 * </ul>
	 * 
	 * @return Returns an integer value (as described by the LOG_ constants) reflecting
	 *         the current log level.
	 * 
	 * @see #wouldLog
	 * @see #log(Object, Throwable)
	 * @see #log(int, Object)
	 * @see #log(int, Object, Throwable)
	 */
	public abstract int getLogLevel();

    /**
	 * Returns whether a message would be logged if the specified level were used for 
	 * the message.
	 * 
	 * @param level one of the logging level constants specified by levels in {@link 
	 *            #getLogLevel}.
	 * 
	 * @return <code>true</code> if a log message would be captured; <code>false</code>
	 *         if the message would not be captured.
	 * 
	 * @see #getLogLevel
	 * @see #log(Object, Throwable)
	 * @see #log(int, Object)
	 * @see #log(int, Object, Throwable)
	 */
	public abstract boolean wouldLog( int level );

    /**
	 * Logs a message together with an exception.
	 * 
	 * @param message is a string representing the message to be logged.
	 * @param thrown is the exception that caused the problem. It can be <code>null</code>.
	 * 
	 * @see #wouldLog
	 */
	public abstract void log( Object message, Throwable thrown );

    /**
	 * Logs a message to the log.
	 * 
	 * @param message is a string representing the message to be logged, if taking
	 *            default level.
	 * 
	 * @see #wouldLog
	 */
	public abstract void log( Object message );

    /**
	 * Logs a message to the local log at the specified level.
	 * 
	 * @param level is the logging level to use for the message.
	 * @param message is an object representing the message to be logged.
	 * 
	 * @see #wouldLog
	 */
	public abstract void log( int level, Object message );

    /**
	 * Logs an error message at the specified log level.
	 *
	 * @param level is the logging level to use for the message.
	 * @param message is a string representing the message to be logged.
	 * @param thrown is the exception that caused the problem.
	 */
	public abstract void log( int level, Object message, Throwable thrown );

    /**
	 * Returns the logging level for execution history. The level indicates the 
	 * granularity of execution history data that should be reported. 
	 * The value of the configuration attribute is one of the following:
	 * 
	 * <ul>
	 * 
	 * <li><code>HISTORY_NONE</code> - Log no execution history.</li>
	 * <li><code>HISTORY_SCHEDULE</code> - Log schedule information.</li>
	 * <li><code>HISTORY_PAGES</code> - Log page information.</li>
	 * <li><code>HISTORY_REQUESTS</code> - Log request information.</li>
	 * <li><code>HISTORY_ALL</code> - Log all history.</li>
	 * 
	 * </ul>
	 * 
	 * @return Returns an integer value as described by above HISTORY_ constants.
	 * 
	 * @see #wouldReportHistory
	 * @see #reportEvent(ExecutionEvent)
	 * @see #reportEvent(ExecutionEvent, boolean)
	 */
	public abstract int getHistoryLevel();

    /**
	 * Returns the logging level for execution history for the specified event filter.
	 * 
	 * @param eventFilter the event filter to get the history level for.
	 * 
	 * @return the integer value as described in the HISTORY_ constants.
	 * 
	 * @see #getHistoryLevel()
	 */
	public abstract int getHistoryLevel( int eventFilter );

    /**
	 * Returns whether execution history data of the specified type will be included 
	 * in the log.
	 * 
	 * @param historyLevel For a complete list of allowed values, see the HISTORY_ 
	 *            constants: {@link #HISTORY_NONE}, {@link #HISTORY_SCHEDULE}, {@link
	 *            #HISTORY_PAGES}, {@link #HISTORY_REQUESTS}, or {@link #HISTORY_ALL}.
	 * 
	 * @return <code>true</code> if an entry of the indicated type would be captured; 
	 *         <code>false</code> if not.
	 */
   public abstract boolean wouldReportHistory( int historyLevel );

   /**
    * Returns whether execution history data of the specified type and event filter 
    * will be included in the log.
    *
    * @param historyLevel the level that should be checked. For a complete list of 
    * allowed values, see the HISTORY_ constants: {@link #HISTORY_NONE}, {@link 
    * #HISTORY_SCHEDULE}, {@link #HISTORY_PAGES}, {@link #HISTORY_REQUESTS}, or 
    * {@link #HISTORY_ALL}.
    * @param eventFilter the event filter to check against.
    * 
    * @return <code>true</code> if an entry of the indicated type would be captured; 
    *         <code>false</code> if not. 
    */
   public abstract boolean wouldReportHistory( int historyLevel, int eventFilter );

   /**
    * Submits an execution event to the execution history log (if execution history 
    * logging is enabled).
    *
    * @param event is the event to be written to the log.
    */
   public abstract void reportEvent( ExecutionEvent event );

   /**
    * Submits an execution event to the execution history log for the specified 
    * history level.
    *
    * @param event is the event to be written to the log.
    * @param historyLevelFilter For a complete list of allowed values, see the HISTORY_ 
    *            constants: {@link #HISTORY_NONE}, {@link #HISTORY_SCHEDULE}, {@link
    *            #HISTORY_PAGES}, {@link #HISTORY_REQUESTS}, or {@link #HISTORY_ALL}.
    */
   public abstract void reportEvent( ExecutionEvent event, int historyLevelFilter );
   
   /**
    * Submits an execution event to the history (if history logging is enabled).
    *
    * @param event is the event to be written to the log.
    * @param enableRealTime is <code>true</code> if the event should be delivered in realtime.
    * 
    * @see #reportEvent(ExecutionEvent)
    */
   public abstract void reportEvent( ExecutionEvent event, boolean enableRealTime );

    /**
	 * Reports an event that provides additional descriptive information to other 
	 * types of events. 
	 * 
	 * @param text is the text of the message captured by the event.
	 */
	public abstract void reportMessage( String text );
	
	/**
	 * Reports an event that provides additional descriptive information to other 
	 * types of events. 
	 * 
	 * @param text is the text of the message captured by the event.
	 * @param historyLevelFilter For a complete list of allowed values, see the HISTORY_ 
	 *            constants: {@link #HISTORY_NONE}, {@link #HISTORY_SCHEDULE}, {@link
	 *            #HISTORY_PAGES}, {@link #HISTORY_REQUESTS}, or {@link #HISTORY_ALL}.
	 * @param siblingId the sibling id of the message.
	 */
	public abstract void reportMessage( String text, int historyLevelFilter, int siblingId );

    /**
	 * Reports a message event to the history for the specified history level.
	 * 
	 * @param text is the message text that is captured by the event.
	 * @param historyLevelFilter For a complete list of allowed values, see the HISTORY_ 
	 *            constants: {@link #HISTORY_NONE}, {@link #HISTORY_SCHEDULE}, {@link
	 *            #HISTORY_PAGES}, {@link #HISTORY_REQUESTS}, or {@link #HISTORY_ALL}.
	 * 
	 */
	public abstract void reportMessage( String text, int historyLevelFilter );

    /**
	 * Reports a verdict event.
	 * 
	 * @param name is the name of the verdict.
	 * @param rank is the rank of the verdict.
	 * @param historyLevelFilter For a complete list of allowed values, see the HISTORY_ 
	 *            constants: {@link #HISTORY_NONE}, {@link #HISTORY_SCHEDULE}, {@link
	 *            #HISTORY_PAGES}, {@link #HISTORY_REQUESTS}, or {@link #HISTORY_ALL}.
	 * @param text is the message to be displayed.
	 */
	public abstract void reportVerdict( String name, int rank, int historyLevelFilter, String text );

    /**
	 * Reports a verdict event.
	 * 
	 * @param name is the name of the verdict.
	 * @param rank is the rank of the verdict.
	 * @param historyLevelFilter For a complete list of allowed values, see the HISTORY_ 
	 *            constants: {@link #HISTORY_NONE}, {@link #HISTORY_SCHEDULE}, {@link
	 *            #HISTORY_PAGES}, {@link #HISTORY_REQUESTS}, or {@link #HISTORY_ALL}.
	 */
	public abstract void reportVerdict( String name, int rank, int historyLevelFilter );

    /**
	 * Reports a verdict event.
	 * 
	 * @param name is the name of the verdict.
	 * @param rank is the rank of the verdict.
	 */
	public abstract void reportVerdict( String name, int rank );

    /**
	 * Reports a {@link VerdictEvent}.
	 * 
	 * @param event is the verdict event to be written out.
	 */
	public abstract void reportVerdict( VerdictEvent event );

    /**
	 * Reports a verification point.
	 * 
	 * @param desc is the message text.
	 * @param historyLevelFilter For a complete list of allowed values, see the HISTORY_ 
	 *            constants: {@link #HISTORY_NONE}, {@link #HISTORY_SCHEDULE}, {@link
	 *            #HISTORY_PAGES}, {@link #HISTORY_REQUESTS}, or {@link #HISTORY_ALL}.
	 */
	public abstract void reportVerificationPoint( String desc, int historyLevelFilter );

    /**
	 * Reports a verification point.
	 * 
	 * @param desc is the message text.
	 * @param historyLevelFilter For a complete list of allowed values, see the HISTORY_ CONSTANTS:
	 *            {@link #HISTORY_NONE}, {@link #HISTORY_SCHEDULE}, {@link #HISTORY_PAGES},
	 *            {@link #HISTORY_REQUESTS}, or {@link #HISTORY_ALL}.
	 * @param counterName is the name of the counter where the value was reported.
	 */
	public abstract void reportVerificationPoint( String desc, int historyLevelFilter, String counterName );

    /**
	 * Reports a verification point.
	 * 
	 * @param desc is the message text.
	 * @param historyLevelFilter For a complete list of allowed values, see the HISTORY_ 
	 *            constants: {@link #HISTORY_NONE}, {@link #HISTORY_SCHEDULE}, {@link
	 *            #HISTORY_PAGES}, {@link #HISTORY_REQUESTS}, or {@link #HISTORY_ALL}.
	 * @param counterName is the name of the counter where the value was reported.
	 * @param updateValue is the value reported to the counter.
	 */
	public abstract void reportVerificationPoint( String desc, int historyLevelFilter, String counterName, int updateValue );

    /**
	 * Reports a verification point.
	 * 
	 * @param desc is the description of the event.
	 * @param historyLevelFilter For a complete list of allowed values, see the HISTORY_ 
	 *            constants: {@link #HISTORY_NONE}, {@link #HISTORY_SCHEDULE}, {@link
	 *            #HISTORY_PAGES}, {@link #HISTORY_REQUESTS}, or {@link #HISTORY_ALL}.
	 * @param counterName is the name of the counter where the value was reported.
	 * @param counterIncValue is the increase/decrease in the counter.
	 * @param counterFinalValue is the final value of the counter.
	 */
	public abstract void reportVerificationPoint( String desc, int historyLevelFilter, String counterName, int counterIncValue, String counterFinalValue );

    /**
	 * Submits a verification point event.
	 * 
	 * @param event is the verdict to be reported.
	 * 
	 */
	public abstract void reportVerificationPoint( VerdictEvent event );

    /**
	 * Submits a verification point event.
	 * 
	 * @param event is the verdict to be reported.
	 * @param counterValue is the verification point to be counted.
	 * 
	 */
	public abstract void reportVerificationPoint( VerdictEvent event, IVerificationPoint counterValue );

    /**
	 * Submits a verification point event.
	 * 
	 * @param event is the verdict to be reported.
	 * @param counterValue is the verification point counter.
	 * 
	 */
	public abstract void reportVerificationPoint( VerdictEvent event, IVerificationPointCounter counterValue );

    /**
	 * Returns the local statistics level. This level identifies the granularity at 
	 * which statistics are recorded (see the STATISTIC_ constants).
	 * 
	 * @return the integer value as described in the STATISTIC_ constants.
	 */
	public abstract int getStatisticsLevel();

    /**
	 * Returns whether statistics of the specified level will be included in the log.
	 * 
	 * @param statisticsLevel For a list of allowed values, see the STATISTIC_ constants:
	 *            {@link #STATISTIC_NONE}, {@link #STATISTIC_PAGES}, or {@link #STATISTIC_ALL}.
	 * 
	 * @return <code>true</code> if an entry of the indicated level would be captured; 
	 *         <code>false</code> if not.
	 */
	public abstract boolean wouldReportStatistics( int statisticsLevel );

    /**
	 * Returns whether ARM is enabled.
	 * 
	 * @return <code>true</code> if ARM is enabled; <code>false</code> if ARM is not
	 *         enabled.
	 */
	public abstract boolean wouldARM();

    /**
	 * Returns the Virtual User GUID for this test execution.
	 * 
	 * @return the GUID as an integer.
	 */
	public abstract int getVirtualUserGUID();

}
