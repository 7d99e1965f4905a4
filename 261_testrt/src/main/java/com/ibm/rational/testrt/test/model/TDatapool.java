/*
 * Datapool element backed by a workspace file, tagged with the datapool type and giving the loaded
 * model as a datapool.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.testresource.Datapool;

import org.eclipse.core.resources.IFile;

public class TDatapool extends TResourceFile {

    public TDatapool(IFile res) {
        super(res);
    }

    /**
     * Null when the file fails to load; a non-datapool model throws ClassCastException.
     */
    public Datapool getDatapool() {
        return (Datapool) getEObject();
    }

    public ModelAccess.TestResourceType getType() {
        return ModelAccess.TestResourceType.Datapool;
    }

}
