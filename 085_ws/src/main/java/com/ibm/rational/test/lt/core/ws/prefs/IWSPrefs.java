package com.ibm.rational.test.lt.core.ws.prefs;

/**
 * The preferences of the web-service tools: the defaults given to a new call and the limits of
 * what is read from a message.
 */
public interface IWSPrefs {

	/** The time out of a new call, in milliseconds. */
	String CALL_TIME_OUT = "CallTimeOut"; //$NON-NLS-1$
	/** The think time of a new call, in milliseconds. */
	String CALL_THINK_TIME = "CallThinkTime"; //$NON-NLS-1$
	/** Non-zero: a call's URL is matched to a WSDL port's ignoring case. */
	String CALL_URL_CASE_SENSITIV = "CallUrlCaseSensitiv"; //$NON-NLS-1$
	/** The largest XML content received that is read as XML, in bytes. */
	String XML_DATA_RECEIVED_VALUE = "XMLDataReceivedValue"; //$NON-NLS-1$

	String getString(String key);

	int getInt(String key);

	long getLong(String key);
}
