/*
 * Runs a batch of test steps through the ITestPlayer it is given and returns their log events,
 * with stop, cleanup and an activity check; the two constants are string keys naming a manager.
 */
package com.ibm.rational.test.rtw.webgui.execution.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;

public interface IPlaybackManager {
	
	public static final String KEY_PLAYBACK_MANAGER = "RTW_DESKTOP_PLAYBACK_MANAGER";
	public static final String KEY_PLAYBACK_MANAGER_CURRENT = "RTW_DESKTOP_PLAYBACK_MANAGER_CURRENT";
	
	public DeviceTestLogEvents executeTestSteps(DeviceTestSteps steps);

	public void setTestPlayer(ITestPlayer player);

	public void stopTestPlay();

	public void cleanUp();

	boolean isActive();


}
