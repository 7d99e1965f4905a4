package com.ibm.rational.test.lt.kernel.action.impl;

import com.hcl.onetest.results.log.fluent.ISharedActivity;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.utils.EnvironmentVariableSetter;
import com.ibm.rational.test.lt.core.utils.RPTTime;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.IKSubsystem;
import com.ibm.rational.test.lt.kernel.ITime;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.IKExceptionHandler;
import com.ibm.rational.test.lt.kernel.action.ILoop;
import com.ibm.rational.test.lt.kernel.dc.IKDCCoreVar;
import com.ibm.rational.test.lt.kernel.dc.NullVarObject;
import com.ibm.rational.test.lt.kernel.engine.IWorker;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.EngineStats;
import com.ibm.rational.test.lt.kernel.engine.impl.KThread;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.fluent.CisternaUtil;
import com.ibm.rational.test.lt.kernel.fluent.CisternaWorkbenchElement;
import com.ibm.rational.test.lt.kernel.fluent.RPTCisternaFluentFactory;
import com.ibm.rational.test.lt.kernel.impl.Countable;
import com.ibm.rational.test.lt.kernel.impl.DataArea;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.IHistory;
import com.ibm.rational.test.lt.kernel.logging.impl.ExecutionEventAttributes;
import com.ibm.rational.test.lt.kernel.logging.impl.IInternalHistory;
import com.ibm.rational.test.lt.kernel.logging.impl.KLog;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.services.IARM;
import com.ibm.rational.test.lt.kernel.services.IDataSetController;
import com.ibm.rational.test.lt.kernel.services.ILoopControl;
import com.ibm.rational.test.lt.kernel.services.IPDLogManager;
import com.ibm.rational.test.lt.kernel.services.IRPTEventHandler;
import com.ibm.rational.test.lt.kernel.services.IStatisticsManager;
import com.ibm.rational.test.lt.kernel.services.ITestLogManager;
import com.ibm.rational.test.lt.kernel.services.ITransaction;
import com.ibm.rational.test.lt.kernel.services.RPTContinueEvent;
import com.ibm.rational.test.lt.kernel.services.RPTEvent;
import com.ibm.rational.test.lt.kernel.services.RPTEventStructure;
import com.ibm.rational.test.lt.kernel.services.RPTLoopEvent;
import com.ibm.rational.test.lt.kernel.services.RPTStopTransactionEvent;
import com.ibm.rational.test.lt.kernel.services.RPTTestVerdictFailedEvent;
import com.ibm.rational.test.lt.kernel.services.impl.DataSetManager;
import com.ibm.rational.test.lt.kernel.services.impl.TESARM;
import com.ibm.rational.test.lt.kernel.services.impl.TESLoopControl;
import com.ibm.rational.test.lt.kernel.services.impl.TESPDLogManager;
import com.ibm.rational.test.lt.kernel.services.impl.TESStatisticsManager;
import com.ibm.rational.test.lt.kernel.services.impl.TESTestLogManager;
import com.ibm.rational.test.lt.kernel.services.impl.TESTime;
import com.ibm.rational.test.lt.kernel.services.impl.TESTransaction;
import com.ibm.rational.test.lt.kernel.services.stats.IStatisticsManager2;
import com.ibm.rational.test.lt.kernel.services.stats.IVerificationPointCounter;
import com.ibm.rational.test.lt.kernel.services.util.TESUtil;
import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;
import com.ibm.rational.test.lt.kernel.util.Generator;
import com.ibm.rational.test.lt.kernel.util.SmallerFootprintHashMap;
import com.ibm.rational.test.lt.kernel.util.Trinary;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.MessageEvent;
import org.eclipse.hyades.test.common.event.VerdictEvent;

/**
 * KAction is the abstract superclass from which all other actions descend.  It
 * encompasses data, methods, and behaviors common to all actions, such as
 * the name and the unique action identifier and the log, history and
 * statistics reporting levels.
 */

public abstract class KAction extends Countable implements IKAction, Runnable, IRPTEventHandler {

	/** The label of this action. */

	protected String name;

	/** A reference to the container for this action.  Null if the action has
	 *  no parent container.
	 */

	private IContainer parent;

	/** A state flag indicating that this action has started.  We use this flag
	 *  to decide whether to execute the finish processing altogether.
	 */

	private boolean started = false;

	/** A state flag indicating that this action has finished and will not be
	 *  restarted.
	 */

	private boolean finished = false;

	/** A state flag indicating whether we have initiated the finish processing.
	 *  Different from "finished" in that this flag indicates the initiation of
	 *  processing.  "finished" indicates the completion of processing.
	 */

	private boolean finishStarted = false;

	/** A string uniquely identifying this instance of the action as invoked
	 *  in the script.
	 */

	private String invocationid;

	/** The time at which the last execution of this action started. */

	private long startTime = 0L;

	/** The time at which the last execution of this action finished. */

	private long stopTime = 0L;

	/** The action's log level. */

	private int logLevel = Integer.MIN_VALUE;

	/** The history reporting levels. */

	private int[] historyLevel = { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };
	
	/** The action statistics reporting level. */

	private int statisticsLevel = Integer.MIN_VALUE;

	/** The action's RTB fine tuning trinary setting.
	 *  True:  RTB will attempt to run the workload at this rate.
	 *  False:  RTB will NOT attempt to run the workload at this rate.
	 *  Unknown:  the parent's setting is used.
	 */

	private Trinary rtbEnabled = Trinary.UNKNOWN;

	/** The reference to the IHistory writer which collects history events. */

	private IHistory historyWriter = null;

	/** The default history level type for events generated by this action.
	 *  -1 means the parent's type is used. */

	protected int historyType = -1;

	/** A reference to a virtual user.  Null if the action has no virtual user.
	 */

	private VirtualUser virtualUser = null;

	/** The original number of permits this semaphore was created with.
	 *  In actions other than semaphorables, this value is set to -1.
	 */

	private int originalPermits;

	/** The current number of permits available.  Used by the semaphoreable
	 *  actions, which includes any containers whose initialPermits properties
	 *  value is not -1.
	 */

	private int permits;

	/** The set of semaphore waiters.
	 * This is an unsynchronized map and can only be accessed while the
	 * semaphoreLock is held.
	 */
	
	private Map<IKAction,Integer> semwaiters = null;
	/**
	 * Set by stopAction() and cleared by resetAction(); run() and acquire() read it.
	 */
	protected boolean stopRequested = false;
	/**
	 * Values set in this class: 0 after reset, 1 while executing, 2 while waiting for semaphore
	 * permits, 5 after finish, 6 after abandon.
	 */
	protected int actionState;    

	/** The set of actions which dispatch this action.
	 * This list is synchronized.
	 */

	private List<IKAction> dispatchingActions;

	/**
	 * Owners whose semaphore this action waits on; acquire() adds entries and release() removes
	 * them.
	 */
	private List<IKAction> waitingForActions;

	/** 
	 *  The duration a virtual user may remain blocked on a node-specific basis.
	 */
	private long blockedTimeout = 0L;
	
	// The finishLock object is used by the finish() method to serialize the finish processing
	// among multiple dispatching threads.

	class FinishLock {}

	/**
	 * Held through the whole finish processing; stop(long) checks hasFinished() and waits under
	 * it.
	 */
	private FinishLock finishLock = new FinishLock();

	class FinishStartedLock {}

	private FinishStartedLock finishStartedLock = new FinishStartedLock();
	/**
	 * Set by run() and cleared by executeAction() when the body returns.
	 */
	private Thread workerThread;

	class SemaphoreLock {}

	private SemaphoreLock semaphoreLock = new SemaphoreLock();

	class DataAreaLock {}

	private DataAreaLock dataAreaLock = new DataAreaLock();

	/**
	 * Holds only cacheable areas and is guarded by dataAreaLock.
	 */
	private Map<String,IDataArea> cachedDataAreas = new SmallerFootprintHashMap<String,IDataArea>();

	/**
	 * Set by the first successful getLoopControl() lookup and never cleared.
	 */
	private ILoop enclosingLoop;

	private IARM tesARM;

	private ILoopControl tesLoopControl;

	private IPDLogManager tesPDLogManager;

	private ITestLogManager tesTestLogManager;

	private TESStatisticsManager tesStatisticsManager;

	private ITime tesTime;

	protected boolean debug = false;
	
	// set when a verification point with a verdict other than passed is reported
	private boolean tesNonPassingVPReported = false;
	
	// If any log events are generated while this is set to true, then
	// all subsequent events for this action will be logged.
	public boolean logHealthFailure = false; 
	
	public KAction(IContainer parent, String name) { 
		this(parent, name, Generator.getId());
	}

	/** Constructs a KAction instance.
	 *  
	 *  @param parent The <code>IContainer</code> instance that represents the
	 *   parent of this script node.
	 *  @param name The label for the child node as displayed in the workbench.
	 *  @param id The unique identifier for this node.    
	 */

	public KAction(IContainer parent, String name, String id) { 
		// Permits -1 is the value for actions that are not semaphores.
		this(parent, name, id, -1);
	}

	/** Constructs a KAction instance.
	 *  
	 *  @param parent The <code>IContainer</code> instance that represents the
	 *   parent of this script node.
	 *  @param name The label for the child node as displayed in the workbench.
	 *  @param id The unique identifier for this node.    
	 *  @param permits The number of permits available
	 */ 

	public KAction(IContainer parent, String name, String id, int permits) { 

		// The parent must be set before findVirtualUser(), which reads it. The virtual user is
		// captured once here and is not refreshed by later setParent() calls.
		this.name = name;
		setParent(parent);

		this.invocationid = id;

		this.originalPermits = permits;
		this.virtualUser = findVirtualUser();
		// resetAction() copies originalPermits into permits, so the count starts at the
		// constructor's value.
		this.resetAction();

		// Set the level of debugging based on System property setting.
		if (System.getProperty("rptActionDebug") != null) {
			// Any value of the property, checked once per instance here, turns on the debug
			// traces.
			debug = true;			
		} 
	} 

	/**
	 * Constructs a KAction instance.
	 * @param parent
	 */
	public KAction(IContainer parent) {
		this(parent, "");
	}


	/**
	 * Resets all action state so it can be restarted.
	 */
	public void reset() {
		resetAction();
	}
	
	/**
	 * This is the actual method that resets the IKActions internal state.
	 */
	public final void resetAction() {
		// Clears run state so the action can run and finish again. Permits return to
		// originalPermits, and the waiter map is emptied but kept. Pending and active exceptions,
		// the history writer, statistics and cached data areas are untouched.
		finished = false;
		finishStarted = false;		
		started = false;
		stopRequested = false;
		startTime = 0;
		stopTime = 0;  
		permits = originalPermits;
		actionState = 0;
		synchronized (semaphoreLock) {
			if (semwaiters != null) {
				this.semwaiters.clear();
			}
		}
		dispatchingActions = null;
		waitingForActions = null;
		parentStartEventAsserted = false;
	}


	/** Result reporting is not provided at this level in the hierarchy;
	 * the result accessors return empty values and the setters do nothing.
	 * Consumers should use the logging interfaces to report events. 
	 */
	public final java.lang.StringBuffer getResultString() { return null; }

	public final void setResultString(String ignoreMe) {}

	public final void setResultString(java.lang.StringBuffer ignoreMe) {}

	public final int getResultInteger() { return 0; }

	public final void setResultInteger(int ignoreMe) {}

	public final Object getResultObject() { return null; }

	public final void setResultObject(Object ignoreMe) {}

	/**
	 * Obtains the script node's label as displayed in the workbench.
	 * 
	 * @return The <code>String</code> form of this label.     
	 */

	public final String getName() { 
		return this.name; 
	}

	/** Obtains the script node's parent container. */

	public final IContainer getParent() {

		//  Note that returning a null is used to indicate that the current testid is the root for a node. 

		return parent; 
	}

	protected void setParent(IContainer parent) {

		this.parent = parent;
	}

	// a base class accessor used by sub-classes who "manually" create a log interface object
	// We don't set if for the caller as the semantics that might be implied (added to the containership hierarchy) aren't necessarily true
	// Ownership is what matters and is implied by a non-null value of this field..
	private CisternaAction logElement = null;
	protected final void setLogApiElement(CisternaAction activity) {
		logElement = activity;
	}
	
	/**
	 * True only when Cisterna is activated, no element is set yet and the virtual user currently
	 * abides by history.
	 */
	protected boolean shouldCreateLogApiElement() {
		boolean shouldCreate = false;
		
		// what (if any) virtual user is affiliated with this action
		VirtualUser vu = getVirtualUser();
		
		// hasLogApiElement is false unless setLogApiElement was called, so just check if VU
		// is engaged in supporting an execution history stream at present.
		shouldCreate = (vu != null && vu.getAbideHistory());
		
		if (CisternaUtil.isCisternaActivated() && !hasLogApiElement()) {
			return shouldCreate;
		} 
		return false;
	}
	
	protected CisternaAction createLogAction() {
		// default implementation is to have no interface object created
		return null;
	}
	
	/*
	 * Allow access to our (possibly null) logging object
	 */
	public final CisternaAction getLogApiElement() {
		return logElement;
	}
	
	protected final boolean hasLogApiElement() {
		boolean has = false;
		
		if (logElement != null) {
			has = true;
		}
		
		return has;
	}
	
	// indicates if your sub-class is supposed to direct log entries to the log object returned from getLogApiElement
	// the default says "yes"
	protected boolean shouldUseLocallyLogApi() {
		return true;
	}
	
	/**
	 * Search ancestor containment hierarchy to find the first one that has 
	 * a valid logging interface object instance
	 * @return the parent's log object or null if none exists
	 */
	public final CisternaAction getParentLogApiElement() {	
		// Starts at the parent and walks up, returning the first log element found, or null at the
		// root.
		IContainer target, parent = getParent();
		if (parent == null) return null;
		
		// return this directly if it has our interface (there's no guarantee how true "shouldUseLocallyLogApi() will be implemented")
		if (parent.getLogApiElement() != null) return parent.getLogApiElement(); 
		
		for (target=parent; (parent = target.getParent()) != null; target = parent) {
			if (parent.getLogApiElement() != null) {
				// walk upward and return the nearest ancestor's log object
				return parent.getLogApiElement();
			}
		}
		
		return null;
	}
	
	/**
	 * Queries if the action has started execution.
	 *
	 * @return True or false.
	 */

	public final boolean hasStarted() { 
		return started; 
	}

	/**
	 * Queries if the action is currently running.
	 *
	 * @return True if the action is currently running, otherwise false.
	 */

	public final boolean isRunning() {

		if (started && !finished) { 
			return true; 
		} else { 
			return false; 
		}
	}

	/** 
	 * Queries if the action has finished execution.
	 *
	 * @return True or false.
	 */

	public final boolean hasFinished() { 
		return finished; 
	}

	/**
	 * Indicates that this action is in the process of finishing.
	 * This method allows an action to run specific processing steps
	 * before the action is marked finished.  It is called from finish().
	 */

	public void preFinish() {}

	/**
	 * Called at the end of the finish processing, after the parent container
	 * has been notified that this action finished.
	 */

	public void postFinish() {}

	/** 
	 * Marks the action as started and records its start time.
	 */

	public final void start() { 

		// finishStarted is left as is, so finish() does nothing on a rerun unless resetAction()
		// ran in between.
		this.startTime = Time.currentTimeMillis();
		this.finished = false;
		this.started = true;
		this.parentStartEventAsserted = false;
	} 

	/** 
	 * Instructs the engine that node has finished.  
	 * To avoid multiple invocations of the finish processing, the method
	 * synchronizes on internal locks. 
	 */ 

	public final void finish() {

		if (debug) {
			String name = getName();
			if (name == null || name.equalsIgnoreCase("")) {
				name = getId();
			}
			KLog.log(name + " finish()");
		}

		// If we have already started the finish processing, return and let
		// the original invocation complete the finish processing.

		synchronized (finishStartedLock) {

			// Only the first caller gets past this check; any later caller only clears this
			// action's pending history and returns. Only resetAction() clears the flag, so start()
			// alone does not allow a second finish.
			if (finishStarted) {
				IInternalHistory history = (IInternalHistory)getHistory();
				if (history != null) {
					history.clearPending(this);
				}
				return;
			} else {
				finishStarted = true;
			}

		}

		// Returns when the action never started, already finished or was abandoned. finishStarted
		// stays set, so later calls also return early until resetAction().
		if (!isRunning() || actionState == 6) {
			// this can occur if the script is terminating and the user is stuck
			// in a block in another thread.
			// this will already have finished so get out.
			return;
		}

		// Now synchronize other threads that wish to enter the 
		// finish processing.

		synchronized (finishLock) {

			// An exception from preFinish() is logged at level 69 and swallowed, so the action is
			// still marked finished and the parent still notified.
			try {
				preFinish();
			} catch (Throwable t) {
				String vuname = getVirtualUserName();
				PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "", 69,  //$NON-NLS-1$ 
					new String[]{getName(), toString(), (vuname != null) ? vuname : "<non-user>",  //$NON-NLS-1$
					Thread.currentThread().getName()}, t); 				
			}
			
			if (wouldLog(15)) { 
				String vuname = getVirtualUserName();
				PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE,"RPXE1091I_ACTIONCOMPLETED", 15,
						new String[] { getName(), toString(), (vuname != null) ? vuname : "<all users>", //$NON-NLS-1$
						Thread.currentThread().getName()});
			}
			// stopTime is set before finished, so executionTime() stops counting from here.
			stopTime = Time.currentTimeMillis();

			// Peg the finished and state flags.
			finished = true;
			actionState = 5;

			// clean up semaphore
			synchronized (semaphoreLock) {
			if (semwaiters != null && semwaiters.size() > 0) {

				// Waiters still queued at finish are only reported, each with the permit count it
				// asked for, and not dispatched. The map is dropped at the end of this block.
				PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE,"RPXE0001W_INFOSTR", 49,
						new String[] { "*** POTENTIAL DEADLOCK - Action " + getName() + "(" + getId() + ") for user " + getVirtualUserName() + " stopRequested=" + stopRequested + " status " + status() + " is finishing with permits=" + permits + " but these actions are waiting for semaphore release: " }); //NON-NLS-1$ //NON-NLS-2$
				
				int size = semwaiters.size();
				Iterator<Map.Entry<IKAction,Integer>> it = semwaiters.entrySet().iterator();
				for (int i = 0; i < size; i ++) {
					Map.Entry<IKAction,Integer> entry = it.next();
					IKAction action = entry.getKey();
					PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE,"RPXE0001W_INFOSTR", 49,
							new String[] { "      " + action.getName() + "(" + action.getId() + ") permits requested=" + entry.getValue().intValue() }); //NON-NLS-1$ //NON-NLS-2$
				}

			}
			}

			// Pending history for this action is cleared before the parent is told, as on the
			// early-return path above.
			IInternalHistory history = (IInternalHistory)getHistory();
			if (history != null) {
				history.clearPending(this);
			}


			// Registered events are processed while this action already counts as finished, but
			// before the parent is notified.
			processRegisteredEvents();
			
			// If the action has a parent container, notify it that this
			// action is finishing.

			if (getParent() != null) {
				// The parent is notified after finished is set, so hasFinished() already reports
				// true to it.
				getParent().finish(this);
			}

			// Like preFinish(), a failing postFinish() is only logged and does not skip the
			// cleanup below.
			try {
				postFinish();
			} catch (Throwable t) {
				String vuname = getVirtualUserName();
				PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "", 69,  //$NON-NLS-1$ 
					new String[]{getName(), toString(), (null != vuname) ? vuname : "<non-user>",  //$NON-NLS-1$
					Thread.currentThread().getName()}, t); 			
			}
			
			// The wait and dispatch lists are dropped; getDispatchList() and
			// getWaitingForActions() create new empty ones if they are used again.
			synchronized (semaphoreLock) {
				semwaiters = null;
			}
			dispatchingActions = null;
			waitingForActions = null;
		}
	} // finish

	/**
	 * Returns names from the root down to this action, for example script, loop, this action.
	 * Every ancestor must be a KAction.
	 */
	public ArrayList<String> actionStack() {
		ArrayList<String> results = null;
		KAction p = (KAction)getParent();
		if (p != null) {
			results = p.actionStack();
		} else {
			results = new ArrayList<String>(1);
		}
		results.add(0,getName());
		return results;
	}
	
	/**
	 * KActions served by the dispatcher call this method 
	 * to set their execution in motion.
	 */

	public void executeAction() {

		if (debug) {
			String name = getName();
			if (name == null || name.equalsIgnoreCase("")) {
				name = getId();
			}
			KLog.log(name + " executeAction()");
		}

		// State 6 is what abandon() sets. An abandoned action is not started again; it only runs
		// its blocked processing.
		if (actionState != 6) {
			start();
			// State 1 is set right before execute() and stays until finish() or abandon() changes
			// it.
			actionState = 1;
			try {
				execute();
			} 
			catch (Throwable t) {
				// Any Throwable, errors included, goes to handleException(), which also finishes
				// the action.
				handleException(t, this);
			}

			// Cleared once the body returns, so getWorkerThread() gives null after execution.
			workerThread = null;
		} else {
			// abandoned actions only run their blocked processing
			blockedAction();
		}
	}

	/**
	 * The search starts at the parent, which must be a Container; null at the root.
	 */
	protected IKExceptionHandler findExceptionHandler(Throwable t) {

		IKExceptionHandler h = null;
		Container p = (Container)this.getParent();
		if (p != null) {
			h = p.findExceptionHandler(t, true);
		}
		return h;

	}

	/** Handles exception processing.  Resolves the targets of loop and
	 *  transaction events, reports the throwable, records it as the pending
	 *  exception and then finishes the action.
	 *  
	 *  @param t The Java <code>Throwable</code> that was detected.
	 *  @param thrower The Java <code>IKAction</code> that threw the exception.
	 */
	public void handleException(Throwable t, IKAction thrower) { 

		if (debug) {
			String name = getName();
			if (name == null || name.equalsIgnoreCase("")) {
				name = getId();
			}
			KLog.log(name + " handleException() " + t.toString() + " thrown by" + thrower.getName());
		}

		// Process the throwable if necessary

		processThrowable(t);

		// processThrowable() runs first, so loop and transaction events carry their targets when
		// wrapped. The pending exception is set before finish(), so it is in place when the parent
		// is notified. A null from the builder clears any earlier pending exception.
		setPendingException(buildTestlogReportedException(t, thrower));
		finish();
	}

	/**
	 * Reports the throwable as a test log message and in the product log. Returns the wrapper to
	 * record as pending, or null for a continue event.
	 */
	private KException buildTestlogReportedException(Throwable t, IKAction thrower) {
		
		// Decide what severity level to use when reporting the message:
		// 0 if an exception handler exists, 1 otherwise.
		int messageSeverity = 1;
		// Severity 0 when a handler up the tree will take the throwable, else 1, which
		// reportMessage() writes as a verdict.
		if (findExceptionHandler(t) != null) {
			messageSeverity = 0;
		}
		
		// Wrap the proximate exception with a KException in order to identify the 
		// ultimate cause and stack trace.
		
		KException ke = new KException(t, thrower);
		
		try {
			
			String errorMessage;
			boolean showStackTrace = true;
			// A Testlog-based exception was thrown.  We want to display the message along with the 
			// stack trace depending upon it's showStackTrace setting.
			if (t instanceof RPTEvent) {
				// An RPTEvent decides both the stack trace display and the severity, overriding
				// the handler-based choice.
				showStackTrace = ((RPTEvent) t).isShowStackTrace();
				messageSeverity = ((RPTEvent)t).getSeverity();
			}
			
			if (showStackTrace) {
				// prepend the caught exception with a special message
				errorMessage = PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, "RPXE0056W_EXCEPTIONORIGIN", 69,  //$NON-NLS-1$
						new String[]{t.getClass().getName(), getName(), t.getMessage()});
				// The message follows the prepared origin line, then a blank line and the
				// wrapper's stack trace.
				errorMessage += t.getMessage() + "\n\n" + ke.stackTrace();
			} else {
				// No stack trace should be shown
				errorMessage = t.getMessage();
			}
			
			reportMessage(errorMessage, messageSeverity);

			// Log the throwable together with the KException description.
			if (PDExecutionLog.INSTANCE.wouldLog(KernelSubComponent.INSTANCE, 49)) {
				PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE0039W_ACTIONTHROWABLE", //$NON-NLS-1$
						49, new String[]{getVirtualUserName(), ke.toString()}, t);
			}
			
			// If the throwable is a RPTContinueEvent, no pending exception is recorded.
			if (t instanceof RPTContinueEvent) {
				// A continue event is reported but not recorded, so handleException() leaves no
				// pending exception for it.
				ke = null;
			}
		} catch (Throwable reportThrowable) {
			
			// A failure while reporting is only logged; the wrapper built above is still returned.
			PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE0040W_ACTIONTHROWABLEREPORTEXCEPTION", 69,  //$NON-NLS-1$ 
					new String[]{getVirtualUserName()}, reportThrowable);
		}
		
		return ke;
	}
	
	/**
	 * Validates any sub-action target information (such as containers for stop conditions)

	 * @param t The Throwable to be processed.
	 */
	public void processThrowable(Throwable t) { 

		// See if it's a loop event and if so, find the container and
		// set that as the target.

		if (t instanceof RPTLoopEvent) {
			RPTLoopEvent loopEv = (RPTLoopEvent)t;
			ILoop targetLoop = findLoop(loopEv.getLoopName());
			// A loop event naming no reachable loop is reported as a severity 1 message, which
			// becomes a verdict, and stops the whole virtual user.
			if (targetLoop == null) {
				// report the missing target and stop the virtual user
				
                String text = PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, "RPXE4952E_UNABLE_TO_FIND_TARGET", 69, 
						new String[]{loopEv.getLoopName()});
                reportMessage(text, 1);
				PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE4952E_UNABLE_TO_FIND_TARGET", 69, 
						new String[]{loopEv.getLoopName()});
				VirtualUser vu = findVirtualUser();
				vu.stopAction();
			} else {
				loopEv.setTargetLoop(targetLoop);
			}
		}

		if (t instanceof RPTStopTransactionEvent) {
			RPTStopTransactionEvent transEv = (RPTStopTransactionEvent)t;
			KTransaction target = findTransaction(transEv.getTransName());
			// The transaction target is stored even when the lookup returns null.
			transEv.setTarget(target);
		}
	}

	
	/** The exception recorded by handleException, or null if none is pending.
	 */
	private KException pendingException = null;
	
	/**
	 * Used by handleException to record the exception to be passed on.
	 * 
	 * @param e The pending <code>KException</code>, or null.
	 */
	public void setPendingException(KException e) {
		pendingException = e;
	}
	
	/**
	 * Returns the pending exception.
	 * 
	 * @return KException, or null if none is pending.
	 */
	public KException getPendingException() {
		return pendingException;
	}
	
	/**
	 * Active exception is used within a KExceptionHandler to indicate that an action is reporting the exception.
	 * The getActiveException will return the proximate KException in this case.
	 */
	private KException activeException = null;

	/** Sets a reference to the currently active KException.
	 *  @param e The proximate <code>KException</code>.
	 */

	public void setActiveException(KException e) {
		// A handled event is downgraded from severity 1 to severity 0.

		if ((null != e) && (e.getException() instanceof RPTEvent) && 
				(((RPTEvent) e.getException()).getSeverity() == 1)) {
			((RPTEvent) e.getException()).setSeverity(0);
		}
		// The downgrade changes the wrapped event itself, so every holder of that event sees
		// severity 0 from now on.
		activeException = e;
	}

	/** Obtains the current KException.  
	 * @return The current KException, or null if not present.    
	 */

	public KException getActiveException() {
		return activeException;
	}

	/**
	 * Provides access to the unique identifier for this node.
	 *
	 * @return A <code>String</code> containing the unique identifier.     
	 */

	public final String getId() { 
		return this.invocationid; 
	} 

	public final void setId(String id) { 
		this.invocationid = id; 
	} 

	/** Returns the total elapsed time expended on this action, in milliseconds.
	 *  @return The total <code>elapsed time</code>, in milliseconds.
	 */

	public final long executionTime() { 
		// Returns 0 before any start; while running it measures up to now. Example: started at
		// 1000, not stopped, now 1500 gives 500.
		if (startTime <= 0L) {
			return 0L;
		}
		return (stopTime == 0L ? Time.currentTimeMillis() : stopTime) - startTime;
	} 

	protected long getStartTime() {
		return startTime;
	}

	protected long getStopTime() {
		return stopTime;
	}

	/**
	 * Logs the names of this action and its ancestors at the finest log level.
	 */

	public final void printKActionTrace() { 
		if (wouldLog(15)) {
			PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE,"RPXE1001I_FINESTR", 15,
					new String[] { "KAction name:  " + getName() });
			// Climbs only while each level would log at level 15.
			if(getParent() != null) {((KAction)getParent()).printKActionTrace();}
		}
	} 

	/** Sets the type of history event generated by this action.
	 */

	public int setHistoryType(int type) {
		// Returns the previous value so a caller can restore it.
		int result = historyType;
		historyType = type;
		return result;
	}

	/** Returns the history type for this action. */

	public int getHistoryType() {
		// -1 or lower means inherit: -1 under a parent of type 3 gives 3, and -1 at the root gives
		// -1.
		if (historyType > -1) {
			return historyType;
		} else {
			if (parent != null) {
				return parent.getHistoryType();
			}
			return -1;
		}
	}

	/** Associates a history writer with the action.
	 */

	public void setHistory(IHistory history) {
		historyWriter = history;
	}

	/** Returns the history writer associated with this action. */

	public IHistory getHistory() {

		// Is the history writer instance held by this instance?

		if (historyWriter == null && parent != null) {
			// The parent's writer is copied on first use and kept, so a later change in the parent
			// does not reach an action that already holds one.
			setHistory(parent.getHistory());
		}
		return historyWriter;
	}

	private boolean parentStartEventAsserted = false;
	// assertStartEvent has been called on parent
	
	public void assertParentStartEvent() {
		
		// The parent's start event is asserted once per run; start() and resetAction() clear the
		// flag.
		if (parentStartEventAsserted) {return;}
		
		KContainer p = (KContainer)getParent(); 
		if (p != null) {
			p.assertStartEvent();
		}
		parentStartEventAsserted = true;
	}

	/** Writes an event to a test log.
	 */

	protected void writeEvent(ExecutionEvent event, String id, String parentId, int historyType, Trinary cacheIt) {
		writeEvent(event, id, parentId, historyType, cacheIt, null);
	}

	/**
	 * Does nothing without a history writer or an event. Owner, type, timestamp and sort key are
	 * filled only where the caller left them unset.
	 */
	protected void writeEvent(ExecutionEvent event, String id, String parentId, int historyType, Trinary cacheIt, ExecutionEventAttributes eventAttributes) {

		IHistory history = getHistory();
		if (history == null) {
			return;
		}

		if (event == null) {
			return;
		}

		// Parent id and id are always overwritten with the values passed in.
		event.setParentId(parentId);
		event.setId(id);
		
		// ownerId will be the invocationid of the full instance of this action in the 
		// context of whatever script invoked this
		// ownerType identifies the type of action responsible for this event to be logged.
		if ( event.getOwnerId() == null ) {
			event.setOwnerId(getId());
		}
		if ( event.getOwnerType() == null ) {
			event.setOwnerType("BVRCombinedFragment");
		}
		
		// A timestamp of 0 counts as unset and becomes the current time.
		if (event.getTimestamp() == 0) {
			event.setTimestamp(Time.currentTimeMillis());
		}

		if (event.getSortBy() == null) {
			event.setSortBy("id");
		}

		((IInternalHistory) history).writeEvent(event, historyType, this, cacheIt, eventAttributes);
	}

	protected void reportEvent(ExecutionEvent event, String id, String parentId, int historyType) {
		reportEvent(event, id, parentId, historyType, null);
	}

	protected void reportEvent(ExecutionEvent event, String id, String parentId, int historyType, ExecutionEventAttributes eventAttributes) {
		writeEvent(event, id, parentId, historyType, Trinary.UNKNOWN, eventAttributes);
	}

	/** Reports the occurrence of an event.
	 *  @param event The <code>ExecutionEvent</code> that is to be
	 *    reported to the history writer.
	 */

	public void reportEvent(ExecutionEvent event, int historyType) {
		reportEvent(event, historyType, null);
	}
	
	/**
	 * The event's own parent id wins; otherwise the parent container's history id is used. Every
	 * call takes a fresh id from the parent's nextHistoryId() and requires a parent.
	 */
	public void reportEvent(ExecutionEvent event, int historyType, ExecutionEventAttributes eventAttributes) {

		IContainer p = getParent();
		String parentId = event.getParentId();
		if (parentId == null) {
			parentId = p.getParentHistoryId();
		}
		reportEvent(event, p.nextHistoryId(), parentId, historyType, eventAttributes);

	}

	/** Reports the occurrence of an event.  
	 * @param event The <code>ExecutionEvent</code> to be reported.
	 * @param override If true, the parent start event is asserted and the event is written directly.
	 */

	public void reportEvent(ExecutionEvent event, boolean override) {
		reportEvent(event, override, Trinary.UNKNOWN);
	}

	public void reportEvent(ExecutionEvent event, boolean override, Trinary cacheIt) {
		// cacheIt FALSE writes with history type -1 instead of the action's type.
		int htype = (cacheIt != Trinary.FALSE) ? getHistoryType() : -1;

		// The normal path forwards only the history type, not cacheIt. The override path asserts
		// the parent start event first and passes cacheIt to the writer.
		if (!override) {
			reportEvent(event, htype);
		} else {
			IContainer p = getParent();
			String parentId = event.getParentId();
			if (parentId == null) {
				parentId = p.getParentHistoryId();
			}
			assertParentStartEvent();
			writeEvent(event, p.nextHistoryId(), parentId, htype, cacheIt);			
		}
	}

	/** Reports the occurrence of an event.  
	 * @param event The <code>ExecutionEvent</code> to be reported.
	 */

	public void reportEvent(ExecutionEvent event) {
		reportEvent(event, null);
	}

	public void reportEvent(ExecutionEvent event, ExecutionEventAttributes eventAttributes) {
		reportEvent(event, getHistoryType(), eventAttributes);
	}

	/**
	 * Only 0, 1 and 2 pass; anything else becomes 0.
	 */
	private static int checkSeverity(int severity) {

		switch (severity) {
		case 0:
		case 1:
		case 2:
			return severity;
		default:
			break;
		}

		return 0;
	}

	/**
	 * Writes a message event; severity 1 is written as a verdict instead. The text also goes to
	 * the fluent log of this action or, with always-log history, of its nearest ancestor that has
	 * one.
	 */
	protected void reportMessage(String msg, int severity, String id, String parentId, int historyType) {
		MessageEvent messageEvent = new MessageEvent();
		int msgsev = checkSeverity(severity);

		messageEvent.setText(msg);
		messageEvent.setSeverity(msgsev);

		//  put in place to turn off the rollup indicator.
		messageEvent.setConflict(3);

		if (msgsev == 1) {
			// On this path only the verdict is written, through reportVerdict(), which also
			// registers it with the parent; id and parentId are not used.
			VerdictEvent ve = makeVerdict(msg, 3, 2, null);
			ve.setParentId( messageEvent.getId());
			reportVerdict(ve);
			
			// set message to info
			messageEvent.setSeverity(0);
		} else {
			reportEvent(messageEvent, id, parentId, historyType);
		}
		
		// This action's own log element takes precedence. Ancestors are tried only when Cisterna
		// is activated and the history writer always logs.
		if (hasLogApiElement()) {
			getLogApiElement().message(msg);
		} else {
			// Route the message to the nearest ancestor's log object
			if (CisternaUtil.isCisternaActivated() && getHistory().isAlwaysLog()) {
				CisternaWorkbenchElement parent = getParentLogApiElement();
				if (parent != null) {
					// we know this implicitly has a log
					parent.message(msg);
				}
			}
		}
	}

	/** Reports a message event by building a message event and calling 
	 *  reportEvent to add the event to the test log.
	 *  
	 *  @param msg The message string (optional).
	 *  @param severity The severity for the event: 0, 1 or 2; a value of 1
	 *    is reported as a verdict.
	 */

	public void reportMessage(String msg, int severity, int historyType) {
		// Without a parent nothing is reported. Directly under the root, the fixed ids "ROOT.end"
		// and "ROOT" are used instead of taking the parent's next history id.
		IContainer p = getParent();
		if (p != null) {
			if (p.getParentHistoryId().equals("ROOT")) {
				reportMessage(msg, severity, "ROOT.end", "ROOT", historyType);
			} else {	
				reportMessage(msg, severity, p.nextHistoryId(), p.getParentHistoryId(), historyType); 
			}
		} 
	} // reportMessage(String, severity)

	public void reportMessage(String msg, int severity) {
		reportMessage(msg, severity, getHistoryType());
	}

	public void reportMessage(String msg) {
		reportMessage(msg, 0, getHistoryType());
	} // reportMessage(String)

	/**
	 * Accepts 0 to 3; anything else becomes 0.
	 */
	private static int checkVerdict(int verdict) {

		switch (verdict) {
		case 0:
		case 1:
		case 2:
		case 3:
			return verdict;
		default:
			break;
		}

		// The default if all else fails.

		return 0;
	}

	/**
	 * Accepts 0 to 4; anything else becomes 1.
	 */
	private static int checkReason(int code) {

		switch (code) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			return code;
		default:
			break;
		}

		// The default if all else fails.

		return 1;
	}

	/**
	 * A verdict of 2 registers a test-verdict-failed event once per script; the script's flag
	 * stops repeats. With no script above this action, nothing is registered.
	 */
	protected void registerVerdictFailed(int verdict) {
		if (verdict == 2) {
			KScript scr = findScript(null);
			if (scr != null && !scr.hasTestVerdictFailed()) {
				RPTEventStructure es = new RPTEventStructure(new RPTTestVerdictFailedEvent(), null, 0);
				registerEvent(es);
				scr.setTestVerdictFailed();
			}
		}
	}

	public void registerVerdict(String id, int verdict) {
		registerVerdictFailed(verdict);
		IContainer p = getParent();
		if (p != null) {
			p.registerChildVerdict(id, verdict);
		}
	}

	public void registerVerdict(int verdict) {
		registerVerdictFailed(verdict);
		IContainer p = getParent();
		if (p != null) {
			p.registerChildVerdict(verdict);
		}
	}

	/** Reports a verdict event.
	 *  @param event The <code>VerdictEvent</code> whose occurrence
	 *  is to be reported.
	 */

	public void reportVerdict(VerdictEvent event) {
		reportVerdict(event, (ExecutionEventAttributes)null);
	}

	public void reportVerdict(VerdictEvent event, ExecutionEventAttributes eventAttributes) {
		if (event != null) {
			reportEvent(event, eventAttributes);
			registerVerdict(event.getId(), event.getVerdict());
		}
	}

	/**
	 * Unlike the other forms, the verdict is registered as many times as the count that leads its
	 * text.
	 */
	public void reportVerdict(VerdictEvent event, String messageId, String parentId) {
		if (event != null) {
			reportEvent(event, messageId, parentId, getHistoryType());
			// a verdict text starting with a count is registered that many times
			int multiples = parseVerdictStringForCount(event);
			while (multiples-- > 0)
				registerVerdict(event.getId(), event.getVerdict());
		}
	}

	/**
	 * Reads a leading count from the trimmed text. "3 checks failed" gives 3, and "0 of 5" gives
	 * 0, so nothing is registered. Text without a leading digit gives 1. "12" with no space after
	 * it, or a number too large for an int, fails to parse and also gives 1.
	 */
	private int parseVerdictStringForCount(VerdictEvent event) {
		String counts = event.getText().trim();	   

		if (!counts.isEmpty() && Character.isDigit(counts.charAt(0))) {
			try {
				return Integer.valueOf(counts.substring(0, counts.indexOf(" ")));
			} catch (Exception e) {
				return 1;  
			}
		} 
		
		return 1;
	}


	/**
	 * Builds the event without writing or registering it; out-of-range verdict and reason values
	 * become 0 and 1.
	 */
	public VerdictEvent makeVerdict(String txt, int verdict, int reason, String cause) { 

		VerdictEvent vp = new VerdictEvent();

		vp.setText(txt);
		vp.setVerdict(checkVerdict(verdict));   // an illegal verdict is replaced by the default
		vp.setReason(checkReason(reason));      // an illegal reason is replaced by the default
		vp.setCausedBy(cause);

		return vp;
	}

	protected void reportVerdict(String txt, int verdict, int reason, String cause, String messageId, String parentId) {
		VerdictEvent vp = makeVerdict(txt, verdict, reason, cause);
		reportEvent(vp, messageId, parentId, getHistoryType());		
		registerVerdict(vp.getId(), vp.getVerdict());
	}

	/**
	 * Requires a parent; the event takes the parent's next history id.
	 */
	public void reportVerdict(String txt, int verdict, int reason, String cause) {
		IContainer p = getParent();
		reportVerdict(txt, verdict, reason, cause, p.nextHistoryId(), p.getParentHistoryId());
	}

	public void reportVerdict(String txt, int verdict, int reason) {
		reportVerdict(txt, verdict, reason, null);
	}

	public void reportVerdict(String txt, int verdict) {
		reportVerdict(txt, verdict, 1, null);
	}

	/**
	 * Logs the specified message at a default log level of <code>69</code>.
	 * If the current log level is lower than this level, then the message
	 * is ignored.
	 * @param logdata The message to be logged.
	*/
	public void log(Object logdata) {
		log(69, logdata);
	}

	/**
	 * Logs the specified message and throwable stack trace at a default
	 * log level of <code>69</code>.  If the current log level is lower
	 * than this level, then
	 * the message is ignored.
	 * @param logdata The message to be logged.
	 * @param e A java <code>Throwable</code> object representing any exception
	 * that needs to be logged.
	*/
	public void log(Object logdata, Throwable e) {
		log(69, logdata, e);
	}

	/**
	 * Logs the specified message at the specified log level.
	 * @param level The level of the message.
	 * @param logdata The message to be logged.
	*/
	public void log(int level, Object logdata) {
		if (wouldLog(level)) {
			PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE,"RPXE9999_CUSTOMCODEMSG", level, new String[] {logdata.toString()}, getVirtualUserName());
		}
	}

	/**
	 * Logs the specified message and throwable stack trace at the
	 * specified log level.
	 * @param level The level of the message.
	 * @param logdata The message to be logged.
	 * @param e A java <code>Throwable</code> object representing any exception
	 * that needs to be logged.
	*/
	public void log(int level, Object logdata, Throwable e) {
		if (wouldLog(level)) {
			PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE,"RPXE9999_CUSTOMCODEMSG", level, new String[] {logdata.toString()}, e, getVirtualUserName());
		}
	}

	/**
	 * Returns the class name of this action followed by its hash code.
	 * Used in building XML descriptions.
	 * @return The class name and hash code.
	 */
	private String getClassName() { 
		return getClass().getName() + "@" + Integer.toHexString(hashCode()); 	
	} 
	/**
	 * Returns the name of the virtual user of this action, or null if there is none.
	 * @return String
	 */
	public String getVirtualUserName() {
		if (getVirtualUser() != null) {
			return getVirtualUser().getVirtualUserName();
		}
		return null;
	}

	/**
	 * Returns the virtual user guid, or -1 if there is no virtual user.
	 * @return int
	 */
	public int getVirtualUserGUID() {
		if (getVirtualUser() != null) {
			return getVirtualUser().getVirtualUserGUID();
		}
		return -1;
	}

	/**
	 * Always taken from the parent, so a parent is required.
	 */
	public long getTimeoutDuration() {
		return getParent().getTimeoutDuration();	    	
	}

	public int getTimeoutScheme() {
		return getParent().getTimeoutScheme(); 	
	}	

	public void reportVerificationPoint(String name, int verdict, String txt, int reason, String cause) {

		VerdictEvent vp = new VerdictEvent();

		vp.setName(name);
		vp.setVerdict(checkVerdict(verdict));   // an illegal verdict is replaced by the default
		vp.setText(txt);
		vp.setReason(checkReason(reason));      // an illegal reason is replaced by the default
		vp.setCausedBy(cause);

		reportVerificationPoint(vp);
	}

	public void reportVerificationPoint(String name, int verdict, String txt, int reason) {
		reportVerificationPoint(name, verdict, txt, reason, null);  
	}

	public void reportVerificationPoint(String name, int verdict, String txt) {
		reportVerificationPoint(name, verdict, txt, 1, null); 
	}

	public void reportVerificationPoint(String name, int verdict) {
		reportVerificationPoint(name, verdict, null, 1, null);
	}

	private IStatTree rootStat = null;
	private IStatTree runStat = null;
	private IScalar activeUsersStat = null;
	private IScalar completedUsersStat = null;
	private IScalar totalUsersStat = null;
	private IStatTree customStat;
	private IStatTree vpStat;
	private String byPhrase = "";
	/**
	 * When false, permits gate requests but are never used up.
	 */
	private boolean consumePermits = true;
	private static final String numFailsToLog = "RPTNumHealthFailuresLogged";
	public static final String VARSTORAGE = "RPT_VAR_STORAGE";

	@Deprecated
	public IStatTree getStatTree() {
		// The parent's tree is fetched and cached on first use; a null result is not cached and is
		// requested again next time.
		if (rootStat == null) {
			rootStat = parent != null ? parent.getStatTree() : null;
		}
		return rootStat;
	}

	public ICounterNode getStatRoot() {
		return (ICounterNode)getStatTree();
	}


	public void setStatTree(IStatTree root) {
		this.rootStat = root;
	}

	public IStatTree getRunStat() {
		IStatTree root = getStatTree();
		// Each statistic node is looked up once and then kept; while the tree is missing, the
		// lookup is retried.
		if (runStat == null && root != null) {
			runStat = root.getStat("Run", StatType.STRUCTURE); //$NON-NLS-1$
		}
		return runStat;
	}

	public IScalar getActiveUsersStat() {
		IStatTree run = getRunStat();
		if (activeUsersStat == null && run != null) {
			activeUsersStat = (IScalar)run.getStat("Active Users", StatType.STATIC); //$NON-NLS-1$
		}
		return activeUsersStat;
	}

	public IScalar getCompletedUsersStat() {
		IStatTree run = getRunStat();
		if (completedUsersStat == null && run != null) {
			completedUsersStat = (IScalar)run.getStat("Completed Users", StatType.STATIC); //$NON-NLS-1$
		}
		return completedUsersStat;
	}

	public IScalar getTotalUsersStat() {
		IStatTree run = getRunStat();
		if (totalUsersStat == null && run != null) {
			totalUsersStat = (IScalar)run.getStat("Total Users", StatType.STATIC); //$NON-NLS-1$
		}
		return totalUsersStat;
	}

	/**
	 * Access to custom statistics via tree / scalar structure
	 * @return The custom statistics subtree
	 */
	private IStatTree getCustomStat() {
		// Unlike the public accessors, this one assumes the stat tree exists.
		if (customStat == null) {
			customStat = getStatTree().getStat("Custom", StatType.STRUCTURE); //$NON-NLS-1$
		}
		return customStat;
	}
	private IStatTree getVPStat() {
		if (vpStat == null) {
			vpStat = getCustomStat().getStat("Verification Points", StatType.STRUCTURE); //$NON-NLS-1$
		}
		return vpStat;
	}

	/**
	 * @param vp
	 */
	public void reportVerificationPoint(VerdictEvent vp) {		
		vp.setEventType("com.ibm.rational.test.lt.customVP");		                           // event type is custom vp
		// Counters are keyed by name, so all unnamed points share one "NoNameProvided" counter.
		if (vp.getName() == null)
			vp.setName("NoNameProvided");	    // Default name in case no name was specified
		reportVerificationPoint(vp, getVPStat().getVerificationPoint(vp.getName())); 
	}

	/**
	 * Any verdict other than 1 marks this action as having reported a non-passing point. The
	 * statistics check compares the action's level with itself, so only the virtual user's setting
	 * decides. Counters are updated before the verdict is written.
	 */
	public void reportVerificationPoint(VerdictEvent vp, IVerificationPoint vpStat) {
		if (vp.getVerdict() != 1) {
			tesNonPassingVPReported = true;
		}
		// Increment vp stats if set by user
		if (wouldReportStatistics(getStatisticsLevel()))
			vpStat.increment(vp);
		reportVerdict(vp);
	}
	public void reportVerificationPoint(VerdictEvent vp, IVerificationPointCounter vpStat) {
		if (vp.getVerdict() != 1) {
			tesNonPassingVPReported = true;
		}
		// Increment vp stats if set by user
		if (wouldReportStatistics(getStatisticsLevel()))
			vpStat.increment(vp);
		reportVerdict(vp);
	}
	
	protected boolean getNonPassingVPReported() { 
		return tesNonPassingVPReported; 
	}


	/** Find the virtual user associated with the parent tree.
	 *  @return The parent's virtual user, or null if there is no parent.
	 */

	public VirtualUser findVirtualUser() {
		if (parent != null) {
			return getParent().getVirtualUser();			
		} else {
			return null;
		}
	}

	/** Obtains the virtual user associated with this action.
	 *  @return The virtual user instance.  Null if the action
	 *    has no virtual user.
	 */

	public VirtualUser getVirtualUser() {return virtualUser;}

	/** Sets the history level associated with this action. */

	public void setHistoryLevel(int level) {
		setHistoryLevel(level, 0);
	}

	/** Sets a specific history level for this action.
	 *  @param level The history level.
	 *  @param filter The index of the history filter. 
	 */

	public void setHistoryLevel(int level, int filter) { historyLevel[filter] = level; }

	/** Obtains the history level associated with this action.
	 */

	public int getHistoryLevel() {
		return getHistoryLevel(0);
	}

	/** Obtains the history level associated with this action.
	 *  @return The specific history reporting level defined for this action.
	 *    If not set to a positive value, the parent's level will be used.
	 *    If no parent exists, 100 will be returned.
	 */

	public int getHistoryLevel(int filter) { 
		// A level of 0 or less, including the initial Integer.MIN_VALUE, means inherit; the root
		// default is 100. The filter indexes a three-slot array, so only 0, 1 and 2 are valid.
		return (historyLevel[filter] > 0 ? historyLevel[filter] : (getParent() != null ? getParent().getHistoryLevel(filter) : 100)); 
	} 

	/** Sets the log level associated with this action.
	 *  @param level The specific log reporting level.  A value that is not
	 *     positive makes getLogLevel return the parent's log level.
	 */

	public void setLogLevel(int level) { logLevel = level; }

	/** Obtains the log level associated with this action.
	 *  @return The specific log level defined for this action, or the container's log level
	 *     if not set, or 0 if there is no container.
	 */

	public int getLogLevel() { 
		// Non-positive levels inherit; a root without its own level returns 0.
		return (logLevel > 0 ? logLevel : (getParent() != null ? getParent().getLogLevel() : 0)); 
	}

	/** Sets the statistics level associated with this action.
	 *  @param level The specific statistics reporting level.  A value that is not
	 *     positive makes getStatisticsLevel return the parent's level.
	 */

	public void setStatisticsLevel(int level) {
		statisticsLevel = level;
	}

	/** Obtains the statistics level associated with this action.
	 *  @return The specific statistics level defined for this action, or the container's
	 *     level if not set, or 100 if there is no container.
	 */

	public int getStatisticsLevel() {
		// Non-positive levels inherit; a root without its own level returns 100.
		return (statisticsLevel > 0 ? statisticsLevel : (getParent() != null ? getParent().getStatisticsLevel() : 100));
	}

	/**
	 * These engine accessors return null or false when no engine instance exists.
	 */
	public String getWorkBenchHostName() {    
		String result = null; 

		if (Engine.getInstance() != null) {
			result = Engine.getInstance().getWorkBenchHostName();
		}

		return result;
	}


	public String getWorkBenchUserId() {   
		String result = null; 

		if (Engine.getInstance() != null) {
			result = Engine.getInstance().getWorkBenchUserId();
		}

		return result;
	}     

	public boolean isScheduleRun() {   
		boolean result = false; 

		if (Engine.getInstance() != null) {
			result = Engine.getInstance().isScheduleRun();
		}

		return result;
	} 

	public boolean isCompoundTestRun() {   
		boolean result = false; 

		if (Engine.getInstance() != null) {
			result = Engine.getInstance().isCompoundTestRun();
		}

		return result;
	} 

	public boolean wouldReportHistory(int historyLevel) {  
		return wouldReportHistory(historyLevel, 0);
	}

	public boolean couldReportHistory() {
		return true;
	}

	public boolean wouldReportHistory(int historyLevel, int filter) { 

		boolean reportIt = false;
		// && binds tighter than ||, so the always-log and health-failure checks turn reporting on
		// even without a virtual user. Levels decide only when there is no virtual user or it
		// abides by history settings.
		VirtualUser vu = getVirtualUser();
		// is this User being watched ?
		if (vu != null && vu.isBeingWatched() || getHistory().isAlwaysLog() || logHealthFailure) {
			return true;

		} if (vu == null || vu.getAbideHistory()) {
			// Filter 1 passes if either of the first two slots admits the level, and filter 2 if
			// any of the three does. Any other filter checks slot 0 only. Example: event level 50,
			// slot 0 at 30, slot 1 at 60: filter 1 reports it, filter 0 does not.
			switch (filter) {
			case 1:
				reportIt = ((historyLevel <= getHistoryLevel(0)) ||
						(historyLevel <= getHistoryLevel(1)));
				break;

			case 2:
				reportIt = ((historyLevel <= getHistoryLevel(0)) ||
						(historyLevel <= getHistoryLevel(1)) ||
						(historyLevel <= getHistoryLevel(2)));
				break;

			default: 
				reportIt = ((historyLevel <= getHistoryLevel(0)));
				break;

			}
		}
		if (reportIt) {
			return true;
		}
		return false;
	}

	public boolean wouldReportHistory(int historyLevel, ExecutionEvent event) { 

		boolean reportIt = false;

		reportIt = wouldReportHistory(historyLevel, TESTestLogManager.eventFilter(event));
		
		// An event the levels reject is still reported when the real-time test log filter
		// subscribes to it for this action.
		if (!reportIt) {
			// a watched element may have specifically requested this event in the subscription list
			reportIt = ((Engine)Engine.INSTANCE).getRealTimeTestLogFilter().testMatch(event, this);

		} 

		return reportIt;
	}


	public boolean wouldLog(int messageLogLevel) {
		VirtualUser vu = getVirtualUser();
		// The virtual user can only veto a message; it never enables one the product log would
		// drop.
		if (vu != null && !vu.wouldLog(messageLogLevel)) {
			return false;
		}
		return PDExecutionLog.INSTANCE.wouldLog(KernelSubComponent.INSTANCE, messageLogLevel);
	}

	public boolean wouldReportStatistics(int statisticsLevel) {
		VirtualUser vu = getVirtualUser();
		// A virtual user that does not abide by statistics settings turns statistics off whatever
		// the level.
		if (vu != null && !vu.getAbideStatistics()) {
			return false;
		}
		if (statisticsLevel <= getStatisticsLevel()) {
			return true;
		}

		return false;
	}
	
	public boolean wouldARM() {
		return getARM().wouldARM();
	}


	/**
	 * Grants the requested permits at once when enough are free and dispatches the requester.
	 * Otherwise it settles the request against a finished owner, or queues the requester until
	 * release() frees enough permits. Example: with 3 permits, acquire(a, 2) dispatches a and
	 * leaves 1; acquire(b, 2) then queues b; release(1) brings the count to 2 and dispatches b,
	 * leaving 0.
	 */
	public void acquire(IKAction action, int permits) {
		synchronized (semaphoreLock) {
			if (this.permits >= permits) {

				// Load off some permits.

				if (consumePermits) {
					// With consumePermits false the count is only compared, never lowered, so
					// every request that fits on its own is dispatched.
					this.permits -= permits;
				}

				// Add this action to the dispatch list.

				List<IKAction> dispatchList = getDispatchList();
				// A failure to record the dispatcher is ignored so that the dispatch below still
				// happens.
				if (dispatchList != null) {
					try {
						dispatchList.add(this);
					} catch (Exception e) {
						//ignore
					}
				}

				// Send it off to the dispatcher.

				Kernel.getDispatcher().dispatch(action);

			} else {
				// If the action whose permits are being tasked has finished executing, 
				// such as a container with "initialPermits" having finished, stop the 
				// invocation of the child action.

				if (this.hasFinished()) {

					// Against a finished owner, a positive request ends the requester with an
					// error message and finish(). A request for zero or fewer permits is logged
					// and dispatched as if granted.
					if (permits > 0) {
						if (wouldLog(49)) {
							PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE0001W_INFOSTR", 49,  //$NON-NLS-1$
								new String[]{"Error:  terminating action due to synchronization problem detected.  Action " + action.getName() + " (" + action.getId() + ") for user " + getVirtualUserName() + " depends on finished action " + getName() + " (" + getId() + ").  Action terminated trying to acquire " + permits + " permits from finished action."}); //NON-NLS-1$ //NON-NLS-2$
						}
						Engine.getInstance().reportMessage("Error:  synchronization problem detected.  Action " + action.getName() + " (" + action.getId() + ") for user " + getVirtualUserName() + " depends on finished action " + getName() + " (" + getId() + ").  Action terminated trying to acquire " + permits + " permits from finished action.", 1); //$NON-NLS-1$ //$NON-NLS-2$
						action.finish();
					} else {
						if (wouldLog(49)) {
							PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE0001W_INFOSTR", 49,  //$NON-NLS-1$
								new String[]{"Info:  continuing action " + action.getName() + " (" + action.getId() + ") for user " + getVirtualUserName() + " though it depends on finished action " + getName() + " (" + getId() + ") for " + permits + " permits."}); //NON-NLS-1$ //NON-NLS-2$
						}
						// Add this action to the dispatch list.

						List<IKAction> dispatchList = getDispatchList();
						if (dispatchList != null) {
							try {
								dispatchList.add(this);
							} catch (Exception e) {
								//ignore
							}
						}

						// Send it off to the dispatcher.

						Kernel.getDispatcher().dispatch(action);
					}


					return;
				}
                
                // Lazy map creation.

				if (this.semwaiters == null) {
					// Waiters are kept in a lazily created map from action to requested count. The
					// waiter gets state 2, which stopAction() uses to abandon it at once, and
					// records this owner in its waiting list.
					semwaiters = new HashMap<IKAction,Integer>();
				}

                // Record the waiting action with its requested permit count.

                ((KAction)action).actionState = 2;
                ((KAction)action).getWaitingForActions().add(this);
                
				// A second request from the same action replaces its earlier count. That case is
				// only logged at level 49, together with the waiter's dispatching actions.
				Object o = semwaiters.put(action, new Integer(permits));
                if (o != null) {
	                if (wouldLog(49)) {
	                	PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE0001W_INFOSTR", 49,  //$NON-NLS-1$
	                		new String[]{"*** Semaphore acquire():  action " + action.getName() + " (" + action.getId() + ") for user " + getVirtualUserName() + " already on acquire list of action " + getName() + " (" + getId() + ")"}); //NON-NLS-1$ //NON-NLS-2$
						String str = "*** Dispatching actions: "; //NON-NLS-1$
						Iterator<IKAction> it = ((KAction)action).getDispatchList().iterator();
						while(it.hasNext()) {
							IKAction d = it.next();
							str += d.getName() + " (" + d.getId() + "), "; //NON-NLS-1$ //NON-NLS-2$
						}
	                	PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE0001W_INFOSTR", 49,  //$NON-NLS-1$
	                	new String[] {str});
	                }
                }
			}
		}
		
		// Checked after semaphoreLock is released, so a requester asked to stop is abandoned, and
		// its parent told, without this owner's lock held.
		if (action.getStopRequested()) {
			action.abandon();
		}
	}

	/** Returns the number of permits available for this action. */

	public int availablePermits() {
		synchronized (semaphoreLock) {
			return this.permits;
		}
	}

	/** Returns the number of actions waiting for permits of this action. */

	public int getQueueLength() {
		synchronized (semaphoreLock) {
			if (this.semwaiters != null) {
				return this.semwaiters.size();
			} else {
				return 0;
			}

		}
	}


	/** Reduces the number of permits available for this action.
	 *    
	 *  @param permits The number of permits to be reduced.
	 *  @return The number of permits remaining available after the reduction.
	 */

	public int reducePermits(int permits) {
		// No lower bound is applied, so the count can drop below zero; acquire() and tryAcquire()
		// then fail until releases bring it back up.
		synchronized (semaphoreLock) {
			return this.permits -= permits;
		}
	}

	/** Releases a permit, dispatching any waiting actions whose
	 *  requested permits are now available.
	 */

	public void release() {

		release (1);

	}

	public void release(int released) {

		// Adds the released permits, then dispatches every waiter whose request now fits. Each one
		// takes its permits unless consumePermits is false.
		synchronized (semaphoreLock) {

			// Increment the number of available permits.

			this.permits += released;

			if (semwaiters != null && semwaiters.size() > 0) {

				// Start walking through the waiters queue.

				Object[] entries = semwaiters.entrySet().toArray();
				// The entries are copied to an array first, so removing a served waiter from the
				// map inside the loop does not break the iteration. HashMap order is unspecified,
				// so waiters are not served first come: a smaller later request can be dispatched
				// while a larger earlier one keeps waiting.
				for (int i = 0; i < entries.length; i++) {
					Map.Entry<IKAction,Integer> entry = (Map.Entry<IKAction,Integer>)entries[i];
					IKAction action = entry.getKey();
					Integer value = entry.getValue();				
					// Example: 1 permit free, waiters wanting 2 and 1, release(1) makes 2.
					// Depending on order, either the 2-request is served and 0 remain, or the
					// 1-request is served and the other keeps waiting with 1 left.
					if (this.permits >= value.intValue()) {
						// Decrement the number of available permits.

						if (consumePermits) {
							this.permits -= value.intValue();
						}

						// Add this action to the dispatch list.

						getDispatchList().add(this);

						((KAction)action).getWaitingForActions().remove(this);

						// Send it off to the dispatcher.
						Kernel.getDispatcher().dispatch(action);

						// Served waiters leave the map; unserved ones keep their requested count
						// for the next release.
						semwaiters.remove(entry.getKey());
					}
				}
			}
		}
	}
	
	/**
	 * try to acquire a permit
	 */ 

	public boolean tryAcquire() {
		return tryAcquire(1);
	}

	/**
	 * Never queues and never dispatches; it only takes the permits when enough are free.
	 */
	public boolean tryAcquire(int desired) {

		synchronized (semaphoreLock) {
			if (this.permits >= desired) {

				if (consumePermits) {
					this.permits -= desired;
				}

				return true;
			} else {
				return false;
			}

		}
	}

	/**
	 * Returns the current semaphore queue
	 * @return the map of waiting actions to requested permits, or null
	 */
	public Map<IKAction,Integer> getQueue() {
		// Returns the map itself, not a copy, or null when nobody has waited since creation or the
		// last finish(); the lock covers only this read.
		synchronized (semaphoreLock) {
			return semwaiters;
		}
	} // getQueue()

	public String toXML() {
		StringBuffer xml = new StringBuffer();
		xml.append("<kaction name=\"");
		// Example: a name "a<b" is written as "a&lt;b"; a null name appears as "null".
		xml.append(escapeXmlAttribute(getName()));
		xml.append("\" type=\"");
		xml.append(getClass().getName());
		xml.append("\" instance=\"");
		xml.append(getClassName());
		xml.append("\">");
		xml.append("</kaction>");
		return xml.toString();
	}

	// escapes characters that are not allowed in an XML attribute value
	private static String escapeXmlAttribute(String value) {
		if (value == null) {
			return null;
		}
		// "&" is replaced first, so the entities from the later replacements are not escaped
		// again.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public void stop() {
	}

	/**
	 * Reports a severity 2 message and abandons the action; it neither runs nor waits for
	 * finish().
	 */
	public void forceStop() {
		String message = PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, "RPXE0043I_FORCESTOP", 49, new String[] {getName()}); //$NON-NLS-1$ 
		reportMessage(message, 2);
		abandon();
	}	
	
	/**
	 * Runs stopAction() on a separate daemon thread and waits up to timeout ms for it. If the
	 * action has still not finished, it waits on finishLock for the rest of the budget and then
	 * calls forceStop(). A timeout of 0 means both the join and the wait have no limit.
	 */
	public final void stop(long timeout) {
		if (wouldLog(49)) {
			PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE,"RPXE0001W_INFOSTR", 49, //$NON-NLS-1$
					new String[] {"*** stop(" + timeout + ") commencing" + "   Container:  " + getName() + "   <" + Thread.currentThread().getName() + ">"}); //$NON-NLS-1$ //$NON-NLS-2$
		}

		Runnable ro = new Runnable() { public void run() { stopAction(); } };

		Thread ts = new Thread(ro, "stopAction " + getName()); //$NON-NLS-1$
		ts.setDaemon(true); // make sure we don't prevent the kernel from shutting down
		ts.start();

		long startTime = RPTTime.currentTimeMillis();

		// join(0) waits until the thread ends. An interrupt ends the wait early, and the interrupt
		// status is restored for the caller.
		try {
			// Block the current thread until the stopping thread terminates or the timeout elapses.
			ts.join(timeout);
		} catch (InterruptedException e) {
			// we should not handle this here as it indicates that someone else is waiting for //this// thread.
			Thread.currentThread().interrupt();
		}

		long endTime = RPTTime.currentTimeMillis();

		// finish() holds this lock through its whole processing, so a finish in progress on
		// another thread completes before this check runs.
		synchronized (finishLock) {

			if (!hasFinished()) {
				if (wouldLog(49)) {
					PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE0001W_INFOSTR", 49,  //$NON-NLS-1$
						new String[] { "*** stop(" + timeout + ") not finished:  " + ((endTime - startTime) >= timeout ? "TIMEOUT" : "NO TIMEOUT") + "   <" + Thread.currentThread().getName() + ">"}); //$NON-NLS-1$ //$NON-NLS-2$

					if (this instanceof KContainer) {
						((KContainer) this).survey();
					}
				}
				try {
					// We have timed out in our attempts to land this container.  Execute a forcible container finish  

					long newtimeout = 0L;
					// Example: timeout 5000 with 3000 spent in the join leaves a 2000 ms wait. If
					// the join used the whole budget, the wait is clamped to 1 ms, because wait(0)
					// would wait without limit.
					if (timeout != 0L) {
						// Trim the timeout if there was a partial delay above.
						newtimeout = timeout - (endTime - startTime);
						if (newtimeout <= 0L) {
							newtimeout = 1L;
						}
					}
					if (wouldLog(49)) {
						PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE0001W_INFOSTR", 49,  //$NON-NLS-1$
						new String[] { "*** stop(" + timeout + ") finishLock.wait(" + newtimeout + ")" + "   <" + Thread.currentThread().getName() + ">"}) ; //$NON-NLS-1$ //$NON-NLS-2$
					}
					// wait() releases finishLock while waiting, so finish() on another thread can
					// run. It returns on notify, on interrupt or when the time is up.
					finishLock.wait(newtimeout);

					if (!hasFinished()) {
						// we have waited our full timeout, now hit it with a sledgehammer.
						if (wouldLog(49)) {
							PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE0001W_INFOSTR", 49,  //$NON-NLS-1$
									new String[] { "*** stop(" + timeout + ") commencing forced stop" + newtimeout + "   <" + Thread.currentThread().getName() + ">"}) ; //$NON-NLS-1$ //$NON-NLS-2$
						}
						// forceStop() reports a severity 2 message and abandons the action; the
						// helper thread is then interrupted if it is still inside stopAction().
						forceStop();
						// Ensure that stopAction is out of the way.
						if (ts.isAlive()) {
							ts.interrupt();
						}
					}
				} catch (InterruptedException ie) {
					// we should not handle this here as it indicates that someone else is waiting for //this// thread.
					Thread.currentThread().interrupt();
				}
			} 
		}
		if (wouldLog(49)) {
			PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE0001W_INFOSTR", 49,  //$NON-NLS-1$
					new String[]{"*** stop(" + timeout + ") completed" + "   <" + Thread.currentThread().getName() + ">"}) ; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public final void stopAction() {
		stopAction(-1);
	}

	/** Requests that whatever activity this action is performing be 
	 * stopped and discarded, then waits in one second steps until the
	 * action has finished or the timeout is used up.
	 */
	public final void stopAction(long timeout) {  
		if (debug) {
			String name = getName();
			if (name == null || name.equalsIgnoreCase("")) {
				name = getId(); 
			}
			KLog.log(name + " stopAction(" + timeout + ")");
		}

		// The flag is set before the stop() hook, so run() and acquire() see it even when stop()
		// does nothing.
		stopRequested = true;
		stop();

		// An action still queued for semaphore permits is abandoned at once instead of waiting to
		// be dispatched.
		if (actionState == 2) {
			this.abandon();
		}

		// Wait for the action to be finished or for timeout to be reached

		while (!finished) {

			// A timeout of zero or less, as passed by stopAction(), returns without waiting.
			if (timeout <= 0) {
				break;	
			}

			// After an interrupt the status is restored, so the later sleeps throw at once and the
			// loop runs out its remaining steps without pausing.
			try {
				Thread.sleep(1000);
			} catch(InterruptedException ignore) {
				Thread.currentThread().interrupt();
			}

			// The wait is counted in whole seconds: a timeout of 2500 allows up to three sleeps,
			// about 3000 ms.
			timeout -= 1000;
		}

		if (debug) {
			String name = getName();
			if (name == null || name.equalsIgnoreCase("")) {
				name = getId();
			}
			KLog.log(name + " stopAction(" + timeout + ") finished=" + finished);
		}

	} // stopAction


	/** Request a data area be found. If not cached, the action's parent
	 *  will be queried and a cacheable result is cached.
	 *  @param name The data area name to be found.
	 */

	public IDataArea findDataArea(String name) {  

		// Only areas marked cacheable are cached. Others, and names no ancestor knows, are looked
		// up through the ancestors on every call. The cache is not cleared by reset.
		synchronized (dataAreaLock) {

			// The cachedDataAreas map is used for caching.  Otherwise, each
			// access would require a lookup unto the root.  We'll ask our
			// parent (if we have one) and cache the result if it returns
			// a cacheable data area.  If the parent returns null, we'll return null.
			if (cachedDataAreas.containsKey(name)) {
				return cachedDataAreas.get(name);
			} else if (getParent() != null) {
				IDataArea area = getParent().findDataArea(name);
				if (area != null && area.isCacheable()) {
					cachedDataAreas.put(name, area);
				}
				return area;
			} else {
				return null;
			}
		}
	} // findDataArea

	public final void setDispatchingAction(IKAction action) {
		getDispatchList().add(action);
	}

    public int getState() { 
        return this.actionState; 
    }

    /** The text of the action's state. */
    public String getStateString() {
        return Status[actionState];
    }

    public String status() {
		return Status[actionState] 
		               + " started=" + started +
		               " finishStarted=" + finishStarted +
		               " finished=" + finished +
		               " execTime=" + executionTime();               
    }
    
    public List<IKAction> getDispatchList() {
    	if (dispatchingActions == null) {
    		// Collections.synchronizedList makes single calls synchronized, but iterating still
    		// needs the list's own lock.
    		dispatchingActions = Collections.synchronizedList(new DispatchArrayList());  // lazy creation
    	}
        return dispatchingActions;
    }
    
    public List<IKAction> getWaitingForActions() {
		if (waitingForActions == null) {
			waitingForActions = Collections.synchronizedList(new WaitArrayList());
		}
		return waitingForActions;
    	
    }
    
	class DispatchArrayList extends ArrayList<IKAction> {
		private static final long serialVersionUID = -7691140873915858976L;
	}

	class WaitArrayList extends ArrayList<IKAction> {
		private static final long serialVersionUID = 1862811960563354712L;
	}

	public void setRtbEnabled(boolean enabled) {
		rtbEnabled = Trinary.fromBoolean(enabled);
		
	}

	public Trinary getRtbEnabled() {
		// UNKNOWN inherits from the parent. When the root is UNKNOWN too, both isRtbEnabled() and
		// isRtbDisabled() return false.
		if (rtbEnabled == Trinary.UNKNOWN && getParent() != null) {
			return getParent().getRtbEnabled();
		}
		return rtbEnabled;
	}
	
	public boolean isRtbEnabled() {
		if (getRtbEnabled() == Trinary.TRUE ) {
			return true;
		}
		return false;
	}
	
	public boolean isRtbDisabled() {
		if (getRtbEnabled() == Trinary.FALSE) {
			return true;
		}
		return false;
	}


	public IARM getARM() {
		if (tesARM == null) {
			tesARM = new TESARM(getVirtualUser());
		}
		return tesARM;
	}

	
	public ILoopControl getLoopControl() {
		return getLoopControl(null);
	}

	/**
	 * The first loop found is kept, so a later call with another name returns the control for that
	 * first loop; a failed lookup is retried. The control holds the loop only through a
	 * WeakReference.
	 */
	public ILoopControl getLoopControl(String loopName) {
		if (enclosingLoop == null) {
			enclosingLoop = findLoop(loopName);
		}
		if (enclosingLoop == null) {
			return null;
		}
		if (tesLoopControl == null) {
			tesLoopControl = new TESLoopControl(new WeakReference<ILoop>(enclosingLoop));
		}
		return tesLoopControl;	
	}

	public IDataSetController getDataSetController(String datasetName) {
		return DataSetManager.getCursor(datasetName);
	}


	public IPDLogManager getPDLogManager() {
		if (tesPDLogManager == null) {
			// These managers hold this action through a WeakReference, so they do not keep it
			// reachable.
			tesPDLogManager = new TESPDLogManager(new WeakReference<>(this));
		}
		return tesPDLogManager;
	}

	public IStatisticsManager getStatisticsManager() {
		if (tesStatisticsManager == null) {
			tesStatisticsManager = new TESStatisticsManager(new WeakReference<>(this));
		}
		return tesStatisticsManager;
	}

	/**
	 * Shares one instance with getStatisticsManager().
	 */
	public IStatisticsManager2 getStatisticsManager2() {
		if (tesStatisticsManager == null) {
			tesStatisticsManager = new TESStatisticsManager(new WeakReference<>(this));
		}
		return tesStatisticsManager;
	}  

	
	public ITestLogManager getTestLogManager() {
		if (tesTestLogManager == null) {
			tesTestLogManager = new TESTestLogManager(new WeakReference<>(this));
		}
		return tesTestLogManager;
	}


	public ITime getTime() {
		if (this.tesTime == null) {
			this.tesTime = new TESTime();
		}
		return tesTime;
	}

	/**
	 * Transactions are kept per virtual user by name and created on first request, so all actions
	 * of that user share one per name. Requires a virtual user.
	 */
	public ITransaction getTransaction(String name) {
		if (!getVirtualUser().getTransactionMap().containsKey(name)) {
            getVirtualUser().getTransactionMap().put(name, new TESTransaction(name));
        }
        return (ITransaction) getVirtualUser().getTransactionMap().get(name);
	}
	
	
	/**
	 * moves this time value up the hierarchy to the first level eligible for NS rollup 
	 * @param value
	 */
	public void rollupNetServerTime(long value) {
		// At this level the value only passes to the parent; it stops at the root.
		KAction parent = (KAction)getParent();
		if (parent!= null) {
			parent.rollupNetServerTime(value);
		}
	}
	
	/**
	 * Add server (or latency) time to the action.
	 * <p>The value is rolled up the action hierarchy and credited to
	 * any started transactions of the virtual user.
	 * @param value
	 */
	public void addNetServerTime(long value) {
		// The value is rolled up the hierarchy and also added to every transaction of the user
		// that is started at this moment.
		rollupNetServerTime(value);
		Map<String, TESTransaction> t = getVirtualUser().getTransactionMap();
		for (Iterator<TESTransaction> tv = t.values().iterator(); tv.hasNext();) {		
			TESTransaction timer = tv.next();
			if (timer.isStarted()) {
				timer.addNSTime(value);
			}
		}
	}
	
	/**
	 * moves this time value up the hierarchy to the first level eligible for NS E2E rollup 
	 * @param value
	 */
	public void rollupNetEndToEndTime(long value) {
		KAction parent = (KAction)getParent();
		if (parent!= null) {
			parent.rollupNetEndToEndTime(value);
		}
	}
	
	/**
	 * Called only in response to new end-to-end time information.
	 * The value provided is rolled up the action hierarchy.
	 * @param value
	 */
	public void addNetEndToEndTime(long value) {
		rollupNetEndToEndTime(value);
	}
	

	public KTransaction findTransaction() {
	    return findTransaction(null);
	}
	
	/**
	 * Here the search only forwards to the parent and yields null at the root.
	 */
	public KTransaction findTransaction(String transactionName) {
		KAction nextParent = (KAction) getParent();
		return (nextParent == null) ? null : nextParent.findTransaction(transactionName);
	}
	

	 public ILoop findLoop() {
		 return findLoop(null);
	 } 
	 

	 public ILoop findLoop(String loopName) {
		 KAction nextParent = (KAction) getParent();
		 return (nextParent == null) ? null : nextParent.findLoop(loopName);
	 }

	public KScript findScript(String scriptName) {
	    KAction nextParent = (KAction) getParent();
	    return (nextParent == null) ? null : nextParent.findScript(scriptName);
	}

	/**
	 * Runs the blocked processing of this action.
	 * <p>blocked() provides actions the chance to track blocked virtual users 
	 */

	public final void blockedAction() { 

		if (wouldLog(15)) {
			PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE,"RPXE1001I_FINESTR", 15,  //$NON-NLS-1$
					new String[] {"KAction " + getName() + " calling blocked()"}); //$NON-NLS-1$ //$NON-NLS-2$
		}

		blocked();

		if (wouldLog(15)) {
			PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE,"RPXE1001I_FINESTR", 15,  //$NON-NLS-1$
					new String[] {"KAction " + getName() + " returned from blocked()"}); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Recovers from an intermediate state due to being in Block state
	 * <p>blocked() provides actions the chance to track blocked virtual users 
	 */
	public void blocked() {}


	public long getBlockedTimeout() {
		return blockedTimeout;
	} 

	/**
	 * @param l a time duration in milliseconds
	 */
	public void setBlockedTimeout(long l) {
		blockedTimeout = l;
	}

	/**
	 * Sets state 6 and tells the parent without running finish(); executeAction() then only calls
	 * blockedAction().
	 */
	public void abandon() {
		actionState = 6;
		if (getParent() != null) {
			getParent().finish(this);
		}
	}   

	public Thread getWorkerThread() {
		return workerThread;
	}   

	public final IKSubsystem getSubsystem(String name) { 
		IKSubsystem result = null;

			if (Engine.getInstance() != null) {
				// Look up the desired subsystem among the registered subsystems.

				result = Engine.getInstance().findSubsystem(name);
			}	

		return result;
	}   

	public boolean getStopRequested() {
		return this.stopRequested;
	}

	public Object getFinishLock() {
		return finishLock;
	}

/**
 * Run method is executed on Thread gotten from dispatcher
 */
public void run() { 
    	// Workers from the dispatcher are KThreads. On any other thread the cast fails and the
    	// action runs through executeAction() without the worker bookkeeping.
    	try { // by the time this is run, our thread should be a KThread.
    		KThread kt = (KThread)Thread.currentThread();
    		IWorker w = (IWorker) kt;

			w.setAction(this);   	
    		
    		// normally set by executeAction, it's needed here because resets can cause threads to be dispatched
    		workerThread = kt;
			
			kt.updateJob(getName());
			kt.working = true;
			// A stop requested on this action or its parent skips execution. A started action runs
			// its finish processing; an unstarted one only tells the parent it is done.
			if (stopRequested || (getParent() != null && getParent().getStopRequested())) {
				if (hasStarted()) {
					finish();
				} else if (getParent() != null) {
					getParent().finish(this);
				}
			} else {
				executeAction();
			}
			// Reached only when no exception escaped; the worker is then marked idle.
			kt.working = false;
			kt.updateJob("Idle");		
    	}
    	catch (ClassCastException e) {
    		// executeAction will handle exceptions
    		executeAction();
    	}
	}

	@Deprecated
	public void addEventBehavior(RPTEvent ce, RPTEvent srcCe) {
		addEventBehavior(new RPTEventStructure(ce,srcCe,0));
	}	
	
	/**
	 * Event structures attached to this action; the lookups below search them before the parent's.
	 */
	private List<RPTEventStructure> eventList = new ArrayList<RPTEventStructure>(0);	
	public void addEventBehavior(RPTEventStructure eventStruct) {
		eventList.add(eventStruct);
	}

	@Deprecated
	public void registerEvent(RPTEvent ce, RPTEvent sideEffectEvent) {
		registerEvent(new RPTEventStructure(ce, sideEffectEvent,0));
	}	
	
	/**
	 * Events registered during the run, severe ones first, handled when the action finishes.
	 */
	private List<RPTEventStructure> registeredEventList = new ArrayList<RPTEventStructure>(0);

	/**
	 * The count of logged health failures lives in the virtual user's data area, so it spans all
	 * actions of that user. It rises only when the schedule agrees to log this failure.
	 */
	protected void setLogHealth() {				
		IDataArea da = findDataArea("VirtualUserDataArea");
		Integer num = (Integer)da.get(numFailsToLog);
		if (num == null) {
			num = new Integer(0);
		}
		if (Engine.getInstance().getSchedule().shouldLogHealthFailure(num, getVirtualUser())) {
			logHealthFailure = true;
			num = new Integer(num.intValue() + 1);
			da.put(numFailsToLog, num);
		}
	}
	
	/**
	 * An event without its own behavior borrows a copy of the nearest matching structure's
	 * behavior from this action or an ancestor. Clones leave the stored structures unchanged, and
	 * a failed clone falls back to the original object.
	 */
	public void registerEvent(RPTEventStructure eventStruct) {
		
		RPTEventStructure result = null;
		
		try {				
			// If the eventStruct has no behavior, see if we can borrow one 
			// from another event structure.
				
			if (eventStruct.getBehavior() == null) {
				 result = findEventStructureWithBehavior(eventStruct.getCondition());
				 if (result != null) {
					 result = result.clone();
				 }
			}
				
			if (result == null) {
				result = eventStruct.clone();
			}
		} catch (CloneNotSupportedException e) {
			result = eventStruct;
		}
		
		// Severe events go to the front, so processRegisteredEvents() handles them first; the
		// others keep arrival order.
		if (result.isSevere()) {
			registeredEventList.add(0, result);
		} else {
			registeredEventList.add(result);
		}
		// Counting needs level 100 to be reportable, and only structures with a condition are
		// counted.
		if (wouldReportStatistics(100)) {
			if (eventStruct.getCondition() != null) {
				EngineStats.getInstance().incrementErrorConditionStat(eventStruct);
				if (hasLogApiElement()) {
					CisternaAction wbElt = getLogApiElement();
					wbElt.registerEventCondition(eventStruct.getCondition().getStat(),eventStruct.getCondition().getMessage());
				}
			}
		}
		
		// Actions registering health failures
				
		if (eventStruct.getHealth() != 2) {
			
			// Health 2 skips health handling. Any value other than 1 is replaced by the health
			// defined for the same condition class up the tree, which may be none.
			if (eventStruct.getHealth() != 1) {
				eventStruct = findEventHealth(eventStruct);
			} 
			
			if (eventStruct != null
					&& eventStruct.getHealth() == 1) {
				// This goes up the tree and sets the failure on every container that wants it
				IContainer iter = getParent();
				// Every ancestor that is a HealthyContainer asking for health failures gets the
				// failure, not just the nearest one.
				while (iter != null) {
					if (iter instanceof HealthyContainer && ((HealthyContainer) iter).wantsHealthFailure()) {
						
						// Only the first failure of a container updates the log health.
						if (((HealthyContainer)iter).getHealthFailure() == null) {							
							// A container's first failure triggers setLogHealth(); later ones only
							// replace the stored failure.
							setLogHealth();							
						}
						
						((HealthyContainer)iter).setHealthFailure(eventStruct);
					}
					iter = iter.getParent();
				}
			}
		}
	}

	/**
	 * Conditions match by exact class name, so a subclass does not match its superclass. Entries
	 * with health 0 are skipped, and the nearest action's definition wins.
	 */
	public RPTEventStructure findEventHealth(RPTEventStructure failure) {
		Iterator<?> it = eventList.iterator();
		while (it.hasNext()) {
			RPTEventStructure next = (RPTEventStructure)it.next();
			if (failure.getCondition().getClass().getName().equals(next.getCondition().getClass().getName())) {
				if (next.getHealth() != 0) {
					return next;
				}
			}			
		}			
		if (getParent() != null && getParent() instanceof KAction) {
			return ((KAction)getParent()).findEventHealth(failure);
		}		
		return null;	
	}
	
	/**
	 * For each registered event with a behavior, builds the final message, turns off the
	 * behavior's own stack trace, counts it and hands it to TESUtil.throwException(), in list
	 * order.
	 */
	public void processRegisteredEvents() {
		dawnLog("process registered events");
		Iterator<RPTEventStructure> it = registeredEventList.iterator();
		while (it.hasNext()) {
			RPTEventStructure next = it.next();			
			if (next.getBehavior() != null) {
				
				StringBuilder str = new StringBuilder();					
				str.append(next.getMessage());
				// The comma follows only a non-empty message. Example: message "Timeout", log text
				// "Stop loop", loop "L1" gives "Timeout, Stop loop - L1".
				str.append(str.length() == 0 ? "" : ", ");
				str.append(next.getBehavior().getLogText());
				
				if (next.getBehavior() instanceof RPTLoopEvent) {
					String loopName = ((RPTLoopEvent)next.getBehavior()).getLoopName();
					if (loopName != null) {
						str.append(" - " + loopName);
					}					
					
				} else if (next.getBehavior() instanceof RPTStopTransactionEvent) {
					String transName = ((RPTStopTransactionEvent)next.getBehavior()).getTransName();
					if (transName != null) {
						str.append(" - " + transName);
					}
				}
				
				// The detail message is appended only when it differs from the message.
				if (!next.getMessage().equals(next.getBehavior().getDetailMessage())) {
					str.append("\n" + next.getBehavior().getDetailMessage());
				}
				
				// Only severity 1 conditions that show a stack trace get it, one frame per line
				// after a blank line.
				if (next.getCondition() != null 
						&& next.getCondition().isShowStackTrace()				
						&& next.getCondition().getSeverity() == 1) {
					// Get the stack trace
					StackTraceElement[] trace = next.getCondition().getStackTrace();
					str.append("\n\n");
					for (StackTraceElement ele : trace) {
						str.append(ele.toString() + "\n");
					}
				}
				
				next.getBehavior().setMessage(str.toString());
				// The stack trace, if wanted, is already part of the message.
				next.getBehavior().setShowStackTrace(false);
				
				
				// Keep track of the stats
				EngineStats.getInstance().incrementErrorBehaviorStat(next.getBehavior());
				if (hasLogApiElement()) {
					CisternaAction wbElt = getLogApiElement();
					wbElt.registerEventBehavior(next.getBehavior().getStat(),next.getBehavior().getLogText(), next.getBehavior().getMessage());
				}
				TESUtil.throwException(next.getBehavior());				
			}
		}			
	}

	/**
	 * Same exact class-name matching, searching this action first and then each ancestor.
	 */
	public RPTEventStructure findEventStructureWithBehavior(RPTEvent e) {
		Iterator<?> it = eventList.iterator();
		while (it.hasNext()) {
			RPTEventStructure next = (RPTEventStructure)it.next();
			if (e.getClass().getName().equals(next.getCondition().getClass().getName())) {
				if (next.getBehavior() != null) {
					
					return next;
				}
			}			
		}			
		if (getParent() != null && getParent() instanceof KAction) {
			return ((KAction)getParent()).findEventStructureWithBehavior(e);
		}		
		return null;
	}
	
	
	/**
	 * Returns a copy of the behavior so the caller can change it; if copying fails, the shared
	 * object itself is returned.
	 */
	public RPTEvent findEventBehavior(RPTEvent e) {
		if (e == null) {
			return null;
		}
		RPTEventStructure evt = findEventStructureWithBehavior(e);
		if (evt != null && evt.getBehavior() != null) {
			try {
				return evt.getBehavior().clone();
			} catch (CloneNotSupportedException cloneEx) {
				return evt.getBehavior();
			}
			
		}
		return null;
	
	}

	
	public void dawnLog(String msg) {
	}	

	/**
	 * "EnvironmentVariables" and "SystemProperties" read the process environment and system
	 * properties; any other name selects a data area. A NullVarObject stored by setValue with a
	 * null value reads back as null. So does any other value that is neither a string nor a core
	 * variable.
	 */
	public String getValue(String var, String loc) {
		if (loc.equals("EnvironmentVariables")) {
			return System.getenv(var);
		} else if (loc.equals("SystemProperties")) {
			return System.getProperty(var);
		} else {
			IDataArea da = getVarDataArea(loc);
			if (da == null) {
				return null;
			}
			Object obj = da.get(var);
			if (obj instanceof String || obj == null) {
				return (String)obj;
			} else if (obj instanceof IKDCCoreVar) {
				return (String)((IKDCCoreVar)obj).getValue();				
			}
			return null;
		}
	}
	
	/**
	 * An existing core variable is updated in place; otherwise a null value is stored as a
	 * NullVarObject marker. System.setProperty rejects a null value with NullPointerException.
	 */
	public void setValue(String var, String loc, String value) {
		if (loc.equals("EnvironmentVariables")) {
			EnvironmentVariableSetter.setEnv(var, value);
		} else if (loc.equals("SystemProperties")) {
			System.setProperty(var, value);
		} else {		
			IDataArea da = getVarDataArea(loc);
			Object current = da.get(var);
			if (current != null && current instanceof IKDCCoreVar) {
				((IKDCCoreVar)current).setValue(value);
			} else {
				if (value == null) {
					da.put(var, new NullVarObject());
				} else {
					da.put(var, value);
				}
			}
			
		}
	}
	
	/**
	 * The area is resolved in order: one found by name, then this action if it is a data area of
	 * that name, then a new area registered on the nearest KContainer, starting with this action.
	 * Variables live in a nested VARSTORAGE area created on first use: loc "X" keeps var v inside
	 * X's RPT_VAR_STORAGE entry.
	 */
	protected IDataArea getVarDataArea(String loc) {
		IDataArea realda = findDataArea(loc);
		// If we can't find the 
		// data area then assume the in memory
		if (realda == null) {
		
			// if our object is a data area use the object			
			if (this instanceof IDataArea && getName().equals(loc)) {
				realda = (IDataArea)this;
			} else {
				realda = new DataArea(loc);
				KAction iter = this;
				while (iter != null && (!(iter instanceof KContainer))) { 
					iter = (KAction)iter.getParent();
				}
				// With no KContainer at or above this action, the new area has nowhere to live and
				// null is returned.
				if (iter == null) {
					return null;
				}				
				// We need to find a KContainer somewhere 
				// near by in the VU 
				if (iter instanceof KContainer) {
					((KContainer)iter).addDataArea(realda);
				}
			}								
		}
		
		// The real DA is where we will store all these
		// persistent values. They will appear nested
		// so we don't need to worry about collision.
		IDataArea da = (IDataArea)realda.get(VARSTORAGE);
		if (da == null) {
			da = new DataArea(VARSTORAGE);
			realda.put(VARSTORAGE, da);
		}
		return da;
	}


	// Action completed or not?
	private boolean completedAction = true;

	public boolean isCompletedAction() {
		return completedAction;
	}

	// these static member variables limit garbage creation
	static String abnormalCompleteLazyInit = null;
	/**
	 * The text is loaded once and shared by all instances.
	 */
	static synchronized String getAbnormalComplete() {
		if (abnormalCompleteLazyInit == null) {
			abnormalCompleteLazyInit = KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("RPT_EVT_ABNORMAL_COMPLETE");  //$NON-NLS-1$
		}
		return abnormalCompleteLazyInit;
	}
	
	public void setNotCompleted(Throwable t) {
		// A null throwable keeps the previous reason; a throwable without a localized message sets
		// it to "".
		if (t != null && (byPhrase = t.getLocalizedMessage()) == null)
			byPhrase = "";
		completedAction = false;
	}

	public void setCompleted() {
		completedAction = true;
	}

	public String getExitReason() {
		// The fixed text, a newline, then the reason, which may be empty.
		return new String(getAbnormalComplete() + "\n" + byPhrase); //$NON-NLS-1$
	}
	
	/**
	 * Also replaces originalPermits, so resetAction() restores this count rather than the
	 * constructor's.
	 */
	public void setNumberPermits(int permits, boolean consumeNeeded) {
		this.permits = permits;
		originalPermits = permits;
		consumePermits = consumeNeeded;
	}

	/**
	 * Replaces this action's element with the shared activity's and returns the share id. With no
	 * element it returns null and changes nothing.
	 */
	public String shareLogElement() {
		CisternaAction activity = getLogApiElement();
		if (activity == null) {
			return null;
		}
		ISharedActivity<CisternaAction> shared = RPTCisternaFluentFactory.INSTANCE.shareAction(activity);
		String retId = shared.getShareId();
		this.setLogApiElement(shared.getActivity());
		return retId;
	}
}
