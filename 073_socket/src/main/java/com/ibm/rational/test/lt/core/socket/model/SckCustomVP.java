package com.ibm.rational.test.lt.core.socket.model;


/**
 * Verifies the received data with a class of the user.
 */
public interface SckCustomVP extends SckAbstractVP {

	String getCustomClassName();

	void setCustomClassName(String value);
}
