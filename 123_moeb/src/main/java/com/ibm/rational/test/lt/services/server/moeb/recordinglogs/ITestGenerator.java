package com.ibm.rational.test.lt.services.server.moeb.recordinglogs;

import java.io.File;

/**
 * Turns recording logs into a test asset linked to an application and device. Failures are
 * reported by throwing Error, which the signature declares.
 */
public interface ITestGenerator {

	/**
	 * To generate test from logs. 
	 * @param logs the logs uploaded by the recorder or retrieved from server-side log store
	 * @param listener to report progress
	 * @param testName Test to be generated
	 * @param path Path to outputted Test Asset
	 * @param appName App to be linked to generated Test Asset
	 * @param deviceName Physical device to be linked to the generated Test Asset 
	 * @throws Error If any error occurs during Test Generation 
	 */
	public abstract void generateTest(File[] logs,
			ITestGenerationProgressListener listener, String testName,
			String path, String appName, String deviceName) throws Error;

}
