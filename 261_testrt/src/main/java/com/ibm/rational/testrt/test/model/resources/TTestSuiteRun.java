/*
 * Run element for suite result files; it reports TestResults, the same type as TTestRun, and
 * getRun casts the model loaded from the file to Run.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.test.model.ModelAccess.TestResourceType;

import org.eclipse.core.resources.IFile;

public class TTestSuiteRun extends TResourceFile implements ITestRun {

	public TTestSuiteRun(IFile res) {
		super(res);
	}
	
	@Override
	public Run getRun() {
		return (Run) getEObject();
	}

	@Override
	public TestResourceType getType() {
		return TestResourceType.TestResults;
	}

}
