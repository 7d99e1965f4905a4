/*
 * Builds a JFace tree that shows, for a collection of input files, what each file depends on,
 * expanding level by level. getElements wraps each input file in a top-level node: a test-file
 * node if the file is known to the test workspace, or a plain-file node if not. The provider's
 * getChildren, hasChildren and getParent methods simply delegate to the node objects. A test file
 * expands into its dependencies, a test container into its test members and then its remaining
 * workspace members, and a plain container into its members. Every node keeps a link to its
 * parent, and any child whose test resource already appears higher up that chain is dropped, so
 * cyclic dependencies never expand forever.
 */
package com.ibm.rational.test.lt.navigator;

import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * forward tree of dependencies
 */
public class ForwardDependenceTreeProvider implements ITreeContentProvider {
    
    /**
     * Base tree node. getParent returns either another node or, for top-level nodes, the input
     * collection given to getElements. getTestResource may be null for resources outside the test
     * model, and the expansion branch in getChildren is chosen from it.
     */
    public static abstract class DependentResource {
        public abstract Object getParent();
        public abstract IResource getResource();
        public abstract ITestResource getTestResource();
        
        /**
         * Central filter used by getChildren: a node that repeats one of its ancestors is silently
         * skipped.
         */
        private static void add(DependentResource dr, List<DependentResource> list) {
            if (!dr.isInParentStack()) {
                list.add(dr);
            }
        }
        
        /**
         * Checks the test-resource kind first and only falls back to the workspace resource when
         * there is no test model. hasChildren repeats the same branching, so the two must be
         * changed together.
         */
        public final Collection<DependentResource> getChildren() {
            ITestResource testResource = getTestResource();
            if (testResource instanceof ITestFile) {
                // Uses the same arguments as hasChildren so that both methods see the same
                // dependency list.
                List<? extends ITestDependency> dependencies = testResource.getDependencies(null, 1);
                // Sized from the dependency count, but filtered entries may leave it shorter.
                ArrayList<DependentResource> ret = new ArrayList<DependentResource>(dependencies.size());
                for (ITestDependency dep : dependencies) add(new RegularDependentResource(dep, this), ret);
                return ret;
            } else if (testResource instanceof ITestContainer) {
                ITestContainer testContainer = (ITestContainer) testResource;
                IResource[] members;
                try {
                    // A container whose members cannot be read is shown as having no plain
                    // members; it is not reported as an error.
                    members = testContainer.getContainer().members();
                } catch (CoreException e) {
                    members = new IResource[0];
                }
                // Records the workspace resources already shown through test members, so the
                // second loop does not list the same file twice.
                List<IResource> resourcesAlreadyProcessed = new ArrayList<IResource>();
                ArrayList<DependentResource> ret = new ArrayList<DependentResource>(members.length);
                for (ITestResource tr : ((ITestContainer)testResource).getMembers()) {
                    // Test members whose underlying resource no longer exists are skipped, and
                    // their resources are not recorded either.
                    if (!tr.exists()) continue;
                    add(new DependentTestMember(tr, this), ret);
                    resourcesAlreadyProcessed.add(tr.getResource());
                }
                // The remaining members become plain nodes. Because DependentMember has no test
                // resource, the ancestor check never rejects them.
                for (IResource r : members) {
                    if (!resourcesAlreadyProcessed.contains(r)) {
                        add(new DependentMember(r, this), ret);
                    }
                }
                return ret;
            } else {
                // This branch is reached for nodes with a null test resource, or with a test
                // resource that is neither a file nor a container.
                IResource resource = getResource();
                if (resource instanceof IContainer) {
                    IContainer container = (IContainer) resource;
                    IResource[] members;
                    try {
                        members = container.members();
                    } catch (CoreException e) {
                        members = new IResource[0];
                    }
                    ArrayList<DependentResource> ret = new ArrayList<DependentResource>(members.length);
                    for (IResource r : members) add(new DependentMember(r, this), ret);
                    return ret;
                } else {
                    // Non-container resources without test model are leaves.
                    return Collections.emptyList();
                }
            }
        }

        /**
         * Mirrors getChildren but stops at the first child that would pass the ancestor check,
         * without building a list.
         */
        public final boolean hasChildren() {
            ITestResource testResource = getTestResource();
            if (testResource instanceof ITestFile) {
                for (ITestDependency dep : testResource.getDependencies(null, 1)) {
                    if (!new RegularDependentResource(dep, this).isInParentStack()) {
                        return true;
                    }
                }
                return false;
            } else if (testResource instanceof ITestContainer) {
                ITestContainer testContainer = (ITestContainer) testResource;
                IResource[] members;
                try {
                    members = testContainer.getContainer().members();
                } catch (CoreException e) {
                    members = new IResource[0];
                }
                for (ITestResource tr : ((ITestContainer)testResource).getMembers()) {
                    if (!tr.exists()) continue;
                    if (!new DependentTestMember(tr, this).isInParentStack()) {
                        return true;
                    }
                }
                // Unlike getChildren, this loop does not skip members already seen as test
                // members, so any member at all yields true.
                for (IResource r : members) {
                    if (!new DependentMember(r, this).isInParentStack()) {
                        return true;
                    }
                }
                return false;
            } else {
                IResource resource = getResource();
                if (resource instanceof IContainer) {
                    IContainer container = (IContainer) resource;
                    IResource[] members;
                    try {
                        members = container.members();
                    } catch (CoreException e) {
                        members = new IResource[0];
                    }
                    for (IResource r : members) {
                        if (!new DependentMember(r, this).isInParentStack()) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    return false;
                }
            }
        }

        /**
         * @return true if this dependent resource is part of the parent stack, preventing recursive dependencies
         */
        protected final boolean isInParentStack() {
            // A node with no test resource is never treated as a repeat.
            ITestResource testResource = getTestResource();
            if (testResource == null) return false;
            Object parent = getParent();
            // The walk starts at the parent, not at this node, and stops at the input collection.
            // Example: A depends on B and B depends on A. The root is A, its child is B, and B's
            // child A is dropped because it equals the root's test resource.
            while (parent instanceof DependentResource) {
                DependentResource depParent = (DependentResource) parent;
                if (testResource.equals(depParent.getTestResource())) return true;
                parent = depParent.getParent();
            }
            return false;
        }
        
    }
    
    /**
     * Node for a test member of a test container.
     */
    private static class DependentTestMember extends DependentResource {
        private final ITestResource testResource;
        private final DependentResource parent;
        
        public DependentTestMember(ITestResource testResource, DependentResource parent) {
            this.testResource = testResource;
            this.parent = parent;
        }
        
        @Override
        public Object getParent() {
            return parent;
        }
        
        @Override
        public ITestResource getTestResource() {
            return testResource;
        }
        
        @Override
        public IResource getResource() {
            return testResource.getResource();
        }

        /**
         * Parent is part of identity, so the same resource reached through two different paths
         * gives two unequal nodes. The ancestor check also relies on this parent chain.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + parent.hashCode();
            result = prime * result + testResource.hashCode();
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            final DependentTestMember other = (DependentTestMember) obj;
            if (!parent.equals(other.parent))
                return false;
            if (!testResource.equals(other.testResource))
                return false;
            return true;
        }
        
        
        
    }
    
    /**
     * Node for a workspace resource with no test model. Because getTestResource returns null,
     * getChildren expands it only when it is a container.
     */
    private static class DependentMember extends DependentResource {
        private final IResource resource;
        private final DependentResource parent;
        
        public DependentMember(IResource resource, DependentResource parent) {
            this.resource = resource;
            this.parent = parent;
        }
        
        @Override
        public Object getParent() {
            return parent;
        }
        
        @Override
        public ITestResource getTestResource() {
            return null;
        }
        
        @Override
        public IResource getResource() {
            return resource;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + parent.hashCode();
            result = prime * result + resource.hashCode();
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            final DependentMember other = (DependentMember) obj;
            if (!parent.equals(other.parent))
                return false;
            if (!resource.equals(other.resource))
                return false;
            return true;
        }
        
    }
    
    /**
     * Node for one dependency edge. The test resource is read from the dependency's target on
     * every call, not stored.
     */
    private static class RegularDependentResource extends DependentResource {
        private final ITestDependency dependency;
        private final DependentResource parent;
        
        public RegularDependentResource(ITestDependency dependency, DependentResource parent) {
            this.dependency = dependency;
            this.parent = parent;
        }
        
        @Override
        public DependentResource getParent() {
            return parent;
        }

        @Override
        public ITestResource getTestResource() {
            return dependency.getTarget();
        }
        
        @Override
        public IResource getResource() {
            return getTestResource().getResource();
        }

        /**
         * Equality uses the dependency object rather than its target, so two dependencies on the
         * same target under one parent are distinct nodes.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + dependency.hashCode();
            result = prime * result + parent.hashCode();
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            final RegularDependentResource other = (RegularDependentResource) obj;
            if (!dependency.equals(other.dependency))
                return false;
            if (!parent.equals(other.parent))
                return false;
            return true;
        }
        
    }
    
    /**
     * Top-level node for an input file that the test workspace does not know. Its resource is a
     * file, not a container, so it has no children. Its parent is the input collection.
     */
    private static class NonTestFile extends DependentResource {
        private final IFile file;
        private final Object parent;
        
        public NonTestFile(IFile file, Object parent) {
            this.file = file;
            this.parent= parent;
        }
        
        @Override
        public Object getParent() {
            return parent;
        }

        @Override
        public ITestFile getTestResource() {
            return null;
        }

        @Override
        public IFile getResource() {
            return file;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + file.hashCode();
            result = prime * result + parent.hashCode();
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            final NonTestFile other = (NonTestFile) obj;
            if (!file.equals(other.file))
                return false;
            if (!parent.equals(other.parent))
                return false;
            return true;
        }

    }
    
    
    /**
     * Top-level node for an input test file. Its parent is the input collection, so the ancestor
     * walk of its children ends right after it.
     */
    private static class FirstLevelDependentFile extends DependentResource {

        private final ITestFile testFile;
        private final Object parent;

        public FirstLevelDependentFile(ITestFile testFile, Object parent) {
            this.testFile = testFile;
            this.parent = parent;
        }

        @Override
        public ITestFile getTestResource() {
            return testFile;
        }

        @Override
        public Object getParent() {
            return parent;
        }

        @Override
        public IFile getResource() {
            return testFile.getFile();
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + parent.hashCode();
            result = prime * result + testFile.hashCode();
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            final FirstLevelDependentFile other = (FirstLevelDependentFile) obj;
            if (!parent.equals(other.parent))
                return false;
            if (!testFile.equals(other.testFile))
                return false;
            return true;
        }

    }
    
    /**
     * Shared empty result for inputs and elements this provider does not handle.
     */
    private static final Object[] NO_CHILDREN = new Object[0];
    
    @SuppressWarnings("unchecked")
    @Override
    public Object[] getElements(Object inputElement) {
        // Only a Collection input produces elements. Entries that are neither IFile nor ITestFile
        // are ignored.
        if (inputElement instanceof Collection) {
            ArrayList<DependentResource> ret = new ArrayList<DependentResource>();
            for (Object o : (Collection) inputElement) {
                if (o instanceof IFile) {
                    // Looks the file up by full path. When a test file is found it replaces o and
                    // is handled by the ITestFile check below. When none is found, o stays an
                    // IFile and that check is skipped.
                    ITestFile testFile = LtWorkspace.INSTANCE.getRoot().findFile(((IFile) o).getFullPath());
                    if (testFile == null) ret.add(new NonTestFile((IFile) o, inputElement));
                    else o = testFile;
                }
                if (o instanceof ITestFile) {
                    ret.add(new FirstLevelDependentFile((ITestFile) o, inputElement));
                }
            }
            return ret.toArray();
        } else {
            return NO_CHILDREN;
        }
    }
    
    @Override
    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof DependentResource) {
            // Children are rebuilt on every call; nothing is cached between calls.
            return ((DependentResource)parentElement).getChildren().toArray();
        } else {
            return NO_CHILDREN;
        }
    }

    public boolean hasChildren(Object element) {
        if (element instanceof DependentResource) {
            return ((DependentResource)element).hasChildren();
        } else {
            return false;
        }
    }

    /**
     * For top-level nodes this returns the input collection itself.
     */
    public Object getParent(Object element) {
        if (element instanceof DependentResource) {
            return ((DependentResource)element).getParent();
        } else {
            return null;
        }
    }

    /**
     * Holds no state that needs releasing.
     */
    public void dispose() {
    }

    /**
     * Nothing to reset, because every element is derived from the input on demand.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

}
