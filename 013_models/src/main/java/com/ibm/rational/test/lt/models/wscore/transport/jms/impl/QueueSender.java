/*
 * Queue-specific counterpart of the generic sender. It sends text or byte messages through queue
 * senders created on a session kept for this object's lifetime. For request-reply it sets
 * JMSReplyTo and listens for the answer asynchronously. Only the reply session and temporary queue
 * change after construction; each request-reply call replaces them once closeAnswer has released
 * the previous pair. Callers send, poll the inherited hasReceivedMessage, read the reply and
 * finally call close.
 */
package com.ibm.rational.test.lt.models.wscore.transport.jms.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.util.HashMap;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;

/**
 * @par controlled by ConnectorConfigurationUtil
 */
public class QueueSender extends AbstractJMSTextSender{
    /**
     * Fixed reply queue from the connector. When it is null, each request-reply call makes a
     * temporary queue.
     */
    protected Queue reponseQueue;
    protected QueueSession session;
    /**
     * Reply session of the latest request-reply call; it is null before the first call and after
     * closeAnswer.
     */
    protected QueueSession sessionAnswer;
    protected Queue queue;
    protected HashMap connector;
    protected QueueConnection tc;
    /**
     * Temporary reply queue of the latest call, set only when reponseQueue is null. It is
     * protected, so subclasses share its cleanup through closeAnswer.
     */
    protected TemporaryQueue tempQueue;

    /**
     * @param tc
     * @param session
     * @param queue
     * @param connector
     * @param reponseQueue
     */
    public QueueSender(QueueConnection tc, QueueSession session, Queue queue,HashMap connector,Queue reponseQueue) {
        // Stores references only; nothing is started or created until a send method runs.
        super();
        this.session =session;
        this.queue =queue;
        this.connector = connector;
        this.tc =tc;
        this.sessionAnswer=null;
        this.reponseQueue =reponseQueue;
    }

    /**
     * @see com.ibm.rational.test.lt.models.wscore.transport.jms.impl.IJMSSender#sendText(java.lang.String, java.util.HashMap)
     */
    public void sendText(String text,HashMap properties) throws Exception {
        // One-way send: a new producer is made for each call and closed straight after.
        tc.start();
        MessageProducer producer = session.createSender(queue);
        TextMessage message =session.createTextMessage();
        message.setText(text);
        if (properties != null && !properties.isEmpty()){
            setProperties(properties, message);
        }
            // Connector values are written after the caller's properties, so priority, delivery
            // mode and expiration come from the connector map or its defaults (4, 1 and 0)
            // whenever the map is non-null.
            this.configureMessage(message,this.connector);
        producer.send(message);
        producer.close();
    } 
    
    /**
     * @see com.ibm.rational.test.lt.models.wscore.transport.jms.impl.IJMSSender#sendAndReceiveBytes(byte[], java.util.HashMap)
     */
    public void sendAndReceiveBytes(byte[] txt,HashMap properties) throws Exception {
        // Returns once the listener is registered, without waiting for the reply.
        MessageProducer producer =  session.createSender(queue);
        // This local holds the actual reply queue, while the field staying null records that a
        // temporary queue is in use; the later checks test the field, not the local.
        Object reponseQueue =this.reponseQueue;
        // Runs before the new session and temporary queue are created; otherwise it would release
        // the ones this call needs.
        closeAnswer();
        onMessage(null); // the previous call's reply is not this one's
        if (this.reponseQueue == null){
            // Temporary queues belong to the connection, so the consumer made on sessionAnswer can
            // read one created on session.
            reponseQueue = this.tempQueue = session.createTemporaryQueue();
        } 
        // The reply consumer gets a new queue session of its own on every call; the previous one
        // was closed above, and close() closes the latest one.
        this.sessionAnswer =this.tc.createQueueSession(false,Session.AUTO_ACKNOWLEDGE);
        // The request is built on the sending session, not on the reply session.
        BytesMessage message = session.createBytesMessage();
        message.setJMSReplyTo((Destination)reponseQueue);
        message.writeBytes(txt);
        if (properties != null && !properties.isEmpty()){
            setProperties(properties, message);
        }
            this.configureMessage(message,this.connector);
        // The provider sets JMSMessageID during send, so the correlation selector below can only
        // be built after this call.
        producer.send(message);
        producer.close();
        MessageConsumer consumer=null;
        // A temporary queue serves only this call, so every message on it is accepted.
        if ( this.reponseQueue == null){
            consumer=sessionAnswer.createConsumer((Destination)reponseQueue);
        }
        else{
            // On a shared reply queue, only the message whose JMSCorrelationID equals the
            // request's message ID is delivered, so a responder must copy that ID into the
            // correlation ID.
            consumer=this.sessionAnswer.createConsumer((Destination)reponseQueue,"JMSCorrelationID='"+message.getJMSMessageID()+"'"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // The reply is routed to the base class's onMessage, and starting the connection lets
        // delivery begin, since a stopped connection delivers nothing.
        consumer.setMessageListener(this);
        tc.start();
        
    } 

    /**
     * @see com.ibm.rational.test.lt.models.wscore.transport.jms.impl.IJMSSender#sendBytes(byte[], java.util.HashMap)
     */
    public void sendBytes(byte[] txt,HashMap properties) throws Exception{

        // The byte body is written in one call; properties and connector settings follow as in
        // sendText.
        tc.start();
        MessageProducer producer = session.createSender(queue);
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
     * @see com.ibm.rational.test.lt.models.wscore.transport.jms.impl.IJMSSender#sendAndReceiveText(java.lang.String, java.util.HashMap)
     */
    public void sendAndReceiveText(String text,HashMap properties) throws Exception {
        // Same flow as sendAndReceiveBytes, with a text body.
        MessageProducer producer =  session.createSender(queue);
        Object reponseQueue =this.reponseQueue;
        closeAnswer();
        onMessage(null); // the previous call's reply is not this one's
        if (this.reponseQueue == null){
            reponseQueue = this.tempQueue = session.createTemporaryQueue();
        } 
        this.sessionAnswer =this.tc.createQueueSession(false,Session.AUTO_ACKNOWLEDGE);
        TextMessage message = session.createTextMessage();
        message.setJMSReplyTo((Destination)reponseQueue);
        message.setText(text);
        if (properties != null && !properties.isEmpty()){
            setProperties(properties, message);
        }
        this.configureMessage(message,this.connector);
        producer.send(message);
        producer.close();
        MessageConsumer consumer=null;
        if ( this.reponseQueue == null){
            consumer=sessionAnswer.createConsumer((Destination)reponseQueue);
        }
        else{
            consumer=this.sessionAnswer.createConsumer((Destination)reponseQueue,"JMSCorrelationID='"+message.getJMSMessageID()+"'"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        consumer.setMessageListener(this);
        tc.start();
    } 

    /**
     * Closes the previous reply session and deletes its temporary queue.
     */
    protected void closeAnswer() throws JMSException {
        if (this.sessionAnswer != null){
            this.sessionAnswer.close();
            this.sessionAnswer=null;
        }
        // JMS refuses to delete a temporary queue that still has an open consumer, which is why
        // the reply session owning that consumer is closed first.
        if (this.tempQueue != null){
            this.tempQueue.delete();
            this.tempQueue=null;
        }
    }

    /**
     * Stops the shared connection, closes the sending session and then releases the reply
     * resources. The first exception ends the sequence and is only logged.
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
