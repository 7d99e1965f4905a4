/*
 * Keeps one root container per project name in a static map, created on first request. Each root
 * holds eight child containers in a fixed order. The typed getters cast by array position, so the
 * constructor's order and the getter indices must change together. The root has no parent and no
 * files of its own, so its severity comes only from its children.
 */
package com.ibm.rational.testrt.test.model;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;

public class TestRootContainer extends TestContainer {
	private ICProject project;
	private ITestContainer[] children;
	/**
	 * Keyed by project name; entries are never removed, so a root lives as long as the class.
	 */
	private static Map<String, TestRootContainer> rootContainers = new HashMap<String, TestRootContainer>();
	public static TestRootContainer GetRootContainer(ICProject project) {
		// Lookup is by name alone. A later ICProject with the same name gets the earlier
		// container, which still holds the ICProject it was created with.
		TestRootContainer cont = rootContainers.get(project.getProject().getName());
		if (cont != null)
			return cont;
		cont = new TestRootContainer(project);
		rootContainers.put(project.getProject().getName(), cont);
		return cont;
	}
	private TestRootContainer(ICProject project) {
		// Passes a null parent, so the inherited getProject would return null; the override below
		// returns the stored project instead.
		super(null);
		this.project = project;
		// Each child gets this root as its parent, so the file walk in its getChildren resolves
		// the project through getProject here.
		children = new ITestContainer[] {
			new TestStubContainer(this)
			,new TestCaseContainer(this)
			,new TestHarnessContainer(this)
			
			,new TestSuiteContainer(this)
			,new TestRunContainer(this)
			,new TestRunAppContainer(this)
			
			,new TestReportContainer(this)
			
			,new TestDatapoolContainer(this)
		};
	}

	public TestRunAppContainer getApplicationRunContainer() {
		// Index 5 matches the sixth entry built in the constructor.
		return (TestRunAppContainer)children[5];
	}
	public TestStubContainer getStubContainer() {
		return (TestStubContainer)children[0];
	}

	public TestCaseContainer getTestCaseContainer() {
		return (TestCaseContainer)children[1];
	}
	public TestHarnessContainer getTestHarnessContainer() {
		return (TestHarnessContainer)children[2];
	}


	public TestSuiteContainer getTestSuiteContainer() {
		return (TestSuiteContainer)children[3];
	}
	public TestRunContainer getTestRunContainer() {
		return (TestRunContainer)children[4];
	}
	public TestReportContainer getReportContainer() {
		return (TestReportContainer)children[6];
	}

	public TestDatapoolContainer getDatapoolContainer() {
		return (TestDatapoolContainer)children[7];
	}
	
	public String getName() {
		return MSG.RootContainerName;
	}

	public ICProject getProject() {
		return project;
	}

	/**
	 * The root lists no files directly; all of its content is reached through
	 * getChildrenContainer.
	 */
	public IFile[] getChildren() {
		return new IFile[0];
	}
	public ITestContainer[] getChildrenContainer() {
		return children;
	}

}
