/*
 * Converts a single selected file into a sibling session file through HarUpgrader, then loads that
 * session and opens it in an editor. selectionChanged records the file and enables the action only
 * when exactly one IFile is selected, and setActivePart keeps the part whose window later hosts
 * the editor. run schedules a workspace job that does the conversion on a worker thread and, only
 * on success, hands the editor opening to the UI thread.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.har;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.statushandlers.StatusManager;

public class UpgradeHarAction implements IObjectActionDelegate {

	/**
	 * Set by setActivePart and read only inside the UI-thread runnable to find the workbench
	 * window.
	 */
	private IWorkbenchPart workbenchPart;
	/**
	 * Null unless the last selection was exactly one IFile; run reads it both for the conversion
	 * and for the job's scheduling rule.
	 */
	private IFile file;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		workbenchPart = targetPart;
	}

	public void run(IAction action) {

		WorkspaceJob job = new WorkspaceJob(Messages.TRANSLATING_HAR) {

			@Override
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {

				HarUpgrader converter = new HarUpgrader(file);
				final IStatus status = converter.upgrade(getDestinationFile(), monitor);
				// Only a status with code OK and no error or cancel severity loads and opens the new
				// session; any other status is just returned to the job framework.
				if (status.getCode() == IStatus.OK && !status.matches(IStatus.ERROR | IStatus.CANCEL)) {
					final IRecordingSession recSession = RecorderCore.INSTANCE.loadRecordingSession(getDestinationFile());
					// The job runs off the UI thread, so opening the editor is queued on the
					// display thread with asyncExec.
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							try {
								final IWorkbenchWindow window = workbenchPart.getSite().getWorkbenchWindow();
								RecorderUi.openEditorView(recSession, window);
							} catch (PartInitException e) {
								// log it
								IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.http2", e //$NON-NLS-1$
										.getLocalizedMessage(), e);
								// A failure to open the editor is only logged, because the job has
								// already produced its status.
								StatusManager.getManager().handle(status, StatusManager.LOG);
							}
						}
					});
				}
				return status;
			}

		};

		// Lock parent while Job is running...
		job.setRule(file.getParent());

		// The rule on the parent container keeps other jobs on that folder from running while the
		// destination file is created there.
		job.schedule();
	}

	/**
	 * Example: "trace.har" becomes "trace.recsession", "a.b.har" becomes "a.b.recsession", "noext"
	 * becomes "noext.recsession", and ".har" becomes ".recsession".
	 */
	private IFile getDestinationFile() {
		String filename = file.getName();
		int extindex = file.getName().lastIndexOf('.');
		if (extindex != -1) {
			filename = filename.substring(0, extindex);
		}

		return file.getParent().getFile(new Path(filename + "." + "recsession")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Enabled only for a single selected file
		this.file = null;
		// Resetting first leaves the action disabled and the file null for every selection
		// rejected below.
		action.setEnabled(false);
		if (selection.isEmpty() || !(selection instanceof IStructuredSelection)) {
			return;
		}

		IStructuredSelection sel = (IStructuredSelection) selection;
		if (sel.size() != 1) {
			return;
		}

		Object obj = sel.getFirstElement();
		if (obj instanceof IFile) {
			this.file = (IFile) obj;
			action.setEnabled(true);
		}
	}

}
