package com.ibm.rational.test.lt.trace;

/**
 * Represents an application recorder message.
 */
public class RecorderMsg extends Msg {

	/**
	 * Unlike the connection and payload messages, a recorder message has no connection number.
	 */
	private int type;
	private String sData;
	private byte[] bData;

	/**
	 * Message constructor.
	 */
	public RecorderMsg() {
		type = 0;
		sData = null;
		bData = null;
	}

	/**
	 * Message constructor.
	 * 
	 * @param iHostName The host name where the operation that generated the message occurred.
	 * @param iProgramName The name of the program where the operation that generated the message occurred.
	 * @param iProcessName The name of the process where the operation that generated the message occurred.
	 * @param iType The message type.
	 */
	public RecorderMsg(String iHostName, String iProgramName, String iProcessName,
						int iType) {
		super(iHostName, iProgramName, iProcessName);
		type = 0;
		sData = null;
		bData = null;
		
		type = iType;
	}
	
	/**
	 * Message constructor.
	 * 
	 * @param iHostName The host name where the operation that generated the message occurred.
	 * @param iProgramName The name of the program where the operation that generated the message occurred.
	 * @param iProcessName The name of the process where the operation that generated the message occurred.
	 * @param iType The message type.
	 * @param iBytes The data associated with the message.
	 */
	public RecorderMsg(String iHostName, String iProgramName, String iProcessName,
						int iType, byte[] iBytes) {
		super(iHostName, iProgramName, iProcessName);
		type = 0;
		sData = null;
		bData = null;
		
		type = iType;
		// iBytes must not be null, because its length is read before any check. The bytes are
		// copied into the message.
		bData = new byte[iBytes.length];
		System.arraycopy(iBytes, 0, bData, 0, iBytes.length);
	}
	
	/**
	 * Message constructor.
	 * 
	 * @param iHostName The host name where the operation that generated the message occurred.
	 * @param iProgramName The name of the program where the operation that generated the message occurred.
	 * @param iProcessName The name of the process where the operation that generated the message occurred.
	 * @param iType The message type.
	 * @param iText The text data associated with the message.
	 */
	public RecorderMsg(String iHostName, String iProgramName, String iProcessName,
						int iType, String iText) {
		super(iHostName, iProgramName, iProcessName);
		type = 0;
		sData = null;
		bData = null;
		
		type = iType;
		// A null text leaves sData null, so the message carries no data.
		if (null != iText)
			sData = new String(iText);
	}

	/**
	 * Get function for the message type.
	 * 
	 * @return The message type.
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * Set function for the message type.
	 * 
	 * @param iType The message type.
	 */
	public void setType(int iType) {
		type = iType;
	}
	
	/**
	 * Get function for the length of the message data.
	 * 
	 * @return The length of the message or 0 if a non-binary message.
	 */
	public int getBytesLength() {
		// Returns 0 both for a text-only message and for one with no data.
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
		// Returns the stored array itself, not a copy.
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
		// A null argument is ignored and the previous text is kept.
		if (null != iText)
			sData = new String(iText);
	}

}
