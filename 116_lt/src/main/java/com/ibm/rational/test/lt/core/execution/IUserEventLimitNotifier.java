/*
 * Callback told the agent, user group and count once a user event limit is reached.
 */
package com.ibm.rational.test.lt.core.execution;

public interface IUserEventLimitNotifier {
	public void limitReached( String agentName, String userGroupListName, int userEventCount );
}
