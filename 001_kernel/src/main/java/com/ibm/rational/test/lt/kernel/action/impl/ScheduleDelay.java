package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;

import org.eclipse.hyades.test.common.event.ExecutionEvent;

/**
 * Kernel Delay
 */
public class ScheduleDelay extends KDelay
{
	
    /** Constructor. */
	public ScheduleDelay(IContainer parent, String name, String id)
	{
		super(parent, name, id);
		// Uses the same history type as Schedule, 20, in every constructor.
		setHistoryType(20);	}

    /** Constructor. */
    public ScheduleDelay(IContainer parent, String name) 
    {
		super(parent, name);
		setHistoryType(20);
	}

    /** Constructor. */
    public ScheduleDelay(IContainer parent)
    {
		super(parent);
		setHistoryType(20);
	}

    /** Constructor. */
    public ScheduleDelay(IContainer parent, String name, String id, long duration) 
    {
		super(parent, name, id, duration);
		setHistoryType(20);
	}

	/**
	 * Gets history type to be used for timer_start/stop.
	 *
	 * @return the history type of this delay
	 */
	public int getTimerHistoryType() {
		// Timer start and stop events use the delay's own history type.
		return this.getHistoryType();
	}
	
	/**
	 * Provide a timer event (RPT or CBE) for messaging history, reporting, and such. 
	 *
	 */
	public ExecutionEvent getTimerEvent() {
		// The delay event doubles as the timer event.
		return getDelayEvent();
	}

}
