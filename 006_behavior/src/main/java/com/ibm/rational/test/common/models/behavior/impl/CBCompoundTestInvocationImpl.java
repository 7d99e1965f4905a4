/*
 * Only rebinds the test invocation to its compound model class, which it looks up through the
 * package instance rather than through a literal.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBCompoundTestInvocation;

import org.eclipse.emf.ecore.EClass;

/** The run of a compound test. */
public class CBCompoundTestInvocationImpl extends CBTestInvocationImpl implements CBCompoundTestInvocation {

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.eINSTANCE.getCBCompoundTestInvocation();
	}
}
