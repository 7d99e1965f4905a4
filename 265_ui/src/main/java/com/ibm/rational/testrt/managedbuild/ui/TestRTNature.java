package com.ibm.rational.testrt.managedbuild.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The nature of a Test RealTime project ("com.ibm.rational.testrt.nature"), which the conversion
 * gives a C project and the test views look for. It adds no builder.
 */
public class TestRTNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
