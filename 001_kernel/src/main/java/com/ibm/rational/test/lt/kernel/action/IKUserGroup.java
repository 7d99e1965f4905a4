package com.ibm.rational.test.lt.kernel.action;

import com.ibm.rational.test.lt.kernel.impl.KStaggerPair;

/**
 * A usergroup is a set of virtual users emulating some work. The usergroup
 * accumulates action statistics and controls both delays and thinking.
 * It creates more than one virtual user and stikes out all the while levels
 * defined in the initialization.
 */
public interface IKUserGroup extends com.ibm.rational.test.lt.kernel.action.IContainer {

	/**
	 * Roll up all of the levels requested. Find each time we get zero, then
	 * the next non-zero begins the next wave. For each wave, find the max
	 * between waves and take the sum of that.
	 * @param u User parm.
	 * @param now Users upto and including immediate delta users.
	 * @return TRUE if successful.
	 */
	public boolean addUser (int u, int now);
	
	/**
	 * Sets the user levels: how many users log, keep history, keep statistics and report ARM.
	 * @param numLoggingUsers Users that log.
	 * @param numHistoryUsers Users that keep history.
	 * @param numStatsUsers Users that keep statistics.
	 * @param numARMUsers Users that report ARM.
	 * @return false if a level exceeds the number of users added since the last request.
	 */
	public boolean setUserLevels (int numLoggingUsers, int numHistoryUsers, int numStatsUsers, int numARMUsers);
	
	/**
	 * Run all users, delays auto handled.
	 */
	public void runUsers ();
	
	/**
	 * Run all users on any sheet for all time.
	 * @param spairs Sets of KStaggerPair objects, each corresponding to a sheet of data.
	 * @return boolean - true if successful rollover each sheet.
	 */
	public boolean runUsers (KStaggerPair[] spairs);
	
	/**
	 * Create the tester workload under the given parent.
	 * @param parent Container that owns the workload.
	 * @return createTesterWorkload - the workload.
	 */
	public com.ibm.rational.test.lt.kernel.action.IContainer createTesterWorkload (com.ibm.rational.test.lt.kernel.action.IContainer parent);
	
	/**
	 * Set the stagger make virtual users wait between themselves at the start.
	 * @param c delay count.
	 */
	public void setStaggerDelay (int c);
	
	/**
	 * Return the total number of virtual users running within this usergroup.
	 * It counts + the live count of virtual users listed in the usergroup.
	 * @return int for the virtual users running.
	 */
	public int getVirtualUsersActive ();

	/**
	 * Set the number of times we run a virtual user.
	 * @param f true if we need to loop.
	 */
	public void setLongRunMode (boolean f);
	
	/**
	 * Look at the runmode.
	 * @return TRUE if we have to loop.
	 */
	public boolean getLongRunMode ();
	
	/**
	 * Set the long run iteration count.
	 * @param n Loop count.
	 */
	public void setLongRunLimit (int n);
	
	/**
	 * Return the long run iteration count.
	 * @return Loop count set.
	 */
	public int getLongRunLimit ();
}
