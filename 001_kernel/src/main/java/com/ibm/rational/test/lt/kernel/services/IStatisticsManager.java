package com.ibm.rational.test.lt.kernel.services;

import com.ibm.rational.test.lt.kernel.statistics.IRate;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStat;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.IText;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint;

import org.eclipse.hyades.test.common.event.VerdictEvent;

/**
 * Every getter takes an absolute path array and returns the node of that kind at that path,
 * creating it on first request. Repeated calls with an equal path therefore reach the same node.
 */
public interface IStatisticsManager {
	/**
	 * Counter reporting levels run from NONE (0) to ALL (100). PRIMARY_COUNTERS and
	 * PRIMARY_TEST_ACTIONS share the value 40, so either name gives the same level where an int is
	 * accepted.
	 */
	static final int NONE = 0;
	static final int PRIMARY_COUNTERS = 40;
	static final int ALL = 100;

	/**
	 * Action levels, ordered 20, 40, 60, all between NONE and ALL.
	 */
	final static int SCHEDULE_ACTIONS = 20;
	final static int PRIMARY_TEST_ACTIONS = 40;
	final static int SECONDARY_TEST_ACTIONS = 60;
	

	/**
	 * getLevel and wouldReport use the same 0 to 100 scale as the constants above.
	 */
	int getLevel();
	boolean wouldReport(int level);
	
	/**
	 * Return the root element of the statistics tree.
	 */
	IStatTree getStatTree();
	
	/**
	 * The structure collection allows you to group your statistics in a visual hierarchy,
	 * without letting this hierarchy affect the underlying namespace. 
	 * StatTrees can include StatElements and other StatTrees. 				
	 * 
	 * @param absolutePath
	 * @return Return the statistics node whose absolute path is this array.
	 *  Creates a new node if one is not available.
	 */
	IStatTree getStructure(String[] absolutePath);
	
	/**
	 * Text StatElements contain unformatted text.
	 * 
	 * @param absolutePath
	 * @return Return the statistics node whose absolute path is this array.
	 *  Creates a new node if one is not available.
	 */
	IText getText(String[] absolutePath);
	
	/**
	 * Return the statistics node whose absolute path is this array.  Creates a new node if one is not available.
	 * Static StatElements represent a counter that is not changing. 
	 * You can use this to track the value of configuration-like variables or user registration ID
	 * 
	 * @param absolutePath
	 * @return Return the statistics node whose absolute path is this array.
	 *  Creates a new node if one is not available.
	 */
	IScalar getStatic(String[] absolutePath);
	
	/**
	 * Return the statistics node whose absolute path is this array.  
	 * Creates a new node if one is not available.
	 * Scalar StatElements represent a counter that is incremented with time
	 * @param absolutePath
	 * @return
	 */
	IScalar getScalar(String[] absolutePath);
	
	/**
	 * Return the statistics node whose absolute path is this array.  
	 * Creates a new node if one is not available.
	 * @param absolutePath
	 * @return
	 */
	IRate getRate(String[] absolutePath);
	
	/**
	 * Return the statistics node whose absolute path is this array.  
	 * Creates a new node if one is not available.
	 * Average StatElements track an associated value.
	 * @param absolutePath
	 * @return
	 */
	IStat getAverage(String[] absolutePath);
	
	/**
	 * Return the statistics node whose absolute path is this array.  
	 * Creates a new node if one is not available.
	 * Range StatElements keep track of three values: the last value and 
	 * the minimum and maximum values that have been recorded
	 * @param absolutePath
	 * @return
	 */
    IStat getRange(String[] absolutePath);

	/**
	 * Descriptor for Sccess / Failure / Abort counters.
	 * @param absolutePath
	 * @return
	 */
	IVerificationPoint getVerificationPoint(String[] absolutePath);
	
	/**
	 * Generate a verification point
	 * @param verdict
	 * @param vpDescriptor
	 */
	void reportVerificationPoint(VerdictEvent verdict, IVerificationPoint vpDescriptor);
}
