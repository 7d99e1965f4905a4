/*
 * Contract for a JMS sender. It covers one-way and request-reply sends of bytes or text with extra
 * properties, polling for the asynchronous reply, reading it as bytes or text, and releasing
 * resources.
 */
package com.ibm.rational.test.lt.models.wscore.transport.jms.impl;

import java.util.HashMap;

public interface IJMSSender {

    public abstract void sendBytes(byte[] message,HashMap properties) throws Exception;

    public abstract void sendAndReceiveBytes(byte[] message,HashMap properties) throws Exception;

    public abstract void sendText(String message,HashMap properties) throws Exception;

    public abstract void sendAndReceiveText(String text,HashMap properties) throws Exception;

    /**
     * Becomes true once a reply has been delivered after a request-reply call.
     */
    public abstract boolean hasReceivedMessage();

    public abstract byte[] getBytesOfMessage() throws Exception;

    public abstract String getStringofMessage() throws Exception;

    public abstract void close();

}
