/*
 * Report element backed by a workspace file, tagged with the report type and giving only the file,
 * with no typed model accessor.
 */
package com.ibm.rational.testrt.test.model;

import org.eclipse.core.resources.IFile;

public class TReport extends TResourceFile {

    public TReport(IFile res) {
        super(res);
    }

    /**
     * The same cast as the inherited version.
     */
    @Override
    public IFile getFile() {
        return (IFile) getResource();
    }

    public ModelAccess.TestResourceType getType() {
        return ModelAccess.TestResourceType.Report;
    }

}
