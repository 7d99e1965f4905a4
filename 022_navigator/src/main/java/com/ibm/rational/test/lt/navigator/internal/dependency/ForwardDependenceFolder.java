/*
 * Folder placed under a dependency's owner that lists what the owner depends on, using the
 * descriptor's forward label and image.
 */
package com.ibm.rational.test.lt.navigator.internal.dependency;

import com.ibm.rational.test.lt.workspace.model.ITestDependency;

import java.util.List;

import org.eclipse.swt.graphics.Image;

public class ForwardDependenceFolder extends AbstractDependenceFolder {

    public ForwardDependenceFolder(ITestDependency dependency) {
        super(dependency.getOwner(), dependency);
    }

    @Override
    public String getLabel() {
        return descriptor.getForwardLabel();
    }

    @Override
    public Image getImage() {
        // The descriptor's forward image wins, and the default folder image is used when it
        // returns null, as the stub always does.
        Image ret = null;
        ret = descriptor.getForwardImage();
        if (ret != null) {
            return ret;
        }
        return super.getImage();
    }

    @Override
    protected void fillChildren(List<DependentResource> children) {
        // Asks the owner for its dependencies of this folder's type with flag value 1; each one
        // becomes a leaf that displays the dependency's target.
        for (ITestDependency dep : getParent().getDependencies(getDependencyType(), 1)) {
            children.add(new DependentResource(this, dep));
        }
    }
}
