package com.ibm.rational.test.common.models.behavior.lightweight.extensibility;

import com.ibm.rational.test.lt.workspace.model.ITestFile;

/**
 * Makes the lightweight view of the test files of one kind.
 */
public interface ILightweightTestProvider {
	ILightweightTest loadTest(ITestFile testFile);
}
