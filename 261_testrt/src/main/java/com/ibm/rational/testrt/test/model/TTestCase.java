/*
 * Test case element backed by a workspace file, tagged with the test case type and giving the
 * loaded model as a test case.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.testresource.TestCase;

import org.eclipse.core.resources.IFile;

public class TTestCase extends TResourceFile {

    public TTestCase(IFile res) {
        super(res);
    }

    /**
     * Null when loading fails; another model kind throws ClassCastException.
     */
    public TestCase getTestCase() {
        return (TestCase) getEObject();
    }

    public ModelAccess.TestResourceType getType() {
        return ModelAccess.TestResourceType.TestCase;
    }

}
