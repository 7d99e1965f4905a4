/*
 * Makes the inherited execute step of the plug-in conversion operation callable from outside as
 * convert, running it with the caller's monitor on the given projects. The constructor passes
 * false as its second argument.
 */
package com.ibm.rational.test.lt.core.utils;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.pde.internal.ui.wizards.tools.ConvertProjectToPluginOperation;

public class RPTConvertProjectToPluginOperation extends
		ConvertProjectToPluginOperation {

	public RPTConvertProjectToPluginOperation(IProject[] theProjectsToConvert) {
		super(theProjectsToConvert, false);
	}

	public void convert(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
		this.execute(monitor);	
	}
}
