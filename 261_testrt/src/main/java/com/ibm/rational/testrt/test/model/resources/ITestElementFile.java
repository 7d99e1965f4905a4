/*
 * Test element backed by a workspace file whose contents load as a test resource model.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.model.testresource.TestResource;

import org.eclipse.core.resources.IFile;

public interface ITestElementFile extends ITestElementResource {
	public IFile getFile();
	public TestResource getEObject();
}
