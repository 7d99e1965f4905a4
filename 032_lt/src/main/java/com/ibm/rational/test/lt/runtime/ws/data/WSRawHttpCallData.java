package com.ibm.rational.test.lt.runtime.ws.data;

/**
 * Raw HTTP call data
 * 
 */
public class WSRawHttpCallData extends WSCommonCallData {

	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = -8859707864383312645L;
	private byte requestContents[]; // To be serialized: byte[] request contents
	private byte responseContents[]; //  To be serialized: byte[] response contents
	/**
	 * Stays 0 until setSocketMarker is called.
	 */
	private int socketMarker; // TCP/IP Socket identifier		
	
	// ****************************	Getters and Setters Section **************************
	/**
	 * Returns the requestContents.
	 * @return byte[]
	 */
	public byte[] getRequestContents() {
		return requestContents;
	}
	
	/**
	 * Sets the requestContents.
	 * @param requestContents_ The requestContents to set
	 */
	public void setRequestContents(byte requestContents_[]) {
		// The array is stored as given, not copied, so later changes by the caller show through
		// the getter.
		this.requestContents = requestContents_;
	}

	/**
	 * Returns the responseContents.
	 * @return byte[]
	 */
	public byte[] getResponseContents() {
		return responseContents;
	}

	/**
	 * Sets the responseContents.
	 * @param responseContents_ The responseContents to set
	 */
	public void setResponseContents(byte responseContents_[]) {
		this.responseContents = responseContents_;
	}
	/**
	 * Set the socket identifier 
	 * @param i
	 */
	public void setSocketMarker(int i) {
		this.socketMarker = i;
	}
	
	/**
	 * Returns this call socket identifier 
	 * @return int
	 */
	public int getSocketMarker() {
		return this.socketMarker;
	}
}
