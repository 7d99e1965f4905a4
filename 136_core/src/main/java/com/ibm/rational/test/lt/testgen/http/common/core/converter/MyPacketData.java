/*
 * Adds two settable file-name strings, a recording session file and an output file, to a proxy
 * connected packet, whose connection number and recorder id go unchanged to the superclass
 * constructor.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.converter;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectedPacket;

public class MyPacketData extends ProxyConnectedPacket {


	
	
	private static final long serialVersionUID = 7588562870506609565L;
	
	/**
	 * Stays null until its setter runs and is read back through getTheRecessionfileName.
	 */
	private String theRecsessionFileName;
	private String theOutputFileName;
	
	public MyPacketData(int connectionNb, short recorderId) {
		super(connectionNb, recorderId);
	}

	public void setTheRecsessionFileName(String theRecFilePath){
		this.theRecsessionFileName=theRecFilePath;	
	}
	
	public String getTheRecessionfileName() {
		return theRecsessionFileName;
	}

	public void setTheOutputFileName(String theOutputFileName) {
		this.theOutputFileName = theOutputFileName;
	}

	public String getTheOutputFileName() {
		return theOutputFileName;
	}


}
