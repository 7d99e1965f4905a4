package com.ibm.rational.test.rtw.webgui.client;

import org.openqa.selenium.firefox.FirefoxProfile;

/**
 * Proxy for FireFox Settings
 *
 */
public interface IFireFoxSetting extends IHttpSetting {

	/**
	 * Firefox recording modes: through SOCKS, through HTTP, or NONE.
	 */
	public enum RECORDING_TYPE {
		SOCKS,
		HTTP,
		NONE
	};

	public FirefoxProfile getFireFoxProfile();
	/**
	 * End of recording method.
	 */
	public void endOfRecording();
	public String getFFExtensionPath();
}
