/*
 * Gives one contributor a view of a file's pending metadata change. Reads and writes pass straight
 * through to the shared TestFileMetadataChange, but dependencies are limited to the types this
 * contributor declares, and setting the resource type is always refused at this level.
 */
package com.ibm.rational.test.lt.workspace.internal.extensibility;

import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.internal.model.change.TestFileMetadataChange;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.osgi.util.NLS;

public class TestResourceMetadata implements ITestFileMetadata {
    
    protected final TestResourceContributor contributor;
    protected final IFile file;
    protected final TestFileMetadataChange change;
    
    public TestResourceMetadata(TestResourceContributor contributor, IFile file, TestFileMetadataChange change) {
        super();
        this.contributor = contributor;
        this.file = file;
        this.change = change;
    }

    @Override
    public void setResourceType(String resourceType, Object data) {
        // Always throws here, whatever arguments are passed.
        throw new IllegalStateException("Setting the resource type is not allowed unless the contributor has declared it defines a resource type"); //$NON-NLS-1$
    }
    
    @Override
    public String getResourceType() {
        // Shows what the type contributors already decided, since the change object is shared with
        // them.
        return change.getResourceType();
    }
    
    @Override
    public void addDependency(String dependencyType, IResource target) {
        // Added dependencies are enabled unless the three-argument overload is used.
        addDependency(dependencyType, target, false);
    }

    @Override
    public void addDependency(String dependencyType, IResource target,
            boolean disabled) {
        // The name is resolved against this contributor's declarations, and the change stores the
        // resolved TestResourceDependencyType rather than the string. An undeclared name throws
        // before the change is touched.
        TestResourceDependencyType depType = contributor.getContributedDependencyType(dependencyType);
        if (depType == null)
            throw new IllegalArgumentException(NLS.bind("Illegal attempt to add dependency type {0}. The contributor extension declaration does not declare this dependency type contribution.", dependencyType)); //$NON-NLS-1$
        change.addDependency(depType, target, disabled);
    }

    @Override
    public void setFileVersion(String version, boolean upgradable) {
        change.setFileVersion(version, upgradable);
    }
    
    @Override
    public void setProperty(String name, String value) {
        change.setProperty(name, value);
    }
}
