package com.ibm.rational.test.lt.core.socket.model;


/**
 * An action of the tester on the sockets of a socket test.
 */
public interface SckTesterAction extends SckTestElement {

	long getThinkTime();

	void setThinkTime(long value);
}
