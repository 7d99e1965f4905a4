package com.ibm.rational.test.lt.core.execution;

import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.MessageEvent;

/**
 * Test incoming events for specified severity levels.
 *
 */
public class SeverityEventTester implements IExecutionEventTester {

	public static final int INFO_MESSAGE_BIT 	= 0x1; 		//Bit for demonstration/information messages
	public static final int ERROR_MESSAGE_BIT 	= 0x2; 		//Bit for error messages 
	public static final int WARNING_MESSAGE_BIT = 0x4; 		//Bit for warning messages  
	public static final int OTHER_MESSAGE_BIT 	= 0x8;		//Bit for messages which don't otherwise fit a category

	private String IBM_EVENT_PREFIX = "com.ibm";		//Prefix used to Eliminate most proprietary messages
	private boolean includeInfo 	= false;
	private boolean includeError 	= false;
	private boolean includeWarning 	= false;
	private boolean includeOther 	= false;
	private int mask 				= 0;		// for testing bits.

	public SeverityEventTester(String args) {
		if (args != null) {
			try {
			this.mask = Integer.parseInt(args);
			} catch(Throwable e) {
				// ignore
			}
		}
		this.includeInfo 	= (mask & INFO_MESSAGE_BIT) == INFO_MESSAGE_BIT;
		this.includeError 	= (mask & ERROR_MESSAGE_BIT) == ERROR_MESSAGE_BIT;
		this.includeWarning = (mask & WARNING_MESSAGE_BIT) == WARNING_MESSAGE_BIT;
		this.includeOther 	= (mask & OTHER_MESSAGE_BIT) == OTHER_MESSAGE_BIT;
	}
	
	/**
	 * Test the event.
	 * This tester checks the mask bit matching the event's severity, where
	 * Information (0) is bit 0, Error (1) is bit 1, Warning (2) is bit 2 and any
	 * other severity is bit 3. Information and other events whose type starts with
	 * the IBM prefix are always discarded.
	 * 
	 * return false if this event should be discarded
	 */
	public boolean isMatch(ExecutionEvent e) {
        
		if (e instanceof MessageEvent) {
            MessageEvent messageEvent = (MessageEvent)e;
			switch (messageEvent.getSeverity()) {
                case 0:		// information
                	if (this.includeInfo) {
                		// Skip events whose type carries the IBM prefix
                		if (messageEvent.getEventType() != null && messageEvent.getEventType().startsWith(this.IBM_EVENT_PREFIX)) {
                			return false;
                		}
                	} 
                	return this.includeInfo;
                case 1:		// error
                	return this.includeError;
                case 2:		// warning
                	return this.includeWarning;
                default:
                	if (this.includeOther) {
                		if (messageEvent.getEventType() != null && messageEvent.getEventType().startsWith(this.IBM_EVENT_PREFIX)) {
                			return false;
                		}
                	} 
                	return this.includeOther;
            }
        } 
        return false;
	}
}
