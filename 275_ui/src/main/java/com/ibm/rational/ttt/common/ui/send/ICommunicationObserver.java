/*
 * Callback that ObservableWSCommunication invokes after each send through sendAndReceive, with the
 * transporter, the request sent and the response, which may be null.
 */
package com.ibm.rational.ttt.common.ui.send;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.transport.MessageTransporter;

public interface ICommunicationObserver {
	
	void communicationOccurred(MessageTransporter trans, Request request_sent, Response resp_received);

}
