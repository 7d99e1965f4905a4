/*
 * Holds a recording mode number, meant to be one of the three constants but not checked against
 * them, plus a replay source path and class name set afterwards.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder;

public class RecordMode {

	public static final int NORMAL = 0;
	public static final int UPDATE = 1;
	public static final int REPLAY_AND_UPDATE = 2;
	
	private int mode;
	private String sourcePath;
	private String className;
	
	public RecordMode(int mode) {
		this.mode = mode;
	}
	
	/**
	 * Until this is called, getSourcePath and getClassName return null.
	 */
	public void setReplayInfo (String source, String className) {
		this.sourcePath = source;
		this.className = className;	
	}
	
	public String getClassName() {
		return this.className;
	}
	
	public int getMode() {
		return this.mode;
	}
	
	public String getSourcePath() {
		return this.sourcePath;
	}
	
}
