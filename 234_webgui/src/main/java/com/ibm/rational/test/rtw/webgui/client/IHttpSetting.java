package com.ibm.rational.test.rtw.webgui.client;

/**
 * Proxy for Http Settings
 *
 */
public interface IHttpSetting  {

	/**
	 * return the HTTP port that this component is listening to 
	 */
	public int getPort();
	
	/**
	 * Indicates if the HTTP recorder must be active when launching the recording
	 */
	public boolean isHttpRecorderActiveOnStartup();
	
	/**
	 * Indicates if it should activate the performance measurement 
	 */
	public boolean isPerformanceTestEnabled();
	
}
