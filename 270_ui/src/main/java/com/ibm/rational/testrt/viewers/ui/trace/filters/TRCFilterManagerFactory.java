/*
 * Creates a TRCFilterManager for a project, because code in other packages cannot call the
 * manager's package-private constructor directly.
 */
package com.ibm.rational.testrt.viewers.ui.trace.filters;

import com.ibm.rational.testrt.viewers.core.filter.IFilterManagerFactory;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterManager;

import org.eclipse.core.resources.IProject;

public class TRCFilterManagerFactory implements IFilterManagerFactory {

	public QAFilterManager newFilterManager(IProject prj) {
		return new TRCFilterManager(prj);
	}

}
