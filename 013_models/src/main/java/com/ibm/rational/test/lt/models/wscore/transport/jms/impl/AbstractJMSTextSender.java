/*
 * Shared base for the JMS senders. It copies caller properties and connector settings onto an
 * outgoing message, and it acts as the reply listener, keeping the last message passed to
 * onMessage. The senders clear that slot with onMessage(null) before each request-reply. Callers
 * then poll hasReceivedMessage and read the reply as bytes or as UTF-8 text, whichever type it
 * arrived as.
 */
package com.ibm.rational.test.lt.models.wscore.transport.jms.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

abstract class AbstractJMSTextSender implements IJMSSender, MessageListener {

	protected final void setProperties(HashMap properties, Message message) throws JMSException {

		for (Iterator propertyIter = properties.entrySet().iterator(); propertyIter.hasNext();) {
			Map.Entry property = (Map.Entry) propertyIter.next();
			setProperty((String) property.getKey(), property.getValue(), message);
		}
	}

	/**
	 * Null keys are skipped. Three reserved keys map to JMS header setters, with the value cast to
	 * String or byte[]; a value of another type throws ClassCastException. Every other key becomes
	 * a message property through setObjectProperty.
	 */
	protected final void setProperty(String property, Object value, Message message) throws JMSException {

		if (property == null) {
			return;
		}

		if ("transport.jms.jmsCorrelationID".equals(property)) { //$NON-NLS-1$
			message.setJMSCorrelationID((String) value);
		} else if ("transport.jms.jmsCorrelationIDAsBytes".equals(property)) { //$NON-NLS-1$
			message.setJMSCorrelationIDAsBytes((byte[]) value);
		} else if ("transport.jms.jmsType".equals(property)) { //$NON-NLS-1$
			message.setJMSType((String) value);
		} else {
			message.setObjectProperty(property, value);
		}

	}

	/**
	 * A null connector leaves priority, delivery mode and expiration as they are. Otherwise each
	 * comes from the map or its default in ConnectorConfigurationUtil (4, 1 and 0).
	 */
	protected final void configureMessage(Message message, HashMap connector) throws JMSException {
		if (connector != null) {
			message.setJMSPriority(ConnectorConfigurationUtil.extractPriority(connector));
			message.setJMSDeliveryMode(ConnectorConfigurationUtil.extractDeliveryMode(connector));
			message.setJMSExpiration(ConnectorConfigurationUtil.extractTimeToLive(connector));
		}
	}

	/**
	 * Reads in 8192-byte chunks until readBytes returns -1; a 20000-byte body takes reads of 8192,
	 * 8192 and 3616 bytes. Reading moves the message's read position, so a second call on the same
	 * message yields an empty array.
	 */
	protected final byte[] readAll(BytesMessage message) throws JMSException, IOException {
		byte[] buffer = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		for (int bytesRead = message.readBytes(buffer); bytesRead != -1; bytesRead = message.readBytes(buffer)) {
			out.write(buffer, 0, bytesRead);
		}

		out.close();
		return out.toByteArray();
	}

	/**
	 * Latest message delivered to this listener, or null when none has arrived since the last
	 * reset.
	 */
	private Message messageReceived = null;

	protected Message getMessageReceived() {
		return messageReceived;
	}

	public synchronized boolean hasReceivedMessage() {
		if (messageReceived != null) {
			return true;
		}
		return false;
	}

	/**
	 * Synchronized with hasReceivedMessage, so a poller on another thread sees the reply once the
	 * provider delivers it.
	 */
	public synchronized void onMessage(Message message) {
		messageReceived = message;
	}

	/**
	 * Byte messages are returned as they are and text messages are encoded as UTF-8. Having no
	 * reply yet, or a reply of any other message type, throws UnsupportedOperationException.
	 */
	public byte[] getBytesOfMessage() throws JMSException, IOException {
		if (hasReceivedMessage()) {
			Message received = getMessageReceived();

			// Test de l'acceptation du message
			if (received instanceof BytesMessage) {
				return this.readAll((BytesMessage) received);

			} else if (received instanceof TextMessage) {
				String all = getStringofMessage();
				return all.getBytes("UTF-8"); //$NON-NLS-1$
			}
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Text messages return their text and byte messages are decoded as UTF-8. Having no reply, or
	 * a reply of another message type, throws UnsupportedOperationException.
	 */
	public String getStringofMessage() throws JMSException, IOException {
		if (hasReceivedMessage()) {
			Message received = getMessageReceived();

			// Test de l'acceptation du message
			if (received instanceof TextMessage) {
				return ((TextMessage) received).getText();

			} else if (received instanceof BytesMessage) {
				byte[] all = this.readAll((BytesMessage) received);
				return new String(all, "UTF-8"); //$NON-NLS-1$
			}
		}

		throw new UnsupportedOperationException();

	}
}
