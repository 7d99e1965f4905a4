package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.core.execution.IDataViewControl;
import com.ibm.rational.test.lt.kernel.action.IKAction;

/**
 * A virtual user is a container of actions to run.<br>
 * 
 */

public interface IKVirtualUser extends com.ibm.rational.test.lt.kernel.action.IContainer {

	/**
	 * Returns a unique number identifying the virtual user within its group.
	 * 
	 * @return The index of this virtual user in the list of virtual users
	 *         composing the group.
	 */
	public int getVirtualUserGroupNum();

	public boolean isActive();

	@Override
	public void add(IKAction action);

	/**
	 * Each setAbide/getAbide pair holds its own flag: history, logging, statistics and ARM.
	 * Changing one does not change the others.
	 */
	void setAbideHistory(boolean ignore);

	boolean getAbideHistory();

	void setAbideLogging(boolean l);

	boolean getAbideLogging();

	void setAbideStatistics(boolean l);

	boolean getAbideStatistics();

	void setAbideARM(boolean l);

	boolean getAbideARM();

	@Override
	void stop();

	String setDataViewState(IDataViewControl.DataViewState susp);

	public void deactivate();
	
	// Only set the stop reason part of the stop status
	public void setStopReason(int reason);
}
