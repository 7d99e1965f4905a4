/*
 * Creates a new lightweight load test over the workspace file of the given test file on each call,
 * so no cached metadata is shared between instances.
 */
package com.ibm.rational.test.lt.models.behavior.lightweight;

import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightTest;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightTestProvider;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

public class LightweightLoadTestProvider implements ILightweightTestProvider {

	/**
	 * @param testFile	the test file to load
	 */
	public ILightweightTest loadTest(final ITestFile testFile) {
		return new LightweightLoadTest(testFile.getFile());
	}

}
