/*
 * File element for stub files, typed Stub; getStub casts the model loaded from the file, giving
 * null when loading fails.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.test.model.ModelAccess.TestResourceType;

import org.eclipse.core.resources.IFile;

public class TStub extends TResourceFile {
	
	public TStub(IFile res) {
		super(res);
	}
	
	public Stub getStub() {
		return (Stub) getEObject();
	}

	@Override
	public TestResourceType getType() {
		return TestResourceType.Stub;
	}

}
