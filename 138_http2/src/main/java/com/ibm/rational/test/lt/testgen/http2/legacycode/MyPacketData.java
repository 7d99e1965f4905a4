package com.ibm.rational.test.lt.testgen.http2.legacycode;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectedPacket;

/**
 * extends ProxyConnectedPacket with the recording session file name and the output file name
 *
 */
public class MyPacketData extends ProxyConnectedPacket {
	/**
	 * Fixed so serialized instances stay readable while the class's fields stay compatible.
	 */
	private static final long serialVersionUID = 7588562870506609565L;
	private String theRecsessionFileName;
	private String theOutputFileName;
	
	/**
	 * Both file names stay null until their setters are called.
	 */
	public MyPacketData(int connectionNb, short recorderId) {
		super(connectionNb, recorderId);
	}
	
	public void setTheRecsessionFileName(String theRecFilePath) {
		theRecsessionFileName = theRecFilePath;
	}
	
	/**
	 * Returns the value stored by setTheRecsessionFileName.
	 */
	public String getTheRecessionfileName() {
		return theRecsessionFileName;		
	}
	
	/**
	 * @param theOutputFileName the theOutputFileName to set
	 */
	public void setTheOutputFileName(String theOutputFileName) {
		this.theOutputFileName = theOutputFileName;
	}

	/**
	 * @return the theOutputFileName
	 */
	public String getTheOutputFileName() {
		return theOutputFileName;
	}

}
