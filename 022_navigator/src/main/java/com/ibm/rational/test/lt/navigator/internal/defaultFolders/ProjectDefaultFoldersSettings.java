package com.ibm.rational.test.lt.navigator.internal.defaultFolders;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestNavigatorExtensionRegistry;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * The default folders of a project: one setting for each category that contributes default
 * folders, in the order of the registry. They are stored in the project's preferences of this
 * plug-in, one key per enabled category (its id), whose value is the default folder's path,
 * project-relative and absolute in POSIX form (for example "/Scripts").
 */
public class ProjectDefaultFoldersSettings {
	private static final String PREF = "DefaultFolders"; //$NON-NLS-1$

	private final Map<String, ProjectDefaultFolderCategorySettings> categorySettings = new LinkedHashMap<String, ProjectDefaultFolderCategorySettings>();
	private IProject project;

	/**
	 * Settings with no project yet, every category disabled at its default path (for a project
	 * about to be created: see setProject).
	 */
	public ProjectDefaultFoldersSettings() {
		this(null, LtNavigatorPlugin.getDefault().getExtensionRegistry());
	}

	/** The settings stored in the given project, if any. */
	public ProjectDefaultFoldersSettings(IProject project, TestNavigatorExtensionRegistry registry) {
		this.project = project;
		for (TestResourceCategoryDescriptor category : registry.getTestResourceCategories()) {
			if (category.isDefaultFolderContributor()) {
				categorySettings.put(category.getId(), new ProjectDefaultFolderCategorySettings(category, this));
			}
		}
		if (project != null && project.isAccessible()) {
			Preferences prefs = getPreferences();
			for (ProjectDefaultFolderCategorySettings settings : categorySettings.values()) {
				String path = prefs.get(settings.getCategory().getId(), null);
				if (path != null) {
					settings.setDefaultPath(Path.fromPortableString(path).makeAbsolute().toPortableString());
					settings.setEnabled(true);
				}
			}
		}
	}

	public String getLabel() {
		return Messages.PDFS_LABEL;
	}

	public IProject getProject() {
		return project;
	}

	/** Associates the settings with a project; the current values are kept, to be saved there. */
	public void setProject(IProject project) {
		this.project = project;
		for (ProjectDefaultFolderCategorySettings settings : categorySettings.values()) {
			settings.projectChanged();
		}
	}

	public Collection<ProjectDefaultFolderCategorySettings> getCategorySettings() {
		return categorySettings.values();
	}

	/** @return the settings of the category with the given id, or null if it has none. */
	public ProjectDefaultFolderCategorySettings getCategorySettings(String categoryId) {
		return categorySettings.get(categoryId);
	}

	/** @return the first status of the categories that is not OK, or an OK status. */
	public IStatus getFirstStatus() {
		for (ProjectDefaultFolderCategorySettings settings : categorySettings.values()) {
			IStatus status = settings.validate();
			if (!status.isOK()) {
				return status;
			}
		}
		return Status.OK_STATUS;
	}

	/**
	 * Stores the settings in the project, replacing the stored ones.
	 *
	 * @throws IllegalStateException if no project is associated
	 */
	public void save() throws BackingStoreException {
		if (project == null) {
			throw new IllegalStateException("Settings must be associated to a project."); //$NON-NLS-1$
		}
		Preferences prefs = getPreferences();
		prefs.clear();
		for (ProjectDefaultFolderCategorySettings settings : categorySettings.values()) {
			if (settings.isEnabled()) {
				prefs.put(settings.getCategory().getId(),
						Path.fromPortableString(settings.getDefaultPath()).makeAbsolute().toPortableString());
			}
		}
		prefs.flush();
	}

	private Preferences getPreferences() {
		return new ProjectScope(project).getNode(LtNavigatorPlugin.PLUGIN_ID).node(PREF);
	}
}
