/*
 * Links test suites to a newly imported application by replacing other workspace applications that
 * share its package name and version. setSelection asks the parent action to classify the selected
 * application and stores that outcome in result. run reads that value, so setSelection must be
 * called first. run checks for unsaved test editors and collects the same-versioned duplicates and
 * the test files that launch them. For an incoming application, it then creates a managed
 * application, deletes the duplicates and points those test files at the selected application.
 * Wizard cancellation, a refused editor check and failed progress runs set result to Cancelled.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.cache.MoebMetadataCacheAccessor;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.NoDiskSpaceException;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.MakeTestableApplicationEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

public class AutoLinkTestSuiteForSameVersionedAppsAction extends RefactorTestSuiteForSameVersionedAppsAction
{
	/**
	 * Action ID
	 */
	public static final String ID = "moeb.apps.actions.AutoLinkTestSuiteForSameVersionedAppsAction"; //$NON-NLS-1$

	/**
	 * The application that was selected before running the refactoring action
	 */
	private Application app;

	/**
	 * Shell given at construction; it is handed to the test suite replacer, while error dialogs
	 * use the active workbench window shell from getShell instead.
	 */
	private Shell shell;

	/**
	 * Outcome of the last setSelection or run; it starts as InvalidApplication so run does nothing
	 * until a selection has been evaluated.
	 */
	private Result result;

	/**
	 * The action state. Should this action refactor test suites?
	 */
	private boolean autoLinkTestSuitesForOneVersion = false;

	/**
	 * Constructor of the action.
	 */
	public AutoLinkTestSuiteForSameVersionedAppsAction(Shell _shell, boolean autoLinkTestSuites, boolean _action_directly_fired_by_user)
	{
		super(_shell, _action_directly_fired_by_user);
		autoLinkTestSuitesForOneVersion = autoLinkTestSuites;
		shell = _shell;
		result = Result.InvalidApplication;
		// Stays disabled until setSelection finds an application that is valid and has other
		// versions.
		setEnabled(false);
		setId(ID); 
		setImageDescriptor(IMG.GetImageDescriptor("obj16/import_test_suite_16.png")); //$NON-NLS-1$
		setText(MSG.RTSVA_action_text);
		setDescription(MSG.RTSVA_action_description); 
	}

	
	@Override
	public Result getResult()
	{
		return result;
	}

	@Override
	public void setSelection(Application a)
	{
		// With the flag off the selection is ignored entirely, so app keeps its previous value and
		// the action stays disabled.
		if (! autoLinkTestSuitesForOneVersion)
		{
			return;
		}
		app = a;
		setEnabled(false);

		super.setSelection(a);
		// The parent's classification is copied so that run can branch on it later.
		result = super.getResult();

		if (result == Result.InvalidApplication)
		{
			return;
		}

		// An application with no other version is made managed right away, which opens the
		// testable-application wizard during selection, and the action stays disabled.
		if (result == Result.NoOtherVersionOfAppFound)
		{
			makeAppManaged();
			return;
		}

		setEnabled(true);
	}

	@Override
	public void run()
	{
		if (! autoLinkTestSuitesForOneVersion || result == Result.InvalidApplication)
		{
			return;
		}

		if (result == Result.NoOtherVersionOfAppFound && ApplicationManager.isIncomingApplication(app))
		{
			makeAppManaged();
			return;
		}

		// Check for dirties test editors
		int check_for_dirties_editor_result = ReplaceAppsInTestSuites.checkForDirtiesTestEditors();
		// A return value of 0 from the dirty-editor check is treated as the user cancelling, so no
		// workspace change is made.
		if (check_for_dirties_editor_result == 0)
		{
			// Cancel operation
			result = Result.Cancelled;
			return;
		}

		ArrayList<Application> sameVersionedApps = getSameVersionedAppList(app);
		// With no duplicates there is nothing to delete or relink, so only an incoming application
		// is made managed before the parent action runs.
		if (sameVersionedApps.size() == 0)
		{
			// There is no same versioned application. Nothing to do here.
			if (ApplicationManager.isIncomingApplication(app))
			{
				makeAppManaged();
			}

			super.run();
			return;
		}

		HashMap<IFile, ArrayList<Application>> testsuitesForSameVersionedApp = getTestsuitesForSameVersionedApp();
		// Counts distinct test files; a file that launches two duplicates still counts as one.
		int n_test_suites = testsuitesForSameVersionedApp.keySet().size();

		// Nothing further happens for an application that is not incoming.
		if (ApplicationManager.isIncomingApplication(app))
		{
			// Deletion and managed creation come before relinking, and a cancelled deletion stops
			// here so no test file is relinked while the duplicates remain.
			createManagedAppDeleteSameVersionApps(sameVersionedApps);
			if (result == Result.Cancelled)
			{
				return;
			}

			if (n_test_suites == 0)
			{
				// We replaced the app, but there was no test suite, so set the result variable to "No test suite was found"
				result = Result.NoTestSuitesFound;
			}
			else if (n_test_suites > 0)
			{
				// Result is set before the replacement because replaceAppInTestsuites overwrites
				// it with Cancelled on failure.
				result = Result.RefactoringProcessed;
				replaceAppInTestsuites(testsuitesForSameVersionedApp);
			}
		}
	}

	/**
	 * Returns every other registered application with the same package name and version, skipping
	 * the given one by uid; with A (p, 1.0) selected among A, B (p, 1.0) and C (p, 2.0), the list
	 * is [B].
	 */
	public ArrayList<Application> getSameVersionedAppList(Application app)
	{
		// Get same versioned apps
		ArrayList<Application> sameVersionedAppsList = new ArrayList<Application>();
		String pkg = app.getPackageName();
		for (Application o : ApplicationManager.getApplications())
		{
			if (app.getUid().equals(o.getUid()))
			{
				continue;
			}

			// Is the app a same versioned app?
			if (pkg.equals(o.getPackageName()) && app.getVersion().equals(o.getVersion()))
			{
				sameVersionedAppsList.add(o);
			}
		}
		return sameVersionedAppsList;
	}

	/**
	 * Maps each test file that launches a same-versioned application to those applications,
	 * matching duplicates the same way as getSameVersionedAppList.
	 */
	private HashMap<IFile, ArrayList<Application>> getTestsuitesForSameVersionedApp()
	{
		String pkg = app.getPackageName();
		HashMap<IFile, ArrayList<Application>> app_used_by_test_suites = new HashMap<IFile, ArrayList<Application>>();
		for (Application o : ApplicationManager.getApplications())
		{
			if (app.getUid().equals(o.getUid()))
			{
				continue;
			}
			
			// Is the app a same versioned app?
			if (pkg.equals(o.getPackageName()) && app.getVersion().equals(o.getVersion()))
			{
				List<IFile> tests = MoebMetadataCacheAccessor.getAllTestsLaunchingApplication(o.getUid());
				// A null or empty list from the metadata cache means no test launches this
				// application.
				if ((tests != null) && (tests.size() > 0))
				{
					for (IFile f : tests)
					{
						ArrayList<Application> apps = app_used_by_test_suites.get(f);
						if (apps == null)
						{
							apps = new ArrayList<Application>();
							apps.add(o);
							app_used_by_test_suites.put(f, apps);
						}
						else
						{
							// Check if the app is already in the list.
							boolean already_in_list = false;
							// The uid check keeps each application once per test file, even if the
							// cache lists the same file more than once for it.
							for (Application u : apps)
							{
								if (u.getUid().equals(o.getUid()))
								{
									already_in_list = true;
									break;
								}
							}
							if (! already_in_list)
							{
								apps.add(o);
							}
						}
					}
				}
			}
		}
		return app_used_by_test_suites;
	}

	/**
	 * Make the selected app managed through the testable application action.
	 */
	private void makeAppManaged()
	{
		MakeTestableApplicationEditorAction ma = new MakeTestableApplicationEditorAction();
		ma.selectionChanged(null, new StructuredSelection(app));
		ma.run();
		// Only a non-OK wizard result changes result; success leaves the earlier value in place.
		if (ma.getWizardResult() != Window.OK)
		{
			result = Result.Cancelled;
			return;
		}
	}

	private void replaceAppInTestsuites(final HashMap<IFile, ArrayList<Application>> testsuitesList)
	{
		final ReplaceAppsInTestSuites replacer = new ReplaceAppsInTestSuites(
			testsuitesList, 
			app,
			NLS.bind(MSG.RTSVA_mainChange_label, ApplicationManager.getApplicationNameAndVersion(app), testsuitesList.keySet().size()), 
			shell
		);

		// Setting this to true, we tell the replacer that we have already checked this earlier.
		// In other words. Don't check for working dirty test editors.
		replacer.setDirtiesTestEditorChecked(true);
		
		IWorkbench wb = PlatformUI.getWorkbench();
		IProgressService ps = wb.getProgressService();
		try
		{
			// The replacement runs unforked and non-cancelable under the workbench progress
			// service.
			ps.run(false, false, new IRunnableWithProgress(){
				public void run(IProgressMonitor pm) throws InvocationTargetException
				{	
					if (! replacer.runWithoutWizard())
					{
						// A false return is turned into an exception so it shares the logging,
						// Cancelled result and error dialog below.
						throw new InvocationTargetException(null);
					}
				}
			});
		}
		catch (InterruptedException | InvocationTargetException e)
		{
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e);
			result = Result.Cancelled;
			MessageDialog.openError(getShell(),
					com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG.CAW_Error_title,
					com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG.CAW_Error_message);
		}
	}

	/**
	 * Delete same versioned apps from workspace, if any list of apps are given.
	 * 
	 * @param apps
	 */
	private void deleteSameVersionedApps(final ArrayList<Application> apps)
	{
		IWorkbench wb = PlatformUI.getWorkbench();

		// Nothing is removed when the flag is off or the list is empty.
		if (autoLinkTestSuitesForOneVersion && apps.size() > 0)
		{
			// The list is copied into a final array so the anonymous runnable can reference it.
			final Application [] ary = apps.toArray(new Application[0]);
			IProgressService ps = wb.getProgressService();
			try
			{
				ps.run(false, false, new IRunnableWithProgress(){
					public void run(IProgressMonitor pm)
					{	
						ApplicationManager.removeApplications(ary, true, pm);
					}
				});
			}
			catch (InterruptedException | InvocationTargetException e)
			{
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e);
				result = Result.Cancelled;
				MessageDialog.openError(getShell(),
						com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG.CAW_Error_title,
						com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG.CAW_Error_message);
			}
		}
	}

	/**
	 * Create a managed application and delete the same versioned applications.
	 * 
	 * @param apps
	 */
	private void createManagedAppDeleteSameVersionApps(ArrayList<Application> apps)
	{
		try
		{
			// Reuse the managed application file of a same versioned app, if one exists in the workspace.
			IFile file = null;
			// The managed file of the first same-versioned application that resolves to a
			// workspace file is reused; if none resolves, file stays null and is passed as null.
			for (Application a : apps)
			{
				if (a == null)
				{
					continue;
				}
				String f = ApplicationManager.getManagedApplicationFileName(a);
				if (f == null)
				{
					continue;
				}
				IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(f);
				if (res instanceof IFile)
				{
					file = (IFile) res;
					break;
				}	
			}

			// The file lookup runs before removal because it reads the managed file names of the
			// applications about to be removed.
			deleteSameVersionedApps(apps);
			if (result == Result.Cancelled)
			{
				return;
			}
			ApplicationManager.createManagedApplication(app, file, true);
			ApplicationManager.updateApplication(app, false);
		}
		catch (NoDiskSpaceException x)
		{
			// Each failure is logged and shown in an error dialog; lack of disk space and a
			// missing package get their own messages.
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			MessageDialog.openError(getShell(),
				com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG.CAW_Error_title,
				com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG.CAW_not_enough_disk_space);
		}
		catch (FileNotFoundException x)
		{
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			MessageDialog.openError(getShell(),
				com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG.CAW_Error_title,
				com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG.CAW_missingPackage_message);
		}
		catch (IOException x)
		{
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			MessageDialog.openError(getShell(),
					com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG.CAW_Error_title,
					com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG.CAW_Error_message);
		}
		catch (CoreException x)
		{
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			MessageDialog.openError(getShell(),
					com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG.CAW_Error_title,
					com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG.CAW_Error_message);
		}
	}

	private Shell getShell()
	{
		// Uses the active workbench window rather than the shell field, so dialogs are parented to
		// whichever window is active.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}
}
