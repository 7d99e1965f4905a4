/*
 * Reports whether a project lists the nature ID, answering false for closed or inaccessible
 * projects before reading the description, since getDescription requires an open project.
 */
package com.ibm.rational.test.rit.core.nature;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;

/**
 * RIT project nature.
 */
public class RITProjectNature {

	public static final String ID = "com.talnoro.ghTester.testerNature";

	/**
	 *  Indicate if the project supports Eclipse nature defined by RITProjectNature.
	 */
	public static boolean has(IProject project) throws CoreException {
		if (!project.isOpen())
			return false;
		if (!project.isAccessible())
			return false;

		IProjectDescription description = project.getDescription();

		for (String nat : description.getNatureIds()) {
			// An exact, case-sensitive match against the ID.
			if ( ID.equals(nat)) return true;
		}

		return false;
	}
}
