package com.ibm.rational.test.lt.ui.ws.wizards;

import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;

/**
 * The page of the web-service wizards that locates the file to create: a folder of the workspace and
 * the file's name, a test suite unless a subclass sets another extension. The folder chosen last is
 * remembered in the dialog settings under the page's preference key. A file that exists already may
 * be chosen: {@link #exists(String, String)} asks whether to replace it.
 */
public class LocationPage extends FileLocationSelectionWizardPage implements IGenericRecorderPage {

	/** The recorder data that holds the path of the test to generate. */
	public static final String KEY_TESTGEN_PATH = "keyTestgenPath"; //$NON-NLS-1$

	public LocationPage() {
		setFileExtension("testsuite"); //$NON-NLS-1$
		setAllowExistingResource(true);
		setTitle(WSNTSMSG.LocationPage_Title);
		setDescription(WSNTSMSG.LocationPage_Description);
	}

	/** The page of a recorder's wizard: the test that the recording generates. */
	public LocationPage(IGenericRecorderWizard wizard) {
		this();
		setWizard(wizard);
	}

	@Override
	public void setFileName(String name) {
		super.setFileName(name);
	}

	/** The workspace path of the file chosen (keyTestgenPath), as the recorder wizards read their pages' data; else null. */
	public String getRecorderData(String key) {
		IPath path = getSelectedFilePath();
		if (KEY_TESTGEN_PATH.equals(key) && path != null)
			return path.removeFileExtension().addFileExtension(getFileExtension()).toPortableString();
		return null;
	}

	/**
	 * Whether the file chosen exists and is to be kept: the user is asked whether to replace it
	 * (message bound to the file's path). False when there is no such file or it may be replaced.
	 */
	public boolean exists(String title, String message) {
		IPath path = getSelectedFilePath();
		if (path == null)
			return false;
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		if (!file.exists())
			return false;
		return !MessageDialog.openQuestion(getShell(), title, NLS.bind(message, file.getFullPath().toPortableString()));
	}

	/** Whether the test chosen exists and is to be kept (the user is asked whether to replace it). */
	public boolean exists() {
		return exists(WSNTSMSG.LocationPage_ExistsTitle, WSNTSMSG.LocationPage_ExistsMessage);
	}

	public Object getRecorderObjectData(String key) {
		return null;
	}

	/** Remembers the folder chosen. */
	public void saveSettings() {
		saveDialogSettings();
	}

	/** The key of the dialog setting that remembers the folder chosen. */
	protected String getPreferenceKey() {
		return "WS_LOCATION_PREF_KEY"; //$NON-NLS-1$
	}

	@Override
	protected void loadDialogSettings(IDialogSettings ds) {
		String last = ds == null ? null : ds.get(getPreferenceKey());
		if (container == null && last != null) {
			IResource folder = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(last));
			if (folder instanceof IContainer && folder.isAccessible())
				container = (IContainer) folder;
		}
		super.loadDialogSettings(ds);
	}

	@Override
	protected void saveDialogSettings(IDialogSettings ds) {
		if (ds != null && container != null)
			ds.put(getPreferenceKey(), container.getFullPath().toPortableString());
	}

	@Override
	protected String getHelpId() {
		return null;
	}
}
