/*
 * Test harness element backed by a workspace file; its loaded model is cast to a test suite, and
 * its type is the harness type.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.testresource.TestSuite;

import org.eclipse.core.resources.IFile;

public class TTestHarness extends TResourceFile {

    public TTestHarness(IFile res) {
        super(res);
    }

    /**
     * Null when loading fails; a model that is not a TestSuite throws ClassCastException.
     */
    public TestSuite getTestHarness() {
        return (TestSuite) getEObject();
    }

    public ModelAccess.TestResourceType getType() {
        return ModelAccess.TestResourceType.TestHarness;
    }

}
