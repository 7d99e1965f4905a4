package com.ibm.rational.test.rtw.webgui.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;

/**
 * Responsible for creating the web player and taking care of the different playback strategies. Implemented
 * by extenders.
 * 
 */
public interface IPlaybackManager {
	/**
	 * The two keys differ only by the _CURRENT suffix and must stay distinct.
	 */
	public final static String KEY_PLAYBACK_MANAGER = "RTW_DESKTOP_PLAYBACK_MANAGER";
	public final static String KEY_PLAYBACK_MANAGER_CURRENT = "RTW_DESKTOP_PLAYBACK_MANAGER_CURRENT";
	/**
	 * Runs the whole step list and returns the results of all steps together.
	 */
	public  WebGuiResults executeTestSteps(DeviceTestSteps steps);
	
	public void setTestPlayer(ITestPlayer player);
	
	public void stopTestPlay();

	/**
	 * determines if a test is being played with this playback manager
	 * @return true if the playback manager is active.
	 */
	public boolean isActive();

}
