/*
 * Folder placed under a dependency's target that lists the resources depending on it, using the
 * descriptor's reverse label and image.
 */
package com.ibm.rational.test.lt.navigator.internal.dependency;

import com.ibm.rational.test.lt.workspace.model.ITestDependency;

import java.util.List;

import org.eclipse.swt.graphics.Image;

public class ReverseDependenceFolder extends AbstractDependenceFolder {


    public ReverseDependenceFolder(ITestDependency dependency) {
        super(dependency.getTarget(), dependency);
    }

    @Override
    public String getLabel() {
        return descriptor.getReverseLabel();
    }

    @Override
    public Image getImage() {
        Image ret = null;
        ret = descriptor.getReverseImage();
        if (ret != null) {
            return ret;
        }
        return super.getImage();
    }

    @Override
    protected void fillChildren(List<DependentResource> children) {
        // Queries the target with flag value 2 and keeps only dependencies whose owner has this
        // folder's owner resource type. Folders are keyed by owner type and dependency type, so
        // two owner types sharing a dependency type get separate folders, each listing only its
        // own owners.
        for (ITestDependency dep : getParent().getDependencies(getDependencyType(), 2)) {
            if (getOwnerResourceType().equals(dep.getOwner().getResourceType())) {                
                children.add(new DependentResource(this, dep));
            }
        }
    }
}
