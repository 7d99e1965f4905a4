/*
 * Specializes the HTTP transporter for the UI viewer: answers are built through
 * createSoapAnswerUI, and sending retries the connection until it succeeds or a transport
 * exception is recorded, then waits for the non-blocking send to finish before returning. The
 * five-argument send works out the URL from the protocol and forwards to the HTTP send, while the
 * overload that takes a virtual user is refused.
 */
package com.ibm.rational.test.lt.models.wscore.transport.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.transport.ReceptionListener;
import com.ibm.rational.test.lt.models.wscore.transport.TransportContext;
import com.ibm.rational.test.lt.models.wscore.transport.TransportPackage;
import com.ibm.rational.test.lt.models.wscore.transport.UIHttpTransporter;

import java.util.Map;

import org.apache.axis.attachments.AttachmentPart;
import org.eclipse.emf.ecore.EClass;

/**

 * An implementation of the model object '<em><b>UI Http Transporter</b></em>'.

 */



public class UIHttpTransporterImpl extends HttpTransporterImpl implements

		UIHttpTransporter {

	protected UIHttpTransporterImpl() {

		super();

	}



	@Override

	protected EClass eStaticClass() {

		// Reports the UI metaclass, so reflective EMF calls see UIHttpTransporter and not
		// HttpTransporter.
		return TransportPackage.Literals.UI_HTTP_TRANSPORTER;

	}



	@Override

	public Boolean send(final WSMessageCall message,

			final ReceptionListener reception, final boolean oneWay,

			final long localTimeOut, Protocol protocolInformation,Object virtualUser) {

		// This variant does not serve virtual users: each call with one throws.
		throw new UnsupportedOperationException();

	}

	@Override

	public Boolean send(final WSMessageCall message,

			final ReceptionListener reception, final boolean oneWay,

			final long localTimeOut,  Protocol protocolInformation) 

	{

		// The URL comes from getURL on the protocol; because of the cast, a Protocol that is not
		// an HttpProtocol throws ClassCastException here.
		return send(message, reception, oneWay, localTimeOut,

				getURL(protocolInformation), (HttpProtocol)protocolInformation);

	}



	@Override

	protected IXmlAnswer createSoapAnswer(final TransportContext localContext,

			final WSMessageCall msgCall, final String returned,

			final Map map, final AttachmentPart[] attachments)

			throws Exception {

		return createSoapAnswerUI(localContext, msgCall, returned, map,

				attachments);

	}



	@Override

	protected void sendInternal(final WSMessageCall msgCall,

			final TransportContext localContext, final HttpProtocol protocol,

			final String URL, final boolean oneWay, final long localTimeOut,

			final ReceptionListener receptListener) throws Exception {

		// Retries until connect succeeds; when a connect fails and a transport exception has been
		// recorded, the loop ends and the method returns without sending or throwing, leaving the
		// exception for the caller to read.
		do {

			if (super.connect(receptListener, oneWay, protocol, null)) {

				super.sendInternal(msgCall, localContext, protocol, URL, oneWay,

						localTimeOut, receptListener);

				// Polls every 10 ms until the non-blocking send reports completion, so the call
				// returns only after the send is done; an interrupt during the sleep propagates as
				// InterruptedException through throws Exception.
				while (!finish_NIO_Send()) {

					Thread.sleep(10L);

				}

				return;

			}

		} while (getTransportException() == null);

	}

}
