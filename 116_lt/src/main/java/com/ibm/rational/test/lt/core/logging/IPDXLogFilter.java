package com.ibm.rational.test.lt.core.logging;

/**
 * Log Filter applied to the message tokens.
 *
 */
public interface IPDXLogFilter {

    /**
     * Filters message tokens/parameters from the log message.
     * 
     * @param messageTokens Message parameters the will be replaced in the message.
     * @return Filtered parameters safely logged.
     */
    String[] filterTokens(String messageTokens[]);
    
}
