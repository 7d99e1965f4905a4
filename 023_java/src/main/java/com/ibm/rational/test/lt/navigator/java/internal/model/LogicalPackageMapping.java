/*
 * Maps a LogicalPackage to workspace resources for platform operations that work on resource
 * mappings. It reports the single project that holds the folder, and a traversal over the test
 * files directly inside the folder that the folder's category accepts. getModelObject hands back
 * the wrapped package, and getModelProviderId returns ID.
 */
package com.ibm.rational.test.lt.navigator.java.internal.model;

import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.test.lt.navigator.internal.model.LogicalFolder;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.resources.mapping.ResourceMappingContext;
import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class LogicalPackageMapping extends ResourceMapping {

	/**
	 * Model provider id reported by every mapping of this class.
	 */
	public static final String ID = "com.ibm.rational.test.lt.navigator.java.model";
	
	private final LogicalPackage logicalPackage;

	public LogicalPackageMapping(LogicalPackage logicalPackage) {
		this.logicalPackage = logicalPackage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.resources.mapping.ResourceMapping#getModelObject()
	 */
	@Override
	public Object getModelObject() {
		return logicalPackage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.resources.mapping.ResourceMapping#getModelProviderId()
	 */
	@Override
	public String getModelProviderId() {
		return ID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.resources.mapping.ResourceMapping#getProjects()
	 */
	@Override
	public IProject[] getProjects() {
		// Exactly one project: the project of the test project that owns the folder's resource.
		return new IProject[] { logicalPackage.getFolder().getResource().getTestProject().getProject() };
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.resources.mapping.ResourceMapping#getTraversals(org.eclipse
	 * .core.resources.mapping.ResourceMappingContext,
	 * org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public ResourceTraversal[] getTraversals(ResourceMappingContext context, IProgressMonitor monitor)
			throws CoreException {
		ArrayList<ResourceTraversal> ret = new ArrayList<ResourceTraversal>();

		LogicalFolder folder = logicalPackage.getFolder();
		// A resource that is not a test container adds no traversal, so the result is an empty
		// array.
		if (folder.getResource() instanceof ITestContainer) {
			TestResourceCategoryDescriptor category = folder.getCategory();
			// DEPTH_ONE is applied to each listed file, and a file has no members, so only the
			// files themselves are covered; subfolders are never visited.
			collectTraversals(ret, folder.getResource(), category, IResource.DEPTH_ONE);
		}
		return ret.toArray(new ResourceTraversal[0]);
	}

	/**
	 * Adds at most one traversal, holding every direct member that is an ITestFile and is accepted
	 * by the category; containers are skipped even when the category accepts them.
	 */
	private static void collectTraversals(ArrayList<ResourceTraversal> ret, ITestContainer container,
			TestResourceCategoryDescriptor category, int depth) {
		ArrayList<IResource> list = new ArrayList<IResource>();
		for (ITestResource r : container.getMembers()) {
			if (category.accepts(r, false) && r instanceof ITestFile)
				list.add(r.getResource());
		}
		// With no matching files nothing is added, so the caller gets an empty array rather than a
		// traversal with no resources.
		if (!list.isEmpty())
			ret.add(new ResourceTraversal(list.toArray(new IResource[0]), depth, IResource.NONE));
	}
}
