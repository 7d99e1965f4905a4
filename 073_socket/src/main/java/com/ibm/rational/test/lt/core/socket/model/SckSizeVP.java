package com.ibm.rational.test.lt.core.socket.model;


/**
 * Verifies the size of the received data.
 */
public interface SckSizeVP extends SckAbstractVP {

	SckSizeVPOperator getOperator();

	void setOperator(SckSizeVPOperator value);

	int getExpectedSize();

	void setExpectedSize(int value);
}
