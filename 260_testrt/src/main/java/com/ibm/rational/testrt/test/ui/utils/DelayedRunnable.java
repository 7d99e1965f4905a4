package com.ibm.rational.testrt.test.ui.utils;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.widgets.Display;

/**
 * DelayedRunnable. Executes run() method after the given delay <br>
 * Example: <br>
 * DelayedRunnable runnable = new DelayedRunnable(500) {<br>
 *			public void run()<br>
 *			{<br>
 *				System.out.println("Chat Validation");<br>
 *			} <br>
 * }; <br>
 * runnable.start();<br>
 * runnable.cancel();<br>
 * runnable.start();<br>
 *  runnable.start() starts a new thread, and after 500 <br>
 *  milliseconds executes the run method. <br>
 *  Note that if you call start() twice, the run method would<br>
 *  be executed after 500 milliseconds, and only once. <br>
 *  The method cancel stops the runnable <br>
 */
public abstract class DelayedRunnable implements Runnable
{

	/**
	 * Validation delay when typing, this number is expressed in milliseconds
	 */
	public static int D_VALIDATION = 100;
	/**
	 * Recreated on every start(); null when nothing is pending.
	 */
	private Timer timer;
	/**
	 * Value when timer will schedule the runner 
	 */
	private int delay;
	/**
	 * The delay is in milliseconds, as in D_VALIDATION.
	 */
	public DelayedRunnable( int _delay)
	{
		this.delay = _delay;
	}
	public abstract void run();
	/**
	 * Runs its run() function at least after  <i>delay</i> 
	 * milliseconds, In executing start twice, it will run 
	 * after the last call second
	 */
	public void start()
	{
		if ( this.timer != null)
		{
			this.timer.cancel();
			this.timer = null;
		}
		TimerTask tt = new TimerTask()
		{
			public void run()
			{
				// run() always executes on the default display's UI thread.
				Display.getDefault().asyncExec( DelayedRunnable.this);
			}
			
		};		
		this.timer = new Timer();
		this.timer.schedule( tt, delay); 
	}
	/**
	 * Cancel the start() method
	 */
	public void cancel()
	{
		if ( timer != null)
		{
			this.timer.cancel(); this.timer = null;
		}
	}
}
