/*
 * Plain holder for a browser's name, versions, support flag and messages.
 */
package com.ibm.rational.test.rtw.webgui.client;

class BrowserInformation {
	
	public String name;
	public String version;
	public String suppVersion;
	public boolean support;
	public String message;
	public String errorMessage;
	
}
