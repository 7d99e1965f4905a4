package com.ibm.rational.test.rtw.webgui.playback;

/**
 * The ITestPlayerVariables is used as a central storage for variables when a new IWebPlayer instance 
 * is created for a test step. The interface can be implemented to save variables between test steps
 * if there is a new IWebPlayer instance for each test step.
 * 
 */
public interface ITestPlayerVariables {
	/**
	 * Values are Strings only; objects that cannot be held as Strings go through getObject and
	 * putObject.
	 */
	public String get(String key);
	public void put(String key, String value);
	
	public String getUidInfo();
	
	// this method is used to get objects which cannot be handled as String.
	public Object getObject(String key);
	public void putObject(String key, Object value);
}
