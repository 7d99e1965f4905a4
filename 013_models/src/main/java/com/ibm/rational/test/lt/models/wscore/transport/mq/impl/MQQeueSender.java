/*
 * Adapts the JMS queue sender to MQ. Outgoing byte messages use a sender whose priority and
 * delivery mode come from the connector. Replies are polled rather than pushed to a listener.
 * sendAndReceiveBytes replaces the reply session and consumer, then either reads a new temporary
 * queue or filters the fixed response queue by correlation ID. hasReceivedMessage polls that
 * consumer once and passes any message to onMessage before asking the inherited state. The string
 * and byte getters both rely on that poll.
 */
package com.ibm.rational.test.lt.models.wscore.transport.mq.impl;

import com.ibm.mq.jms.MQJMSStringResources;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.MQTransporterImpl;
import com.ibm.rational.test.lt.models.wscore.transport.jms.impl.ConnectorConfigurationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.jms.impl.QueueSender;

import java.io.IOException;
import java.util.HashMap;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.TextMessage;

/**
 * Sender for MQ queue
 * Same as JMS queue with a case of receiving message for MQ without response queue
 * 
 */
public class MQQeueSender extends QueueSender {

	/**
	 * Polled reply consumer from the latest sendAndReceiveBytes; it is null until that method
	 * first runs.
	 */
	private MessageConsumer consumer;

	public MQQeueSender(QueueConnection tc, QueueSession session, Queue queue,
			HashMap connector, Queue reponseQueue) {
		super(tc, session, queue, connector, reponseQueue);
		consumer = null;
	}
	
	@Override
	public void sendBytes(byte[] txt, HashMap properties) throws Exception {
		MessageProducer producer = session.createSender(queue);
		configureProducer(producer,connector);
		BytesMessage message = session.createBytesMessage();
		if(properties != null && !properties.isEmpty()){
			setProperties(properties,message);
		}
		message.writeBytes(txt);
		producer.send(message);
		producer.close();
		tc.start();
	}

	@Override
	public void sendAndReceiveBytes(byte[] txt, HashMap properties) throws Exception {
		MessageProducer producer = session.createSender(queue);
		configureProducer(producer, connector);
		Queue resultQueue = reponseQueue;
		if(consumer != null)
			consumer.close();
		closeAnswer();
		onMessage(null); // the previous call's reply is not this one's
		// With no fixed response queue, a temporary queue is created, kept in tempQueue and used
		// as the reply destination.
		if(reponseQueue == null)
			resultQueue = tempQueue = session.createTemporaryQueue();
		sessionAnswer = tc.createQueueSession(false,javax.jms.Session.AUTO_ACKNOWLEDGE);
		// Si c'est un message protocole MQ on va ajouter la MCD et la USR
		String usr = properties != null ? (String) properties.get(MQTransporterImpl.PROP_USR) : null;
		String mcd = properties != null ? (String) properties.get(MQTransporterImpl.PROP_MCD) : null;
		BytesMessage message = null;
		// Both folder strings must be present to use MyMessage, which reports them as its MCD and
		// USR folders; otherwise a plain bytes message is built.
		if(usr != null && mcd != null ){	
			MQJMSStringResources res = new MQJMSStringResources();
			message = new MyMessage(res, mcd, usr);
		}else{
			message = session.createBytesMessage();
		}
		message.setJMSReplyTo(resultQueue);
		if(properties != null && !properties.isEmpty()){
			setProperties(properties,message);
		}
		message.writeBytes(txt);
		producer.send(message);		
		producer.close();
		// The consumer is created only after send because JMS assigns JMSMessageID during the
		// send. A temporary queue holds only replies, so it needs no selector. The shared queue
		// gets a selector of the form JMSCorrelationID='<sent message id>'.
		if(reponseQueue == null){
			consumer = sessionAnswer.createConsumer(resultQueue);
		} else {
			String value = new StringBuilder("JMSCorrelationID=").append('\'').append(message.getJMSMessageID()).append('\'').toString();
			consumer = sessionAnswer.createConsumer(resultQueue,value);			
		}
		tc.start();
	}

	@Override
	public String getStringofMessage() throws JMSException, IOException {
		if(hasReceivedMessage()){
			Message msg = getMessageReceived();
			// En fait Si c'est pas un message MQ (on peut le savoir avec les propriétés de connexion alias par exemple
			// ca peut etre un message JMS classique on suppose que c'est pas un BytesMessage et
			// on gère donc deux cas.
			String encode = msg.getStringProperty("JMS_IBM_Character_Set");
			if(msg instanceof TextMessage){
				return ((TextMessage) msg).getText();
			}else if(msg instanceof BytesMessage){
				byte[] byts = readAll((BytesMessage)msg);
				return encode != null ? new String(byts,encode) : new String(byts,"UTF-8"); //$NON-NLS-1$
			}
		}
		// Reached when no reply is waiting or the reply is neither text nor bytes.
		throw new UnsupportedOperationException();
	}

	@Override
	public byte[] getBytesOfMessage() throws JMSException, IOException {
		if(hasReceivedMessage()){
			// The bytes come from the decoded string re-encoded as UTF-8, not from the raw reply
			// body.
			String str = getStringofMessage();
			return str.getBytes("UTF-8"); //$NON-NLS-1$
					
		}
		throw new UnsupportedOperationException();
	}

	@Override
	public synchronized boolean hasReceivedMessage() {
		try {
			Message msg = consumer.receiveNoWait();
			if(msg != null) {
				onMessage(msg);
			}
		} catch (Exception e) {			
			LoggingUtil.INSTANCE.error(this.getClass(), e);
		}
		return super.hasReceivedMessage();
	}
	
	
	/**
	 * With a null connector, the producer keeps its JMS defaults.
	 */
	private void configureProducer(MessageProducer producer,HashMap connector) throws JMSException{
		if(connector != null){
			producer.setPriority(ConnectorConfigurationUtil.extractPriority(connector));
			producer.setDeliveryMode(ConnectorConfigurationUtil.extractDeliveryMode(connector));
		}
	}



}
