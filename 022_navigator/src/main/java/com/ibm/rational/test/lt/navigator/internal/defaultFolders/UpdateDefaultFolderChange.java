package com.ibm.rational.test.lt.navigator.internal.defaultFolders;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.workspace.refactor.DetailsRefactoringStatusContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Keeps the default-folder settings of projects in step with deleted, moved and renamed folders:
 * a default folder inside a removed folder is unset, one inside a remapped folder follows it.
 * Paths are project-relative.
 */
public class UpdateDefaultFolderChange extends Change {

	/** A removed folder (newPath null) or a remapped one, with whether it is moved away. */
	private static final class Entry {
		final IPath oldPath;
		final IPath newPath;
		final boolean moved;

		Entry(IPath oldPath, IPath newPath, boolean moved) {
			this.oldPath = oldPath.makeAbsolute();
			this.newPath = newPath == null ? null : newPath.makeAbsolute();
			this.moved = moved;
		}
	}

	private final Map<IProject, List<Entry>> entries = new LinkedHashMap<IProject, List<Entry>>();

	/** @param moved true when the folder is moved to another project, false when it is deleted */
	public void addFolderRemove(IProject project, IPath path, boolean moved) {
		add(project, new Entry(path, null, moved));
	}

	public void addFolderRemapping(IProject project, IPath oldPath, IPath newPath) {
		add(project, new Entry(oldPath, newPath, false));
	}

	private void add(IProject project, Entry entry) {
		entries.computeIfAbsent(project, p -> new ArrayList<Entry>()).add(entry);
	}

	@Override
	public String getName() {
		return Messages.UDFC_CHANGE_NAME;
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {
	}

	/** Warns of each default folder that a removed folder unsets. */
	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		RefactoringStatus ret = new RefactoringStatus();
		for (Map.Entry<IProject, List<Entry>> e : entries.entrySet()) {
			ProjectDefaultFoldersSettings settings = new ProjectDefaultFoldersSettings(e.getKey(),
					LtNavigatorPlugin.getDefault().getExtensionRegistry());
			for (ProjectDefaultFolderCategorySettings cat : settings.getCategorySettings()) {
				Entry entry = find(e.getValue(), cat);
				if (entry != null && entry.newPath == null) {
					ret.addWarning(NLS.bind(Messages.UDFC_UNSET_WARN, cat.getCategory().getLabel(), e.getKey().getName()),
							new DetailsRefactoringStatusContext(NLS.bind(entry.moved ? Messages.UDFC_UNSET_WARN_DETAIL
									: Messages.UPDF_UNSET_DELETE_WARN_DETAIL0, cat.getDefaultPath())));
				}
			}
		}
		return ret;
	}

	/** The entry whose folder holds the enabled default folder of the category, or null. */
	private static Entry find(List<Entry> list, ProjectDefaultFolderCategorySettings cat) {
		if (!cat.isEnabled()) {
			return null;
		}
		IPath path = Path.fromPortableString(cat.getDefaultPath()).makeAbsolute();
		for (Entry entry : list) {
			if (entry.oldPath.isPrefixOf(path)) {
				return entry;
			}
		}
		return null;
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		for (Map.Entry<IProject, List<Entry>> e : entries.entrySet()) {
			if (!e.getKey().isAccessible()) {
				continue;
			}
			ProjectDefaultFoldersSettings settings = new ProjectDefaultFoldersSettings(e.getKey(),
					LtNavigatorPlugin.getDefault().getExtensionRegistry());
			boolean changed = false;
			for (ProjectDefaultFolderCategorySettings cat : settings.getCategorySettings()) {
				Entry entry = find(e.getValue(), cat);
				if (entry == null) {
					continue;
				}
				if (entry.newPath == null) {
					cat.setEnabled(false);
				} else {
					IPath path = Path.fromPortableString(cat.getDefaultPath()).makeAbsolute();
					cat.setDefaultPath(entry.newPath.append(path.removeFirstSegments(entry.oldPath.segmentCount())).toPortableString());
				}
				changed = true;
			}
			if (changed) {
				try {
					settings.save();
				} catch (BackingStoreException ex) {
					throw new CoreException(new Status(IStatus.ERROR, LtNavigatorPlugin.PLUGIN_ID,
							NLS.bind(Messages.UDFC_ERROR_SAVE, e.getKey().getName()), ex));
				}
			}
		}
		return null;
	}

	@Override
	public Object getModifiedElement() {
		return null;
	}
}
