/*
 * Lets code that holds only an IFilterManagerFactory create a QVI filter manager for a given
 * project.
 */
package com.ibm.rational.testrt.viewers.ui.qvi;

import com.ibm.rational.testrt.viewers.core.filter.IFilterManagerFactory;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterManager;

import org.eclipse.core.resources.IProject;

public class QVIFilterManagerFactory implements IFilterManagerFactory {
	public QAFilterManager newFilterManager(IProject prj) {
		return new QVIFilterManager(prj);
	}
}
