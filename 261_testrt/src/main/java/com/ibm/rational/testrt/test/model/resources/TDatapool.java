/*
 * File element for datapool files, typed Datapool; getDatapool loads the file through the base
 * class and casts the model, giving null when loading fails.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.test.model.ModelAccess.TestResourceType;

import org.eclipse.core.resources.IFile;

public class TDatapool extends TResourceFile {

	public TDatapool(IFile res) {
		super(res);
	}

	public Datapool getDatapool() {
		return (Datapool) getEObject();
	}

	@Override
	public TestResourceType getType() {
		return TestResourceType.Datapool;
	}

}
