package com.ibm.rational.test.lt.core.execution;

import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.MessageEvent;

/**
 * Test an incoming message event. 
 * This sample example tester examines the "severity" field on a message event
 * and determines whether this message is of interest.
 * 
 * The mask is given as an integer string; a mask of 0 (or an unparsable value)
 * matches no events.
 * 
 * Note that other testers may not wish to work with bits. Any desired mechanism
 * may be used, so long as the complete test can be specified in a single String.
 */
public class SampleMessageEventTester implements IExecutionEventTester {

	private int mask = 0;		// for testing bits.

	public SampleMessageEventTester(String args) {
		if (args != null) {
			try {
			this.mask = Integer.parseInt(args);
			} catch(Throwable e) {
				// ignore
			}
		}
	}
	
	/**
	 * Test the event.
	 * This sample tester does a bitwise conjunction of its mask against a bit
	 * derived from the severity. Only if the result is non zero will the event be returned.
	 * 
	 * return false if this event should be discarded
	 */
	public boolean isMatch(ExecutionEvent e) {

		if ((this.mask != 0) && (e instanceof MessageEvent)) {
			MessageEvent me = (MessageEvent)e;
			int severityBit = 1 << me.getSeverity();
			int testResult = severityBit & this.mask;
			if (testResult != 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
}
