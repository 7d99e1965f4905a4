/*
 * Interface of a receive step: besides the packet features it declares end detection settings, two
 * timeouts, whether an empty response is accepted, and the verification points run on the data.
 */
package com.ibm.rational.test.lt.core.socket.model;

import org.eclipse.emf.common.util.EList;

/**
 * Data received on a connection, up to the end that its policy detects.
 */
public interface SckReceive extends SckPacket {

	SckReceivePolicy getPolicy();

	void setPolicy(SckReceivePolicy value);

	int getExpectedSize();

	void setExpectedSize(int value);

	String getStringToMatch();

	void setStringToMatch(String value);

	String getRegularExpression();

	void setRegularExpression(String value);

	long getInactivityThreshold();

	void setInactivityThreshold(long value);

	String getCustomClassName();

	void setCustomClassName(String value);

	long getTimeout();

	void setTimeout(long value);

	long getEndTimeout();

	void setEndTimeout(long value);

	boolean isAcceptsEmptyResponse();

	void setAcceptsEmptyResponse(boolean value);

	/**
	 * Live list of the receive's verification points; with no setter, changes go through the list
	 * itself.
	 */
	EList<SckAbstractVP> getVerificationPoints();
}
