/*
 * Test element tied to a workspace resource and labelled with a test resource type.
 */
package com.ibm.rational.testrt.test.model;

import org.eclipse.core.resources.IResource;

public interface ITestElementResource extends ITestElement {
    public IResource getResource();

    public ModelAccess.TestResourceType getType();
}
