/*
 * Loads a test file as an RtwRftLightWeightTest built on the file's underlying IFile, creating a
 * new wrapper on every call without caching.
 */
package com.ibm.rational.test.rtw.rft.models.behavior.lightweight;

import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightTest;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightTestProvider;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

public class RtwRftLightWeightTestProvider implements ILightweightTestProvider {

	@Override
	public ILightweightTest loadTest(final ITestFile testFile) {
		return new RtwRftLightWeightTest(testFile.getFile());
	}

}
