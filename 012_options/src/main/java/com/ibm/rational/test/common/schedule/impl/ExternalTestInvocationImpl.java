/*
 * Keeps the path and the arguments of a test run by another tool on a behavior block. Both strings
 * are read and written reflectively through the schedule package's ExternalTestInvocation
 * attributes, so they live in the object's settings and not in fields.
 */
package com.ibm.rational.test.common.schedule.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.schedule.ExternalTestInvocation;
import com.ibm.rational.test.common.schedule.SchedulePackage;

import org.eclipse.emf.ecore.EClass;

/** A block that runs a test of another tool, known by its type; the tools' invocations extend it. */
public class ExternalTestInvocationImpl extends CBBlockImpl implements ExternalTestInvocation {

	/**
	 * Reporting the package's ExternalTestInvocation class as this object's class is what lets the
	 * attribute lookups in the accessors below apply to it.
	 */
	@Override
	protected EClass eStaticClass() {
		return SchedulePackage.eINSTANCE.getExternalTestInvocation();
	}

	public String getTestPath() {
		return (String) eGet(SchedulePackage.eINSTANCE.getExternalTestInvocation_TestPath(), true);
	}

	public void setTestPath(String value) {
		eSet(SchedulePackage.eINSTANCE.getExternalTestInvocation_TestPath(), value);
	}

	public String getExecutionArguments() {
		return (String) eGet(SchedulePackage.eINSTANCE.getExternalTestInvocation_ExecutionArguments(), true);
	}

	public void setExecutionArguments(String value) {
		eSet(SchedulePackage.eINSTANCE.getExternalTestInvocation_ExecutionArguments(), value);
	}
}
