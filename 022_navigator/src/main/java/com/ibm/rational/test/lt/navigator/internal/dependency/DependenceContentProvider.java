/*
 * Supplies a JFace tree of dependency folders for a test resource. The input's dependencies,
 * selected by the flags given at construction, become top-level folder nodes, and each folder's
 * children are its DependentResource leaves. The flags are the only state the provider keeps; the
 * folders cache their own children.
 */
package com.ibm.rational.test.lt.navigator.internal.dependency;

import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class DependenceContentProvider implements ITreeContentProvider {

    private static final Object[] NO_CHILDREN = new Object[0];
    private final int dependencyFlags;

    public DependenceContentProvider(int dependencyFlags) {
        this.dependencyFlags = dependencyFlags;
    }

    /**
     * A dependency whose owner is this very resource yields a forward folder, and any other yields
     * a reverse folder; the set merges equal folders, so ten dependencies of one type owned by the
     * resource give one forward folder.
     */
    private Set<AbstractDependenceFolder> buildDependencies(ITestResource resource) {
        final HashSet<AbstractDependenceFolder> ret = new HashSet<AbstractDependenceFolder>();
        for (ITestDependency dep : resource.getDependencies(null, dependencyFlags)) {
            if (dep.getOwner() == resource) {
                ret.add(new ForwardDependenceFolder(dep));
            } else {                
                ret.add(new ReverseDependenceFolder(dep));
            }
        }
        return ret;
    }
    
    public Object[] getElements(Object inputElement) {
        if (inputElement instanceof ITestResource) {
            return buildDependencies((ITestResource)inputElement).toArray();
        }
        return NO_CHILDREN;
    }

    public void dispose() {
        // nothing
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // nothing
    }

    public Object[] getChildren(Object element) {
        if (element instanceof AbstractDependenceFolder) {
            return ((AbstractDependenceFolder)element).getChildren();
        }
        return NO_CHILDREN;
    }

    /**
     * A folder's parent is its resource and a leaf's parent is its folder, which lets the viewer
     * walk back up the tree; anything else has no parent.
     */
    public Object getParent(Object child) {
        if (child instanceof AbstractDependenceFolder) {
            return ((AbstractDependenceFolder)child).getParent();
        } else if (child instanceof DependentResource) {
            return ((DependentResource)child).getParentFolder();
        }
        return null;
    }

    /**
     * Every folder reports children without computing them, so a folder can expand to an empty
     * list.
     */
    public boolean hasChildren(Object element) {
        return element instanceof AbstractDependenceFolder;
    }
}
