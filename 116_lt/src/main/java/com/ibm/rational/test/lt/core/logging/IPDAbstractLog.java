package com.ibm.rational.test.lt.core.logging;

/**
 * Severity levels are ordered integers. A higher value is more severe, and a level filter compares
 * against them numerically.
 */
public interface IPDAbstractLog {

    /**
     * Lowest value. Used as a threshold, it lets every message through.
     */
    public static final int ALL       =  0;
    public static final int FINEST    = 11;
    public static final int FINER     = 13;
    public static final int FINE      = 15;
    /**
     * Boundary for bundle choice in PDAbstractLog: FINE and lower are looked up in the
     * nontranslatable bundle, and anything above FINE in the translatable one.
     */
    public static final int CONFIG    = 17;
    public static final int INFO      = 19;      
    /**
     * The gaps between values leave room for levels in between without renumbering. Any new level
     * must keep the ascending order.
     */
    public static final int WARNING   = 49;
    public static final int SEVERE    = 69;    
    /**
     * Highest value, above SEVERE, so a threshold of NONE admits no listed level.
     */
    public static final int NONE      = 70;    
    
	/**
	 * looks in the translatable or non translatable resource bundle associated with the 
	 *  subcomponent (depending on the severity, logs a message
	 * Note: message and severity are copied into the queue, no need for callers to make defensive copies 
	 * @param subcomponent
	 * @param msgcatalogid
	 * @param severity
	 */
	void log(ILTSubComponent subcomponent, String msgcatalogid, int severity) ;
	/**
	 *	looks in the translatable or non translatable resource bundle associated with the 
	 *  subcomponent (depending on the severity, logs a message
	 *   Note: message and severity are copied into the queue, no need for callers to make defensive copies 
	 * @param subcomponent
	 * @param msgcatalogid
	 * @param severity
	 * @param throwable - stacktrace is included in the log
	 */
	
	void log(ILTSubComponent subcomponent, String msgcatalogid, int severity, Throwable throwable) ;
	/**
	 *	looks in the translatable or non translatable resource bundle associated with the 
	 *  subcomponent (depending on the severity, logs a message
	 * @param subcomponent
	 * @param msgcatalogid
	 * @param severity
	 * @param tokens - message tokens are strings and will replace any %[1-n] found in the message
	 */
	void log(ILTSubComponent subcomponent, String msgcatalogid, int severity, String[] tokens) ;
	/**
	 *	looks in the translatable or non translatable resource bundle associated with the 
	 *  subcomponent (depending on the severity, logs a message
	 * @param subcomponent
	 * @param msgcatalogid
	 * @param severity
	 * @param tokens - message tokens are strings and will replace any %[1-n] found in the message   
	 * @param throwable - stacktrace is included in the log
	 */
	void log(ILTSubComponent subcomponent, String msgcatalogid, int severity, String[] tokens,  Throwable throwable) ;	
	/**
	 *	looks in the translatable or non translatable resource bundle associated with the 
	 *  subcomponent (depending on the severity, logs a message
	 * Note: message, severity, and token are copied into the queue, no need for callers to make defensive copies 
	 * @param subcomponent
	 * @param msgcatalogid
	 * @param severity
	 * @param tokens - integer message tokens and will replace any %[1-n] found in the message
	 */
	void log(ILTSubComponent subcomponent, String msgcatalogid, int severity, int[] tokens) ;
	/**
	 * looks in the translatable or non translatable resource bundle associated with the 
	 *  subcomponent (depending on the severity, logs a message
	 * @param subcomponent
	 * @param msgcatalogid
	 * @param severity
	 * @param tokens - integer message tokens will replaces any %[1-n] found in the message 
	 * @param throwable - stacktrace is included in the log
	 */
	void log(ILTSubComponent subcomponent, String msgcatalogid, int severity, int[] tokens, Throwable throwable) ;
	/**
	 *	looks in the translatable or non translatable resource bundle associated with the 
	 *  subcomponent (depending on the severity, logs a message
	 * Note: message and severity are copied into the queue, no need for callers to make defensive copies 
	 * @param subcomponent
	 * @param msgcatalogid
	 * @param severity
	 * @param correlationValue - an objectid set into the common base event  
	 */
	void log(ILTSubComponent subcomponent, String msgcatalogid, int severity, String correlationValue) ;
	/**
	 *	looks in the translatable or non translatable resource bundle associated with the 
	 *  subcomponent (depending on the severity, logs a message
	 * Note: message and severity are copied into the queue, no need for callers to make defensive copies 
	 * @param subcomponent
	 * @param msgcatalogid
	 * @param severity
	 * @param throwable - stacktrace is included in the log
	 * @param correlationValue - an objectid set into the common base event
	 */
	void log(ILTSubComponent subcomponent, String msgcatalogid, int severity, Throwable throwable, String correlationValue) ;
	/**
	 *	looks in the translatable or non translatable resource bundle associated with the 
	 *  subcomponent (depending on the severity, logs a message
	 * @param subcomponent
	 * @param msgcatalogid
	 * @param severity
	 * @param tokens - message tokens are strings and will replace any %[1-n] found in the message
	 * @param correlationValue - an objectid set into the common base event
	 */
	void log(ILTSubComponent subcomponent, String msgcatalogid, int severity, String[] tokens, String correlationValue) ;
	/**
	 * @param subcomponent
	 * @param msgcatalogid
	 * @param severity
	 * @param tokens - message tokens are strings and will replace any %[1-n] found in the message   
	 * @param throwable - stacktrace is included in the log
	 * @param correlationValue - an objectid set into the common base event
	 */
	void log(ILTSubComponent subcomponent, String msgcatalogid, int severity, String[] tokens,  Throwable throwable, String correlationValue) ;	
	/**
	 *	looks in the translatable or non translatable resource bundle associated with the 
	 *  subcomponent (depending on the severity, logs a message
	 * Note: message, severity, and token are copied into the queue, no need for callers to make defensive copies 
	 * @param subcomponent
	 * @param msgcatalogid
	 * @param severity
	 * @param tokens - integer message tokens and will replace any %[1-n] found in the message
	 * @param correlationValue - an objectid set into the common base event
	 */
	void log(ILTSubComponent subcomponent, String msgcatalogid, int severity, int[] tokens, String correlationValue) ;
	/**
	 * looks in the translatable or non translatable resource bundle associated with the 
	 *  subcomponent (depending on the severity, logs a message
	 * @param subcomponent
	 * @param msgcatalogid
	 * @param severity
	 * @param tokens - integer message tokens will replaces any %[1-n] found in the message 
	 * @param throwable - stacktrace is included in the log
	 * @param correlationValue - an objectid set into the common base event
	 */
	void log(ILTSubComponent subcomponent, String msgcatalogid, int severity, int[] tokens, Throwable throwable, String correlationValue) ;
	
	
	/**
	 * Prepare a message without logging it. This message is localized, and token substitution
	 * is performed, but no attempt is made to categorize the message or to add any text to it
	 * (such as the messageID). For token replacement to work, the NLS Message must be in the
	 * appropriate resource bundle.
	 * <br>Note: the log level is used to determine which resource bundle may be checked.
	 * 
	 * @param subcomponent subcomponent associated with this log message.
	 * @param msgcatalogid catalog id of the message which in turn is the key in the resource bundle.
	 * @param severity the log level severity.
	 * @param tokens token replacement values.
	 *
	 * @return the prepared message
	 */
	public String prepareMessage(ILTSubComponent subcomponent,
			String msgcatalogid, int severity, String[] tokens);
	
	
	/**
	 * Prepare a message without logging it. This message is localized, and token substitution
	 * is performed, but no attempt is made to categorize the message or to add any text to it
	 * (such as the messageID). For token replacement to work, the NLS Message must be in the
	 * appropriate resource bundle.
	 * <br>Note: the log level is used to determine which resource bundle may be checked.
	 * 
	 * @param subcomponent subcomponent associated with this log message.
	 * @param msgcatalogid catalog id of the message which in turn is the key in the resource bundle.
	 * @param severity the log level severity.
	 * @param tokens token replacement values.
	 *
	 * @return the prepared message
	 */
	public String prepareMessage(ILTSubComponent subcomponent,
			String msgcatalogid, int severity, int[] tokens);

}
