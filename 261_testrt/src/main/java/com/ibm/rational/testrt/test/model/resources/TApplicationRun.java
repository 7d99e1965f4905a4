/*
 * File element for application result files: it reports the ApplicationResults type, and its run
 * is the model loaded from the file cast to Run.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.test.model.ModelAccess.TestResourceType;

import org.eclipse.core.resources.IFile;

public class TApplicationRun extends TResourceFile implements ITestRun {

	public TApplicationRun(IFile res) {
		super(res);
	}
	
	@Override
	public IFile getFile() {
		return (IFile) getResource();
	}
	
	@Override
	public TestResourceType getType() {
		return TestResourceType.ApplicationResults;
	}
	
	@Override
	public Run getRun() {
		// Each call reloads through the base class, so a failed load yields null here.
		return (Run) getEObject();
	}

}
