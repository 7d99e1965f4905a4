package com.ibm.rational.test.lt.trace;

/**
 * Represents a user defined method invocation message.
 */
public class UDMethodInvocationMsg extends UDMethodBaseMsg {

	/**
	 * Message constructor.
	 */
	public UDMethodInvocationMsg() {
		super();
	}
	
	/**
	 * Message constructor.
	 * 
	 * @param iHostName The host name where the operation that generated the message occurred.
	 * @param iProgramName The name of the program where the operation that generated the message occurred.
	 * @param iProcessName The name of the process where the operation that generated the message occurred.
	 * @param iMethodID The ID of the user defined method.
	 */
	public UDMethodInvocationMsg(String iHostName,
					String iProgramName,
					String iProcessName, 
					int iMethodID) {
		// Has the same data as UDMethodEntryMsg, and only the class tells an invocation apart from
		// an entry.
		super(iHostName, iProgramName, iProcessName, iMethodID);
	}

}
