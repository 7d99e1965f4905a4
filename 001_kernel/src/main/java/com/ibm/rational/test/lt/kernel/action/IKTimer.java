package com.ibm.rational.test.lt.kernel.action;

import org.eclipse.hyades.test.common.event.ExecutionEvent;

/**
 * A timer is useful for kactions that have a timeout interval and scheme.
 */
public interface IKTimer {
	
	/* When running, this is the amount of time in milliseconds to wait for
	 * the action to complete. When it does not complete, the wakeup method
	 * is called to get things unstuck. Setting to 0 means don't run a
	 * timer for the action.
	 */
	public void setTimerDuration (long duration);

	/**
	 * When running, this is the amount of time in milliseconds to wait before
	 * the owner is expected to complete. This may return 0 if the timer was
	 * never asked to run.
	 * @return Timer duration in milliseconds.
	 */
	public long getTimerDuration ();
	
	/**
	 * When asked to cancel the timer, we pull it from the queue.
	 */
	public void cancel ();
	
	/**
	 * This is the happy wakeup routine. Schedule will call here when a timer
	 * is executing and pops in the queue.
	 */
	public void handleTimer ();
	
	/**
	 * Like a getter for the timer state. See if it is currently in that dark
	 * queue somewhere.
	 * @return true if not yet expired.
	 */
	public boolean isActive ();
	
	/**
	 * Many times timers need to queue an event onto the behavior queue when
	 * they pop. Provide the event information via an interface so confused
	 * people don't make mistakes.
	 * @return ExecutionEvent of the triggering mechanism.
	 */
	public ExecutionEvent getTimerEvent ();
	
	/**
	 * Timers sometimes log. When the owning action goes to find out the history
	 * type, we need to be careful as the timer, if set, is going to have its
	 * own view of the type.
	 * @return History type.
	 * @see com.ibm.rational.test.lt.kernel.logging.LogLevel
	 */
	public int getTimerHistoryType ();
}
