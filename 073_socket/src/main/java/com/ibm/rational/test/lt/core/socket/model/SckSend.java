package com.ibm.rational.test.lt.core.socket.model;


/**
 * Data sent on a connection.
 */
public interface SckSend extends SckPacket {

	boolean isUseCustom();

	void setUseCustom(boolean value);

	String getCustomClassName();

	void setCustomClassName(String value);
}
