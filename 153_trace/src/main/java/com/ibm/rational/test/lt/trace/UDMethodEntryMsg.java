package com.ibm.rational.test.lt.trace;

/**
 * Represents a user defined method entry message.
 */
public class UDMethodEntryMsg extends UDMethodBaseMsg {

	/**
	 * Message constructor.
	 */
	public UDMethodEntryMsg() {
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
	public UDMethodEntryMsg(String iHostName,
							String iProgramName,
							String iProcessName, 
							int iMethodID) {
		// iMethodID is stored as the inherited methodDefID. Parameter values are set through the
		// inherited setters.
		super(iHostName, iProgramName, iProcessName, iMethodID);
	}

}
