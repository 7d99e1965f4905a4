/*
 * Overrides three steps of the inherited MQ transporter. Reply building goes to
 * createSoapAnswerUI, the alias-based connector lookup yields null, and send does not return after
 * the inherited send until finish_NIO_Send reports completion or a transport exception is
 * recorded.
 */
package com.ibm.rational.test.lt.models.wscore.transport.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocol;
import com.ibm.rational.test.lt.models.wscore.transport.MQTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.ReceptionListener;
import com.ibm.rational.test.lt.models.wscore.transport.TransportContext;
import com.ibm.rational.test.lt.models.wscore.transport.jms.impl.IJMSConnector;

import java.util.Map;

import org.apache.axis.attachments.AttachmentPart;

public class UIMQTransportImpl extends MQTransporterImpl implements MQTransporter {


	@Override
	protected IXmlAnswer createSoapAnswer(TransportContext localContext,
			WSMessageCall msgCall, String returned, Map httpInfo,
			AttachmentPart[] attachmentsReceived)throws Exception{
    	return createSoapAnswerUI(localContext, msgCall, returned, httpInfo, attachmentsReceived);
	}

	
	/**
	 * Callers asking for a connector by configuration alias always get null from this class.
	 */
	@Override
	protected IJMSConnector getVariousConnector(TransportContext localContext, String nameConfigurationAlias) {
		// Do not raise error	
		return null;
	}
	
	/**
	 * Send implementation
	 * @param message
	 * @param receptListener
	 * @param oneWay
	 * @param localTimeOut
	 * @param protocolInformation
	 * @param localContext
	 * @return
	 */
	@Override
	protected Boolean send(WSMessageCall message,ReceptionListener receptListener,boolean oneWay,long localTimeOut,MQProtocol protocolInformation, TransportContext localContext){
		// Only an explicit FALSE from the inherited send is returned at once; TRUE or null goes on
		// to the wait loop and is returned unchanged if the wait succeeds.
		Boolean b = super.send(message, receptListener, oneWay, localTimeOut, protocolInformation, localContext);
		if( Boolean.FALSE.equals(b)){
			return b;	
		}
		// poll until the send has finished or failed
		while(!finish_NIO_Send()){
			// A transport exception recorded while waiting ends the wait with FALSE instead of
			// polling on.
			if( this.getTransportException()!= null){
				return Boolean.FALSE;	
			}
			try {
				// Polls about every 10 ms.
				Thread.sleep(10);
			} catch (InterruptedException e) {
   				// An interrupt during the wait closes the sender and reports failure.
   				this.getSender().close();
				return Boolean.FALSE;
			}
		}
		return b;
	}
	
}
