/*
 * Collects every trace string in memory instead of writing it out; callers read the list with
 * getTraces and empty it with flush. Both append methods store the text unchanged, so no line
 * break is added.
 */
package com.ibm.rational.test.rtw.webgui.diagnostics.trace;

import com.ibm.rational.test.rtw.webgui.execution.util.AbstractClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.util.ArrayList;

public class BufferedTracer extends AbstractClientTracer {

	private ArrayList<String> bufferedTraces = new ArrayList<String>();
	
	/**
	 * Returns the live list, not a copy, so a later flush also empties what the caller holds.
	 */
	public ArrayList<String> getTraces() {
		return bufferedTraces;
	}
	
	public void flush() {
		bufferedTraces.clear();
	}
	
	@Override
	public boolean isEnabled(IClientTrace.TraceLevel level) {
		// Reports every level as enabled, so no level is turned away here.
		return true;
	}

	@Override
	public void appendTextLine(String text) {
		bufferedTraces.add(text);
	}

	@Override
	public void appendText(String text) {
		bufferedTraces.add(text);
	}

}
