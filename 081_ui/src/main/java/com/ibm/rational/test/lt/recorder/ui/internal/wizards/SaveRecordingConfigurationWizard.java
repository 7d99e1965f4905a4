/*
 * Wizard with one page that writes a recording session configuration to the file chosen on that
 * page. On finish, a workspace operation clones the configuration and clears the clone's
 * recSessionPath entry. It then makes sure the target folder exists, writes the clone straight to
 * the file's local path and refreshes the workspace resource. A failure inside the operation
 * becomes a CoreException, then an InvocationTargetException, and is finally logged; performFinish
 * then returns false so the wizard stays open.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;

public class SaveRecordingConfigurationWizard extends Wizard {

	private final RecordingSessionConfiguration configuration;
	private SaveRecordingConfigurationPage page;

	public SaveRecordingConfigurationWizard(
			RecordingSessionConfiguration configuration,
			IStructuredSelection initialSelection) {
		this.configuration = configuration;
		
		page = new SaveRecordingConfigurationPage(initialSelection);
		setWindowTitle(Messages.SAVE_RECCONFIG_WIZ_TITLE);
	}

	@Override
	public void addPages() {
		addPage(page);
	}
	
	public boolean performFinish() {
		try {
			// The first argument forks the work off the UI thread, and the false second argument
			// makes it non-cancelable.
			getContainer().run(true, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					final IFile file = page.getFile();
					try {
						ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
							public void run(IProgressMonitor monitor) throws CoreException {
								try {
									RecordingSessionConfiguration copy = configuration.clone();
									// The path is cleared on the clone, so the caller's
									// configuration object is not modified here.
									copy.setString("recSessionPath", null); //$NON-NLS-1$
									
									// This must come before the stream is opened, because
									// FileOutputStream fails when the parent folder is missing on
									// disk.
									page.createContainerIfNeeded();
									OutputStream os = new FileOutputStream(file.getLocation().toFile());
									try {
										copy.write(os, true);
									} finally {
										os.close();
									}
									// The file was written through java.io rather than the
									// resources API, so the workspace only sees the new contents
									// after this refresh.
									file.refreshLocal(IResource.DEPTH_ZERO, monitor);
								} catch (Exception e) {
									IStatus status = RecorderUiPlugin.errorStatus(
											NLS.bind(Messages.SAVE_RECCONFIG_WIZ_ERROR, file.getFullPath().toPortableString()), e);
									throw new CoreException(status);
								}
							}
						}, page.getCreateContainerSchedulingRule(), IWorkspace.AVOID_UPDATE, monitor);
					} catch (CoreException e) {
						throw new InvocationTargetException(e);
					}
				}
			});
		} catch (InvocationTargetException e) {
			// Logs the wrapped cause rather than the wrapper.
			RecorderUiPlugin.getDefault().logError(e.getCause());
			return false;
		} catch (InterruptedException e) {
			RecorderUiPlugin.getDefault().logError(e);
			return false;
		}
		return true;
	}
	
}
