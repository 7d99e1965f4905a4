package com.ibm.rational.test.lt.testgen.core;

import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;

import org.eclipse.core.resources.IFile;

/**
 * This interface is provided by the UI to receive output messages from the test generator.
 * 
 */
public interface ITestGeneratorLog {
	/**
	 * Writes the specified message to the output.
	 * 
	 * @param severity
	 *            the message severity
	 * @param message
	 *            the actual message
	 * @param details
	 *            the details of the message or <code>null</code> if none
	 */
	void logMessage(LogMessageSeverity severity, String message, String details);

	/**
	 * Notifies the log that a test was generated as the specified resource. This call allows
	 * tracing output files that were not explicitely selected by the user (e.g. metrics).
	 * 
	 * @param testJavaResource
	 *            the test resource
	 */
	void testGenerated(IFile testJavaResource);
}
