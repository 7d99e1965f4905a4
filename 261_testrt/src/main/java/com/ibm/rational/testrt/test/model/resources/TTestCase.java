/*
 * File element for test case files, typed TestCase; getTestCase casts the model loaded from the
 * file, giving null when loading fails.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ModelAccess.TestResourceType;

import org.eclipse.core.resources.IFile;

public class TTestCase extends TResourceFile {
	
	public TTestCase(IFile res) {
		super(res);
	}
	
	public TestCase getTestCase() {
		return (TestCase) getEObject();
	}

	@Override
	public TestResourceType getType() {
		return TestResourceType.TestCase;
	}

}
