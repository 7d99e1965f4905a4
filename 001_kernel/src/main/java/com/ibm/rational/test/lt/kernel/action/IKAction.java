package com.ibm.rational.test.lt.kernel.action;

import com.ibm.rational.test.lt.kernel.ICountable;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.IKSubsystem;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.logging.IHistory;
import com.ibm.rational.test.lt.kernel.logging.IKLog;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;
import com.ibm.rational.test.lt.kernel.services.RPTEvent;
import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.util.Trinary;

/**
 * Runnable, so an action can be run directly on a worker thread.
 */
public interface IKAction extends ICountable, IKLog, IKSemaphore,
        ITestExecutionServices, Runnable {
    /**
     * Status codes 0 to 6 also index the Status array below.
     */
    public static final int UNSTARTED = 0; // start() has not been called yet
    public static final int EXECUTING = 1; // executing some Java code
    public static final int SEMWAIT = 2; // waiting on a semaphore
    public static final int SLEEPING = 3; // sleeping inside timer handler
    public static final int HANDLETIMER = 4; // handling timer expiration
    public static final int FINISHED = 5; // action has finished executing
    /**
     * Differs from FINISHED only in that execution ended with an exception.
     */
    public static final int ABANDONED = 6; // action has finished executing with exception
    
    /**
     * Entries must stay in the order of the status codes, e.g. Status[SEMWAIT] is "Semaphore Wait"
     * and Status[ABANDONED] is "Abandoned". A new code needs a name at the same position.
     */
    public static final String[] Status = 
    {
        "Not started", //$NON-NLS-1$
        "Executing", //$NON-NLS-1$
        "Semaphore Wait", //$NON-NLS-1$
        "Sleeping", //$NON-NLS-1$
        "Handle Timer", //$NON-NLS-1$
        "Finished", //$NON-NLS-1$
        "Abandoned" //$NON-NLS-1$
    };
    
    /**
     * This key is set to hold encrypted values that are returned, for example, by an IDataProvider, so that the KLT engine
     * can know that a particular value needs to be obfuscated in the history.
     */
    public static final String DP_ENCRYPTED_VALUES_KEY = "DP_ENC_VALUES"; //$NON-NLS-1$

    /**
     * Deprecated result slots for a string, an int and an object. The string setter takes a String
     * or a StringBuffer, but the getter always returns a StringBuffer.
     */
    @Deprecated public StringBuffer getResultString();
    @Deprecated public void setResultString(String s);
    @Deprecated public void setResultString(StringBuffer sb);

    @Deprecated public int getResultInteger();
    @Deprecated public void setResultInteger(int i);

    @Deprecated public Object getResultObject();
    @Deprecated public void setResultObject(Object obj);

    public void executeAction();
    
    public void execute();
    
    public void stopAction();

   	/** 
   	 * stop() reflects the same semantics as stopAction. The intention is to force the implementer to  
   	 * terminate the action in an acceptable manner in response to an appRequestedStop!
   	 *
   	 */
	public void stop();
	    
	/** 
	 *  Use this variant of stop() when the engine needs to be stopped in a hurry, 
	 *  either because it is shutting down or because a timer has expired.
	 */
	public void stop(long timeout_msec); 

	/**
	 *  Called when the action needs to be reset. ie.  loop.  Should only be called if you know what you are doing!
	 */
	public void reset();

    public String getName();
    public IContainer getParent();
    public CisternaAction getLogApiElement();
    public boolean hasStarted();
    public boolean isRunning();
    public boolean hasFinished();
    /**
     * start and finish bracket the hasStarted, isRunning and hasFinished states.
     */
    public void start();

    public void finish();

    public void setId(String id);
    
    public String getId();

    public long executionTime();
    
    // get the current VirtualUser name if it can be obtained. May be null.
    public String getVirtualUserName();
    
    /**
     * The timeout duration is a long and the scheme is a separate int code.
     */
    public long getTimeoutDuration();
	public int getTimeoutScheme();
	
	// get and set the local statistics tree
	public IStatTree getStatTree();
    public void setStatTree(IStatTree t);
    
    // for vizualizations
    public ICounterNode getStatRoot();
    
    // get and set the local history that I want to log events on
    public IHistory getHistory();
    public void setHistory(IHistory t);
    
    // History type of this Action
    public int setHistoryType(int histType);    
    public int getHistoryType();
    
    /**
     * Get a data area bound to the specified name
     * 
     * @param  name the name of the data area to get
     * @return the IDataArea specified by the name
     */
	@Override
	public IDataArea findDataArea(String name);
    
    // control interface

    // Blackout period handlers
    public void blocked();
    /**
     * How long the action may stay blocked during a blackout period.
     */
    public long getBlockedTimeout();
    public void setBlockedTimeout(long value);

    // semaphore interface
    /**
     * Get the thread associated with this action
     */
    public Thread getWorkerThread();

    /**
     * Enable or disable response time blackouts for this action. If enabled,
     * the runtime will attempt to enforce response time blackouts for all
     * stats.log events logged by this action.
     * <p>
     * Note that this affects the default RT blackout setting only for the 
     * stats.log history instance that is registered as the default history 
     * for this thread when the Activity is created (or reactivated).
     * 
     * @param flag true if setting RT blackouts should be enabled, false if the
     * engine's default blackout behavior should be used
     */
    public void setRtbEnabled(boolean flag);

    /**
     * Retrieves a Trinary.TRUE if this action has enabled RT blackouts,
     * Trinary.FALSE if they are explicitly disabled, and Trinary.UNKNOWN
     * if the engine's default is to be used.
     */
    public Trinary getRtbEnabled();

    public IKSubsystem getSubsystem(String name);

	/**
	 * Records the action that dispatches this one.
	 */
	public abstract void setDispatchingAction(IKAction parentAction);
	
	public abstract String status();
	
	public boolean getStopRequested();
	/**
	 * abandon ends the action by another path than finish, matching the ABANDONED status.
	 */
	public void abandon();

	public void addEventBehavior(RPTEvent originalEvent, RPTEvent newEvent);
}
