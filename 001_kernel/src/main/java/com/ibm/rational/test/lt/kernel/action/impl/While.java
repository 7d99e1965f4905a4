package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.ICondition;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.IKExceptionHandler;
import com.ibm.rational.test.lt.kernel.action.ILoop;
import com.ibm.rational.test.lt.kernel.action.IWhile;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.fluent.CisternaLoop;
import com.ibm.rational.test.lt.kernel.fluent.CisternaLoopIteration;
import com.ibm.rational.test.lt.kernel.fluent.CisternaUtil;
import com.ibm.rational.test.lt.kernel.fluent.RPTCisternaFluentFactory;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.impl.IInternalHistory;
import com.ibm.rational.test.lt.kernel.services.RPTBreakLoopEvent;
import com.ibm.rational.test.lt.kernel.services.RPTContinueLoopEvent;
import com.ibm.rational.test.lt.kernel.services.RPTDataPoolEOFEvent;
import com.ibm.rational.test.lt.kernel.services.RPTLoopEvent;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;
import com.ibm.rational.test.lt.kernel.util.Generator;

import org.eclipse.hyades.test.common.event.TypedEvent;

/**
 * A While Loop that iterates zero to n times.
 */

public class While extends HealthyContainer implements IWhile {

	/**
	 * Constructor.
	 * @param parent the parent Container that contains this loop
	 */

	public While (IContainer parent, String name, String id) {
		super(parent, name, id);

		condition = null;
		continueLoop = false;
		breakLoop    = false;
		loopIteration = 1;

		// Resetting here clears both flags, empties the children and sets the iteration to 1
		// before the catch handlers are added.
		reset ();

		// the actions it takes to add the loop exception controls
		addCatch (new KExceptionHandler (RPTLoopEvent.class,
				new KCatchRPTEvent (this, "RPTLoopEvent Catch Action")));

		addCatch (new KExceptionHandler (RPTDataPoolEOFEvent.class,
				new KCatchRPTEvent (this, "RPTDataPoolEOFEvent Catch Action")));
	}

	/**
	 * Constructor.
	 * @param parent the parent Container that contains this loop
	 */
	public While (IContainer parent, String name) {
		this(parent, name, Generator.getId());
	}
	/**
	 * Constructor.
	 * @param parent the parent Container that contains this loop
	 */
	public While (IContainer parent) {
		this (parent, "");
	}

	/**
	 * Reset the action before reexecuting.
	 */
	public void reset () {
		super.reset();
		resetBreak();
		resetContinue();
		loopIteration = 1;
	}


	/**
	 * Sets the condition object that specifies the evaluation conditions of the loop.
	 * @param condition Condition object that specifies evaluation conditions of the loop
	 */
	public void setCondition (ICondition condition) {
		this.condition = condition;
	}

	/**
	 * Returns the ICondition object that specifies the evaluation conditions of the loop.
	 * @return ICondition  Condition object
	 */
	public ICondition getCondition () {
		return condition;
	}

	/**
	 * Used to exit the loop. Use breakLoop() to exit from anywhere inside of
	 * the loop. Does NOT increase the iteration number.
	 */
	public void breakLoop () {
			// The guard makes repeated calls report the loop end and count the exit only once
			// until resetBreak.
			if (!breakLoop) {
				reportLoopEnded(false);
				exitDataStat.increment();
			}
			breakLoop = true;
	}

	/**
	 * Continue to the next iteration. Can be called from inside the loop.
	 * The rest of the iteration after the call to this method will be skipped,
	 * and the evaluation of the loop condition will determine if the loop
	 * continues.
	 */
	public void continueLoop() {
		// Counts the iteration exit at most once per iteration; resetContinue clears the flag.
		if (!continueLoop) {
			exitIterDataStat.increment();
		}
		continueLoop = true;
	}

	/**
	 * Checks if the loop has been broken using breakLoop().
	 *
	 * @return true if the loop was broken
	 * @see #breakLoop
	 */
	public boolean isLoopBroken () {
		return breakLoop;
	}

	/**
	 * Checks if the loop was continued with continueLoop().
	 *
	 * @return boolean true if the loop was continued
	 */
	public boolean isLoopContinued () {
		return continueLoop;
	}

	/**
	 * Resets the break flag.
	 *
	 * @see #breakLoop
	 */
	public void resetBreak(){
		breakLoop = false;
	}

	/**
	 * Resets the continue flag so the loop can continue processing.
	 *
	 * @see #continueLoop
	 */
	public void resetContinue() {
		continueLoop = false;
		// remove all children so can start again.
		IKAction kids[] = getActionsArray();
		for (int ii = 0; ii < kids.length; ++ii) {
			remove(kids[ii]);
		}
	}

	private ICondition condition;

	private boolean continueLoop;

	private boolean breakLoop;

	private int loopIteration;

	private long timeStarted;

	private StringBuffer status = new StringBuffer();


	/**
	 * condition is dereferenced without a null check, so it must be set before execution; evaluate
	 * alone treats a null condition as false.
	 */
	public void execute() {
		timeStarted = Time.timeInTest();
		condition.startUp();

		// Setup the statistics objects for this loop here.
		initLoopStats();

		attemptDataStat.increment();
		// With a false condition the loop runs zero times: one attempt and one completion are
		// counted and no iteration statistic moves.
		if (!evaluate()) {
			reportLoopEnded(true);
			// Update statistics
			completeDataStat.increment();
			finish();
		} else
			executeLoop();
	}

	/*
	 * Runs one iteration of the loop. The first execution
	 * goes through execute(). Subsequent iterations
	 * are started directly through here.
	 */
	public void executeLoop () {
		// An iteration counted as completed here may still fail later; setNotCompleted then takes
		// that count back once, so the net change is 0.
		shouldDecrement = false;
		super.resetContainer();
		super.start();
		super.execute();

		// Update statistics
		if (isCompletedAction()) {
			shouldDecrement = true;
			completeIterDataStat.increment();
		}
	}

	boolean shouldDecrement = false;

	public void setNotCompleted(Throwable t) {
		if (shouldDecrement) {
			completeIterDataStat.decrement();
			shouldDecrement = false;
		}
		super.setNotCompleted(t);
	}

	/**
	 * Evaluates the condition and returns the result.
	 */
	public boolean evaluate (){
		if(getCondition() != null) {
			getCondition().execute();
			if (getCondition().getResultBoolean()) {
				return true;
			}
		}
		return false;
	}

	public void preFinish () {
		wrapUp ();
		preFinishLogApi();
	}

	/**
	 * Finish () receives finish from children that have completed.
	 */
	public void finish (IKAction child) {
		if (child == getFinally ()) {
			if (((KAction)child).getPendingException() != null) {
				setPendingException(((KAction)child).getPendingException());
			}
			finish ();
		} else if (child == getExceptionHandlerAction ()) {
			getExceptionHandler().release(this);
			// three scenarios
			//    1. No pendingException (no problem)
			//    2. One thrown during catch (no problem either)
			if (((KAction)child).getPendingException() != null) {
				setPendingException(((KAction)child).getPendingException());
				doFinally (); // finish the loop
			} else {
				//    3. break/continue occurred (resetBreak and/or resetContinue)
				KException ke = ((KAction)child).getActiveException();
				Throwable t;
				if (ke != null) {
					t = ke.getException();
				} else {
					t = null;
				}
				// A continue event ends only the current iteration; the condition then decides
				// whether another runs.
				if (t != null && t instanceof RPTContinueLoopEvent) {
					if (hasLogApiElement() && shouldUseLocallyLogApi()) {
						reportIterationEnded(false);
					}
					exitIterDataStat.increment();
					doContinue();
				} else {
					// scenario 2 or 3 requires loop to end. We distinquish by the kind of event
					if (t instanceof RPTBreakLoopEvent) {    // Only increment the exits stat if the exception is BreakLoop
						if (hasLogApiElement() && shouldUseLocallyLogApi()) {
							reportIterationEnded(false);
							reportLoopEnded(false);
						}
						exitDataStat.increment();
						exitIterDataStat.increment();
					}
					doFinally ();
				}
			}
		} else {
			recordChildExecutionTime(child);
			remove (child);

			if (((KAction)child).getPendingException() != null) {
				handleException (((KAction)child).getPendingException(), child);
			} else {
				// Short-circuit order matters: the finished-children counter advances only when
				// neither break nor continue is set, and the next child is dispatched until all
				// have finished.
				if (!isLoopBroken() && !isLoopContinued() && incrementChildrenFinished() != getChildCount())
					dispatch ();
				else if (isLoopBroken()) {
					// The exit was already counted in breakLoop, so only the flag is cleared
					// before running the finally part.
					resetBreak();
					doFinally ();
				}else {
					if (hasLogApiElement() && shouldUseLocallyLogApi()) {
						reportIterationEnded(true);
					}
					doContinue ();
				}
			}
		}
	}

	private CisternaLoop initialCisternaLoop;
	
	private void reportLoopEnded(boolean completed) {
		// Clearing the field reports completed or exited at most once, and afterwards
		// preFinishLogApi no longer restores it.
		if (initialCisternaLoop != null) {
			if (completed) {
				initialCisternaLoop.completed();
			} else {
				initialCisternaLoop.exited();
			}
			initialCisternaLoop = null;
		}
	}
	
	private boolean currentIterationEnded;
	
	private void reportIterationEnded(boolean completed) {
		CisternaAction currentActivity = getLogApiElement();
		// The flag keeps the first outcome per iteration, so the call in doContinue does not
		// override an earlier exited report; createWhileIteration clears it.
		if (currentActivity instanceof CisternaLoopIteration && !currentIterationEnded ) {
			CisternaLoopIteration iteration = (CisternaLoopIteration) currentActivity;
			if (completed) {
				iteration.completed();
			} else {
				iteration.exited();
			}
		currentIterationEnded = true;	
		}
	}
	
	/*
	 * doContinue evaluates the loop condition and decides whether
	 * to re-iterate the loop, or to continue forward.
	 */
	protected void doContinue () {
		reportHealthyStats();
		resetHealthContainer();
		reportIterationEnded(true);
		// A stop request ends the loop without counting a completion or reporting the loop as
		// ended.
		if (!evaluate() || stopRequested || stopAtYourConvenienceRequested) {
			if (!stopRequested && !stopAtYourConvenienceRequested) {
				reportLoopEnded(true);
				// Update the complete statistics...
				completeDataStat.increment();
			}
			doFinally ();
		} else {
			resetContinue();
			incrementIteration();
			executeLoop ();
		}
	}

	/**************
	 * Statistics *
	 *------------*/

	private IStatTree rootStat;
	private IStatTree loopStat;
	private IStatTree iterStat;
	private IStatTree completeStat;
	private IStatTree attemptStat;
	private IStatTree exitStat;
	private IScalar completeDataStat;
	private IScalar attemptDataStat;
	private IScalar exitDataStat;
	private IScalar completeIterDataStat;
	private IScalar attemptIterDataStat;
	private IScalar exitIterDataStat;

	// Per-iteration statistics
	private IStatTree completeIterStat;
	private IStatTree attemptIterStat;
	private IStatTree exitIterStat;

	private void initLoopStats() {
		// Statistics are looked up only while rootStat is null, so later executions reuse the same
		// scalars. The tree is Loops/{Iterations, Completed, Attempts, Exited} and
		// Iterations/{Completed, Attempts, Exited}, each holding a scalar per loop name.
		if(rootStat == null) {
			// Get the statistics reference
			rootStat = getStatTree();
			if (rootStat != null) {
				// Add ourselves to the root
				loopStat = rootStat.getStat ("Loops", StatType.STRUCTURE);
				iterStat = loopStat.getStat ("Iterations", StatType.STRUCTURE);
				completeStat = loopStat.getStat ("Completed", StatType.STRUCTURE);
				attemptStat = loopStat.getStat ("Attempts", StatType.STRUCTURE);
				exitStat = loopStat.getStat ("Exited", StatType.STRUCTURE);
				completeIterStat = iterStat.getStat ("Completed", StatType.STRUCTURE);
				attemptIterStat = iterStat.getStat ("Attempts", StatType.STRUCTURE);
				exitIterStat = iterStat.getStat ("Exited", StatType.STRUCTURE);
			}
			// This will init the health statistic
			super.initStats(loopStat);
			completeDataStat = completeStat.getScalar(name);
			attemptDataStat = attemptStat.getScalar(name);
			exitDataStat = exitStat.getScalar(name);

			iterStat.getStat(name, StatType.STRUCTURE);

			completeIterDataStat = completeIterStat.getScalar(name);
			attemptIterDataStat = attemptIterStat.getScalar(name);
			exitIterDataStat = exitIterStat.getScalar(name);
		}
	}

	public void incrementIteration(){
		containerTestLogComplete();
		IInternalHistory history = (IInternalHistory) getHistory();
		// Invalidate childs connecting events...
		history.clearPending(this);
		// Update the new start event...
		setStartHistoryId(null);
		loopIteration++;
	}

	public int getLoopIteration() {
		return loopIteration;
	}

	public TypedEvent getStartEvent() {
		TypedEvent re = new TypedEvent();
		String name = getName();
		re.setEventType("com.ibm.rational.test.lt.loopIterationStart");
		// loopIteration starts at 1, so the third pass of a loop named "L" is named "L[3]"; an
		// empty name gives "[3]".
		re.setName(name + "[" + getLoopIteration() + "]");
		re.setText(null);
		if (hasLogApiElement() && shouldUseLocallyLogApi()) {
			CisternaLoopIteration iteration = createWhileIteration();
			if (iteration != null) {
				iteration.attempt();
			}
		}
		// Called once per iteration start, so iteration attempts equal the number of iterations
		// begun.
		attemptIterDataStat.increment();
		return re;
	}

	private CisternaLoopIteration createWhileIteration () {
		boolean canLog = getVirtualUser() != null && getVirtualUser().getAbideHistory();
		
		if (canLog && CisternaUtil.isCisternaActivated()) {
			CisternaLoopIteration iteration = RPTCisternaFluentFactory.getInstance().createLoopIteration(initialCisternaLoop, getName(), getLoopIteration());
			this.currentIterationEnded = false;
			setLogApiElement(iteration);
			return iteration;
		}
		return null;
	}
		
	public TypedEvent getStopEvent() {
		TypedEvent re = new TypedEvent();
		// An empty name is sent as null.
		String name = getName().length() > 0 ? getName() : null;
		re.setEventType("com.ibm.rational.test.lt.loopStop");
		re.setName(name);
		re.setText(null);
		if (!isCompletedAction())
			re.setText(getExitReason());
		return re;
	}

	public boolean rollUpVerdicts() {
		return super.passThroughRollUp();
	}

	/**
	 * Searches for a loop that matches the given loop name.
	 *
	 * @param loop loop name, null, "INNERMOST", "OUTERMOST"
	 * @return Loop object
	 * @see com.ibm.rational.test.lt.kernel.action.IWhile#breakLoop
	 */
	public ILoop findLoop(String loop){
		// Null and "INNERMOST" resolve to the nearest loop; "OUTERMOST" climbs to the topmost
		// loop, falling back to this one; any other name is searched up the parents and yields
		// null at the top.
		if (loop == null)
			return this;
		if(loop.equals(getName()))    return this;
		// Special cases for INNERMOST & "OUTERMOST"
		if(loop.equals("INNERMOST")) return this;
		if(loop.equals("OUTERMOST")) {
			// See if we have a parent
			ILoop l = null;
			if (getParent() != null)
				// If there are no loops above, null is returned.
				l = ((KAction)getParent()).findLoop(loop);
			if (l == null)
				l = this;
			return l;
		}
		return getParent() == null ? null : ((KAction)getParent()).findLoop(loop);
	}

	protected IKExceptionHandler findExceptionHandler (Throwable e) {
		boolean mine = true;
		// A loop event aimed at a loop with another name gets no handler here, so it passes
		// outward; an event with no target is handled by this loop.
		if (e instanceof RPTLoopEvent) {
			ILoop target = ((RPTLoopEvent)e).getTargetLoop();
			mine = target == null || target.getName().equals(getName());
		}
		return mine ? super.findExceptionHandler(e) : null;
	}

	public long getTimeStarted() { return timeStarted; }

	public String status () {
		status.setLength(0);
		status.append(super.status());
		status.append(" iteration=" + loopIteration);
		return status.toString();
	}
	
    public void executeAction() {
    	// Keeps the loop-level log element before iterations replace it through setLogApiElement;
    	// preFinishLogApi restores it. The cast assumes the element is a CisternaLoop.
    	if (getLogApiElement() != null) {
    		initialCisternaLoop = (CisternaLoop) getLogApiElement();
    	}
    	super.executeAction();
    }
    
    public void preFinishLogApi() {
    	if (initialCisternaLoop != null) {
    		setLogApiElement(initialCisternaLoop);
    	}
    }
    
    @Override
    public void postFinish() {
    	super.postFinish();
    }
}
