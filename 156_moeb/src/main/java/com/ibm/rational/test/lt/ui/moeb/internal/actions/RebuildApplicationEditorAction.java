/*
 * Rebuilds the Android applications picked in a workbench selection, either from a view or from a
 * workbench window. selectionChanged stores the selection and enables the action only when
 * checkSelection finds at least one Android application whose status is not PROCESSING. run
 * applies the same filter and asks for confirmation, with a toggle for signing with the user's own
 * keystore. If the toggle is checked, it collects keystore values from ChooseKeystoreDialog into a
 * configuration map. It then schedules one BuildChainManager.BuildJob per application, fed from
 * the original package on disk or from the workspace file.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.test.lt.core.moeb.services.buildchain.ApplicationFileKind;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainManager;
import com.ibm.rational.test.lt.ui.moeb.internal.dialogs.ChooseKeystoreDialog;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

public class RebuildApplicationEditorAction extends Action implements IWorkbenchWindowActionDelegate, IViewActionDelegate {

	public static final String ID = "moeb.editor.actions.RebuildApplication";

	private int wizard_result;

	private ISelection			selection;

	public RebuildApplicationEditorAction() {
		setImageDescriptor(IMG.GetImageDescriptor("obj16/processing_16.gif"));
		setText(MSG.REBUILDAPP_action_text);
		setId(ID);
		// Starts disabled; only selectionChanged or updateEnabled can turn it on.
		setEnabled(false);
	}

	/**
	 * Recomputes enablement from the last stored selection without waiting for a new selection
	 * event.
	 */
	public void updateEnabled() { setEnabled(checkSelection()); }

	public void run(IAction action) { run(); }

	@Override
	public void run() {

		// The cast relies on the action being enabled, which checkSelection allows only for an
		// IStructuredSelection.
		IStructuredSelection sel = (IStructuredSelection)selection;

		ArrayList<Application> apps = new ArrayList<Application>();
		boolean has_android = false;
		// Same filter as checkSelection; e.g. two Android apps, one of them PROCESSING, plus an
		// iOS app leave one entry in apps, so the singular message is used.
		for(Iterator<?> i=sel.iterator();i.hasNext();) {

			Object element = i.next();
			if(element instanceof Application) {
				Application app = (Application)element;
				if(app.getOperatingSystem() == ApplicationOS.ANDROID && app.getStatus() != ApplicationStatus.PROCESSING) {
					apps.add((Application)element);
					has_android = true;
				}
			}

		}

		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

		String msg;
		if(apps.size() == 1)
			msg = MSG.REBUILDAPP_confirm1App_msg;
		else
			msg = NLS.bind(MSG.REBUILDAPP_confirmNApp_msg, Integer.valueOf(apps.size()));

		boolean rebuild = false;
		Map<String, Object> additionalConfiguration = null;
		// When no Android app qualified, rebuild stays false and the method ends without doing
		// anything.
		if(has_android) {

			IPreferenceStore prefstore = UIPrefs.getStore();

			// The same preference key seeds the toggle and receives its final state, so the next
			// confirmation opens with the user's last choice.
			final String who_signs_app = "signAndroidAppWithUserCertificate";
			boolean user_certificate = UIPrefs.GetBoolean(who_signs_app);

			MessageDialogWithToggle dlg = MessageDialogWithToggle.openYesNoQuestion(
					shell,
					MSG.REBUILDAPP_dialog_title,
					msg,
					MSG.REBUILDAPP_signAppWithKeystore_btnLabel,
					user_certificate,
					prefstore,
					who_signs_app);

			user_certificate = dlg.getToggleState();
			UIPrefs.SetBoolean(who_signs_app, user_certificate);

			// Only YES starts a rebuild; NO or closing the dialog leaves rebuild false.
			rebuild = dlg.getReturnCode() == IDialogConstants.YES_ID;
			if(rebuild && user_certificate) {

				final String last_keystore_path = "signAndroidAppLastKeystorePath";
				final String last_keystore_alias = "signAndroidAppLastKeystoreAlias";

				// The previously used path and alias prefill the keystore dialog; passwords are
				// never saved, only path and alias are (below).
				String lkpath = UIPrefs.GetString(last_keystore_path);
				String lkalias = UIPrefs.GetString(last_keystore_alias);

				ChooseKeystoreDialog keystoreDialog = new ChooseKeystoreDialog(shell, lkpath, lkalias);

				if(keystoreDialog.open() == Window.OK) {
					ChooseKeystoreDialog.Data keystoreData = keystoreDialog.getData();

					// Created lazily, so the map stays null when signing with the user certificate
					// is off and each BuildJob then receives null.
					if(additionalConfiguration == null)
						additionalConfiguration = new Hashtable<String, Object>(4);

					additionalConfiguration.put("signing_keystore_path", keystoreData.keystore_path);
					additionalConfiguration.put("signing_keystore_password", keystoreData.keystore_pwd);
					additionalConfiguration.put("signing_alias", keystoreData.alias);
					additionalConfiguration.put("signing_alias_password", keystoreData.alias_pwd);

					UIPrefs.SetString(last_keystore_path, keystoreData.keystore_path);
					UIPrefs.SetString(last_keystore_alias, keystoreData.alias);

				} else {
					// Cancelling the keystore dialog aborts the whole rebuild: no job is scheduled
					// for any application.
					return;
				}

			}

		}

		if(rebuild) {
			// Applications are handled one by one; a missing file or bad URL for one only skips
			// that one.
			for(Application a : apps) {

				IFile workspace_file = null;
				String ios_url = null;

				File input;
				// The original package on disk is preferred and is passed as a file URL built from
				// its absolute path.
				input = ApplicationManager.getApplicationPackage(a, ApplicationFileKind.Original);
				if(input != null && input.exists()) {
					ios_url = "file://" + input.getAbsolutePath();
				} else {
					// Fallback: the application's workspace resource is used instead, with no URL.
					Path p = new Path(a.getWorkspaceResourcePath());
					IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(p);
					if(f == null || !f.exists()) {
						// One error dialog per application whose package can be found neither on
						// disk nor in the workspace.
						MessageDialog.openError(shell, MSG.REBUILDAPP_dialog_title,
								NLS.bind(MSG.REBUILDAPP_rebuildFailed_msg, ApplicationManager.getApplicationNameAndVersion(a)));
						continue;
					}
					ios_url = null;
					workspace_file = f;
				}

				URL url;
				try {
					// Exactly one of url and workspace_file is non-null when the job is built.
					url = ios_url == null ? null : new URL(ios_url);
					BuildChainManager.BuildJob job = new BuildChainManager.BuildJob(a, url, workspace_file, shell, additionalConfiguration);
					job.schedule();
				} catch(MalformedURLException x) {
					// The URL error is logged and only this application is skipped.
					Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
				}

			}
		}

	}

	public int getWizardResult() { return wizard_result; }
	
	/**
	 * True as soon as one element qualifies, so a mixed selection still enables the action; an
	 * empty or non-structured selection gives false.
	 */
	private boolean checkSelection() {
		if(!(selection instanceof IStructuredSelection)) return false;
		IStructuredSelection sel = (IStructuredSelection)selection;
		if(sel.size() == 0) return false;

		boolean valid = false;
		for (Iterator<?> i=sel.iterator();i.hasNext();) {
			Object element = i.next();
			if(!(element instanceof Application)) continue;
			Application app = (Application)element;
			if(app.getOperatingSystem() == ApplicationOS.ANDROID && app.getStatus() != ApplicationStatus.PROCESSING) {
				valid =  true;
				break;
			}
		}
		return valid;
	} 
	
	public void selectionChanged(IAction action, ISelection selection) {
		// The field must be stored first because checkSelection reads it rather than the
		// parameter.
		this.selection = selection;
		setEnabled(checkSelection());
	}

	public void dispose() { }

	public void init(IWorkbenchWindow window) { }

	public void init(IViewPart view) {	}
	

}
