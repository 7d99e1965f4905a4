package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.cloudmgr.common.json.VirtualUserDataV2;
import com.ibm.rational.test.lt.core.execution.IDataViewControl;
import com.ibm.rational.test.lt.core.execution.TestVarInitDefinition;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.utils.RptRandom;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.KVirtualUserError;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.Container;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.action.impl.KCatchRPTEvent;
import com.ibm.rational.test.lt.kernel.action.impl.KContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KDataArea;
import com.ibm.rational.test.lt.kernel.action.impl.KException;
import com.ibm.rational.test.lt.kernel.action.impl.KExceptionHandler;
import com.ibm.rational.test.lt.kernel.action.impl.UserGroup;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.fluent.UserGroupsCisternaElementForExecution;
import com.ibm.rational.test.lt.kernel.impl.KNetworkInterface;
import com.ibm.rational.test.lt.kernel.logging.IAnnotation;
import com.ibm.rational.test.lt.kernel.logging.IHistory;
import com.ibm.rational.test.lt.kernel.logging.impl.IInternalRootHistory;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.logging.impl.VirtualUserHistory;
import com.ibm.rational.test.lt.kernel.services.IEngineInfo;
import com.ibm.rational.test.lt.kernel.services.IVirtualUserInfo;
import com.ibm.rational.test.lt.kernel.services.RPTStopUserEvent;
import com.ibm.rational.test.lt.kernel.services.impl.TESTransaction;
import com.ibm.rational.test.lt.kernel.services.impl.TESVirtualUserInfo;
import com.ibm.rational.test.lt.kernel.util.ParentPropertiesEvent;
import com.ibm.rational.test.lt.kernel.util.RealTimeTypedEvent;
import com.ibm.rational.test.lt.kernel.util.Trinary;
import com.ibm.rational.test.lt.kernel.util.VUOutputVariableEvent;
import com.ibm.rational.test.lt.kernel.util.VirtualUserDataAreaInitializer;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

import org.eclipse.hyades.internal.execution.local.common.RAString;
import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.MessageEvent;
import org.eclipse.hyades.test.common.event.TypedEvent;

/**
 * The base VirtualUser object.
 */
public class VirtualUser extends Container implements IKVirtualUser {

	private int 	myGroupNum;			// number within a group.
	private int 	myGlobalNum;		// global number across all groups.
	private boolean abideLogging	= false;	// abide by logging fields.
	private boolean abideHistory	= false;	// abide by history fields.
	private	boolean abideStatistics = false;	// abide by statistics fields.
	private	boolean abideARM = false;			// abide by arm fields.
	private long historyId   = 0L;
	private long seed = 1;
	private	RptRandom generator;
	private HashMap <String, TESTransaction>	transactionMap;
	private InetAddress IPv4Addr   = null;
	private InetAddress IPv6UnicastAddr   = null;
	private boolean enableIPAliasing = false;
	private int         stopReason;
	private OutMessages outMessages;
	private ErrMessages errMessages;
	private Stack<Integer> PDStack;
	private Stack<Integer>[] TestLogStack;
	
	private IHistory    myHistory = null;
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
			
    
    private List stopPropertiesList = null;    
    
    private boolean activated = false;

	private IDataViewControl.DataViewState dataViewState = IDataViewControl.DataViewState.OFF;

	private String DVSEventId = null;
	
	/**
	 * VirtualUser class normal constructor.
	 * 
	 * @param parent	parent object.
	 * @param name		Optional VirtualUser name
	 */
	public VirtualUser (IContainer parent, String name, int myGroupNum, int myGlobalNum) {
		super(parent, name);
		
		Engine e = Engine.getInstance();
		if(e != null && e.getEngineStats() != null) 
		    e.getEngineStats().incrementVirtualUsers();
		
		this.myGroupNum = myGroupNum;
		this.myGlobalNum = myGlobalNum;
		PDStack = new Stack<Integer>();
		TestLogStack = new Stack[] { new Stack<Integer>(), new Stack<Integer>(), new Stack<Integer>() };  
		
		// override the random generator seed via system property if needed
		if( System.getProperty("rptSeed") != null ) {
			// A non-numeric rptSeed value throws NumberFormatException here and the user is not
			// built.
			seed = new Long(System.getProperty("rptSeed")).longValue(); //$NON-NLS-1$
		}
		// The seed mixes the rptSeed value with this user's global number, so each user gets its
		// own repeatable sequence. getVirtualUser() returns this, so myGlobalNum must already be
		// set above. With seed 1 and user 3 the value is 19170 + 119*3*1000 = 376170.
		generator = new RptRandom( 19170*seed + 119*(getVirtualUser().getVirtualUserNumber()) * 1000);
		
		//get Network interface
		if (e.isIPAliasingEnabled()) {
			enableIPAliasing = true;
			
			//Get Engine DataArea
			IDataArea engineDataArea = findDataArea("EngineDataArea"); //$NON-NLS-1$
			IEngineInfo m_engineInfo = (IEngineInfo) engineDataArea.get("EngineInfo"); //$NON-NLS-1$
			
			//Get NetworkInterface from EngineInfo
			KNetworkInterface networkInterface = m_engineInfo.getNetworkInterface();
			
			//Set IP addresses
			if (networkInterface != null) {
				IPv4Addr = networkInterface.getInetAddressIPv4();
				IPv6UnicastAddr = networkInterface.getInetAddressIPv6Unicast();
			}
		}

		// The history is created before setHistory replaces it, so createHistory reads the history
		// the container already had and builds a sub-history of it. If there is none, myHistory
		// stays null.
		myHistory = createHistory();
		setHistory(myHistory);
		
		// The catches are registered before any child runs, so a KVirtualUserError or
		// RPTStopUserEvent raised from inside the user is handled by them.
		addCatch(new KExceptionHandler(KVirtualUserError.class, new CatchKVirtualUserError(this, "KVirtualUserError Catch Action"))); //$NON-NLS-1$
		addCatch(new KExceptionHandler(RPTStopUserEvent.class, new CatchStopUser(this, "RPTStopUserEvent Catch Action"))); //$NON-NLS-1$
		// The info object holds this user through a WeakReference, so it does not keep the user
		// reachable on its own.
		add(new VirtualUserDataArea(this, new TESVirtualUserInfo(new WeakReference(this))));
		
	}
	
	/**
	 * VirtualUser class normal constructor.
	 * 
	 * @param parent	parent object.
	 * @param name		Optional VirtualUser name
	 */
	public VirtualUser (IContainer parent, String name) {
		// Users built without numbers get -1 as both group and global number, which also feeds the
		// random seed and the history id.
		this(parent, name, -1, -1);
	}
	
	/**
	 * VirtualUser class simplified constructor.
	 * 
	 * @param parent	parent object.
	 */
	public VirtualUser (IContainer parent) {
		this (parent, ""); //$NON-NLS-1$
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#getVirtualUserName()
	 */
	@Override
    public String getVirtualUserName() {
		return getName();
	}	

	/**
	 * Returns the list of properties created during the time the virtual user is running
	 * <p>
	 * This method is provided for internal code to be able to put stuff in the stopPropertiesList. This
	 * might be properties for the VirtualUser or for the TestLog.
	 * 
	 * @return the List of properties
	 */
	public List getStopPropertiesList() {
	    // The list is created lazily as a synchronized list so internal code can add properties
	    // while the user runs.
	    if (stopPropertiesList == null) stopPropertiesList = Collections.synchronizedList(new ArrayList());        
	    return stopPropertiesList;
	}

    /**
     * Returns the global number of this VirtualUser across all groups.
     * 
     * @return The virtual user number
     */
	public int getVirtualUserNumber() {
		return myGlobalNum;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#getVirtualUserGUID()
	 */
    @Override
    public int getVirtualUserGUID() {
        // The GUID is the same value as the global number.
        return myGlobalNum;
    }
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#getVirtualUserGroupNum()
	 */
	@Override
    public int getVirtualUserGroupNum() {
		return myGroupNum;
	}
	
	@Override
	public void assertStartEvent() {
		super.assertStartEvent();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#isActive()
	 */
	@Override
    public boolean isActive() {
		return activated;
	}
	
	/**
	 * Method to report activation of this VirtualUser. This method must
	 * be called, e.g. from the execute() override.
	 */
	public void activate() {
		
		UserGroup ug = getUserGroup();
		activated = true;
		
		// increment VirtualUserActive
		if (ug != null) {
			ug.incrementVirtualUsersActive();
		} else {
			if (Engine.getInstance() != null)
			    Engine.getInstance().incrementVirtualUsersActive();
		}
	}
	
	/**
	 * Method to report deactivation of this VirtualUser. This method must
	 * be called, e.g. from the preFinish() override.
	 */
	@Override
	public void deactivate() {

		UserGroup ug = getUserGroup();
		
		// decrement VirtualUserActive
		if (ug != null) {
			ug.decrementVirtualUsersActive();
		} else {
			// Now update Engine Stats
			if (Engine.getInstance() != null) {
			    if (Engine.getInstance().getEngineStats() != null)
			        Engine.getInstance().getEngineStats().incrementVirtualUsersFinished();
			    Engine.getInstance().decrementVirtualUsersActive();
			}
		}
		activated = false;
	}
		
	@Override
	public void execute() {
		
		super.execute();
		// Activation is counted only after the container's own execute has run.
		activate();
	}
		
    @Override
	public void add (IKAction action) {
		super.add(action);
	}
	
	@Override
	public void preFinish () {
		try {
			
			// The active count is released first. Any exception in these steps is logged and
			// swallowed, so super.preFinish() always runs.
			deactivate();
			
			updateStartEvent();
			updateRQMOutputVariables();
			
			Engine.getInstance().shutdownConsoles();
			
			// See if out stop reason has been set
			if( stopReason == 0 ) {
			    stopReason = Engine.getInstance().getStopReason();
			}
			
		    if (Engine.getInstance() != null && Engine.getInstance().getEngineStats() != null)
		        Engine.getInstance().getEngineStats().stopReason(this);
		}
		catch (Exception e) {
			if( wouldLog(PDExecutionLog.L69_SEVERE) ) {
				pdLog.log(subComp, "RPXE0037W_REPORTEXCEPTION", PDExecutionLog.L69_SEVERE, e); //$NON-NLS-1$
			}
		}		
		super.preFinish();
	}
	
	@Override
	public void postFinish() {
		VirtualUserDataV2 vuData = new VirtualUserDataV2();
		vuData.setVirtualUserName(getVirtualUserName());
		vuData.setVirtualUserGlobalNumber(getVirtualUserGUID());
		vuData.setUserGroupName(getUserGroup() != null ? getUserGroup().getName() : null);
		vuData.setAgentHostName(Engine.getInstance().getDriverName());
		vuData.setStartTime(getStartTime());
		vuData.setStopTime(getStopTime());
		Engine.getInstance().addVUData(vuData);
		
		logApiPostFinish();
	}

	@Override
	public void finish(IKAction child) {
		// When actionState is 6, child finish notifications are ignored and the parent finish
		// logic is skipped.
		if (this.actionState == 6)
		{
			return;
		}
		else
		{
			super.finish(child);
		}
	}

	/**
	 * Returns the history id of this VirtualUser for History and event purposes.
	 * @return String
	 */
	public String getVirtualUserHistoryId() {
		// The history id is the global number as text, for example "-1" for an unnumbered user.
		return Integer.toString(getVirtualUserNumber());
	}

	@Override
	public synchronized String nextHistoryId () {

		String sequenceNo = Long.toString(historyId++);
		// The id's digit count is turned into a letter ('a' for 1 digit, 'b' for 2, and so on).
		// This makes the ids sort in numeric order as plain strings. For user 5 and counter 12 the
		// result is "5.b12", which sorts after "5.a9".
		char historyMagnitude = (char) (96 + sequenceNo.length());
		String result = getVirtualUserHistoryId() + "." + historyMagnitude + "" + sequenceNo; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return result;
	}
	
	/**
	 * Add a property to an ExecutionEvent
	 * @param event the ExecutionEvent to add the property to
	 * @param name the property name
	 * @param type the property type
	 * @param value the property value
	 */
	public void addProperty(ExecutionEvent event, String name, String type, String value) {
		EventProperty property = new EventProperty();
		property.setName(name);
		property.setType(type);
		property.setValue(value);
		event.getProperties().add(property);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#getStartEvent()
	 */
	@Override
    public TypedEvent getStartEvent () {
		TypedEvent startEvent = new TypedEvent();

		String name = getName();

		startEvent.setEventType("com.ibm.rational.test.lt.userStart");
		startEvent.setOwnerId(getParent().getId());
		
		if( name.length() > 0 ) {
			startEvent.setName(name);
		}
		startEvent.setText(null);
		startEvent.setOwnerType("BVRExecutionOccurrence");
		startEvent.setSortBy("name");
		
		addProperty(startEvent, "location", "String", Engine.getInstance().getDriverName());
		addProperty(startEvent, "stats_enabled", "boolean", (getAbideStatistics()?"true":"false"));
		addProperty(startEvent, "log_enabled", "boolean", (getAbideHistory()?"true":"false"));
		
		IHistory history = getHistory();
		if (history != null) {
			IAnnotation annotation = history.getAnnotation();
			if (annotation != null) {
				// handle the first file name
				String annotationFileName =annotation.getFileNameList().get(0);
				if (annotationFileName != null) {
					addProperty(startEvent, "annotationFileName", "String",annotationFileName);
				} else {
					if( wouldLog(PDExecutionLog.L15_INFO) ) {
						pdLog.log(subComp, "RPXE5258I_VIRTUALUSERNOANNOTATIONFILE", PDExecutionLog.L15_INFO, new String[] { getVirtualUserName() }); //$NON-NLS-1$
					}				
				}
				// handle the target event ID
				String targetId =annotation.getTargetEventId();
				if (targetId != null) {
					addProperty(startEvent, "annotatedEventId", "String", targetId);
				} else {
					if( wouldLog(PDExecutionLog.L15_INFO) ) {
						pdLog.log(subComp, "RPXE5259I_VIRTUALUSERNOANNOTATIONTARGET", PDExecutionLog.L15_INFO, new String[] { getVirtualUserName() }); //$NON-NLS-1$
					}					
				}
			}
		}
		
		return startEvent;
	}
	
	/**
	 * Report the output fields for RQM
	 */
	private void updateRQMOutputVariables() {
		IHistory history = getHistory();
		if (history != null) {
			
			// Add information for RQM event			
			VUOutputVariableEvent rqmEvent = null;
			
			// The event is created only when at least one definition exists. Each value is read
			// from this user's VirtualUserDataArea.
			Iterator<TestVarInitDefinition> iter = VirtualUserDataAreaInitializer.INSTANCE.getRQMInputDefinitions().iterator();
			while (iter.hasNext()) {
				TestVarInitDefinition varDef = iter.next();
				// Only set the event data if there is at least one output.
				if (rqmEvent == null) {
					rqmEvent = new VUOutputVariableEvent();
				}
				String outputVal = getValue(varDef.getName(), "VirtualUserDataArea");
				rqmEvent.addOutputVariable(varDef.getName(), outputVal);
			}
			
			if (rqmEvent != null) {
				rqmEvent.setText(null);
				rqmEvent.setSortBy(null);
				rqmEvent.setParentId(getParentHistoryId());
				reportEvent(rqmEvent);
			}
		
		}
	}

	/**
	 * report to history
	 */
	private void updateStartEvent() {
		IHistory history = getHistory();
		if (history != null) {
			IAnnotation annotation = history.getAnnotation();
			if (annotation != null) {
				StringBuffer sb = new StringBuffer();
				// handle the annotation file name list
				ArrayList<String> list = annotation.getFileNameList();
				// The list is reported only when it holds more than one name, joined with commas,
				// for example "a.xml,b.xml".
				if (list.size() > 1)  {
					ParentPropertiesEvent ppe = new ParentPropertiesEvent();
					Iterator<String> iter = list.iterator();
					sb.append(iter.next());
					while(iter.hasNext()) {
						sb.append(",");
						sb.append(iter.next());
					}
										
					addProperty(ppe, "annotationFileNameList", "String",sb.toString());
					reportEvent(ppe);
				}			
			}
		}
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#getStopEvent()
	 */
	@Override
    public TypedEvent getStopEvent () {
		TypedEvent stopEvent = new TypedEvent();
		String name = getName();
		stopEvent.setEventType("com.ibm.rational.test.lt.userStop");
		stopEvent.setOwnerId(getParent().getId());
		if( name.length() > 0 ) {
			stopEvent.setName(name);
		}
		stopEvent.setText(null);
		// The exit reason becomes the event text only when the action did not complete.
		if(isCompletedAction() == false)
		{
			stopEvent.setText(getExitReason());
		}
		stopEvent.setOwnerType("BVRExecutionOccurrence");
		stopEvent.setSortBy(null);
		// add properties
		if(stopPropertiesList != null)
		{
			// put custom properties on userStop event
			synchronized(stopPropertiesList)
			{
				java.util.Iterator it = stopPropertiesList.iterator();
		        while (it.hasNext())
		        {
		          Object obj = it.next();
		          if(obj instanceof EventProperty)
		          {
		        	  stopEvent.addProperty((EventProperty)obj);
		          }
		        }
			}
		}
		
		return stopEvent;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#rollUpVerdicts()
	 */
	@Override
    public boolean rollUpVerdicts() {
		return super.reportingRollUp(getParent().getId());
	}
	
// - - - - - - - - - - - - - - - Logging stuff - - - - - - - - - - - - - - - - -
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#setAbideHistory(boolean)
	 */
	@Override
    public void setAbideHistory (boolean enabled) {
		abideHistory = enabled;
		// The history is only built here when the constructor could not create one, so enabling
		// history twice does not replace it.
		if( enabled && myHistory==null) {
			myHistory = createHistory();
			setHistory(myHistory);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#getAbideHistory()
	 */
	@Override
    public boolean getAbideHistory () {
		return abideHistory;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#setAbideLogging(boolean)
	 */
	@Override
    public void setAbideLogging (boolean enabled) {
		abideLogging = enabled;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#getAbideLogging()
	 */
	@Override
    public boolean getAbideLogging () {
		return abideLogging;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#setAbideStatistics(boolean)
	 */
	@Override
    public void setAbideStatistics (boolean enabled) {
		abideStatistics = enabled;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#getAbideStatistics()
	 */
	@Override
    public boolean getAbideStatistics() {
		return abideStatistics;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#setAbideARM(boolean)
	 */
	@Override
    public void setAbideARM (boolean enabled) {
		this.abideARM = enabled;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#getAbideARM()
	 */
	@Override
    public boolean getAbideARM () {
		return abideARM;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser#getVirtualUser()
	 */
	@Override
    public VirtualUser getVirtualUser() {
        return this;
    }

// - - - - - - - - - - - - - - - RPTRandom stuff - - - - - - - - - - - - - - - - -

	/** 
	 * Get the RANdom Generator
	 * @return the Generator
	 */
	public Random getRandom() {
	   return generator;
	}

	/** 
	 * Get the RANdom Generator. 
	 * @return the Generator
	 */
	public RptRandom getRptRandom() {
	   return generator;
	}

	/** 
	 * Get a double (see java.util.Random).
	 * @return double
	 */
	public double nextDouble() {      
		return generator.nextDouble();
	};
    
	/** 
	 * Get a Float (see java.util.Random).
	 * @return float
	 */
	public float  nextFloat() {
           return generator.nextFloat();
	}
	
	/**
	 * Get an Int (see java.util.Random).
	 * @return int
	 */
	public int  nextInt() {
		return generator.nextInt();
	}

	/** 
	 * Get an integer (see java.util.Random).
	 * @return int
	 */	
	public int  nextInt(int n) {
		return generator.nextInt(n);
	}
    
	/** 
	 * Get a long (see java.util.Random).
	 * @return long
	 */
	public long nextLong() {
		return generator.nextLong();
	}

	// Handle virtual-user-specific stop requests.
	//
	@Override
    public void stop() {
		if( wouldLog(PDExecutionLog.L15_INFO) ) {
			pdLog.log(subComp, "RPXE1001I_FINESTR", PDExecutionLog.L15_INFO, new String[] {"Virtual User " + getName() + " received request to stop"}); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// If no container in the current action's subtree is marked stop-at-your-convenience, the
		// user stops now. Otherwise only the request is flagged, and the marked containers end it
		// later.
		if ( !setStopAtYourConvenienceRequested(current()) ) {
			super.stop();
		}
		else {
			stopAtYourConvenienceRequested = true;
		}
	}
	
	/**
	 * This replaces the top of the level stack instead of growing it, so repeated calls leave the
	 * depth unchanged. Levels pushed with pushPDLogLevel stay below it.
	 */
	@Override
    public void setLogLevel(int level) {
	    if( !PDStack.empty() ) {
	        popPDLogLevel();
	    }
	    pushPDLogLevel(level);
	}
	
	@Override
    public boolean wouldLog (int level) {
		// Logging only happens when this user abides by logging and the current level is at or
		// below the requested level.
		if( getAbideLogging() && getLogLevel()<=level)
			return true;
		else
			return false;
	}
	
	// Wrap these methods so that if for some reason we get called, we return an appropriate
	// value or things like history and logging to file don't happen.
	//
	@Override
	public int getLogLevel() {
	    // With an empty stack the level comes from the container; popPDLogLevel and peekPDLogLevel
	    // throw EmptyStackException on an empty stack.
	    if( !PDStack.empty() ) {
	        return peekPDLogLevel();
	    }
		return super.getLogLevel();
	}
	
	public void pushPDLogLevel(int level) {
	    PDStack.push( new Integer(level) );
	}
	
	public int popPDLogLevel() {
	    return PDStack.pop().intValue();
	}
	
	public int peekPDLogLevel() {
	    return PDStack.peek().intValue();
	}

	@Override
	public void setHistoryLevel(int level)
	{
		setHistoryLevel(level, 0);
	}
	
	@Override
	public int getHistoryLevel() {
		return getHistoryLevel(0);
	} 
	
	/**
	 * filter selects one of the three stacks in TestLogStack, so it must be 0, 1 or 2. Like
	 * setLogLevel, this replaces the top entry.
	 */
	@Override
	public void setHistoryLevel(int level, int filter) {
	    if( !TestLogStack[filter].empty() ) {
	        popTestLogLevel(filter);
	    }
	    pushTestLogLevel(level, filter);
	}

	@Override
	public int getHistoryLevel(int reserved) {
	    if( !TestLogStack[reserved].empty() ) {
	        return peekTestLogLevel(reserved);
	    }
		// An empty stack for this filter falls back to the container's history level.
		return super.getHistoryLevel(reserved);
	}

	public void pushTestLogLevel(int level, int filter) {
	    TestLogStack[filter].push( new Integer(level) );
	}
	
	public int popTestLogLevel(int filter) {
	    return TestLogStack[filter].pop().intValue();
	}
	
	public int peekTestLogLevel(int filter) {
	    return TestLogStack[filter].peek().intValue();
	}

	public Map<String, TESTransaction>  getTransactionMap() {
		if (transactionMap == null)
			transactionMap = new HashMap<String, TESTransaction>();
		return transactionMap;
	}

    public InetAddress getIPAddress() {
		return getIPv4Address();
	}
	
 public InetAddress getIPv4Address() {
  return IPv4Addr;
 }

 public InetAddress getIPv6UnicastAddress() {
  return IPv6UnicastAddr;
 }
	
    public InetAddress setIPAddress(InetAddress addr) {
		return setIPv4Address(addr);
	}

    /**
     * The setters return the address they replace, so callers can restore it.
     */
    public InetAddress setIPv4Address(InetAddress addr) {
		
		InetAddress prevAddr = IPv4Addr;
		IPv4Addr = addr;
		return prevAddr;
	}
	
	public InetAddress setIPv6UnicastAddress(InetAddress addr) {
		
		InetAddress prevAddr = IPv6UnicastAddr;
		IPv6UnicastAddr = addr;
		return prevAddr;
	}
	
    public boolean isIPAliasingEnabled() {
		return enableIPAliasing;
	}
	
	/**
	 * Send a real time typed event
	 * @param type the real time event type
	 */
	private void sendRealTimeEvent(int type) {
        RealTimeTypedEvent event = new RealTimeTypedEvent();
        String driverName = Engine.getInstance().getDriverName();
        event.setDriverName(driverName);
        // Real-time events identify the user by its global number.
        event.setUserId(myGlobalNum);
        event.setType(type);
        reportEvent(event, true, Trinary.FALSE);
	}
	
	@Override
    public String setDataViewState(IDataViewControl.DataViewState state) {
		// Early exit if the data view state does not change
		if( dataViewState == state) {
			return DVSEventId;
		}
		// Check that the history is available, if not create it
		if( state != IDataViewControl.DataViewState.OFF && myHistory==null) {
			myHistory = createHistory();
			setHistory(myHistory);
		}
		switch( state ) {
		case ON:
			// ON sends real-time event 0 before switching the history to real time. OFF and
			// BUFFERING switch the history off first and then send event 1.
			sendRealTimeEvent(0);
			DVSEventId = ((VirtualUserHistory)myHistory).setRealTime( true ); // true: realTime on
			dataViewState = state;
			break;
		case OFF:
		case BUFFERING:
    		dataViewState = state;
    		DVSEventId = ((VirtualUserHistory)myHistory).setRealTime( false ); // false: realTime off
    		sendRealTimeEvent(1);
			break;
		default:
	    	// An unknown state returns null and leaves dataViewState and DVSEventId unchanged.
	    	return null;
		}

		// An empty event id from the history is replaced by this user's GUID as a string, so
		// callers always get a non-empty id.
		if("".equalsIgnoreCase(DVSEventId)) {
			DVSEventId = new Integer(this.getVirtualUserGUID()).toString();
		}

		return DVSEventId;
	}
	
	public IDataViewControl.DataViewState getDataViewState() {
		return dataViewState;
	}

	public boolean isBeingWatched() {
		
		if( dataViewState != IDataViewControl.DataViewState.OFF ) {
			return true;
		} else {
			return false;
		}
	}

	private IHistory createHistory() {
		IInternalRootHistory globalHistory = (IInternalRootHistory) getHistory();
		IHistory myHistory = null;
		if( globalHistory!=null )
			myHistory = globalHistory.createSubHistory(getVirtualUserName());
		return myHistory;
	}

	@Override
    public void wrapUp() {

		super.wrapUp();
		
		// If the data view is still ON at wrap-up, the closing real-time event 1 is sent so
		// watchers see the user end.
		if ( getDataViewState() == IDataViewControl.DataViewState.ON) {
			sendRealTimeEvent(1);
		}
	}
	
    @Override
    public void setStopReason( int reason ) {
        stopReason = reason;
    }

    public int getStopReason() {
        return stopReason;
    }
    
	/**
	 * This walks the whole subtree of an action and flags every container marked
	 * stop-at-your-convenience. It does not stop at the first match. It returns true if any
	 * container was flagged. An action that is not a KContainer gives false.
	 */
	public boolean setStopAtYourConvenienceRequested(IKAction action) {
		
		boolean someoneCares = false;

		if (action instanceof KContainer) {
			KContainer actionContainer = (KContainer)action;
			if ( actionContainer.isStopAtYourConvenience() ) {
				actionContainer.setStopAtYourConvenienceRequested(true);
				someoneCares = true;
			}
				
			IKAction [] kids = actionContainer.getActionsArray();
			for ( int i = 0 ; i < kids.length ; i++ ) {
				KAction child = (KAction)kids[i];
				if ( setStopAtYourConvenienceRequested(child) ) {
					someoneCares = true;
				}
			}
			return someoneCares;
		}
		else {
			return someoneCares;
		}
	}	
	
   public void printOut( String out ) {
        
        // Output is recorded only when the test log would report level 100. The System.out
        // container is created and started once, on the first message.
        if( getTestLogManager().wouldReport(100)) {
            
            // create, populate and report a Java-System
            if( outMessages == null ) {
                String name = (new RAString()).toString();
                outMessages = new OutMessages(this, "System.out", name); //$NON-NLS-1$
                outMessages.reportStart();
            }
            outMessages.getTestLogManager().reportMessage( out );
        }

        return;
    }
	
   public void printErr( String out ) {
       
       // Same rule as printOut, with a separate System.err container.
       if( getTestLogManager().wouldReport(100)) {
           
           // create, populate and report a Java-System
           if( errMessages == null ) {
               String name = (new RAString()).toString();
               errMessages = new ErrMessages(this, "System.err", name); //$NON-NLS-1$
               errMessages.reportStart();
           }
           errMessages.getTestLogManager().reportMessage( out );
       }

       return;
   }	
   
    @Override
     public void executeAction() {
        // this a Virtual User. Scheduling may be made from inside it
        // if UserGroupsCisterna is enabled simulation is forced and needs a log
       // we create a test log for the Virtual User then
        if (shouldCreateLogApiElement() && UserGroupsCisternaElementForExecution.hasContentForScheduleExecution()) {
			// When scheduling content is present, a user log is created under the parent's log
			// element before children run. logApiPostFinish ends it.
			setLogApiElement(UserGroupsCisternaElementForExecution.createUserLog(getParentLogApiElement(), name));
		}
        super.executeAction();
    }
    
    //end a Virtual User
	private void logApiPostFinish() {
		// close this log
		if (hasLogApiElement()) {
			CisternaAction elt = getLogApiElement();
			elt.end();
		}
	}
// - - - - - - - - - - - - - - - Support classes - - - - - - - - - - - - - - - - -

	// This holds all the static data for the VirtualUser action(s).
	private class VirtualUserDataArea extends KDataArea {
		
		private IVirtualUserInfo VUInfo;

		public VirtualUserDataArea(IContainer parent, IVirtualUserInfo info) {
			super(parent, "VirtualUserDataArea"); //$NON-NLS-1$
			this.setCacheable(true);
			VUInfo = info;
		}

		@Override
		public void execute () {
			// We always initialize the VirtualUserInfo area and then lock it.
			put("VirtualUserInfo", VUInfo);
			lock("VirtualUserInfo");
			
			// Initialize VU Data Area with input variables.
			try {
				String msg = VirtualUserDataAreaInitializer.INSTANCE.initializeVirtualUserDataArea(VUInfo.getUserGroupName(), this);
				
				// A non-empty message from the initializer is reported as a message event under
				// the input-variable name.
				if (msg.length() > 0) {
					MessageEvent msgEvent = new MessageEvent();
					msgEvent.setName(VirtualUser.this.pdLog.prepareMessage(VirtualUser.this.subComp, "RPXE4948W_VU_EXECUTION_VARIABLE_INPUT_NAME", PDExecutionLog.L49_USERINFO, new String[0]) );
					msgEvent.setText(msg);
					reportEvent(msgEvent);
				}
			} catch (Throwable t) {
				if (wouldLog(PDExecutionLog.L69_SEVERE)) {
					VirtualUser.this.pdLog.log(VirtualUser.this.subComp, "RPXE0058E_EXCEPTION_INITIALIZING_VU_DA", PDExecutionLog.L69_SEVERE, t);  //$NON-NLS-1$
				}
			}
			
			
			// Continue standard behaviour of KDataArea
			super.execute ();
		}
	}
	
	private class OutMessages extends Container {
		public OutMessages (IContainer parent, String name, String id) {
			super (parent, name, id);
		}
		
		@Override
		public TypedEvent getStartEvent () {

			TypedEvent startEvent = new TypedEvent();
			String name = getName();

			startEvent.setEventType("com.ibm.rational.test.lt.outStart");
			if( name.length() > 0 ) {
				startEvent.setName(name);
			}
			startEvent.setText(null);
			
			return startEvent;
		}		
	}
			
    private class ErrMessages extends Container {
        public ErrMessages (IContainer parent, String name, String id) {
            super (parent, name, id);
        }
        
        @Override
        public TypedEvent getStartEvent () {

            TypedEvent startEvent = new TypedEvent();
            String name = getName();

            startEvent.setEventType("com.ibm.rational.test.lt.errStart");
            if( name.length() > 0 ) {
                startEvent.setName(name);
            }
            startEvent.setText(null);
            
            return startEvent;
        }       
    }	
    	
	private class CatchStopUser extends KCatchRPTEvent {
		
		public CatchStopUser(IContainer parent, String name) {
			super(parent, name);
		}
		
		@Override
        public void execute () {
			
            // set the stop reason so the verdict will be assigned correctly
            VirtualUser.this.stopReason = 8;

			super.execute();
		}
		
	}	

	// -----------------------
	// Define Catch Definitions
	// -----------------------

	private class CatchKVirtualUserError extends KAction {
		
		public CatchKVirtualUserError (IContainer parent, String name) {
			super(parent, name);
		}
		
		@Override
		public void execute () {
			
			VirtualUser vu = getVirtualUser();
			KException ke = getActiveException();
			String errorMessage = VirtualUser.this.pdLog.prepareMessage(VirtualUser.this.subComp, "PRXE0101W_VIRTUALUSERFATAL", PDExecutionLog.L69_SEVERE, new String [] { vu.getName(), ke.getException().toString()
					});

			// The user-facing message carries the stack trace after a blank line. The log entry
			// below gets the exception itself.
			reportMessage(errorMessage + '\n' + '\n' + ke.stackTrace(), 1);
			// print!
			VirtualUser.this.pdLog.log(VirtualUser.this.subComp, "PRXE0101W_VIRTUALUSERFATAL", PDExecutionLog.L69_SEVERE,  //$NON-NLS-1$ 
				new String [] { vu.getName(), ke.toString() }, ke.getException());
            // This uses the same stop reason as CatchStopUser. It is set before finish() so
            // preFinish keeps it instead of taking the engine's reason.
            VirtualUser.this.stopReason = 8;

			finish();
		}
		
	}	
}
