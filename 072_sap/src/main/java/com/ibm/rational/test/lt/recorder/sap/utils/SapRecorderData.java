/*
 * Lazily builds one shared Recorder that uses the SAP data processor, environment adapter and
 * executable-object adapter, and sets its application adapter ID and its scriptgen ID from the
 * default test generator preference. Callers go through getRecorder, which creates the recorder
 * only while the static field is null.
 */
package com.ibm.rational.test.lt.recorder.sap.utils;

import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;

import org.eclipse.hyades.execution.testgen.TestgenPlugin;
import org.eclipse.hyades.internal.execution.recorder.Recorder;
import org.eclipse.hyades.internal.execution.recorder.RecorderException;

/**
 * Singleton class for recorded data.
 */
public class SapRecorderData {

	private static Recorder recorder = null;

	/**
	 * Gets the recorder singleton.
	 * 
	 * @return The recorder instance
	 */
	public static Recorder getRecorder() {
		if (null == recorder) {
			recorder = createRecorder();
		}
		return recorder;
	}

	/**
	 * Creates and configures the recorder singleton.
	 * 
	 * @return The recorder instance
	 */
	private static Recorder createRecorder() {
		try {
			final String recorderName = "com.ibm.rational.test.lt.recorder.sap.SapRecorder";
			recorder = new Recorder(recorderName,
					new SapRecorderDataProcessor2(),
					new SapRecorderEnvironmentAdapter(),
					new SapRecorderExecutableObjectAdapter());
			recorder.setApplicationAdapterID("-1");
			String idGenerator = TestgenPlugin
					.getPreference("default_test_generator");
			recorder.setScriptgenID(idGenerator);
		} catch (RecorderException ex) {
			// When the Recorder constructor throws, the field stays null, so this returns null and
			// the next getRecorder call tries creation again.
			SapRecorderPlugin.log("RPSE0011E_CREATE_RECORDER_ERROR", ex);
		}
		return recorder;
	}

}
