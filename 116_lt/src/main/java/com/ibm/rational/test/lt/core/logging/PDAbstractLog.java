package com.ibm.rational.test.lt.core.logging;

import com.ibm.rational.test.lt.core.utils.RPTTime;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.eclipse.hyades.logging.events.cbe.EventFactory;

/**
 * Asynchronous logger. Callers enqueue entries, and one daemon thread formats and emits them in
 * FIFO order. All queue and flag access goes through this object's monitor.
 */
public abstract class PDAbstractLog implements IPDAbstractLog {

	/** Queue of log entries that need to be processed */
	private LinkedList logQueue = new LinkedList();
	
	/**
	 * Flag that indicates whether the logging thread should 
	 * continue executing 
	 */
	private boolean isRunning = true;
	
	/**
	 * Flag that indicates whether the close operation has been 
	 * requested.
	 */
	private boolean isClosed = false;
    
    /**
     * Index value returned when the substring passed in by another function
     * is not found in a string.
     */
    private static final int NOT_FOUND = -1;
	
	protected PDAbstractLog() {
		LoggerThread loggerThread = new LoggerThread();
		Thread aThread = new Thread(loggerThread);
		// Daemon, so the thread never keeps the JVM alive. Entries still queued at exit are lost
		// unless close is called first.
		aThread.setDaemon(true);
		try {
		 // setPriority may throw, for example a SecurityException, and the thread is still started
		 // at default priority.
		 aThread.setPriority(java.lang.Thread.NORM_PRIORITY + 1);
		}catch(Exception e) {
			//assume this is ok
		}
		aThread.start();
	}
	
	/**
	 * Causes the active thread to wait until the queue is complete
	 */
	public synchronized void close() {
		// Once the logger thread has stopped, close returns at once.
		if (isRunning) {
			isClosed = true;
			// Ensure thread is notified
			notify();
			try {
				while (isRunning) {
					wait();
				}
			} catch (InterruptedException e) {
				// Somebody interrupted the thread: abort
				isRunning = false;
			}
		}
	}
	
	/**
	 * Ensures that any threads that called close will be notified
	 */
	private synchronized void notifyWaitingThreads() {
		notifyAll();
	}

	private long added;

	/**
	 * The number of messages logged so far and the number still queued.
	 */
	public synchronized String getStatus() {
		return "Messages logged: " + added + ", waiting to be written: " + logQueue.size(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private synchronized void add(PDLogEntry loggerEntry) {
		added++;
		// After the logger thread has stopped, entries added here stay in the queue and are never
		// processed.
		logQueue.addLast(loggerEntry);
		// Notify the thread that new work has been posted
		notify();
	}

	private synchronized PDLogEntry remove() {
		PDLogEntry logEntry = null;
		// Returns the next entry, or null once the logger stops. isClosed is checked only when the
		// queue is empty, so pending entries are drained before shutdown.
		while (isRunning && logEntry == null) {
			if (logQueue.isEmpty()) {
				try {
					// If the logger is closing, force exit
					// when there is no work to do
					if (isClosed == true) {
						isRunning = false;
						continue;
					}

					wait();
				} catch (InterruptedException e) {
					// Somebody interrupted the thread: abort
					// the logger
					isRunning = false;
				}
			} else {
				logEntry = (PDLogEntry) logQueue.removeFirst();
			}
		}
		return logEntry;
	}

	
	/**
	 * @see com.ibm.rational.test.lt.core.logging.IPDAbstractLog#prepareMessage(com.ibm.rational.test.lt.core.logging.ILTSubComponent, java.lang.String, int, java.lang.String[])
	 */
	public String prepareMessage(ILTSubComponent subComponent,
			String msgCatalogId, int severity, String[] tokens) {
		// Any failure in the lookup, including a null bundle or a missing key, substitutes the
		// core "invalid catalog id" message. The caller's tokens are then replaced by the id and
		// the subcomponent class name.
		String message = "";	 //$NON-NLS-1$
		ResourceBundle rb = null;
		try {
			rb = getResourceBundle(subComponent, severity);
			message = rb.getString(msgCatalogId);
		}
		catch (Exception  e) {
			message = LTCoreSubComponent.INSTANCE.getNonTranslatableResourceBundle().getString("RPTC0001I_INVALID_MSG_CATALOG_ID"); //$NON-NLS-1$	
			tokens = new String[] {msgCatalogId, subComponent.getClass().getName()};
		}

		if (tokens != null) {
			message = substituteMessageTokens(tokens, message);
		}
		
		return message;
	}

	
	/**
	 * @see com.ibm.rational.test.lt.core.logging.IPDAbstractLog#prepareMessage(com.ibm.rational.test.lt.core.logging.ILTSubComponent, java.lang.String, int, int[])
	 */
	public String prepareMessage(ILTSubComponent subComponent,
			String msgCatalogId, int severity, int[] tokens)  {
		return prepareMessage(subComponent, msgCatalogId, severity, convertTokens(tokens));
	}

	/**
	 * @see com.ibm.rational.test.lt.core.logging.IPDAbstractLog#log(com.ibm.rational.test.lt.core.logging.ILTSubComponent, java.lang.String, int)
	 */
	public void log(ILTSubComponent subComponent, String msgCatalogId, int severity) {
		// The level check runs on the caller's thread, so filtered messages are never queued. The
		// entry holds references to the given arrays and throwable.
		if(wouldLog(subComponent, severity)){
			PDLogEntry logEntry = new PDLogEntry(subComponent, msgCatalogId, severity);
			add(logEntry);
		}
	}
	
	public void log(ILTSubComponent subComponent, String msgCatalogId,
			int severity, Throwable e) {
		if(wouldLog(subComponent, severity)){
			PDLogEntry logEntry = new PDLogEntry(subComponent, msgCatalogId, severity, e);
			add(logEntry);
		}	
	}

	public void log(ILTSubComponent subComponent, String msgcatalogid, int severity, String[] tokens) {
		if(wouldLog(subComponent, severity)){
			PDLogEntry logEntry = new PDLogEntry(subComponent, msgcatalogid, severity, tokens);
			add(logEntry);
		}
	}

	public void log(ILTSubComponent subComponent, String msgcatalogid, int severity, int[] tokens) {
		if(wouldLog(subComponent, severity)){
			PDLogEntry logEntry = new PDLogEntry(subComponent, msgcatalogid, severity, convertTokens(tokens));
			add(logEntry);
		}	
		
	}

	public void log(ILTSubComponent subComponent, String msgcatalogid, int severity, String[] tokens,  Throwable throwable) {
		if(wouldLog(subComponent, severity)){
			PDLogEntry logEntry = new PDLogEntry(subComponent, msgcatalogid, severity, tokens, throwable);
			add(logEntry);
		}
		
	}

	public void log(ILTSubComponent subComponent, String msgcatalogid, int severity, int[] tokens, Throwable throwable) {
		if(wouldLog(subComponent, severity)){
			PDLogEntry logEntry = new PDLogEntry(subComponent, msgcatalogid, severity, convertTokens(tokens), throwable);
			add(logEntry);
		}	
		
	}
	
	public void log(ILTSubComponent subComponent, String msgcatalogid, int severity, String correlationValue) {
		if(wouldLog(subComponent, severity)){
			PDLogEntry logEntry = new PDLogEntry(subComponent, msgcatalogid, severity, correlationValue);
			add(logEntry);
		}
	}
	
	public void log(ILTSubComponent subComponent, String msgcatalogid,
			int severity, Throwable e, String correlationValue) {
		if(wouldLog(subComponent, severity)){
			PDLogEntry logEntry = new PDLogEntry(subComponent, msgcatalogid, severity, e, correlationValue);
			add(logEntry);
		}	
		
	}
	
	public void log(ILTSubComponent subComponent, String msgcatalogid,
			int severity, String[] tokens, String correlationValue) {
		if(wouldLog(subComponent, severity)){
			PDLogEntry logEntry = new PDLogEntry(subComponent, msgcatalogid, severity, tokens, correlationValue);
			add(logEntry);
		}
		
	}
	
	public void log(ILTSubComponent subComponent, String msgcatalogid,
			int severity, String[] tokens, Throwable throwable,
			String correlationValue) {
		if(wouldLog(subComponent, severity)){
			PDLogEntry logEntry = new PDLogEntry(subComponent, msgcatalogid, severity, tokens, throwable, correlationValue);
			add(logEntry);
		}
		
	}
	
	public void log(ILTSubComponent subComponent, String msgcatalogid,
			int severity, int[] tokens, String correlationValue) {
		if(wouldLog(subComponent, severity)){
			PDLogEntry logEntry = new PDLogEntry(subComponent, msgcatalogid, severity, convertTokens(tokens), correlationValue);
			add(logEntry);
		}	
		
	}
	
	public void log(ILTSubComponent subComponent, String msgcatalogid,
			int severity, int[] tokens, Throwable throwable,
			String correlationValue) {
		if(wouldLog(subComponent, severity)){
			PDLogEntry logEntry = new PDLogEntry(subComponent, msgcatalogid, severity, convertTokens(tokens), throwable, correlationValue);
			add(logEntry);
		}	
		
	}
	
	private String[] convertTokens(int[] tokens){
		// A null array throws NullPointerException. Example: {5, 12} becomes {"5", "12"}.
		String stringTokens[] = new String[tokens.length];
		for(int i = 0 ; i < tokens.length ; i++){
			stringTokens[i] = String.valueOf(tokens[i]);
		}	
		return stringTokens;
	}
	
	protected abstract boolean wouldLog(ILTSubComponent subcomponent, int severity);
	
	protected void createAnEvent(PDLogEntry logEntry){
		// Runs on the logger thread. Event creation, formatting and emission happen in that order
		// for each entry.
		CommonBaseEvent commonBaseEvent = getEventFactory(logEntry).createCommonBaseEvent();
		formatCommonBaseEvent(commonBaseEvent, logEntry);
		logCommonBaseEvent(logEntry, commonBaseEvent);
	}
	
	protected abstract EventFactory getEventFactory(PDLogEntry logEntry);
	
	protected void formatCommonBaseEvent(CommonBaseEvent cbe, PDLogEntry logEntry) {
		
		// set event creation time
		cbe.setCreationTimeAsLong(logEntry.currentTime);
		ResourceBundle rb = getResourceBundle(logEntry.subComponent, logEntry.severity);
		// With no bundle, the event gets only its creation time: no message and no severity.
		if(rb != null){
			String message = ""; //$NON-NLS-1$
			String msgCatalogId = logEntry.msgCatalogId;
			int severity = logEntry.severity;
			String[] tokens = logEntry.tokens;
			try {
				message = rb.getString(msgCatalogId);
			}
			catch (MissingResourceException  e) {
				// Forcing FINE (15) also means the fallback message is read from the
				// nontranslatable bundle.
				severity = FINE;
				String originalMsgCatalogId = msgCatalogId;
				msgCatalogId = "RPTC0001I_INVALID_MSG_CATALOG_ID"; //$NON-NLS-1$
				message = LTCoreSubComponent.INSTANCE.getNonTranslatableResourceBundle().getString(msgCatalogId);				
				tokens = new String[] {originalMsgCatalogId, logEntry.subComponent.getClass().getName()};
			}

			// About message IDs: for now, we'll assume that a message ID is "defined" in
			// the resource bundle when there is an underscore ("_") in the key. Message
			// IDs are an important tool for grouping similar messages together for the
			// support team, so all of our messages will have a an underscore.

            int articleNumber = msgCatalogId.indexOf('_');
            // The text before the first underscore is prepended. Example:
            // "RPTC0001I_INVALID_MSG_CATALOG_ID" yields the prefix "RPTC0001I ".
            if (articleNumber != NOT_FOUND) {
                // We found a message ID, so prepend it
                String msgID = msgCatalogId.substring(0, articleNumber);
                message = msgID + " " + message;   //$NON-NLS-1$
            }

			// All defined levels (0..70) fit in a short.
			cbe.setSeverity((short) severity);
			String correlationValue = logEntry.correlationValue;
			if(correlationValue != null){
				// using Object ID and not CorrelationID because Object ID is a free form String
				cbe.addContextDataElementWithValue("String", "ObjectId", correlationValue); //$NON-NLS-1$ //$NON-NLS-2$
									
			}
			
			// Substitution runs after the ID prefix is added, so %n placeholders in the bundle
			// text are still found.
			if(tokens != null) {
				message = substituteMessageTokens(tokens, message);		
			}
			Throwable throwable = logEntry.exception;
			if(throwable != null){
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				throwable.printStackTrace(pw);
				String stacktrace = new String(sw.getBuffer());
				// The stack trace is capped at 4096 characters to bound the event message size.
				message += "\n" + (stacktrace.length() < 4096 ? stacktrace : stacktrace.substring(0, 4096)); //$NON-NLS-1$
			}
			// set the description
			cbe.setMsg(message);
			
		}
	}
	
	protected abstract void logCommonBaseEvent(PDLogEntry logEntry, CommonBaseEvent cbe);
	
	private ResourceBundle getResourceBundle(ILTSubComponent subcomponent, int severity) {
		ResourceBundle rb = null;
		// Strictly greater than FINE: CONFIG (17) and above use the translatable bundle, and FINE
		// (15) and below the nontranslatable one.
		if(severity > FINE ) {
			rb = subcomponent.getTranslatableResourceBundle();
		}else{
			rb = subcomponent.getNonTranslatableResourceBundle();
		}		
		return rb;
	}
	
	private String substituteMessageTokens(String[] tokens, String message) {
		StringBuffer messageBuffer = new StringBuffer(message);
		// Message tokens look like: Can't retrieve data about the file %1 in snapshot %2.
		for (int i = 0; i < tokens.length; ++i) {
			String aToken = tokens[i];
			String pattern = "%" + (i + 1); //$NON-NLS-1$
			int startPatternIndex = messageBuffer.indexOf(pattern);
			if (startPatternIndex != NOT_FOUND) {
				if (aToken != null && aToken.length() > 0) {
					int endPatternIndex = startPatternIndex + pattern.length();
					messageBuffer.replace(startPatternIndex, endPatternIndex, aToken);
				}
			}
		}
		return messageBuffer.toString();
	}
	
	
	/**
	 * Snapshot of one log call, queued for the logger thread. Fields not given by the chosen
	 * constructor stay null.
	 */
	class PDLogEntry {
		protected ILTSubComponent subComponent;		
		protected String msgCatalogId;			
		protected int severity; 		
		protected String[] tokens;	
		protected Throwable exception;
		protected String correlationValue;
		protected long currentTime;
		{
			// The instance initializer runs before every constructor body, so each entry is
			// stamped when it is created.
			currentTime = RPTTime.currentTimeMillis();
		}
		
		PDLogEntry(ILTSubComponent subComponent, String msgcatalogid, int severity) {
			this.subComponent = subComponent;
			this.msgCatalogId = msgcatalogid;
			this.severity = severity; 
		}

		PDLogEntry(ILTSubComponent subComponent, String msgcatalogid, int severity, Throwable exception) {
			this(subComponent, msgcatalogid, severity);
			this.exception = exception;
		}
		
		PDLogEntry(ILTSubComponent subComponent, String msgcatalogid, int severity, String[] tokens, Throwable exception){
			this(subComponent, msgcatalogid, severity, exception);
			this.tokens = tokens;
		}
		
		PDLogEntry(ILTSubComponent subComponent, String msgcatalogid, int severity, String[] tokens){
			this(subComponent, msgcatalogid, severity);
			this.tokens = tokens;
		}
		
		PDLogEntry(ILTSubComponent subComponent, String msgcatalogid, int severity, String correlationValue){
			this(subComponent, msgcatalogid, severity);
			this.correlationValue = correlationValue;
		}
		
		PDLogEntry(ILTSubComponent subComponent, String msgcatalogid, int severity, Throwable exception, String correlationValue){
			this(subComponent, msgcatalogid, severity, exception);
			this.correlationValue = correlationValue;
		}
		
		PDLogEntry(ILTSubComponent subComponent, String msgcatalogid, int severity, String[] tokens, Throwable exception, String correlationValue){
			this(subComponent, msgcatalogid, severity, tokens, exception);
			this.correlationValue = correlationValue;
		}
		
		PDLogEntry(ILTSubComponent subComponent, String msgcatalogid, int severity, String[] tokens, String correlationValue){
			this(subComponent, msgcatalogid, severity, tokens);
			this.correlationValue = correlationValue;
		}
	}
	/**
	 * Processes entries until remove returns null after close or an interrupt.
	 */
	class LoggerThread implements Runnable {
		public void  run() {
			PDLogEntry logentry = null;
			while(isRunning) {
				logentry = remove();
				//Remove will always return a logEntry when it is running -
				// otherwise it will return null
				if (isRunning && logentry != null) {
					try {
						createAnEvent(logentry);
					} catch (RuntimeException e) {
						// This entry is dropped; the thread keeps serving the queue
					}
				}
			}
			// Wakes every thread blocked in close once the loop has ended.
			notifyWaitingThreads();
		}
	}	
}
