package com.ibm.rational.test.lt.core.socket.model;


/**
 * An action on an opened connection.
 */
public interface SckConnectedAction extends SckTesterAction {

	SckConnect getConnection();

	void setConnection(SckConnect value);

	long getHandle();

	void setHandle(long value);
}
