package com.ibm.rational.test.lt.kernel.action;

import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;

/**
 * Engine delays are computed by various means. In all cases though, this
 * interface must provide the control.
 */
public interface IKThinkControl {
	/**
	 * setThinkScheme() and getThinkScheme() use these values, which run from 0 to 3. RECORDED is
	 * 0, and getThinkScheme() on IContainer also treats 0 as never recorded, so the two cannot be
	 * told apart by value.
	 */
	public static final int RECORDED   = 0;				// Show the recorded value
	/**
	 * The recorded delay is ignored and the value from setThinkFixed() is used instead.
	 */
	public static final int FIXED      = 1;				// Ignore the recorded value and fix
	/**
	 * setThinkPercentage() scales the recorded or fixed delay, and setThinkMax() caps the result.
	 * A negative result counts as zero delay.
	 */
	public static final int PERCENTAGE = 2;				// Add/Subtract a percentage of recorded
	/**
	 * This RANDOM is 3, while IPacedLoop.RANDOM is 0, so always qualify the name.
	 */
	public static final int RANDOM     = 3;				// Display recorded value as midpoint of a deviation
	
	/**
	 * Allow for setting the think delay scheme or where to get it.
	 * @see IKThinkControl
	 * @param scheme int of think time scheme.
	 */
	public void setThinkScheme (int scheme);
	
	/**
	 * Sets the fixed delay to use when scheme is FIXED.
	 * @param delay Delay time to use in FIXED mode.
	 */
	public void setThinkFixed (long delay);
	
	/**
	 * Sets The maximum value (delay is between 0 and this value inclusive). This
	 * result here will be overridden by any percentage settings.
	 * @param max Maximum percentage time time to use.
	 */
	public void setThinkMax (long max);
	
	/**
	 * When adjusting to the specified percentage of the recorded or fixed delay value,
	 * the delay is truncated by the setDelayMAX value (if specified). Think time
	 * values are positive so minimum or floor is zero. If negative, delay is
	 * considered zero.
	 * @param percent int pct time read.
	 */
	public void setThinkPercentage (int percent);
	
	/**
	 * When calculating the range based on the recorded or fixed delay value
	 * or percentage and deviation, the lower range is read here.
	 * @param percent int pct time read.
	 */
	public void setLowerLimitPercentage (int percent);
	
	/**
	 * When calculating the range based on the recorded or fixed delay value
	 * or percentage and deviation, the upper range is read here.
	 * @param percent int pct time used.
	 */
	public void setUpperLimitPercentage  (int percent);

	/**
	 * This will return the actual delay time to sleep. It is based on the
	 * think control scheme and whether we are playing back or recording.
	 * @param dev Recorded delay.
	 * @return long of delay in milliseconds to use.
	 */
	public long getThinkActual (long dev);
	
	/**
	 * This will return the actual delay time to sleep. It is based on the
	 * think control scheme and the supplied virtual user.
	 * @param recorded Recorded delay.
	 * @param runcontext VirtualUser for lock.
	 * @return long of delay in milliseconds to use.
	 */
	public long getThinkActual (long recorded, VirtualUser runcontext);
}
