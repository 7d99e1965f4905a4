/*
 * Runs named barriers for virtual users. add() registers the release settings and statistics for
 * each name. enqueue() finishes actions whose name is unknown and puts the rest on a blocking
 * queue, which the run loop drains one arrival at a time. An arrival before release is counted and
 * held; the first arrival and the arrival that reaches expected are reported to the runner; with
 * autoRelease, that last arrival calls release(). release() can also be called directly: it stamps
 * releaseTime and dispatches every held action with a computed dwell. After release, users already
 * counted are finished, and any others are counted late and released at once. Each SyncPoint's
 * state is changed under its own monitor.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.KSyncPoint;
import com.ibm.rational.test.lt.kernel.impl.KSubsystem;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;
import com.ibm.rational.test.lt.kernel.util.SmallerFootprintHashMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Manager for barrier
 * 
 */

public final class SyncPointSubsystem extends KSubsystem
{

	/**
	 * Holds KSyncPoint actions; it is set to blocking so that run() waits up to pingTime for an
	 * arrival.
	 */
	private Queue           syncPointQueue;               // arriving sync point actions
	private boolean         stopRequested;
	private Map<String, SyncPoint>  syncPointsByName;        // stored by sync point name
	/**
	 * Reused buffer that updateJob rebuilds for each status report.
	 */
	private StringBuffer    status;
	private IPDExecutionLog     pdLog = PDExecutionLog.INSTANCE;
    private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	
	/**
	 * Per-name barrier state, changed under its own monitor by run() and release().
	 */
	class SyncPoint {
		int timeout;                   // maximum amount of time to wait for all virtual users to arrive.
		boolean releaseTogether;       // parameter: true = release all at once   false = release randomly
		int togetherDwell;             // default think time to apply to all arrivals
		int staggerMinDwell;           // default min dwell to apply to all arrivals
		int staggerMaxDwell;           // default max dwell
		/**
		 * Auto release fires only when arrived equals this value exactly.
		 */
		int expected = 0;              // number of virtual users expected to arrive
		int arrived = 0;               // number of virtual users who arrived before the release
		/**
		 * Counts arrivals after release from users not listed in arrivingUsers.
		 */
		int late = 0;
		boolean released = false;
		/**
		 * Set on the first arrival, which is the only time stateStat is incremented and a FIRST
		 * message is sent.
		 */
		boolean active = false;
		boolean autoRelease = true;
		/**
		 * Base time for every dwell computed by releaseSyncPointAction, including those of late
		 * arrivals.
		 */
		long releaseTime;
		/**
		 * Actions held until release; release() clears this list.
		 */
		ArrayList<KSyncPoint> arrivals = new ArrayList<KSyncPoint>(1);
		IStatTree stat;
		IScalar  stateStat;
		/**
		 * Arrived and Late statistics are created on first use rather than in add().
		 */
		IScalar  arrivalsStat;
		IScalar  lateStat;
		/**
		 * Never cleared, so a user that arrived before release and comes back is finished instead
		 * of being counted late.
		 */
		ArrayList<VirtualUser> arrivingUsers   = new ArrayList<VirtualUser>(1);
	}

	/**
	 * Creates the kernel subsystem responsible for managing sync points.
	 * 
	 * @param name the name of the subsystem
	 */
	public SyncPointSubsystem(String name)
	{
		super(name);
		syncPointQueue = new Queue();
		syncPointQueue.setBlocking(true);
		syncPointsByName = new SmallerFootprintHashMap<String, SyncPoint>();
		status = new StringBuffer();
	}

	/**
	 * Registers a sync point with its release settings and creates its statistics.
	 * 
	 * @param name the name of the sync point
	 * @param root the statistics tree root
	 */
	public void add(String name, int timeout, boolean releaseTogether, int togetherDwell, int staggerMinDwell,
			int staggerMaxDwell, int expected, boolean autoRelease, IStatTree root)
	{
		// Builds the statistics under Run/SyncPoint/<name>. State is incremented here, incremented
		// again on the first arrival, and set to 3 at release.
		SyncPoint sp = new SyncPoint();
		sp.timeout = timeout;
		sp.releaseTogether = releaseTogether;
		sp.togetherDwell = togetherDwell;
		sp.staggerMinDwell = staggerMinDwell;
		sp.staggerMaxDwell = staggerMaxDwell;
		sp.expected = expected;
		sp.autoRelease = autoRelease;
		
		IStatTree runStat = root.getStat("Run", StatType.STRUCTURE) ;
		IStatTree spStat  = runStat.getStat ( "SyncPoint", StatType.STRUCTURE);
		IStatTree spNameStat  = spStat.getStat ( name, StatType.STRUCTURE);
		IScalar stateStat = (IScalar) spNameStat.getStat("State", StatType.STATIC);
		stateStat.increment();
		IScalar expectedStat = (IScalar) spNameStat.getStat("Expected", StatType.STATIC);
		expectedStat.increment(expected);
		IScalar timeoutStat = (IScalar) spNameStat.getStat("Timeout", StatType.SCALAR); 
		timeoutStat.increment(timeout);
		sp.stat  = spNameStat;
		sp.stateStat = stateStat;
		
		// Put under the map's lock so that updateJob's iteration does not overlap with it.
		synchronized (syncPointsByName) {
		    syncPointsByName.put(name, sp);
		}
		
		if (Engine.getInstance() != null && Engine.getInstance().wouldLog(15)) {
		    pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "SyncPointSubsystem add " + name
		            + " timeout="  + timeout
		            + " releaseTogether=" + releaseTogether
		            + " togetherDwell="   + togetherDwell
		            + " staggerMinDwell="   + staggerMinDwell
		            + " staggerMaxDwell="   + staggerMaxDwell
		            + " expected="   + expected });
		}
	}


	/**
	 * Releases all virtual users waiting at the named sync point.
	 * 
	 * @param syncPointName the name of the sync point
	 * @param lastUserArrivalTime the time the release is based on
	 */
	public void release(String syncPointName, long lastUserArrivalTime)
	{
		SyncPoint sp = syncPointsByName.get(syncPointName);
		KSyncPoint action=null;
		if (sp != null) {
		    if (Engine.getInstance() != null && Engine.getInstance().wouldLog(15)) {
		        pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "SyncPointSubsystem release " + syncPointName
	                + " expected=" + sp.expected
	                + " arrived="  + sp.arrived
	                + " size=" + sp.arrivals.size()
	                + " lastuserarrived=" + lastUserArrivalTime });
		    }
            // run() already holds this monitor when it auto-releases; the lock is reentrant, so
            // that call goes through. A call from another thread waits until the current arrival
            // has been handled.
            synchronized (sp) {
			    // The released flag and State change only once. releaseTime is overwritten on each
			    // call, and any actions still held are released.
			    if (!sp.released) {
				    sp.released = true;
				    sp.stateStat.setValue(3L);
			    }
			    sp.releaseTime = lastUserArrivalTime;
		        // Each held action gets its dwell measured from the new releaseTime and is then
		        // dispatched.
		        for (int j=0; j<sp.arrivals.size(); j++) {
		            action = sp.arrivals.get(j);
                    releaseSyncPointAction(action, sp);		
                    if (Engine.getInstance() != null && Engine.getInstance().wouldLog(15)) {
                        pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "SyncPointSubsystem release completed for "
                                + action.getName() +  action.getVirtualUserName() });
                    }
		        }
                // Cleared so that a later release() call does not dispatch these actions a second
                // time.
                sp.arrivals.clear();
            }
		} else {
            pdLog.log(subComp, "RPXE0047E_UNKNOWNSYNCPOINT", 69, new String[] { syncPointName});
        }
	}
	
	public void enqueue(IKAction action)
	{
		// After shutdown an action is neither queued nor finished.
		if (stopRequested)
			return;
		// Only names registered by add() are queued; for any other name the action is finished at
		// once.
		Object obj = syncPointsByName.get(action.getName());
		if (obj != null) {
			syncPointQueue.enqueue(action);
		} else {
            if (action.wouldLog(49)) {
				pdLog.log(subComp, "RPXE0047E_UNKNOWNSYNCPOINT", 49,
						new String[] { action.getName()});
                pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, new String[] { "SyncPointSubsystem enqueue() finishing "
                        + action.getName() + " for user " + action.getVirtualUserName() });
            }
			action.finish();
		}
		
	}


	public void shutdown()
	{
		stopRequested = true;
		synchronized(syncPointQueue) {
			// signal the dequeue to come back and notice we have stopped and exit
			syncPointQueue.notify();
		}
	}

	public void run()
	{
		while (!stopRequested)
		{
			ringIn();
			/////////////////////////////////////////////////////
			// Wait for an arrival to show up on the queue
			///////////////////////////////////////////////////
			updateJob("Waiting for arrivals.");
			// Returns null when pingTime passes with no arrival, so the loop rechecks
			// stopRequested and calls ringIn again.
			KSyncPoint action = (KSyncPoint) syncPointQueue.dequeue(pingTime);
			if (action != null) {
				updateJob("Processing arrivals.");
				SyncPoint sp = syncPointsByName.get(action.getName());
				if (sp != null) {
					synchronized(sp) {
    					// There are three cases: before release the arrival is held; after release
    					// a user already counted is finished; any other user is late and released
    					// at once.
    					if (!sp.released) {
    						sp.arrived++;
    						sp.arrivals.add(action);
    						sp.arrivingUsers.add(action.getVirtualUser());
    		                if (action.wouldLog(15)) {
    		                    pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "SyncPointSubsystem arrival:  "
    		                            + action.getName() + " " + action.getVirtualUserName() });
    		                }
    						if (!sp.active) {
    							sp.active = true;
    							sp.stateStat.increment();
    							if (Engine.getInstance() != null && Engine.getInstance().getRunner() != null) {
                                    Engine.getInstance().getRunner().sendArrival ( "FIRST:" + Time.currentTimeMillis() + ":" + action.getName());
    							}
    						}
    						if (sp.arrivalsStat == null) {
    							sp.arrivalsStat = (IScalar) sp.stat.getStat("Arrived", StatType.STATIC);
    						}
    						sp.arrivalsStat.increment();
    						// Example: with expected 3, the third arrival sends LAST and, with
    						// autoRelease, releases all three measured from the current time.
    						if (sp.arrived == sp.expected) {
    							// The LAST message and the auto release both run only when the
    							// engine and its runner exist.
    							if (Engine.getInstance() != null && Engine.getInstance().getRunner() != null) {
                                    Engine.getInstance().getRunner().sendArrival ( "LAST:" + Time.currentTimeMillis() + ":" + action.getName());
    								if (action.wouldLog(15)) {
    								    pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "SyncPointSubsystem last user arrived for "
                                                + action.getName() + " at " + Time.currentTimeMillis() });
    								}
    			                    if (sp.autoRelease) {
    			    		            if (action.wouldLog(15)) {
    			    		                pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "SyncPointSubsystem auto release:  " + action.getName() });
    			    		            }
    			    		            release(action.getName(), Time.currentTimeMillis());
    			                    }
    							}
    		                }
    					} else if (sp.arrivingUsers.contains(action.getVirtualUser())) {
	                        if (action.wouldLog(15)) {
	                            pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "SyncPointSubsystem calling finish() for returning guest:  "
	                                    + action.getName() + action.getVirtualUserName() });
                            }
                            // A returning user is finished without a dwell and is not counted as
                            // late.
                            action.finish();
                        } else {
    						sp.late++;
    						// A late user is released right away, using the stored releaseTime as
    						// its base.
    						releaseSyncPointAction(action, sp);		
    		                if (action.wouldLog(15)) {
    		                    pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "SyncPointSubsystem late arrival:  "
                                        + action.getName() + action.getVirtualUserName() });
    		                }
    						if (sp.lateStat == null) {
    							sp.lateStat = (IScalar) sp.stat.getStat("Late", StatType.STATIC);
    						}
    						sp.lateStat.increment();
                        }
					}
				} else {
		            pdLog.log(subComp, "RPXE0047E_UNKNOWNSYNCPOINT", 69, new String[] { action.getName()});
				}
			}
		}
	}

	private void releaseSyncPointAction(KSyncPoint spAction, SyncPoint syncpoint)
	{
		spAction.setReleased(true);	
		if (syncpoint.releaseTogether)
		{
			// Example: releaseTime 10000, now 10300 and togetherDwell 500 give a duration of 10000
			// - 10300 + 500 = 200.
			spAction.setDuration(syncpoint.releaseTime - Time.currentTimeMillis() + syncpoint.togetherDwell);
			if (Engine.getInstance() != null && Engine.getInstance().wouldLog(15)) {
			    pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "SyncPointSubsystem releaseSyncPointAction " +spAction.getName() + " " + spAction.getVirtualUserName()
			            + " time=" + Time.currentTimeMillis()
			            + " last_user_arrival=" + syncpoint.releaseTime
			            + " dwell=" + syncpoint.togetherDwell
			            + " adjusted_dwell=" + spAction.getDuration() });
			}
		}
		else
		{
			VirtualUser vu = spAction.getVirtualUser();
			// If staggerMaxDwell is not greater than staggerMinDwell, the range is zero or
			// negative and no random part is added.
			int range = syncpoint.staggerMaxDwell - syncpoint.staggerMinDwell;
			// Example: releaseTime 10000, now 10000, min 1000 and max 3000 give 1000 plus
			// vu.nextInt(2000).
			spAction.setDuration(syncpoint.releaseTime - Time.currentTimeMillis() + syncpoint.staggerMinDwell + (range > 0 ? vu.nextInt(range) : 0));
			if (Engine.getInstance() != null && Engine.getInstance().wouldLog(15)) {
			    pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "SyncPointSubsystem releaseSyncPointAction "
                        + spAction.getName() + " " + spAction.getVirtualUserName()
                        + " time=" + Time.currentTimeMillis()
                        + " last_user_arrival=" + syncpoint.releaseTime
                        + " dwell_min=" + syncpoint.staggerMinDwell
                        + " dwell_max=" + syncpoint.staggerMaxDwell
                        + " rand_adj_dwell=" + spAction.getDuration() });
			}
		}
		dispatch(spAction);
	}
	
	@Override
	public void updateJob(String currentJob)
	{
		// Resets the buffer and then adds one line per sync point, for example "\n
		// sp1,rel=false,exp=5,arr=2,late=0".
		status.setLength(0);
		status.append(currentJob);
		// Held so that add() cannot change the map while it is being iterated.
		synchronized(syncPointsByName) {
			Set entries = syncPointsByName.entrySet();
			Iterator iter = entries.iterator();
			while (iter.hasNext())
			{
				Map.Entry entry = (Map.Entry) iter.next();
				String name = (String) entry.getKey();
				SyncPoint sp = (SyncPoint) entry.getValue();
				status.append("\n   ").append(name).append(",rel=").append(sp.released).append(",exp=").append(sp.expected).append(",arr=").append(sp.arrived).append(",late=").append(sp.late);
			}
		}
		super.updateJob(status.toString());
	}
}
