/*
 * Creates a QAFilterManager for a project; QAFilterManager.Get calls it when no matching cached
 * manager exists.
 */
package com.ibm.rational.testrt.viewers.core.filter;

import org.eclipse.core.resources.IProject;

public interface IFilterManagerFactory{
	QAFilterManager newFilterManager(IProject prj);
}
