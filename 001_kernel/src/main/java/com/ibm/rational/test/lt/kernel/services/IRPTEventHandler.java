package com.ibm.rational.test.lt.kernel.services;

/**
 * Registered events are kept in FIFO order until processRegisteredEvents runs. Once a handler
 * marks an event handled, later handlers and that event's default behavior are skipped.
 */
public interface IRPTEventHandler {
	/**
	 * <b>registerEvent</b> registers an RPTEvent for handling by the Kernel (or the test script).
	 * Events handlers can be registered by a test script as a way of overriding default behaviors.  
	 * The Events are processed in FIFO order.  The processRegisteredEvents() method is called
	 * when:
	 * 
	 * <ul><li>A test procedure is selected, or</li>
	 *     <li>A test action returns (either normally or abnormally), or</li>
	 *     <li>An RPTEvent is thrown from the test script.</li></ul>
     * 
     * When the event handler is called the event handled flag will be set true and future event handlers
     * and/or the event's default behaviors not activated.
     * 
     * registerEvent once a handler completes, and it sets isHandled true, processRegisteredEvents returns.
     * 
     * @param parent – the test procedure or test action associated with the Event, or null
     * @param event – RPTEvent to be handled
	 */
	void registerEvent(RPTEvent parent, RPTEvent event);
	
	/**
	 *  Invokes event handling, if RPTEvent(s) have been thrown.
	 */
	void processRegisteredEvents();
}
