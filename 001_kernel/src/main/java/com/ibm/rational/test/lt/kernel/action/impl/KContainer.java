/*
 * Runs an ordered list of child actions one at a time and collects what they report. execute()
 * writes a start event and dispatches the first child. Each completion comes back through
 * finish(IKAction), which removes the child, counts it, and then does one of three things:
 * dispatches the next child, routes a pending exception to a matching catch handler, or runs the
 * finally container. Child verdicts are tallied by kind. At wrap-up the tallies are either
 * reported as roll-up verdict events under this container's start event or handed to the parent.
 * Think time, timeout, test-log permission and history ids use this container's own setting, or
 * walk up the parent chain when it is unset.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.ICounter;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.NotImplementedException;
import com.ibm.rational.test.lt.kernel.action.ActionException;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.IKExceptionHandler;
import com.ibm.rational.test.lt.kernel.action.IKThinkControl;
import com.ibm.rational.test.lt.kernel.action.IKTimeoutControl;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.impl.Messages;
import com.ibm.rational.test.lt.kernel.io.impl.KChannel;
import com.ibm.rational.test.lt.kernel.logging.impl.IInternalHistory;
import com.ibm.rational.test.lt.kernel.logging.impl.KLog;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.services.RPTContinueEvent;
import com.ibm.rational.test.lt.kernel.util.ContainerCompleteEvent;
import com.ibm.rational.test.lt.kernel.util.Generator;
import com.ibm.rational.test.lt.kernel.util.RollUpVerdictEvent;
import com.ibm.rational.test.lt.kernel.util.Trinary;

import java.lang.reflect.Constructor;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.TypedEvent;
import org.eclipse.hyades.test.common.event.VerdictEvent;

/**
 * Implements the container, think-control and timeout-control interfaces itself, so a lookup from
 * a child stops at the nearest ancestor that has the setting.
 */
public abstract class KContainer extends KAction implements IContainer,
		IKThinkControl, IKTimeoutControl {
	// This list is a list of child actions.
	protected List<IKAction> children;
	/**
	 * finish(IKAction) counts finished children here, and timeToStop compares the count with
	 * childCount; rewind sets it to 0. The position field childIndex below is -1 before the first
	 * next() and is pre-incremented by next().
	 */
	private int childrenFinished; // This is a count of the
	// number of children finished
	private int childIndex;
	/**
	 * add and addFirst increment this, and resetContainer sets it to the list size. remove does
	 * not lower it, so during a run it still counts children that have finished and been removed.
	 */
	private int childCount;
	/**
	 * Set by reportStart. While null, getParentHistoryId falls through to the ancestors and
	 * reportingRollUp passes the tallies up instead of reporting them.
	 */
	private String startHistoryId = null;
	/**
	 * Any think setter turns this on; while it is off, getThinkActual defers to the parent.
	 */
	private boolean thinkControlOn = false;
	/**
	 * getThinkActual treats 1 as fixed, 2 as percentage and 3 as randomized; any other value keeps
	 * the requested time, subject only to thinkMax.
	 */
	private int thinkScheme = 0;
	private long thinkFixed = 0;
	/**
	 * A negative value means no cap.
	 */
	private long thinkMax = -1;
	/**
	 * These three percentages default to 100, which leaves the requested think time unchanged.
	 */
	private int thinkPercentage = 100;
	private int thinkLowerLimitPercentage = 100;
	private int thinkUpperLimitPercentage = 100;
	protected boolean isVirtualUser = false;
	private long timeoutDuration = -1; // timeout for contained actions; negative means inherit from parent
	/**
	 * A negative value means inherit from the parent, the same as timeoutDuration.
	 */
	private int timeoutScheme = -1;
	protected boolean manualStop = false; // this is set only by a manual stop

	private List<IDataArea> dataAreas; // user extended data areas

	/**
	 * status() clears and refills this one buffer on every call.
	 */
	private StringBuffer status = new StringBuffer();

	protected boolean stopAtYourConvenience;

	protected boolean stopAtYourConvenienceRequested;

	/**
	 * Kept ordered by addCatch so that a handler for a subclass sits before any handler for its
	 * superclass; findExceptionHandler takes the first match.
	 */
	private ArrayList<IKExceptionHandler> exceptionHandlers = new ArrayList<IKExceptionHandler>(
			1);

	/**
	 * The handler whose action is currently running. It is set by executeExceptionHandler and
	 * cleared by wrapUp; finish(IKAction) compares a finishing child against its action.
	 */
	private IKExceptionHandler exceptionHandler = null;

	/**
	 * The first action passed to addInitially. Later calls prepend in front of it, so it ends up
	 * as the last of the initially actions.
	 */
	private IKAction lastInitiallyChild = null;

	protected class InitiallyLock
	{
	}

	/**
	 * Created lazily by addFinally. While null, doFinally goes straight to finish().
	 */
	private IContainer finalContainer = null;

	/**
	 * Both counters are registered in the constructor before resetContainer runs, so its loop over
	 * getCounters resets them.
	 */
	private ICounter containerTimeCounter = Kernel.getCounterFactory().getCounter();

	private ICounter containerChildrenCounter = Kernel.getCounterFactory().getCounter();

	/**
	 * Runs super first, then builds the lists and counters, then resetContainer and resetRollUp.
	 * After that childIndex is -1, childCount is 0 and all verdict tallies are cleared.
	 */
	public KContainer(IContainer parent, String name, String id)
	{
		super(parent, name, id);

		// The synchronized wrapper guards single calls only. Iteration still needs an explicit
		// lock on children, which the methods below take.
		children = Collections.synchronizedList(new ArrayList<IKAction>());
		containerTimeCounter.setName("elapsed-time"); //$NON-NLS-1$
		containerChildrenCounter
				.setName("child-execution-time"); //$NON-NLS-1$
		addCounter(containerTimeCounter);
		addCounter(containerChildrenCounter);

		dataAreas = Collections
				.synchronizedList(new ArrayList<IDataArea>(1));

		resetContainer();
		resetRollUp();
	}

	public KContainer(IContainer parent, String name)
	{
		// Gives the container a fresh generated id.
		this(parent, name, Generator.getId());
	}

	public KContainer(IContainer parent)
	{
		// Uses an empty name with a generated id.
		this(parent, ""); //$NON-NLS-1$

	}

	/**
	 * Once stopRequested is set, new children are silently dropped. The action is reparented to
	 * this container when needed, and the cast assumes every child is a KAction.
	 */
	@Override
	public void add(IKAction action)
	{
		synchronized (children)
		{
			if (!stopRequested)
			{
				children.add(action);
				childCount++;
				if (action.getParent() != this)
				{
					((KAction) action).setParent((IContainer) this);
				}
			}
		}
	}

	/**
	 * Prepends without checking stopRequested; addInitially relies on this to put initially
	 * actions before the regular children.
	 */
	private void addFirst(IKAction action)
	{
		synchronized (children)
		{
			children.add(0, action);
			childCount++;
		}
		if (action.getParent() != this)
		{
			((KAction) action).setParent((IContainer) this);
		}
	}

	/**
	 * Decrements childIndex, not childCount. A finished child is the current one, so after its
	 * removal next() pre-increments back to the same index, which now holds the following child.
	 * Example: [A,B,C] with index 0 while A runs; removing A gives [B,C] and index -1, and next()
	 * returns B. This method always returns true.
	 */
	@Override
	public boolean remove(IKAction action)
	{
		synchronized (children)
		{
			children.remove(action);
			childIndex--;
		}
		return true;
	}

	/**
	 * Depth first: a nested mismatch is returned before the child itself is checked. The result is
	 * the first action whose parent is not the container that holds it, or null when every link is
	 * consistent.
	 */
	@Override
	public IKAction verifyParentRelationships()
	{
		synchronized (children)
		{
			IKAction action;

			Iterator<IKAction> kids = children.iterator();
			while (kids.hasNext())
			{
				action = kids.next();
				if (action instanceof IContainer)
				{
					IKAction result;
					result = ((IContainer) action)
							.verifyParentRelationships();
					if (result != null) {
						return result;
					}
				}
				if (action.getParent() != this)
				{
					return action;
				}
			}
		}

		// All is good
		return null;
	}

	/**
	 * Linear search that returns the first child with an equal name. A null actionName throws
	 * NullPointerException as soon as there is a child.
	 */
	@Override
	public final IKAction get(String actionName)
	{
		IKAction action = null;
		synchronized (children)
		{
			for (Iterator<IKAction> it = getActions(); it.hasNext();)
			{
				action = it.next();
				if (actionName.equals(action.getName())) {
					return action;
				}
			}
		}

		return null;
	}

	/**
	 * Returns a live iterator, and the lock covers only its creation. Callers that walk it must
	 * hold the children lock themselves, as get and childrenSurvey do.
	 */
	@Override
	public final Iterator<IKAction> getActions()
	{
		synchronized (children)
		{
			return children.iterator();
		}
	}

	/**
	 * Copies the list under the lock, so callers can walk the array without holding it.
	 */
	@Override
	public IKAction[] getActionsArray()
	{
		Object[] objects = null;
		synchronized (children)
		{
			objects = children.toArray();
		}
		// Object[] is not assignable to IKAction[]. Construct IKAction[]
		// from Object[]
		IKAction[] actions = new IKAction[objects.length];
		for (int i = 0; i < objects.length; i++)
		{
			actions[i] = (IKAction) objects[i];
		}

		return actions;
	}

	/**
	 * At the end of the list it returns null and leaves childIndex unchanged.
	 */
	@Override
	final public IKAction next()
	{
		synchronized (children)
		{
			if ((childIndex + 1) < children.size())
			{
				return children.get(++childIndex);
			}
			else
			{
				return null;
			}
		}
	}

	/**
	 * At index 0 or -1 it returns null without moving.
	 */
	@Override
	final public IKAction previous()
	{
		if ((childIndex - 1) >= 0)
		{
			synchronized (children)
			{
				return children.get(--childIndex);
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns null before the first next() (index -1) and when the index is past the end.
	 */
	@Override
	final public IKAction current()
	{
		synchronized (children)
		{
			if ((childIndex >= 0) && (childIndex < children.size()))
			{
				return children.get(childIndex);
			}
			else
			{
				return null;
			}
		}
	}

	@Override
	public void setStartHistoryId(String id)
	{
		startHistoryId = id;
	}

	@Override
	public final String getStartHistoryId()
	{
		return startHistoryId;
	}

	/**
	 * Returns this container's own start id if it has one, otherwise the nearest ancestor's, and
	 * "ROOT" at the top. Example: with no start id here and a parent holding "h5", the result is
	 * "h5".
	 */
	@Override
	public final String getParentHistoryId()
	{
		IContainer p = getParent();

		String startId = getStartHistoryId();

		if (startId != null) {
			return startId;

		}
		return p == null ? "ROOT" : p.getParentHistoryId(); //$NON-NLS-1$
	}

	// ====

	private TypedEvent startEvent;

	/**
	 * Set once a start event has been written, either by reportStart or by assertStartEvent.
	 */
	private boolean startEventReported = false;

	/**
	 * Saved by reportStart so that assertStartEvent can write the same event again with the same
	 * ids.
	 */
	private String startEventParentId, startEventId;

	/**
	 * containerTestLogComplete gives its completion event this type.
	 */
	private String startEventType = null;

	private class AssertStartEventLock
	{
	}

	/**
	 * Serialises assertStartEvent so the start event is written at most once per reset.
	 */
	private Object assertStartEventLock = new AssertStartEventLock();

	public void assertStartEvent()
	{
		// Do nothing if we have already reported our own event
		// or logging is suppressed

		synchronized (assertStartEventLock)
		{
			// Also returns when reportStart already wrote the event, because reportStart sets the
			// flag itself.
			if (startEventReported || !couldReportHistory())
			{
				return;
			}

			// Parent has priority

			KContainer parent = (KContainer) getParent();
			// Recursing into the parent first writes ancestor start events before this one, from
			// the root down. The cast assumes the parent is a KContainer.
			if (parent != null) {
				parent.assertStartEvent();
			}

			// Report our deferred start event after the parent's

			if (startEvent != null) {
				writeEvent(startEvent, startEventId, startEventParentId,
						0,
						Trinary.UNKNOWN);
			}

			// Set even when there was no start event to write, so later calls return at once.
			startEventReported = true;
		}

		return;
	}

	// reports start action event

	public void reportStart()
	{
		if (!couldReportHistory()) {
			return;
		}

		// Read before this container's own start id is set, so the start event hangs under the
		// nearest ancestor rather than under itself.
		startEventParentId = getParentHistoryId();

		startEvent = getStartEvent();
		if (startEvent != null)
		{
			// From here on, getParentHistoryId for this container and its children returns this
			// new id.
			setStartHistoryId(nextHistoryId());
			startEvent.setType(0);
			// Keeps a timestamp the event already carries and fills in the start time only when it
			// is 0.
			if (startEvent.getTimestamp() == 0) {
				startEvent.setTimestamp(getStartTime());
			}

			startEvent.setConflict(3);

			int startEventHistoryType = getHistoryType();
			startEventId = getStartHistoryId();
			startEventType = startEvent.getEventType();

			writeEvent(startEvent, startEventId, startEventParentId,
					startEventHistoryType, Trinary.UNKNOWN);
			startEventReported = true;
		}
	}

	// ====
	private Trinary allowPageTestLogChildren = Trinary.UNKNOWN;

	@Override
	public void setAllowChildrenToPageTestLog(boolean ok)
	{
		// Once set, this container stops inheriting the permission from its parents.
		allowPageTestLogChildren = ok ? Trinary.TRUE : Trinary.FALSE;
	}

	private Trinary getAllowChildrenToPageTestLog()
	{
		// Walks up until a container has TRUE or FALSE. If every container up to the root is
		// UNKNOWN, UNKNOWN comes back and isAllowChildrenToPageTestLog returns false.
		if ((allowPageTestLogChildren == Trinary.UNKNOWN)
				&& getParent() != null)
		{
			return ((KContainer) getParent())
					.getAllowChildrenToPageTestLog();
		}
		else
		{
			return allowPageTestLogChildren;
		}
	}// getAllowChildrenToPageTestLog

	@Override
	public boolean isAllowChildrenToPageTestLog()
	{
		if (getAllowChildrenToPageTestLog() == Trinary.TRUE)
		{
			return true;
		}
		else
		{
			return false;
		}
	}// isAllowChildrenToPageTestLog

	protected void containerTestLogComplete()
	{
		String startId = getStartHistoryId();
		IContainer parent = getParent();
		// A completion event is written only when the parent lets children page the test log, a
		// start event has been reported and a start id exists.
		if (parent != null && parent.isAllowChildrenToPageTestLog()
				&& startEventReported && startId != null)
		{
			ContainerCompleteEvent cce = new ContainerCompleteEvent();
			if (startEventType != null)
			{
				cce.setEventType(startEventType);
			}
			IInternalHistory history = (IInternalHistory) getHistory();
			// The history must already have processed the start event. cacheIt is TRUE only when
			// it holds cached children for that id, and the count is cleared after the write. The
			// event id is startId + ".cce".
			if (history != null && history.isEventProcessed(startId))
			{
				Trinary cacheIt = (history.getCachedChildCount(startId) > 0) ? Trinary.TRUE
						: Trinary.UNKNOWN;
				writeEvent(cce, startId + ".cce", getParentHistoryId(),
						0,
						cacheIt);
				history.clearCachedChildCount(startId);
			}
		}
	}

	// ====

	final public void reportEnd()
	{
		String startId = getStartHistoryId();
		long execTime = executionTime();
		IInternalHistory history = (IInternalHistory) getHistory();
		// An end event is needed only when the history has processed the start id. If no start
		// event was written, neither the end event nor the completion event is written.
		boolean needEndEvent = (history != null && history
				.isEventProcessed(startId));

		if (needEndEvent && startId != null)
		{
			setHistoryType(0);

			TypedEvent stopEvent = getStopEvent();
			if (stopEvent != null)
			{
				stopEvent.setType(1);

				if (stopEvent.getTimestamp() == 0) {
					// Fills a missing timestamp with start time plus elapsed time; for example, a
					// start of 10000 and an execution time of 250 give 10250.
					stopEvent.setTimestamp(execTime + getStartTime());
				}

				stopEvent.setConflict(4);

				if (stopEvent.getSortBy() == null) {
					stopEvent.setSortBy(""); //$NON-NLS-1$
				}

				// Attaches the elapsed time as a property: a localized name, type "Long" and the
				// decimal string of execTime.
				EventProperty duration = new EventProperty();

				Long execTimeLong = new Long(execTime);

				String durationStr = PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, 
						"RPXE4918I_DURATION", //$NON-NLS-1$
						49, new String[] {});
				duration.setName(durationStr);

				duration.setType("Long"); //$NON-NLS-1$
				duration.setValue(execTimeLong.toString());

				stopEvent.getProperties().add(duration);
				// The end event gets the start id plus ".end" and hangs under this container's own
				// start id.
				reportEvent(stopEvent, startId + ".end", getParentHistoryId(),
						0);
			}

			// Runs only inside the same processed-start check.
			containerTestLogComplete();
		}
	}// reportEnd

	@Override
	public void reportEvent(ExecutionEvent event)
	{
		// Uses this container's current history type.
		reportEvent(event, getHistoryType());
	}

	@Override
	public void reportEvent(ExecutionEvent event, int historyType)
	{
		// A parent id already set on the event wins. Otherwise the event goes under the nearest
		// start id, and every call takes a fresh history id.
		String parentId = event.getParentId();
		if (parentId == null) {
			parentId = getParentHistoryId();
		}
		reportEvent(event, nextHistoryId(), parentId, historyType);
	}

	@Override
	public void reportEvent(ExecutionEvent event, boolean override,
			Trinary cacheIt)
	{
		// A cacheIt of FALSE maps to history type -1. Only the override path passes cacheIt on to
		// writeEvent; the other path drops it.
		int htype = (cacheIt != Trinary.FALSE ? getHistoryType() : -1);
		if (override)
		{
			String parentId = event.getParentId();
			if (parentId == null) {
				parentId = getParentHistoryId();
			}
			writeEvent(event, nextHistoryId(), parentId, htype, cacheIt);
		}
		else
		{
			reportEvent(event, htype);
		}
	}

	@Override
	public void reportEvent(ExecutionEvent event, boolean override)
	{
		// Uses override with an UNKNOWN cache setting.
		reportEvent(event, override, Trinary.UNKNOWN);
	}

	@Override
	public void reportMessage(String msg, int severity, int historyType)
	{
		// Each message gets a fresh history id under the nearest start id.
		reportMessage(msg, severity, nextHistoryId(), getParentHistoryId(),
				historyType);
	}

	@Override
	public void reportMessage(String msg, int severity)
	{
		// Uses the current history type.
		reportMessage(msg, severity, getHistoryType());
	}

	@Override
	public void reportMessage(String msg)
	{
		// Uses severity 0.
		reportMessage(msg, 0);
	}

	@Override
	public void reportVerdict(String txt, int verdict, int reason, String cause)
	{
		// Builds the verdict event, registers its value through registerVerdictFailed, writes it,
		// and then adds it by id to this container's own tally, so it is included in the roll-up.
		VerdictEvent vp = makeVerdict(txt, verdict, reason, cause);
		registerVerdictFailed(vp.getVerdict());
		reportEvent(vp, nextHistoryId(), getParentHistoryId(), getHistoryType());
		registerChildVerdict(vp.getId(), vp.getVerdict());
	}

	@Override
	public void reportVerdict(VerdictEvent event)
	{
		// Writes the event with the default type and parent, then counts it by its id.
		reportEvent(event);
		registerChildVerdict(event.getId(), event.getVerdict());
	}

	@Override
	public void reportVerdict(String txt, int verdict, int reason)
	{
		// Uses a null cause.
		reportVerdict(txt, verdict, reason, null);
	}

	@Override
	public void reportVerdict(String txt, int verdict)
	{
		// Uses reason 1 and a null cause.
		reportVerdict(txt, verdict, 1, null);
	}

	// ====

	private String verdictErrorList;

	/**
	 * These three id lists are comma-joined and stay null until their first id arrives.
	 */
	private String verdictFailList;

	private String verdictInconclusiveList;

	/**
	 * Counts verdicts of every kind, including pass and unlisted codes. The pass count is derived
	 * as this total minus the other three.
	 */
	private int childVerdictCount;

	private int childErrorVerdictCount;

	private int childFailVerdictCount;

	private int childInconclusiveVerdictCount;

	/**
	 * register multiple, unnamed verdicts
	 */
	@Override
	public void registerChildVerdict(int verdict, int count)
	{
		// Every code adds to the total, but only 0, 2 and 3 have their own counters. Example: (2,
		// 3) adds 3 to the total and 3 to the fail count.
		childVerdictCount += count;

		switch (verdict)
		{
		case 0: // inconclusive
			childInconclusiveVerdictCount += count;
			break;

		case 2: // fail
			childFailVerdictCount += count;
			break;

		case 3: // error
			childErrorVerdictCount += count;
			break;

		default:
			break;
		}
	}

	/**
	 * register a single, unnamed verdict
	 */
	@Override
	public void registerChildVerdict(int verdict)
	{
		registerChildVerdict(verdict, 1);
	}

	/**
	 * register multiple, identified verdicts
	 */
	@Override
	public void registerChildVerdict(String id, int verdict, int count)
	{
		// Counts first, then appends the id to the matching list. Ids "v1" then "v2" as fails give
		// "v1,v2". A whole list passed as one id merges lists: "a,b" added to "c" gives "c,a,b".
		registerChildVerdict(verdict, count);
		switch (verdict)
		{
		case 0: // inconclusive
			if (verdictInconclusiveList == null) {
				verdictInconclusiveList = id;
			} else {
				verdictInconclusiveList = verdictInconclusiveList + "," + id; //$NON-NLS-1$
			}
			break;

		case 2: // fail
			if (verdictFailList == null) {
				verdictFailList = id;
			} else {
				verdictFailList = verdictFailList + "," + id; //$NON-NLS-1$
			}
			break;

		case 3: // error
			if (verdictErrorList == null) {
				verdictErrorList = id;
			} else {
				verdictErrorList = verdictErrorList + "," + id; //$NON-NLS-1$
			}
			break;

		default:
			break;
		}
	}

	/**
	 * register a single, identified verdict
	 */
	@Override
	public void registerChildVerdict(String id, int verdict)
	{
		// Registers one verdict with its id.
		registerChildVerdict(id, verdict, 1);
	}

	public String getVerdictErrorList()
	{
		return verdictErrorList;
	}

	public String getVerdictFailList()
	{
		return verdictFailList;
	}

	public String getVerdictInconclusiveList()
	{
		return verdictInconclusiveList;
	}

	public int getChildVerdictCount()
	{
		return childVerdictCount;
	}

	public int getChildFailVerdictCount()
	{
		return childFailVerdictCount;
	}

	public int getChildErrorVerdictCount()
	{
		return childErrorVerdictCount;
	}

	public int getChildInconclusiveVerdictCount()
	{
		return childInconclusiveVerdictCount;
	}

	/**
	 * Clears the lists and every counter. Called at construction and after each roll-up.
	 */
	protected void resetRollUp()
	{
		verdictErrorList = null;
		verdictFailList = null;
		verdictInconclusiveList = null;

		childVerdictCount = 0;
		childErrorVerdictCount = 0;
		childFailVerdictCount = 0;
		childInconclusiveVerdictCount = 0;
	}

	// ====

	/**
	 * performs appropriate rollup processing AND resets rollup state completing
	 * this containers rollup obligations
	 */
	private void rollUp()
	{
		// rollUpVerdicts reads the tallies first and they are cleared only afterwards, so the next
		// run of this container starts from zero.
		rollUpVerdicts();
		resetRollUp();
	}

	public RollUpVerdictEvent makeRollUpVerdict(String txt, int verdict,
			int reason, String cause)
	{
		// A plain builder; the cause holds the comma-joined ids of the children behind the
		// verdict.
		RollUpVerdictEvent vp = new RollUpVerdictEvent();
		vp.setText(txt);
		vp.setVerdict(verdict);
		vp.setReason(reason);
		vp.setCausedBy(cause);
		return vp;
	}

	// Defaults to the container's name; subclasses may customize it.

	public String getFriendlyName()
	{
		return getName();
	}

	public RollUpVerdictEvent getFailRollUpVerdict(boolean conflictPossible)
	{
		// Returns null when no fail was counted. The message key depends on singular versus
		// plural, and conflictPossible adds the engine's driver name. Example: 3 fails without
		// conflict use RPXE4902I with argument 3. The verdict is 2, the reason 2 and the cause the
		// fail id list.
		RollUpVerdictEvent v = null;
		String fList = getVerdictFailList();

		if (childFailVerdictCount > 0)
		{
			String msgKey;
			String txt;
			if (conflictPossible)
			{
				msgKey = (childFailVerdictCount > 1) ? "RPXE4913I_FAILVERDICTROLLUPDRIVER" //$NON-NLS-1$
						: "RPXE4916I_ONEFAILVERDICTROLLUPDRIVER"; //$NON-NLS-1$
				txt = PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, msgKey, 49, new String[] { Integer
						.toString(childFailVerdictCount), Engine.getInstance().getDriverName() });
			}
			else
			{
				msgKey = (childFailVerdictCount > 1) ? "RPXE4902I_FAILVERDICTROLLUP" //$NON-NLS-1$
						: "RPXE4906I_ONEFAILVERDICTROLLUP"; //$NON-NLS-1$
				txt = PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, msgKey, 49, new int[] { childFailVerdictCount });
			}

			v = makeRollUpVerdict(txt, 2, 2,
					fList);
			v.setName(PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, "RPXE4908I_FAILVERDICTNAME", //$NON-NLS-1$
					49, new String[] { getFriendlyName() }));
			v.setConflictPossible(conflictPossible);
		}

		return v;
	}

	public RollUpVerdictEvent getErrorRollUpVerdict(boolean conflictPossible)
	{
		// Same shape as getFailRollUpVerdict, with verdict 3 and the error id list, and null when
		// no error was counted.
		RollUpVerdictEvent v = null;
		String eList = getVerdictErrorList();

		if (childErrorVerdictCount > 0)
		{
			String msgKey;
			String txt;
			if (conflictPossible)
			{
				msgKey = (childErrorVerdictCount > 1) ? "RPXE4912I_ERRORVERDICTROLLUPDRIVER" //$NON-NLS-1$
						: "RPXE4915I_ONEERRORVERDICTROLLUPDRIVER"; //$NON-NLS-1$
				txt = PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, msgKey, 49, new String[] { Integer
						.toString(childErrorVerdictCount), Engine.getInstance().getDriverName() });
			}
			else
			{
				msgKey = (childErrorVerdictCount > 1) ? "RPXE4901I_ERRORVERDICTROLLUP" //$NON-NLS-1$
						: "RPXE4905I_ONEERRORVERDICTROLLUP"; //$NON-NLS-1$
				txt = PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, msgKey, 49, new int[] { childErrorVerdictCount });
			}

			v = makeRollUpVerdict(txt, 3,
					2, eList);
			v
					.setName(PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE,
							"RPXE4909I_ERRORVERDICTNAME", //$NON-NLS-1$
							49, new String[] { getFriendlyName() }));
			v.setConflictPossible(conflictPossible);
		}

		return v;
	}

	public RollUpVerdictEvent getInconclusiveRollUpVerdict(
			boolean conflictPossible)
	{
		// Same shape again, with verdict 0 and the inconclusive id list.
		RollUpVerdictEvent v = null;
		String iList = getVerdictInconclusiveList();

		if (childInconclusiveVerdictCount > 0)
		{
			String msgKey;
			String txt;
			if (conflictPossible)
			{
				msgKey = (childInconclusiveVerdictCount > 1) ? "RPXE4914I_INCONCLUSIVEVERDICTROLLUPDRIVER" //$NON-NLS-1$
						: "RPXE4917I_ONEINCONCLUSIVEVERDICTROLLUPDRIVER"; //$NON-NLS-1$
				txt = PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, msgKey, 49, new String[] { Integer
						.toString(childInconclusiveVerdictCount),
						Engine.getInstance().getDriverName() });
			}
			else
			{
				msgKey = (childInconclusiveVerdictCount > 1) ? "RPXE4903I_INCONCLUSIVEVERDICTROLLUP" //$NON-NLS-1$
						: "RPXE4907I_ONEINCONCLUSIVEVERDICTROLLUP"; //$NON-NLS-1$

				txt = PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, msgKey, 49, new int[] { childInconclusiveVerdictCount });
			}

			v = makeRollUpVerdict(txt, 0,
					2, iList);
			v
					.setName(PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE,
							"RPXE4910I_INCONCLUSIVEVERDICTNAME", //$NON-NLS-1$
							49, new String[] { getFriendlyName() }));
			v.setConflictPossible(conflictPossible);
		}

		return v;
	}

	public RollUpVerdictEvent getPassRollUpVerdict(boolean conflictPossible)
	{
		RollUpVerdictEvent v = null;

		// Produced only when at least one verdict was counted and none was error, fail or
		// inconclusive. Example: a total of 4 with all three counts at 0 gives a pass verdict,
		// while a total of 0 gives null. The cause is null.
		if ((childErrorVerdictCount + childFailVerdictCount + childInconclusiveVerdictCount) == 0
				&& getChildVerdictCount() > 0)
		{
			String txt = PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, 
					"RPXE4904I_PASSVERDICTROLLUP", //$NON-NLS-1$
					49, new int[] {});
			v = makeRollUpVerdict(txt, 1,
					2, null);
			v.setName(PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, "RPXE4911I_PASSVERDICTNAME", //$NON-NLS-1$
					49, new String[] { getFriendlyName() }));
			v.setConflictPossible(conflictPossible);
		}

		return v;
	}

	public boolean reportingRollUp()
	{
		// Uses no conflict and no owner id.
		return reportingRollUp(false, null);
	}

	public boolean reportingRollUp(String ownerId)
	{
		// Uses no conflict.
		return reportingRollUp(false, ownerId);
	}

	public boolean reportingRollUp(boolean conflictPossible)
	{
		// Uses no owner id.
		return reportingRollUp(conflictPossible, null);
	}

	public boolean reportingRollUp(boolean conflictPossible, String ownerId)
	{
		// Without a start event of our own, pass the verdicts up to the parent
		String startId = getStartHistoryId();
		boolean rolledUp = false;
		RollUpVerdictEvent v;

		// When startId is non-null, getParentHistoryId returns it, so the roll-up verdicts hang
		// under this container's own start event.
		String pId = getParentHistoryId();

		// Reports in a fixed order: fail, error, inconclusive, pass. Pass appears only when the
		// other three are absent. The return value is true if any verdict was written; without a
		// start id, passThroughRollUp decides it, and that method returns false.
		if (startId != null)
		{
			v = getFailRollUpVerdict(conflictPossible);
			if (v != null)
			{
				if (ownerId != null) {
					v.setOwnerId(ownerId);
				}
				reportVerdict(v, nextHistoryId(), pId);
				rolledUp = true;
			}

			v = getErrorRollUpVerdict(conflictPossible);
			if (v != null)
			{
				if (ownerId != null) {
					v.setOwnerId(ownerId);
				}
				reportVerdict(v, nextHistoryId(), pId);
				rolledUp = true;
			}

			v = getInconclusiveRollUpVerdict(conflictPossible);
			if (v != null)
			{
				if (ownerId != null) {
					v.setOwnerId(ownerId);
				}
				reportVerdict(v, nextHistoryId(), pId);
				rolledUp = true;
			}

			v = getPassRollUpVerdict(conflictPossible);
			if (v != null)
			{
				if (ownerId != null) {
					v.setOwnerId(ownerId);
				}
				reportVerdict(v, nextHistoryId(), pId);
				rolledUp = true;
			}
		}
		else
		{
			rolledUp = passThroughRollUp();
		}

		return rolledUp;
	}

	public boolean nullRollUp()
	{
		/* Container rolls up always */
		return false;
	}

	/**
	 * Moves this container's tallies onto the parent, passing each id list as one id. It does not
	 * clear them; rollUp does that.
	 */
	public boolean passThroughRollUp()
	{
		IContainer p = getParent();

		String eList = getVerdictErrorList();
		String fList = getVerdictFailList();
		String iList = getVerdictInconclusiveList();

		if (p != null)
		{
			if (eList != null || childErrorVerdictCount > 0) {
				p
						.registerChildVerdict(eList, 3,
								childErrorVerdictCount);
			}
			if (fList != null || childFailVerdictCount > 0) {
				p
						.registerChildVerdict(fList, 2,
								childFailVerdictCount);
			}
			if (iList != null || childInconclusiveVerdictCount > 0) {
				p
						.registerChildVerdict(iList,
								0,
								childInconclusiveVerdictCount);
			}

			// The rest of the total is passed on as pass, including unlisted codes. Example: a
			// total of 5 with 1 error and 2 fails gives the parent 1 error, 2 fails and a pass
			// count of 2.
			p
					.registerChildVerdict(
							null,
							1,
							(childVerdictCount - (childErrorVerdictCount
									+ childFailVerdictCount + childInconclusiveVerdictCount)));
		}

		return false;
	}

	// ====

	public void wrapUp(boolean report)
	{
		// Cleared first, so a finishing child can no longer match a handler action.
		exceptionHandler = null;

		if (report)
		{
			// Rolls up before reportEnd so the roll-up verdicts are written before the end event.
			rollUp();
			reportEnd();
		}
	}

	public void wrapUp()
	{
		// Always reports.
		wrapUp(true);
	}

	// ====

	@Override
	public void execute()
	{
		actionState = 1;

		// execute expects a rewound container (childIndex -1). A current child at this point makes
		// it throw.
		if (current() != null) {
			throw new NotImplementedException(Messages
					.getString("Container.kernel_action_current_action_null_in_dispatch")); //$NON-NLS-1$
		}

		reportStart();

		// An empty container goes straight to finally or finish, unless a manual stop is set, in
		// which case execute does nothing further.
		if (getChildCount() == 0)
		{
			if (!manualStop)
			{
				doFinally();
			}
		}
		else
		{
			// In debug mode, logs the children's state before the first dispatch.
			if (debug)
			{
				String name = getName();
				if ((name == null) || (name.equalsIgnoreCase(""))) //$NON-NLS-1$
				{
					name = getId();
				}
				KLog.log("Container " + name + " survey of children at first dispatch"); //$NON-NLS-1$ //$NON-NLS-2$
				survey();
			}
			dispatch();
		}
	}// execute

	// dispatch
	protected void dispatch()
	{
		IKAction action;

		// Once a stop is requested, the remaining children are skipped and the finally path runs.
		if (!stopRequested)
		{
			action = next();

			// Callers dispatch only while timeToStop is false, so running out of children here is
			// treated as an error.
			if (action == null) {
				throw new ActionException(Messages
						.getString("Container.kernel_action_current_action_null_in_execute")); //$NON-NLS-1$
			}

			if (wouldLog(15))
			{
				PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15, new String[] { "(" //$NON-NLS-1$
								+ Thread.currentThread().getName() + ") " //$NON-NLS-1$
								+ "dispatch() '" + action.getName() + "' (" + action.getId() + ")" }); //$NON-NLS-1$ //$NON-NLS-2$
			}

			((KAction) action).setActiveException(getActiveException());

			((KAction) action).getDispatchList().add(this);

			// The child carries this container in its dispatch list; finish(IKAction) continues
			// the sequence when the child completes.
			Kernel.getDispatcher().dispatch(action);
		}
		else
		{
			doFinally();
		}
	}// dispatch

	// ====

	protected void rewind()
	{
		// Only the position is reset, so next() starts again at index 0. Children removed as they
		// finished are not put back.
		childrenFinished = 0;
		childIndex = -1;
	}// rewind

	@Override
	public void reset()
	{
		// Also clears the start id, so until reportStart sets a new one, ids attach to the nearest
		// ancestor.
		resetContainer();
		setStartHistoryId(null);
	}// reset

	public void resetContainer()
	{
		// Resets KAction state, then the position and counters, then each child and each handler
		// action in turn, which recurses into nested containers.
		super.reset();

		rewind();

		Iterator<ICounter> it = getCounters();
		while (it.hasNext())
		{
			ICounter counter = it.next();
			if (counter != null) {
				counter.reset(); // reset all counters
			}
		}

		IKAction action;
		for (Iterator<IKAction> actIt = getActions(); actIt.hasNext();)
		{
			action = actIt.next();
			action.reset();
		}

		for (IKExceptionHandler handler : exceptionHandlers)
		{
			handler.getAction().reset();
		}

		// Only children still in the list count, since finished ones were removed during the run.
		childCount = children.size();
	}// resetContainer

	// ====

	public boolean timeToStop()
	{
		// Uses a margin of 0.
		return timeToStop(0);
	}

	public boolean timeToStop(int stopMargin)
	{
		// && binds before ||, so a stop request alone returns true even under a manual stop; the
		// count check applies only when manualStop is false. Example: childCount 3, 2 finished,
		// margin 1 returns true.
		if (stopRequested || (childrenFinished + stopMargin) == childCount
				&& !manualStop)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void preFinish()
	{
		// During a forced stop this is skipped entirely. Otherwise it wraps up (roll-up and end
		// event) and rewinds before KAction's preFinish.
		if (!forcingStop)
		{
			wrapUp();
			rewind();
			super.preFinish();
		}
	}

	protected void doFinally()
	{
		if (getFinally() != null)
		{
			// With a finally container, it runs unless a stop was requested and the engine is set
			// not to execute finally blocks. Its completion is matched in finish(IKAction) as
			// child == getFinally().
			if (stopRequested && !Engine.getInstance().isExecuteFinally()) {
				finish();
			} else {
				getFinally().executeAction();
			}
		}
		else
		{
			finish();
		}
	}

	@Override
	public void finish(IKAction child)
	{
		// Finally done: copy its pending exception up, then finish this container.
		if (child == getFinally())
		{
			if ((((KAction) child).getPendingException()) != null) {
				setPendingException(((KAction) child).getPendingException());
			}
			finish();
		}
		else if (child == getExceptionHandlerAction())
		{
			// Handler done: release the handler, copy its pending exception, then run finally.
			// Remaining children are not resumed.
			getExceptionHandler().release(this);
			if ((((KAction) child).getPendingException()) != null) {
				setPendingException(((KAction) child).getPendingException());
			}
			doFinally();
		}
		else
		{
			// Regular child: record its time, remove it and count it. Then a pending exception
			// goes to a handler, a finished sequence goes to finally, and otherwise the next child
			// is dispatched.
			recordChildExecutionTime(child);
			// Removing it before the next dispatch leaves childIndex just before the following
			// child; see remove.
			remove(child);
			childrenFinished++;
			if ((((KAction) child).getPendingException()) != null)
			{
				handleException(((KAction) child).getPendingException(), child);
			}
			else if (timeToStop())
			{
				doFinally();
			}
			else
			{
				dispatch();
			}
		}
	}// finish(IKAction)

	public int incrementChildrenFinished()
	{
		// Changing the finished count shifts the moment timeToStop returns true.
		return ++childrenFinished;
	}

	public int decrementChildrenFinished()
	{
		return --childrenFinished;
	}

	public ICounter getContainerChildrenCounter()
	{
		return containerChildrenCounter;
	}

	// ====

	@Override
	final public int getChildCount()
	{
		return childCount;
	}

	public int getChildrenFinished()
	{
		return childrenFinished;
	}// getChildrenFinished

	@Override
	public void recordChildExecutionTime(IKAction child)
	{
		// Sets the counter with each finished child's own execution time.
		containerChildrenCounter.setValue(child.executionTime());
	}

	// ====

	@Override
	public long getThinkActual(long t, VirtualUser vu)
	{
		long actual_think;
		VirtualUser virtualUser = vu;
		actual_think = t;

		// With control off, the parent decides; see the else branch below.
		if (thinkControlOn)
		{
			if (thinkScheme == 1) // fixed
			{
				// The fixed scheme ignores the requested time t.
				actual_think = thinkFixed;
			}
			else if (thinkScheme == 2) // percentage
			{
				// Scales t; for example, t 2000 at 150 percent gives 3000.
				Float f = new Float((float) t * ((float) thinkPercentage / 100.0f));
				actual_think = f.longValue();
			}
			else if (thinkScheme == 3) // randomized
			{
				if (virtualUser == null) {
					// Looks the virtual user up through the ancestors when the caller passed none;
					// the user's own generator is preferred.
					virtualUser = getVirtualUser();
				}

				int rand;

				if (virtualUser != null)
				{
					rand = Math.abs(virtualUser.nextInt());
				}
				else
				{
					// Use SHA2DRBG, falling back to the default generator
					// when that algorithm is unavailable
					try
					{
						// Falls back to java.util.Random when the named SecureRandom algorithm is
						// not available.
						SecureRandom secureRandom = SecureRandom
								.getInstance("SHA2DRBG"); //$NON-NLS-1$
						rand = Math.abs(secureRandom.nextInt());
					}
					catch (NoSuchAlgorithmException e)
					{
						Random generator = new Random();
						rand = Math.abs(generator.nextInt());
					}
				}

				// Splits the non-negative int range into equal partitions, one per value from low
				// to high. Example: t 1000 with limits 50 and 150 gives low 500 and high 1500, so
				// 1001 values. Each partition is about 2145338.31 wide, and rand 1073741823 falls
				// in partition 500, giving 1000.
				Float low = new Float((float) t * ((float) thinkLowerLimitPercentage / 100.0f));
				Float high = new Float((float) t * ((float) thinkUpperLimitPercentage / 100.0f));

				// Use the full range (2^31) to create partitions
				// high.intValue() - low.intValue() = window
				double partitionSize = ((double) 2147483647
						/ (double) (high.intValue() - low.intValue() + 1));

				// Find what partition rand falls in
				actual_think = (long) ((double) rand / partitionSize)
						+ low.intValue();
				String str = "KThink:  low=" + low.intValue() + ", high=" //$NON-NLS-1$ //$NON-NLS-2$
						+ high.intValue() + ", actual=" + actual_think; //$NON-NLS-1$
				// The computed window is logged only when that log level is enabled.
				if (wouldLog(15))
				{
					PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE1001I_FINESTR", //$NON-NLS-1$
							15, new String[] { str });
				}
			}

			// Max think time check
			if (thinkMax >= 0 && thinkMax < actual_think) {
				actual_think = thinkMax;
			}
		}
		else if (getParent() != null)
		{
			// Delegates with the ancestors' virtual user. A root container with control off
			// returns t unchanged.
			actual_think = ((IKThinkControl) getParent())
					.getThinkActual(t, getVirtualUser());
		}

		return actual_think;
	}// getThinkActual

	@Override
	public long getThinkActual(long t)
	{
		// Leaves the virtual user to be found through the ancestors.
		return getThinkActual(t, null);
	}// getThinkActual

	@Override
	public int getThinkScheme()
	{
		return thinkScheme;
	}// getThinkScheme

	@Override
	public void setThinkScheme(int s)
	{
		// Every setter turns control on. Setting only a max therefore stops inheritance and keeps
		// t, capped.
		thinkControlOn = true;
		thinkScheme = s;
	}// setThinkScheme

	@Override
	public void setThinkFixed(long f)
	{
		thinkControlOn = true;
		thinkFixed = f;
	}// setThinkFixed

	@Override
	public void setThinkMax(long m)
	{
		thinkControlOn = true;
		thinkMax = m;
		// Outside a schedule run, it reports the cap as m / 1000 truncated; for example, 2500
		// reports 2.
		if (!isScheduleRun())
		{
			// get the notification string from resource bundle
			String s = (KernelSubComponent.INSTANCE.getTranslatableResourceBundle()).getString("LT_MAX_THINK_MSG"); //$NON-NLS-1$
			s += Long.toString(m / 1000) + " "; //$NON-NLS-1$
			s += (KernelSubComponent.INSTANCE.getTranslatableResourceBundle()).getString("LT_MAX_THINK_MSG_UNITS"); //$NON-NLS-1$
			reportMessage(s);
		}
	}// setThinkMax

	@Override
	public void setThinkPercentage(int p)
	{
		// A negative percentage is ignored, but control is still turned on.
		thinkControlOn = true;
		if (p >= 0) {
			thinkPercentage = p;
		}
	}// setThinkPercentage

	@Override
	public void setLowerLimitPercentage(int l)
	{
		// A negative limit is ignored, but control is still turned on.
		thinkControlOn = true;
		if (l >= 0) {
			thinkLowerLimitPercentage = l;
		}
	}// setLowerLimitPercentage

	@Override
	public void setUpperLimitPercentage(int u)
	{
		// A negative limit is ignored, but control is still turned on.
		thinkControlOn = true;
		if (u >= 0) {
			thinkUpperLimitPercentage = u;
		}
	}// setUpperLimitPercentage

	// ====

	@Override
	public String getVirtualUserName()
	{
		// Asks the parent; a container with no parent returns null.
		if (getParent() != null) {
			return getParent().getVirtualUserName();
		} else {
			return null;
		}
	}// getVirtualUserName

	// ====

	@Override
	public long getTimeoutDuration()
	{
		// Uses its own value when it is 0 or more, otherwise the parent's, and -1 at a root with
		// nothing set.
		if (timeoutDuration >= 0) {
			return timeoutDuration;
		} else if (getParent() != null) {
			return ((IKTimeoutControl) getParent()).getTimeoutDuration();
		} else {
			return -1;
		}
	}

	@Override
	public int getTimeoutScheme()
	{
		// Same inheritance as the duration: its own value when it is 0 or more, otherwise the
		// parent's, and -1 at the root.
		if (timeoutScheme >= 0) {
			return timeoutScheme;
		} else if (getParent() != null) {
			return ((IKTimeoutControl) getParent()).getTimeoutScheme();
		} else {
			return -1;
		}
	}// getTimeoutScheme

	@Override
	public void setTimeoutDuration(long t)
	{
		// A negative value restores inheritance from the parent.
		timeoutDuration = t;
	}// setTimeoutDuration

	@Override
	public void setTimeoutScheme(int s)
	{
		// A negative value restores inheritance from the parent.
		timeoutScheme = s;
	}// setTimeoutScheme

	// ====

	@Override
	public VirtualUser getVirtualUser()
	{
		// The next four getters each ask the parent and return null at the root.
		if (getParent() != null) {
			return getParent().getVirtualUser();
		} else {
			return null;
		}
	}// getVirtualUser

	@Override
	public UserGroup getUserGroup()
	{
		if (getParent() != null) {
			return getParent().getUserGroup();
		} else {
			return null;
		}
	}

	@Override
	public CompoundTest getCompoundTest()
	{
		if (getParent() != null) {
			return getParent().getCompoundTest();
		} else {
			return null;
		}
	}

	@Override
	public KScript getKScript()
	{
		if (getParent() != null) {
			return getParent().getKScript();
		} else {
			return null;
		}
	}

	// ====

	@Override
	public String toXML()
	{
		// Nests each child's XML inside a kcontainer element; the instance attribute is the class
		// name plus "@" and the hash code.
		StringBuffer xml = new StringBuffer();
		xml.append("<kcontainer name=\""); //$NON-NLS-1$
		xml.append(getName());
		xml.append("\" type=\""); //$NON-NLS-1$
		xml.append(getClass().getName());
		xml.append("\" instance=\""); //$NON-NLS-1$
		xml.append(getClass().getName() + "@" + hashCode()); //$NON-NLS-1$
		xml.append("\">"); //$NON-NLS-1$

		IKAction[] actions = getActionsArray();

		for (int i = 0; i < actions.length; i++)
		{
			xml.append(((KAction) actions[i]).toXML());
		}

		xml.append("</kcontainer>"); //$NON-NLS-1$
		return xml.toString();
	}// toXML

	// ====

	public void manualStop(boolean b)
	{
		// With this flag set, timeToStop ignores the count of finished children and an empty
		// execute does not finish.
		manualStop = b;
	}

	// ====

	public boolean addDataArea(IDataArea dataArea)
	{
		synchronized (dataAreas)
		{
			// Returns the list's add result.
			return dataAreas.add(dataArea);
		}
	}

	public boolean removeDataArea(IDataArea dataArea)
	{
		synchronized (dataAreas)
		{
			// Returns whether the area was in the list.
			return dataAreas.remove(dataArea);
		}
	}

	@Override
	public IDataArea findDataArea(String name)
	{
		// Searches this container's own areas first and returns the first with that name, then
		// defers to KAction's lookup. Every area must have a non-null name.
		synchronized (dataAreas)
		{
			for (Iterator<IDataArea> list = dataAreas.iterator(); list
					.hasNext();)
			{
				IDataArea da = list.next();
				if (da.getName().equals(name)) {
					return da;
				}
			}
		}

		return super.findDataArea(name);
	}

	// ====

	@Override
	public void addCatch(IKExceptionHandler handler)
	{
		KAction ha = (KAction) handler.getAction();
		// The handler action is reparented first, so its completion comes back to this container.
		ha.setParent((IContainer) this);

		synchronized (exceptionHandlers)
		{
			// Is there an existing handler for the same class or a superclass?
			Class<? extends Throwable> hc = handler.getExceptionClass();
			int location = 0;
			// Finds the first handler whose class is the same as, or a superclass of, the new one.
			// Example: with [IOException, Exception], adding RuntimeException stops at Exception
			// (index 1) and goes before it, while adding FileNotFoundException goes to index 0.
			for (; location < exceptionHandlers.size(); location++)
			{
				if ((exceptionHandlers
						.get(location)).getExceptionClass()
						.isAssignableFrom(hc)) {
					break;
				}
			}

			// If found, insert the handler before it so the more specific
			// handler is matched first; else just append it
			if (location < exceptionHandlers.size())
			{
				Class<? extends Throwable> lhc = (exceptionHandlers
						.get(location)).getExceptionClass();

				// Both handlers are for the same class: replace the existing one
				if (hc.isAssignableFrom(lhc)) {
					// Mutual assignability means the same class, so the new handler takes the old
					// one's place; for example, adding IOException again replaces entry 0.
					exceptionHandlers.remove(location);
				}

				exceptionHandlers.add(location, handler);
			}
			else
			{
				exceptionHandlers.add(handler);
			}
		}
	}

	@Override
	protected IKExceptionHandler findExceptionHandler(Throwable t)
	{
		// Handlers with a null exception class are skipped; the first class that the throwable is
		// an instance of wins.
		for (Iterator<IKExceptionHandler> it = exceptionHandlers.iterator(); it
				.hasNext();)
		{
			IKExceptionHandler h = it.next();
			Class<? extends Throwable> ec = h.getExceptionClass();
			if (ec != null && ec.isInstance(t)) {
				return h;
			}
		}

		return null;
	}

	protected IKExceptionHandler findExceptionHandler(Throwable t,
			boolean includeParent)
	{
		IKExceptionHandler h = findExceptionHandler(t);

		// Walks up the ancestors until a handler is found or the root is passed.
		if (h == null && includeParent)
		{
			KContainer parent = (KContainer) getParent();
			if (parent != null) {
				h = parent.findExceptionHandler(t, includeParent);
			}
		}

		return h;
	}

	protected void executeExceptionHandler(IKExceptionHandler handler,
			KException ke)
	{
		IKAction ha = handler.getAction();
		// Acquires the handler and records it before the action runs, because finish(IKAction)
		// recognizes the completion by comparing with getExceptionHandlerAction.
		handler.acquire(this);
		setExceptionHandler(handler);
		((KAction) ha).setActiveException(ke);
		ke.setHandlingContainer(this);
		ha.executeAction();
	}

	protected void handleException(KException ke, IKAction thrower)
	{
		// Searches only this container's handlers. An unhandled exception becomes this container's
		// pending exception after finally, and the parent's finish(IKAction) handles it at that
		// level.
		IKExceptionHandler handler = findExceptionHandler(ke.getException());

		// A continue event does not mark the container as not completed
		if (!(ke.getException() instanceof RPTContinueEvent)) {
			setNotCompleted(ke.getException());
		}

		if (handler != null)
		{
			executeExceptionHandler(handler, ke);
		}
		else
		{
			setPendingException(ke);
			doFinally();
		}
	}

	protected void setExceptionHandler(IKExceptionHandler handler)
	{
		exceptionHandler = handler;
	}

	protected IKExceptionHandler getExceptionHandler()
	{
		return exceptionHandler;
	}

	protected IKAction getExceptionHandlerAction()
	{
		return exceptionHandler != null ? exceptionHandler.getAction() : null;
	}

	// ====

	@Override
	public void addFinally(IKAction finalAction)
	{
		if (finalContainer == null)
		{
			// The first call creates one container named after this one plus " Finally"; later
			// calls add to it in order.
			finalContainer = new Container(this, getName() + " Finally"); //$NON-NLS-1$
		}

		((KAction) finalAction).setParent(finalContainer);
		finalContainer.add(finalAction);
	}

	protected IContainer getFinally()
	{
		return finalContainer;
	}

	// ====

	@Override
	public void addInitially(IKAction initialAction)
	{
		// Each call prepends, so the initially actions run in reverse order of addition, before
		// the regular children.
		if (lastInitiallyChild == null) {
			lastInitiallyChild = initialAction;
		}

		addFirst(initialAction);
	}

	public IContainer getInitially()
	{
		// Always returns null here; initially actions live in the children list itself.
		return null;
	}

	protected IKAction getLastInitiallyChild()
	{
		return lastInitiallyChild;
	}

	// ====

	public void reportStopMessage()
	{
		// Marks the container not completed with no exception and reports the stop at severity 0.
		setNotCompleted(null);
		reportMessage(PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, "RPXE0042I_STOP", //$NON-NLS-1$
				49, new String[] { getFriendlyName() }), 0);
	}

	@Override
	public void stopChildren(boolean actGlobally)
	{
		// Only the current child is stopped. dispatch and timeToStop see the flag and skip the
		// rest.
		stopRequested = true;

		KAction action = (KAction) current();
		if (action != null) {
			action.stopAction();
		}
	}

	@Override
	public void stop()
	{
		// Reports before stopping, so the message is written under this container.
		reportStopMessage();
		stopChildren(false);
	}

	public void reportForcedStopMessage()
	{
		// Same as reportStopMessage, but reported at severity 2.
		setNotCompleted(null);
		reportMessage(PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, "RPXE0043I_FORCESTOP", //$NON-NLS-1$
				49, new String[] { getFriendlyName() }), 2);
	}

	// this variable is used to tell the container that it is being forcibly
	// stopped, and that therefore it doesn't need to wrap up in preFinish.
	private boolean forcingStop = false;

	@Override
	public void forceStop()
	{
		// Set before finish() so that preFinish skips wrap-up and rewind.
		forcingStop = true;
		reportForcedStopMessage();

		KAction action = (KAction) current();
		if (action != null) {
			action.forceStop();
		}

		finish();
	}// forceStop

	public void survey()
	{
		// Logs the finished and total counts, then walks the children from an indent of 3.
		if (debug || wouldLog(49))
		{
			PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE0001W_INFOSTR", //$NON-NLS-1$
					49, new String[] { "SURVEY KContainer '" + getName() + "' has " //$NON-NLS-1$ //$NON-NLS-2$
							+ childrenFinished + " finished out of " //$NON-NLS-1$
							+ children.size() + " total" }); //$NON-NLS-1$

			if (debug) {
				KLog.log("*** Survey start ***"); //$NON-NLS-1$
			}
			childrenSurvey(3);
			if (debug) {
				KLog.log("*** Survey completed ***"); //$NON-NLS-1$
			}
		}
	}

	public void childrenSurvey(int indent)
	{
		// Each nesting level adds three spaces. The children lock is held for the whole walk,
		// including recursion into nested containers.
		String indentStr = ""; //$NON-NLS-1$
		for (int i = 0; i < indent; i++) {
			indentStr += " "; //$NON-NLS-1$
		}
		String dispListStr;

		IKAction action = null;
		synchronized (children)
		{
			for (Iterator<IKAction> it = getActions(); it.hasNext();)
			{
				action = it.next();

				List<IKAction> dl = ((KAction) action).getDispatchList();
				dispListStr = " dispList="; //$NON-NLS-1$
				for (int i = 0; i < dl.size(); i++)
				{
					IKAction k1 = dl.get(i);
					dispListStr += k1.getName() + " "; //$NON-NLS-1$
				}

				PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE0001W_INFOSTR", //$NON-NLS-1$
						49, new String[] { indentStr + "Child '" //$NON-NLS-1$
								+ action.getName() + "' state " + action.status() //$NON-NLS-1$
								+ dispListStr });

				if (debug)
				{
					String name = action.getName();
					if ((name == null) || (name.equalsIgnoreCase(""))) //$NON-NLS-1$
					{
						name = action.getId();
					}
					KLog.log(indentStr + "Child '" + name + "' state " //$NON-NLS-1$ //$NON-NLS-2$
							+ action.status() + dispListStr);
				}

				// I/O actions also log running state, timer and retry count.
				if (action instanceof KChannel)
				{
					KChannel kc = (KChannel) action;
					PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE0001W_INFOSTR", //$NON-NLS-1$
							49, new String[] { indentStr
									+ "   above is I/O action state " //$NON-NLS-1$
									+ kc.status() + " isRunning()=" + //$NON-NLS-1$
									kc.isRunning() + " timer fired=" + //$NON-NLS-1$
									kc.timeoutFired + " retries=" + //$NON-NLS-1$
									kc.getRetries() });

					if (debug) {
						KLog.log(indentStr
									+ "   above is I/O action state " //$NON-NLS-1$
									+ kc.status() + " isRunning()=" + //$NON-NLS-1$
									kc.isRunning() + " timer fired=" + //$NON-NLS-1$
									kc.timeoutFired + " retries=" + //$NON-NLS-1$
									kc.getRetries());
					}
				}
				if (action instanceof KContainer)
				{
					((KContainer) action).childrenSurvey(indent + 3);
				}
			}
		}
	}

	public boolean isIdle()
	{
		// True when every counted child has finished but the container itself has not.
		if ((childrenFinished == getChildCount()) && (!hasFinished()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public String status()
	{
		// Appends the child and finished counts to KAction's status.
		status.setLength(0);
		status.append(super.status());
		status.append(" childCount=" + childCount //$NON-NLS-1$
				+ " childrenFinished=" + childrenFinished); //$NON-NLS-1$
		return status.toString();
	}

	public boolean isStopAtYourConvenience()
	{
		return stopAtYourConvenience;
	}// isStopAtYourConvenience

	public void setStopAtYourConvenienceRequested(boolean b)
	{
		stopAtYourConvenienceRequested = b;
	}// setStopAtYourConvenienceRequested

	@Override
	public boolean isStopAtYourConvenienceRequested()
	{
		return stopAtYourConvenienceRequested;
	}// isStopAtYourConvenienceRequested

	// ====

	/**
	 * Loads and instantiates a test class through a class loader kept per
	 * project in the engine data area.
	 */

	public Object loadTest(String projectName, String className)
	{
		try
		{
			// Keeps one class loader per project in EngineDataArea under projectName + "_loader",
			// so every test of a project shares one loader. The class needs a public no-argument
			// constructor.
			IDataArea dataArea = findDataArea("EngineDataArea"); //$NON-NLS-1$
			Object loaderObj = dataArea.get(projectName + "_loader"); //$NON-NLS-1$
			KURLClassLoader loader;

			if (loaderObj == null)
			{
				loader = new KURLClassLoader(projectName);
				dataArea.put(projectName + "_loader", loader); //$NON-NLS-1$
				Engine.getInstance().runnerLog(
						"Created new loader " + projectName + "_loader"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			else
			{
				Engine.getInstance().runnerLog(
						"Retrieved loader " + projectName + "_loader"); //$NON-NLS-1$ //$NON-NLS-2$
				loader = (KURLClassLoader) loaderObj;
			}

			Class c = loader.loadClass(className);
			Constructor constructor = c.getConstructor((Class[]) null);
			return constructor.newInstance((Object[]) null);
		}
		catch (Exception e)
		{
			// Any failure, including a missing data area, is reported at severity 1, and null is
			// returned.
			reportMessage(PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, "RPXE0060E_LOADTESTEXCEPTION", //$NON-NLS-1$
					69,
					new String[] { projectName, e.getLocalizedMessage() }),
					1);
			return null;
		}
	}

	@Override
	public Object loadTest(IContainer parent, String projectName,
			String className, String id)
	{
		try
		{
			// Same loader cache as the other loadTest.
			IDataArea dataArea = findDataArea("EngineDataArea"); //$NON-NLS-1$
			Object loaderObj = dataArea.get(projectName + "_loader"); //$NON-NLS-1$
			KURLClassLoader loader;

			if (loaderObj == null)
			{
				loader = new KURLClassLoader(projectName);
				dataArea.put(projectName + "_loader", loader); //$NON-NLS-1$
				Engine.getInstance().runnerLog(
						"Created new loader " + projectName + "_loader"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			else
			{
				Engine.getInstance().runnerLog(
						"Retrieved loader " + projectName + "_loader"); //$NON-NLS-1$ //$NON-NLS-2$
				loader = (KURLClassLoader) loaderObj;
			}

			Class c = loader.loadClass(className);
			// Needs a public constructor taking (IContainer, String), called with parent and id.
			// Failures are reported and return null.
			Class[] paramTypes = { IContainer.class, String.class };
			Constructor constructor = c.getConstructor(paramTypes);
			Object[] params = { parent, id };
			return constructor.newInstance(params);
		}
		catch (Exception e)
		{
			reportMessage(
					PDExecutionLog.INSTANCE.prepareMessage(
							KernelSubComponent.INSTANCE,
									"RPXE0060E_LOADTESTEXCEPTION", //$NON-NLS-1$
									69, new String[] {
									projectName, e.getLocalizedMessage() }),
					1);
			return null;
		}
	}

}// class KContainer
