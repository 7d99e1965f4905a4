/*
 * Keeps ExecutableData2Impl's text, substituters and text edits, and changes only the EClass
 * reported to EMF, EXECUTABLE_PARAM2.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableParam2;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;

import org.eclipse.emf.ecore.EClass;

public class ExecutableParam2Impl extends ExecutableData2Impl implements ExecutableParam2 {

	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.EXECUTABLE_PARAM2;
	}
}
