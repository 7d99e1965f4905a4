/*
 * Models a workspace folder as a container node in the test resource tree. It serialises under the
 * "folder" element and resolves its Eclipse folder handle from its name relative to its parent.
 */
package com.ibm.rational.test.lt.workspace.internal.model;

import com.ibm.rational.test.lt.workspace.model.ITestFolder;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.xml.sax.Attributes;

public class TestFolder extends TestContainer implements ITestFolder {
    
    public TestFolder(final TestContainer contnr, final String name) {
        super(contnr, name);
    }
    
    protected TestFolder(final TestContainer contnr, final Attributes attributes) {
        super(contnr, attributes);
    }
    
    @Override
    protected String getElementName() {
        return "folder"; //$NON-NLS-1$
    }
    
    @Override
    public IFolder getFolder() {
        // Builds only a handle, which may refer to a folder that does not exist.
        return this.parent.getContainer().getFolder(new Path(this.name));
    }
    
    @Override
    public IResource getResource() {
        return getFolder();
    }
}
