/*
 * Contract for an object that holds a JMS connection, creates senders by destination name and
 * stops that connection.
 */
package com.ibm.rational.test.lt.models.wscore.transport.jms.impl;

public interface IJMSConnector {

   public abstract void stop() throws Exception;

   public abstract IJMSSender createSender(String destination) throws Exception;

}
