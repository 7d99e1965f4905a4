/*
 * Workbench action that migrates the selected legacy result into the stats session format. run
 * asks for confirmation when a session file already exists. It then schedules a workspace job that
 * calls LegacySessionMigration.migrateFacade. Finally, showFile selects the migrated file in the
 * navigator view on the UI thread.
 */
package com.ibm.rational.test.lt.result2stats.internal.actions;

import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.execution.results.internal.actions.AbstractTestResultAction;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.result2stats.internal.StatsCompatibilityPlugin;
import com.ibm.rational.test.lt.result2stats.session.LegacySessionMigration;
import com.ibm.rpa.statistical.ModelFacadeException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**	
 * This action migrates legacy executions to the stats persistence model.
 * An existing session is overridden after the user confirms it.
 * 
 */
public class MigrateResultsAction extends AbstractTestResultAction {

	protected IStatModelFacadeInternal getFacade() {
		return facade;
	}	
	
	public void run(IAction action) {
		// With no facade selected there is nothing to migrate, so the action does nothing.
		if (facade == null)
			return;
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final IFile file = EMFExtract.getIFileFromURI(facade.getMonitorURI());		
		try {
			// Creating the migration can throw ModelFacadeException; it is only logged, and no
			// dialog or job follows.
			final LegacySessionMigration migration = new LegacySessionMigration(getFacade());
			// Answering No to the override question leaves the existing session untouched and
			// schedules no job.
			if (migration.getSessionFile().exists()) {
				if (!MessageDialog.openQuestion(window.getShell(), Messages.MIGRATE_TITLE, Messages.MIGRATE_OVERRIDE))
					return;
			}			
			
			WorkspaceJob job = new WorkspaceJob(NLS.bind(Messages.MIGRATE_TASK,file.getName())) {
				
				@Override
				public IStatus runInWorkspace(IProgressMonitor pm) throws CoreException {
					try {
						// Any failure, including runtime errors from migration or showFile, is
						// wrapped in a CoreException whose message names the source file, so the
						// job ends with an error status.
						IFile migratedFile = (IFile) migration.migrateFacade(pm);
						showFile(window,migratedFile);
						return Status.OK_STATUS;
					} catch (Throwable e) {
						throw new CoreException(StatsCompatibilityPlugin.getStatus(NLS.bind(Messages.MIGRATE_FAILURE, file.getName()), e));
					}
				}
			};		
			// Locking the file's parent container keeps other workspace jobs from changing that
			// folder while the migration runs; setUser marks the job as user-started for progress
			// reporting.
			job.setRule(file.getParent());
			job.setUser(true);
			job.schedule();
}		catch (ModelFacadeException e) {		
			// No error is shown to the user; the error is logged to facilitate debugging.
			StatsCompatibilityPlugin.getDefault().logError(e);
		}
	}
	
	protected void showFile(final IWorkbenchWindow window, final IFile file) {
		// The job calls this from a worker thread, so the selection is posted asynchronously to
		// the display thread; if the navigator view is not open, nothing is selected.
		window.getShell().getDisplay().asyncExec(new Runnable() {
			
			@Override
			public void run() {
				IViewPart view = window.getActivePage().findView("com.ibm.rational.test.lt.navigator"); //$NON-NLS-1$
				if (view != null)
					view.getSite().getSelectionProvider().setSelection(new StructuredSelection(file));
			}
		});
	}	
}
