/*
 * Builds a PerfectoLightweightTest for each workspace test file, passing only the file's
 * underlying resource, so every test loaded this way reports the same single feature.
 */
package com.ibm.rational.test.rtw.perfecto.models.lightweight;

import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightTest;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightTestProvider;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

public class PerfectoLightweightTestProvider implements ILightweightTestProvider {

	@Override
	public ILightweightTest loadTest(ITestFile testFile) {
		return new PerfectoLightweightTest(testFile.getFile());
	}

	
}
