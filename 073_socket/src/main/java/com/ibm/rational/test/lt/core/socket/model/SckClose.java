package com.ibm.rational.test.lt.core.socket.model;


/**
 * The closing of a connection.
 */
public interface SckClose extends SckConnectedAction {

}
