/*
 * Writes each report message to a registry's code-generation output and advances its progress bar
 * once per message.
 */
package com.ibm.rhapsody.samples.cppUserSimplifiers.utils;

import com.torlavex.rhapsody.core.IRPCodeGenSimplifiersRegistry;

public class OutputReporter extends AbstractReporter {
	private IRPCodeGenSimplifiersRegistry mCGSimplifiersRegistry;
	
	public OutputReporter(IRPCodeGenSimplifiersRegistry cg) {
		mCGSimplifiersRegistry = cg;
	}
	
	@Override
	public void report(String message) {
	    // The prefix and newline put each message on its own dashed line.
	    mCGSimplifiersRegistry.writeCodeGenMessage( " - " + message + "\n");
	    mCGSimplifiersRegistry.advanceCodeGenProgressBar();
	}

}
