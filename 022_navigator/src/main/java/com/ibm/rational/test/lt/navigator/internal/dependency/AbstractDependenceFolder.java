/*
 * Groups the dependencies of one kind for a test resource into a single tree folder node, seen
 * either from the owning resource or from the target resource. The constructor looks up a
 * descriptor registered for the owner's resource type and the dependency type. When none is
 * registered, it falls back to a private stub whose labels come from the message templates and
 * whose images are null. Subclasses supply the label and the child list, and getChildren calls
 * fillChildren once and then caches the array. Equality combines the parent resource and the
 * descriptor, so folders of the same kind on the same resource merge in a hash set.
 */
package com.ibm.rational.test.lt.navigator.internal.dependency;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.extensibility.ITestResourceDependencyDescriptor;
import com.ibm.rational.test.lt.navigator.internal.util.LtNavigatorImages;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public abstract class AbstractDependenceFolder {
    
    private static class StubDependencyDescriptor implements ITestResourceDependencyDescriptor {
        
        private final String resourceType;
        private final String type;

        public StubDependencyDescriptor(String resourceType, String type) {
            super();
            this.resourceType = resourceType;
            this.type = type;
        }

        public Image getForwardImage() {
            return null;
        }

        public String getForwardLabel() {
            // Puts the dependency type into the forward template; the reverse label below does the
            // same with its own template.
            return NLS.bind(Messages.FDF_DEPENDED_FOLDER, type);
        }

        public String getResourceType() {
            return resourceType;
        }

        public Image getReverseImage() {
            return null;
        }

        public String getReverseLabel() {
            return NLS.bind(Messages.RDF_DEPENDENT_FOLDER, type);
        }

        public String getType() {
            return type;
        }

        /**
         * Built from both strings so that two stubs created for the same pair hash alike; both
         * fields must be non-null or this throws NullPointerException.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + resourceType.hashCode();
            result = prime * result + type.hashCode();
            return result;
        }

        /**
         * Value equality lets folders built from separate dependency objects of one kind compare
         * equal, which the content provider's HashSet relies on to merge them.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            StubDependencyDescriptor other = (StubDependencyDescriptor) obj;
            if (!resourceType.equals(other.resourceType))
                return false;
            if (!type.equals(other.type))
                return false;
            return true;
        }
    }
    
    protected final ITestResource parent;
    protected final ITestResourceDependencyDescriptor descriptor;
    /**
     * Null until the first getChildren call, then holds the snapshot that every later call
     * returns.
     */
    private DependentResource[] cachedChildren;

    public AbstractDependenceFolder(ITestResource parent, ITestDependency dependency) {
        this.parent = parent;
        // The lookup key always comes from the owner, even for reverse folders whose parent is the
        // target, so both directions of one dependency kind share a descriptor.
        final String ownerResourceType = dependency.getOwner().getResourceType();
        final String dependencyType = dependency.getType();
        ITestResourceDependencyDescriptor descriptor = LtNavigatorPlugin.getDefault().getExtensionRegistry().getTestResourceDependencyDescriptor(ownerResourceType, dependencyType);
        if (descriptor == null) {
            descriptor = new StubDependencyDescriptor(ownerResourceType, dependencyType);
        }
        this.descriptor = descriptor;
    }
    
    public abstract String getLabel();
    
    public Image getImage() {
        return LtNavigatorImages.INSTANCE.get(POOL.OBJ16, "dependency_folder.gif"); //$NON-NLS-1$
    }
    
    /**
     * Fills {@code children} with the dependent resources shown under this folder.
     */
    protected abstract void fillChildren(List<DependentResource> children);
    
    public ITestResource getParent() {
        return parent;
    }

    public String getOwnerResourceType() {
        return descriptor.getResourceType();
    }

    public String getDependencyType() {
        return descriptor.getType();
    }

    /**
     * Builds the children only once, so dependencies added or removed later are not seen by this
     * folder instance; every call returns the same array, so a caller that changes it changes the
     * cache.
     */
    public DependentResource[] getChildren() {
        if (cachedChildren == null) {
            final ArrayList<DependentResource> files = new ArrayList<DependentResource>();
            fillChildren(files);
            cachedChildren = files.toArray(new DependentResource[0]);
        }
        return cachedChildren;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + descriptor.hashCode();
        result = prime * result + parent.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing classes keeps a forward folder and a reverse folder for the same pair
        // distinct.
        if (getClass() != obj.getClass())
            return false;
        AbstractDependenceFolder other = (AbstractDependenceFolder) obj;
        // The parent is compared by reference, so two different objects for the same resource give
        // unequal folders.
        if (parent != other.parent)
            return false;
        if (!descriptor.equals(other.descriptor))
            return false;
        return true;
    }
}
