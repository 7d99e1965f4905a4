package com.ibm.rational.test.lt.testgen.ui.wizards;

import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;

/**
 * What the test generation wizard tells the test generators' wizards about the generation that
 * they configure.
 */
public interface ITestGenerationWizardContext {

	/** @return the recording session that the test is generated from */
	IRecordingSession getRecordingSession();

	/** @return true when the test is generated from a recording session that already existed, false right after a new recording */
	boolean isGeneratingFromExistingSession();

	/** @return true when the recording session holds split points, so that it gives several tests */
	boolean hasSplitPoints();
}
