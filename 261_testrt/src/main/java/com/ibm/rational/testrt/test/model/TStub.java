/*
 * Stub element backed by a workspace file, tagged with the stub type and giving the loaded model
 * as a stub.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.testresource.Stub;

import org.eclipse.core.resources.IFile;

public class TStub extends TResourceFile {

    public TStub(IFile res) {
        super(res);
    }

    /**
     * Null when loading fails; a non-stub model throws ClassCastException.
     */
    public Stub getStub() {
        return (Stub) getEObject();
    }

    public ModelAccess.TestResourceType getType() {
        return ModelAccess.TestResourceType.Stub;
    }

}
