package com.ibm.rational.test.lt.execution.socket.custom;

/**
 * A connection of a socket test, as custom code sees it.
 */
public interface ISckConnectionHolder {
}
