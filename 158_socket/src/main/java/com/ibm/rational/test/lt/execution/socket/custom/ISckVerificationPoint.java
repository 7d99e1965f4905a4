package com.ibm.rational.test.lt.execution.socket.custom;

/**
 * A user's class that decides the verdict of what a socket receive received: a socket test names its class, and the
 * socket test editor creates it.
 */
public interface ISckVerificationPoint {
}
