package com.ibm.rational.test.rtw.webgui.playback;

/**
 * The interface that needs to be implemented by the plugin creators. This interface
 * provides the ability to create new instance for the ITestPlayer and the IPlayBackManager classes.
 * 
 */
public interface ITestPlaybackFactory {
	/**
	 * The declared exceptions of the factory methods are those of reflective class loading and
	 * instantiation, which implementations may pass on.
	 */
	public final static String KEY_TEST_PLAYBACK_FACTORY = "RTW_DESKTOP_TEST_PLAYBACK_FACTORY";
	
	/**
	 * Creates a new instance of the ITestPlayer class.
	 * @return the new test player
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	public ITestPlayer createTestPlayer() throws InstantiationException, IllegalAccessException, ClassNotFoundException ;
	
	/**
	 * Creates a new instance of the IPlayBackManager class.
	 * @return the new playback manager
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	public IPlaybackManager createPlaybackManager() throws InstantiationException, IllegalAccessException, ClassNotFoundException;
}
