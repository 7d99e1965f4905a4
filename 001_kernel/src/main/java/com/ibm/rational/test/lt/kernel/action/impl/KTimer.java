/*
 * Implements a one-shot timer action that is armed, queued on the engine and later completed.
 * execute() marks the timer active, records its start time and enqueues it on the kernel wait
 * queue. When it runs again with timerFired set and not cancelled, executeAction() calls
 * handleTimer(). handleTimer() works out the real wait, reports the subclass's event with a
 * Duration property and finishes the action. cancel() and stop() finish it early instead.
 * Subclasses supply getTimerEvent() and getTimerHistoryType(), and delta together with compareTo
 * lets timers be sorted.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKTimer;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.util.Generator;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.ExecutionEvent;

public abstract class KTimer extends KAction implements IKTimer, Comparable
{
	private long delta;  // Differential time used to order the timers
    private KTimer next; 

	private long actualWaitTime;	// duration for the timer to fire after it is armed, in millicsec
	protected long timerDuration;
	protected int timerDurationUnits = 1; // 1 == millisecs
	protected long orig_TimerDuration; // Time duration passed into constructor as is
	protected boolean timerActive=false;	// true if timer is armed
	private long startTime; 		// time in millisecs when timer was armed
	private long finishTime;		// time in millisecs when timer fired
	protected boolean timerFired=false;	// true if timer already fired
	protected boolean timerCancelled=false;	// true if timer has been cancelled
	private boolean removed = false;
	/**
	 * Empty class whose single instance serves only as the monitor for cancel().
	 */
	class TimerLock
	{
	}
	
    private TimerLock timerLock = new TimerLock();
	
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	
	public KTimer(IContainer parent)
	{
		this(parent, "");		
	}
	
	public KTimer(long duration, int durationUnits, IContainer parent, String name, String id)
	{
		this(parent, name, id);
		// Stored in milliseconds, so a duration of 5 with durationUnits 1000 gives timerDuration
		// 5000 while orig_TimerDuration keeps 5.
		timerDuration = duration * durationUnits;
		orig_TimerDuration = duration;
		timerDurationUnits = durationUnits;
	}

	public KTimer(long duration, IContainer parent, String name, String id)
   	{
		this(duration,1, parent, name, id);
	}

	public KTimer(long duration, IContainer parent, String name)
   	{
		this(duration, parent, name, Generator.getId());
	}
		
	public KTimer(IContainer parent, String name)
	{
		this(parent, name, Generator.getId());
	}
	
	public KTimer(IContainer parent, String name, String id)
	{
		super(parent, name, id);  
	}
	

	/**
	 * Cancel this timer.
	 */
	@Override
	public void cancel()
	{
		// Finishing is refused once the timer is inactive or has already fired, so a timer is
		// finished either by cancel or by handleTimer.
		synchronized(timerLock) // Synchronized because there is a race condition on timerFired variable if timer alarm is firing while cancel is done.
		{
			if(!isActive() || getTimerFired())
			{
				if(wouldLog(15))
					pdLog.log(subComp, "RPXE1001I_FINESTR", 15, 
							new String[] { "KTimer ("+getName()+") cancel() failed because timer fired"});

				return;
			}
			
			if(wouldLog(15))
				pdLog.log(subComp, "RPXE1001I_FINESTR", 15, 
						new String[] { "KTimer ("+getName()+") cancel()"});
			
			// The cancelled flag is set before finish(), so executeAction() will not treat a later
			// fired state as a normal expiry.
			timerCancelled = true;
			finish();
		} // end synchronized block
	}
	
	@Override
	public long getTimerDuration()
	{
		return timerDuration;
	}
	
	
	@Override
	public void handleTimer()
	{
		// The wait is measured from when the timer was armed to when it fired. Armed at 1000 and
		// fired at 1250 gives 250.
		actualWaitTime = finishTime - startTime;
		
		// All three flags are cleared before reporting, so the timer can be armed again by a later
		// execute().
		timerCancelled = false;
		timerFired = false;
		timerActive = false;
		
		if(wouldLog(15))
			pdLog.log(subComp, "RPXE1001I_FINESTR", 15, 
					new String[] { "Wait:  " + "" + "At" + " ("+finishTime+")"+" Wait action needed " + getTimerDuration() + ", " + "actual" + " " + actualWaitTime });        
		
		ExecutionEvent ev = getTimerEvent();
		// A null event from the subclass skips reporting, but the action is still finished.
		if(ev != null)
		{
			EventProperty pr = new EventProperty();
			Long waitTimeLong = new Long(actualWaitTime);
			pr.setName("Duration");
			pr.setType("Long");
			pr.setValue(waitTimeLong.toString());
			ev.getProperties().add(pr);
			
			reportEvent(ev, getTimerHistoryType());
		}
		
		finish();
	}
	
	@Override
	public boolean isActive()
	{
		return timerActive;
	}
	
	/**
	 * Sets the timer duration.
	 */
	@Override
	public void setTimerDuration(long t)
	{
		timerDuration = t;
	}
	
	@Override
	public void executeAction()
	{
		if (removed) {
			// a removed timer is logged and cleared; it is not re-scheduled here
			Engine.getInstance().getRunner().log(getVirtualUserName()+" "+getName()+ " removed, starting over");
			removed = false;
		}
		// Only a timer that fired and was not cancelled takes the completion path, with
		// actionState 4; any other state goes to the base action's handling.
		if(timerFired && !timerCancelled)
		{
			timerActive = false;
			actionState = 4;
			handleTimer();
		}
		else
			super.executeAction();
	}
	
	public long getDelta() 
	{
		return delta;
	}

	public void setDelta(long d)
	{
		this.delta=d;
	}

	public long getActualWaitTime()
	{
		return actualWaitTime;
	}

	@Override
	public void execute()
	{
		// Arming resets the fired and cancelled flags and clears the next link left from any
		// earlier arming before the start time is taken.
		timerActive = true;
		timerCancelled = false;
		timerFired = false;
		next = null;
		startTime = Time.currentTimeMillis();
		// actionState 3 marks the action as waiting while the engine's queue holds it.
		actionState = 3;
		
		// execute() does not block; the timer completes later through executeAction() or cancel().
		Engine.getInstance().getKernelWait().getQueue().enqueue(this);
	}

	public void setTimerFired(boolean b)
	{ timerFired = b; }

	public boolean getTimerFired()
	{ return timerFired; }

	public KTimer getNext()
	{ return next; }

	public void setNext(KTimer wait)
	{ next = wait; }
	
	@Override
	public long getStartTime()
	{ return startTime; }

	public void setStartTime(long t)
	{ startTime=t; }
	
	public long getFinishTime()
	{ return finishTime; }
	
	public void setFinishTime(long t)
	{ finishTime=t; }
	
	public void setTimerCancelled(boolean b)
	{ timerCancelled = b; }

	public boolean getTimerCancelled()
	{ return timerCancelled; }

	public void setTimerActive(boolean b)
	{ timerActive = b; }

	public boolean getTimerActive()
	{ return timerActive; }

	public boolean isCancelled()
	{ return timerCancelled; }

	public boolean isRemoved() {
		return removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}
	
	/**
	 * Stop this KTimer.
	 */
	@Override
	public void stop()
	{
		cancel();
	}
	
	/**
	 * Clears the armed, fired and cancelled flags before the base reset.
	 */
	@Override
	public void reset()
	{
		timerCancelled = false;
		timerActive = false;
		timerFired = false;
		super.reset();
	}

	@Override
	public int compareTo(Object anotherTimer) {
		long anotherTimerDelta =  ((KTimer)anotherTimer).getDelta();
		// A negative result puts this timer first. Deltas of 5 and 3 give 2, so the delta-3 timer
		// sorts ahead.
		return (int)delta - (int)anotherTimerDelta;
	}
	
	/**
	 * Sorts timers by delta with compareTo and prints the order. Timers with null parents are only
	 * ordered, never armed.
	 */
	public static void main(String args[])
	{
		class MyTimer extends KTimer
		{
			public MyTimer(IContainer parent)
			{
				super(parent);
			}
			
			@Override
			public ExecutionEvent getTimerEvent()
			{
				return null;
			}
			
			@Override
			public int getTimerHistoryType()
			{
				return 0;
			}
		}
		
		class TimerList extends LinkedList
		{
			public TimerList()
			{
				super();
			}
			
			public void printList()
			{
				System.out.println("List contents:");
				   //get the Iterator
				Iterator it = this.iterator();
				   //iterate
				while(it.hasNext())
				{
				   //get a timer
				   MyTimer t = (MyTimer) it.next();
				   //display its delta
				   System.out.println(t.getDelta());
				}
			}
			
			@Override
			public boolean add(Object o)
			{
				return super.add(o);
			}
		}
		   //create and populate list
		   TimerList list = new TimerList();
		   // The list starts with deltas 5, 4, 3, 2, 1.
		   int j=5; // for adding timers in decending delta order
		   for(int i=0; i<5; i++)
		   {
			    MyTimer mt = new MyTimer(null);
				mt.setDelta(j);	     
			    list.add(mt);
			    j--;
		   }

		    System.out.println("Created new list");
		   //display the List
		   list.printList();

		   // After sorting, the order is 1, 2, 3, 4, 5.
		   Collections.sort(list); // This will sort list by delta field in ascending order
		   System.out.println("Sorted list");
		   list.printList();
		   MyTimer timer = new MyTimer(null);
		   timer.setDelta(3);
		   // add() appends at the end, so the new delta-3 timer sits after 5 until the list is
		   // sorted again.
		   list.add(timer);
		   System.out.println("Added new element");
		   list.printList();         		   
		   // The stable sort places the new timer right after the existing delta-3 timer.
		   Collections.sort(list);
		   System.out.println("Sorted list again");
		   list.printList();
	} 
}
