/*
 * Test element backed by a workspace resource and tagged with a test resource type, which callers
 * use to tell element kinds apart.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.test.model.ModelAccess.TestResourceType;

import org.eclipse.core.resources.IResource;

public interface ITestElementResource extends ITestElement {
	public IResource getResource();
	public TestResourceType getType();
}
