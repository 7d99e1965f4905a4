package com.ibm.rational.test.lt.core.socket.model;


/**
 * The opening of a connection to a host and port; the sends, receives and closes of the test refer to it.
 */
public interface SckConnect extends SckTesterAction, SckEncodingProvider {

	String getHostName();

	void setHostName(String value);

	String getIpAddress();

	void setIpAddress(String value);

	int getPort();

	void setPort(int value);

	String getFamily();

	void setFamily(String value);

	String getSymbolicName();

	void setSymbolicName(String value);

	long getHandle();

	void setHandle(long value);

	int getProcessID();

	void setProcessID(int value);

	int getConnectionTime();

	void setConnectionTime(int value);

	long getTimeout();

	void setTimeout(long value);

	boolean isUseExisting();

	void setUseExisting(boolean value);

	int getRank();

	void setRank(int value);

	SckClientProcess getClientProcess();

	void setClientProcess(SckClientProcess value);
}
