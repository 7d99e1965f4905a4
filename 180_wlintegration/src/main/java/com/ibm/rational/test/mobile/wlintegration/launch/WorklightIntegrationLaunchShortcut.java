/*
 * Handles a launch on a selected folder by resolving the folder's environment name and native
 * application file, then adding that file to MoEB. The import goes through AddWLApplicationWizard,
 * or, when the keepOnlyLastAppForOneVersion preference is on, through a direct call to the
 * wizard's performFinish. The file comes from the exported ApplicationEnvironmentAdapter when the
 * folder adapts to it, and otherwise from a handler class reached by reflection. iPhone and iPad
 * environments are refused outside macOS, and a missing file leads to an environment-specific
 * information dialog. Every dialog here uses the active workbench window's shell.
 */
package com.ibm.rational.test.mobile.wlintegration.launch;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UidUtils;
import com.ibm.rational.test.mobile.wlintegration.Constants;
import com.ibm.rational.test.mobile.wlintegration.Messages;
import com.ibm.rational.test.mobile.wlintegration.ui.wizards.AddWLApplicationWizard;
import com.worklight.studio.plugin.exported.adapters.ApplicationEnvironmentAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.ILaunchShortcut2;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.Preferences;

/**
 * Allows the user to right-click an application environment folder in the "Worklight Project Explorer" and add
 * the native application found for it to MoEB
 */
public class WorklightIntegrationLaunchShortcut implements ILaunchShortcut2 {

	/**
	 * Set as a side effect of findApplication. It is cleared at the start of each call, and launch and
	 * showNoAppsFoundDialog read it after that call.
	 */
	private String appEnvironmentName;

	// Preferences fields to allow automatic Linking
	public static final String PREF_STORE_QUALIFIER = "com.ibm.rational.test.lt.ui.moeb"; //$NON-NLS-1$
	/**
	 * Both keys live in the node named by PREF_STORE_QUALIFIER; here the first is only read and
	 * the second only written.
	 */
	public static final String KEEP_ONLY_LAST_APP_FOR_ONE_VERSION = "keepOnlyLastAppForOneVersion"; //$NON-NLS-1$
	public static final String AUTO_LINK_TEST_SUITES = "autoLinkTestSuites";//$NON-NLS-1$

	public void launch(ISelection selection, String mode) {
		// when only the last application of a version is kept, the application is imported without the wizard
		IPreferencesService prefsService = Platform.getPreferencesService();

		// Read through the preferences service with default false and the default scope lookup
		// order, so an unset preference leads to the wizard being shown.
		boolean keepLastAppForOneVersion = prefsService.getBoolean(PREF_STORE_QUALIFIER,
				KEEP_ONLY_LAST_APP_FOR_ONE_VERSION, false, null);

		IStructuredSelection structured;
		if (selection instanceof IStructuredSelection) {
			structured = (IStructuredSelection) selection;
			// Only the first selected element counts, and only if it is an IFolder; any other
			// selection returns without feedback.
			Object resource = structured.getFirstElement();
			if (resource instanceof IFolder) {
				IFolder envFolder = (IFolder) resource;
				File file = findApplication(envFolder);

				// This check runs before the file test, so on a non-macOS host an iPhone or iPad
				// folder gets this error even when no application file exists. The comparison
				// ignores case, and a null name fails it.
				if (("iphone".equalsIgnoreCase(appEnvironmentName) || "ipad"
						.equalsIgnoreCase(appEnvironmentName)) && (!isOnMacOSPlatform())) {
					showErrorMessage(Messages.getString("PREP_UPLD_APP"),
							Messages.getString("APP_DEP_MAC_ONLY"));
					return;
				}

				// The file is null when the folder yields neither adapter nor handler or the
				// reflective lookup failed; a File missing on disk also goes to the not-found
				// dialog.
				if (null != file && file.exists()) {
					// The file's location is mapped back to workspace resources, and only the
					// first match is handed to the wizard and the duplicate check.
					IFile[] iFiles = ResourcesPlugin.getWorkspace().getRoot()
							.findFilesForLocationURI(file.toURI());
					AddWLApplicationWizard addWLAppWizard = new AddWLApplicationWizard(
							iFiles[0], envFolder, appEnvironmentName);
					WizardDialog wizardDialog = new WizardDialog(getShell(),
							addWLAppWizard) {
					};
					// With the preference off, the wizard opens as a modal dialog and the user
					// drives it.
					if (!keepLastAppForOneVersion) {
						// open the Dialog to add the application in MoEB
						wizardDialog.open();
					} else {
						// Automatic path: no wizard dialog opens, and the wizard is finished
						// programmatically unless an application with the same uid is already
						// present.
						if (!isAppAlreadyImported(iFiles[0])) {
							Preferences instanceScope = InstanceScope.INSTANCE
									.getNode(PREF_STORE_QUALIFIER);
							// Set in the instance scope before performFinish runs, so the value is
							// in place while the wizard finishes; nothing here resets it
							// afterwards.
							instanceScope.putBoolean(AUTO_LINK_TEST_SUITES, true);
							addWLAppWizard.performFinish();
						}
					}
				} else {
					// app file not found
					showNoAppsFoundDialog();
				}
			}
		}
	}

	/**
	 * Returns true, after an information dialog, only when the file exists and ApplicationManager
	 * holds an application for its computed uid whose status is not ERROR; an application in ERROR
	 * status counts as absent, so launch goes on to import it again.
	 */
	private boolean isAppAlreadyImported(IFile appFile) {
		if ((appFile.exists())) {
			String uid = UidUtils.computeUid(appFile);
			Application app = ApplicationManager.getApplication(uid);
			if (app != null && !ApplicationStatus.ERROR.equals(app.getStatus())) {
				showAppsUploadDialog(Messages.getString(
						"APP_ALREADY_IMPORTED", ApplicationManager
								.getApplicationName(app)));
				return true;
			}
		}
		return false;
	}

	private ApplicationEnvironmentAdapter getApplicationEnvironmentAdapter(
			IResource resource) {
		return resource
				.getAdapter(ApplicationEnvironmentAdapter.class);
	}

	private File findApplication(IFolder envFolder) {
		File file = null;
		// Cleared first so that a folder which yields nothing leaves the name null rather than the
		// previous folder's name.
		appEnvironmentName = null;
		ApplicationEnvironmentAdapter adapter = getApplicationEnvironmentAdapter(envFolder);
		if (adapter != null) {
			appEnvironmentName = adapter.getEnvironmentName();
			file = adapter.getNativeArtifact();
		} else { // Trying to get adapter for hidden project InnerApplicationForEnvironment
			// Fallback for folders that only adapt to a handler class outside the exported API:
			// the class is loaded by name, and getResourceName, getResource and
			// getEnvironmentFolder are invoked reflectively to build an
			// ApplicationEnvironmentAdapter.
			try {
				@SuppressWarnings("rawtypes")
				Class wlHiddenAdapterClass = Class
						.forName("com.worklight.studio.plugin.resourcehandlers.apps.inner.envs.InnerApplicationEnvironmentDerivedResourceHandler");
				@SuppressWarnings("unchecked")
				Object derivedResourceHandler = envFolder
						.getAdapter(wlHiddenAdapterClass);
				// If the folder does not adapt to that class, the method returns null and the
				// environment name stays null.
				if (derivedResourceHandler != null) {
					@SuppressWarnings("rawtypes")
					Method getResourceNameMethod = wlHiddenAdapterClass
							.getMethod("getResourceName", new Class[0]);
					@SuppressWarnings("rawtypes")
					Method getResourceMethod = wlHiddenAdapterClass.getMethod(
							"getResource", new Class[0]);
					@SuppressWarnings("rawtypes")
					Method getEnvironmentFolderMethod = wlHiddenAdapterClass
							.getMethod("getEnvironmentFolder", new Class[0]);
					// The handler's resource name becomes the environment name, which later drives
					// the macOS check and the not-found dialog text.
					appEnvironmentName = (String) getResourceNameMethod.invoke(
							derivedResourceHandler, new Object[0]);
					IResource resource = (IResource) getResourceMethod.invoke(
							derivedResourceHandler, new Object[0]);
					IFolder folder = (IFolder) getEnvironmentFolderMethod
							.invoke(derivedResourceHandler, new Object[0]);
					adapter = new ApplicationEnvironmentAdapter(resource, folder);
					file = adapter.getNativeArtifact();
				}
			} catch (ReflectiveOperationException e) {
				// Any reflection failure, including an absent class, shows this error and returns
				// null; launch then continues and also shows the not-found dialog.
				showErrorMessage(Messages.getString("APP_FILE_NOT_FOUND"),
						e.getMessage());
			} catch (SecurityException e) {
				showErrorMessage(Messages.getString("APP_FILE_NOT_FOUND"),
						e.getMessage());
			} catch (IllegalArgumentException e) {
				showErrorMessage(Messages.getString("APP_FILE_NOT_FOUND"),
						e.getMessage());
			}
		}
		return file;
	}

	FilenameFilter androidApkFilter = new FilenameFilter() {
		public boolean accept(File dir, String name) {
			// Matches the ".apk" suffix case-sensitively, ignoring dir: "app.apk" is accepted,
			// "app.APK" is not; iosZipAppFilter does the same for ".zip".
			if (name.endsWith(Constants.DOT + Constants.ANDROID_APP_EXTN))
				return true;
			else
				return false;
		}
	};

	FilenameFilter iosZipAppFilter = new FilenameFilter() {
		public boolean accept(File dir, String name) {
			if (name.endsWith(Constants.DOT + Constants.IOS_ZIP_APP_EXTN))
				return true;
			else
				return false;
		}
	};

	private static boolean isOnMacOSPlatform() {
		return (Platform.getOS().equals(Platform.OS_MACOSX));
	}

	private void showErrorMessage(String msgBoxTitle, String errMsg) {
		MessageBox errMsgbox = new MessageBox(getShell(),
				SWT.OK | SWT.ICON_ERROR);
		errMsgbox.setText(msgBoxTitle);
		errMsgbox.setMessage(errMsg);
		errMsgbox.open();
	}

	private void showNoAppsFoundDialog() {
		String dialogTitle = "";
		String dialogText = ""; //$NON-NLS-1$
		// Only android, iphone and ipad (in any case) get text; any other name, including null
		// after a failed lookup, opens the dialog with an empty title and message.
		if (Constants.ENVIRONMENT_ANDROID.equalsIgnoreCase(appEnvironmentName)) {
			dialogTitle = Messages.getString("APP_FILE_NOT_FOUND");
			dialogText = Messages.getString("NO_ANDROID_APK_FILE_FOUND_PROJ")
					+ '\n' + Messages.getString("GENERATE_APK_IN_PROJ");
		} else if (Constants.ENVIRONMENT_IPHONE.equalsIgnoreCase(appEnvironmentName)
				|| Constants.ENVIRONMENT_IPAD.equalsIgnoreCase(appEnvironmentName)) {
			// For iOS the title and the first line of the message use the same key.
			dialogTitle = Messages.getString("NO_XCODE_PROJ_FOUND");
			dialogText = Messages.getString("NO_XCODE_PROJ_FOUND") + '\n'
					+ Messages.getString("BUILD_DEP_XCODE_PROJ");
		}
		MessageDialog.openInformation(getShell(), dialogTitle, dialogText);
	}

	private void showAppsUploadDialog(String msg) {
		MessageDialog.openInformation(getShell(),
				Messages.getString("APP_UPLOAD_STATUS"), msg);
	}

	/**
	 * @return the shell
	 */
	private Shell getShell() {
		// Must run on the UI thread with a workbench window active, since getActiveWorkbenchWindow
		// returns null otherwise.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getShell();
	}

	/**
	 * Launching from an editor does nothing; only a folder selection acts.
	 */
	public void launch(IEditorPart editor, String mode) {


	}

	/**
	 * This and the three query methods below return null, so this shortcut supplies no launch
	 * configurations or launchable resources of its own.
	 */
	public ILaunchConfiguration[] getLaunchConfigurations(ISelection selection) {
		return null;
	}

	public ILaunchConfiguration[] getLaunchConfigurations(IEditorPart editor) {
		return null;
	}

	public IResource getLaunchableResource(ISelection selection) {
		return null;
	}

	public IResource getLaunchableResource(IEditorPart editor) {
		return null;
	}

}
