/*
 * Read-only session settings for a recording: connection target, display and transport choices,
 * credentials, record mode and output paths, plus optional web interface details that callers
 * treat as absent when null.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder;

public interface ICitrixRecorderOptions {
	
	String getAddress();
	
	String getApplicationName();
	
	String getIcaFile();
	
	String getSessionDescription();
	
	int getHRes();
	
	int getVRes();
	
	int getColorDepth();
	
	boolean getCompression();
	
	boolean getQueue();
	
	boolean getSessionRel();
	
	String getEncLevel();
	
	RecordMode getRecordMode();
	
	String getRecordingPath();
	
	String getTestPath();

	String getUserName();
	
	String getPassword();
	
	String getDomain();
	
	WebInterfaceInfo getWebInterfaceInfo();
	
	
	public interface WebInterfaceInfo {
		
		String getTestPath();
		
		String getClassName();
		
		String getBinDirectory();
	}
}
