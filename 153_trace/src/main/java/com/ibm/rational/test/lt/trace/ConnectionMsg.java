package com.ibm.rational.test.lt.trace;

/**
 * Represents a network protocol level Connection message.
 */
public class ConnectionMsg extends Msg {

	private int type;
	private int connectionNumber;
	private String sData;
	private byte[] bData;
	
	/**
	 * Message Constructor.
	 */
	public ConnectionMsg() {
		type = 0;
		connectionNumber = 0;
		sData = null;
		bData = null;
	}

	/**
	 * Message Constructor.
	 * 
	 * @param iHostName The host name where the operation that generated the message occurred.
	 * @param iProgramName The name of the program where the operation that generated the message occurred.
	 * @param iProcessName The name of the process where the operation that generated the message occurred.
	 * @param iType The message type.
	 * @param iConnNumber The connection number associated with the connection message.
	 */
	public ConnectionMsg(String iHostName,
						String iProgramName,
						String iProcessName,
						int iType,
						int iConnNumber) {
		super(iHostName, iProgramName, iProcessName);
		// Fields are reset to their defaults before the arguments are applied, so every
		// constructor starts from the state of the no-argument one.
		type = 0;
		connectionNumber = 0;
		sData = null;
		bData = null;
		
		type = iType;
		connectionNumber = iConnNumber;
	}
	
	/**
	 * Message Constructor.
	 * 
	 * @param iHostName The host name where the operation that generated the message occurred.
	 * @param iProgramName The name of the program where the operation that generated the message occurred.
	 * @param iProcessName The name of the process where the operation that generated the message occurred.
	 * @param iType The message type.
	 * @param iConnNumber The connection number associated with the connection message.
	 * @param iBytes The data associated with the message.
	 */
	public ConnectionMsg(String iHostName,
						String iProgramName,
						String iProcessName,
						int iType,
						int iConnNumber,
						byte[] iBytes) {
		super(iHostName, iProgramName, iProcessName);
		type = 0;
		connectionNumber = 0;
		sData = null;
		bData = null;
		
		type = iType;
		connectionNumber = iConnNumber;
		// iBytes must not be null, because its length is read before any check. The message keeps
		// its own copy, so later changes to the caller's array do not alter it.
		bData = new byte[iBytes.length];
		System.arraycopy(iBytes, 0, bData, 0, iBytes.length);
	}

	/**
	 * Message Constructor.
	 * 
	 * @param iHostName The host name where the operation that generated the message occurred.
	 * @param iProgramName The name of the program where the operation that generated the message occurred.
	 * @param iProcessName The name of the process where the operation that generated the message occurred.
	 * @param iType The message type.
	 * @param iConnNumber The connection number associated with the connection message.
	 * @param iText The text associated with the message.
	 */
	public ConnectionMsg(String iHostName,
						String iProgramName,
						String iProcessName,
						int iType,
						int iConnNumber,
						String iText) {
		super(iHostName, iProgramName, iProcessName);
		type = 0;
		connectionNumber = 0;
		sData = null;
		bData = null;
		
		type = iType;
		connectionNumber = iConnNumber;
		// A null text leaves sData null, so the message then carries neither text nor bytes.
		if (null != iText)
			sData = new String(iText);
	}
	
	/**
	 * Get function for the connection message type.
	 * 
	 * @return The message type.
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * Set function for the connection message type.
	 * 
	 * @param iType The message type.
	 */
	public void setType(int iType) {
		type = iType;
	}
	
	/**
	 * Get function for the connection number associated with the connection message.
	 * 
	 * @return The connection number.
	 */
	public int getConnectionNumber() {
		return connectionNumber;
	}
	
	/**
	 * Set function for the connection number associated with the connection message.
	 * 
	 * @param iConnNumber The connection number.
	 */
	public void setConnectionNumber(int iConnNumber) {
		connectionNumber = iConnNumber;
	}
	
	/**
	 * Get function for the size of the message data.
	 * 
	 * @return The number of bytes in the message data.
	 */
	public int getBytesLength() {
		// Returns 0 both for a message that carries only text and for one with no data at all.
		if (null== bData)
			return 0;
		else
			return bData.length;
	}
	
	/**
	 * Get function for the message data.
	 * 
	 * @return The byte array containing the message data.
	 */
	public byte[] getBytes() {
		// Returns the stored array itself, not a copy, so changes made by the caller show up in
		// the message.
		return bData;
	}
	
	/**
	 * Set function for the message data.
	 * 
	 * @param iBytes The message data.
	 */
	public void setBytes(byte[] iBytes) {
		// A null argument clears the data. Otherwise the message stores its own copy.
		if (null != iBytes) {
			bData = new byte[iBytes.length];
			System.arraycopy(iBytes, 0, bData, 0, iBytes.length);
		}
		else
			bData = null;
	}
	
	/**
	 * Get function for the message text data.
	 * 
	 * @return The string data associated with the message.
	 */
	public String getString() {
		return sData;
	}
	
	/**
	 * Set function for the message text data.
	 * 
	 * @param iText The text data associated with the message.
	 */
	public void setString(String iText) {
		// Unlike setBytes, a null argument is ignored and the previous text is kept.
		if (null != iText)
			sData = new String(iText);
	}

}
