/*
 * Reacts to applications being added or updated by running a test-suite refactoring action once a
 * build has finished, then refreshing the application editor's model if that action reports a
 * processed refactoring. Both listener callbacks post the same check through Display.asyncExec, so
 * the work runs later on the SWT UI thread rather than on the notifying thread. The check first
 * tries the auto-link path when two preferences are both true, and clears the stored
 * autoLinkTestSuites flag afterwards. Otherwise it falls back to the plain refactoring action,
 * unless the user opted out of refactoring on import.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IApplicationListener;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.Preferences;

public class TestSuiteRefactoringApplicationListener implements IApplicationListener {
	
	/**
	 * Removals need no refactoring, so nothing is done.
	 */
	@Override
	public void applicationRemoved(Application[] remove_application) {
		// Do Nothing
	}
	
	@Override
	public void applicationAdded(final Application addedApplication, final boolean on_build_finished) {
		// The on_build_finished test runs inside the posted runnable, so a notification with false
		// still schedules a UI task that does nothing.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (on_build_finished) 
					checkForSameVersionedApps(addedApplication);
			}
		});
	}

	@Override
	public void applicationUpdated(final Application updatedApplication, final boolean on_build_finished) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (on_build_finished) 
					checkForSameVersionedApps(updatedApplication);
			}
		});
	}
	
	/**
	 * Must run on the UI thread, as both callers arrange, since it fetches the active workbench
	 * window's shell for the actions.
	 */
	private void checkForSameVersionedApps(Application newlyAddedApplication) {
		Preferences preferences = InstanceScope.INSTANCE.getNode("com.ibm.rational.test.lt.ui.moeb");
		// The flag defaults to false when the instance-scope node does not hold it.
		boolean autoLinkTestSuites = preferences.getBoolean("autoLinkTestSuites", Boolean.FALSE);
			
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			
		// The auto-link path is taken only when both the UIPrefs setting and the stored flag are
		// true; it returns early, so the plain refactoring below never also runs.
		if (UIPrefs.GetBoolean("keepOnlyLastAppForOneVersion") && autoLinkTestSuites) {
			AutoLinkTestSuiteForSameVersionedAppsAction autolink_action = new AutoLinkTestSuiteForSameVersionedAppsAction(shell, autoLinkTestSuites, false);
			autolink_action.setSelection(newlyAddedApplication);
			if (autolink_action.isEnabled()) {
				autolink_action.run();
				RefactorTestSuiteForSameVersionedAppsAction.Result result = autolink_action.getResult();
				if (result == RefactorTestSuiteForSameVersionedAppsAction.Result.RefactoringProcessed) {
					// The editor block is given the full application list only if an instance
					// currently exists.
					if (ApplicationEditorMainEBlock.INSTANCE != null) {
						ApplicationEditorMainEBlock.INSTANCE.setModel(ApplicationManager.getApplications());
					}
				} 
			}
			// The flag is cleared whether or not the action was enabled or processed anything, so
			// one setting of the flag triggers auto-linking at most once.
			preferences.putBoolean("autoLinkTestSuites", Boolean.FALSE);
			return;
		}
			
		// Users who chose never to refactor on import skip the fallback entirely.
		if (UIPrefs.IsNeverTestSuiteRefactoringWhenImportApp()) {
			return;
		}
			
		RefactorTestSuiteForSameVersionedAppsAction refactorAction = new RefactorTestSuiteForSameVersionedAppsAction(shell, false);
		refactorAction.setSelection(newlyAddedApplication);
		
		if (refactorAction.isEnabled()) { // check for duplicate versioned apps already exist in moeb
			refactorAction.run();
			RefactorTestSuiteForSameVersionedAppsAction.Result result = refactorAction.getResult();
			if (result == RefactorTestSuiteForSameVersionedAppsAction.Result.RefactoringProcessed) {
				if (ApplicationEditorMainEBlock.INSTANCE != null) {
					ApplicationEditorMainEBlock.INSTANCE.setModel(ApplicationManager.getApplications());
				}
			} 
		}
	}
}
