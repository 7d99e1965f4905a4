/*
 * Sends text or byte messages to a generic JMS destination over a connection and session it is
 * given, optionally waiting for a reply. The request-reply methods clear the received slot, open a
 * fresh reply session and set JMSReplyTo to the fixed reply destination or a new temporary queue.
 * They then send and attach this object as the listener on a consumer of that destination, and
 * callers poll hasReceivedMessage. closeAnswer releases the previous reply session and temporary
 * queue, and close stops the connection and releases everything.
 */
package com.ibm.rational.test.lt.models.wscore.transport.jms.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.util.HashMap;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;

/**
 * @par controlled by ConnectorConfigurationUtil
 */
public class DefaultSender extends AbstractJMSTextSender {

    /**
     * Fixed reply destination given at construction. When it is null, each request-reply call
     * makes its own temporary queue.
     */
    protected Destination reponseDestination;
    protected Session session;
    /**
     * Session owning the reply consumer. It is null before the first request-reply call and is
     * replaced on each one.
     */
    protected Session sessionAnswer;
    protected Destination destination;
    protected HashMap connector;
    protected Connection tc;
    /**
     * Temporary reply queue of the latest request-reply call; it is set only when there is no
     * fixed reply destination and is deleted by closeAnswer.
     */
    private TemporaryQueue tempQueue;
    
    public DefaultSender(Connection tc, Session session, Destination queue, HashMap connector, Destination reponseQueue) {
        super();
        this.session =session;
        this.destination =queue;
        this.connector = connector;
        this.tc =tc;
        this.sessionAnswer=null;
        this.reponseDestination =reponseQueue;
    }

    /**
     * One-way send: a producer is created and closed on each call, so none outlives it.
     */
    public void sendText(String text,HashMap properties) throws Exception {
        tc.start();
        MessageProducer producer = session.createProducer(destination);
        TextMessage message =session.createTextMessage();
        message.setText(text);
        if (properties != null && !properties.isEmpty()){
            setProperties(properties, message);
        }
            // Connector values are written after the caller's properties, so priority, delivery
            // mode and expiration always follow the connector map when it is non-null.
            this.configureMessage(message,this.connector);
        producer.send(message);
        producer.close();
    } 
    /**
     * Returns as soon as the consumer is registered; the reply arrives later through onMessage.
     */
    public void sendAndReceiveBytes(byte[] txt,HashMap properties) throws Exception {
        MessageProducer producer =  session.createProducer(destination);
        // This local shadows the field. It holds the actual reply destination, while the field
        // staying null marks the temporary-queue case for the checks further down.
        Object reponseDestination =this.reponseDestination;
        // Runs before the new session and temporary queue are made; otherwise closeAnswer would
        // release them.
        closeAnswer();
        onMessage(null); // the previous call's reply is not this one's
        if (this.reponseDestination == null){
            // Temporary queues belong to the connection, so the consumer on sessionAnswer can read
            // this one even though it was created on session.
            reponseDestination = this.tempQueue = session.createTemporaryQueue();
        } 
        // The reply consumer gets a new session of its own on every call; the previous one was
        // closed above.
        this.sessionAnswer =this.tc.createSession(false,Session.AUTO_ACKNOWLEDGE);
        BytesMessage message = session.createBytesMessage();
        message.setJMSReplyTo((Destination)reponseDestination);
        message.writeBytes(txt);
        if (properties != null && !properties.isEmpty()){
            setProperties(properties, message);
        }
            this.configureMessage(message,this.connector);
        producer.send(message);
        producer.close();
        MessageConsumer consumer=null;
        if ( this.reponseDestination == null){
            // A temporary queue serves only this call, so every message on it is accepted.
            consumer=sessionAnswer.createConsumer((Destination)reponseDestination);
        }
        else{
            // On a shared reply destination, only the message whose JMSCorrelationID equals the
            // request's JMSMessageID is delivered. The provider assigns that ID during send, so
            // the selector can only be built after sending.
            consumer=this.sessionAnswer.createConsumer((Destination)reponseDestination,"JMSCorrelationID='"+message.getJMSMessageID()+"'"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        consumer.setMessageListener(this);
        // A stopped connection delivers nothing, so starting it lets the reply reach the listener
        // just registered.
        tc.start();
    } 

    public void sendBytes(byte[] txt,HashMap properties) throws Exception{
        tc.start();
        MessageProducer producer = session.createProducer(destination);
        BytesMessage message =session.createBytesMessage();
        message.writeBytes(txt);
        if (properties != null && !properties.isEmpty()){
            setProperties(properties, message);
        }
            this.configureMessage(message,this.connector);
        producer.send(message);
        producer.close();
    } 
    /**
     * Same steps as sendAndReceiveBytes, with a text body.
     */
    public void sendAndReceiveText(String text,HashMap properties) throws Exception {
        MessageProducer producer =  session.createProducer(destination);
        Object reponseDestination =this.reponseDestination;
        closeAnswer();
        onMessage(null); // the previous call's reply is not this one's
        if (this.reponseDestination == null){
            reponseDestination = this.tempQueue = session.createTemporaryQueue();
        } 
        this.sessionAnswer =this.tc.createSession(false,Session.AUTO_ACKNOWLEDGE);
        TextMessage message = session.createTextMessage();
        message.setJMSReplyTo((Destination)reponseDestination);
        message.setText(text);
        if (properties != null && !properties.isEmpty()){
            setProperties(properties, message);
        }
            this.configureMessage(message,this.connector);
        producer.send(message);
        producer.close();
        MessageConsumer consumer=null;
        if ( this.reponseDestination == null){
            consumer=sessionAnswer.createConsumer((Destination)reponseDestination);
        }
        else{
            consumer=this.sessionAnswer.createConsumer((Destination)reponseDestination,"JMSCorrelationID='"+message.getJMSMessageID()+"'"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        consumer.setMessageListener(this);
        tc.start();
    } 

    /**
     * The reply session, which owns the consumer, is closed before the temporary queue is deleted,
     * because JMS refuses to delete a temporary queue that still has an open consumer.
     */
    private void closeAnswer() throws JMSException {
        if (this.sessionAnswer != null){
            this.sessionAnswer.close();
            this.sessionAnswer=null;
        }
        if (this.tempQueue != null){
            this.tempQueue.delete();
            this.tempQueue=null;
        }
    }

    /**
     * Stops the connection passed in, which the connectors share among all senders they create.
     * The first exception is logged and skips the remaining steps.
     */
    public void close(){
        try {
            tc.stop();
            session.close();
            closeAnswer();
        } catch (Exception e) {
            LoggingUtil.INSTANCE.error(getClass(), e);
        }
    }

}
