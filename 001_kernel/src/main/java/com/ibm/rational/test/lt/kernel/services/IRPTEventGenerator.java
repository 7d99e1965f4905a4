package com.ibm.rational.test.lt.kernel.services;

import com.ibm.rational.test.lt.kernel.action.IKAction;

/**
 * RPT specific failures (beyond RPTErrorEvent) derive from the RPTEvent class (which in turn extends Exception).
 * When an event is generated it's possible for the test script to, at its discretion, do nothing.  However,
 * for convenience, default behavior can be specified.   This interface represents a common place
 * where default behaviors (FAIL THE ACTION, FAIL THE PAGE, FAIL THE TEST USER) and
 * test developer specified event handlers can be registered.   
 */

public interface IRPTEventGenerator {

    /**
     * Set behaviors for a given event 
     * 
     * @param action the action the behavior applies to
     * @param type (event descriptor)
     * @param behavior either RPTEvent.EXIT_ACTION, RPTEvent.EXIT_PAGE, RPTEvent.EXIT_USER, or RPTEvent.NONE
     */
	void setEventBehavior(IKAction action, RPTEvent type, RPTEvent behavior);
	
	/**
	 * Return the most recently set behavior.
	 */
	RPTEvent getEventBehavior();
	
	/**
	 * Return the most recently set event type.
	 */
	RPTEvent getEventType();
}
