package com.ibm.rational.test.lt.models.wscore.transport.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.WSMessageCallImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.transport.MessageTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.UIHttpTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.ReceptionListener;

import org.eclipse.core.runtime.IPath;

/**
 * Sends a request through a transporter and waits for its end: the transporter's non-blocking
 * connection, sending and reception are driven until the reception listener has the answer, a
 * time out or an issue.
 */
public class SynchronousUtil {

	/** The pause between two polls of the transporter, in milliseconds. */
	private static final long POLL = 5;

	/**
	 * @param info the object that the transporter hands to the security algorithms, or null
	 * @param project the project of the request's resources, or null
	 * @return whether the request was sent
	 */
	public static boolean send(MessageTransporter transporter, Request request, ReceptionListener listener, boolean oneWay,
			long timeOut, Protocol protocol, Object info, IPath project) {
		WSMessageCall call = toCall(request, oneWay);
		try {
			while (!transporter.connect(listener, oneWay, protocol, info)) {
				Thread.sleep(POLL);
			}
			if (listener.connectionIssue()) {
				return false;
			}
			// The UI's HTTP transporter sends through the form that takes no object for the
			// security algorithms (it refuses the other), which drives the exchange to its end.
			if (transporter instanceof UIHttpTransporter) {
				return Boolean.TRUE.equals(transporter.send(call, listener, oneWay, timeOut, protocol));
			}
			Boolean sent = transporter.send(call, listener, oneWay, timeOut, protocol, info);
			while (!transporter.finish_NIO_Send()) {
				Thread.sleep(POLL);
			}
			return Boolean.TRUE.equals(sent);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			LoggingUtil.INSTANCE.error(SynchronousUtil.class, e);
			return false;
		}
	}

	/**
	 * @return the transport's call of a request: a copy of its XML, or, for a request of a text
	 *         (JSON, plain text), a call that sends that text as it is
	 */
	private static WSMessageCall toCall(Request request, boolean oneWay) {
		XmlContent content = MessageUtil.getXmlContentIfExist(request);
		final TextContent text = MessageUtil.getTextContentIfExist(request);
		WSMessageCall call = content != null || text == null ? DatamodelFactory.eINSTANCE.createWSMessageCall()
				: new WSMessageCallImpl() {
					@Override
					public String getXmlAsString() {
						return text.getValue();
					}
				};
		call.setOneWay(oneWay);
		call.setMessageKind(DataModelCreationUtil.createDefaultMessageKind());
		call.getMessageKind().setSelected("XmlWebServiceInformationImpl"); //$NON-NLS-1$
		call.setAttachments(MimeFactory.eINSTANCE.createAttachments());
		if (content != null && content.getXmlElement() != null) {
			call.setXmlElement((XmlElement) content.getXmlElement().createClone());
		}
		return call;
	}
}
