package com.ibm.rational.test.lt.core.socket.model;


/**
 * Verifies the content of the received data.
 */
public interface SckContentVP extends SckAbstractVP, SckDataHost {

	SckContentVPOperator getOperator();

	void setOperator(SckContentVPOperator value);
}
