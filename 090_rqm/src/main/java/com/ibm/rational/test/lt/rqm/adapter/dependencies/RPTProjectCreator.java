package com.ibm.rational.test.lt.rqm.adapter.dependencies;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Makes the places in the workspace where the runs that the adapter starts keep their results.
 */
public class RPTProjectCreator {

	/** The folder of the runs' results in the test's project, made (and the project opened) when missing. */
	public static final String RQM_RESULTS_FOLDER = "RQMResults"; //$NON-NLS-1$

	public static IContainer ensureRQMResultsProjectExists(String projectName) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (!project.exists())
			project.create(null);
		if (!project.isOpen())
			project.open(null);
		IFolder results = project.getFolder(RQM_RESULTS_FOLDER);
		if (!results.exists())
			results.create(true, true, null);
		return results;
	}
}
