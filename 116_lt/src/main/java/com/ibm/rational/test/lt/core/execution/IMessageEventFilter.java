/*
 * Settings that choose which message events are kept: event tester specifications, agent names and
 * user group names, a total event limit, a per-user event limit, and a notifier for when the user
 * limit is reached.
 */
package com.ibm.rational.test.lt.core.execution;

import java.util.ArrayList;

public interface IMessageEventFilter {
	
	public void setEventTesterList( ArrayList<EventTesterSpecification> list );
	public ArrayList<EventTesterSpecification> getEventTesterList();
	
	public void setAgentList( ArrayList<String> list );
	public ArrayList<String> getAgentList();

	public void setUserGroupList( ArrayList<String> list );
	public ArrayList<String> getUserGroupList();

	public int getTotalEventLimit();
	public void setTotalEventLimit( int limit );

	public int getUserEventLimit();
	public void setUserEventLimit( int limit );

	public void setUserEventLimitNotifier( IUserEventLimitNotifier notifier );
	public IUserEventLimitNotifier getUserEventLimitNotifier();
}
