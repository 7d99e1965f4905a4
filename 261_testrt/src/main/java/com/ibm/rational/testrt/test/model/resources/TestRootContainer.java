/*
 * Keeps one root container per project name. Each root owns a fixed array of nine typed child
 * containers, and the typed getters reach them by index. The root lists no resources itself. Each
 * child scans the project for its own kind of file.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.test.model.MSG;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.model.ICProject;

public class TestRootContainer extends TestContainer {

	/**
	 * This map is keyed by the project's name, not by the project object. Entries are only ever
	 * added, so a container stays cached for the life of this class.
	 */
	private static Map<String, TestRootContainer> rootContainers = new HashMap<String, TestRootContainer>();

	public static TestRootContainer GetRootContainer(ICProject project) {
		TestRootContainer cont = rootContainers.get(project.getProject().getName());
		if (cont != null) {
			return cont;
		}
		// The first request for a name creates and caches the container. Later requests with the
		// same name return that container even when a different ICProject is passed in.
		cont = new TestRootContainer(project);
		rootContainers.put(project.getProject().getName(), cont);
		return cont;
	}

	private ICProject project;
	private ITestContainer[] children;
	
	private TestRootContainer(ICProject project) {
		super(null);
		this.project = project;
		// Order is load-bearing. Each getter below casts a fixed index, so index 5 must stay the
		// application run container and index 8 the suite run container. Reordering or inserting
		// entries here breaks those casts.
		children = new ITestContainer[] {
				new TestStubContainer(this), 
				new TestCaseContainer(this), 
				new TestHarnessContainer(this),
				new TestSuiteContainer(this),
				new TestRunContainer(this),
				new TestRunAppContainer(this),
				new TestReportContainer(this),
				new TestDatapoolContainer(this),
				new TestSuiteRunContainer(this)
		};
	}
	
	public TestRunAppContainer getApplicationRunContainer() {
		return (TestRunAppContainer) children[5];
	}
	public TestStubContainer getStubContainer() {
		return (TestStubContainer) children[0];
	}
	public TestCaseContainer getTestCaseContainer() {
		return (TestCaseContainer) children[1];
	}
	public TestHarnessContainer getTestHarnessContainer() {
		return (TestHarnessContainer) children[2];
	}
	public TestSuiteContainer getTestSuiteContainer() {
		return (TestSuiteContainer) children[3];
	}
	public TestRunContainer getTestRunContainer() {
		return (TestRunContainer) children[4];
	}
	
	public TestSuiteRunContainer getTestSuiteRunContainer() {
		return (TestSuiteRunContainer) children[8];
	}
	
	public TestReportContainer getReportContainer() {
		return (TestReportContainer) children[6];
	}
	public TestDatapoolContainer getDatapoolContainer() {
		return (TestDatapoolContainer) children[7];
	}
	
	public String getName() {
		return MSG.RootContainerName;
	}

	public ICProject getCProject() {
		return project;
	}

	public ITestElementResource[] getChildren() {
		// This is always empty. The project's resources are reached through the containers
		// returned by getChildrenContainer.
		return new ITestElementResource[0];
	}

	public ITestContainer[] getChildrenContainer() {
		// Returns the internal array itself, so a caller writing into it changes what every getter
		// above returns.
		return children;
	}
	
}
