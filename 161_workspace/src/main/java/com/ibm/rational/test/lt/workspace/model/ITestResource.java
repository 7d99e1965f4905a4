package com.ibm.rational.test.lt.workspace.model;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

/**
 * A node of the test workspace model: a test file, folder, project or the workspace root.
 * <p>
 * Dependency flags: 1 selects the dependencies owned by the resource (forward), 2 those that target
 * it (reverse), 4 keeps optional dependencies whose target is missing, 8 skips optional dependency
 * types, 0x10 keeps only cluster dependency types. OPTIONAL (4) and ONLY_MANDATORY (8) cannot be
 * combined.
 */
public interface ITestResource extends IAdaptable {

	String getName();

	/** @return the full path of the resource in the workspace */
	IPath getPath();

	IResource getResource();

	ITestContainer getParent();

	ITestProject getTestProject();

	/** @return false for a resource that is still known to the model but gone from the workspace */
	boolean exists();

	/** @param type a dependency type, or null for any type */
	List<? extends ITestDependency> getDependencies(String type, int flags);

	boolean hasDependencies(String type, int flags);

	boolean containsResourceTypes(Collection<String> resourceTypes, boolean includeMissingResources);

	int getResourceTypesCount(Collection<String> resourceTypes, boolean includeMissingResources);

	boolean containsPrimaryResources(boolean includeMissingResources);

	/** @deprecated use {@link #containsPrimaryResources(boolean)} */
	@Deprecated
	boolean containsPrimaryResources();

	/**
	 * @param recurse true to look into the whole subtree, false for this resource or its direct
	 *            members only
	 * @param resourceType a resource type, or null for any type
	 */
	boolean containsMissingResources(boolean recurse, String resourceType);

	boolean isUpgradable();

	int getUpgradableResourceCount(boolean excludeIgnored);

	UpgradeMark getUpgradeMark();

	void setUpgradeMark(UpgradeMark mark);

	int getUpgradeMarkResourceCount(UpgradeMark mark);

	void accept(ITestResourceVisitor visitor);
}
