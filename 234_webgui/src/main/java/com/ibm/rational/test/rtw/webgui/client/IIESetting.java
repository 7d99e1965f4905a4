package com.ibm.rational.test.rtw.webgui.client;

/**
 * Proxy for IE Settings
 *
 */
public interface IIESetting extends IHttpSetting {

	
}
