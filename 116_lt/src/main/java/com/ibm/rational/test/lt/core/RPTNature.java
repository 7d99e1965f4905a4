package com.ibm.rational.test.lt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The nature of test projects (com.ibm.rational.test.lt.core.RPTNature), which ProjectCreator
 * gives the projects it creates: it marks them and configures nothing more.
 */
public class RPTNature implements IProjectNature {

	private IProject project;

	@Override
	public void configure() {
	}

	@Override
	public void deconfigure() {
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}
}
