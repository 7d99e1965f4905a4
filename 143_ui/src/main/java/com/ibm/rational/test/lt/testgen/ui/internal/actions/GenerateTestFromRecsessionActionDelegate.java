/*
 * Workbench object action that opens one selected .recsession file in the test generation wizard
 * as an existing session. selectionChanged disables the action, loads the session, and keeps the
 * file only when the session can be used. run starts the wizard on that file with the shell of the
 * part given by setActivePart. It does nothing when no file was kept.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.TestGenerationWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action delegate contributed to recsession files to generate test from the recording session.
 */
public class GenerateTestFromRecsessionActionDelegate implements IObjectActionDelegate {

	private IWorkbenchPart targetPart;

	/**
	 * Non-null only while the current selection is a usable recording session, and the action is
	 * enabled exactly then.
	 */
	private IFile recordingFile;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	@Override
	public void run(IAction action) {
		if (recordingFile != null) {
			TestGenerationWizard wizard = new TestGenerationWizard();
			wizard.init(targetPart.getSite().getWorkbenchWindow().getWorkbench(), new StructuredSelection(recordingFile));
			wizard.setRecordingSessionFromRecSessionFile(recordingFile);
			wizard.setGeneratingFromExistingSession(true);
			wizard.perform(targetPart.getSite().getShell());
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Reset first, so that any rejected or failing selection leaves the action disabled.
		recordingFile=null;
		action.setEnabled(false);
		if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			if (sel.size() == 1) {
				Object obj = sel.getFirstElement();
				if (obj instanceof IFile) {
					IFile f = (IFile)obj;
					String ext = f.getFileExtension();
					if ("recsession".equalsIgnoreCase(ext)) { //$NON-NLS-1$
						try {
							IRecordingSession session = RecorderCore.INSTANCE.loadRecordingSession(f);
							// A session from a newer version is only logged at info level, and the
							// action stays disabled.
							if (session.isFromFutureVersion()) {
								IStatus status = new Status(IStatus.INFO, "com.ibm.rational.test.lt.testgen.ui", RecorderMessages.ABST_RECREADER_NEWER_VERSION); //$NON-NLS-1$
								TestGenUIPlugin.getInstance().getLog().log(status);
							} else if ((session.getState() == RecordingSessionState.TERMINATED
									&& session.getStatistics().packetCount() > 0)
									|| session.getState() == RecordingSessionState.LOCKED) {
								// Reached for a terminated session with at least one packet, or
								// for a locked session whatever its packet count. A terminated
								// session with zero packets stays disabled.
								recordingFile = f;
								action.setEnabled(true);
							}
						} catch (CoreException e) {
							// Only a CoreException from loading is caught and logged as an error.
							// Any other exception propagates out of the callback.
							@SuppressWarnings("restriction")
							IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.ui", Messages.ACTION_INVALID_RECSESSION, e); //$NON-NLS-1$
							TestGenUIPlugin.getInstance().getLog().log(status);
						}
					}
				}
			}
		}
	}

}
