package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.action.impl.KTimer;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;

/**
 * Kernel wait is responsible for timer events in its queue.  Waiting timers are kept
 * sorted by their estimated firing time.
 */
public class KernelWait extends KThread {

	private Queue waitQueue;
	private Queue removeQueue;
	
	/**
	 * Maps an absolute firing time (timeInTest scale) to the timers due then. TreeMap keeps keys
	 * ordered, so firstKey() is always the earliest.
	 */
	private TreeMap sleepers;
	
	private boolean noStopRequested;
	
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	private IKAction dummyKernelWaitAction;
	
	private int numServiced; 
	private float accuracy; // total accuracy. Divide by numServiced to get average.
	private long startTime; // The time since when we've been counting
	private long totalWorkTime; // total time spent in actual work, in msec
	
	/**
	 * waitQueue must be blocking so that dequeue(timeout) can serve as this thread's sleep.
	 */
	public KernelWait(String name) {
		super(name);
		waitQueue = new Queue();
		removeQueue = new Queue();
		waitQueue.setBlocking(true);
		sleepers = new TreeMap();
		noStopRequested = true;
		startTime = Time.timeInTest();
		
		// No-op action set as the dispatching action on every timer this thread hands to the
		// dispatcher.
		dummyKernelWaitAction = new KAction(null,"KernelWait") {
			public void execute() {
			}
		};		
	}

	public void run() {
		
		KTimer waitAction = null;
		KTimer removeAction = null;
		long awakeTime = Time.timeInTest();  // when we started work
		
		while (noStopRequested) {
			try{
				ringIn();
				
				if(waitAction == null) {
					// no action so block on the queue dequeue until KWait queue has a new action.
					if (waitQueue.isEmpty()) {
						// With waitQueue empty but sleepers pending, this is skipped and the nap
						// below is computed from the earliest timer.
						if (sleepers.isEmpty()) {
							// Kernel is basically idle and waiting
							working = false; 
							updateJob("Idle");
							totalWorkTime+=Time.timeInTest()-awakeTime;
							// block until something arrives on the queue
							waitAction = (KTimer)waitQueue.dequeue(pingTime);
							ringIn();
							// ok, we're working again...
							awakeTime = Time.timeInTest();
						}
					} else {
						waitAction = (KTimer)waitQueue.dequeue();
					}
				}
				
				// Removals are looked up by getDelta(), which holds the key only once the timer
				// has been filed below. A timer not found under that key is ignored and is neither
				// marked removed nor dispatched.
				removeAction = (KTimer)removeQueue.dequeue();
				while(removeAction != null) {
					
					Long fireTime = new Long(removeAction.getDelta());
					ArrayList timers = (ArrayList)sleepers.get(fireTime);
					if( timers != null ) {
						// Iterates over a copy so removing from timers does not disturb the loop.
						Object tmpa[]=timers.toArray();
						for(int i=0;i<tmpa.length;i++) {
							KTimer timer=(KTimer)tmpa[i];
							if( timer == removeAction ) {
								timers.remove(timer);
								numActiveActions--;
							}
						}
						if( timers.size()>0) {
							if(sleepers.containsKey(fireTime)) {
								// replacing the same key, doesn't cause ConcurrentModificationError
								sleepers.put(fireTime, timers);
							}
						} else {
							sleepers.remove(fireTime);
						}
						// A removed timer is still dispatched unless it was cancelled.
						removeAction.setRemoved(true);
						if (!removeAction.isCancelled()) {
							removeAction.setDispatchingAction(dummyKernelWaitAction);
							Kernel.getDispatcher().dispatch(removeAction);
						}
					}
					removeAction = (KTimer)removeQueue.dequeue();
				}
				
				while(waitAction != null) {
					working = true;
					
					// Remaining time is measured on the wall clock but placed on the timeInTest
					// scale. E.g. timeInTest 5000, duration 300, started 100 ms ago: fires at
					// 5200.
					long whenTimerShouldFire = Time.timeInTest() + 
						(waitAction.getTimerDuration() - (Time.currentTimeMillis() - waitAction.getStartTime()));
					
					// If the timer would fire in the next 10msec, fire it
					if((whenTimerShouldFire - Time.timeInTest())>10) {
						updateJob("Adding action " + waitAction.getId());
						// schedule the timer to give it to the dispatcher later when woken
						waitAction.setDelta(whenTimerShouldFire); // this will be the reference point for getTimerDuration
						Long estimatedFiringTime = new Long(whenTimerShouldFire);
						List timers = (List)sleepers.get(estimatedFiringTime);				
						if(timers == null)
						{
							timers=new ArrayList();
							timers.add(waitAction);
							sleepers.put(estimatedFiringTime, timers);
						}
						else
						{
							timers.add(waitAction);
						}
						// Counts filed timers; fireTimersReady decrements it.
						numActiveActions++;
					} else {
						// timer's firing time is very soon, can fire timer now.
						fireTimer (waitAction);
					}


					// Drains every pending wait before sleeping, so one wake-up files a whole
					// burst.
					if( !waitQueue.isEmpty()) {
						waitAction = (KTimer)waitQueue.dequeue();
					}
					else {
						waitAction = null;
					}
				}
				
				fireTimersReady();
				
				if (!sleepers.isEmpty()) {
				// Size of min (estimated next firing time - currentTime, the pingTime)
				// will be our next wait time. We can calculate it because of the way
				// timers are filed in the sleepers map as a firing time and the ping time.  That
				// way we wake up at established intervals to verify the kernel wait thread is functioning, 
				// and to fire whichever is smallest, the first timeout in the sleepers hash or the ping time
					
					long estimatedNap = 0;
					Long first = (Long)sleepers.firstKey();
					ArrayList timers = (ArrayList)sleepers.get(first);
					Iterator it = timers.iterator();
					KTimer kt = (KTimer)it.next();
						// E.g. earliest due in 40 ms with pingTime 1000 gives a 40 ms nap. An
						// overdue timer gives a negative value, clamped to 10.
						estimatedNap = Math.min(first.longValue() - Time.timeInTest(), pingTime);
						// should never be this small
						if(estimatedNap <= 0)
							estimatedNap = 10;
						updateJob("Executing " + kt.getId() + " duration " + kt.getTimerDuration() + 
							" estimated sleep time " + estimatedNap);
					
					Time.timeInTest();
					totalWorkTime+=Time.timeInTest()-awakeTime;
					// block for the estimated time
					// This will be woken by an action being posted to the waitQueue
					waitAction = (KTimer)waitQueue.dequeue(estimatedNap);
					// control is returning so our idle period is over
					awakeTime = Time.timeInTest();
	
					// A waitAction returned by the dequeue is filed on the next loop pass.
					fireTimersReady ();
					ringIn();
				}
			} catch (Exception e) {
				// Any exception ends the whole engine run, not just this thread.
				Engine.getInstance().reportException(e, "*** KernelWait exception ");
				Engine.getInstance().stop();
			}
		} 
	}
	
	
	public Queue getQueue() {
		return waitQueue;
	}
	
	public void remove(KTimer kt) {
		removeQueue.enqueue(kt);
	}

	/**
	 * Only clears the flag. The loop exits after its current blocking dequeue returns, which takes
	 * up to pingTime or the nap.
	 */
	public void stopKernelWait() {
		noStopRequested = false;
		if(Engine.getInstance().wouldLog(15))
			pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "KernelWait:  serviced " + numServiced +
				" with avg accuracy " + (accuracy / numServiced *100) + "% time working " +
				(float)(totalWorkTime) / (Time.timeInTest() - startTime) * 100 + "%"  });

	}

	// will fire any timers whose firing time is less than 10 msec away.
	private void fireTimersReady () {
		
		updateJob("Firing ready timers");
		if (!sleepers.isEmpty()) {
			Iterator it;
			Long nextTimer = (Long)sleepers.firstKey();
			// Uses the same 10 msec margin as run(), so no timer is filed to be fired later than
			// this.
			while((nextTimer!=null) && ((nextTimer.longValue()-Time.timeInTest())<=10)) {
				ArrayList timers = (ArrayList)sleepers.get(nextTimer);
				it = timers.iterator();
				while(it.hasNext()) {
					KTimer kt = (KTimer)it.next();
					fireTimer(kt);
					numActiveActions--;
				}
				// The whole list is dropped once every timer in it has fired.
				sleepers.remove(nextTimer);
				try {
					nextTimer = (Long)sleepers.firstKey();
				} catch (NoSuchElementException e) {
					nextTimer = null;
				}
			}
		}
	}

	
/**
 * 
 * Marks the timer as fired and hands it to the dispatcher unless it was cancelled.
 *
 */
	private void fireTimer (KTimer kt) {
		// Holds the timer's monitor while marking it fired and dispatching it.
		synchronized (kt) {
			kt.setTimerFired(true);
		 	kt.setFinishTime(Time.currentTimeMillis());
		 	// Accuracy statistics are only gathered when this log level is enabled.
		 	if ((Engine.getInstance().wouldLog(49)) && (kt.getTimerDuration()>0)) {
		 		float thisaccuracy;
	            long actualDuration=kt.getFinishTime()-kt.getStartTime();
	            long diff=Math.abs(actualDuration-kt.getTimerDuration());
	            numServiced++;
		 		// error. e.g. if we expected 10 but got 20, return 0 and don't 
		 		// add up the time. e.g. 10-20 => 10-abs(10) = 0
				if (diff > kt.getTimerDuration())
		 			accuracy+=0;
		 		// within 20 ms of the ideal counts as fully accurate
				else if (diff <=20)
		 			accuracy+=1.0;
		 		// e.g. expected .5 sec too late would get 1000 - 500 = 500 => 500/1000 = .5
		 		else {
		 			thisaccuracy=(float)(kt.getTimerDuration()-diff)/(kt.getTimerDuration());
		 			accuracy+=thisaccuracy; // 1-.50 = .5
		 		}
		 	}
			if (!kt.isCancelled()) {
				kt.setDispatchingAction( dummyKernelWaitAction );
				Kernel.getDispatcher().dispatch(kt);
			}
		}
	}

	
	
	/**
	 * Lists the filed timers in firing-time order, ties in filing order.
	 */
	public void printWaitQueue() {
		if(Engine.getInstance().wouldLog(49))
			pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, new String[] { "KernelWait:  " + numActiveActions + " waiting, Queue contents:"  });
		Set s = sleepers.entrySet();
		Iterator j = s.iterator();
		Map.Entry m;
		Long key;
		KTimer kt;
		ArrayList timers;
		Iterator it;
		while(j.hasNext())
		{
			m = (Map.Entry)j.next(); 
			key = (Long)m.getKey();
			timers = (ArrayList)m.getValue();
			it = timers.iterator();
			while(it.hasNext())
			{
				kt = (KTimer)it.next();
				if(Engine.getInstance().wouldLog(49))
					pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, new String[] { "   " + kt.getName() + ", timerDuration()=" +
						kt.getTimerDuration() + ", delta=" + kt.getDelta() + ", user " + kt.getVirtualUserName()});
			}
		}
	}
	

}
