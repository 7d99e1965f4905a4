/*
 * Offers a workbench action that, for a selected application, finds test suites whose cached
 * metadata shows them launching another application with the same package name but a different
 * UID, and points those suites at the selected one. setSelection has to come first: it decides
 * whether the action is enabled and sets the result field that run() checks before doing anything.
 * run() saves dirty test editors and builds a map from each test suite file to the other versions
 * it uses. It may then ask the user whether to preview, and makes an incoming application
 * testable. Finally it hands the map to ReplaceAppsInTestSuites, either through the refactoring
 * wizard or directly under the progress service, and records the outcome for getResult.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.cache.MoebMetadataCacheAccessor;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.MakeTestableApplicationEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.UMSG;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.progress.IProgressService;

/**
 * If associated actions, checks if cached test suites, containing Application Context(s) refering the 
 * same application (same package name but different versions=different UIDs), exists.
 * If found, runs a wizard that allows replacing old Application (i.e the related old Application Context (s))
 * by the new Application.
 * 
 * Use case: 
 * given an App1 under version V1 and its replacement App1 under version V2. 
 * During a refactoring process, I wanna replace test suites containing App1:V1 by same test suites but with an App1:V2.
 *
 */
public class RefactorTestSuiteForSameVersionedAppsAction extends Action {
	public static final String ID= "moeb.apps.actions.RefactorTestSuiteForSameVersionnedApps";
	
	private Application app;
	private Shell shell;
	/**
	 * Outcome of the last setSelection or run; it starts as InvalidApplication, so run() does
	 * nothing until setSelection accepts an application.
	 */
	private Result result;
	/**
	 * When true, the question dialog is shown whatever the prompt preference says.
	 */
	private boolean action_directly_fired_by_user;
	
	/**
	 * NotRun means setSelection accepted the application but run() has not decided yet; Cancelled
	 * covers a declined dialog, a failed make-testable step and a failed non-wizard replacement.
	 */
	public enum Result {
		Cancelled,
		InvalidApplication,
		NoOtherVersionOfAppFound,
		NotRun,
		RefactoringProcessed,
		NoTestSuitesFound
	};
	
	public RefactorTestSuiteForSameVersionedAppsAction(Shell _shell, boolean _action_directly_fired_by_user) {
		shell = _shell;
		action_directly_fired_by_user = _action_directly_fired_by_user; 
		result = Result.InvalidApplication;
		// Stays disabled until setSelection accepts an application.
		setEnabled(false);
		setId(ID);
		setImageDescriptor(IMG.GetImageDescriptor("obj16/import_test_suite_16.png"));
		setText(MSG.RTSVA_action_text);
		setDescription(MSG.RTSVA_action_description);
	}
	
	public Result getResult() {	return result; }
	
	/**
	 * The state is reset on every call, so a rejected application leaves the action disabled with
	 * InvalidApplication even if an earlier one had been accepted.
	 */
	public void setSelection(Application application) {
		app= application;
		result= Result.InvalidApplication;
		setEnabled(false);
		if (app == null) return;
		// Applications on these four platforms, and any whose status is not AVAILABLE, are
		// rejected as invalid.
		if (app.getOperatingSystem() == ApplicationOS.WEBUI ||
			app.getOperatingSystem() == ApplicationOS.WINDOWS ||
			app.getOperatingSystem() == ApplicationOS.APPIUM_IOS ||
			app.getOperatingSystem() == ApplicationOS.APPIUM_ANDROID) return;
		if (app.getStatus() != ApplicationStatus.AVAILABLE) return;
		//
		if (!ApplicationManager.isOtherVersionExists(app)) {
			// Without another version there is nothing to refactor, so the action stays disabled.
			result= Result.NoOtherVersionOfAppFound;
			return;
		}
		//
		result= Result.NotRun; // we don't know... we'll see in run()
		setEnabled(true);
	}
	
	protected String getDialogTitle() { return MSG.RTSVA_dialog_title; }
	
	/**
	 * Uses the singular message when exactly one test suite is affected, otherwise the plural
	 * message with the count.
	 */
	protected String getDialogMessage(Application application, int n_test_suites) {
		if (n_test_suites == 1)
			return NLS.bind(MSG.RTSVA_dialog_1_msg, ApplicationManager.getApplicationNameAndVersion(app));
		else
			return NLS.bind(MSG.RTSVA_dialog_N_msg, ApplicationManager.getApplicationNameAndVersion(app), n_test_suites);
	}
	
	/**
	 * Subclasses can return false to hide the link to the general settings page in the question
	 * dialog.
	 */
	protected boolean isDisplayDoNotShowMeAgainButton() { return true; }
	
	@Override
	public void run() {
		// Only the two rejection outcomes stop here; any other stored result, including one left
		// by an earlier run, lets the action proceed.
		if (result == Result.InvalidApplication || result == Result.NoOtherVersionOfAppFound) return;
		//
		int check_for_dirties_editor_result= ReplaceAppsInTestSuites.checkForDirtiesTestEditors();
		// 0 means the user cancelled saving dirty test editors, so the action stops rather than
		// rewrite test files that still have unsaved edits open.
		if (check_for_dirties_editor_result == 0) {
			result= Result.Cancelled;
			return;
		}
		//
		String package_name= app.getPackageName();
		// Maps each test suite file to the distinct other versions of this application it
		// launches. Example: if suite A uses V1 and V2 and suite B uses V1, the map is A→[V1,V2],
		// B→[V1], and n_test_suites becomes 2.
		HashMap<IFile, ArrayList<Application>> app_used_by_test_suites= new HashMap<IFile, ArrayList<Application>>();
		for(Application other : ApplicationManager.getApplications()) {
			// Skips the selected application itself; only same-package applications with a
			// different UID count as other versions.
			if (app.getUid().equals(other.getUid())) continue;
			if (package_name.equals(other.getPackageName())) {
				List<IFile> tests= MoebMetadataCacheAccessor.getAllTestsLaunchingApplication(other.getUid());
				//
				// For each test suite, keep the list of other versions of the application it uses
				if (tests != null && tests.size() > 0) {
					for (IFile f : tests) {
						ArrayList<Application> apps= app_used_by_test_suites.get(f);
						if (apps == null) {
							apps= new ArrayList<Application>();
							apps.add(other);
							app_used_by_test_suites.put(f, apps);
						}
						else {
							// The version is added only if its UID is not already listed for this
							// file.
							boolean already_in_list= false;
							for (Application in : apps) {
								if (in.getUid().equals(other.getUid())) {
									already_in_list= true;
									break;
								}
							}
							if (!already_in_list) apps.add(other);
						}
					}
				}
			}
		}
		//
		int n_test_suites= app_used_by_test_suites.keySet().size();
		if (n_test_suites == 0) {
			// No suite references another version, so nothing is shown or changed.
			result= Result.NoTestSuitesFound;
			return;
		}
		//
		boolean display_ui= action_directly_fired_by_user || check_for_dirties_editor_result == 1 || UIPrefs.IsPromptTestSuiteRefactoringWhenImportApp();
		if (display_ui) {
			// Buttons are Preview (0), OK (1, the default) and Cancel (2). Preview keeps
			// display_ui true so the refactoring wizard shows the changes, and OK clears it so
			// they are applied directly.
			MessageDialog dlg=
			new MessageDialog(
					shell,
					getDialogTitle(),
					null,
					getDialogMessage(app, app_used_by_test_suites.keySet().size()),
					MessageDialog.QUESTION,
					new String[] { UMSG.PREVIEW_button, UMSG.OK_button, UMSG.CANCEL_button },
					1) {
				// Adds an info icon and a link to the general settings page unless the subclass
				// hides it or the always-refactor preference is already set; the returned label
				// has no text.
				protected Control createCustomArea(Composite parent){
					if ( isDisplayDoNotShowMeAgainButton() && !UIPrefs.IsAlwaysTestSuiteRefactoringWhenImportApp() ){
						Label label= new Label(parent, SWT.NONE);
						//
						Composite composite= new Composite(parent, SWT.NONE);
						composite.setLayout(new GridLayout(2, false));
						composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
						Label img= new Label(composite, SWT.NONE);
						img.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
						img.setImage(IMG.GetSharedImage(org.eclipse.ui.ISharedImages.IMG_OBJS_INFO_TSK));
						Link link= new Link(composite, SWT.WRAP);
						link.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
						link.setText(MSG.RTSVA_linkToGeneralSettings_msg);
						link.addSelectionListener(
							new SelectionListener() {
								public void widgetSelected(SelectionEvent e) {
									final String page_id= "com.ibm.rational.test.lt.ui.moeb.internal.prefs.GeneralSettingsPage";
									// Opens the preference dialog on that page, with the page list
									// filtered to it alone.
									PreferenceDialog dialog= PreferencesUtil.createPreferenceDialogOn(shell, page_id, new String[]{page_id}, null);
									dialog.open();
								}
								public void widgetDefaultSelected(SelectionEvent e) { }
							}
						);
						return label;
					}
					else return null;
				}
			};
			switch(dlg.open()) {
			// MessageDialog returns -1 when it is closed without a button press, and that is
			// treated like Cancel.
			case -1: // dialog closed
				result= Result.Cancelled;
				return;
			case 0: display_ui= true; break; // preview
			case 1: display_ui= false; break; // ok
			case 2: // cancel
				result= Result.Cancelled;
				return;
			}
		}
		// an incoming application must first be made testable before being referenced by test suites
		if (ApplicationManager.isIncomingApplication(app)) {
			MakeTestableApplicationEditorAction make_action= new MakeTestableApplicationEditorAction();
			make_action.selectionChanged(null, new StructuredSelection(app));
			make_action.run();
			// If the make-testable wizard did not end with OK the application is still incoming,
			// and the ReplaceAppsInTestSuites constructor would throw an Error for it, so the run
			// stops here.
			if (make_action.getWizardResult() != Window.OK) {
				result= Result.Cancelled;
				return;
			}
			// After making the application testable, the wizard path is forced even if OK was
			// chosen in the dialog.
			display_ui= true;
		}
		//
		final ReplaceAppsInTestSuites replacer= new ReplaceAppsInTestSuites(
			app_used_by_test_suites,
			app,
			NLS.bind(MSG.RTSVA_mainChange_label, ApplicationManager.getApplicationNameAndVersion(app), app_used_by_test_suites.keySet().size()),
			shell);
		replacer.setDirtiesTestEditorChecked(true); // dirty editors were already checked above
		if (!display_ui) {
			IWorkbench wb = PlatformUI.getWorkbench();
			IProgressService ps = wb.getProgressService();
			try {
				// fork and cancelable are both false, so the runnable executes on the UI thread
				// and cannot be cancelled; a false result from runWithoutWizard becomes an
				// InvocationTargetException, which lands in the Cancelled branch.
				ps.run(false, false, new IRunnableWithProgress() {
					public void run(IProgressMonitor pm) throws InvocationTargetException {
						if (!replacer.runWithoutWizard())
							throw new InvocationTargetException(null);
					}
				});
				result= Result.RefactoringProcessed;
			}
			catch(InterruptedException | InvocationTargetException x) {
				result= Result.Cancelled;
			}
			return;
		}
		// Wizard path: the wizard's own finish or cancel result is not read by
		// ReplaceAppsInTestSuites.run, which returns true whenever no exception escapes it.
		if (replacer.run()) {
			result= Result.RefactoringProcessed;
			return;
		}
		result= Result.Cancelled;
	}
}
