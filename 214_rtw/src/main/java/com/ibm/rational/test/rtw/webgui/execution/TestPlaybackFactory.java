package com.ibm.rational.test.rtw.webgui.execution;

import com.ibm.rational.test.rtw.webgui.execution.playback.HybridPlayer;
import com.ibm.rational.test.rtw.webgui.execution.playback.IPlaybackManager;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlaybackFactory;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayer;
import com.ibm.rational.test.rtw.webgui.playback.js.JavascriptPlayer;
import com.ibm.rational.test.rtw.webgui.selenium.WebDriverPlayer;

/**
 * The default players of a web UI test: the hybrid player of the Selenium player and the
 * JavaScript player, whose scripts the Selenium player runs in the page, and a playback manager with no player yet (the caller sets it).
 */
public class TestPlaybackFactory implements ITestPlaybackFactory {

	public ITestPlayer createTestPlayer() {
		WebDriverPlayer web = new WebDriverPlayer();
		return new HybridPlayer(web, new JavascriptPlayer(web));
	}

	public IPlaybackManager createPlaybackManager() {
		return new PlaybackManager();
	}
}
