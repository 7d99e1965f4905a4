/*
 * Callback pair that Activator invokes before a request is sent and after a response arrives.
 */
package com.ibm.rational.ttt.ustc.ui;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;

public interface IMessageSendListener {

	void sendingRequest(Request request);
	void responseReceived(Response response);

}
