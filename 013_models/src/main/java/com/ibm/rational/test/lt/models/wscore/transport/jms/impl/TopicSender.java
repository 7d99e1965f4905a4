/*
 * Publishes text or byte messages to one JMS topic, with or without a temporary reply topic on
 * which this object listens for the answer. The connection, publishing session and topic come from
 * the caller and are kept. Each send opens a new publisher and closes it after one message. The
 * request/reply calls replace a second session, sessionAnswer, whose consumer delivers replies to
 * this object's listener. close() shuts down the connection, the publishing session and that reply
 * session.
 */
package com.ibm.rational.test.lt.models.wscore.transport.jms.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.util.HashMap;

import javax.jms.BytesMessage;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;

class TopicSender extends AbstractJMSTextSender {

	private TopicSession session;
	private Topic topic;
	/**
	 * Handed unchanged to configureMessage for every outgoing message.
	 */
	private HashMap connector;
	TopicConnection tc = null;
	/**
	 * Owns the current reply consumer; it is null until the first request/reply call and is null
	 * again after close().
	 */
	private TopicSession sessionAnswer;

	public TopicSender(TopicConnection tc, TopicSession session, Topic topic, HashMap connector) {
		this.session = session;
		this.topic = topic;
		this.connector = connector;
		this.tc = tc;
		sessionAnswer = null;
	}

	public void sendText(String txt, HashMap properties) throws Exception {
		// Under JMS, starting a connection that is already started has no effect, so each send may
		// call it.
		tc.start();
		MessageProducer producer = session.createPublisher(topic);
		TextMessage message = session.createTextMessage();
		message.setText(txt);
		// A null or empty map skips setProperties entirely.
		if (properties != null && !properties.isEmpty())
			setProperties(properties, message);
		configureMessage(message, connector);
		producer.send(message);
		producer.close();
	}

	public void sendAndReceiveText(final String txt, final HashMap properties) throws Exception {
		MessageProducer producer = session.createPublisher(topic);
		// A fresh temporary topic is made for each request and carried in JMSReplyTo as the answer
		// destination.
		TemporaryTopic topicAnswer = session.createTemporaryTopic();
		// Replies are consumed on a second session, so the asynchronous listener does not share
		// the session used for publishing. The previous one is closed first.
		if (sessionAnswer != null)
			sessionAnswer.close();
		onMessage(null); // the previous call's reply is not this one's
		sessionAnswer = tc.createTopicSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
		// The subscriber exists before the request is published, so a reply on the temporary topic
		// cannot be published before anyone listens.
		MessageConsumer consumer = sessionAnswer.createConsumer(topicAnswer);
		// Replies then arrive asynchronously through this object's onMessage.
		consumer.setMessageListener(this);
		TextMessage message = session.createTextMessage();
		message.setJMSReplyTo(topicAnswer);
		message.setText(txt);
		if (properties != null && !properties.isEmpty())
			setProperties(properties, message);
		configureMessage(message, connector);
		tc.start();
		producer.send(message);
		producer.close();
	}

	/**
	 * Same order of steps as sendAndReceiveText, but the body is the given byte array in a
	 * BytesMessage.
	 */
	public void sendAndReceiveBytes(final byte[] bytes, final HashMap properties) throws Exception {
		MessageProducer producer = session.createPublisher(topic);
		TemporaryTopic topicAnswer = session.createTemporaryTopic();
		if (sessionAnswer != null)
			sessionAnswer.close();
		onMessage(null); // the previous call's reply is not this one's
		sessionAnswer = tc.createTopicSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
		MessageConsumer consumer = sessionAnswer.createConsumer(topicAnswer);
		consumer.setMessageListener(this);
		BytesMessage message = session.createBytesMessage();
		message.setJMSReplyTo(topicAnswer);
		message.writeBytes(bytes);
		if (properties != null && !properties.isEmpty())
			setProperties(properties, message);
		configureMessage(message, connector);
		tc.start();
		producer.send(message);
		producer.close();
	}

	public void sendBytes(byte[] txt, HashMap properties) throws Exception {
		tc.start();
		MessageProducer producer = session.createPublisher(topic);
		BytesMessage message = session.createBytesMessage();
		message.writeBytes(txt);
		if (properties != null && !properties.isEmpty())
			setProperties(properties, message);
		configureMessage(message, connector);
		producer.send(message);
		producer.close();
	}

	/**
	 * Failures are logged, not thrown. If tc.close() throws, the later closes are skipped and
	 * sessionAnswer keeps its value.
	 */
	public void close() {
		try {
			tc.close();
			session.close();
			if (sessionAnswer != null) {
				sessionAnswer.close();
				sessionAnswer = null;
			}
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(this.getClass(), e);
		}
	}
}
