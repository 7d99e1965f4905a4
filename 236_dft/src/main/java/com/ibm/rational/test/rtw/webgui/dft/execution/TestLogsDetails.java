/*
 * Pairs a log path with a score; getTestLogsDetailsList fills the score with a run's execution
 * time and serializes a list of these to JSON.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

public class TestLogsDetails {
	String logPath;
	long score;
	
	public TestLogsDetails(String logPath, long score) {
		this.logPath = logPath;
		this.score = score;
	}
	
	public String getLogPath() {
		return logPath;
	}
	
	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}
	
	public long getScore() {
		return score;
	}
	
	public void setScore(long score) {
		this.score = score;
	}
}
