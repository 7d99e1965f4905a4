package com.ibm.rational.test.lt.workspace.internal.model;

import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.builder.LtWorkspaceChangeManager;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Meta model describing the workspace.
 */
public class TestWorkspaceRoot extends TestContainer
				implements ITestWorkspaceRoot {

	/**
	 * The name of the workspace root, if needed in controls, lists, etc..
	 */
	public static final String NAME = "/";

	private final LtWorkspaceChangeManager changeManager;

	private Map<String, TestResourceType> testResourceTypes
		= new HashMap<String, TestResourceType>();

	/**
	 * Create the workspace.
	 *
	 * @param eventManager The build listener that will deliver changes to this
	 *                     workspace.
	 */
	public TestWorkspaceRoot(LtWorkspacePlugin eventManager) {
		// The root has no parent, so every inherited method that would reach the parent has to be
		// overridden here, as getRoot, getPath and getProjectRelativePath are.
		super(null, NAME);

		// The workspace always exists
		setExists(true);

		// Seeding with the shared UNKNOWN instance makes getResourceType return that same object
		// for its id, rather than a second, separate type with its own stats.
		testResourceTypes.put(TestResourceType.UNKNOWN.getId(),
			TestResourceType.UNKNOWN);

		// Built last because it receives this. The exists flag and the type map are already set up
		// when the manager first sees the root.
		changeManager = new LtWorkspaceChangeManager(this, eventManager);
	}

	@Override
	protected String getElementName() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Get the workspace root nearest element in IResource land.
	 *
	 * @return The workspace root object.
	 */
	@Override
	public IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	/**
	 * Get the project-relative path of the config (same as path for a workspace).
	 *
	 * @return The root path.
	 */
	@Override
	public IPath getProjectRelativePath() {
		return new Path(NAME);
	}

	/**
	 * Get the path of the config (same as project-relative for a workspace).
	 *
	 * @return The root path.
	 */
	@Override
	public IPath getPath() {
		return new Path(NAME);
	}

	@Override
	public IResource getResource() {
		return getWorkspaceRoot();
	}

	/**
	 * @return The current object since, as the workspace root element, it is the
	 *         root of the tree.
	 */
	@Override
	public TestWorkspaceRoot getRoot() {
		return this;
	}

	/**
	 * Get a project by its name.
	 *
	 * @param name The project name. It is not prefixed by a '/' (as opposed to
	 *             basic containers operating on paths).
	 */
	public TestProject getProject(String name) {
		// The cast assumes the container found under this name is a project.
		return (TestProject) getContainer(name);
	}

	/**
	 * @return The model's change manager.
	 */
	public LtWorkspaceChangeManager getChangeManager() {
		return changeManager;
	}

	@Override
	protected int segmentIndex(IPath path) {
		return -1;
	}

	/**
	 * Get the workspace-level representation of a test resource.
	 *
	 * @param id The id of the resource.
	 * @return The representation.
	 */
	public TestResourceType getResourceType(String id) {
		// There is one instance per id, created on first request and reused, so types can be
		// compared by identity and share their lazily built stats.
		TestResourceType ret = testResourceTypes.get(id);
		if (ret == null) {
			ret = new TestResourceType(id);
			testResourceTypes.put(id, ret);
		}
		return ret;
	}

	/**
	 * Get all the projects that may depend on a given project.
	 *
	 * @param targetProject A potential dependency.
	 * @param excludeSelf Whether to exclude the dependency itself from the list.
	 * @return the project dependency lists.
	 */
	public Iterable<TestProjectDependencyList> getProjectDependencyListByTarget(
		TestProject targetProject, boolean excludeSelf) {

		ArrayList<TestProjectDependencyList> ret
			= new ArrayList<TestProjectDependencyList>();
		// Every member of the root is cast to TestProject, so a member of any other type would
		// throw ClassCastException.
		for (TestResource r : getInternalMembers()) {
			// Compared by identity, so only the target object itself is skipped.
			if (excludeSelf && r == targetProject)
				continue;

			TestProjectDependencyList list
				= ((TestProject) r).getDependencyListByTarget(targetProject, false);
			// Projects with no list for the target are left out. The result is a new list, and it
			// is empty when nothing matches.
			if (list != null) {
				ret.add(list);
			}
		}

		return ret;
	}

}
