/*
 * Provides the wizard page that chooses where the ".ma" file goes, adding two checks to a shared
 * file-location page. An existing target file is accepted outright when its managed application
 * uid equals the uid the wizard set. Otherwise the target's project must not be filtered, and then
 * the parent page's own checks run. The page also saves the chosen folder in dialog settings and
 * can restore it from them.
 */
package com.ibm.rational.test.mobile.android.adtintegration.ui.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;
import com.ibm.rational.test.mobile.android.adtintegration.Messages;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.IWizard;

public class AndroidApplicationLocationWizardPage extends
		FileLocationSelectionWizardPage {

	private String allowed_app_uid;

	public AndroidApplicationLocationWizardPage() {
		super();
		setTitle(Messages.getString("TEST_WITH_RTW"));
		setDescription(Messages.getString("TEST_WITH_RTW"));
	}

	public void setWizard(IWizard newWizard) {
		super.setWizard(newWizard);
	}

	public void setAllowedAppUid(String uid) {
		allowed_app_uid = uid;
		// Completion is recomputed at once because the uid changes what validateOptions accepts.
		setPageComplete(isPageComplete());
	}

	public void setAllowExistingResourceReally(boolean ex) {
		setAllowExistingResource(ex);
	}
	
	protected String getHelpId() {
		return "";
	}
	
	public void setFileExtension_Really(String fileExtension) {
		super.setFileExtension(fileExtension);
	}

	protected boolean validateOptions(boolean updateMessage) {

		IPath p = getContainerFullPath();
		// This shortcut applies only when a uid was set, a container is chosen and the target file
		// already exists; all other cases fall through to the normal checks.
		if (allowed_app_uid != null && p != null && !p.isEmpty()) {
			IFile file = getFile();
			if (file != null && file.exists()) {

				String uid = ApplicationManager.getManagedApplicationUid(file);

				boolean allowed = (allowed_app_uid != null && allowed_app_uid.equals(uid));

				if (allowed) {
					return true;
				}
			}
		}

		if (!validateContainer(updateMessage)) {
			return false;
		}
		return super.validateOptions(updateMessage);
	}
	
	/**
	 * Projects that are missing or closed pass this check, which leaves them to the parent's
	 * validation. For a folder, the project is the first segment of its full path, e.g.
	 * /proj/models gives proj. A filtered project fails with the SELECT_TW_PROJ message when
	 * updateMessage is set.
	 */
	private boolean validateContainer(boolean updateMessage) {

		if (container != null) {
			if (container instanceof IProject) {
				if (!((IProject) container).exists()
						|| !((IProject) container).isOpen()) {
					return true;
				}
				if (isFiltered(container)) {
					if (updateMessage) {
						setErrorMessage(Messages.getString("SELECT_TW_PROJ"));
					}
					return false;
				}
			} else {
				IProject p = ResourcesPlugin.getWorkspace().getRoot()
						.getProject(container.getFullPath().segment(0));
				if (!p.exists() || !p.isOpen()) {
					return true;
				}
				if (isFiltered(p)) {
					if (updateMessage) {
						setErrorMessage(Messages.getString("SELECT_TW_PROJ"));
					}
					return false;
				}
			}
		}
		return true;
	}

	private static final String DS_CONTAINER = "appLocationSelectedContainer";

	/**
	 * Stores the workspace path of the target file's parent only when that folder exists, then
	 * lets the parent save its own settings.
	 */
	protected void saveDialogSettings(IDialogSettings ds) {

		IFile f = getFile();
		IContainer c = f == null ? null : f.getParent();
		if (c != null && c.exists()) {
			IPath p = c.getFullPath();
			ds.put(DS_CONTAINER, p.toPortableString());
		}

		super.saveDialogSettings(ds);
	}

	void restoreContainerFromDialogSettings() {
		IDialogSettings ds = getDialogSettings();
		if (ds == null) {
			return;
		}
		String s = ds.get(DS_CONTAINER);
		if (s != null && s.length() > 0) {
			IResource res = ResourcesPlugin.getWorkspace().getRoot()
					.findMember(s);
			if (res != null && res instanceof IContainer) {
				// The file name is cleared before switching container; only a saved path that
				// resolves to a container is applied.
				setFileName("");
				setContainer((IContainer) res);
			}
		}
	}
}
