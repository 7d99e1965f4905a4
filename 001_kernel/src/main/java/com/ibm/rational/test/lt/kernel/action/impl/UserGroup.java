package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.core.execution.IDataViewControl;
import com.ibm.rational.test.lt.core.execution.UserList;
import com.ibm.rational.test.lt.core.execution.UserStates;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.ActionException;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.IKExceptionHandler;
import com.ibm.rational.test.lt.kernel.action.IKUserGroup;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.fluent.CisternaUtil;
import com.ibm.rational.test.lt.kernel.fluent.UserGroupsCisternaElementForExecution;
import com.ibm.rational.test.lt.kernel.impl.KStaggerPair;
import com.ibm.rational.test.lt.kernel.impl.Messages;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.runner.IRatlRunner;
import com.ibm.rational.test.lt.kernel.services.internal.IInternalEngineInfo;
import com.ibm.rational.test.lt.kernel.util.Generator;
import com.ibm.rational.test.lt.kernel.util.ScheduleTypedEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import org.eclipse.hyades.test.common.event.TypedEvent;

/**                 UserGroup

This class implements the user group (UG) at the level of the kernel action.

*/

public class UserGroup extends Parallel implements IKUserGroup
{	
	/** Log used to write log entries */
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	
	/** Log sub component used to write log entries */
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	
	//
	//  UserGroup instance data
	//
	
	protected int				numUsers;							// desired number of users in this group
    protected int               staggerDelay = 10;                  // time between starting successive users, in ms
	private   int 				historyIdCount;

	/** track new users relative to last setUserLevels requests */
	private   int				newUsers = 0;						// users added since last setUserLevels request
	private   int				abidingLoggers = 0;
	private   int				abidingHistorians = 0;
	private   int				abidingStatisticians = 0;
	private   int				abidingArmers = 0;
	
	private boolean 			stopInProgress = false;				// true while stopUsers() is running
	
	private boolean executeCompleted = false;
	/**                 UserGroup (constructor)

Create kernel action element for UG.
@param  in  container action
@param  nm    name of element
@param  id    id of element
 
*/
    public UserGroup (IContainer in, String nm, String id)
    {
        super (in, nm, id);
        setAllowChildrenToPageTestLog(true);
        manualStop(true);
    }
    /** convenience constructors that generate the id and name */
    public UserGroup (IContainer in, String nm)
    {
    	this (in, nm, Generator.getId());
    }
    public UserGroup (IContainer in)
    {
    	this (in, "");
    }
    public UserGroup getUserGroup()
    {
    	return this;
    }
    public void incrementVirtualUsersActive()
    
    {
    	//
    	// Increment the UG statistics active gauge
    	//
    	UserStates userStates = ((IInternalEngineInfo)Engine.getInstance().getEngineInfo())
    		.getUserStates();
		UserStates.UserSet us = userStates.getGroup(getName());
    	// Locking the group's UserSet keeps concurrent users from interleaving their updates to
    	// these counters.
    	synchronized (us) {
    		us.getActive().inc(1);
    	}
    	Engine.getInstance().incrementVirtualUsersActive();
    }
    public void decrementVirtualUsersActive()
    {
    	//
    	// Decrement the UG statistics active gauge and increment the finished counter
    	//
    	UserStates userStates = ((IInternalEngineInfo)Engine.getInstance().getEngineInfo())
    		.getUserStates();
		UserStates.UserSet us = userStates.getGroup(getName());
    	// The same lock as in incrementVirtualUsersActive, so the active and completed counters
    	// change together.
    	synchronized (us) {
    		UserStates.UserSet.Counter active = us.getActive();
    		UserStates.UserSet.Counter completed = us.getCompleted();
    		// The guard keeps the gauge from going negative and counts a completion only when a
    		// decrement happened. The engine-wide counters below are updated either way.
    		if (active.value() >= 1) {
				active.dec(1);
    			completed.inc(1);
    		}
    	}
    	if (Engine.getInstance().getEngineStats() != null)
    		Engine.getInstance().getEngineStats().incrementVirtualUsersFinished();
    	Engine.getInstance().decrementVirtualUsersActive();
    }
    /** Dynamically add a new user to the UG at runtime. Parameters are the numbers,
     * unique within the UG or the test run, requested for the user. If the group
     * number is negative, we make our own.
     * 
     * @param un user group number for new user
     * @param gn global number for new user
     * @return T if the user has been added
     */
    public boolean addUser (int un, int gn)
    {
    	try {
	    	if (wouldLog(15))
	    		pdLog.log(subComp,
	        			"RPXE1079I_ADDUSER",					// Adding new user to $1.
						15,										//	 # of users is now $2
	        			new String [] {  
	        				getName(),
	        				new Integer(getChildCount() + 1).toString()
	    				}
					);
    		//
    		// Numbers
    		//
    		int userGroupNum = un >= 0 ? un : getChildCount() + 1;
    		// Zero-padded to at least six digits. Group "UG1" with number 7 gives "[UG1][000007]".
    		String n = virtualUserName (userGroupNum);
    		//
    		// VirtualUser and TesterWorkload
    		//
    		IKVirtualUser vu = createVirtualUser (this, n, userGroupNum, gn);
	    	IContainer testerWorkload = createTesterWorkload (vu);
	    	// The user is attached only when a workload exists and no stop was requested. This
	    	// base class's createTesterWorkload always returns null, so here addUser returns false
	    	// unless that method is overridden.
	    	if ( testerWorkload != null && ! stopRequested) {
		    	vu.add (testerWorkload);
		    	add (vu);
		   		// Counted so setUserLevels can check its levels against the users added since the
		   		// last cycle.
		   		newUsers += 1;
		    	if (wouldLog(15))
		    		pdLog.log(subComp,
		        			"RPXE1080I_ADDEDUSER",					// New user $1 has been added at $2 msecs
							15,
		        			new String [] {  
		        				vu.getName(),	
		        				new Long (Time.timeInTest()).toString()
		    				}
						);
		   		return true;
		   	}
			reportMessage (															// Could not create new user
				Messages.getString("UserGroup.kernel_action_could_not_create_new_user"), 1);
			if (wouldLog(49))
				pdLog.log(subComp, 
						"RPXE0001W_INFOSTR", 49,
						new String [] { 
							"UG " + getName() 
								+ " failed to add user " + un + " createTesterWorkload returned NULL"
						}
					);
			return false;
    	} catch (Exception e) {
    		if (wouldLog(49)) {
    			pdLog.log(subComp, 
						"RPXE0001W_INFOSTR", 49,
						new String [] { 
							"UG " + getName() + " failed to add user " + un + " due to exception " + e.toString()
						}
				);
    			// also show the exception in the log
    			ByteArrayOutputStream baos = new ByteArrayOutputStream();
    			e.printStackTrace(new PrintWriter(baos, true));
    			pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, 
    					new String[] { baos.toString() });
    		}
    		return false;
    	}
    }
    /** Factory method for VirtualUser.
     * @param in container of the new VirtualUser
     * @param n name of the new VirtualUser
     * @param ugn user group number
     * @param gn global number
     * @return the new VirtualUser
     *
     */
    protected IKVirtualUser createVirtualUser (IContainer in, String n, int ugn, int gn)
    {
    	return new VirtualUser (this, n, ugn, gn);
    }
    private String virtualUserName (int num)
    {
    	DecimalFormat f = new DecimalFormat("000000");
    	return "[" + getName() + "]" + "[" + f.format(num) + "]";
    }
    /**                 runUsers
    
    Dispatch the VirtualUsers in the UG to start the test run.
    
    */
    public void runUsers()
    {
    	start();
    	IKAction action = next();
    	while (action != null && ! stopRequested) {
    		IKVirtualUser vu = (IKVirtualUser) action;
			// Abiding counters are consumed by the first users dispatched, in child order, one
			// user per unit.
			if (abidingLoggers > 0) {
				vu.setAbideLogging(true);
				abidingLoggers--;
			}
			if (abidingHistorians > 0) {
				vu.setAbideHistory(true);
				abidingHistorians--;
			}
			if (abidingStatisticians > 0) {
				vu.setAbideStatistics(true);
				abidingStatisticians--;
			}
    		if (abidingArmers > 0) {
				vu.setAbideARM(true);
				abidingArmers--;
			}
			((KAction) action).getDispatchList().add (this);
    		Kernel.getDispatcher().dispatch (action);
    		if (wouldLog(15))
        		pdLog.log(subComp,
            			"RPXE1081I_STARTUSER",					// Started user relative to UG $1, name $2, at $3 msecs
    					15,
            			new String [] {  
            				getName(),
            				vu.getVirtualUserName(),
            				new Long (Time.timeInTest()).toString()
        				}
    				);
    		try {
    			// staggerDelay spaces successive starts. An interruption here is logged and the
    			// loop carries on.
    			Thread.sleep(staggerDelay);
    		} catch (Exception e) {
    			pdLog.log(subComp,"RPXE0027W_STARTUSEREXCEPTION", 49, e);
    		}
    		action = next();
    	}
    	// Resetting newUsers closes the cycle that setUserLevels opened.
    	newUsers = 0; // this is the second (and final) part of the setUserLevels cycle
    	if (stopRequested && wouldLog(15))
    		pdLog.log(subComp, "RPXE1099I_RUNUSERSSTOPREQ", 15);
    }
    /**                 runUsers
        
        Dispatch VirtualUsers for the UG according to a stagger schedule.
        
        */
        public boolean runUsers(KStaggerPair[] stagger) 
        {
        	try {
        		// The non-short-circuit & still evaluates both operands. Each user, including the
        		// first, waits its pair's preDelay before starting.
        		for (int i = 0; i < stagger.length & ! stopRequested; i++)
        			for (int j = 0; j < stagger[i].numUsers & ! stopRequested; j++) {
						Thread.sleep(stagger[i].preDelay);
						runNextUser();
        			}
        	}
        	catch (Exception e) {
        		pdLog.log(subComp,"RPXE0027W_STARTUSEREXCEPTION", 49, e);
        		return false;
        	}
        	newUsers = 0; 			//  this is the second (and final) part of the setUserLevels cycle
        	if (stopRequested && wouldLog(15))
        		pdLog.log(subComp, "RPXE1099I_RUNUSERSSTOPREQ", 15);
        	return true;
        }
        /**                  runNextUser
        
        Start the next VirtualUser on the child list. Support for runUsers().
        
        */
        private void runNextUser()
        {
        	IKAction action = next();
        	// Reached when the stagger pairs ask for more users than the group has children left.
        	if (action == null)
        		throw new ActionException (
        			Messages.getString("UserGroup.kernel_action_current_action_is_null_in_dispatch")
				);
			IKVirtualUser vu = (IKVirtualUser) action;
			if (abidingLoggers > 0) {
				vu.setAbideLogging(true);
				abidingLoggers--;
			}
			if (abidingHistorians > 0) {
				vu.setAbideHistory(true);
				abidingHistorians--;
			}
			if (abidingStatisticians > 0) {
				vu.setAbideStatistics(true);
				abidingStatisticians--;
			}
    		if (abidingArmers > 0) {
				vu.setAbideARM(true);
				abidingArmers--;
			}
			((KAction) action).getDispatchList().add (this);
    		Kernel.getDispatcher().dispatch (action);
    		if (wouldLog(15))
        		pdLog.log(subComp,"RPXE1081I_STARTUSER", 15,
        			new String [] {  
        				getName(), 
        				vu.getVirtualUserName(),
        				new Long (Time.timeInTest()).toString()
    				}
    			);
        }
        /**                 stopUsers
        
        Stop the given number of users in the UG, optionally staggered, then wait up to
        timelimit ms for them to finish and abandon the ones that are still running.
        
        */
        public boolean stopUsers(int totalForAllSpecs, long timelimit, long shortestStagger, boolean randomFlag)
        {
			stopInProgress = true;
        
			// targetUsers is fixed before any stop is issued, so users finishing on their own
			// during the stagger also count toward it. If totalForAllSpecs exceeds the active
			// count, it is negative.
			int targetUsers = getVirtualUsersActive() - totalForAllSpecs;			//Number of remaining VUs once current stop request is complete.
			if (wouldLog(49))
				pdLog.log(subComp, "RPXE0048W_STOPUSERS",49, 
						new String[] {
						getName(), 
						Integer.toString(totalForAllSpecs), 
						Long.toString(timelimit), 
						Integer.toString(getVirtualUsersActive())
					});
        	//
        	//		Spread the stop of this group's virtual users over time.
			//
			if (shortestStagger != 0) {
				// Random source for the stagger offsets. It is built per call and falls back to
				// java.util.Random when the SecureRandom algorithm is unavailable.
				UGRandom ugRand = new  UGRandom();
				LinkedList<Long> staggerTimings = new LinkedList<Long>();
				// The first user stops at once. The others stop either at random times within
				// the stagger range or at steadily increasing multiples of the stagger.
				long lastStagger = 0;
				// Builds one absolute offset in ms per user. With randomFlag false and
				// shortestStagger 500, four users get 0, 500, 1000, 1500.
				for (int i = 0; i < totalForAllSpecs; i++) {
					if(i == 0) {
						staggerTimings.add(new Long(0));
					} else {
						if (randomFlag) {
							// Map a random int onto the range 0..shortestStagger
							double partition = ((double)Integer.MAX_VALUE) / (shortestStagger + 1);
							lastStagger = (long)((Math.abs(ugRand.nextInt()) / partition));
						} else {
							lastStagger = shortestStagger + lastStagger;
						}
						staggerTimings.add(new Long(lastStagger));
					}
				}
				// Random offsets arrive unordered. Sorting them is what lets the loop below sleep
				// only forward in time.
				Collections.sort(staggerTimings);
				long nap = 0;
				long adjustment = 0;
				Iterator<Long> itr = staggerTimings.iterator();
				try {
					while (itr.hasNext()) {											// sleep and stop the next user in the stagger sequence
						Long next = itr.next();
						// Offsets are absolute, so each nap is the gap since the previous stop.
						// Sorted 0, 200, 700 sleep 0, 200, then 500 ms.
						nap =  next - adjustment;
						Thread.sleep(nap);
						adjustment = adjustment + nap;
						stopAUser(1);
					}
				} catch (InterruptedException e) {								// interrupted while sleeping so stop executing
					// Restoring the flag leaves the rest of the sequence unstopped. It also makes
					// the first Thread.sleep in the wait loop below throw at once, so that wait is
					// skipped too.
					Thread.currentThread().interrupt();
				}
			} else {
				// No stagger, stop total users now.
				stopAUser(totalForAllSpecs);
			}
        	//
        	// Wait for the stops to complete or the timer to expire
        	//
        	try {
	        	// Polls once a second, so the wait is rounded up to whole seconds. A timelimit of
	        	// zero or less skips the wait.
	        	long sleepTime = timelimit;
	        	while (getVirtualUsersActive() > targetUsers && sleepTime > 0) {
					Thread.sleep(1000);
					sleepTime -= 1000;
				}
	        }  catch (InterruptedException e) {
	        	Thread.currentThread().interrupt();
	        }
	        if (wouldLog(49)) 
	    		pdLog.log(subComp, "RPXE0051W_COMPLIANCE", 49, 
	    			new String [] {
	    				getName(),
	    				Integer.toString(getVirtualUsersActive()), 
	    				Integer.toString(targetUsers)
	    			}
				);
			IKAction[] aa = getActionsArray();
        	//
			// See if we have to start abandoning users
			//
        	if (getVirtualUsersActive() > targetUsers) {
        		aa = getActionsArray();
        		int abandoned = 0;
        		for (int i = 0; i < aa.length; i++) {
					if (getVirtualUsersActive() > targetUsers) {
						IKVirtualUser vu = (IKVirtualUser) aa[i];
						if (vu.isRunning() && vu.getStopRequested()) {
							if (wouldLog(49))
			    		    	pdLog.log(subComp, "RPXE0052W_UGABANDON", 49, 
			    		    		new String [] { getName(), vu.getVirtualUserName()  }
			    				);
							vu.abandon();
							vu.deactivate();
							abandoned++;
						}
					}
					else
						break;
        		}
        		if (wouldLog(49)) 
    				pdLog.log(subComp, "RPXE0053W_ABANDONCOUNT", 49, 
    					new String [] {
    						getName(),
    						Integer.toString(abandoned)
    						}
    				);
        	}
        	//
        	// Log whether we've met the stop goal
        	//
			stopInProgress = false;
			// Success means an exact match with targetUsers. Overshooting or undershooting both
			// return false.
			if (getVirtualUsersActive() == targetUsers) {
	        	if (wouldLog(49)) 
	        		pdLog.log(subComp, "RPXE0054W_STOPENDGOOD", 49, 
						new String [] {
							getName(),
							Integer.toString(totalForAllSpecs),
							Integer.toString(getVirtualUsersActive())
						}
	        		);
	        	return true;
	        }
	        if (wouldLog(49)) 
	        	pdLog.log(subComp, "RPXE0055W_STOPENDBAD", 49, 
					new String [] {
						getName(), 
						Integer.toString(totalForAllSpecs), 
						Integer.toString(getVirtualUsersActive())
					}
					);
	        return false;
        }
        
        /** Stop up to number running users, preferring users that are not sampled for ARM or history. */
        private void stopAUser(int number)
        {
        	int n = number;
        	int m = 0;
        	IKAction[] aa = getActionsArray();
        	// First pass: stop only users not sampled for ARM or history, so sampled users keep
        	// running as long as possible. Users already asked to stop, at once or at their
        	// convenience, are skipped and not counted.
        	for (int i = 0; i < aa.length && n > 0; i++) {
        		IKVirtualUser vu = (IKVirtualUser) aa[i];
        		if ( vu.isRunning() && ! vu.getStopRequested() && 
        			! vu.isStopAtYourConvenienceRequested() && ! vu.getAbideARM() && ! vu.getAbideHistory()) {
        			vu.setStopReason(9);
        			vu.stop();
        			n--;
        		}
        	}
        	if (wouldLog(49))
        		pdLog.log(subComp, "RPXE0049W_STOPNONSAMPLED", 49, 
					new String [] {
						getName(),
						Integer.toString(number - n),
						Integer.toString(getVirtualUsersActive())
					}
				);
			// Second pass: take any remaining running users. Fewer than number may be stopped if
			// not enough are running.
			if (n == 0) return;
			m = 0;
			aa = getActionsArray();
			for (int i = 0; i < aa.length && n > 0; i++) {
        		IKVirtualUser vu = (IKVirtualUser) aa[i];
        		if ( vu.isRunning() && ! vu.getStopRequested() && ! vu.isStopAtYourConvenienceRequested()) {
        			vu.setStopReason(9);
        			vu.stop();
        			n--;
        			m++;
        		}
        	}
        	if (wouldLog(49))
        		pdLog.log(subComp, "RPXE0050W_STOPSAMPLED", 49, 
					new String [] {
						getName(),
						Integer.toString(m)
					}
				);
        }
        protected void dispatchParallel() 
        {
        	IKAction action = next();
        	while (action != null) {
    			((KAction) action).getDispatchList().add (this);
        		Kernel.getDispatcher().dispatch (action);
        		// Unlike runUsers, this path does not check stopRequested. It logs wall-clock time
        		// rather than time in test.
        		if (getLogLevel() >= 0) {
	        		if (action instanceof IKVirtualUser) {
	        			IKVirtualUser vu = (IKVirtualUser) action;
	        			if (wouldLog(15))
	            		pdLog.log(subComp,
	                			"RPXE1081I_STARTUSER",					// Started user relative to UG $1, name $2, at $3 msecs
								15,
	                			new String [] {  
	    							getName(),
	                				vu.getVirtualUserName(), 
	                				new Long (Time.currentTimeMillis()).toString()
	            				}
							);
	        		}
        		}
        		try {
        			Thread.sleep(staggerDelay);
        		} catch (Exception e) {
            		pdLog.log(subComp,"RPXE0027W_STARTUSEREXCEPTION", 49, e);
        		}
        		action = next();
        	}
        	// Set only after every child has been dispatched.
        	executeCompleted = true;
        }

		public void execute() {
			super.execute();
		}
		public boolean getExecuteCompleted() {
			return executeCompleted ;
		}
		/* 
        Handle exceptions thrown during execution. We pass it to the
        exception handler in this object, if there is one, and to the parent if
        there is one. We have to be sure we handle only exceptions for which
        the handler was set at or above the current level.
		 */
		protected void handleException(KException e, IKAction child) {
			// A handler found here runs here. Otherwise the exception goes up to the parent only
			// if findExceptionHandler with true finds one; failing that, the child's death is
			// reported.
			IKExceptionHandler el = null;
			el = findExceptionHandler (e.getException());
			if (el != null)
				executeExceptionHandler (el, e);
			else {
				el = findExceptionHandler (e.getException(), true);
				if (el != null)
					((KContainer) getParent()).handleException(e, this);
				else
					reportChildDeath (e, child);
			}
		}
       /*
        Notification that a child has finished.
        */
        public synchronized void finish(IKAction child)
        {
      	// Extra logging only while stopUsers is running, to tell stopped users from users that
      	// completed normally.
      	if (stopInProgress && wouldLog(49))
            		pdLog.log(subComp,
        			"RPXE0001W_INFOSTR", 49, 
        			new String[] {
        					"finish " + child.getVirtualUserName() + (child.getStopRequested() 
        						? " after request to stop" 
        						: " after normal workload completion")
					});
        		
        	super.finish(child);
        }
        /** Ignored.
         * 
         * @param num unused.
         * 
         */
        public void setNumUsers(double num) {;}
        public void setNumUsers(int num) {numUsers = num;}
	    public IContainer createTesterWorkload(IContainer in) 
	    {
	    	pdLog.log(subComp,
    			"RPXE0028W_NOTESTERWORKLOAD", 69,
	    		new String[] { getName() }
    		);
	    	return null;
	    }
	    public int getNumUsers() {return numUsers;}
	    	    	
	    public void setStaggerDelay(int stagger)
	    {
	        staggerDelay = stagger;
	    }
	    public String nextHistoryId()
    	{
    		// Ids run per group: for group id "g", the calls return "g.0", "g.1", and so on.
    		return getId() + "." + historyIdCount ++;
    	}
	    public TypedEvent getStartEvent()
		{
   		TypedEvent startEvent = new TypedEvent();
		String n = getName();
		startEvent.setEventType("com.ibm.rational.test.lt.usrGroupStart");
		// An empty group name leaves the event name unset.
		if (n.length() > 0)
			startEvent.setName(n);
		startEvent.setText(null);
		startEvent.setOwnerType("BVRExecutionOccurrence");
		startEvent.setSortBy("");
		return startEvent;
		}
		public TypedEvent getStopEvent()
		{
			TypedEvent stopEvent = new ScheduleTypedEvent();
			String n = getName();
			stopEvent.setEventType("com.ibm.rational.test.lt.usrGroupStop");
			if (n.length() > 0)
				stopEvent.setName(n);
			stopEvent.setText(null);
			// The exit reason is attached only when the group did not complete.
			if (! isCompletedAction()) {
				stopEvent.setText(getExitReason());
			}
			stopEvent.setOwnerType("BVRExecutionOccurrence");
			return stopEvent;
		}

		public void preFinish()
		{
	    	super.preFinish();
		}
		public boolean rollUpVerdicts()
		{
			return super.reportingRollUp(true);
		}
		/* Sets new user levels. Returns false if a level exceeds the number of users
		 * added since the last request.
		 */
		public boolean setUserLevels(int nabidingLoggers, int nabidingHistorians, int nabidingStatisticians, int nabidingArmers)
		{
			// The new levels are stored even when false is returned.
			abidingLoggers = nabidingLoggers;
			abidingHistorians = nabidingHistorians;
			abidingStatisticians = nabidingStatisticians;
			abidingArmers = nabidingArmers;
			// With no users added since the last cycle, any level is accepted.
			if (newUsers == 0)			// no new users since last request
				return true;
			if (nabidingLoggers > newUsers || nabidingHistorians > newUsers 
					|| nabidingStatisticians > newUsers || nabidingArmers > newUsers) {
				return false;
			}
			return true;
		}
		/** Counts the children that are currently running. */
		public int getVirtualUsersActive() 
		{
			int result = 0;
			// Walks all children on every call. stopUsers calls it repeatedly inside its loops.
			IKAction[] a = getActionsArray();
			for (int i = 0; i < a.length; i++) {
				IKAction k = a[i];
				if (k.isRunning())
					result += 1;
			}
			return result;
		}
		public UserList getUserList() 
		{
			UserList result = new UserList();
			IKAction[] aa = getActionsArray();
			for (int i = 0; i < aa.length; i++)
				if (aa[i] instanceof IKVirtualUser) {
					IKVirtualUser vu = (IKVirtualUser) aa[i];
					// Uses isActive, not isRunning as getVirtualUsersActive does, so the two can
					// disagree.
					if (vu.isActive())
						result.addId(vu.getVirtualUserGroupNum());
				}
			return result;
		}
	public void reportStopMessage()
	{
		// The stop message is skipped when no user is running.
		if (getVirtualUsersActive() > 0)
			reportMessage (
				pdLog.prepareMessage(subComp,     					
							"RPXE0042I_STOP", 49,		
							new String[] {  
							getFriendlyName()
							}),
						0);
	}
	public void reportForcedStopMessage()
	{
		setNotCompleted (null);
		reportMessage (
			pdLog.prepareMessage(subComp, 					
						"RPXE0043I_FORCESTOP", 49,		
						new String[] {  
						getFriendlyName()
						}), 
					2);
	}
	
	public void stopChildren(boolean reallyStopThem)
	{
		//
		// When stopping globally, tell the runner that this UG is being stopped.
		// 
		IRatlRunner runner = Engine.getInstance() != null ? Engine.getInstance().getRunner() : null;
		// The runner is told only on a real stop and only when an engine exists.
		if (reallyStopThem && runner != null)
			runner.sendStop(getName());
		
		super.stopChildren(reallyStopThem);
	}
	
	public void stop()
	{
		super.stop();
		// finish is called directly when current() is null.
		if (current() == null)
			finish();
	}
	class UGRandom{
		SecureRandom sRandom;
		Random random;
		UGRandom(){
			try {
				sRandom = SecureRandom.getInstance("SHA2DRBG");
			} catch (NoSuchAlgorithmException e) {
				sRandom = null;
				random = new Random();
			}
		}
		public int nextInt(){
			int ret = 0;
			if (sRandom != null) {
				ret = sRandom.nextInt();
			} else {
				ret = random.nextInt();
			}
			return ret;
		}
	}
	
	/* long run scenario support */
	private boolean rptlongRunMode = false;
	private int rptLongRunLimit = 100;

	public void setLongRunMode(boolean enableLongRun)
	{
		rptlongRunMode = enableLongRun;
	}

	public boolean getLongRunMode()
	{
		return rptlongRunMode;
	}

	public void setLongRunLimit(int rptLongRunLimit) {
		this.rptLongRunLimit = rptLongRunLimit;
	}

	public int getLongRunLimit() {
		return rptLongRunLimit;
	}
	/* Passes the data view state on to the virtual user with the given group number.
	 */
	public String setDataViewState(int vuNum, IDataViewControl.DataViewState dataViewState) {

		// Returns null when no user has the given group number.
		String ret = null;
		IKVirtualUser vu = null;

		IKAction[] aa = getActionsArray();
		for (int i = 0; i < aa.length; i++) {
			if (aa[i] instanceof IKVirtualUser) {
				vu = (IKVirtualUser) aa[i];
				if (vu.getVirtualUserGroupNum() == vuNum) {
					ret = vu.setDataViewState(dataViewState);
					break;
				}
			}
		}
		return ret;
	}
	/**
	 * Sets the log API element for this user group when Cisterna is activated,
	 * then executes the action.
	 */
	public void executeAction() {
		// The log API element must be chosen before super.executeAction runs. Schedule content for
		// this group's name takes precedence over single-execution content.
		if (CisternaUtil.isCisternaActivated()) {
			if (UserGroupsCisternaElementForExecution.hasContentForScheduleExecution()
					&& UserGroupsCisternaElementForExecution.hasIdForUserGroupName(getName())) {
				setLogApiElement(UserGroupsCisternaElementForExecution.getUserGroupLogApiElementForId(getName()));
			} else if (UserGroupsCisternaElementForExecution.hasContentForSingleExecution()) {
				setLogApiElement(UserGroupsCisternaElementForExecution.getExecutionLogApiElementForSingleUserGroup());
			} else {
				// No user group information is available for this UG.
				reportMessage (
						pdLog.prepareMessage(subComp, 
									"RPT_CTRDP_USERGROUP_UNKNOWN", 49,
									new String[] {  getFriendlyName()}),
								2);
			}
		}
		super.executeAction();
	}
	public void postFinish() {
		super.postFinish();
	}
}
