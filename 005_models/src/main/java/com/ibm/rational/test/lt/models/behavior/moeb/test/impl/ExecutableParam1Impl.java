/*
 * Keeps ExecutableData2Impl's text, substituters and text edits, and changes only the EClass
 * reported to EMF, EXECUTABLE_PARAM1.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableParam1;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;

import org.eclipse.emf.ecore.EClass;

public class ExecutableParam1Impl extends ExecutableData2Impl implements ExecutableParam1 {

	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.EXECUTABLE_PARAM1;
	}
}
