package com.ibm.rational.test.lt.execution.socket.custom;

/**
 * A user's class that decides when a socket receive ends: a socket test names its class, and the
 * socket test editor creates it.
 */
public interface ISckCustomReceivePolicy {
}
