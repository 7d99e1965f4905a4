/*
 * Test element backed by a workspace file, giving access to that file and its loaded model.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.testresource.TestResource;

import org.eclipse.core.resources.IFile;

public interface ITestElementFile extends ITestElementResource {
    public IFile getFile();

    public TestResource getEObject();
}
