package com.ibm.rational.test.lt.workspace;

import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.builder.ProjectStickyFoldersSettings;
import com.ibm.rational.test.lt.workspace.internal.model.TestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestResourceVisitor;
import com.ibm.rational.test.lt.workspace.model.UpgradeMark;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Static facade functions for the test data model
 */
public class LtWorkspaceUtil {

	/**
	 * Tells if a resource is a test resource
	 *
	 * @param receiver a resource
	 *
	 * @return true if the resource is a test resource. False otherwise
	 */
	public static boolean isTestResource(IResource receiver) {

		// Only containers and files are looked up in the model; any other resource, or null, gives
		// false.
		if (receiver instanceof IContainer) {

			// Containers and files are found by their full workspace path; a resource the model
			// does not know yields null and so false.
			ITestResource member = LtWorkspacePlugin.getDefault().getWorkspaceRoot()
					.findContainer(receiver.getFullPath());
			if (member != null) {
				return true;
			}

		} else if (receiver instanceof IFile) {

			ITestResource member = LtWorkspacePlugin.getDefault().getWorkspaceRoot().findFile(receiver.getFullPath());
			if (member != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Tells if a resource is a primary test resource. A resource is a primary test
	 * resource if it contains at least one primary test resource. Note that this
	 * resource can also be a primary test resource itself
	 *
	 * @param receiver                a resource
	 * @param includeMissingResources if true, takes missing resources into account
	 *
	 * @return true if the resource is a primary test resource, false otherwise
	 */
	public static boolean isPrimaryTestResource(IResource receiver, boolean includeMissingResources) {

		if (receiver instanceof IContainer) {

			ITestResource member = LtWorkspacePlugin.getDefault().getWorkspaceRoot()
					.findContainer(receiver.getFullPath());
			// Being in the model is not enough: the resource must also contain primary resources,
			// counting missing ones only when includeMissingResources is true.
			if ((member != null) && member.containsPrimaryResources(includeMissingResources)) {
				return true;
			}

		} else if (receiver instanceof IFile) {

			ITestResource member = LtWorkspacePlugin.getDefault().getWorkspaceRoot().findFile(receiver.getFullPath());
			if ((member != null) && member.containsPrimaryResources(includeMissingResources)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Tells if a resource is a primary test resource.
	 *
	 * @param receiver a resource
	 *
	 * @return true if the resource is a primary test resource, false otherwise
	 * @deprecated use isPrimaryTestResource(IResource, boolean) instead
	 */
	@Deprecated
	public static boolean isPrimaryTestResource(IResource receiver) {
		// Missing resources are not counted by this overload.
		return isPrimaryTestResource(receiver, false);
	}

	/**
	 * Tells if a resource or one of its descendent has any of the given resource
	 * type
	 *
	 * @param receiver                a resource
	 * @param resourceTypes           a set of resource types
	 * @param includeMissingResources if true, takes missing resouces into account
	 * 
	 * @return true if the resource has any of the resource types, false otherwise
	 */
	public static boolean hasResourceType(IResource receiver, Collection<String> resourceTypes,
			boolean includeMissingResources) {

		// A resource unknown to the model has no types, so the result is false.
		ITestResource member = LtWorkspacePlugin.getDefault().getWorkspaceRoot().findResource(receiver);
		if (member != null) {
			return member.containsResourceTypes(resourceTypes, includeMissingResources);
		}

		return false;
	}

	/**
	 * Tells if a resource or one of its descendent has the given resourceType
	 *
	 * @param receiver                a resource
	 * @param resourceType            a resource type
	 * @param includeMissingResources if true, takes missing resouces into account
	 * 
	 * @return true if the resource has the resource type, false otherwise
	 */
	public static boolean hasResourceType(IResource receiver, String resourceType, boolean includeMissingResources) {

		return hasResourceType(receiver, Collections.singleton(resourceType), includeMissingResources);
	}

	/**
	 * Tells if a dependency is updatable
	 *
	 * @param ownerResourceType the resource type of the owner
	 * @param dependencyType the type of the dependency
	 * 
	 * @return true if the dependency is updatable
	 */
	public static boolean isUpdatableDependency(String ownerResourceType, String dependencyType) {

		// A null owner type has no updater, so the registry is not asked.
		if (ownerResourceType == null) {
			return false;
		}

		return LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry()
				.hasUpdater(ownerResourceType, dependencyType);
	}

	/**
	 * Marks a resource tree for upgrade. Every resource that contains upgradable
	 * resources and is not marked as IGNORE is marked as UPGRADE
	 * 
	 * @param resource a test resource
	 */
	public static void markTreeUpgrade(ITestResource resource) {

		// Write access is requested because the visitor changes upgrade marks. With the
		// NullProgressMonitor no progress is shown and the work cannot be cancelled.
		LtWorkspace.INSTANCE.run(new IWorkspaceRunnable() {

			@Override
			public void run(IProgressMonitor monitor) throws CoreException {

				resource.accept(new ITestResourceVisitor() {

					@Override
					public boolean visit(ITestResource resource) {

						boolean hasUpgradables = resource.getUpgradableResourceCount(true) > 0;

						// A resource marked IGNORE keeps its mark even when it has upgradable
						// resources below it.
						if (hasUpgradables && (resource.getUpgradeMark() != UpgradeMark.IGNORE)) {
							resource.setUpgradeMark(UpgradeMark.UPGRADE);
						}

						return hasUpgradables;
					}
				});
			}

		}, true, new NullProgressMonitor());
	}

	/**
	 * Unmarks a resource tree for upgrade. Every resource that contains resources
	 * marked as UPGRADE and is not marked as IGNORE is marked as DO_NOT_UPGRADE
	 * 
	 * @param resource a test resource
	 */
	public static void unmarkTreeUpgrade(ITestResource resource) {

		LtWorkspace.INSTANCE.run(new IWorkspaceRunnable() {

			@Override
			public void run(IProgressMonitor monitor) throws CoreException {

				resource.accept(new ITestResourceVisitor() {

					@Override
					public boolean visit(ITestResource resource) {

						// Only resources whose count of UPGRADE marks is above zero are switched,
						// and IGNORE is again left in place.
						boolean hasMarked = resource.getUpgradeMarkResourceCount(UpgradeMark.UPGRADE) > 0;

						if (hasMarked && (resource.getUpgradeMark() != UpgradeMark.IGNORE)) {
							resource.setUpgradeMark(UpgradeMark.DO_NOT_UPGRADE);
						}

						return hasMarked;
					}
				});
			}

		}, true, new NullProgressMonitor());
	}

	/**
	 * Tells if a resource is a sticky container
	 *
	 * @param receiver a resource
	 *
	 * @return true if the resource is sticky
	 */
	public static boolean isSticky(IResource receiver) {

		ITestResource resource = LtWorkspacePlugin.getDefault().getWorkspaceRoot().findResource(receiver);
		// Only containers can be sticky; files and resources unknown to the model give false.
		if ((resource != null) && (resource instanceof ITestContainer)) {

			// A container is sticky exactly when its set of sticky resource types is not empty.
			return !((ITestContainer) resource).getStickyResourceTypes().isEmpty();

		}

		return false;
	}

	/**
	 * Tells ifs a resource is a sticky container and supports a given resource type
	 *
	 * @param receiver     a resource
	 * @param resourceType the resource type to check the presence
	 *
	 * @return true if the resource is sticky and its sticky resource types contain
	 *         resourceType
	 */
	public static boolean hasStickyResourceType(IResource receiver, String resourceType) {

		ITestResource resource = LtWorkspacePlugin.getDefault().getWorkspaceRoot().findResource(receiver);
		if ((resource != null) && (resource instanceof ITestContainer)) {

			Set<String> types = ((ITestContainer) resource).getStickyResourceTypes();
			// A container with no sticky types gives false here too, since the empty set contains
			// nothing.
			return types.contains(resourceType);
		}

		return false;
	}

	/**
	 * Sets the sticky types on a container and moves all underlying resources which
	 * match a sticky type to that container
	 *
	 * @param container the container to set sticky resource types
	 * @param resourceTypes the resource types to set
	 * @param sticky        true to set a sticky type, false to reset it
	 */
	public static void setStickyContainer(IContainer container, Set<String> resourceTypes, boolean sticky) {

		// Precondition: the container must exist; otherwise the call fails before the model is
		// touched.
		if (!container.exists()) {
			throw new IllegalArgumentException("container must exist in order to be set sticky");
		}

		TestContainer.setSticky(LtWorkspacePlugin.getDefault().getWorkspaceRoot(), container.getFullPath(),
				resourceTypes, sticky);
	}

	/**
	 * Recreate sticky folders that have been moved and are not anymore on project
	 *
	 * @param project    a project
	 * @param pm         the associated progress monitor
	 */
	public static void recreateStickyFolders(final IProject project, IProgressMonitor pm) {
		// The settings map each stored folder path to its sticky types; project.getFolder resolves
		// each path relative to the project.
		ProjectStickyFoldersSettings settings = new ProjectStickyFoldersSettings(project);
		Map<IPath, Set<String>> stickTypes = settings.getFoldersStickyTypes();

		// One unit of work per stored folder: created folders consume theirs through split(1),
		// existing ones through worked(1), so the total reaches the map size.
		SubMonitor monitor = SubMonitor.convert(pm, stickTypes.size());
		stickTypes.forEach((path, typesToSet) -> {
			IFolder folder = project.getFolder(path);
			if (!folder.exists()) {
				// A failed creation, including a cancellation raised by split, is logged and the
				// loop moves on to the next folder.
				try {
					folder.create(true, true, monitor.split(1));
				} catch (Exception e) {
					LtWorkspacePlugin.getDefault().logError(e);
				}
			} else {
				monitor.worked(1);
			}
		});
	}
	
	/**
	 * Returns null for resources the model does not know; callers treat that as false.
	 */
	private static ITestResource getTestResource(IResource resource) {
		return LtWorkspacePlugin.getDefault().getWorkspaceRoot().findResource(resource);
	}
	
	/**
	 * Tells if a resource has dependencies
	 *
	 * @param resource a resource
	 * @param flags    the flags to filter the output. See
	 *                 {@link ITestDependency#getFlags()}
	 * @param dependencyType a type of dependency
	 *
	 * @return true if the resource has dependencies
	 */
	public static boolean hasDependencies(IResource resource, String dependencyType, int flags) {
		ITestResource testResource = getTestResource(resource);
		if (testResource != null) {
			return testResource.hasDependencies(dependencyType, flags);
		}

		return false;
	}

	/**
	 * Tells if a resource requires a test project to be used (e.g. creating new
	 * file)
	 * 
	 * @param resource a resource
	 * 
	 * @return true if the resource requires a test project
	 */
	public static boolean requiresTestProject(IResource resource) {
		final ITestResource testResource = getTestResource(resource);
		if (testResource != null) {
			return requiresTestProject(testResource);
		}
		// A resource unknown to the model never requires a test project.
		return false;
	}

	/**
	 * Tells if a resource requires a test project to be used (e.g. creating new
	 * file)
	 * 
	 * @param testResource a resource
	 * 
	 * @return true if the resource requires a test project
	 */
	public static boolean requiresTestProject(final ITestResource testResource) {
		final LtWorkspacePlugin ltWorkspacePlugin = LtWorkspacePlugin.getDefault();
		final Collection<String> resourceTypesRequiringTestProject = ltWorkspacePlugin
				.getTestResourceContributorRegistry().getResourceTypesRequiringTestProject();
		// Missing resources are left out of this check.
		return testResource.containsResourceTypes(resourceTypesRequiringTestProject, false);
	}

	/*
	 * Properties
	 */

	/**
	 * Tells if a resource property is equal to a given {@code propertyValue}
	 *
	 * @param testFile      a model file
	 * @param propertyName  the property name
	 * @param propertyValue the property value
	 *
	 * @return true if the resource has a property with the given value. False
	 *         otherwise
	 */
	public static boolean propertyEquals(ITestFile testFile, String propertyName, String propertyValue) {

		String v = testFile.getProperty(propertyName);
		// Called on propertyValue, so it must not be null; a property that is not set gives false.
		return propertyValue.equals(v);
	}

	/**
	 * Tells if a resource property is equal to a given {@code propertyValue}
	 *
	 * @param file          a file
	 * @param propertyName  the property name
	 * @param propertyValue the property value
	 *
	 * @return true if the resource has a property with the given value. False
	 *         otherwise
	 */
	public static boolean propertyEquals(IFile file, String propertyName, String propertyValue) {

		ITestResource testResource = getTestResource(file);

		// The instanceof test also covers a null lookup; containers and unknown resources give
		// false.
		if (testResource instanceof ITestFile) {
			return propertyEquals((ITestFile) testResource, propertyName, propertyValue);
		}

		return false;
	}

	/**
	 * Tells if a resource property matches a given {@code valuePattern}
	 *
	 * @param testFile     a model file
	 * @param propertyName the property name
	 * @param valuePattern a pattern for the property value
	 *
	 * @return true if the resource has a property with a given value that matches
	 *         {@code valuePattern}. False otherwise
	 */
	public static boolean propertyMatches(ITestFile testFile, String propertyName, String valuePattern) {

		String v = testFile.getProperty(propertyName);
		// An unset property never matches, not even a pattern such as ".*".
		if (v == null) {
			return false;
		}

		try {
			// String.matches needs the whole value to match: "abc" matches "a.*" but not "b". An
			// invalid pattern is logged and gives false.
			return v.matches(valuePattern);
		} catch (PatternSyntaxException ex) {
			// The value pattern has not the correct syntax
			LtWorkspacePlugin.getDefault().logError(ex);
		}

		return false;
	}

	/**
	 * Tells if a resource property matches a given {@code valuePattern}
	 *
	 * @param file         a file
	 * @param propertyName the property name
	 * @param valuePattern a pattern for the property value
	 *
	 * @return true if the resource has a property with a given value that matches
	 *         {@code valuePattern}. False otherwise
	 */
	public static boolean propertyMatches(IResource file, String propertyName, String valuePattern) {

		ITestResource testResource = getTestResource(file);

		if (testResource instanceof ITestFile) {
			return propertyMatches((ITestFile) testResource, propertyName, valuePattern);
		}

		return false;
	}

	/**
	 * The starting file is in the result only if some dependency chain leads back to it.
	 * Containers are not tracked here, so a container reached twice is scanned again.
	 */
	public static Set<IFile> getDependencyFiles(IFile file) {
		HashSet<IFile> ret = new HashSet<>();
		collectDependencyFiles(file, ret, null);
		return ret;
	}

	public static void collectDependencyFiles(IFile file, Set<IFile> resultFiles) {
		collectDependencyFiles(file, resultFiles, null);
	}
	
	public static void collectDependencyFiles(IFile file, Set<IFile> resultFiles, Set<IContainer> resultContainers) {

		ITestFile testFile = LtWorkspace.INSTANCE.getRoot().findFile(file.getFullPath());
		if (testFile == null) {
			return;
		}
		
		for (ITestDependency dep : testFile.getDependencies(null, 1)) {
			IResource targetResource = dep.getTarget().getResource();
			if (targetResource instanceof IFile) {
				IFile targetFile = (IFile) targetResource;
				// add returns false for a file already collected, which stops the recursion on
				// cycles such as A to B to A.
				if (resultFiles.add(targetFile)) {
					collectDependencyFiles(targetFile, resultFiles, resultContainers);
				}
			} else if (targetResource instanceof IContainer) {
				// A container target pulls in every file beneath it, and each newly collected file
				// has its own dependencies followed.
				collectMembers((IContainer) targetResource, resultFiles, resultContainers);
			}
		}
	}

	private static void collectMembers(IContainer container, Set<IFile> resultFiles, Set<IContainer> resultContainers) {
		
		try {

			// With a null set, containers are not deduplicated; recursion still ends because files
			// already collected are not followed again.
			if ((resultContainers != null) && !resultContainers.add(container)) {
				return;
			}

			for (IResource member : container.members()) {
				if (member instanceof IFile) {
					IFile file = (IFile) member;
					if (resultFiles.add(file)) {
						collectDependencyFiles(file, resultFiles, resultContainers);
					}

				} else if (member instanceof IContainer) {
					IContainer c = (IContainer) member;
					collectMembers(c, resultFiles, resultContainers);
				}
			}

		} catch (CoreException e) {
			// A container whose members cannot be listed is logged and skipped; files collected so
			// far stay in the result.
			LtWorkspacePlugin.getDefault().logError(e);
		}
	}


}
