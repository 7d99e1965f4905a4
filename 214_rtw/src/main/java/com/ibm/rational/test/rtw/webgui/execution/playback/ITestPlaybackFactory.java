/*
 * Creates a test player and a playback manager; the constant is a key naming the factory.
 */
package com.ibm.rational.test.rtw.webgui.execution.playback;

public interface ITestPlaybackFactory {

	public static final String KEY_TEST_PLAYBACK_FACTORY = "RTW_DESKTOP_TEST_PLAYBACK_FACTORY";
	
	public ITestPlayer createTestPlayer();

	public IPlaybackManager createPlaybackManager();
}
