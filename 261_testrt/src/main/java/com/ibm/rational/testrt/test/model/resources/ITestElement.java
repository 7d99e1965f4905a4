/*
 * Base node of the test tree: adaptable, named, tied to a C project, and with a parent that may be
 * null.
 */
package com.ibm.rational.testrt.test.model.resources;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IAdaptable;

public interface ITestElement extends IAdaptable {
	public String getName();
	public ICProject getCProject();
	public ITestElement getParent();
}
