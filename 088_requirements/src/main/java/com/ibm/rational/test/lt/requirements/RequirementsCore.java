package com.ibm.rational.test.lt.requirements;

import com.ibm.rational.test.lt.requirements.model.IRequirementsManager;

/**
 * Entry point of the requirements: the manager that knows the default requirement candidates of
 * test elements.
 */
public class RequirementsCore {

	/**
	 * Returns the requirements manager, or null when none is available. No plug-in of the program
	 * provides one, so test generation adds no default requirements.
	 */
	public static IRequirementsManager getManager() {
		return null;
	}
}
