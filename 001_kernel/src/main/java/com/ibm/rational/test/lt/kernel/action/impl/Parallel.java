package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.NotImplementedException;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.IKExceptionHandler;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;
import com.ibm.rational.test.lt.kernel.impl.Messages;
import com.ibm.rational.test.lt.kernel.logging.impl.KLog;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.util.Generator;
import com.ibm.rational.test.lt.kernel.util.SmallerFootprintHashMap;

import java.util.Map;

import org.eclipse.hyades.test.common.event.TypedEvent;

/**
 * Container that runs its children concurrently. If "initially" children exist, they run one at a
 * time first, and the remaining children are dispatched together only after the last of them
 * finishes.
 */
public class Parallel extends Container {

	/**
	 * Timeout handed to each child's stopAction by stopChildren.
	 */
	private final int STOPCHILDREN_TIMEOUT = 1000;

	public Parallel(IContainer parent, String name, String id) {
		super(parent, name, id);
	}

	public Parallel(IContainer parent, String name) {
		this(parent, name, Generator.getId());
	}

	public Parallel(IContainer parent) {
		this(parent, "");
	}

	// dispatch all remaining children at once
	protected void dispatchParallel() {
		if (debug) {
			String name = getName();
			if (name == null || name.equalsIgnoreCase("")) {
				name = getId();
			}
			KLog.log("Parallel " + name + " survey of children at first dispatch");
			survey();
		}
		// Drains every remaining child. Each child gets this container on its dispatch list before
		// it is dispatched, so the link exists before the child can run and finish.
		for (IKAction tAction = next(); tAction != null; tAction = next()) {
			((KAction) tAction).getDispatchList().add(this);
			Kernel.getDispatcher().dispatch(tAction);
		}
	}

	public void execute() {
		synchronized (this) {
			// Preconditions: no current child, and the container has started but not finished.
			// Otherwise NotImplementedException.
			if (current() != null) {
				throw new NotImplementedException(Messages.getString("Parallel.kernel_action_current_action_should_be_null"));
			}
			if (!hasStarted() || hasFinished()) {
				throw new NotImplementedException(Messages.getString("Parallel.kernel_action_current_action_called_out_of_order"));
			}
			reportStart();
			// Initially children go through dispatch() one by one; finish(child) switches to
			// dispatchParallel once the last of them completes.
			if (getLastInitiallyChild() != null) {
				initiallyMode = true;
				dispatch();
			} else {
				dispatchParallel();
			}
		}
	}

	public boolean timeToStop() {
		return timeToStop(0);
	}

	public boolean timeToStop(int count) {
		// Stop once every child is finished, no exception handler is still running, and, under
		// manualStop, a stop was requested. count lets a caller count that many more children as
		// already finished.
		if ((getChildrenFinished() + count == getChildCount()) && (exceptionHandlers.isEmpty())
				&& (!manualStop || stopRequested)) {
			return true;
		}
		return false;
	}

	public void preFinish() {
		// After forceStop, wrapUp is skipped because forceStop calls finish itself.
		if (forcingStop == false)
			wrapUp();
	}

	protected void doFinally() {
		// if a finally actions exists - let it take over
		if (getFinally() != null) {
			getFinally().executeAction();
		} else
			// no finally action - finish now
			synchronized (this) {
				finish();
			}
	}

	/**
	 * Keyed by the handler's action. A non-empty map keeps timeToStop false until every handler
	 * action finishes.
	 */
	private Map exceptionHandlers = new SmallerFootprintHashMap();

	protected void setExceptionHandler(IKExceptionHandler eh) {
		exceptionHandlers.put(eh.getAction(), eh);
	}

	// handlers are tracked per action in exceptionHandlers instead
	protected IKAction getExceptionHandlerAction() {
		return null;
	}

	protected void reportChildDeath(KException ke, IKAction thrower) {
		String errorMessage = pdLog.prepareMessage(subComp, "RPXE0100W_CHILDTHROWABLE", 0x45,
				new String[] { thrower.getName(), ke.getException().toString() });
		reportMessage(errorMessage + "\n\n" + ke.stackTrace(), 1);
		pdLog.log(subComp, "RPXE0100W_CHILDTHROWABLE", 0x45, new String[] { thrower.getName(), ke.toString() },
				ke.getException());
	}

	protected void handleException(KException ke, IKAction thrower) {
		// check for ordinary exception handler - execute immediately, no
		// attempt to stop siblings
		IKExceptionHandler handler = findExceptionHandler(ke.getException());
		if (handler != null) {
			executeExceptionHandler(handler, ke);
		} else {
			// check for exception handler with stop - stop siblings and then
			// execute exception handler
			handler = findExceptionHandler(ke.getException(), true);
			// A stop handler first stores the exception as pending and then stops the siblings, so
			// the exception is still held after the stop.
			if (handler != null) {
				setPendingException(ke);
				stopAction();
			} else {
				// no exception handlers to handle the exception -- report the
				// children's death and let it rip
				reportChildDeath(ke, thrower);
			}
		}
	}

	/**
	 * Three kinds of completion: the finally child, an exception-handler action, and an ordinary
	 * child. Only ordinary children are removed and counted as finished.
	 */
	public synchronized void finish(IKAction child) {
		if (child == getFinally()) {
			if (((KAction) child).getPendingException() != null)
				setPendingException(((KAction) child).getPendingException());
			// only wrapUp calls the finally. Must set finished
			synchronized (this) {
				finish();
			}
		} else {
			// A handler that throws sets a new pending exception and stops the whole container.
			if (exceptionHandlers.containsKey(child)) {
				// remove the handler
				IKExceptionHandler h = (IKExceptionHandler) exceptionHandlers.remove(child);
				h.release(this);
				// a handler managed to throw something!
				if (((KAction) child).getPendingException() != null) {
					setPendingException(((KAction) child).getPendingException());
					stopAction();
				}
			} else {
				getContainerChildrenCounter().setValue(child.executionTime());
				remove(child);
				incrementChildrenFinished();
				if (((KAction) child).getPendingException() != null) {
					handleException(((KAction) child).getPendingException(), child);
				}
			}
			// if we're done
			if (timeToStop()) {
				// Run finally
				doFinally();
			} else if (initiallyMode) {
				// Still running a series of initially actions
				if (child == getLastInitiallyChild()) {
					// Time to do all remaining parallel children
					initiallyMode = false;
					dispatchParallel();
				} else {
					// Run next initially condition
					dispatch();
				}
			}
		}
	}

	public TypedEvent getStartEvent() {
		return null;// we don't need to capture this particular event
	}

	public TypedEvent getStopEvent() {
		return null;// we don't need to capture this particular event
	}

	@Override
	public void reportStopMessage() {
		// We don't report Parallels
	}

	public void stopChildren(boolean actGlobally) {
		IKAction[] kids = getActionsArray();
		for (int i = 0; i < kids.length; i++) {
			KAction child = (KAction) kids[i];
			child.stopAction(STOPCHILDREN_TIMEOUT);
		}
	}

	public void stop() {
		// Set before the children are stopped, so timeToStop can return true for a manualStop
		// container.
		stopRequested = true;
		if (wouldLog(15)) {
			pdLog.log(this.subComp, "RPXE1001I_FINESTR", 15, new String[] {"Parallel container '" + this.getName() + "' received request to stop"});
		}
		reportStopMessage();
		stopChildren(false);

	}

	@Override
	public void reportForcedStopMessage() {
		// We don't report forced stops for Parallels
	}

	private boolean forcingStop = false;

	public void forceStop() {
		forcingStop = true;
		reportForcedStopMessage();
		IKAction[] kids = getActionsArray();
		if (wouldLog(49)) {
			pdLog.log(this.subComp, "RPXE0001W_INFOSTR", 49, new String[] {"*** " + getName() 
					+ " forceStop(), sending like to " + kids.length + " children   <"
					+ Thread.currentThread().getName() + ">"});
		}
		// Children are force-stopped from a snapshot array, then this container finishes at once
		// without running doFinally.
		for (int i = 0; i < kids.length; i++) {
			KAction child = (KAction) kids[i];
			child.forceStop();
		}
		finish();
	}

	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	private boolean initiallyMode = false;
}
