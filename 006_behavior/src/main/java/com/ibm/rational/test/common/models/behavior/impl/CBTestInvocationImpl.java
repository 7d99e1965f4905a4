/*
 * Block that names the test it invokes by a workspace path string kept in the reflective feature
 * store; the IFile overloads derive that path from a file and can also set the block's name.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EClass;

/** The run of a test from a compound test. */
public class CBTestInvocationImpl extends CBBlockImpl implements CBTestInvocation {

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.eINSTANCE.getCBTestInvocation();
	}

	public String getTestPath() {
		return (String) eGet(BehaviorPackage.eINSTANCE.getCBTestInvocation_TestPath(), true);
	}

	public void setTestPath(String value) {
		eSet(BehaviorPackage.eINSTANCE.getCBTestInvocation_TestPath(), value);
	}

	public void setInvokedTest(IFile file) {
		// The portable form uses forward slashes on every platform.
		setTestPath(file.getFullPath().toPortableString());
	}

	public void setInvokedTest(IFile file, String name) {
		setInvokedTest(file);
		setName(name);
	}
}
