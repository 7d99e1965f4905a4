/*
 * File element for harness files, typed TestHarness; getTestHarness casts the loaded model to
 * TestSuite, giving null when loading fails.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.model.ModelAccess.TestResourceType;

import org.eclipse.core.resources.IFile;

public class TTestHarness extends TResourceFile {

	public TTestHarness(IFile res) {
		super(res);
	}
	
	public TestSuite getTestHarness() {
		return (TestSuite) getEObject();
	}

	@Override
	public TestResourceType getType() {
		return TestResourceType.TestHarness;
	}

}
