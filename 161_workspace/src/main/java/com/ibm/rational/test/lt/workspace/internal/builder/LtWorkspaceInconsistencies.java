/*
 * Keeps a set of whole projects and a set of test projects that need refreshing. A queued project
 * covers every test project on it, so adding a project drops a matching test project entry, and a
 * test project is not added when its project is already queued. All methods except
 * add(IWorkspaceRoot) lock on the instance, and the getters return copies.
 */
package com.ibm.rational.test.lt.workspace.internal.builder;

import com.ibm.rational.test.lt.workspace.internal.model.TestProject;
import com.ibm.rational.test.lt.workspace.model.ITestProject;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;

/**
 * Remembers projects and test projects that are inconsistent
 * and need to be refreshed.
 */
public class LtWorkspaceInconsistencies {

	private final Set<IProject> projectsToRefresh = new HashSet<IProject>();
	private final Set<TestProject> testProjectsToRefresh = new HashSet<TestProject>();

	public synchronized void add(IProject project) {
		projectsToRefresh.add(project);
		// Drops at most one matching test project; breaking right after the removal avoids
		// continuing iteration over a modified set.
		for (TestProject testProject : testProjectsToRefresh) {
			if (testProject.getProject() != null && testProject.getProject().equals(project)) {
				testProjectsToRefresh.remove(testProject);
				break;
			}
		}
	}
	
	public synchronized void add(TestProject testProject) {
		IProject project = testProject.getProject();
		// A test project without an underlying project is always recorded on its own.
		if((project == null) || (!projectsToRefresh.contains(project)))
			testProjectsToRefresh.add(testProject);
	}

	/**
	 * Not synchronized itself, so each project is added under a separate lock.
	 */
	public void add(IWorkspaceRoot root) {
		for(IProject p : root.getProjects())
			add(p);
	}

	public synchronized Set<IProject> getProjectsToRefresh() {
		return new HashSet<IProject>(projectsToRefresh);
	}

	public synchronized Set<TestProject> getTestProjectsToRefresh() {
		return new HashSet<TestProject>(testProjectsToRefresh);
	}

	public synchronized boolean isEmpty() {
		return (projectsToRefresh.isEmpty() && testProjectsToRefresh.isEmpty());
	}

	public synchronized void remove(TestProject testProject) {
		// If the test project was not queued on its own, the whole-project entry is removed
		// instead.
		if (!testProjectsToRefresh.remove(testProject)) {
			projectsToRefresh.remove(testProject.getProject());
		}
	}

	public synchronized void remove(IProject project) {
		projectsToRefresh.remove(project);
	}

	public synchronized boolean isInconsistent(IProject project) {
		if (projectsToRefresh.contains(project))
			return true;
		// A project also counts as inconsistent when one of its test projects is queued.
		for (TestProject testProject : testProjectsToRefresh) {
			if (project.equals(testProject.getProject())) {
				return true;
			}
		}
		return false;
	}

	public synchronized boolean isInconsistent(ITestProject testProject) {
		if (testProjectsToRefresh.contains(testProject))
			return true;
		if (projectsToRefresh.contains(testProject.getProject()))
			return true;
		return false;
	}

}
