package com.ibm.rational.test.lt.navigator.internal.defaultFolders;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.test.lt.workspace.LtWorkspaceUtil;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Default-folder setting for one resource category of a project. The validation result is cached
 * until the path, the enabled flag or the project changes.
 */
public class ProjectDefaultFolderCategorySettings {
	private final TestResourceCategoryDescriptor category;
	private final ProjectDefaultFoldersSettings parentSettings;

	private String defaultPath;
	private IStatus status;
	private boolean enabled;

	public ProjectDefaultFolderCategorySettings(TestResourceCategoryDescriptor category, ProjectDefaultFoldersSettings parentSettings)
	{
		this.category = category;
		this.parentSettings = parentSettings;

		// The path starts as the category label made absolute, e.g. label "Scripts" gives
		// "/Scripts".
		setToDefault();
	}

	/**
	 * Get the default folder path for the given Test Resource Category.
	 * @return the project relative path of the default folder, in POSIX format
	 */
	public String getDefaultPath()
	{
		return defaultPath;
	}

	public void setDefaultPath(String defaultPath) {
		if (defaultPath == null)
			throw new IllegalArgumentException();
		this.defaultPath = defaultPath;
		// Clear the cached status so the next validate recomputes it.
		status = null;
	}

	/**
	 * Returns the category associated to these settings.
	 * @return a category descriptor
	 */
	public TestResourceCategoryDescriptor getCategory() {
		return category;
	}

	/**
	 * Returns the parent settings for these settings.
	 * @return the parent settings for these settings
	 */
	public ProjectDefaultFoldersSettings getParentSettings() {
		return parentSettings;
	}

	/**
	 * Validate the current settings.
	 * @return an OK status if settings are valid, an error status otherwise
	 */
	public IStatus validate() {
		// Cached status; setDefaultPath, setToDefault, setEnabled and projectChanged reset it to null.
		if (status == null) {
			status = computeStatus();
		}
		return status;
	}

	private IStatus computeStatus() {
		// A disabled category is always valid, whatever its path.
		if (enabled) {
			IPath path = Path.fromPortableString(defaultPath);
			if (!path.isValidPath(defaultPath)) {
				return LtNavigatorPlugin.createStatus(IStatus.ERROR, Messages.DFCS_INVALID_CHARS);
			}
			IProject project = parentSettings.getProject();
			// Without a project, only the path syntax is checked.
			if (project != null) {
				IResource member = parentSettings.getProject().findMember(path);
				// A missing folder is only a warning because createFolder can make it.
				if (member == null) {
					return LtNavigatorPlugin.createStatus(IStatus.WARNING, NLS.bind(Messages.DFCS_FOLDER_CREATION_NEEDED, defaultPath));
				}
				// The project itself is accepted as a default folder, e.g. the path "/".
				if (!(member instanceof IFolder || member instanceof IProject)) {
					return LtNavigatorPlugin.createStatus(IStatus.ERROR, NLS.bind(Messages.DFCS_NOT_A_FOLDER, defaultPath));
				}
			}
		}

		return Status.OK_STATUS;
	}

	/**
	 * Returns whether a default folder is enabled for this category.
	 * @return true if enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// An empty path is replaced by the label-based default when the flag is set.
		if (defaultPath.isEmpty()) {
			setToDefault();
		}
		status = null;
	}

	/**
	 * Resets default path for the current category.
	 */
	public void setToDefault() {
		defaultPath = new Path(category.getLabel()).makeAbsolute().toPortableString();
		status = null;
	}

	/**
	 * Get the default folder, or {@code null} if this category
	 * is not enabled.
	 *
	 * @throws IllegalStateException if no project association set
	 */
	public IContainer getDefaultFolder() {
		ensureProjectAssociation();

		if (!enabled)
			return null;
		IResource resource = parentSettings.getProject().findMember(Path.fromPortableString(defaultPath));
		// A missing member, or a file at that path, gives null.
		if (!(resource instanceof IFolder || resource instanceof IProject))
			return null;
		return (IContainer) resource;
	}

	private void ensureProjectAssociation() {
		if (parentSettings.getProject() == null) {
			throw new IllegalStateException("Settings must be associated to a project."); //$NON-NLS-1$
		}
	}

	/**
	 * Returns whether the default folder exists, or {@code true} if this category
	 * is not enabled.
	 *
	 * @throws IllegalStateException if no project association set
	 */
	public boolean folderExists() {
		if (!enabled)
			return true;

		// When enabled, this throws through getDefaultFolder if no project is set. A file at the
		// path counts as not existing.
		if (getDefaultFolder() == null) {
			return false;
		}

		return true;
	}

	/**
	 * Create the default folder, if any.
	 *
	 * @throws IllegalStateException if no project association set
	 */
	public void createFolder() throws CoreException {
		ensureProjectAssociation();

		if (!enabled)
			return;

		IPath path = Path.fromPortableString(defaultPath);
		// A root path such as "/" names the project itself, so there is nothing to create.
		if (path.segmentCount() == 0)
			return;

		IFolder folder = parentSettings.getProject().getFolder(Path.fromPortableString(defaultPath));
		createFolder(folder);
	}

	private static void createFolder(IFolder folder) throws CoreException {
		if (folder.exists())
			return;

		// Don't create project resources
		if (folder.getParent() instanceof IFolder) {
			// Ancestors are created first, since a folder can only be created inside an existing
			// parent.
			createFolder((IFolder) folder.getParent());
		}

		folder.create(true, true, null);
	}

	/**
	 * Ensure the default folder, if any, is sticky.
	 *
	 * @throws IllegalStateException if no project association set
	 */
	public void ensureSticky() {
		ensureProjectAssociation();

		IContainer defaultFolder = getDefaultFolder();
		if (defaultFolder != null) {
			LtWorkspaceUtil.setStickyContainer(defaultFolder, category.getResourceTypeSet(), true);
		}
	}

	/**
	 * Folder existence checks depend on the project, so the cached status is dropped.
	 */
	void projectChanged() {
		status = null;
	}
}
