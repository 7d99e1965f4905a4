/*
 * Creates playback objects. The player is loaded by class name through reflection, so its class
 * only has to be on the classpath at run time. The manager is built directly and has no player
 * until one is set.
 */
package com.ibm.rational.test.rtw.webgui.playback;

public class TestPlaybackFactory implements ITestPlaybackFactory {
	protected static final String DEFAULT_PLAYBACK_MANAGER_CLASS = "com.ibm.rational.test.rtw.webgui.playback.PlaybackManager";
	protected static final String DEFAULT_TEST_PLAYER_CLASS = "com.ibm.rational.test.rtw.webgui.player.HybridPlayer";
	
	@Override
	public ITestPlayer createTestPlayer () throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		return (ITestPlayer) Class.forName(DEFAULT_TEST_PLAYER_CLASS).newInstance();
	}

	@Override
	public IPlaybackManager createPlaybackManager() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		return new PlaybackManager();
	}
}
