package com.ibm.rational.test.lt.testgen.http2.internal.legacy;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectedPacket;

/**
 * Packet that passes the recording session path and the output file name to
 * TestGenStarter.process. That method casts to this type only for recorder id 666.
 */
public class MyPacketData extends ProxyConnectedPacket {

	private static final long serialVersionUID = 7588562870506609565L;
		
	private String theRecsessionFileName;
	private String theOutputFileName;
	
	/**
	 * Constructor of a MyPacketData object
	 */
	public MyPacketData(int connectionNb, short recorderId) {
		super(connectionNb, recorderId);
	}

	/**
	 * Modify the theRecsessionFileName field.
	 * @param theRecFilePath The complete name of the recording session file
	 */
	public void setTheRecsessionFileName(String theRecFilePath) {
		// TestGenStarter expects a workspace path starting with '/' whose first segment is the
		// project, for example "/P/a/s".
		this.theRecsessionFileName = theRecFilePath;
	}

	/**
	 * @return	The complete recording session file name
	 */
	public String getTheRecessionfileName() {
		return this.theRecsessionFileName;
	}

	/**
	 * @param theOutputFileName the theOutputFileName to set
	 */
	public void setTheOutputFileName(String theOutputFileName) {
		// Only the file name. TestGenStarter prefixes it with the output container path and "/".
		this.theOutputFileName = theOutputFileName;
	}

	/**
	 * @return the theOutputFileName
	 */
	public String getTheOutputFileName() {
		return theOutputFileName;
	}
}
