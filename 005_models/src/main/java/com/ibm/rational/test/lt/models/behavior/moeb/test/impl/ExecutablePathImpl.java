/*
 * Keeps ExecutableData2Impl's text, substituters and text edits, and changes only the EClass
 * reported to EMF, EXECUTABLE_PATH.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutablePath;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;

import org.eclipse.emf.ecore.EClass;

public class ExecutablePathImpl extends ExecutableData2Impl implements ExecutablePath {

	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.EXECUTABLE_PATH;
	}
}
