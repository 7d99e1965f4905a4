/*
 * Keeps a bounded in-memory list of adapter log entries fed by AdapterLogger, and notifies
 * registered listeners of each addition, eviction, clear and trim. The cap comes from the
 * Adapter.P_LOG_LIMIT preference, and the oldest entries are dropped first when it is reached.
 */
package com.ibm.rational.test.lt.rqm.adapter.gui.model;

import com.ibm.rational.test.lt.rqm.adapter.AdapterLogConsumer;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;
import com.ibm.rational.test.lt.rqm.adapter.gui.RQMGui;

import java.util.ArrayList;
import java.util.List;

public class AdapterLog implements AdapterLogConsumer, RPTAdapterConstants {

	// Exposes the protected removeRange for trimming
	private class MyArrayList<E> extends ArrayList<E> {
		private static final long serialVersionUID = 1L;

		@Override
		public void removeRange(int fromIndex, int toIndex) {
			super.removeRange(fromIndex, toIndex);
		}
	}
	
	private MyArrayList<AdapterLogEntry> logEntries = new MyArrayList<AdapterLogEntry>();
	private ArrayList<AdapterLogListener> logListeners = new ArrayList<AdapterLogListener>();			
	
	private int logMaxSize;
	
	public AdapterLog() {
		int logSize = RQMGui.getDefault().getPreferenceStore().getInt("Adapter.P_LOG_LIMIT"); //$NON-NLS-1$
		// A zero or negative preference falls back to 200 entries.
		if (logSize>0){
			logMaxSize=logSize;
		}else{
			logMaxSize=200;
		}
		// Registering in the constructor means the log receives messages as soon as it exists.
		AdapterLogger.getInstance().addAdapterLogConsumer(this);
	}

	public static int MAX_CHARS_PER_ENTRY = Integer.parseInt(System.getProperty("rptRQMMaxCharsPerEntry", "245")); //$NON-NLS-1$ //$NON-NLS-2$
	
	public synchronized void messageLogged(int severity, String message, long timeStamp) {
		String continuedMessage = null;
		
		// Messages longer than MAX_CHARS_PER_ENTRY (default 245) are split, and the rest, indented
		// by five spaces, is logged recursively. For example, a 600-char message yields entries of
		// 245, 245 and 120 chars.
		if(message.length() > MAX_CHARS_PER_ENTRY) {
			continuedMessage = "     " + message.substring(MAX_CHARS_PER_ENTRY); //$NON-NLS-1$
			message = message.substring(0, MAX_CHARS_PER_ENTRY);
		}
		
		AdapterLogEntry logEntry = new AdapterLogEntry(message, severity, timeStamp);
		
		// At the cap, one oldest entry is evicted and reported before the new one is added.
		if(logEntries.size() >= logMaxSize) {
			AdapterLogEntry removeElement = logEntries.get(0);
			logEntries.remove(0);
			for(AdapterLogListener e : logListeners) {
				e.logEntryRemoved(removeElement);
			}
		}
		
		logEntries.add(logEntry);
		
		for(AdapterLogListener e : logListeners) {
			e.logEntryAdded(logEntry);
		}
		
		if(continuedMessage != null) {
			messageLogged(severity, continuedMessage, timeStamp);
		}
	}
	
	public synchronized void clearLog() {
		logEntries.clear();
		
		for(AdapterLogListener e : logListeners) {
			e.logCleared();;
		}		
	}
	
	public synchronized void addAdapterLogListener(AdapterLogListener l) {
		logListeners.add(l);
	}
	
	public synchronized void removeAdapterLogListener(AdapterLogListener l) {
		logListeners.remove(l);
	}
		
	public int getLogMaxSize() {
		return logMaxSize;
	}	
	
	public List<AdapterLogEntry> getLogEntries() {
		return logEntries;
	}
	
	public synchronized void setLogMaxSize(int logMaxSize) {
		this.logMaxSize = logMaxSize;
		
		// Shrinking removes the oldest entries as one range and sends a single logTrimmed instead
		// of per-entry removals; 250 entries with a new cap of 200 drops indices 0 to 49.
		if(logEntries.size() > logMaxSize) {
			int sizeDiff = logEntries.size() - logMaxSize;
			logEntries.removeRange(0, sizeDiff);		
			for(AdapterLogListener e : logListeners) {
				e.logTrimmed();
			}
               		
		}
	}
}
