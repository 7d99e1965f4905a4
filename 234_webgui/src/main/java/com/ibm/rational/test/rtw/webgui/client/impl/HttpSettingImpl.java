/*
 * Base holder for the settings shared by every browser setting class: the recorder proxy port,
 * whether the HTTP recorder is active on startup, and whether a performance test is enabled. These
 * stay 0 and false until a decorator sets them.
 */
package com.ibm.rational.test.rtw.webgui.client.impl;

import com.ibm.rational.test.rtw.webgui.client.IHttpSetting;

public class HttpSettingImpl implements IHttpSetting{
	
	private int port;
	private boolean isHttpRecorderActiveOnStartup;
	private boolean isPerformanceTestEnabled;
	
	
	@Override
	public int getPort() {
		return port;
	}
	
	public void setPort(int prt) {
		port = prt;
	}
	
	@Override
	public boolean isHttpRecorderActiveOnStartup() {
		return isHttpRecorderActiveOnStartup;
	}
	
	public void  setHttpRecorderActiveOnStartup(boolean b) {
		isHttpRecorderActiveOnStartup = b;
	}

	@Override
	public boolean isPerformanceTestEnabled() {
		return isPerformanceTestEnabled;
	}

	public void setPerformanceTestEnabled(boolean isPTEnabled) {
		this.isPerformanceTestEnabled = isPTEnabled;
	}


}
