package com.ibm.rational.test.rtw.webgui.service;

import com.ibm.rational.test.rtw.webgui.service.impl.RecorderDataContext;

/**
 * This class represents the UI delegate that is associated with each recorder
 * 
 */
public interface IUIRecorderDelegate {
	
	/**
	 * Message received.
	 *
	 * @param rdc the recorder data context
	 */
	void messageReceived(RecorderDataContext rdc);
	
	/**
	 * Start.
	 *
	 * @param start the start
	 */
	void start(boolean start);
	
	/**
	 * Gets the single instance of IUIRecorderDelegate.
	 *
	 * @return single instance of IUIRecorderDelegate
	 */
	IUIRecorderDelegate getInstance();

}
