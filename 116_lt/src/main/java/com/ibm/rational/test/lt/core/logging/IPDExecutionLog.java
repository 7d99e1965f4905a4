package com.ibm.rational.test.lt.core.logging;

/**
 * Execution log that adds a minimum level and filters that can rewrite message tokens before
 * logging.
 */
public interface IPDExecutionLog extends IPDAbstractLog {

    /**
     * Gets whether or not we would actually log the specified message text 
     * 
     * @param subcomponent
     * @param severity log level 
     * 
     * @return true if we would log the message; false otherwise
     */
    boolean wouldLog(ILTExecutionSubComponent subcomponent, int severity);
    
    /**
     * Sets the minimum log level to use when logging.
     * 
     * @param logLevel
     */
    public void setLogLevel(int logLevel);
    
    /**
     * Adds a log filter to filter the message tokens.
     * 
     * @param logFilter
     */
    public void addPDXLogFilter(IPDXLogFilter logFilter);

    /**
     * Starts the log file's formatting over, as for a new log document.
     */
    public void resetFormatter();

    /**
     * A line telling how many messages were logged and how many wait to be written.
     */
    public String getStatus();
}
