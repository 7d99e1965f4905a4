/*
 * Adapts the JMS transporter to the UI viewer: answers come from createSoapAnswerUI, no connector
 * is returned for any configuration alias, and send blocks until the non-blocking send has
 * finished.
 */
package com.ibm.rational.test.lt.models.wscore.transport.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol;
import com.ibm.rational.test.lt.models.wscore.transport.ReceptionListener;
import com.ibm.rational.test.lt.models.wscore.transport.TransportContext;
import com.ibm.rational.test.lt.models.wscore.transport.jms.impl.IJMSConnector;

import java.util.Map;

import org.apache.axis.attachments.AttachmentPart;

/**
 * Implementation of the JMS transport for UI viewer.
 */
public class UIJMSTransporterImpl extends JMSTransporterImpl {
	@Override
	protected IXmlAnswer createSoapAnswer(final TransportContext localContext, final WSMessageCall msgCall, final String returned, final Map map, final AttachmentPart[] attachments) throws Exception
	{
		return createSoapAnswerUI(localContext, msgCall, returned, map, attachments);
	}
	@Override
	protected IJMSConnector getVariousConnector(TransportContext localContext, String nameConfigurationAlias) {
		return null;	
	}
	@Override
	protected Boolean send( final WSMessageCall message,final ReceptionListener receptListener, final boolean oneWay,final long localTimeOut, final JMSProtocol protocolInformation, final TransportContext localContext )
	{
		final Boolean result = super.send( message, receptListener, oneWay, localTimeOut, protocolInformation, localContext );
		// Only an explicit FALSE stops here; a TRUE or null result goes on to wait for completion,
		// since Boolean.FALSE.equals(null) is false.
		if ( Boolean.FALSE.equals( result ))return result;
		// Waits in 10 ms steps; if a transport exception is recorded meanwhile, the result becomes
		// FALSE, otherwise the original result is returned once finish_NIO_Send is true.
		while ( ! finish_NIO_Send() ) {
			if ( getTransportException() != null )return Boolean.FALSE;
			try {
				Thread.sleep( 10L );
			} catch (InterruptedException e) {
        // An interrupt ends the wait: it is logged and the send is reported as failed.
        LoggingUtil.INSTANCE.error( getClass(), e );
				return Boolean.FALSE;
			}
		}
		return result;
	}
}
