/*
 * Passes each execution event to the inherited NoOpHistory handling and then to its own root
 * JaegerLogger, always reporting the write as done, and closes that logger before the superclass.
 */
package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.kernel.logging.IWriter;

import org.eclipse.hyades.test.common.event.ExecutionEvent;

/**
 * Writes events only to Jaeger, and not to execution history files
 */
public class JaegerOnlyHistory extends NoOpHistory {
	protected final JaegerLogger openTracingLogger;
	
	public JaegerOnlyHistory(IWriter historyWriter) {
		super(historyWriter);
		openTracingLogger = new JaegerLogger();
	}

	@Override
	public void close() {
		openTracingLogger.close();
		super.close();
	}

	@Override
	protected boolean writeEvent(ExecutionEvent e) {
		super.writeEvent(e);
		openTracingLogger.writeEvent(e);
		return true;
	}
}
