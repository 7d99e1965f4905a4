/*
 * Deletes the Application objects in a selection, either straight away or through a refactoring
 * preview. selectionChanged stores the selection and enables the action when it holds at least one
 * Application. run collects those Applications and asks the user to choose Preview, OK or Cancel.
 * OK removes them through ApplicationManager under the workbench progress service. Preview builds
 * an inline Refactoring whose change removes each application from the model. For applications
 * that are not incoming, the change also deletes the workspace resource when that resource exists.
 * The refactoring is shown in a wizard that lists the changes before they are applied.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.DeleteApplicationFromModelChange;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.UMSG;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.resource.DeleteResourceChange;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.progress.IProgressService;

public class DeleteApplicationEditorAction extends Action  
				implements IWorkbenchWindowActionDelegate, IViewActionDelegate {

	/**
	 * Holds the last selection received by selectionChanged; run and checkSelection both read it.
	 */
	private ISelection selection;

	public DeleteApplicationEditorAction() {
		this.setImageDescriptor(IMG.GetSharedImageDescriptor("IMG_ETOOL_DELETE")); //$NON-NLS-1$
		this.setText(MSG.DELAPP_action_text);
		// Takes the id of the workbench's global Delete action, so the action can stand in for
		// Delete where the platform uses that id.
		this.setId(ActionFactory.DELETE.getId());
		// The action stays disabled until a selection that contains an Application arrives.
		setEnabled(false);
	}
	
	/**
	 * Recomputes enablement from the stored selection, for callers that change state without a new
	 * selection event.
	 */
	public void updateEnabled()  {
		setEnabled(checkSelection());
	}


	public void dispose() {
		// nothing to do
	}
	
	public void init(IWorkbenchWindow window) {
		// nothing to do
	}
	public void init(IViewPart view) {
		// nothing to do
	}

	public void run(IAction action) {
		run();
	}

	public void run() {
		// The cast assumes a structured selection, which checkSelection requires before it enables
		// the action.
		IStructuredSelection  sel = (IStructuredSelection)selection;
		final ArrayList<Application> apps = new ArrayList<Application>();
		for (Iterator<?> it=sel.iterator(); it.hasNext();) {
			Object obj = it.next();
			// Other selected elements are skipped, so a mixed selection deletes only its
			// Applications.
			if (obj instanceof Application) {
				apps.add((Application) obj );
			}
		}
		
		Shell s = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(); 
		// A single application gets the singular message; otherwise the count is bound into the
		// plural one. For example, 3 apps produce the plural message with 3. The last argument
		// makes button 1 (OK) the default.
		MessageDialog dlg = new MessageDialog(s, MSG.DELAPP_deleteApplication_title, null, 
				apps.size() == 1 ? MSG.DELAPP_deleteOneApplication_message : 
							NLS.bind(MSG.DELAPP_deleteManyApplication_message, apps.size()),   
				MessageDialog.QUESTION, 
				new String[]{UMSG.PREVIEW_button, UMSG.OK_button, UMSG.CANCEL_button}, 1);
		// The returned value is the index of the pressed button: 0 is Preview and 1 is OK. Any
		// other value leaves everything unchanged.
		int r = dlg.open();
		
		if (r == 1) {
			// An array copy gives the runnable a final snapshot of the applications to remove.
			final Application[] ary = apps.toArray(new Application[0]);
			IWorkbench wb = PlatformUI.getWorkbench();
			IProgressService ps = wb.getProgressService(); 
			try {
				// Removal runs in the UI thread and cannot be cancelled; exceptions from it are
				// logged.
				ps.run(false, false, new IRunnableWithProgress() {
					public void run(IProgressMonitor pm) {
						
						ApplicationManager.removeApplications(ary, true, pm);	
					}
				});
			} catch (InterruptedException e) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e);
			} catch (InvocationTargetException e) {
				// InvocationTargetException wraps the runnable's failure, so the cause is logged
				// when one is present.
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e.getCause() != null ? e.getCause() : e);
			}
		} else if (r == 0) {
			Refactoring ref = new Refactoring() {
				
				@Override
				public String getName() {
					return MSG.DELAPP_action_text;
				}
				
				@Override
				public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException,
						OperationCanceledException {
					// No checks are made before or after input; both condition methods return an
					// OK status.
					return new RefactoringStatus();
				}
				
				@Override
				public RefactoringStatus checkFinalConditions(IProgressMonitor pm) throws CoreException,
						OperationCanceledException {
					return new RefactoringStatus();
				}
				
				@Override
				public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
					// The outer change is named with the number of applications.
					CompositeChange c = new CompositeChange(NLS.bind(MSG.DELAPP_manyAppDeleted_message, apps.size()));
					for (Application a : apps) {
						// An application that is not incoming gets its own group, which holds the
						// model removal plus the resource deletion. An incoming application gets
						// only the model removal.
						if (!ApplicationManager.isIncomingApplication(a)) {
							CompositeChange cc = new CompositeChange(NLS.bind(
									MSG.DELAPP_delAppRefactoringGroup_name, 
									ApplicationManager.getApplicationName(a)));
							cc.add(new DeleteApplicationFromModelChange(a));
							IPath p = new Path(a.getWorkspaceResourcePath());
							// findMember returns null when nothing exists at the path, so a
							// DeleteResourceChange is added only for a resource that exists.
							IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(a.getWorkspaceResourcePath());
							if (res != null && res.exists()) {
								DeleteResourceChange del = 
										new DeleteResourceChange(p, true); 
								cc.add(del);
							}
							// With exactly one application its change is returned on its own, so
							// the preview shows no extra outer level.
							if (apps.size() == 1)
								return cc;
							c.add(cc);
						} else {
							if (apps.size() == 1)
								return new DeleteApplicationFromModelChange(a);
							c.add(new DeleteApplicationFromModelChange(a));
						}
					}
					return c;
				}
			};
			// The wizard has no input pages, so it moves straight to showing the change built by
			// createChange.
			RefactoringWizard w = new RefactoringWizard(ref, 18) {
				@Override
				protected void addUserInputPages() {
					// no user input pages
				}
			};
			w.setWindowTitle(MSG.DELAPP_deleteApplication_title);
			w.setDefaultPageTitle(MSG.DELAPP_refactoringWizard_message);
			w.setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/del_application_wiz.gif")); //$NON-NLS-1$
			RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(w);
			try {
				// Blocks until the wizard is closed; an interruption is logged.
				op.run(s, MSG.DELAPP_action_text);
			} catch (InterruptedException x) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			}
		}
	}

	/**
	 * Returns true when the selection is structured and contains at least one Application. An
	 * empty or non-structured selection returns false.
	 */
	private boolean checkSelection() {
		if (!(selection instanceof IStructuredSelection)) {
			return false;
		}
		IStructuredSelection  sel = (IStructuredSelection)selection;
		int count = 0;
		for (Iterator<?> it=sel.iterator(); it.hasNext(); ) {
			Object obj = it.next();
			if (obj instanceof Application) {
				count++;
			}
		}
		if (count > 0)
			return true;
		
		return false;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
		// Enablement is recomputed on every selection change, so it always follows the latest
		// selection.
		setEnabled(checkSelection());
	}

}
