/*
 * Runs a compound test as a container action that writes its own invocation event into the test
 * history before running its children. executeAction draws a history id from the parent, writes
 * the invocation event under it, makes it the start history id and then runs the container.
 * assertStartEvent makes sure the parent's start, then the invocation event, then this container's
 * start are written once per execution. getStartEvent saves the start history id in startId, which
 * getStopEvent and rollUpVerdicts put back, so the start event must be built before either of
 * them. A stop-schedule event is caught by an inner handler that stops the children and sends a
 * global stop.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.runner.IRatlRunner;
import com.ibm.rational.test.lt.kernel.services.RPTStopScheduleEvent;
import com.ibm.rational.test.lt.kernel.services.impl.TestLogLevel;
import com.ibm.rational.test.lt.kernel.util.Trinary;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.InvocationEvent;
import org.eclipse.hyades.test.common.event.TypedEvent;

public class CompoundTest
extends Container {

	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	/**
	 * Counter behind nextHistoryId; it starts at 0 and is only advanced inside that synchronized
	 * method.
	 */
	private long historyId = 0;

	private String id;
	/**
	 * Cleared on each executeAction, so assertStartEvent writes the start event again for every
	 * run.
	 */
	private boolean startEventReported;
	private InvocationEvent realInvocationEvent;
	private String invocationParentId;
	private boolean invocationEventReported;
	private String invocationId;
	/**
	 * Start history id saved in getStartEvent and restored in getStopEvent and rollUpVerdicts.
	 */
	private String startId;

	/** CompoundTest
	 * Constructor
	 * 
	 * @param parent represents the hierarchical relationship with other actions
	 * @param name descriptive label, not necessarily unique
	 */
	public CompoundTest(IContainer parent, String name, String id) {
		super(parent, name, id);
		setHistoryType(20);
		this.id = id;
		// Registers a catch for RPTStopScheduleEvent whose handler stops the children of this test
		// with a global stop.
		addCatch(new KExceptionHandler(RPTStopScheduleEvent.class, new CatchStopSchedule(this, "RPTStopScheduleEvent Catch Action")));
	}

	/**
	 * Reports the invocation event for this compound test, then calls super.
	 */
	public void executeAction() {
		Engine.getInstance().setCompoundTestRunFlag(true);
		// The log element is taken from the parent, so no separate element is made for the
		// compound test.
		if (shouldCreateLogApiElement()) {
			setLogApiElement(getParentLogApiElement());
		}
		setHistoryType(20);
		startEventReported = false;
		// Must run before setStartHistoryId, since it is what assigns the invocation id.
		reportInvocation();
		setStartHistoryId(getInvocationId());
		setId(id);
		super.executeAction();
	}

	public synchronized void assertStartEvent() {
		if (startEventReported)
			return;
		// Asserts the parent's start first, so this test's events nest under a parent that is
		// already written.
		KContainer parent = (KContainer)getParent();
		if (parent != null){
			parent.assertStartEvent();
		}
		// Normally already set by reportInvocation; this writes the invocation event only if it
		// has not been written yet.
		if (!invocationEventReported){
			writeEvent(realInvocationEvent, getInvocationId(), invocationParentId, 0, Trinary.UNKNOWN);
			invocationEventReported = true;
		}
		super.assertStartEvent();
		startEventReported = true;
	}

	/**
	 * Builds a fresh invocation event on each run; reportInvocation adds the event properties
	 * afterwards.
	 */
	private void prepareRealInvocationEvent(){
		realInvocationEvent = new InvocationEvent();
		realInvocationEvent.setStatus(1);
		realInvocationEvent.setReason(2);
		realInvocationEvent.setName(getName());
		realInvocationEvent.setOwnerType("BVRExecutionOccurrence");
		realInvocationEvent.setText(pdLog.prepareMessage(subComp, "RPXE4920I_INVOCATIONTEXT", 49, new String[]{(getName())}));
	}

	public void setInvocationId(String id) {
		this.invocationId = id;
	}

	public String getInvocationId() {
		return invocationId;
	}


	private void reportInvocation(){
		setInvocationId(getParent().nextHistoryId());
		//simply write out a single invocation event, made for this compound testcase...
		prepareRealInvocationEvent();
		// Kept so that assertStartEvent can write the event under the same parent.
		invocationParentId = getParentHistoryId();
		VirtualUser vUser = getVirtualUser();
		addProperty(realInvocationEvent, "location", "String", Engine.getInstance().getDriverName());
		addProperty(realInvocationEvent, "testlogfilter_all", "String", testLogLevelToString(getHistoryLevel(0)));
		addProperty(realInvocationEvent, "testlogfilter_warnings", "String", testLogLevelToString(getHistoryLevel(1)));
		addProperty(realInvocationEvent, "testlogfilter_errors", "String", testLogLevelToString(getHistoryLevel(2)));
		addProperty(realInvocationEvent, "stats_enabled", "boolean", vUser.getAbideStatistics()?"true" : "false");
		addProperty(realInvocationEvent, "log_enabled", "boolean", vUser.getAbideHistory()?"true" : "false");
		// Written at once and flagged, so a later assertStartEvent does not write it a second
		// time.
		writeEvent(realInvocationEvent, getInvocationId(), invocationParentId, 0, Trinary.UNKNOWN);
		invocationEventReported = true;
	}

	/** getFriendlyName
	 * 
	 * The name of this CompoundTest
	 * 
	 */
	public String getFriendlyName() {

		// Strips a leading "test." and everything from the last "_CompoundTest_", e.g.
		// "test.Login_CompoundTest_7" gives "Login"; a name with neither comes back whole.
		String name = getName();
		int startPos = 0;
		if (name.indexOf("test.")==0)
			startPos = 5;
		int endPos = name.lastIndexOf("_CompoundTest_");
		if (endPos<0)
			endPos = name.length();
		name = name.substring(startPos, endPos);
		return name;
	}
	
	public synchronized String nextHistoryId(){
		// The digit count is encoded as a letter after the backtick: 0 gives "1.a0" and 10 gives
		// "1.b10", so comparing ids as strings keeps numeric order.
		String sequenceNo = Long.toString(historyId++);
		char historyMagnitude = (char)('`' + sequenceNo.length());
		return "1." + historyMagnitude + sequenceNo;
	}

	private void addProperty(ExecutionEvent event, String propName, String propType, String propValue){
		EventProperty property = new EventProperty();
		property.setName(propName);
		property.setType(propType);
		property.setValue(propValue);
		event.getProperties().add(property);
	}

	private String testLogLevelToString(int historyLevel){
		// A level with a known name is shown as the number followed by the name in parentheses;
		// otherwise it is the bare number.
		String str = Integer.toString(historyLevel);
		String lp = "("; //NON-NLS-1$
		String rp = ")"; //NON-NLS-1$
		String space = " "; //NON-NLS-1$
		if(TestLogLevel.hasString(historyLevel))
			str += space + lp + TestLogLevel.levelToString(historyLevel) + rp;
		return str;
	}
	/**
	 * @see com.ibm.rational.test.lt.kernel.action.impl.Container#getStartEvent()
	 */

	public TypedEvent getStartEvent() {
		TypedEvent startEvent = new TypedEvent();

		String name = getFriendlyName();
		startEvent.setEventType("com.ibm.rational.test.lt.compoundTestStart");
		// An empty friendly name leaves the event unnamed.
		if (name.length() > 0)
			startEvent.setName(name);
		startEvent.setText(null);

		VirtualUser vu = getVirtualUser();
		// only add properties for users of the default user group
		if (vu != null && vu.getName().contains("DefaultUserGroup")) {
		addProperty(startEvent, "testlogfilter_all", "String", testLogLevelToString(getHistoryLevel(0)));
		addProperty(startEvent, "testlogfilter_warnings", "String", testLogLevelToString(getHistoryLevel(1)));
		addProperty(startEvent, "testlogfilter_errors", "String", testLogLevelToString(getHistoryLevel(2)));
		addProperty(startEvent, "location", "String", Engine.getInstance().getDriverName());
		addProperty(startEvent, "stats_enabled", "boolean", vu.getAbideStatistics()?"true" : "false");
		addProperty(startEvent, "log_enabled", "boolean", vu.getAbideHistory()?"true" : "false");
		}
		// Saves the start history id that is current now; getStopEvent and rollUpVerdicts restore
		// it.
		startId = getStartHistoryId();

		// Without a start history id, falls back to the parent's own parent history id, or to
		// "ROOT" when there is no parent.
		if (startId == null) {
			startId = getParent() == null ? "ROOT" : getParent().getParentHistoryId();
		}
		return startEvent;
	}

	public CompoundTest getCompoundTest() {
		return this;
	}

	/**
	 * @see com.ibm.rational.test.lt.kernel.action.impl.Container#getStopEvent()
	 */

	public TypedEvent getStopEvent() {
		TypedEvent stopEvent = new TypedEvent();

		String name = getFriendlyName();
		stopEvent.setEventType("com.ibm.rational.test.lt.compoundTestStop");
		if (name.length() > 0)
			stopEvent.setName(name);
		stopEvent.setText(null);

		// An unfinished test carries its exit reason as the stop event text.
		if (!isCompletedAction()) {
			stopEvent.setText(getExitReason());
		}
		// Puts back the id saved in getStartEvent; it is null if getStartEvent has not run.
		setStartHistoryId(startId);

		return stopEvent;
	}

	protected void containerTestLogComplete(){
		// TestLog complete - Compound Tests don't update
	}

	public void manualStop(boolean stopRequest) {
		// Only sets the inherited flag; no children are stopped here.
		manualStop = stopRequest;
	}


	/**
	 * @see com.ibm.rational.test.lt.kernel.action.impl.KAction#reportStopMessage()
	 */
	public void reportStopMessage() {
		// Both stop messages first mark the test not completed with no reason, and the test named
		// "DefaultScenario" gets no message.
		setNotCompleted(null);
		if(getFriendlyName().equals("DefaultScenario"))
			return;
		reportMessage(pdLog.prepareMessage(subComp, "RPXE0042I_STOP", 49, new String[]{getFriendlyName()}),0);
	}

	/**
	 * @see com.ibm.rational.test.lt.kernel.action.impl.KAction#reportForcedStopMessage()
	 */
	public void reportForcedStopMessage() {
		setNotCompleted(null);		
		if(getFriendlyName().equals("DefaultScenario"))
			return;
		reportMessage(pdLog.prepareMessage(subComp, "RPXE0043I_FORCESTOP", 49, new String[]{getFriendlyName()}),2);
	}


	/**
	 * Stops the children, sending a global stop through the runner when requested.
	 */
	public void stopChildren(boolean actGlobally) {
		// send STOP globally if requested and a runner is available
		IRatlRunner runner = (Engine.getInstance()==null ? null : Engine.getInstance().getRunner());

		// The global stop goes out only when it is requested and an engine with a runner exists;
		// the local children are stopped either way.
		if(actGlobally && runner!=null){		

			runner.sendStop(null);
		}
		super.stopChildren(actGlobally);

	}

	
	/**
	 * Handler that runs when the RPTStopScheduleEvent catch registered in the constructor fires.
	 */
	private class CatchStopSchedule extends KCatchRPTEvent
	{
		public CatchStopSchedule(IContainer parent, String gName){
			super(parent, gName);
		}

		public void execute(){
			super.report();
			// stop the parent's children and send a global stop
			getParent().stopChildren(true);
			// Finishes the catch action itself once the children have been told to stop.
			finish();
		}
	}

	/**
	 * @see com.ibm.rational.test.lt.kernel.action.impl.KAction#rollUpVerdicts()
	 */
	public boolean rollUpVerdicts() {
		//roll up verdicts against the invocation event's history id
		//rather than the one of the compound test start event
		String holdId = getStartHistoryId();
		// The id is swapped back after the roll-up, so the container's own start history id is
		// left unchanged.
		setStartHistoryId(startId);
		boolean result = super.reportingRollUp();
		setStartHistoryId(holdId);
		return result;
	}

	}
