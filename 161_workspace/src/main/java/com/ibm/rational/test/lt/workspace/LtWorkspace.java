package com.ibm.rational.test.lt.workspace;

import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.extensibility.TestResourceContributorRegistry;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeListener;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceEventListener;

import java.util.Collection;
import java.util.Set;

import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Facade to {@link LtWorkspacePlugin}.
 */
public class LtWorkspace {

	/**
	 * The single instance of the {@link LtWorkspace} class
	 */
	public static final LtWorkspace INSTANCE = new LtWorkspace();

	private final LtWorkspacePlugin plugin;

	private LtWorkspace() {
		// The plugin is fetched once, when INSTANCE is built on class load; every later call goes
		// through this same plugin object.
		this.plugin = LtWorkspacePlugin.getDefault();
	}

	/**
	 * Returns the root of the test workspace
	 *
	 * @return the root of the test workspace
	 */
	public ITestWorkspaceRoot getRoot() {
		return this.plugin.getWorkspaceRoot();
	}

	/**
	 * Adds a {@link ITestWorkspaceChangeListener}
	 * 
	 * @param listener a {@link ITestWorkspaceChangeListener}
	 */
	public void addChangeListener(ITestWorkspaceChangeListener listener) {
		// Change listeners are kept by the change manager of the root, while event listeners are
		// kept by the plugin itself; remove a listener through the same method family that added
		// it.
		this.plugin.getWorkspaceRoot().getChangeManager().addListener(listener);

	}

	/**
	 * Removes a {@link ITestWorkspaceChangeListener}
	 * 
	 * @param listener a {@link ITestWorkspaceChangeListener}
	 */
	public void removeChangeListener(ITestWorkspaceChangeListener listener) {
		this.plugin.getWorkspaceRoot().getChangeManager().removeListener(listener);
	}

	/**
	 * Adds a {@link ITestWorkspaceEventListener}
	 * 
	 * @param listener a {@link ITestWorkspaceEventListener}
	 */
	public void addEventListener(ITestWorkspaceEventListener listener) {
		this.plugin.addEventListener(listener);
	}

	/**
	 * Removes a {@link ITestWorkspaceEventListener}
	 * 
	 * @param listener a {@link ITestWorkspaceEventListener}
	 */
	public void removeEventListener(ITestWorkspaceEventListener listener) {
		this.plugin.removeEventListener(listener);
	}

	/**
	 * Finds the resource types that match a given file extension
	 * 
	 * @param fileExtension a file extension
	 * @return the resource types that match a given file extension
	 */
	public Set<String> getContributedResourceTypes(String fileExtension) {
		return this.plugin.getTestResourceContributorRegistry().getContributedResourceTypes(fileExtension);
	}

	/**
	 * Gets the file extension registered for a given resource type
	 * 
	 * @param resourceType a resource type
	 * @return the file extension registered for a given resource type
	 */
	public String getFileExtension(String resourceType) {
		return this.plugin.getTestResourceContributorRegistry().getFileExtension(resourceType);
	}

	/**
	 * Returns the parent type of a given resource type
	 * 
	 * @param resourceType the resource type
	 * @return the parent type of a given resource type, or null if it has none
	 */
	public String getParentResourceType(String resourceType) {
		return this.plugin.getTestResourceContributorRegistry().getParentResourceType(resourceType);
	}

	/**
	 * Tells if a given resource type is derived from a parent resource type
	 * 
	 * @param derivedType the derived resource type
	 * @param parentType  the parent type
	 * @return true if parentType is the type of derivedType or of a parent resource
	 *         type of derivedType. False otherwise
	 */
	public boolean isDerivedResourceType(String derivedType, String parentType) {

		// A type counts as derived from itself. derivedType must not be null, since equals is
		// called on it.
		if (derivedType.equals(parentType)) {
			return true;
		}

		String type = derivedType;
		final TestResourceContributorRegistry registry = this.plugin.getTestResourceContributorRegistry();
		// Walks up the parent chain until the registry returns null. Example: with A whose parent
		// is B and B whose parent is C, asking for A and C checks B, then C, and returns true. The
		// chain must end in null, otherwise the loop never stops.
		while ((type = registry.getParentResourceType(type)) != null) {
			if (type.equals(parentType)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the file extensions supported by the contributors.
	 *
	 * @return the file extensions supported by the contributors
	 */
	public Collection<String> getSupportedFileExtensions() {
		return this.plugin.getTestResourceContributorRegistry().getContributedFileExtensions();
	}

	/**
	 * Runs an {@link IWorkspaceRunnable} through the change manager of the test
	 * workspace root.
	 *
	 * @param runnable           the runnable
	 * @param requestWriteAccess true to request write access
	 * @param monitor            the progress monitor to use to display progress and
	 *                           receive requests for cancelation.
	 */
	public void run(IWorkspaceRunnable runnable, boolean requestWriteAccess, IProgressMonitor monitor) {
		// Write access is requested only when requestWriteAccess is true; the runnable and monitor
		// are handed straight to the change manager.
		this.plugin.getWorkspaceRoot().getChangeManager().run(runnable, requestWriteAccess, monitor);
	}
}
