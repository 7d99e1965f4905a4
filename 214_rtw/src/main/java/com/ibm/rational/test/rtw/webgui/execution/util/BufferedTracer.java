/*
 * Keeps every trace line in memory instead of printing it; getTraces returns the live list and
 * flush empties it. A thread id of -1 leaves it unbound, so ClientTracer sends it messages from
 * all threads.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import java.util.ArrayList;

public class BufferedTracer extends DefaultClientTrace {
	private ArrayList<String> bufferedTraces;
	
	public BufferedTracer() {
		bufferedTraces = new ArrayList<>();
	}
	
	public ArrayList<String> getTraces(){
		return this.bufferedTraces;
	}
	
	public void flush() {
		bufferedTraces.clear();
	}
	
	@Override
	public void appendTextLine(String text) {
		bufferedTraces.add(text);
	}
	@Override
	public void appendText(String text) {
		bufferedTraces.add(text);
	}
	
	private long id = -1L;
	
	public void setThreadId(long id) {
		this.id = id;
	}
	
	@Override
	public long getThreadId() {
		return this.id;
	}
}
