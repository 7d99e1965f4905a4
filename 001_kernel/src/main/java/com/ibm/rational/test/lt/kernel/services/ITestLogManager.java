package com.ibm.rational.test.lt.kernel.services;

import com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint;

import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.VerdictEvent;

public interface ITestLogManager 
{
	/**
	 * Test Log detail levels. An item at level L is reported when the current level is at or above
	 * L, so NONE (0) reports nothing at a positive level. DEBUG and ALL share 100, so ALL reaches
	 * no further than DEBUG.
	 */
	static final int NONE = 0;
	static final int SCHEDULE = 20;
	static final int PRIMARY_TEST_ACTION = 40;
	static final int SECONDARY_TEST_ACTION = 60;
	static final int ACTION_DETAL = 80;
	static final int DEBUG = 100;
	static final int ALL = 100;
	
	/**
	 * Filter values 0 to 2 form a separate scale from the Test Log levels above.
	 */
	static final int FILTER_ALL = 0;
	static final int FILTER_WARNINGS = 1;
	static final int FILTER_ERRORS = 2;
	
	/**
	 * 
	 * @return The current TL logging level
	 */
	int getLevel();
	
	/**
	 * 
	 * @return The current TL logging level for RPTEvents
	 */
	int getLevel(int typeOfEvent);
	
	/**
	 * 
	 * @return True if the TL would report at the current logging level
	 */
	boolean wouldReport();
	
	
	/**
	 * 
	 * @param level
	 * @return True if logging level is >= argument
	 */
	boolean wouldReport(int level);
	
	
	/**
	 * 
	 * @param event
	 * @return True if arguent would be written to TL
	 */
	boolean wouldReport(ExecutionEvent event);
	
	
	/**
	 * 
	 * @param level
	 * @param event
	 * @return True if arguent would be written to TL
	 */
	boolean wouldReport(int level, ExecutionEvent event);
	
	

	/**
	 * 
	 * @param level
	 * @return True if a message of this level would be written
	 */
	boolean wouldReportMessage(int level);

	
	/**
	 * 
	 * @param level
	 * @return True if a message of this level would be written with this verdict
	 */
	boolean wouldReportMessage(int level, int verdict);
	
	/**
	 * 
	 * @param level
	 * @return True if a verdit of this level would be written
	 */
	boolean wouldReportVerdict(int level);

	/**
	 * 
	 * @param level
	 * @return True if a verdit of this level would be written with this verdict
	 */
	boolean wouldReportVerdict(int level, int verdict);

	/**
	 * Broadcast the ExecutionEvent to the system
	 * @param event
	 */
	void reportEvent(ExecutionEvent event);
	
	/**
	 * Broadcast the ExecutionEvent to the system
	 * @param event
	 */
	void reportEvent(ExecutionEvent event, int testLogLevel);
	
	/**
	 * Broadcast the ExecutionEvent to the system
	 * @param event
	 */
	void reportEvent(ExecutionEvent event, boolean setText);
	
	/**
	 * 
	 * @param text
	 */
	void reportMessage(String text, int level, int verdictStatus);

	/**
	 * 
	 * @param text
	 */
	void reportMessage(String text, int level);
	
	/**
	 * 
	 * @param text
	 */
	void reportMessage(String text);

	/**
	 * Always logged
	 * @param text
	 */
	void alwaysReportMessage(String text);
	
	/**
	 * 
	 * @param text
	 * @param level
	 * @param verdictStatus
	 * @param counterId
	 */
	void reportVerdict(String text, int level, int verdictStatus, String counterId);
	/**
	 * Shorter overloads of reportVerdict omit the counter id and then the verdict status.
	 */
	void reportVerdict(String text, int level, int verdictStatus);
	void reportVerdict(String text, int level);
	void reportVerdict(VerdictEvent vEvt);
	
	/**
	 * 
	 * @param text
	 * @param level
	 * @param vpId
	 * @param verdictStatus
	 * @param counterId
	 * Mutator
	 */
	void reportVerificationPoint (String text, int level, String vpId, int verdictStatus, String counterId);
	void reportVerificationPoint(String text, int level, String vpId, int verdictStatus);
	/**
	 * In these two overloads the int parameter is named subComp rather than level.
	 */
	void reportVerificationPoint(String text, int subComp, String vpId);
	void reportVerificationPoint(String vpId, int subComp);
	void reportVerificationPoint(VerdictEvent vEvt);
	void reportVerificationPoint(VerdictEvent vEvt, IVerificationPoint vpDescriptor);

	/**
	 * Takes one of the shared RPTCondition constants, each wrapping a prebuilt event.
	 */
	void reportErrorCondition ( RPTCondition errorEvent );
}
