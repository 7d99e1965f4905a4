package com.ibm.rational.test.rtw.webgui.service;

import com.ibm.rational.test.rtw.webgui.service.impl.RecorderDataContext;

/**
 * 
 *
 * Every IUIRecorderDelegate implementation that sets up the communication with client provides a delegate for JSonEventListener. The
 * IJsonEventListerner implementation of this interface will be triggered whenever there is new json events sent by JavaScript injected in
 * the browser
 */
public interface IJsonEventListerner {
	/**
	 * Invoked by IState implementation classes to notify casper testing service about the newly arrived json event
	 *
	 * @param rdc
	 *            the rdc
	 * @return boolean: Certain case it does not want the json event to be propagated by the client to casper testing service One such
	 *         scenario is when the server wants to handle customized json request that isn't eligible to generate a corresponding
	 *         recorder event. Returning true means, it wants the client to propagate the event further Returning false means, it does
	 *         not want the client to propagate the event further.
	 */
	boolean processNewEvent(RecorderDataContext rdc);
}
