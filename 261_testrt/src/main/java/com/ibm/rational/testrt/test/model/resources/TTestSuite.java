/*
 * File element typed TestSuite; getTestSuite casts the model loaded from the file to TestCampaign,
 * giving null when the load failed.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.test.model.ModelAccess.TestResourceType;

import org.eclipse.core.resources.IFile;

public class TTestSuite extends TResourceFile {

	public TTestSuite(IFile res) {
		super(res);
	}
	
	public TestCampaign getTestSuite() {
		return (TestCampaign) getEObject();
	}

	@Override
	public TestResourceType getType() {
		return TestResourceType.TestSuite;
	}

}
