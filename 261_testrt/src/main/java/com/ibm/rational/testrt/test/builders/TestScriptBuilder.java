/*
 * Test resource builder built from a file and a C project, of which only the project reaches the
 * shared parent builder.
 */
package com.ibm.rational.testrt.test.builders;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

public class TestScriptBuilder extends AbstractTestResourceBuilder {

	public TestScriptBuilder(IFile ifile, ICProject project) {
		super(project);
	}

	@Override
	public void run(IProgressMonitor monitor) {
	}
}
