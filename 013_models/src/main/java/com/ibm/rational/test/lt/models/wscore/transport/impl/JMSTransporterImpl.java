/*
 * Sends a serialized web-service message to a JMS destination and delivers the answer, a timeout
 * or a failure to a ReceptionListener. A send call records the listener, timeout, message call,
 * protocol configuration, connector and sender in fields, then connects, serializes and sends.
 * After that, finish_NIO_Send is polled to pick up the reply and release the connector and sender,
 * so send must run first. When the context is a TransportContextByVT, connectors are cached per
 * virtual user and configuration alias name, so later sends reuse the same connector.
 */
package com.ibm.rational.test.lt.models.wscore.transport.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.transport.JMSTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.ReceptionListener;
import com.ibm.rational.test.lt.models.wscore.transport.TransportContext;
import com.ibm.rational.test.lt.models.wscore.transport.TransportPackage;
import com.ibm.rational.test.lt.models.wscore.transport.WebServiceMessageInformationExtractor;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.MessageContent;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.TransportMessageReaderUtil;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.VWebServiceMessageInformationExtractorAccess;
import com.ibm.rational.test.lt.models.wscore.transport.http.impl.JMSTransporterMapUtil;
import com.ibm.rational.test.lt.models.wscore.transport.jms.impl.IJMSConnector;
import com.ibm.rational.test.lt.models.wscore.transport.jms.impl.IJMSSender;
import com.ibm.rational.test.lt.models.wscore.transport.jms.impl.JMSConnectorFactory;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.components.jms.JMSVendorAdapter;
import org.apache.axis.components.jms.JNDIVendorAdapter;
import org.eclipse.emf.ecore.EClass;

/**
 * The JMS transporter sends and receives messages with JMS destinations.
 * 
 */
public class JMSTransporterImpl extends MessageTransporterImpl implements
		JMSTransporter {

	protected JMSTransporterImpl() {
		super();
	}

	/**
	 * Returns the EMF metaclass literal for this transporter type.
	 */
	@Override
	protected EClass eStaticClass() {
		return TransportPackage.Literals.JMS_TRANSPORTER;
	}

	/**
	 * Probes for a JMS API class so that a missing JMS library is logged and turned into a false
	 * result rather than a class-loading error later in the send path.
	 */
	private boolean testJMSLibsForLog() {
		try {
			Class.forName("javax.jms.JMSException");
			return true;
		} catch (ClassNotFoundException e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
			return false;
		}
	}

	@Override
	public Boolean send(WSMessageCall message, ReceptionListener reception,
			boolean oneWay, long localTimeOut, Protocol protocolInformation,
			Object wsMessage) {
		// Without the JMS classes nothing is sent and the listener is not notified; only FALSE
		// comes back.
		if(!testJMSLibsForLog()) return Boolean.FALSE;
		// The base send runs first, then the JMS send uses getContext() as its context.
		super.send(message, reception, oneWay, localTimeOut, protocolInformation, wsMessage);
		return send(message, reception, oneWay, localTimeOut,
				(JMSProtocol) protocolInformation, getContext());
	}

	@Override
	public Boolean send(WSMessageCall message, ReceptionListener reception,
			boolean oneWay, long localTimeOut, Protocol protocolInformation) {
		if(!testJMSLibsForLog()) return Boolean.FALSE;
		return send(message, reception, oneWay, localTimeOut,
				(JMSProtocol) protocolInformation, getContext());
	}

	/**
	 * Message call of the current send, set in getConnector and read back in finish_NIO_Send to
	 * decide one-way handling and to build the answer.
	 */
	private WSMessageCall call = null;

	protected void setMessageCall(WSMessageCall messageCall) {
		call = messageCall;
	}

	protected WSMessageCall getMessageCall() {
		return call;
	}

	/**
	 * When temporary objects are configured, null is passed to the connector factory in place of
	 * the configured reception point address.
	 */
	private String getEndPointResponse(JMSProtocolConfiguration conf) {
		if (!conf.isUseTemporaryObject()) {
			return conf.getReceptionPointAddress();
		}
		return null;
	}

	/**
	 * Returns the cached connector for this virtual user and alias if there is one, otherwise
	 * builds a new one. Any exception is logged, stored as the transport exception and turned into
	 * a null return, which the caller reports as a connection issue.
	 */
	private IJMSConnector getConnector(WSMessageCall message,
			JMSProtocol protocolInformation, TransportContext localContext)
			throws Exception {
		IJMSConnector variousConnector = null;
		try {

			// Set before anything can fail, so finish_NIO_Send always sees the call of the latest
			// send attempt.
			setMessageCall(message);

			JMSProtocolConfiguration configuration = (JMSProtocolConfiguration) localContext
					.getRPTWebServiceConfiguration().getProtocolConfigurations()
					.getConfiguration(
							protocolInformation
									.getProtocolConfigurationAlias());
			// Stored for finish_NIO_Send, which uses it to choose between reading a text or a
			// bytes reply.
			setJMSProtocolConfiguration(configuration);
			// Retrieve name
			String nameConfigurationAlias = protocolInformation
					.getProtocolConfigurationAlias().getName();

			// A hit here skips building factory, credential and adapter settings altogether.
			variousConnector = getVariousConnector(localContext, nameConfigurationAlias);
			if (variousConnector != null)
				return variousConnector;

			HashMap connectionFactoryConfiguration = getHashMapConnectionFactory(configuration);

			// Credentials are read only when basic auth is enabled; otherwise both stay null.
			String userName = configuration.isUseBasicAuth() ? configuration
					.getBasicAuthentification().getUserName() : null;
			String passWord = configuration.isUseBasicAuth() ? configuration
					.getBasicAuthentification().getPassword() : null;

			JMSVendorAdapter adapter = getAdapter(
					configuration.isUseCustomAdapter(),
					configuration.getAdapterClassName());
			HashMap connectorConfiguration = new HashMap();
			connectorConfiguration = getHashMapConnectorInformation(configuration);
			variousConnector = JMSConnectorFactory.INSTANCE.createConnector(
					configuration.getDestinationStyle(),
					connectionFactoryConfiguration, connectorConfiguration,
					adapter, userName, passWord,
					getEndPointResponse(configuration), null);
			
			
			// Caches the new connector under the virtual user and alias name, so the lookup in
			// getVariousConnector finds it on the next send.
			if(getContext() instanceof TransportContextByVT){
				Object vt = ((TransportContextByVT) getContext()).getWebServiceMessage();
				WebServiceMessageInformationExtractor extract = VWebServiceMessageInformationExtractorAccess.INSTANCE
				.getAnExtractor(vt);
				JMSTransporterMapUtil.INSTANCE.bindJMSConnector(extract.getVirtualUser(), variousConnector, nameConfigurationAlias);
			}
			
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
			setTransportException(e);
			return null;
		}

		return variousConnector;

	}

	/**
	 * Looks up a cached connector only for a TransportContextByVT; any other context gets null,
	 * which makes getConnector build a fresh connector on every send.
	 */
	protected IJMSConnector getVariousConnector(TransportContext localContext, String nameConfigurationAlias) {
		if(getContext() instanceof TransportContextByVT){
			Object vt = ((TransportContextByVT) getContext()).getWebServiceMessage();
			WebServiceMessageInformationExtractor extract = VWebServiceMessageInformationExtractorAccess.INSTANCE
			.getAnExtractor(vt);
			IJMSConnector connector = JMSTransporterMapUtil.INSTANCE.getConnector(extract.getVirtualUser(), nameConfigurationAlias);
			return connector;
		}
		return null;
	}

	/**
	 * Protocol configuration resolved in getConnector for the current send.
	 */
	private JMSProtocolConfiguration localJMSProtocol = null;

	protected void setJMSProtocolConfiguration(
			JMSProtocolConfiguration conf) {
		this.localJMSProtocol = conf;
	}

	protected JMSProtocolConfiguration getJMSProtocolConfiguration() {
		return localJMSProtocol;
	}

	/**
	 * Sender created for the endpoint during send; finish_NIO_Send polls it for a reply and closes
	 * it.
	 */
	private IJMSSender sender = null;

	protected void setSender(IJMSSender jmsSender) {
		sender = jmsSender;
	}

	protected IJMSSender getSender() {
		return sender;
	}

	/**
	 * Timeout of the current send, compared against getElapsedTime() in finish_NIO_Send.
	 */
	long localTimeOut = 0;

	private void setLocalTimeOut(long value) {
		this.localTimeOut = value;
	}

	protected long getLocalTimeOut() {
		return this.localTimeOut;
	}

	/**
	 * Returns TRUE once the message is handed to the sender and FALSE on any failure. For one-way
	 * sends the listener is answered here; for request-reply sends the answer arrives through
	 * finish_NIO_Send.
	 */
	protected Boolean send(WSMessageCall message,
			ReceptionListener receptListener, boolean oneWay,
			long localTimeOut, JMSProtocol protocolInformation,
			TransportContext localContext) {

		IJMSConnector connector = null;
		try {
			setReceptionListener(receptListener);
			setLocalTimeOut(localTimeOut);
			// Connection time is measured separately from send time, which starts just before the
			// sender is created.
			startMesureTimeConnection();
			//Establish the connection
			connector = getConnector(message, protocolInformation,
					localContext);
			setConnectorUsed(connector);
			if (connector == null) {
				// Reports the exception that getConnector stored when it failed.
				receptListener.setConnectionIssue(true, getTransportException());
				return Boolean.FALSE;
			}
			long elapsedConnection = getElapsedTimeConnection();
			receptListener.setConnectionTime(elapsedConnection);
			receptListener.setConnectionIssue(false, null);
			
			// The configuration is looked up again through the alias to get the endpoint and the
			// text-or-bytes choice.
			JMSProtocolConfiguration configuration = (JMSProtocolConfiguration) localContext
					.getRPTWebServiceConfiguration().getProtocolConfigurations()
					.getConfiguration(
							protocolInformation.getProtocolConfigurationAlias());
			String endPoint = configuration.getEndPointAdress();
			// Properties attached to the outgoing message come from the alias's simple properties.
			HashMap sendProperties = UtilsSimpleProperty
					.getHashMapByValuePairs(((JMSProtocolAlias) protocolInformation
							.getProtocolConfigurationAlias())
							.getSimpleProperty());
			
			//Serialization
			String serializedMessage = getXmlTurnedIntoString(message,localContext);
			
			// Send message
			startMesureTime();
			IJMSSender currentSender = connector.createSender(endPoint);
			setSender(currentSender);
			try{
				if (oneWay) {
					// The configuration decides whether to send as text or bytes
					if(configuration.isUseTextMessage()){
						currentSender.sendText(serializedMessage, sendProperties);
					} else {
						// A null serialization is sent as an empty array, and bytesSent then
						// reports 0.
						byte[] toSend = new byte[0];
						if(serializedMessage != null){
							toSend = serializedMessage.getBytes("UTF-8");
						}
						currentSender.sendBytes(toSend, sendProperties);
					}
					// One-way sends get a null answer right away, because no reply is awaited.
					receptListener.setElapsedTime(getElapsedTime());
					//Send the result null
					receptListener.receive(null);
				} else {
					if(configuration.isUseTextMessage()){
						// Uses getSender(), which the line above just set to currentSender; the
						// reply is collected later by finish_NIO_Send.
						getSender().sendAndReceiveText(serializedMessage, sendProperties);
					} else {
						byte[] toSend = new byte[0];
						if(serializedMessage != null){
							toSend = serializedMessage.getBytes("UTF-8");
						}
						getSender().sendAndReceiveBytes(toSend, sendProperties);
					}
				}
				// Counts UTF-8 bytes, so a one-character message "é" reports 2.
				receptListener.bytesSent(serializedMessage != null ? serializedMessage.getBytes("UTF-8").length : 0);
				}
			catch(Exception e){
				// A failure while sending is reported as a send issue with a null answer. The
				// stored exception makes finish_NIO_Send release the connector and sender on its
				// next poll.
				LoggingUtil.INSTANCE.error(getClass(), e);
				setTransportException(e);
				receptListener.setSendIssue(true);
				receptListener.setSendException(e);
				receptListener.receive(null);
				return Boolean.FALSE;
			}
			
			
		} catch (Exception nestedEx) {
			// Failures outside the inner send block, for example in configuration lookup,
			// serialization or sender creation, are answered with a SOAP answer built from the
			// transformed exception instead of null.
			LoggingUtil.INSTANCE.error(getClass(), nestedEx);
			setTransportException(nestedEx);
			receptListener.setElapsedTime(getElapsedTime());
			try {
				receptListener
						.receive(createSoapAnswer(localContext, message,
								transformException(getTransportException()),
								new HashMap(), new AttachmentPart[]{}));
			} catch (Exception e) {
				// A failure to build or deliver that error answer is only logged; the result stays
				// FALSE.
				LoggingUtil.INSTANCE.error(getClass(), e);
			}

			return Boolean.FALSE;
		}
		return Boolean.TRUE;

	}

	private IJMSConnector connectorUsed = null;
	private ReceptionListener receptListener;

	private void setConnectorUsed(IJMSConnector connector) {
		this.connectorUsed = connector;
	}

	private IJMSConnector getConnectorUsed() {
		return this.connectorUsed;
	}

	private HashMap getHashMapConnectionFactory(
			JMSProtocolConfiguration protocolInformation) {
		return UtilsSimpleProperty
				.getHashMapByValuePairs(protocolInformation
						.getContextFactoryInformation());
	}

	private HashMap getHashMapConnectorInformation(
			JMSProtocolConfiguration protocolInformation) {
		return UtilsSimpleProperty.getHashMapByValuePairs(protocolInformation
				.getConnectorInformation());
	}

	/**
	 * A custom adapter is loaded by class name and created through its no-argument constructor;
	 * otherwise a JNDIVendorAdapter is used.
	 */
	private JMSVendorAdapter getAdapter(boolean custom, String className)
			throws Exception {
		JMSVendorAdapter adapter = null;
		if (custom) {
			adapter = (JMSVendorAdapter) Class.forName(className)
					.newInstance();
		} else {
			adapter = new JNDIVendorAdapter();
		}
		return adapter;
	}

	@Override
	public boolean connect(ReceptionListener receptListener, boolean oneWay,
			Protocol protocolInformation, Object virtualUser) {
		// No separate connection step for JMS; the connector is created on send
		return true;
	}

	/**
	 * Polled after send. True means the exchange is over and resources are released; false means
	 * keep polling. Checks run in order: one-way, stored transport exception, timeout, then
	 * received message.
	 */
	@Override
	public boolean finish_NIO_Send() {
		// One-way call: no answer to wait for, close everything
		if (call.isOneWay()) {
			try {
				getConnectorUsed().stop();
				getSender().close();
			} catch (Exception e) {
				LoggingUtil.INSTANCE.error(getClass(), e);
			}
			return true;
		}
		// On a transport exception, finish
		if (getTransportException() != null) {
			// The send path has already passed an answer built from the exception to the listener,
			// so polling stops once the connector and sender are released.
			try {
				if (getConnectorUsed() != null)
					getConnectorUsed().stop();
				if (getSender() != null)
					getSender().close();
			} catch (Exception e) {
				LoggingUtil.INSTANCE.error(getClass(), e);
			}
			return true;
		}
		// With a timeout of 5000 and an elapsed time of 5001, the listener gets timeOut() and
		// polling ends.
		if (getElapsedTime() > getLocalTimeOut()) {
			// timeOut send result of timeOut
			getReceptionListener().timeOut();
			try {
				getConnectorUsed().stop();
				getSender().close();
			} catch (Exception e) {
				LoggingUtil.INSTANCE.error(getClass(), e);
			}
			return true;
		}
		// search for the message
		if (getSender().hasReceivedMessage()) {
			// Get answer, as text or as bytes depending on the configuration
			try {
				// The reply is read the same way the request was sent, as text or as bytes,
				// following the configuration.
				if(getJMSProtocolConfiguration().isUseTextMessage()){
					String returned = getSender().getStringofMessage();
					getReceptionListener().setElapsedTime(getElapsedTime());
					getReceptionListener().receive(
							createSoapAnswer(context, getMessageCall(), returned, new HashMap(), new AttachmentPart[]{}));
					// For a text reply, bytesReceived uses the platform default charset for the
					// count.
					getReceptionListener().bytesReceived(returned.getBytes().length);
				}else{
					MessageContent content = new MessageContent();
					byte[] returned = getSender().getBytesOfMessage();
					ByteArrayInputStream stream = new ByteArrayInputStream(returned);
					// A bytes reply is parsed into a SOAP part and attachments, and the SOAP part
					// is decoded as UTF-8 for the answer.
					TransportMessageReaderUtil.readMessageContentStream(stream, content, null, null, null, "UTF-8");
					stream.close();
					String returnedPart = new String(content.getSoappart(), "UTF-8");
					getReceptionListener().setElapsedTime(getElapsedTime());
					getReceptionListener().receive(
							createSoapAnswer(context, getMessageCall(), returnedPart, new HashMap(), content.getAttachments()));
					getReceptionListener().bytesReceived(returned.length);
				}
			} catch (Exception e) {
				// A failure while reading the reply is reported as a send issue and still ends
				// polling; the finally block releases resources in both cases.
				LoggingUtil.INSTANCE.error(getClass(), e);
				getReceptionListener().setSendException(e);
				getReceptionListener().setSendIssue(true);
				return true;
			}
			finally {
				try{
					getConnectorUsed().stop();
					getSender().close();
				} catch (Exception e) {
					LoggingUtil.INSTANCE.error(getClass(), e);
				}
			}
			return true;
			
		}
		return false;
	}

	protected void setReceptionListener(ReceptionListener list) {
		this.receptListener = list;
	}

	protected ReceptionListener getReceptionListener() {
		return this.receptListener;
	}
}
