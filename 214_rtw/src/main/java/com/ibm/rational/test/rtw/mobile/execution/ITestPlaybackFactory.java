/*
 * Creates IPlaybackManager instances; the constant is a key string naming the factory.
 */
package com.ibm.rational.test.rtw.mobile.execution;

public interface ITestPlaybackFactory {
	String KEY_TEST_PLAYBACK_FACTORY = "MOBILE_TEST_PLAYBACK_FACTORY"; //$NON-NLS-1$

	IPlaybackManager createPlaybackManager();
}
