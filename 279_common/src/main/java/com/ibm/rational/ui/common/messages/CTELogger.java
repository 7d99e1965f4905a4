package com.ibm.rational.ui.common.messages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * 
 * Logs trace messages to the Eclipse Error Log
 * If tracing is not enabled then no trace messages are logged
 * 
 */
public class CTELogger
{

    /**
     * Set to true only by enableTrace and never cleared in this class. While it is false, every
     * trace, entering and exiting call returns without logging.
     */
    private static boolean m_enableTrace = false ; 
    /**
     * Statuses carry this plug-in id, although they are written to the log of the bundle looked up
     * below.
     */
    private static String PLUGIN_ID = "com.ibm.rational.clearcase" ; //$NON-NLS-1$
    private static final Bundle m_bundle;
	static
	{
		// Resolved once, at class load. Platform.getBundle returns null when no bundle with that
		// symbolic name is resolved.
		m_bundle = Platform.getBundle("com.ibm.rational.uicomponents"); //$NON-NLS-1$
	}
	
	/**
	 * Must stay above the message constants. Static fields initialize in textual order, and those
	 * constants read from m_rm.
	 */
	private static final com.ibm.rational.ui.common.ResourceManager m_rm = com.ibm.rational.ui.common.ResourceManager.getManager(CTELogger.class);
    
    private static final String ENTRY_MSG = m_rm.getString("CTELogger.entry"); //$NON-NLS-1$
    private static final String RETURN_MSG = m_rm.getString("CTELogger.return"); //$NON-NLS-1$
    private static final String TRACE_MSG = m_rm.getString("CTELogger.trace");    //$NON-NLS-1$
   

	/**
	 * Enable tracing
	 */
    public static void enableTrace()
    {
        m_enableTrace = true ;
    }

    private static void traceHelper( String msgPrefix, 
                                     String sourceClass, 
                                     String sourceMethod ,  
                                     String msg,
                                     Throwable throwable )
    {
    	//re-intialize msg to empty string
    	// if passed in value is null.
    	if(msg==null)
    		msg = "";
        // The flag is checked after the null substitution. With tracing off, no text is built and
        // nothing is logged.
        if (m_enableTrace)
        {
        	String traceMsg = normalizeMsg(msgPrefix, sourceClass, sourceMethod);
        	// Example: prefix P, class a.B and method run give "Pa.B.run() " followed by msg. A
        	// null msg leaves a single trailing space.
        	Status status = new Status(IStatus.INFO, PLUGIN_ID, traceMsg + " " + msg, throwable); //$NON-NLS-1$
        	Platform.getLog(m_bundle).log(status);
        	
        }
    }

    private static void traceHelper( String msgPrefix, 
                                     String sourceClass, 
                                     String sourceMethod ,  
                                     String msg)
    {
    	traceHelper(msgPrefix, sourceClass, sourceMethod, msg, null);
    }
    
    private static String normalizeMsg( String msgPrefix, 
                                     String sourceClass, 
                                     String sourceMethod )
    {
		// No separator follows the prefix, so any spacing has to come from the resource string
		// itself.
		return (msgPrefix + sourceClass + "." + sourceMethod + "()");//$NON-NLS-2$ //$NON-NLS-1$
    }
	
    /**
     * Called when a method is entered  
     */
    public static void entering( String sourceClass, 
                                 String sourceMethod )
    {
        // Delegates with a null message, which traceHelper turns into an empty string.
        entering(sourceClass, sourceMethod, null);
    }

    /**
     * Called when a method is entered  
     */
    public static void entering( String sourceClass, 
                                 String sourceMethod , String msg)
    {
        traceHelper(ENTRY_MSG, sourceClass, sourceMethod, msg);
    }



    /**
     * Called when a method exits
     */
    public static void exiting( String sourceClass, 
                                String sourceMethod )
    {
        exiting(sourceClass, sourceMethod, null);
    }

    /**
     * Called when a method exits
     */
    public static void exiting( String sourceClass, 
                                String sourceMethod ,  
                                String msg)
    {
        traceHelper(RETURN_MSG, sourceClass, sourceMethod, msg);
    }

    /**
     * Logs whatever the trace flag is. msg and e pass through unchanged; only logError(String)
     * replaces a null message with an empty string.
     */
    private static void loggingHelper(int level, String msg, Throwable e)
    {
    	Status status = new Status(level, PLUGIN_ID, msg, e);
    	Platform.getLog(m_bundle).log(status);	
    }
    
    /**
     * Logs the message to the error log
     * 
     * @param msg
     */
    public static void logError(String msg)
    {
        // Ensure that a valid string is passed to the helper function 
        if (msg == null)
        {
            msg = "";  //$NON-NLS-1$
        }
        loggingHelper(IStatus.ERROR, msg, null);
    }
    /**
     * Logs the message to the error log . Prints the entire stack to the error log.
     * 
     * @param msg
     * @param e
     */
    public static void logError(String msg, Throwable e)
    {
    	loggingHelper(IStatus.ERROR, msg, e);
    }

    /**
     * Logs the throwable to the error log. Prints the entire stack to the error log. 
     * 
     * @param e
     */
    public static void logError(Throwable e) 
    {
    	// No message text is supplied, so the detail comes only from the throwable.
    	loggingHelper(IStatus.ERROR, null, e);
    }

    /**
     * Logs the information message to the error log. 
     * @param msg
     */
    public static void logInfo(String msg)
    {
        loggingHelper(IStatus.INFO, msg, null);
    }
    
    /**
     * Logs the information to the error log. Prints the entire stack to the error log. 
     * @param e
     */
    public static void logInfo(Throwable e) 
    {
       loggingHelper(IStatus.INFO, null, e);
    }
    
    /**
     * Logs the information message to the error log. Prints the entire stack to the error log.
     * @param msg
     * @param e
     */
    public static void logInfo(String msg, Throwable e) 
    {
       loggingHelper(IStatus.INFO, msg, e);
    }
 
    /**
     * Logs the warning message to the error log. 
     * @param msg
     */
    public static void logWarning(String msg)
    {
        loggingHelper(IStatus.WARNING, msg, null);
    }
    
    /**
     * Logs the warning message to the error log. Prints the entire stack to the error log. 
     * @param msg
     * @param e
     */
    public static void logWarning(String msg, Throwable e) 
    {
       loggingHelper(IStatus.WARNING, msg, e);
    }
    
    /**
     * Logs the warning throwable to the error log. 
     * @param e
     */
    public static void logWarning(Throwable e) 
    {
       loggingHelper(IStatus.WARNING, null, e);
    }
    
    /**
     * Traces the message if tracing is enabled
     * 
     * @param sourceClass
     * @param sourceMethod
     * @param msg
     */
    public static void trace(String sourceClass, String sourceMethod, String msg) 
    {
        traceHelper(TRACE_MSG, sourceClass, sourceMethod, msg);
    }
    
    /**
     * Traces the message if tracing is enabled
     * 
     * @param sourceClass
     * @param sourceMethod
     * @param msg
     * @param thrown
     */
    public static void trace(String sourceClass, String sourceMethod, String msg, Throwable thrown) 
    {
        traceHelper(TRACE_MSG, sourceClass, sourceMethod, msg, thrown);
    }
    
    private CTELogger() {}


}
