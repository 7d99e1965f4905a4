package com.ibm.rational.test.rtw.mobile.execution;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;

/**
 * 
 * This interface can execute a list of test steps on a device
 */
public interface IPlaybackManager {

	/**
	 * Fixed key strings. Any code that looks these entries up by the literal text must change with
	 * them.
	 */
	String KEY_PLAYBACK_MANAGER = "MOBILE_PLAYBACK_MANAGER"; //$NON-NLS-1$
	String KEY_PLAYBACK_MANAGER_CURRENT = "MOBILE_PLAYBACK_MANAGER_CURRENT"; //$NON-NLS-1$

	
	/**
	 * Send commands to a device
	 * 
	 * @param testSteps
	 *            list of device independent test steps to execute on the
	 *            device
	 * @return list of test logs events
	 */
	DeviceTestLogEvents executeTestSteps(final DeviceTestSteps testSteps);

	void setTestPlayerVariables(ITestPlayerVariables playerVariables);

	void stopTestPlay();

	void cleanUp();
	
	/**
	 * Tells callers whether the manager is still in use. Call cleanUp once it is no longer needed.
	 */
	boolean isActive();

	/**
	 * The type of player used by the playback manager.
	 * 
	 * @return the player type.
	 */
	public String getPlayerType();

	/**
	 * Set the player type of the playback manager.
	 * 
	 * @param playerType
	 *            the player type.
	 */
	public void setPlayerType(String playerType);
}
