package com.ibm.rational.test.lt.execution.socket.custom;

/**
 * A user's class that decides the data that a socket send sends: a socket test names its class, and the
 * socket test editor creates it.
 */
public interface ISckCustomSend {
}
