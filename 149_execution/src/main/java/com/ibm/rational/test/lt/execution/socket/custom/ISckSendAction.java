package com.ibm.rational.test.lt.execution.socket.custom;

/**
 * A send of a socket test, as custom code sees it.
 */
public interface ISckSendAction {

	ISckConnectionHolder getConnectionHolder();
}
