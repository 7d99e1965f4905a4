package com.ibm.rational.test.lt.trace;

/**
 * Represents a user defined method exit message.
 */
public class UDMethodExitMsg extends UDMethodBaseMsg {

	/**
	 * Kept apart from the inherited parameter list. It stays null until one of the setters is
	 * called.
	 */
	private parmVal returnValue;
	
	/**
	 * Message constructor.
	 */
	public UDMethodExitMsg() {
		super();
		returnValue = null;
	}
	
	/**
	 * Message constructor.
	 * 
	 * @param iHostName The host name where the operation that generated the message occurred.
	 * @param iProgramName The name of the program where the operation that generated the message occurred.
	 * @param iProcessName The name of the process where the operation that generated the message occurred.
	 * @param iMethodID The ID of the user defined method.
	 */
	public UDMethodExitMsg(String iHostName,
					String iProgramName,
					String iProcessName, 
					int iMethodID) {
		super(iHostName, iProgramName, iProcessName, iMethodID);
		returnValue = null;
	}
	
	/**
	 * Set function for the text return value associated with the user defined method.
	 * 
	 * @param iText The return value of the user defined method expressed as text.
	 */
	public void setReturnValueString(String iText) {
		// Replaces any earlier return value, including one that was set as bytes.
		returnValue = new parmVal(iText, null);
	}

	/**
	 * Set function for the byte return value associated with the user defined method.
	 * 
	 * @param iByteArray The return value of the user defined method expressed as a set of bytes.
	 */
	public void setReturnValueBytes(int iIndex, byte[] iByteArray)
				throws TraceException {
		// Replaces any earlier return value. The bytes are copied, so later changes to iByteArray
		// are not seen.
		returnValue = new parmVal(null, iByteArray);
	}
	
	/**
	 * Get function for the return value associated with the user defined method.
	 * 
	 * @return The return value of the user defined method expressed as text.
	 */
	public String getReturnValueString() {
		// Null both when no return value has been set and when it was set as bytes.
		if (null == returnValue)
			return null;
		else 
			return returnValue.sData;
	}
	
	/**
	 * Get function for the return value associated with the user defined method.
	 * 
	 * @return The return value of the user defined method expressed as a set of bytes.
	 */
	public byte[] getReturnValueBytes() {
		// Null both when no return value has been set and when it was set as text.
		if (null == returnValue)
			return null;
		else 
			return returnValue.bData;
	}
}
