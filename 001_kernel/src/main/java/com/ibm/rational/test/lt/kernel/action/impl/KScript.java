package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.logging.impl.IInternalHistory;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.services.ITestInfo;
import com.ibm.rational.test.lt.kernel.services.RPTStopTestEvent;
import com.ibm.rational.test.lt.kernel.services.impl.TestLogLevel;
import com.ibm.rational.test.lt.kernel.util.Generator;
import com.ibm.rational.test.lt.kernel.util.RollUpVerdictEvent;
import com.ibm.rational.test.lt.kernel.util.Trinary;

import java.util.Stack;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.InvocationEvent;
import org.eclipse.hyades.test.common.event.TypedEvent;

/**
 * A script container. Running it writes an invocation event, and its test start and stop events
 * are owned by scriptId. It also keeps stacks of PD log levels and of the three TestLog filter
 * levels, and a non-empty stack overrides the level inherited from Container.
 */
public class KScript extends Container {

	private String invocationId;
	private String generatedInvocationId;
	private String scriptId; //this is the id for the test start and test stop events, this is not changed by data correlation
	private boolean scheduleAction = true; // the flag indicate whether it is time to run this KScript

	private Stack<Integer> PDStack;
	/**
	 * Index 0 is the "all" filter, 1 is warnings and 2 is errors. Any other type index throws
	 * ArrayIndexOutOfBoundsException in the history-level methods.
	 */
	private Stack<Integer>[] TestLogStack;

	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	
	private boolean startEventReported;
	
	public KScript(IContainer parent, String name, String invocationId, String scriptId)
	{
		super(parent, name, invocationId);
		this.generatedInvocationId = invocationId;
		this.scriptId = scriptId;

		PDStack = new Stack<Integer>();
		// Java cannot create an array of a generic type, so a raw Stack array is made here and
		// each slot is filled with its own Stack.
		TestLogStack = new Stack[3];
		TestLogStack[0] = new Stack<Integer>();
		TestLogStack[1] = new Stack<Integer>();
		TestLogStack[2] = new Stack<Integer>();
		
		// Every script catches RPTStopTestEvent and hands it to its own KCatchRPTEvent.
		addCatch(new KExceptionHandler(RPTStopTestEvent.class, new KCatchRPTEvent(this, "RPTStopTestEvent Catch Action")));
	}
	
	public KScript(IContainer parent, String name, String id)
	{
		// When only one id is given, it serves as both the invocation id and the script id.
		this(parent, name, id, id);
	}
	
	public KScript(IContainer parent, String name)
	{
		this(parent, name, Generator.getId());
	}
	
	public KScript(IContainer parent)
	{
		this(parent, "");
	}
	
	@Override
	public synchronized void assertStartEvent() {
		// This runs at most once per execute(), because execute() clears the flag. Outer
		// containers report first, so their start events come before this one.
		if(startEventReported)
			return;

		KContainer parent = (KContainer)getParent();
		if(parent != null)
			parent.assertStartEvent();
		
		if(! invocationEventReported) {
			// If reportInvocation() did not write the invocation event, it is written here with
			// history type 0, ahead of the container's own start event.
			writeEvent(realInvocationEvent, getInvocationId(), invocationParentId, 0, Trinary.UNKNOWN);
			invocationEventReported = true;
		}

		super.assertStartEvent();
		
		startEventReported = true;		
	}
	
	@Override
	public KScript findScript(String name)
	{
		return this;
	}
	
	private boolean testVerdictFailed = false;
	private InvocationEvent realInvocationEvent;
	private TypedEvent fakeInvocationEvent;
	private String invocationParentId;
	private int invocationHistoryType;
	private boolean invocationEventReported;

	public boolean hasTestVerdictFailed()
	{
		return testVerdictFailed;
	}
	
	public void setTestVerdictFailed()
	{
		testVerdictFailed = true;
	}
	
	private void prepareRealInvocationEvent()
	{
		// A new event object is built on each run, so properties added for a previous run of a
		// restarted user do not carry over.
		realInvocationEvent = new InvocationEvent();
		realInvocationEvent.setStatus(1);
		realInvocationEvent.setReason(2);
		realInvocationEvent.setName(getName());
		realInvocationEvent.setOwnerType("BVRExecutionOccurrence");
		realInvocationEvent.setText(pdLog.prepareMessage(subComp, "RPXE4920I_INVOCATIONTEXT", 49, 
				new String[] {getName()}));
	}
	
	private void prepareFakeInvocationEvent()
	{
		fakeInvocationEvent = new TypedEvent();
		fakeInvocationEvent.setName(getName());
		fakeInvocationEvent.setEventType("com.ibm.rational.lt.testInvocation");
		fakeInvocationEvent.setType(0);
		fakeInvocationEvent.setText(pdLog.prepareMessage(subComp, "RPXE4921I_FAKEINVOCATIONTEXT", 
				49, new String[]{getName()}));
	}
	
	/**
	 * Gets a new history id for this run. It also records the parent id and history type that
	 * wrapUp() reuses if it has to write the fake event.
	 */
	private void reportInvocation()
	{
		// the original invocationId will be changed if data correlation has been applied, make a copy here so that it can be used later.
		setInvocationId(nextHistoryId());
		
		prepareRealInvocationEvent();
		
		invocationParentId = getParentHistoryId();
		invocationHistoryType = getHistoryType();

		VirtualUser vUser = getVirtualUser();
		CompoundTest cTest = getCompoundTest();

		// The parent must be non-null here. For a top-level script the parent has no enclosing
		// KScript, so this returns null.
		KScript kScript = this.getParent().getKScript();

		// if parent is not a script (meaning this is a top level script), then add more properties
		if (kScript==null && cTest==null && vUser!=null && vUser.getName().contains("DefaultUserGroup")){
			addProperty(realInvocationEvent, "location", "String", Engine.getInstance().getDriverName());
			// Each filter level is written as its number, followed by " (name)" when TestLogLevel
			// knows a name for it.
			addProperty(realInvocationEvent, "testlogfilter_all", "String", testLogLevelToString(this.getHistoryLevel(0)));
			addProperty(realInvocationEvent, "testlogfilter_warnings", "String", testLogLevelToString(this.getHistoryLevel(1)));
			addProperty(realInvocationEvent, "testlogfilter_errors", "String", testLogLevelToString(this.getHistoryLevel(2)));
			addProperty(realInvocationEvent, "stats_enabled", "boolean", vUser.getAbideStatistics() ? "true":"false");
			addProperty(realInvocationEvent, "log_enabled", "boolean", vUser.getAbideHistory() ? "true":"false");
		}


		writeEvent(realInvocationEvent, getInvocationId(), invocationParentId, 40, Trinary.UNKNOWN);
		
		invocationEventReported = true;
		
		// The fake event is kept only when history at type 20 would be reported. Otherwise it is
		// set to null, and wrapUp() then writes nothing.
		if(wouldReportHistory(20))
			prepareFakeInvocationEvent();
		else
			fakeInvocationEvent = null;
	}
	
	private String testLogLevelToString(int level)
	{
		String str = Integer.toString(level);
		String lp = "("; // left parenthesis
		String rp = ")"; // right parenthesis
		String space = " ";
		
		if (TestLogLevel.hasString(level))
			str = str + space + lp + TestLogLevel.levelToString(level) + rp;
		
		return str;
	}
	
	@Override
	public void execute()
	{
		setHistoryType(20); // this value has to be set here, otherwise, reportInvocation bellow
							// will not reported.

		startEventReported = false; // this event may have been reported, if a virtual user is re-started.
		
		reportInvocation();
		// History ids created later take the invocation id as their parent.
		setStartHistoryId(getInvocationId());
		
		// Set the test start and test stop events' id back to the original id without data correlation applied.
		setId(scriptId);
		
		// Children and the start event run at type 21, one above the invocation's type 20.
		setHistoryType(getHistoryType() + 1);	
		super.execute();
	}
	
	@Override
	public KScript getKScript()
	{
		return this;
	}
	
	@Override
	public synchronized void wrapUp()
	{
		// this KScript can also be a profile, so we have to check whether we have reported any related events or not.
		IInternalHistory history = (IInternalHistory)getHistory();
		if(history != null)
		{
			boolean invocationDone = history.isEventProcessed(getInvocationId());
			
			if(invocationDone)
			{				
				containerTestLogComplete();
				// future history ids get the invocation id as parent id
				setStartHistoryId(getInvocationId());
				
				super.wrapUp();
			}
			else
			{		
				// write the fake event at most once
				if(fakeInvocationEvent != null)
				{
					writeEvent(fakeInvocationEvent, getInvocationId(), invocationParentId, invocationHistoryType, Trinary.UNKNOWN);
					invocationEventReported = true;
				}
				
				super.wrapUp(false);
			}
		}
		else
			super.wrapUp();
	}
	
	
	public void setInvocationId(String id)
	{
		invocationId = id;
	}
	
	public String getInvocationId()
	{
		return invocationId;
	}
	
	public String getGeneratedInvocationId()
	{
		return generatedInvocationId;
	}
	
	public void setScheduleAction(boolean flag)
	{
		scheduleAction = flag;
	}

	public boolean isScheduleAction()
	{
		return scheduleAction;
	}

	
	
	/*
	 * return the int value of the input value.
	 * if value is null, then return origValue to keep the existing setting in the profile.
	 * An invalid number is reported and origValue is returned.
	 */
	public int getIntValue(String value, int origValue)
	{
		if(value == null)
			return origValue;
		else
		{
			try
			{
				return new Integer(value);
			}
			catch(NumberFormatException e)
			{
				reportMessage("Invalid number value provided, please check your data correlation");
				
				return origValue;
			}
		}
	}
	

	@Override
	public TypedEvent getStartEvent()
	{
		TypedEvent startEvent = new TypedEvent();
		String name = getName();
		startEvent.setEventType("com.ibm.rational.test.lt.testStart");
		// getName() must not be null. An empty name leaves the event unnamed.
		if (name.length() > 0)
			startEvent.setName(name);

		startEvent.setOwnerId(scriptId);
		startEvent.setText(null);
		
		return startEvent;
	}
	
	private void addProperty(ExecutionEvent event, String propName, String propType, String propValue) {
		EventProperty eventProperty;
		eventProperty = new EventProperty();
		eventProperty.setName(propName);
		eventProperty.setType(propType);
		eventProperty.setValue(propValue);
		event.getProperties().add(eventProperty);
	}

	
	@Override
	public TypedEvent getStopEvent()
	{
		TypedEvent stopEvent = new TypedEvent();
		String name = getName();
		stopEvent.setEventType("com.ibm.rational.test.lt.testStop");
		if (name.length() > 0)
			stopEvent.setName(name);

		stopEvent.setOwnerId(scriptId);
		stopEvent.setText(null);

		// The exit reason is used as text only when the script did not complete.
		if (!isCompletedAction())
			stopEvent.setText(getExitReason());
		
		return stopEvent;
	}
	
	@Override
	public final boolean rollUpVerdicts()
	{
		RollUpVerdictEvent v = null;
		
		// When the container reports no roll-up of its own, a default pass verdict owned by
		// scriptId is reported. The method always returns true.
		if(! super.reportingRollUp())
		{
			String txt = pdLog.prepareMessage(subComp, "RPXE4900I_DEFAULTTESTVERDICT", 
					49, new String[0] );
			v = makeRollUpVerdict(txt, 1, 2, null);
			v.setOwnerId(scriptId);
			v.setName(pdLog.prepareMessage(subComp, "RPXE4911I_PASSVERDICTNAME", 
					49, new String[]{getName()}));
			
			reportVerdict(v, nextHistoryId(), getParentHistoryId());
		}
			
		return true;
	}
	
	/*=========================Methods to Push/Pop PD Log Level to/from the stack============================*/
	@Override
	public void setLogLevel(int newLevel) {
		// This replaces the top level instead of stacking a new one. Use pushPDLogLevel to add a
		// level that popPDLogLevel later restores.
		if (!PDStack.empty()) {
		   popPDLogLevel();
		}
		pushPDLogLevel(newLevel);
	}    
		

	/*
	 * If there are no PD log levels on stack, we get current log type.
	 * Otherwise, we get top log level from the <PD> stack
	 */
	@Override
	public int getLogLevel() {
		if (!PDStack.empty()) {
			return peekPDLogLevel();
		}
		else
			return super.getLogLevel();
	}
		

	/*
	 * Push log level into <PD> stack
	 */
	public void pushPDLogLevel(int newLevel) {
		PDStack.push(new Integer(newLevel));		
	}
		

    /*
     * pop log level from top of the <PD> stack
     */
	public int popPDLogLevel() {
		// Throws EmptyStackException when the stack is empty, so pushes and pops must be balanced.
		return PDStack.pop().intValue();
	}
		

    /*
     * Get log level from top of <PD> Stack
     */
	public int peekPDLogLevel() {
		return PDStack.peek().intValue();
	}
		

	/*=========================Methods to Push/Pop Testlog Level to/from the stack============================*/
	/*
	 * Sets the default all level
	 */
	@Override
	public void setHistoryLevel(int newLevel)
	{
		setHistoryLevel(newLevel, 0);
	}
	
	/*
	 * Returns the default all level
	 */
	@Override
	public int getHistoryLevel()
	{
		return getHistoryLevel(0);
	}

		
     
	/**
	 * Sets the TestLog level
	 * @param newLevel the new TestLog level
	 * @param type the filter index (0 all, 1 warnings, 2 errors)
	 */
	@Override
	public void setHistoryLevel(int newLevel, int type)
	{		
		// This replaces the top level of this filter only. The other two filters are left
		// unchanged.
		if (!TestLogStack[type].empty()) {
			popTestLogLevel(type);
		}
		pushTestLogLevel(newLevel, type);
	}
		
		
	/**
	 *  Gets the loglevel.
	 *  @param type the filter index (0 all, 1 warnings, 2 errors)
	 */
	@Override
	public int getHistoryLevel(int type)
	{
		if (!TestLogStack[type].empty()) {
			return peekTestLogLevel(type);
		}
		else
			return super.getHistoryLevel(type);
	}
	

	/*
	 * Push log level into TestLog Stack
	 */
	public void pushTestLogLevel(int newLevel, int type)
	{
		TestLogStack[type].push(new Integer(newLevel));
	}
		

	/*
	 * Pop the top log level off TestLog Stack
	 */
	public int popTestLogLevel(int type)
	{
		// Throws EmptyStackException when this filter's stack is empty.
		return TestLogStack[type].pop().intValue();
	}
		
	
	/*
	 * Get top log level from TestLog Stack
	 */
	public int peekTestLogLevel(int type)
	{
		return TestLogStack[type].peek().intValue();
	}
	

	/**
	 * Data area holding the test info under the "TestInfo" key.
	 */
	public class TestData extends KDataArea
	{
		private ITestInfo info;

		public TestData(IContainer parent, ITestInfo info)
		{
			super(parent, "TestDataArea");
			this.setCacheable(true);
			this.info = info;
		}

		@Override
		public void execute()
		{
			if(! containsKey("TestInfo"))
			{
				put("TestInfo", info);
				lock("TestInfo");
			}			
			super.execute();
		}
	}

}
