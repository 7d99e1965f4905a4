/*
 * Merges two or more selected Web UI applications into one through an Eclipse refactoring. The
 * action is enabled only when checkSelection finds at least two selected elements, all of them Web
 * UI applications. run gathers those applications, finds the one with the latest upload date, and
 * maps each test suite file that launches any of them to the applications it uses. After dirty
 * editors of those suites are saved, a wizard asks which application to keep, and an anonymous
 * Refactoring builds a change tree that points the affected suites at the kept application and
 * deletes the others with their workspace resources. run reads the selection last stored by
 * selectionChanged.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.cache.MoebMetadataCacheAccessor;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.DeleteApplicationFromModelChange;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ReplaceApplicationInTestSuiteChange;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.MergeWebUIApplicationsWizard;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.resource.DeleteResourceChange;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class MergeWebUIApplicationsAction extends Action implements
		IWorkbenchWindowActionDelegate, IViewActionDelegate {

	public static final String ID = "moeb.editor.actions.MergeWebUIApplicationsAction"; //$NON-NLS-1$
	private ISelection selection;

	public MergeWebUIApplicationsAction() {
		setImageDescriptor(IMG.GetImageDescriptor("obj16/webui_merge_16.png")); //$NON-NLS-1$
		setText(MSG.MGWUI_action_text);
		setId(ID);
		// Starts disabled; selectionChanged or updateEnabled turns it on once checkSelection
		// accepts the selection.
		setEnabled(false);
	}

	public void run(IAction action) {
		run();
	}

	public void run() {
		// The cast relies on the action having been enabled, which checkSelection allows only for
		// an IStructuredSelection.
		IStructuredSelection sel = (IStructuredSelection) selection;
		
		// Transform the selected elements into applications, and look for the most recent
		final ArrayList<Application> apps = new ArrayList<Application>(); 
		Application more_recent = null;
		// Keys are test suite files; each value lists the selected applications that suite
		// launches, and it is later used both to decide whether the suite needs rewriting and to
		// tell the change which applications to replace.
		final HashMap<IFile, ArrayList<Application>> appsModifiedByTestSuite = new HashMap<IFile, ArrayList<Application>>();
		for(Iterator<?> iterator = sel.iterator(); iterator.hasNext();) {
			Object obj = iterator.next();
			if (!(obj instanceof Application)) {
				continue;
			}
			Application a = (Application) obj;
			if (a.getOperatingSystem() == ApplicationOS.WEBUI) {
				apps.add(a);
				// Look for the most recent
				if (a.getUploadDate() != null) {
					if (more_recent == null) {
						more_recent = a;
					} else if (a.getUploadDate().compareTo(more_recent.getUploadDate()) > 0) {
						more_recent = a;
					}
				}
				
				// Look for which test suites will have their application replaced
				List<IFile> tests = MoebMetadataCacheAccessor.getAllTestsLaunchingApplication(a.getUid());
				// A null or empty result means no test suite launches this application, so nothing
				// is recorded for it.
				if (tests != null && tests.size() > 0) {
					for(IFile t : tests) {
						ArrayList<Application> l = appsModifiedByTestSuite.get(t);
						if (l == null) {
							l = new ArrayList<Application>();
							appsModifiedByTestSuite.put(t, l);
						}
						// Keeps each list free of duplicates when the same application is reached
						// twice.
						if (!l.contains(a)) {
							l.add(a);
						}
					}
				}
			}
		}
		
		// Look for editors of scripts that will be modified, and check if some editors are dirty
		final Application finalMoreRecent = more_recent;
		// Only editors whose input file is one of the affected suites are recorded, so the change
		// for that suite can be given its open editor.
		TestEditor[] editors = TestEditorPlugin.getInstance().getOpenEditors();		
		ArrayList<IFile> dirties = new ArrayList<IFile>();
		HashMap<IFile, TestEditor> editorByTestSuite = new HashMap<IFile, TestEditor>();
		final Set<IFile> testSuites = appsModifiedByTestSuite.keySet();
		for(TestEditor e : editors) {
			IFile input = e.getEditorInput().getFile();
			for(IFile f : testSuites) {
				if (f.equals(input)) {
					editorByTestSuite.put(f, e);
					if (e.isDirty()) {
						dirties.add(f);
					}
					// An editor has one input file, and a set holds each file once, so no later
					// match can exist.
					break;
				}
			}
		}
		if (dirties.size() > 0) {
			// The second argument makes the IDE ask before saving; if the user cancels, the merge
			// stops before the wizard opens and nothing changes.
			if (!IDE.saveAllEditors(dirties.toArray(new IFile[0]), true)) return;
		}

		// Show a wizard to ask the user which application must be kept
		final Shell s = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		MergeWebUIApplicationsWizard wp = new MergeWebUIApplicationsWizard(apps, finalMoreRecent);
		// Anonymous dialog subclass whose only purpose is relabelling the Finish button.
		WizardDialog dlg = new WizardDialog(s, wp) {
			/**
			 * Override required because changing the text of the button must be done after its creation. 
			 */
			@Override
			protected void createButtonsForButtonBar(Composite parent) {
				super.createButtonsForButtonBar(parent);
				
				// The Finish button is labelled Next because the refactoring wizard follows
		    	getButton(IDialogConstants.FINISH_ID).setText(IDialogConstants.NEXT_LABEL);				
			}			
		};
		// Any result other than OK, such as a cancel, ends the action with no change made.
		if (dlg.open() == Window.OK) {
			final Application kept_application = wp.getKeptApplication();
			// Create the refactoring
			Refactoring ref = new Refactoring() {
				@Override
				public String getName() {
					return MSG.MGWUI_action_text;
				}

				@Override
				public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
					// No precondition is checked; an empty status counts as OK, so the refactoring
					// wizard moves straight on to building the change.
					return new RefactoringStatus();
				}

				@Override
				public RefactoringStatus checkFinalConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
					return new RefactoringStatus();
				}

				@Override
				/**
				 * Create the change objects describing the actions to do.
				 */
				public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
					// Total work is one unit per selected application plus one per affected suite,
					// matching the pm.worked(1) call in each of the two loops below.
					pm.beginTask(MSG.MGWUI_mergeApp_progressTitle, apps.size() + testSuites.size());
					final CompositeChange c = new CompositeChange(NLS.bind(MSG.MGWUI_manyAppMerged_message, apps.size()));
					final CompositeChange kc = new CompositeChange(NLS.bind(MSG.MGWUI_keepApp_message, ApplicationManager.getApplicationNameAndVersion(kept_application)));
					c.add(kc);
					
					// Prepare the merge of application in test suite all in one change object
					ArrayList<Change> chs = new ArrayList<Change>();
					for(IFile t : testSuites) {
						pm.subTask(NLS.bind(MSG.MGWUI_mergeTest_progressSubTitle, t.getFullPath().toPortableString()));
						
						ArrayList<Application> l_old_apps = appsModifiedByTestSuite.get(t);
						// A suite is rewritten unless its only application is the kept one,
						// compared by identity. Example: [kept] is skipped; [A] with A not kept,
						// or [kept, B], is rewritten.
						if (l_old_apps.size() > 1 || (l_old_apps.size() == 1 && l_old_apps.get(0) != kept_application)) {
							// Only update the test suite if needed
							Application[] old_apps = l_old_apps.toArray(new Application[0]); 
							// The editor is null when the suite is not open.
							TestEditor editor = editorByTestSuite.get(t);
							ReplaceApplicationInTestSuiteChange ch = 
								new ReplaceApplicationInTestSuiteChange(t, old_apps, kept_application, -1, editor);
							chs.add(ch);
						}
						pm.worked(1);
					}
					// Rewrites are grouped under one node; with none, an empty node carrying a "no
					// tests" message is added so the preview still says so.
					if (chs.size() > 0) {
						CompositeChange cc = new CompositeChange(NLS.bind(MSG.MGWUI_updateTests_message, chs.size()), chs.toArray(new Change[0]));
						c.add(cc);						
					} else {
						CompositeChange cc = new CompositeChange(MSG.MGWUI_updateNoTests_message);
						c.add(cc);						
					}

					// Prepare the removal of the other application
					for(Application a : apps) {
						String a_name = ApplicationManager.getApplicationNameAndVersion(a);
						pm.subTask(NLS.bind(MSG.MGWUI_mergeApp_progressSubTitle, a_name));
						// The kept application is skipped; each other one gets its own node
						// holding the model deletion and, when its workspace path resolves to an
						// existing resource, the resource deletion.
						if (a != kept_application) {
							CompositeChange cc = new CompositeChange(NLS.bind(MSG.MGWUI_deleteApp_message, a_name));
							c.add(cc);

							DeleteApplicationFromModelChange del = new DeleteApplicationFromModelChange(a);
							cc.add(del);
							
							if (a.getWorkspaceResourcePath() != null) {
								IPath p = new Path(a.getWorkspaceResourcePath());
								IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(p);
								if (res != null && res.exists()) {
									// The true argument lets the deletion go ahead even if the
									// resource is out of sync with the file system.
									DeleteResourceChange del2 = new DeleteResourceChange(p, true);							
									cc.add(del2);
								}
							}
						}
						pm.worked(1);
					}
					
					return c;
				}
			};

			
			RefactoringWizard w = new RefactoringWizard(ref, 18) {
				@Override
				// There is no user input page for this refactoring
				protected void addUserInputPages() {
				}
			};
			w.setWindowTitle(MSG.MGWUI_mergeWebUIApplication_title);
			w.setDefaultPageTitle(MSG.MGWUI_refactoringWizard_message);
			w.setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/merge_webui_wiz.gif")); //$NON-NLS-1$
			
			RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(w);
			try {
				// Opens the refactoring wizard; the changes are performed only if the user
				// confirms there, and an interruption is just logged.
				op.run(s, MSG.MGWUI_action_text);
			} catch(InterruptedException x) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			}
		}
	}
	
	/**
	 * Check that the selection holds at least two elements, all of them applications
	 * whose operating system is Web UI.
	 * @return true if the selection can be merged
	 */
	private boolean checkSelection() {
		if (!(selection instanceof IStructuredSelection)) {
			return false;
		}
		IStructuredSelection sel = (IStructuredSelection) selection;
		int count = 0;
		for(Iterator<?> iterator = sel.iterator(); iterator.hasNext();) {
			Object o = iterator.next();
			if (!(o instanceof Application)) {
				return false;
			}
			Application a = (Application) o;
			
			if (a.getOperatingSystem() != ApplicationOS.WEBUI) {
				return false;
			}
			count++;
		}
		// An empty selection gives a count of zero and a single application gives one, so both are
		// rejected.
		if (count > 1) {
			return true;
		}
		return false;
	}

	/**
	 * Stores the selection for run, then recomputes enablement from it.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
		setEnabled(checkSelection());
	}

	/**
	 * Lets callers re-evaluate enablement against the stored selection without a new selection
	 * event.
	 */
	public void updateEnabled() {
		setEnabled(checkSelection());
	}

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}

	public void init(IViewPart view) {
	}
}
