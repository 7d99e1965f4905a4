package com.ibm.rational.test.lt.rqm.adapter;

import com.ibm.rational.test.lt.core.logging.ILTSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDAbstractLog;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.ui.PlatformUI;

/**
 * Logger class
 * Logs messages to the PD log and to the adapter log file (by default logs/adapter.log under the adapter root directory).
 *
 */

public class AdapterLogger implements IPDAbstractLog, RPTAdapterConstants {
	
	/**
	 * Every message is sent to this PD log. The adapter log file and the consumers only receive
	 * the copy made by logMessage.
	 */
	private static IPDLog pdLog = PDLog.INSTANCE;
	private static AdapterLogger instance = null;
	
	private static FileWriter adapterLogFileWriter = null;


	/**
	 *  This is only used for debugging. Setting the JVM system property "rptRqmAdapterDebug" causes
	 *  messages of severity 15 and lower to be written to the adapter log as well.  
	 */
	private static boolean DEBUG_ENABLED; 
	
	/**
	 * Read once, when the class loads. Only the presence of the property counts, so even the value
	 * "false" turns debug on.
	 */
	static
	{
		String testing = System.getProperty("rptRqmAdapterDebug");
		DEBUG_ENABLED = (testing != null)? true : false; 
	}

	// List of AdapterLogConsumers
	private ArrayList <AdapterLogConsumer> adapterLogConsumers = new ArrayList<AdapterLogConsumer>();
	
	/**
	 * The rptRqmAdapterLogFile property takes precedence. The default path under the adapter root
	 * is used only when no workbench is running. In GUI mode without the property, no file is
	 * written and writeToOutputStream only notifies consumers. The default path needs
	 * AdapterPlugin.getDefault() to be non-null with its root already set.
	 */
	private AdapterLogger() {
		
		// open the log file, overwriting any previous content
		String logFilePath = System.getProperty("rptRqmAdapterLogFile");
		if (logFilePath == null && !PlatformUI.isWorkbenchRunning()) {
			logFilePath = AdapterPlugin.getDefault().getAdapterRootDirectory() + "logs/adapter.log";
		}
		if (logFilePath != null) {
			pdLog.log(AdapterPlugin.getDefault(), "RPTX1002I_RQM_LOG_FILE_PATH", 15);
			try { 
				// false truncates the file. If opening fails, the writer stays null and file
				// output is skipped, because this constructor runs only once.
				adapterLogFileWriter = new FileWriter(logFilePath, false);
		    } catch (IOException e) {
				pdLog.log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, e);
		    }
			
		}
		
	}
	
	/**
	 * Synchronized so that concurrent first calls build a single instance and open, and truncate,
	 * the log file only once.
	 */
	public synchronized static AdapterLogger getInstance() {
		
		if (instance == null) {
			instance = new AdapterLogger(); 
		}
		return instance;
	}
	
	
	/*
	 * Below are the methods required by IPDAbstractLog. 
	 * They delegate to internal PD methods and also write to the adapter log.
	 */
	public void log(ILTSubComponent ac, String messageId, int severity) {
		pdLog.log(ac, messageId, severity);
		// The Throwable and correlation id overloads pass their Throwable and id only to the PD
		// log. The adapter log gets just the formatted message.
		logMessage(ac, messageId, severity, new String[]{});		
	}

	public void log(ILTSubComponent ac, String messageId, int severity, Throwable t) {
		pdLog.log(ac, messageId, severity, t);
		logMessage(ac, messageId, severity, new String[]{});		

	}

	public void log(ILTSubComponent ac, String messageId, int severity, String[] substitutionStrings) {
		pdLog.log(ac, messageId, severity, substitutionStrings);
		logMessage(ac, messageId, severity, substitutionStrings);		
	}
	
	public void log(ILTSubComponent ac, String messageId, int severity, String[] substitutionStrings, Throwable t) {
		log(ac, messageId, severity, substitutionStrings, t, true);		
	}

    /**
     * With log2PdLog false the PD log is skipped, but the adapter log and consumers still receive
     * the message.
     */
    public void log(ILTSubComponent ac, String messageId, int severity, String[] substitutionStrings, Throwable t,
                    boolean log2PdLog) {
        if (log2PdLog) {
            pdLog.log(ac, messageId, severity, substitutionStrings, t);
        }
        logMessage(ac, messageId, severity, substitutionStrings);     
    }

    public void log(ILTSubComponent ac, String messageId, int severity, int[] substitutionValues) {
		pdLog.log(ac, messageId, severity, substitutionValues);
		logMessage(ac, messageId, severity, substitutionValues);
	}
			
	public void log(ILTSubComponent ac, String messageId, int severity, int[] substitutionValues, Throwable t) {
		pdLog.log(ac, messageId, severity, substitutionValues, t);
		logMessage(ac, messageId, severity, substitutionValues);
	}
	public void log(ILTSubComponent ac, String messageId, int severity, String correlationId) {
		pdLog.log(ac, messageId, severity, correlationId);
		logMessage(ac, messageId, severity, new String[]{});
	}

	public void log(ILTSubComponent ac, String messageId, int severity, Throwable t, String correlationId) {
		pdLog.log(ac, messageId, severity, t, correlationId);
		logMessage(ac, messageId, severity, new String[]{});
	}

	public void log(ILTSubComponent ac, String messageId, int severity, String[] substitutionStrings, String correlationId) {
		pdLog.log(ac, messageId, severity, substitutionStrings, correlationId);
		logMessage(ac, messageId, severity, substitutionStrings);
	}
	
	public void log(ILTSubComponent ac, String messageId, int severity, String[] substitutionStrings, Throwable t, String correlationId) {
		pdLog.log(ac, messageId, severity, substitutionStrings, t, correlationId);
		logMessage(ac, messageId, severity, substitutionStrings);		
	}

	public void log(ILTSubComponent ac, String messageId, int severity, int[] substitutionValues, String correlationId) {
		pdLog.log(ac, messageId, severity, substitutionValues, correlationId);
		logMessage(ac, messageId, severity, substitutionValues);
	}
			
	public void log(ILTSubComponent ac, String messageId, int severity, int[] substitutionValues, Throwable t, String correlationId) {
		pdLog.log(ac, messageId, severity, substitutionValues, t, correlationId);
		logMessage(ac, messageId, severity, substitutionValues);
	}
	
	public String prepareMessage(ILTSubComponent ac, String messageId, int severity, String[] substitutionStrings) {
		return pdLog.prepareMessage(ac, messageId, severity,substitutionStrings);
	}
	
	public String prepareMessage(ILTSubComponent ac, String messageId, int severity, int[] substitutionValues) {
		return pdLog.prepareMessage(ac, messageId, severity,substitutionValues);
	}

 /* 
  * Logs a low-level debug message. Before the plug-in is initialized the message is printed to stdout,
  * and only if the rptRqmAdapterDebug system property is set.
  */ 
	public static void debugPrint(String debugMessage) {

		// Before the plugin is constructed, output goes to stdout and only in debug mode.
		// Afterwards it is logged at severity 11, which logMessage drops unless debug is on,
		// although the PD log still receives it.
		if (AdapterPlugin.getDefault() ==  null) {
			if (DEBUG_ENABLED) {
			// Can't print using the PD log because the Plug Ins aren't initialized yet, so just print it out
				System.out.println("RQM_AdapterDebug: " + debugMessage);
			}
			
		}
		else {
			// Keeps the substitution array free of null.
			if (debugMessage == null)
				debugMessage = "";
			getInstance().log(AdapterPlugin.getDefault(), "RPTX1005I_RQM_DEBUG", 11, new String[]{debugMessage});
		}
	}
	
	
	private static void logMessage(ILTSubComponent ac, String messageId, int severity, String[] substitutionStrings) {
		
		// Severities of 15 and below reach the PD log only, unless debug is on. For example, the
		// RPTX1001E errors this class logs at 15 never reach the adapter log file.
		if (!DEBUG_ENABLED && severity <= 15) 
			return;
		String message = pdLog.prepareMessage(ac, messageId,severity, substitutionStrings);
		writeToOutputStream(severity, message);						
	}
	
	private static void logMessage(ILTSubComponent ac, String messageId, int severity, int[] substitutionValues) {
		
		if (!DEBUG_ENABLED && severity <= 15) 
			return;

		String message = pdLog.prepareMessage(ac, messageId, severity, substitutionValues);
		writeToOutputStream(severity, message);			
	}

	/**
	 * This method ensures that all log messages are written to the adapter.log in order and
	 * with full flush of the message content
	 * @param severity - severity of the message
	 * @param message - message to write to log output
	 */
	protected static synchronized void writeToOutputStream(int severity, String message)
	{
		// A null message is written as an empty line and passed to consumers as "".
		if (message == null)
			message = "";
		// The class lock keeps lines from concurrent threads whole and in order. Flushing after
		// each line keeps the file complete if the process ends abruptly.
		if (adapterLogFileWriter != null) {
			try {
				adapterLogFileWriter.write(message + System.getProperty("line.separator"));
				adapterLogFileWriter.flush();
			} catch (IOException e) {
				pdLog.log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, e);
			}
		}
		
		// send message logged message to all adapter log consumers 
		getInstance().sendMessageLoggedEvent(severity, message, System.currentTimeMillis());
		
	}
	
	/**
	 * Add a adapter log consumer to be notified when a message is logged
	 * @param l
	 */
	public void addAdapterLogConsumer(AdapterLogConsumer l) {
		// Duplicates are allowed, so a consumer added twice is notified twice. remove drops one
		// occurrence.
		synchronized (AdapterLogger.class) {
			adapterLogConsumers.add(l);
		}
	}
	
	/**
	 * Remove a adapter log consumer from list
	 * @param l
	 */
	public void removeAdapterLogConsumer(AdapterLogConsumer l) {
		synchronized (AdapterLogger.class) {
			adapterLogConsumers.remove(l);
		}
	}
	
	
	/**
	 * This method sends the messageLogged event the appropriate AdaperLogConsumer's messageLogged method.
	 * @param severity - severity of the message
	 * @param message - message contents
	 * @param message_time - timestamp message was logged
	 */
	private void sendMessageLoggedEvent(int severity, String message, long message_time) {
		for (AdapterLogConsumer l : adapterLogConsumers) {
			l.messageLogged(severity, message, message_time);
		} 
	
	}

	

	/**
	 * Closes the log file. Called from the stop method of the AdapterPlugin class.
	 */
	protected void shutDown() {
		
		try {
			// Failures while closing are only reported to the PD log.
			if (adapterLogFileWriter != null) adapterLogFileWriter.close();
		} catch (Exception e) {
			pdLog.log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, e);
		}		
	}

}
