package com.ibm.rational.test.lt.kernel.action;

import com.ibm.rational.test.lt.kernel.action.impl.CompoundTest;
import com.ibm.rational.test.lt.kernel.action.impl.KScript;
import com.ibm.rational.test.lt.kernel.action.impl.UserGroup;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;

import java.util.Iterator;

import org.eclipse.hyades.test.common.event.TypedEvent;

/**
 * An action that owns an ordered set of child actions and walks them with a cursor.
 */
public interface IContainer extends IKAction {
    public void add(IKAction action);
    public boolean remove(IKAction action);
    public IKAction get(String name);
    public Iterator getActions();
    public IKAction[] getActionsArray();
    public int getChildCount();
    /**
     * next, previous and current move or read the cursor over the children.
     */
    public IKAction next();
    public IKAction previous();
    public IKAction current();
    public IKAction verifyParentRelationships();
    public void finish(IKAction action);
    public void recordChildExecutionTime(IKAction action);
    /**
     * nextHistoryId hands out ids for child history events.
     */
    public String nextHistoryId();
    public void setStartHistoryId(String id);
    public String getStartHistoryId();
    /** @return null if you haven't set the start history event */
    public String getParentHistoryId();
    /** @return null if you haven't set the start history event */
    public TypedEvent getStartEvent();
    /** @return null if you haven't set the stop history event */
    public TypedEvent getStopEvent();

	/** Get the parent compound actions */
	public VirtualUser getVirtualUser();
	public UserGroup getUserGroup();
	public CompoundTest getCompoundTest();

    // verdict subsystem
    public boolean rollUpVerdicts();
    /**
     * The shorter overloads drop the verdict name, the priority, or both.
     */
    public void registerChildVerdict(String verdictName, int verdict,
                                     int priority);
    public void registerChildVerdict(String verdictName, int verdict);
    public void registerChildVerdict(int verdict, int priority);
    public void registerChildVerdict(int verdict);
    /**
     * sets whether or not you'd like to allow your child actions to set the name of the test log.
     * @param allowChild
     */
    public void setAllowChildrenToPageTestLog(boolean allowChild);
    /** 
     * @return whether or not you'd like to allow your child actions to set the name of the test log.
     */
    public boolean isAllowChildrenToPageTestLog();

	/**
	 * The flag tells children whether the application asked for the stop.
	 */
	public void stopChildren(boolean appRequestedStop);
    
    /** 
     * Adds an exception handler to be invoked by the runtime on KExceptions.
     * @param handler
     */
    public void addCatch(IKExceptionHandler handler);

	/**
	 * Finally and initially actions are registered apart from the ordinary children added by add.
	 */
	public void addFinally(IKAction finalAction);

	public void addInitially(IKAction initialAction);


	/** Loads a test, which supports sub-tests.
	 * @param parent
	 * @param testDir
	 * @param scriptName
	 * @param overrides
	 * @return
	 */
	public Object loadTest(IContainer parent,
						   String testDir,
						   String scriptName,
						   String overrides);

	/**
	 * getKScript, getVirtualUser, getUserGroup and getCompoundTest reach enclosing actions of a
	 * known type.
	 */
	public KScript getKScript();

	/** The schedule controls the distribution of think times applied to the children of this action. */
	public int getThinkScheme();

	public boolean isStopAtYourConvenienceRequested();
	
    
}
