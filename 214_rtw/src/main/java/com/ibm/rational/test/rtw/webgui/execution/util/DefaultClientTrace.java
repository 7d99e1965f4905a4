/*
 * Tracer with a level threshold, ERROR unless one is given, that prints to standard output.
 * isEnabled compares enum order, so with threshold WARNING, ERROR and FATAL pass but INFO does
 * not.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

public class DefaultClientTrace extends AbstractClientTracer{
	
	
	private TraceLevel level;
	
	public DefaultClientTrace() {
		this.level = TraceLevel.ERROR;
	}
	
	public DefaultClientTrace(TraceLevel level) {
		this.level = level;
	}
	
	@Override
	public void setLevel(TraceLevel level) {
		this.level = level;
	}
	@Override
	public boolean isEnabled(TraceLevel level) {
		if (level.compareTo(this.level)>=0) {
			return true;
		}
		
		return false;
		
	}

	@Override
	public void appendTextLine(String text) {
		System.out.println(text);
	}

	@Override
	public void appendText(String text) {
		System.out.print(text);
	}

}
