/*
 * Run element for application results, backed by a workspace file whose loaded model is cast to a
 * run.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.testresource.Run;

import org.eclipse.core.resources.IFile;

public class TApplicationRun extends TResourceFile implements ITestRun {

    public TApplicationRun(IFile res) {
        super(res);
    }

    @Override
    public IFile getFile() {
        return (IFile) getResource();
    }

    public ModelAccess.TestResourceType getType() {
        return ModelAccess.TestResourceType.ApplicationResults;
    }

    /**
     * Null when loading fails; a non-run model throws ClassCastException.
     */
    public Run getRun() {
        return (Run) getEObject();
    }

}
