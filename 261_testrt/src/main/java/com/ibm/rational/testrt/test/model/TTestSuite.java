/*
 * Test suite element backed by a workspace file; its loaded model is cast to a test campaign, and
 * its type is the suite type.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.testresource.TestCampaign;

import org.eclipse.core.resources.IFile;

public class TTestSuite extends TResourceFile {

    public TTestSuite(IFile res) {
        super(res);
    }

    /**
     * Null when loading fails; a model that is not a TestCampaign throws ClassCastException.
     */
    public TestCampaign getTestSuite() {
        return (TestCampaign) getEObject();
    }

    public ModelAccess.TestResourceType getType() {
        return ModelAccess.TestResourceType.TestSuite;
    }

}
