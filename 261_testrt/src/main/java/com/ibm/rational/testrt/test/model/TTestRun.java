/*
 * Run element for test results, backed by a workspace file whose loaded model is cast to a run.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.testresource.Run;

import org.eclipse.core.resources.IFile;

public class TTestRun extends TResourceFile implements ITestRun {

    public TTestRun(IFile res) {
        super(res);
    }

    /**
     * Null when loading fails; a non-run model throws ClassCastException.
     */
    public Run getRun() {
        return (Run) getEObject();
    }

    public ModelAccess.TestResourceType getType() {
        return ModelAccess.TestResourceType.TestResults;
    }

}
