package com.ibm.rational.test.lt.testgen.core.testgen;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;

import org.eclipse.core.resources.IContainer;

/**
 * API for the test generator service context.
 */
public interface ITestGeneratorContext
{
	/**
	 * Returns the test stack used by the test generation process.
	 * 
	 * @return the test stack
	 */
	ITestStack getStack();
	
	/**
	 * Returns the output container for the test generation.
	 * 
	 * @return the output container
	 */
	IContainer getOutputContainer();
	
	/**
	 * Returns the test generation configuration.
	 * 
	 * @return the test generation configuration
	 */
	TestGeneratorConfiguration getConfiguration();
	
	/**
	 * Returns the recording session configuration.
	 * 
	 * @return the recording session configuration
	 */
	RecordingSessionConfiguration getRecordingSessionConfiguration();
	
	/**
	 * Returns the first encountered recorder configuration for the given type.
	 * 
	 * @param recorderType the type of the recorder
	 * @return the first encountered recorder configuration for the given type
	 */
	RecorderConfiguration getRecorderConfiguration(short recorderType);
	
	/**
	 * Logs a message in the log for the test generation process.
	 * 
	 * @param severity the severity of the message
	 * @param message the message to log
	 */
	void logMessage(LogMessageSeverity severity, String message);
	
	/**
	 * Gets the time reference of the test generator. This time reference is
	 * using round trip transformer to calculate network information.
	 * 
	 * @return the time reference of the test generator
	 */
	ITimeReference getTimeReference();
	
	/**
	 * Gets the annotation from the specified packet
	 * 
	 * @return an instance of RecorderAnnotation or null
	 */
	RecorderAnnotation resolveAnnotation(final IRecorderAnnotationPacket annotationPacket);
	
	/**
	 * Lets generators share objects through this context by a string key. Another generator
	 * retrieves the object with getSharedComponent, passing the same key and the type it expects.
	 * All generators use one key space, so keys need to be distinct to avoid overwriting each
	 * other's components.
	 */
	void registerSharedComponent(String key,Object value);
	
	<T> T getSharedComponent(String key,Class<T> type);

}
