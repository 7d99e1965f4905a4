package com.ibm.rational.test.lt.kernel;

import com.ibm.rational.test.lt.kernel.impl.KStaggerPair;

/**
 * Extends IKRunTest, so a schedule also takes the run, stop, datapool and level calls. When
 * removeUsers is given size 10 and removeCount 3, the intended size becomes 7.
 */
public interface IKRunSchedule extends IKRunTest {

	// Add Users to a testCallGroup.
	public boolean addUsers(String testCallId, int profileStart, int numberToAdd);
	/**
	 * The same as the three-argument form, plus a usersToAddPerSecond rate.
	 */
	public boolean addUsers(String testCallId, int profileStart, int numberToAdd, int usersToAddPerSecond);

	/**
	 * Remove Users from the test by changing their intended states from size down to
	 * size-removeCount.
	 * 
	 * @param removeCount The number of users to remove.
	 */
	public boolean removeUsers(final int removeCount);
	
	/**
	 * Continue running users whose intended state is STOPPED.
	 * 
	 * @return false if there are no users
	 */
	public boolean runUsers();
	
	/**
	 * Limit the number of updatable users to <tt>updatableUserCount</tt>,
	 * then continue running all updatable users whose intended state is
	 * STOPPED.
	 * 
	 * @param updatableUserCount the number of updatable users, or
	 * <tt>IUserManager.RUNALL</tt> to continue running all users
	 * @return false if there are no users
	 * @throws IllegalArgumentException if updatableUserCount is
	 * invalid
	 */
	public boolean runUsers(int updatableUserCount);

	/**
	 * Define one or more update parts for this sub-schedule.
	 * 
	 * @param testCallId
	 *            the test call whose users are updated
	 * @param staggerPairs
	 *            the stagger pairs defining the update parts
	 * @return false if there are no matching users
	 * @throws IllegalArgumentException
	 *             if staggerPairs is empty
	 * @throws NullPointerException
	 *             if staggerPairs is <code>null</code>
	 */
	public boolean runUsers(String testCallId, final KStaggerPair[] staggerPairs);
	
}
