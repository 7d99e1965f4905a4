package com.ibm.rational.test.rtw.webgui.execution;

import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;

/**
 * The settings of the playback that runs in this program, for the rules and actions that have
 * no input of their own to read them from.
 */
public class PlaybackEnvironment {

	private static final PlaybackEnvironment INSTANCE = new PlaybackEnvironment();

	private ITestPlayerVariables testVariables = new TestPlayerVariables();

	public static PlaybackEnvironment getPlaybackEnvironment() {
		return INSTANCE;
	}

	public ITestPlayerVariables getTestVariables() {
		return testVariables;
	}

	public void setTestVariables(ITestPlayerVariables testVariables) {
		this.testVariables = testVariables;
	}

	/** The browser that the playback runs in. */
	public BrowserInfo getBrowserInfo() {
		return testVariables.getBrowserInfo();
	}
}
